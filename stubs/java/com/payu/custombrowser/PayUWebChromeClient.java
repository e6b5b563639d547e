// Stand-in for PayU's custom browser WebChromeClient (com.payu.custombrowser.PayUWebChromeClient);
// PayU's custom browser is not available from any registry here. A plain framework
// WebChromeClient tied to its Bank.
package com.payu.custombrowser;

import android.webkit.WebChromeClient;

public class PayUWebChromeClient extends WebChromeClient {

    private final Bank bank;

    public PayUWebChromeClient(Bank bank) {
        this.bank = bank;
    }
}
