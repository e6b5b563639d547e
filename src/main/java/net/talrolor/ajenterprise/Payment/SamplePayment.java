/*
 * Runs a Razorpay Checkout for an order passed in the launching intent. Checkout opens straight
 * from onCreate, and its result comes back through this activity's PaymentResultWithDataListener
 * methods. On success the booking's status "S" is posted, then the user's server-side cart is
 * cleared. The cart badge on the home page's menu icon is then updated and the home page opens. On
 * error the user is asked whether to cancel: yes returns home, and no reopens checkout. Both
 * server calls run on the io scheduler and deliver results on the main thread, the second starting
 * only from the first one's onNext.
 */
package net.talrolor.ajenterprise.Payment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import es.dmoral.toasty.Toasty;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.CountDrawable;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.ClearCartDao;
import net.talrolor.ajenterprise.model.PaymentStatusDao;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SamplePayment extends AppCompatActivity implements PaymentResultWithDataListener {

    private static final String TAG = "SamplePayment";
    private Button paymentButton;
    private Context context;
    private String userName;
    private String email;
    private String phone;
    private String amount;
    RelativeLayout progressLayout;
    private String txnId;
    private String bookingId;
    private String providerId;
    /**
     * Passed to checkout as order_id.
     */
    private String OrderId;
    private ApiService mAPIService;
    MenuItem menuItem;
    private String userid;
    private String appId;


    LayerDrawable icon;
    CountDrawable badge;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_payment);
        context = this;

        // initialize Razorpay account.
        Checkout.preload(context);


        // These preference values are later sent in the status and clear-cart requests.
        appId = PreferenceHandler.getPreferenceFromString(context, Myconstants.androidId);
        userid = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(context, Myconstants.providerId);
        mAPIService = ApiUtils.getAPIService();

        txnId = getIntent().getStringExtra("transactionId");
        userName = getIntent().getStringExtra("name");
        amount = getIntent().getStringExtra("amount");
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        OrderId = getIntent().getStringExtra("OrderId");
        bookingId = getIntent().getStringExtra("bookingId");
        progressLayout = findViewById(R.id.progressLayout);

        // Reads the home page's static menu, so that menu must already exist, and the cart item's
        // icon must be a LayerDrawable or the cast throws.
        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();

        // An existing CountDrawable in the count layer is reused so repeated launches do not stack
        // badges; otherwise a new one is created.
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(context);
        }

        // mutate gives this icon its own drawable state, so replacing the layer does not change
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        startPayment();

    }

    private void startPayment() {

        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        /**
         * Reference to current activity
         */
        final SamplePayment activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();
            options.put("name", userName);
            options.put("description", getResources().getString(R.string.app_name));
            options.put("image", "https://cdn.razorpay.com/logos/DmsqNvVFftaalC_medium.png");
            options.put("order_id", OrderId);
            options.put("currency", "INR");
            // The amount is passed through from the intent unchanged, so "50000" would mean 500.00
            // INR.
            options.put("amount", amount );//pass amount in currency subunits

            JSONObject preFill = new JSONObject();
            preFill.put("email", email);
            preFill.put("contact", phone);
            options.put("prefill", preFill);

            // An exception from building the options or opening checkout is caught below and shown
            // as a toast.
            checkout.open(activity, options);

        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The name of the function has to be
     * onPaymentSuccess
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Only the order id and signature are printed. The status sent is "S" whatever these
        // values are.
        String razorpay_order_id = paymentData.getOrderId();
        String razorpayPaymentID = paymentData.getPaymentId();
        String razorpay_signature = paymentData.getSignature();

        System.out.println("Generated razorpay_order_id :"+ razorpay_order_id);
        System.out.println("Generated razorpay_signature :" + razorpay_signature);
        callPaymentStatusMethod("S");
    }

    /**
     * The name of the function has to be
     * onPaymentError
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {

        // Every error reported by checkout leads to this dialog; the error code and message are
        // not shown to the user.
        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Are You Sure Want to Cancel?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        startActivity(new Intent(context, HomePageActivity.class));
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens checkout again with the same intent values.
                        startPayment();
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Shows the progress layout while posting the status. The layout is hidden only in onNext, so
     * after an error it stays visible.
     */
    private void callPaymentStatusMethod(String Status) {

        progressLayout.setVisibility(View.VISIBLE);
        PaymentStatusDao paymentStatusDao = new PaymentStatusDao();
        paymentStatusDao.setBookingId(bookingId);
        paymentStatusDao.setPaymentStatus(Status);
        paymentStatusDao.setProviderid(providerId);

        mAPIService.postPaymentStatus(paymentStatusDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PaymentStatusDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PaymentStatusDao paymentStatusDao) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.success(context, "Order Placed Successfully", Toast.LENGTH_SHORT, true).show();
                        // The cart is cleared only after the status post has succeeded.
                        jsonCallForClearCart();

                    }
                });
    }

    /**
     * Asks the server to clear the user's cart for this provider and app.
     */
    private void jsonCallForClearCart() {

        progressLayout.setVisibility(View.VISIBLE);

        ClearCartDao clearCartDao = new ClearCartDao();
        clearCartDao.setUserId(userid);
        clearCartDao.setProviderId(providerId);
        clearCartDao.setAppId(appId);

        mAPIService.clearCartCount(clearCartDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ClearCartDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ClearCartDao clearCartDao) {

                        progressLayout.setVisibility(View.GONE);

                        String code = clearCartDao.getCode();
                        String message = clearCartDao.getMessage();
                        String cartproductcount = clearCartDao.getCartproductcount();
                        // This badge is the layer inside the home page's menu icon, so the new
                        // count shows there once the home page returns.
                        badge.setCount(cartproductcount);
                        // The stored cart count is cleared so it no longer holds the old value.
                        PreferenceHandler.clearPreferenceParticularData(context, Myconstants.cartCount);
                        startActivity(new Intent(context, HomePageActivity.class));
                        finish();

                    }
                });
    }
}
