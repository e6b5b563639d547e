/*
 * Runs a PayU custom-browser payment for a booking. onCreate reads the customer and booking
 * details from the launching intent. GetHashesFromServerTask then posts them to the server off the
 * main thread to get a payment hash and a booking transaction id. callPayment builds a
 * form-encoded body from these, and the PayU custom browser posts it to the payment URL in a
 * WebView. When the browser reports success or failure with the expected status, "S" or "F" is
 * sent to the payment-info endpoint and the home page opens. The customer fields are static: each
 * onCreate overwrites them and the hash task replaces the transaction id, so callPayment must run
 * only after that task finishes.
 */
package net.talrolor.ajenterprise.Payment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.payu.custombrowser.Bank;
import com.payu.custombrowser.CustomBrowser;
import com.payu.custombrowser.PayUCustomBrowserCallback;
import com.payu.custombrowser.PayUWebChromeClient;
import com.payu.custombrowser.PayUWebViewClient;
import com.payu.custombrowser.bean.CustomBrowserConfig;
import com.payu.magicretry.MagicRetryFragment;
import com.pnikosis.materialishprogress.ProgressWheel;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Constants.UrlConstants;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Network.Network;
import net.talrolor.ajenterprise.Network.VolleySingleton;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOptionActivity extends FragmentActivity {
    /**
     * Set to true by callPayment only when the post data has a pg pair whose value is NB; it is
     * then passed to the browser config.
     */
    private boolean viewPortWide = false;
    /**
     * txnId and merchantKey are parsed back out of postData in callPayment rather than copied from
     * the static fields, and both feed the CustomBrowserConfig.
     */
    private String txnId = null;
    private String merchantKey = null;
    private String url = UrlConstants.getUrlForGetPaymentCall();

    /**
     * The success URL, failure URL and merchant key are resolved once, when the class loads.
     */
    private static String s_Url = UrlConstants.getUrlForGetPaymentSurl();
    private static String f_Url = UrlConstants.getUrlForGetPaymentFurl();
    private static String key = UrlConstants.getUrlForGetPaymentKey();
    private String data;
    private String postData;
    private String payment_hash;
    JSONObject jsonObject;
    /**
     * Shared by every instance. Each onCreate rewrites them from the intent, and transaction_Id is
     * replaced again by the server's booking transaction id when the hash arrives.
     */
    private static String transaction_Id;
    private static String f_Name;
    private static String email;
    private static String userCredential;
    /**
     * Sent both in the hash request and in the payment post data.
     */
    private static String product_info = "restaurant";
    private static String amount;
    private static String phone;
    private ProgressWheel spinner;

    /**
     * status holds "S" or "F" after a browser callback and is read by
     * jsonCallForUpdatePaymentStatus.
     */
    String bookingId;
    String bookingType;
    String providerId;
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.
                activity_payment_option);
        spinner = findViewById(R.id.progress_wheel);

        // A missing extra gives null here.
        transaction_Id = getIntent().getStringExtra("transactionId");
        f_Name = getIntent().getStringExtra("name");
        amount = getIntent().getStringExtra("amount");
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        bookingId = getIntent().getStringExtra("bookingId");
        bookingType = getIntent().getStringExtra("bookingType");
        providerId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.providerId);

        // When offline the hash request is skipped, so no payment starts and no message is shown.
        if (Network.checkConnectivity(PaymentOptionActivity.this)) {
            new GetHashesFromServerTask().execute();

        }
    }

    /**
     * doInBackground runs the blocking POST off the main thread. onPostExecute runs on the main
     * thread with its result and continues into callPayment.
     */
    class GetHashesFromServerTask extends AsyncTask<String , String , String > {

        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // JSONObject.put with a null value removes the key, so a missing intent extra is
                // left out of the request instead of being sent as null. The udf1 to udf5 fields
                // are always sent as empty strings.
                jsonObject = new JSONObject();
                jsonObject.put(
                        "txnid",
                        transaction_Id);
                jsonObject.put(
                        "amount",
                        amount);
                jsonObject.put(
                        "productinfo",
                        product_info);
                jsonObject.put(
                        "firstname",
                        f_Name);
                jsonObject.put(
                        "email",
                        email);
                jsonObject.put(
                        "mobilenumber",
                        phone);
                jsonObject.put("udf1", "");
                jsonObject.put("udf2", "");
                jsonObject.put("udf3", "");
                jsonObject.put("udf4", "");
                jsonObject.put("udf5", "");
                jsonObject.put("key", key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request body carries the customer's details, so only the URL is logged
            Log.i("Provision Store" , "input getHash: " + UrlConstants.getUrlForGetHash());
            response = Network.connectWithHttpPOST(UrlConstants.getUrlForGetHash() , jsonObject);
            Log.i("Provision Store" , "response getHash: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            try {
                // If the response cannot be parsed as JSON, the catch below shows a toast and no
                // payment starts.
                JSONObject jsonObj = new JSONObject(response);
                // optString returns "" for a missing key, so a response without payment_hash still
                // proceeds, with an empty hash.
                payment_hash = jsonObj.optString("payment_hash");
                // From here on the server's booking_trans_id replaces the intent's transaction id,
                // both in the post data and in the stored preference.
                transaction_Id = jsonObj.optString("booking_trans_id");
                Log.i("Provision Store" , "payment_hash" + payment_hash);
                Log.i("Provision Store" , "transaction id" + transaction_Id);
                PreferenceHandler.storePreference(getApplicationContext(), Myconstants.transaction_id, transaction_Id);
                if (Network.checkConnectivity(PaymentOptionActivity.this)) {
                    userCredential = Uri.encode(key + ":" + email);
                    callPayment();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toasty.error(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    public void callPayment() {
        // data starts with '&' and ends with "&hash=", so appending payment_hash completes the
        // last pair. Name, email and phone are Uri-encoded; txnid, amount, the URLs and the key go
        // in as they are.
        data = "&txnid=" + transaction_Id + "&device_type=1&ismobileview=1&productinfo=" + product_info + "&user_credentials=" + userCredential + "&key=" + key + "&instrument_type=Put here Device info &surl=" + s_Url
                + "&furl=" + f_Url + "&instrument_id=7dd17561243c202&firstname=" + Uri.encode(f_Name) + "&email=" + Uri.encode(email) + "&phone="+Uri.encode(phone)+"&amount=" + amount + "&hash=";
        postData = data + payment_hash;
        Log.i("Payment" , "url: " + url);
        // The leading '&' yields an empty first piece, and a pair with an empty value such as
        // "hash=" splits to one element. The length check skips both. Only the text between the
        // first and second '=' is kept as the value, so "key=abc" sets merchantKey to "abc".
        for (String s : postData.split("&")) {
            String[] valuePair = s.split("=");
            if (valuePair.length >= 2) {
                switch (valuePair[0]) {
                    case "txnid":
                        txnId = valuePair[1];
                        break;
                    case "key":
                        merchantKey = valuePair[1];
                        break;
                    case "pg":
                        if (valuePair[1].contentEquals("NB")) {
                            viewPortWide = true;
                        }
                        break;
                }
            }
        }

        // The custom browser calls these methods on the main thread while the payment page is
        // open.
        PayUCustomBrowserCallback callback = new PayUCustomBrowserCallback() {

            @Override
            public void onPaymentFailure(String s, String s1) {
                Log.i("Provision Store", "pay u response: " + s);
                Log.i("Provision Store", "merchant response: " + s1);
                try {
                    // Only a JSON payload whose status is "failure", in any letter case, triggers
                    // the status update. Any other status, or text that is not JSON, is only
                    // logged.
                    JSONObject jsonObject = new JSONObject(s);
                    status = jsonObject.optString("status");
                    String amount = jsonObject.optString("amount");
                    if (status.equalsIgnoreCase("failure")) {
                        status = "F";
                        // The Volley update is asynchronous. The home page is started without
                        // waiting for it, and this activity is not finished here.
                        jsonCallForUpdatePaymentStatus();
                        Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPaymentTerminate() {
                // Closes the activity without sending any payment status.
                finish();
            }

            @Override
            public void onPaymentSuccess(String s, String s1) {

                Log.i("Provision Store", "pay u response: " + s);
                Log.i("Provision Store", "merchant response: " + s1);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    status = jsonObject.optString("status");
                    String amount = jsonObject.optString("amount");
                    String returnedStatus = jsonObject.optString("id");
                    // Mirrors onPaymentFailure: only a "success" status, in any letter case, sends
                    // "S" and opens the home page.
                    if (status.equalsIgnoreCase("success")) {
                        status = "S";
                        jsonCallForUpdatePaymentStatus();
                        Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void setCBProperties(WebView webView, Bank bank) {
                // The PayU clients are installed before postUrl so the payment page loads through
                // them. The body is postData's bytes in the platform default charset.
                webView.setWebChromeClient(new PayUWebChromeClient(bank));
                webView.setWebViewClient(new PayUWebViewClient(bank, merchantKey));
                webView.postUrl(url, postData.getBytes());
            }

            @Override
            public void onBackApprove() {
                // An approved back press opens the home page without sending a status.
                Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                startActivity(intent);
            }

            @Override
            public void onBackDismiss() {
                super.onBackDismiss();
            }

            @Override
            public void onBackButton(AlertDialog.Builder builder) {
                super.onBackButton(builder);
            }

            @Override
            public void onCBErrorReceived(int i, String s) {
            }

            @Override
            public void initializeMagicRetry(Bank bank, WebView webView, MagicRetryFragment mRF) {
                // Registers the payment URL and its post data for magic retry
                webView.setWebViewClient(new PayUWebViewClient(bank, mRF, merchantKey));
                // The key must be the same url that setCBProperties posts to, so a retry repeats
                // that exact POST body.
                Map<String, String> postParams = new HashMap<>();
                postParams.put(url, postData);
                bank.setMagicRetry(postParams);
            }
        };

        // Relies on callPayment's parsing loop having already filled merchantKey and txnId.
        CustomBrowserConfig customBrowserConfig = new CustomBrowserConfig(merchantKey, txnId);
        customBrowserConfig.setViewPortWideEnable(viewPortWide);  // App wide setting for view port

        customBrowserConfig.setAutoApprove(false);  // CB does not auto read the OTP
        customBrowserConfig.setAutoSelectOTP(false);

        customBrowserConfig.setDisableBackButtonDialog(false);
        customBrowserConfig.setStoreOneClickHash(1);

        // Hides the merchant SMS reading dialog box
        customBrowserConfig.setMerchantSMSPermission(false);
        customBrowserConfig.setmagicRetry(true);

        CustomBrowser customBrowser = new CustomBrowser();
        // Opens the browser. Results arrive later through the callback above.
        customBrowser.addCustomBrowser(this, customBrowserConfig, callback);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result; nothing in the payment flow depends on it.
        Log.i("Provision Store", "finish payment: " + requestCode + data);

    }

    /**
     * Posts the booking id, the provider id from preferences and the current status to the
     * payment-info endpoint through the shared Volley queue.
     */
    public void jsonCallForUpdatePaymentStatus() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BookingId", bookingId);
            jsonObject.put("providerid", providerId);
            jsonObject.put("PaymentStatus", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Provision Store", "input: " + UrlConstants.getUrlForGetPaymentInfo() + jsonObject);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                UrlConstants.getUrlForGetPaymentInfo(), jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        Log.i("Provision Store", "response: " + response);

                        String paymentStatus = response.optString("PaymentStatus");

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null error message into the text "null".
                Toasty.error(getApplicationContext(), String.valueOf(error.getMessage()), Toast.LENGTH_SHORT, true).show();
            }
        });

        // Adding request to volley request queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq);
    }
}
