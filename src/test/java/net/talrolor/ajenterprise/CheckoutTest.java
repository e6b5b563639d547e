/*
 * Exercises the checkout path inside HomePageActivity under Robolectric: the cart screen, promo
 * codes and delivery type, the delivery address form with its date and time pickers, the booking
 * summary, placing an order and the CCAvenue page's result. Carts are filled beforehand through
 * the app's own ApiService with addToCart. toAddress, submitAddress and placeOrder then move a
 * test along the fixed order of cart, checkout, address, summary and payment. Totals are checked
 * against the server's prices, so each one can be traced from the quantities. Later tests cut the
 * network, change the server's data by reflection or leave screens early, then check overlays,
 * toasts and dialogs.
 */
package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import net.talrolor.ajenterprise.Adapter.AdapterForCartList;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Fragments.ApplyPromocodeFragment;
import net.talrolor.ajenterprise.Fragments.BookingSummaryFragment;
import net.talrolor.ajenterprise.Fragments.CartFragment;
import net.talrolor.ajenterprise.Fragments.DeliveryAddressFragment;
import net.talrolor.ajenterprise.Login.ChangePasswordFragment;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.Payment.CCAvenueActivity;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.ClearCartDao;
import net.talrolor.ajenterprise.model.UpdateCartDao;
import net.talrolor.ajenterprise.model.orderDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/** Cart, promo code, delivery address, booking summary, place order and the CCAvenue result. */
public class CheckoutTest extends ShopTestBase {

    // ------------------------------------------------------------------ cart

    @Test
    public void cartShowsLinesAndTotalsAndFollowsStepperAndDelete() {
        // Two lines go in: 2 x Basmati 1 kg at Rs.120.00 = Rs.240.00, and one Toor Dal 500 g. A
        // sub-total of Rs.325.00 puts Toor Dal at Rs.85.00, and the grand total adds Rs.40.00 on
        // top.
        addToCart(CUSTOMER_ID, "1001", "1", 2);
        addToCart(CUSTOMER_ID, "1003", "3", 1);
        startHomeAsCustomer();
        openCart();
        View first = row(R.id.recyclerview_cartList, 0);
        assertEquals("Basmati Rice  -  (1 kg)", text(first, R.id.textview_productName));
        assertEquals("Rs.240.00", text(first, R.id.textview_productAmount));
        assertEquals("Toor Dal  -  (500 g)", text(row(R.id.recyclerview_cartList, 1), R.id.textview_productName));
        assertEquals("Rs.325.00", text(R.id.textview_subTotal));
        assertEquals("Rs.365.00", text(R.id.textview_grandTotal));

        ElegantNumberButton stepper = first.findViewById(R.id.number_button);
        assertEquals("2", stepper.getNumber());
        // The + takes Basmati from 2 to 3, giving Rs.360.00, a sub-total of 360 + 85 = Rs.445.00
        // and a grand total of Rs.485.00.
        stepper.getChildAt(2).performClick();
        waitFor(() -> text(row(R.id.recyclerview_cartList, 0), R.id.textview_productAmount).equals("Rs.360.00"));
        assertEquals("Basmati Rice quantity updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs.445.00", text(R.id.textview_subTotal));
        assertEquals("Rs.485.00", text(R.id.textview_grandTotal));

        // Deleting Toor Dal leaves one line, lowers the stored cart count to 1 and the sub-total
        // to Rs.360.00.
        row(R.id.recyclerview_cartList, 1).findViewById(R.id.textview_delete).performClick();
        waitFor(() -> listOf(R.id.recyclerview_cartList).getAdapter().getItemCount() == 1);
        assertEquals("Toor Dal removed from your cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount));
        assertEquals("Rs.360.00", text(R.id.textview_subTotal));

        // Deleting the last line hides the main layout, shows the empty text and stores a cart
        // count of 0.
        row(R.id.recyclerview_cartList, 0).findViewById(R.id.textview_delete).performClick();
        waitFor(() -> shown(view(R.id.textview_noProducts)));
        assertFalse(shown(view(R.id.layout_main)));
        assertEquals("0", PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount));
    }

