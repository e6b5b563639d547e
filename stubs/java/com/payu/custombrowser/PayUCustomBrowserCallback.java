// Stand-in for PayU's custom browser callback (com.payu.custombrowser.PayUCustomBrowserCallback);
// PayU's custom browser is not available from any registry here. A class whose methods the app
// overrides; every default does nothing.
package com.payu.custombrowser;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.payu.magicretry.MagicRetryFragment;

public class PayUCustomBrowserCallback {

    public void onPaymentFailure(String payuResponse, String merchantResponse) {
    }

    public void onPaymentTerminate() {
    }

    public void onPaymentSuccess(String payuResponse, String merchantResponse) {
    }

    public void setCBProperties(WebView webView, Bank bank) {
    }

    public void onBackApprove() {
    }

    public void onBackDismiss() {
    }

    public void onBackButton(AlertDialog.Builder alertDialogBuilder) {
    }

    public void onCBErrorReceived(int code, String errormsg) {
    }

    public void initializeMagicRetry(Bank bank, WebView webView, MagicRetryFragment magicRetryFragment) {
    }
}
