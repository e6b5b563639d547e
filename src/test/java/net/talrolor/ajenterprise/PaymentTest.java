/*
 * Starts the payment activities directly from intents once home is running, and checks what each
 * reports back. PaymentOptionActivity builds PayU post data with a hash and saves the booking's
 * payment status from the CustomBrowser callback. SamplePayment opens Razorpay's checkout and
 * handles its result, and SuccessPageActivty shows a payment id. Booking and cart state are read
 * back through stored and through the app's own ApiService client. The two nested shadows replace
 * CustomBrowser.addCustomBrowser for single tests through @Config: one answers paid, and the other
 * cuts the network before answering unpaid.
 */
package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.payu.custombrowser.CustomBrowser;
import com.payu.custombrowser.PayUCustomBrowserCallback;
import com.payu.custombrowser.bean.CustomBrowserConfig;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Payment.PaymentOptionActivity;
import net.talrolor.ajenterprise.Payment.SamplePayment;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.CartListDao;
import net.talrolor.ajenterprise.model.CompleteBookingDao;
import net.talrolor.ajenterprise.model.UpdateCartDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The payment entry points, started by intent after the launcher: PayU, Razorpay and the success page. */
public class PaymentTest extends ShopTestBase {

    /**
     * Only the class name in the started intent is compared against this, so the checkout class
     * itself is never loaded.
     */
    private static final String CHECKOUT = "com.razorpay.CheckoutActivity";