    @Test
    public void guestStepperAndCheckoutRulesLoginMinimumAmountAndStock() {
        // A guest cart (null user id) sends checkout to LoginActivity, and - on its only line at
        // quantity 1 removes that line.
        addToCart(null, "1001", "1", 1);
        startHome();
        openCart();
        view(R.id.button_checkout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) row(R.id.recyclerview_cartList, 0).findViewById(R.id.number_button)).getChildAt(0).performClick();
        waitFor(() -> shown(view(R.id.textview_noProducts)));
        assertEquals("Basmati Rice removed from your cart", ShadowToast.getTextOfLatestToast());

        // Storing the customer id makes the running activity act as logged in. Three Moong Dal
        // cost 3 x Rs.95.00 = Rs.285.00, under the minimum, so checkout shows the minimum toast.
        PreferenceHandler.storePreference(home, Myconstants.userId, CUSTOMER_ID);
        addToCart(CUSTOMER_ID, "1004", "3", 3);
        openCart();
        view(R.id.button_checkout).performClick();
        waitFor(() -> "Minimum Amount300.0".equals(ShadowToast.getTextOfLatestToast()));

        ((ViewGroup) row(R.id.recyclerview_cartList, 0).findViewById(R.id.number_button)).getChildAt(2).performClick();
        // One more makes 4 x Rs.95.00 = Rs.380.00, past the minimum, but only 3 are in stock, so
        // checkout is refused with the stock toast and the cart stays current.
        waitFor(() -> text(R.id.textview_subTotal).equals("Rs.380.00"));
        view(R.id.button_checkout).performClick();
        waitFor(() -> "Only 3 of Moong Dal in stock".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof CartFragment);
    }

    @Test
    public void checkoutAfterADeleteTakesTheCartUnderTheMinimumIsRefused() {
        // Deleting Toor Dal takes the sub-total from Rs.325.00 to Rs.240.00, under Rs.300.00, so
        // the minimum is checked against the cart as it is now rather than as it was when opened.
        addToCart(CUSTOMER_ID, "1001", "1", 2);
        addToCart(CUSTOMER_ID, "1003", "3", 1);
        startHomeAsCustomer();
        openCart();
        row(R.id.recyclerview_cartList, 1).findViewById(R.id.textview_delete).performClick();
        waitFor(() -> listOf(R.id.recyclerview_cartList).getAdapter().getItemCount() == 1);
        assertEquals("Rs.240.00", text(R.id.textview_subTotal));

        view(R.id.button_checkout).performClick();
        waitFor(() -> "Minimum Amount300.0".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof CartFragment);
    }

    // ------------------------------------------------------------------ promo code

    @Test
    public void promoCodeDiscountsTheOrderAndGoesOnWithTheDeliveryType() {
        // 3 x Rs.120.00 gives the promo screen a sub-total of Rs.360.00 and a grand total of
        // Rs.400.00, and both codes are listed.
        addToCart(CUSTOMER_ID, "1001", "1", 3);
        startHomeAsCustomer();
        openMenu(R.id.menu_promocode);
        waitFor(() -> text(R.id.textview_grandTotal).equals("Rs.400.00")
                && listOf(R.id.recyclerview_promocode).getAdapter() != null);
        assertEquals("SAVE10 10% off your order", text(row(R.id.recyclerview_promocode, 0), R.id.radioButton));
        assertEquals("FEST20 20% off your order", text(row(R.id.recyclerview_promocode, 1), R.id.radioButton));
        assertEquals("Rs.360.00", text(R.id.textview_subTotal));

        // Submit without a delivery type is refused; direct delivery passes S to the address
        // screen and home delivery passes H.
        view(R.id.button_submit).performClick();
        assertEquals("Please Select the delivery type", ShadowToast.getTextOfLatestToast());
        ((RadioButton) view(R.id.radio_direct)).setChecked(true);
        view(R.id.button_submit).performClick();
        waitFor(() -> current() instanceof DeliveryAddressFragment);
        assertEquals("S", current().getArguments().getString("deliveryType"));
        // Popping back reloads the promo screen, and settle lets those replies arrive before a
        // code is tapped.
        home.getSupportFragmentManager().popBackStackImmediate();

        settle();
        // FEST20 takes 20% off: 360 x 0.8 = Rs.288.00, and the grand total becomes 288 + 40 =
        // Rs.328.00.
        row(R.id.recyclerview_promocode, 1).findViewById(R.id.radioButton).performClick();
        waitFor(() -> text(R.id.textview_grandTotal).equals("Rs.328.00"));
        assertEquals("Rs.288.00", text(R.id.textview_subTotal));
        ((RadioButton) view(R.id.radio_homeDelivery)).setChecked(true);
        view(R.id.button_submit).performClick();
        waitFor(() -> current() instanceof DeliveryAddressFragment && text(R.id.editext_pincode).length() > 0);
        assertEquals("H", current().getArguments().getString("deliveryType"));
        // The summary keeps the discount: tax Rs.14.40 is 5% of 288, and 288 + 14.40 + 40 =
        // Rs.342.40.
        submitAddress();
        assertEquals("Rs. 288.00", text(R.id.textview_subTotal));
        assertEquals("Rs. 14.40", text(R.id.textview_taxAmount));
        assertEquals("Rs. 342.40", text(R.id.textview_grandTotal));
    }

    // ------------------------------------------------------------------ delivery address

    @Test
    public void deliveryAddressIsPrefilledAndThePickedDateAndTimeReachTheBooking() throws Exception {
        // Every field comes prefilled from the customer's stored details, and the delivery date
        // defaults to today.
        toAddress();
        assertEquals("Priya Raman", text(R.id.edittext_name));
        assertEquals("priya@example.com", text(R.id.edittext_emailId));
        assertEquals("9876543210", text(R.id.editext_phoneNumber));
        assertEquals("12 Lake Road", text(R.id.editext_address1));
        assertEquals("Anna Nagar", text(R.id.edittext_address2));
        assertEquals("Chennai", text(R.id.editext_city));
        assertEquals("Tamil Nadu", text(R.id.edittext_state));
        assertEquals("India", text(R.id.edittext_country));
        assertEquals("600040", text(R.id.editext_pincode));
        assertEquals("33ABCDE1234F1Z5", text(R.id.editext_gst));
        SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yyyy");
        // Today is formatted with the same dd-MMM-yyyy pattern, so the check holds on whatever day
        // the test runs.
        assertEquals(day.format(Calendar.getInstance().getTime()), text(R.id.editext_deliveryDate));

        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 3);
        DatePickerDialog datePicker = openDatePicker();
        // Formatting and parsing again drops the time of day, so the minimum date is today at
        // midnight.
        assertEquals(day.parse(day.format(Calendar.getInstance().getTime())).getTime(), datePicker.getDatePicker().getMinDate());
        // A date three days ahead is picked and confirmed, and the date field must then show that
        // day.
        datePicker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(R.id.editext_deliveryDate).equals(day.format(later.getTime())));
        TimePickerDialog timePicker = openTimePicker();
        // On a later day any time is allowed, so midnight is not out of range.
        assertFalse(timePicker.isOutOfRange(new Timepoint(0, 0)));
        ((RadialPickerLayout) timePicker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(15, 30));
        // 15:30 set on the radial layout and confirmed with OK is shown in 12-hour form as 03:30
        // PM.
        timePicker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("03:30 PM", text(R.id.textview_deliveryTime));

        submitAddress();
        assertEquals(day.format(later.getTime()), current().getArguments().getString("deliveryDate"));
        assertEquals("03:30 PM", current().getArguments().getString("deliveryTime"));
        // Place Order sends the booking, and the chosen date and time are read back from booking
        // 1002 as the server stored it.
        view(R.id.textview_placeOrder).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(day.format(later.getTime()), booking("1002", "DeliveryDate"));
        assertEquals("03:30 PM", booking("1002", "DeliveryTime"));
    }

    @Test
    public void deliveryAddressChecksEachFieldInOrderAndLimitsTodaysTime() {
        // On today's date the time picker forbids times before now; midnight is out of range
        // unless the clock reads exactly 00:00, which is what the hour plus minute sum tests.
        toAddress();
        TimePickerDialog today = openTimePicker();
        Calendar now = Calendar.getInstance();
        assertFalse(today.isOutOfRange(new Timepoint(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))));
        assertEquals(now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) > 0, today.isOutOfRange(new Timepoint(0, 0)));
        today.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertTrue(text(R.id.textview_deliveryTime).length() > 0);
        // Opening the date picker clears the chosen time even when it is dismissed, so a time has
        // to be picked again for the date.
        openDatePicker().dismiss();
        assertEquals("", text(R.id.textview_deliveryTime));

        // The three arrays run in parallel: the form checks fields in this order, refusing with
        // the matching toast, so each pass fills the field just refused and submits again.
        int[] fields = {R.id.edittext_name, R.id.edittext_emailId, R.id.editext_phoneNumber, R.id.editext_gst,
                R.id.editext_address1, R.id.edittext_address2, R.id.edittext_country, R.id.edittext_state,
                R.id.editext_city, R.id.editext_pincode};
        String[] values = {"Priya", "priya@example", "9876543210", "33ABCDE1234F1Z5", "12 Lake Road", "Anna Nagar",
                "India", "Tamil Nadu", "Chennai", "600040"};
        String[] refusals = {"Please enter your Name", "Please enter your email id", "Please enter your phone number",
                "Please enter your gst", "Please enter the address1", "Please enter the address2",
                "Please enter your country", "Please enter your state", "Please enter your city", "Please Enter the pincode"};
        // All fields are cleared first, so the first refusal is the one for the name.
        for (int id : fields) {
            ((EditText) view(id)).setText("");
        }
        for (int i = 0; i < fields.length; i++) {
            view(R.id.button_submit).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            ((EditText) view(fields[i])).setText(values[i]);
            if (i == 1) {
                view(R.id.button_submit).performClick();
                assertEquals("Please enter the valid email id", ShadowToast.getTextOfLatestToast());
                ((EditText) view(fields[i])).setText("priya@example.com");
            }
        }
        // With every field filled, submitting reaches the booking summary.
        submitAddress();
    }

    // ------------------------------------------------------------------ booking summary and payment

    @Test
    public void placeOrderBooksClearsTheCartAndOpensCCAvenueWithTheMerchantOrder() {
        // The summary line shows quantity 3, tax ₹ 18.00 (5% of 360) and amount ₹ 360.00, and the
        // grand total is 360 + 18 + 40 = Rs.418.00.
        toAddress();
        submitAddress();
        View line = row(R.id.recyclerview_summary, 0);
        assertEquals("Basmati Rice", text(line, R.id.textview_productName));
        assertEquals("3", text(line, R.id.textview_qty));
        assertEquals("\u20B9 18.00", text(line, R.id.textview_tax));
        assertEquals("\u20B9 360.00", text(line, R.id.textview_amount));
        assertEquals("12 Lake Road,Anna Nagar,,Chennai,600040", text(R.id.textView_address));
        assertEquals("Rs. 360.00", text(R.id.textview_subTotal));
        assertEquals("Rs. 18.00", text(R.id.textview_taxAmount));
        assertEquals("Rs. 418.00", text(R.id.textview_grandTotal));

        // A handler on the OkHttp client logger records what is logged while the order is placed,
        // and the assertion expects nothing.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler okHttpLog = new StreamHandler(log, new SimpleFormatter());
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(okHttpLog);
        Intent payment = placeOrder();
        // flush writes buffered records into the stream before it is read; removing the handler
        // keeps later tests from writing into it.
        okHttpLog.flush();
        Logger.getLogger("okhttp3.OkHttpClient").removeHandler(okHttpLog);
        assertEquals("the customer's details reach the log", "", log.toString());
        orderDetails order = (orderDetails) payment.getSerializableExtra("order");
        assertEquals("1002", payment.getStringExtra("bookingId"));
        assertEquals("AJORD1", order.getOrder_id());
        assertEquals("TESTACCESSCODE01", order.getAccess_code());
        // The value from getEnc_val is Base64; decoded, it is the request string, which must carry
        // the amount, billing name and email.
        String request = new String(Base64.getDecoder().decode(order.getEnc_val()));
        assertTrue(request, request.contains("amount=418.00&billing_name=Priya Rama&billing_email=priya@example.com"));
        // A placed order removes the stored cart count altogether rather than setting it to 0.
        assertNull(PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount));

        // Order history then lists the booking with its transaction id and total, and the cart
        // screen shows empty.
        openMenu(R.id.menu_order_history);
        waitFor(() -> listOf(R.id.recyclerview_orderHistory).getAdapter() != null);
        assertEquals("TXN1002", text(row(R.id.recyclerview_orderHistory, 0), R.id.textview_transactionId));
        assertEquals("Rs.418.00", text(row(R.id.recyclerview_orderHistory, 0), R.id.textview_grandTotal));
        openMenu(R.id.menu_cart);
        waitFor(() -> shown(view(R.id.textview_noProducts)));
    }

    @Test
    public void placeOrderShowsTheBookingAndMerchantRefusals() {
        // A single space in address2 still gets past the form, and submitAddress reaches the
        // summary.
        toAddress();
        ((EditText) view(R.id.edittext_address2)).setText(" ");
        submitAddress();
        // The cart is cleared directly through the API while the summary is open, so Place Order
        // finds it empty and refuses with a toast.
        ClearCartDao clear = new ClearCartDao();
        clear.setUserId(CUSTOMER_ID);
        clear.setProviderId("7");
        ApiUtils.getAPIService().clearCartCount(clear).toBlocking().first();
        view(R.id.textview_placeOrder).performClick();
        waitFor(() -> "Your cart is empty".equals(ShadowToast.getTextOfLatestToast()));

        // With the cart filled again the booking goes through, but the merchant reply is a refusal
        // shown in an alert, and OK on it finishes the activity.
        addToCart(CUSTOMER_ID, "1001", "1", 3);
        view(R.id.textview_placeOrder).performClick();
        // A ProgressDialog is an AlertDialog too, so the wait skips it to reach the refusal alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Missing billing_address", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.isFinishing());
    }

    @Test
    public void cancelledCCAvenuePaymentIsReportedUnpaidAndReturnsHome() throws Exception {
        // The payment page is built from the intent placeOrder returned; onPageStarted is called
        // directly with the cancel URL instead of loading it.
        toAddress();
        submitAddress();
        Intent payment = placeOrder();
        CCAvenueActivity page = Robolectric.buildActivity(CCAvenueActivity.class, payment).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        orderDetails order = (orderDetails) payment.getSerializableExtra("order");
        shadowOf(webView).getWebViewClient().onPageStarted(webView, order.getCancel_url(), null);
        // The cancel URL makes the page mark booking 1002 unpaid (F), start HomePageActivity and
        // finish.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals("F", booking("1002", "PaymentStatus"));
    }

    @Test
    public void paidCCAvenuePaymentIsReportedAndShowsThePaymentId() throws Exception {
        toAddress();
        submitAddress();
        Intent payment = placeOrder();
        CCAvenueActivity page = Robolectric.buildActivity(CCAvenueActivity.class, payment).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        orderDetails order = (orderDetails) payment.getSerializableExtra("order");
        // The redirect URL with orderNo=AJORD1 counts as paid: the success page shows the order
        // number and the booking's status becomes S.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, order.getRedirect_url() + "?orderNo=AJORD1", null);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        SuccessPageActivty success = Robolectric.buildActivity(SuccessPageActivty.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Your Payment is SuccessAJORD1", text(success.getWindow().getDecorView(), R.id.txt_sucess));
        assertEquals("S", booking("1002", "PaymentStatus"));
    }

    // ------------------------------------------------------------------ failures and leaving early

    @Test
    public void cartRequestFailuresHideTheOverlayAndTellTheUser() {
        // With the network cut, checkout fails; the overlay hides, the user is told and the cart
        // stays current.
        addToCart(CUSTOMER_ID, "1001", "1", 3);
        startHomeAsCustomer();
        openCart();
        cutNetwork();
        view(R.id.button_checkout).performClick();
        waitForFailureShown(view(R.id.progressLayout));
        assertTrue(current() instanceof CartFragment);

        // Opened again: the cart and the minimum amount each report their failure.
        int toasts = ShadowToast.shownToastCount();
        openMenu(R.id.menu_cart);
        waitFor(() -> ShadowToast.shownToastCount() >= toasts + 2 && !shown(view(R.id.progressLayout)));
    }

    @Test
    public void emptyCartIsShownEmptyAgainAfterAnotherScreen() {
        // An empty cart must show its empty text again when it comes back after another screen has
        // been opened and popped.
        startHomeAsCustomer();
        openMenu(R.id.menu_cart);
        waitFor(() -> shown(view(R.id.textview_noProducts)));
        openMenu(R.id.menu_change_password);
        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> current() instanceof CartFragment && shown(view(R.id.textview_noProducts)));
    }

    @Test
    public void leavingTheCartBeforeTheStockReplyKeepsTheScreenTheUserChose() {
        // Checkout starts a stock request, then Change Password is opened at once; after settling,
        // the late stock reply must not have moved the user off Change Password.
        addToCart(CUSTOMER_ID, "1001", "1", 3);
        startHomeAsCustomer();
        openCart();
        view(R.id.button_checkout).performClick();
        shadowOf(home).clickMenuItem(R.id.menu_change_password);
        home.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertTrue(current() instanceof ChangePasswordFragment);
    }

    @Test
    public void promoAndAddressFailuresHideTheOverlayAndTellTheUser() {
        // With the codes loaded and the network cut, home delivery opens the address screen, whose
        // load fails; popping back reloads the promo screen, which fails too.
        startHomeAsCustomer();
        openMenu(R.id.menu_promocode);
        waitFor(() -> listOf(R.id.recyclerview_promocode).getAdapter() != null);
        settle();
        cutNetwork();
        ((RadioButton) view(R.id.radio_homeDelivery)).setChecked(true);
        view(R.id.button_submit).performClick();
        waitFor(() -> current() instanceof DeliveryAddressFragment);
        waitForFailureShown(view(R.id.progressLayout));

        int toasts = ShadowToast.shownToastCount();
        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> ShadowToast.shownToastCount() > toasts && !shown(view(R.id.progressLayout)));
    }

    @Test
    public void providerWithoutPromoCodesShowsTheTotalsAgainAfterTheAddress() {
        // The server's promocodes array is emptied in place through reflection, so the provider
        // offers no codes.
        JsonArray codes = ReflectionHelpers.getField(server, "promocodes");
        while (codes.size() > 0) {
            codes.remove(0);
        }
        addToCart(CUSTOMER_ID, "1001", "1", 3);
        startHomeAsCustomer();
        openMenu(R.id.menu_promocode);
        waitFor(() -> text(R.id.textview_grandTotal).equals("Rs.400.00"));
        settle();
        ((RadioButton) view(R.id.radio_direct)).setChecked(true);
        view(R.id.button_submit).performClick();
        waitFor(() -> current() instanceof DeliveryAddressFragment);
        int toasts = ShadowToast.shownToastCount();
        home.getSupportFragmentManager().popBackStackImmediate();
        // Back on the promo screen the totals return at Rs.400.00, and no new toast appears,
        // because an empty list of codes is not a failure.
        waitFor(() -> text(R.id.textview_grandTotal).equals("Rs.400.00") && !shown(view(R.id.progressLayout)));
        settle();
        assertTrue(current() instanceof ApplyPromocodeFragment);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void summaryAndPlaceOrderFailuresHideTheOverlayAndTellTheUser() {
        // Submitting the address with the network cut still opens the summary, whose load fails;
        // Place Order then fails with a toast.
        toAddress();
        cutNetwork();
        view(R.id.button_submit).performClick();
        waitFor(() -> current() instanceof BookingSummaryFragment);
        waitForFailureShown(view(R.id.progressLayout));

        int toasts = ShadowToast.shownToastCount();
        view(R.id.textview_placeOrder).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts && !shown(view(R.id.progressLayout)));
    }

    @Test
    public void merchantPageErrorStatusAsksToTryAgain() {
        toAddress();
        submitAddress();
        // A value the merchant page cannot read makes it answer 400 Bad request.
        ReflectionHelpers.<JsonObject>getField(server, "merchant").add("access_code", new JsonArray());
        // The 400 reply is shown as an alert asking to try again.
        view(R.id.textview_placeOrder).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Please try Again!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failedCartChangesAreReportedAndTheStepperGoesBack() {
        // With the network cut, + from 2 fails and the stepper shows 2 again, delete fails and the
        // line stays, and a direct reload of the cart list also fails with the overlay hidden.
        addToCart(CUSTOMER_ID, "1001", "1", 2);
        startHomeAsCustomer();
        openCart();
        cutNetwork();
        View line = row(R.id.recyclerview_cartList, 0);
        ElegantNumberButton stepper = line.findViewById(R.id.number_button);
        stepper.getChildAt(2).performClick();
        waitForFailureShown(view(R.id.progressLayout));
        assertEquals("2", stepper.getNumber());
        line.findViewById(R.id.textview_delete).performClick();
        waitFor(() -> !shown(view(R.id.progressLayout)));
        assertEquals(1, listOf(R.id.recyclerview_cartList).getAdapter().getItemCount());
        ((AdapterForCartList) listOf(R.id.recyclerview_cartList).getAdapter()).jsonCallForGetCartList();
        waitFor(() -> !shown(view(R.id.progressLayout)));
    }

    @Test
    public void failedPromoCodeIsReportedAndLeavesItUnpicked() {
        // Picking FEST20 with the network cut fails, and its radio button is left unchecked.
        addToCart(CUSTOMER_ID, "1001", "1", 3);
        startHomeAsCustomer();
        openMenu(R.id.menu_promocode);
        waitFor(() -> text(R.id.textview_grandTotal).equals("Rs.400.00")
                && listOf(R.id.recyclerview_promocode).getAdapter() != null);
        settle();
        cutNetwork();
        row(R.id.recyclerview_promocode, 1).findViewById(R.id.radioButton).performClick();
        waitForFailureShown(view(R.id.progressLayout));
        assertFalse(((RadioButton) row(R.id.recyclerview_promocode, 1).findViewById(R.id.radioButton)).isChecked());
    }

    // ------------------------------------------------------------------ helpers

    /** Puts a line into a cart through the app's own ApiService (a guest cart when userId is null). */
    private void addToCart(String userId, String productId, String unitId, int qty) {
        // Builds the same update the app sends, with the quantity as a string, and blocks on the
        // RxJava observable for its first reply, which must carry code 1.
        UpdateCartDao dao = new UpdateCartDao();
        dao.setAppId("device-1");
        dao.setProviderId("7");
        dao.setUserId(userId);
        dao.setProductId(productId);
        dao.setUnitId(unitId);
        dao.setQuantity(String.valueOf(qty));
        assertEquals("1", ApiUtils.getAPIService().getUpdatetempcartbyAppId(dao).toBlocking().first().getCode());
    }

    /** Opens the cart and lets both of its first replies (cart and minimum amount) arrive. */
    private void openCart() {
        // A set adapter does not mean the minimum amount reply has arrived, so settle waits a
        // little longer.
        openMenu(R.id.menu_cart);
        waitFor(() -> listOf(R.id.recyclerview_cartList).getAdapter() != null);
        settle();
    }

    /** From the start: the customer's cart (3 x Basmati Rice 1 kg), checkout, the prefilled address. */
    private void toAddress() {
        addToCart(CUSTOMER_ID, "1001", "1", 3);
        startHomeAsCustomer();
        openCart();
        view(R.id.button_checkout).performClick();
        // Waiting for the pincode makes sure the address reply has filled the form, not only that
        // the screen changed.
        waitFor(() -> current() instanceof DeliveryAddressFragment && text(R.id.editext_pincode).length() > 0);
        assertEquals("H", current().getArguments().getString("deliveryType"));
    }

    private void submitAddress() {
        view(R.id.button_submit).performClick();
        // A set summary adapter means the summary's reply has been handled.
        waitFor(() -> current() instanceof BookingSummaryFragment && listOf(R.id.recyclerview_summary).getAdapter() != null);
    }

    /** Place Order on the summary; returns the intent that opens the CCAvenue page. */
    private Intent placeOrder() {
        view(R.id.textview_placeOrder).performClick();
        // peek leaves the intent queued so that getNextStartedActivity can take it next.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent payment = shadowOf(home).getNextStartedActivity();
        assertEquals(CCAvenueActivity.class.getName(), payment.getComponent().getClassName());
        return payment;
    }

    private DatePickerDialog openDatePicker() {
        view(R.id.editext_deliveryDate).performClick();
        // The date field opens a platform DatePickerDialog, taken as the latest dialog shown.
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private TimePickerDialog openTimePicker() {
        view(R.id.textview_deliveryTime).performClick();
        // The time picker is a fragment on the platform FragmentManager, so its transaction is run
        // before the lookup.
        home.getFragmentManager().executePendingTransactions();
        return (TimePickerDialog) home.getFragmentManager().findFragmentByTag("");
    }

    /** Runs the main looper for half a second, so replies already on their way arrive. */
    private static void settle() {
        // The condition turns true only as the clock moves, so waitFor keeps running the looper
        // for 500 ms.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A value the stand-in keeps for a booking (no screen of the app shows it). */
    private String booking(String bookingId, String name) {
        // Finds the entry in the server's bookings whose Bookingid matches and reads one field as
        // a string.
        return stored("bookings", "Bookingid", bookingId).get(name).getAsString();
    }
}
