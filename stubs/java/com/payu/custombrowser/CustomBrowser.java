// Stand-in for PayU's custom browser (com.payu.custombrowser.CustomBrowser); PayU's custom browser
// is not available from any registry here. The PayU payment page is a billing service that is not
// rebuilt, so this stand-in opens no page and always answers UNPAID: addCustomBrowser posts a
// failure result to the callback on the main thread, onPaymentFailure(payuResponse,
// merchantResponse) with payuResponse {"status":"failure","amount":"","id":<txn id>} (the
// settings carry no post data, so the amount is empty) and an empty merchantResponse.
package com.payu.custombrowser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.custombrowser.bean.CustomBrowserConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomBrowser {

    public void addCustomBrowser(Activity activity, CustomBrowserConfig customBrowserConfig,
                                 final PayUCustomBrowserCallback callback) {
        final JSONObject payuResponse = new JSONObject();
        try {
            payuResponse.put("status", "failure");
            payuResponse.put("amount", "");
            payuResponse.put("id", customBrowserConfig.getTransactionId() == null
                    ? "" : customBrowserConfig.getTransactionId());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPaymentFailure(payuResponse.toString(), "");
            }
        });
    }
}