    @Test
    public void payuAnswersUnpaidSoFailureIsKeptOnTheBookingAndHomeOpens() {
        startHomeAsCustomer();
        PaymentOptionActivity payment = start(PaymentOptionActivity.class, payu("1001"));
        // The wait ends when booking 1001 holds payment status F, written after PayU's page
        // answers unpaid.
        waitFor(() -> "F".equals(stored("bookings", "Bookingid", "1001").get("PaymentStatus").getAsString()));
        assertEquals("TXN1001", PreferenceHandler.getPreferenceFromString(home, Myconstants.transaction_id));
        // postData is read by reflection. The pattern needs txnid built from the booking id, the
        // amount extra unchanged, and a hash of 128 lowercase hex characters at the end.
        assertTrue(postData(payment).matches(".*&txnid=TXN1001&.*&amount=367.50&hash=[0-9a-f]{128}"));
        // The message names the failing case: the JSON sent to get the hash must have no salt key.
        assertFalse("the hash request carries the salt", ReflectionHelpers.<JSONObject>getField(payment, "jsonObject").has("salt"));
        assertEquals(HomePageActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = PaidCustomBrowser.class)
    public void payuAnsweringPaidReportsSuccessAndHomeOpens() {
        // A new booking is made through the API, so the paid status is checked on that booking's
        // id rather than on the seed booking 1001.
        String bookingId = bookACart();
        startHomeAsCustomer();
        PaymentOptionActivity payment = start(PaymentOptionActivity.class, payu(bookingId));
        waitFor(() -> "S".equals(stored("bookings", "Bookingid", bookingId).get("PaymentStatus").getAsString()));
        assertEquals(HomePageActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = UnpaidAfterACut.class)
    public void payuStatusThatCannotBeSavedIsToldToTheUser() {
        startHomeAsCustomer();
        // The shadow runs this before answering, so the status request the activity then makes
        // meets a cut network.
        UnpaidAfterACut.cut = this::cutNetwork;
        start(PaymentOptionActivity.class, payu("1001"));
        // String.valueOf turns a missing toast into the text "null" while the wait polls. The
        // toast must carry the connection exception's name.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
    }

    @Test
    public void razorpayErrorAsksBeforeCancellingNoOpensCheckoutAgainYesGoesHome() throws Exception {
        startHomeAsCustomer();
        SamplePayment payment = startRazorpay("1001");
        Intent checkout = shadowOf(payment).getNextStartedActivity();
        assertEquals(CHECKOUT, checkout.getComponent().getClassName());
        // The options travel as a JSON string in the OPTIONS extra. 36750 is the intent's amount
        // passed through as given, which is 367.50 in paise.
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        assertEquals("36750", options.getString("amount"));
        assertEquals("order_5001", options.getString("order_id"));
        assertEquals(CUSTOMER_EMAIL, options.getJSONObject("prefill").getString("email"));
        assertEquals("rzp_test_placeholder", options.getString("key"));

        // A cancelled checkout result makes the activity ask before cancelling. The negative
        // button must close the dialog and start checkout again.
        shadowOf(payment).receiveResult(checkout, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = cancelDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        Intent again = shadowOf(payment).getNextStartedActivity();
        assertEquals(CHECKOUT, again.getComponent().getClassName());

        // The second cancel is confirmed with the positive button, which finishes the activity and
        // opens home.
        shadowOf(payment).receiveResult(again, Activity.RESULT_CANCELED, null);
        cancelDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(payment::isFinishing);
        assertEquals(HomePageActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void razorpaySuccessReportsPaidClearsTheCartAndBadgeAndGoesHome() {
        String bookingId = bookACart();
        startHomeAsCustomer();
        // This waits for the count of 1 from the booked line, so the null count later shows that
        // the payment cleared it.
        waitFor(() -> "1".equals(PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount)));
        SamplePayment payment = startRazorpay(bookingId);
        Intent checkout = shadowOf(payment).getNextStartedActivity();
        // The SDK's own result: code 1 with the payment in the "RESULT" extra.
        shadowOf(payment).receiveResult(checkout, 1, new Intent().putExtra("RESULT",
                "{\"razorpay_payment_id\":\"pay_T1\",\"razorpay_order_id\":\"order_5001\",\"razorpay_signature\":\"sig\"}"));
        waitFor(payment::isFinishing);
        assertEquals("Order Placed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("S", stored("bookings", "Bookingid", bookingId).get("PaymentStatus").getAsString());
        // After success the cart list comes back null and the cartCount preference is removed.
        assertNull(cartLines());
        assertNull(PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount));
        // menu is a static field on HomePageActivity, so the badge of the home started above is
        // reached without a reference to it. The count layer's mCount is then read by reflection.
        LayerDrawable cartIcon = (LayerDrawable) HomePageActivity.menu.findItem(R.id.ic_cart).getIcon();
        assertEquals("0", ReflectionHelpers.getField(cartIcon.findDrawableByLayerId(R.id.ic_group_count), "mCount"));
        assertEquals(HomePageActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void successPageShowsThePaymentIdOrElseKeepsItsOwnText() {
        startHome();
        SuccessPageActivty page = start(SuccessPageActivty.class,
                new Intent(home, SuccessPageActivty.class).putExtra("Payment Id", "pay_T1"));
        // The payment id is appended straight after the success text with no space between.
        assertEquals("Your Payment is Successpay_T1", ((TextView) page.findViewById(R.id.txt_sucess)).getText().toString());
        SuccessPageActivty plain = start(SuccessPageActivty.class, new Intent(home, SuccessPageActivty.class));
        // Without the extra, the view keeps the payment_success string resource.
        assertEquals(home.getString(R.string.payment_success), ((TextView) plain.findViewById(R.id.txt_sucess)).getText().toString());
    }

    /** PayU's page answering paid: for the one test above only; the stand-in in stubs/ answers unpaid. */
    @Implements(CustomBrowser.class)
    public static class PaidCustomBrowser {
        /**
         * The callback is posted to the main looper instead of being called at once, so the
         * activity receives success after addCustomBrowser has returned.
         */
        @Implementation
        protected void addCustomBrowser(Activity activity, CustomBrowserConfig config, PayUCustomBrowserCallback callback) {
            // The id echoes the config's transaction id, and the amount 367.50 matches the payu
            // intent.
            new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSuccess(
                    "{\"status\":\"success\",\"amount\":\"367.50\",\"id\":\"" + config.getTransactionId() + "\"}", ""));
        }
    }

    /** PayU's page answering unpaid once the network is gone, so the payment status cannot be saved. */
    @Implements(CustomBrowser.class)
    public static class UnpaidAfterACut {
        /**
         * This is static because Robolectric makes the shadow instance itself. A test must set it
         * before starting the activity, or run() throws NullPointerException.
         */
        static Runnable cut;

        @Implementation
        protected void addCustomBrowser(Activity activity, CustomBrowserConfig config, PayUCustomBrowserCallback callback) {
            // The network is cut first, then unpaid is answered at once on the calling thread.
            cut.run();
            callback.onPaymentFailure("{\"status\":\"failure\"}", "");
        }
    }

    // ---------------------------------------------------------------- helpers

    private Intent payu(String bookingId) {
        // The transaction id is TXN plus the booking id, so booking 1001 gives TXN1001 as asserted
        // above.
        return new Intent(home, PaymentOptionActivity.class).putExtra("transactionId", "TXN" + bookingId)
                .putExtra("name", "Priya").putExtra("amount", "367.50").putExtra("email", CUSTOMER_EMAIL)
                .putExtra("phone", "9876543210").putExtra("bookingId", bookingId);
    }

    /**
     * Starts SamplePayment as a caller would. The device has no Google Play services: without this the SDK's
     * advertising-id task waits for ever for a service Robolectric never connects, and holds AsyncTask's
     * serial executor, which PaymentOptionActivity's hash task needs in later tests.
     */
    private SamplePayment startRazorpay(String bookingId) {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return start(SamplePayment.class, new Intent(home, SamplePayment.class).putExtra("name", "Priya Raman").putExtra("amount", "36750")
                .putExtra("email", CUSTOMER_EMAIL).putExtra("phone", "9876543210")
                .putExtra("OrderId", "order_5001").putExtra("bookingId", bookingId));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible before the activity is returned, so its
        // first requests are already under way.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static AlertDialog cancelDialog() {
        // The dialog appears only after the result is handled, so the wait needs a latest dialog
        // that is also showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message text also confirms that this is the cancel dialog and not some earlier one.
        assertEquals("Are You Sure Want to Cancel?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** The PayU post data the activity built. */
    private static String postData(PaymentOptionActivity payment) {
        return ReflectionHelpers.getField(payment, "postData");
    }

    /** Puts 4 x Toor Dal in customer 101's cart and books it, through the app's API client; the cart keeps the line. */
    private static String bookACart() {
        ApiService api = ApiUtils.getAPIService();
        UpdateCartDao line = new UpdateCartDao();
        line.setProviderId("7");
        line.setUserId(CUSTOMER_ID);
        line.setAppId("device-1");
        line.setProductId("1003");
        line.setUnitId("3");
        line.setQuantity("4");
        line.setSinglePrice("85");
        // toBlocking().first() waits for the reply, so the cart line exists before the booking is
        // placed. The line is 4 units at a single price of 85.
        api.getUpdatetempcartbyAppId(line).toBlocking().first();
        CompleteBookingDao booking = new CompleteBookingDao();
        booking.setProviderId("7");
        booking.setUserId(CUSTOMER_ID);
        // Booking type H together with provider 7 and the customer id selects the cart line added
        // above.
        booking.setBookingType("H");
        // This returns the booking id from the booking reply, and the tests then look that id up
        // in bookings.
        return api.placeOrderBooking(booking).toBlocking().first().getBookingid();
    }

    /** Customer 101's cart lines as the stand-in answers them now (null when the cart is empty). */
    private static List<?> cartLines() {
        CartListDao cart = new CartListDao();
        cart.setProviderId("7");
        cart.setUserId(CUSTOMER_ID);
        cart.setAppId("device-1");
        // The list is returned straight from the reply, and it is null for an empty cart.
        return ApiUtils.getAPIService().getCartList(cart).toBlocking().first().getPojoForCartLists();
    }
}
