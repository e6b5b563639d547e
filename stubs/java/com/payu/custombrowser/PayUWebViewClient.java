// Stand-in for PayU's custom browser WebViewClient (com.payu.custombrowser.PayUWebViewClient);
// PayU's custom browser is not available from any registry here. A plain framework
// WebViewClient tied to its Bank, the merchant key and, when given, the magic-retry fragment.
package com.payu.custombrowser;

import android.webkit.WebViewClient;

import com.payu.magicretry.MagicRetryFragment;

public class PayUWebViewClient extends WebViewClient {

    private final Bank bank;
    private final MagicRetryFragment magicRetryFragment;
    private final String merchantKey;

    public PayUWebViewClient(Bank bank, String merchantKey) {
        this(bank, null, merchantKey);
    }

    public PayUWebViewClient(Bank bank, MagicRetryFragment magicRetryFragment, String merchantKey) {
        this.bank = bank;
        this.magicRetryFragment = magicRetryFragment;
        this.merchantKey = merchantKey;
    }
}
