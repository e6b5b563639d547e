// Stand-in for PayU's custom browser bank page helper (com.payu.custombrowser.Bank); PayU's custom
// browser is not available from any registry here. It only keeps the magic-retry map
// (payment url -> post data) that the app registers.
package com.payu.custombrowser;

import java.util.HashMap;
import java.util.Map;

public class Bank {

    private final Map<String, String> magicRetryUrls = new HashMap<>();

    public void setMagicRetry(Map<String, String> urlToPostData) {
        magicRetryUrls.clear();
        if (urlToPostData != null) {
            magicRetryUrls.putAll(urlToPostData);
        }
    }
}
