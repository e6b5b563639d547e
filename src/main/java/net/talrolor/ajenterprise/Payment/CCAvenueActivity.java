package net.talrolor.ajenterprise.Payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.net.URLEncoder;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.SuccessPageActivty;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.PaymentStatusDao;
import net.talrolor.ajenterprise.model.orderDetails;
import net.talrolor.ajenterprise.services.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * CCAvenue payment page. It posts the order built by the merchant server to CCAvenue and watches
 * where the page goes: the order's redirect url ends a payment, its cancel url a cancelled one.
 * Either result is reported for the booking before the next screen opens.
 */
public class CCAvenueActivity extends AppCompatActivity {

    private Context context;
    private orderDetails order;
    private String bookingId, providerId;
    private ApiService mAPIService;
    /**
     * Set once a result url is reached, so a page that starts loading twice is reported once.
     */
    private boolean paymentEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccavenue);
        context = this;

        order = (orderDetails) getIntent().getSerializableExtra("order");
        bookingId = getIntent().getStringExtra("bookingId");
        providerId = PreferenceHandler.getPreferenceFromString(context, Myconstants.providerId);
        mAPIService = ApiUtils.getAPIService();

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // onPageStarted sees every page the frame loads, including the form posts that bring the
        // payment back to the merchant's urls; shouldOverrideUrlLoading is not called for posts.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("Provision Store", "page started: " + url);
                if (paymentEnded) {
                    return;
                }
                if (url.startsWith(order.getRedirect_url())) {
                    paymentEnded = true;
                    Intent intent = new Intent(context, SuccessPageActivty.class);
                    intent.putExtra("Payment Id", order.getOrder_id());
                    jsonCallForPaymentStatus("S", intent);
                } else if (url.startsWith(order.getCancel_url())) {
                    paymentEnded = true;
                    Intent intent = new Intent(context, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    jsonCallForPaymentStatus("F", intent);
                }
            }
        });

        String postData = "encRequest=" + URLEncoder.encode(order.getEnc_val())
                + "&access_code=" + URLEncoder.encode(order.getAccess_code());
        webView.postUrl(Constants.CCAVENUE_URL, postData.getBytes());
    }

    /**
     * Sends the booking's payment status ("S" paid, "F" not paid), then opens nextScreen and
     * closes this page. A failed report is shown but does not hold the user here.
     */
    private void jsonCallForPaymentStatus(String status, final Intent nextScreen) {
        PaymentStatusDao paymentStatusDao = new PaymentStatusDao();
        paymentStatusDao.setBookingId(bookingId);
        paymentStatusDao.setProviderid(providerId);
        paymentStatusDao.setPaymentStatus(status);

        mAPIService.postPaymentStatus(paymentStatusDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PaymentStatusDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                        startActivity(nextScreen);
                        finish();
                    }

                    @Override
                    public void onNext(PaymentStatusDao response) {
                        Log.i("Provision Store", "response: " + response);
                        startActivity(nextScreen);
                        finish();
                    }
                });
    }
}
