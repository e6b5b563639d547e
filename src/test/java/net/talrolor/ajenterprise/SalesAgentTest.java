/*
 * Drives the sales agent screens starting from home. The home menu opens LoginActivity, its sales
 * link opens SaleLoginActivity, and a good login finishes that screen and starts
 * SalesCustomerOrderActivity. From the orders screen the tests change a row's delivery status
 * spinner, open CustomedAddedActivity from the menu to add a customer, and log out through a
 * confirm dialog. Outcomes are read from toasts, from the salesUserId and userId preferences, and
 * from the bookings and customers records through stored. cutNetwork makes later requests fail.
 */
package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.agent.CustomedAddedActivity;
import net.talrolor.ajenterprise.agent.SaleLoginActivity;
import net.talrolor.ajenterprise.agent.SalesCustomerOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sales agent: login, the orders of their customers with a delivery status, add a customer, log out. */
public class SalesAgentTest extends ShopTestBase {

    /**
     * This agent account owns the one seed booking, TXN1001, as the first test shows.
     */
    private static final String RAVI = "ravi.sales@example.com";

    @Test
    public void salesUserLogsInAndSeesTheOrdersOfTheirCustomers() {
        SaleLoginActivity screen = openSalesLogin();
        submit(screen, RAVI, "sales123");
        waitFor(screen::isFinishing);
        assertEquals("Welcome Ravi Kumar", ShadowToast.getTextOfLatestToast());
        // The agent's id is kept under salesUserId. The add-customer test expects the same 901 on
        // the customer the agent creates.
        assertEquals("901", pref(Myconstants.salesUserId));

        SalesCustomerOrderActivity orders = next(screen, SalesCustomerOrderActivity.class);
        View row = orderRow(orders, 0);
        assertEquals("TXN1001", text(row, R.id.textview_agentTransactionNo));
        assertEquals("Priya Raman", text(row, R.id.textview_agentCustomerName));
        // Exactly one row shows, so only the agent's own customers' bookings are listed.
        assertEquals(1, ((RecyclerView) orders.findViewById(R.id.recycle_agentCustomerOrder)).getAdapter().getItemCount());
        assertFalse(shown(orders.findViewById(R.id.txt_no_order)));
    }

    @Test
    public void salesLoginRefusesMissingOrMalformedInputAndAWrongPassword() {
        SaleLoginActivity screen = openSalesLogin();
        submit(screen, "", "sales123");
        assertEquals("Please enter your email id", ShadowToast.getTextOfLatestToast());
        // An address without @ is refused as malformed before the password is checked.
        submit(screen, "ravi.sales", "sales123");
        assertEquals("Please enter the valid email id", ShadowToast.getTextOfLatestToast());
        submit(screen, RAVI, "");
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        // Only input that passes every local check reaches the server. A wrong password leaves no
        // salesUserId stored, no next activity and the screen still open.
        submit(screen, RAVI, "sales999");
        waitFor(() -> "Invalid email id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(pref(Myconstants.salesUserId));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void agentWithoutCustomersSeesNoOrders() {
        // This agent has no customers with bookings, so the empty message shows and the list is
        // hidden.
        SalesCustomerOrderActivity orders = loginAs("meena.sales@example.com", "sales456");
        waitFor(() -> shown(orders.findViewById(R.id.txt_no_order)));
        assertFalse(shown(orders.findViewById(R.id.recycle_agentCustomerOrder)));
    }

    @Test
    public void deliveryStatusChosenOnARowIsKeptAndShownWhenReopened() {
        SalesCustomerOrderActivity orders = loginAs(RAVI, "sales123");
        Spinner status = orderRow(orders, 0).findViewById(R.id.spinner_agentDeliveryStatus);
        // A row with no status chosen yet shows Pending.
        assertEquals("Pending", status.getSelectedItem());
        // Index 2 selects Delivered, as the stored Status then shows.
        status.setSelection(2);
        // Laying the list out gives the spinner's selection listener a pass to run and send the
        // new status.
        layOut(orders.findViewById(R.id.recycle_agentCustomerOrder));
        waitFor(() -> "Delivered".equals(stored("bookings", "Bookingid", "1001").get("Status").getAsString()));

        // A new activity loads its rows from the server again, so showing Delivered proves the
        // status was saved there and not just held in the old view.
        SalesCustomerOrderActivity reopened = Robolectric.buildActivity(SalesCustomerOrderActivity.class).setup().get();
        Spinner shown = orderRow(reopened, 0).findViewById(R.id.spinner_agentDeliveryStatus);
        assertEquals("Delivered", shown.getSelectedItem());
    }

    @Test
    public void agentAddsACustomerWhoIsTheirsAndCanLogIn() {
        CustomedAddedActivity form = openAddCustomer(loginAs(RAVI, "sales123"));
        fill(form, "Kavya N", "kavya@example.com", "kavya123", "9000000001", true, "600001");
        form.findViewById(R.id.button_add).performClick();
        waitFor(form::isFinishing);
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        // The new record must carry the agent's id and StateId 1, the state the state spinner took
        // once the country was picked.
        JsonObject customer = stored("customers", "EmailId", "kavya@example.com");
        assertEquals("901", customer.get("SalesUserId").getAsString());
        assertEquals("1", customer.get("StateId").getAsString());

        // Home is still running behind the agent screens, so the customer login opens from its
        // menu again.
        shadowOf(home).clickMenuItem(R.id.menu_login);
        LoginActivity login = next(home, LoginActivity.class);
        ((TextView) login.findViewById(R.id.edittext_emailId)).setText("kavya@example.com");
        ((TextView) login.findViewById(R.id.edittext_password)).setText("kavya123");
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> pref(Myconstants.userId) != null);
        // The logged-in user id must equal the UserId the new record received.
        assertEquals(customer.get("UserId").getAsString(), pref(Myconstants.userId));
    }

    @Test
    public void addCustomerChecksEachFieldInTurnAndShowsTheServersRefusal() {
        CustomedAddedActivity form = openAddCustomer(loginAs(RAVI, "sales123"));
        // The referral field stays hidden on this form.
        assertFalse(shown(form.findViewById(R.id.edt_cusreferal)));
        // Each row gives name, email, password, phone and pincode with no country, then the
        // expected toast. Each row fills one more field, so the next missing field is the one
        // refused.
        String[][] steps = {
                {"", "", "", "", "", "Please enter your name"},
                {"Arun", "", "", "", "", "Please enter your email id"},
                {"Arun", "arun", "", "", "", "Please enter the valid email id"},
                {"Arun", "arun@example.com", "", "", "", "Please enter your password"},
                {"Arun", "arun@example.com", "pw", "", "", "Please enter your phone number"},
                {"Arun", "arun@example.com", "pw", "91234", "", "Please select your country"},
        };
        for (String[] step : steps) {
            fill(form, step[0], step[1], step[2], step[3], false, step[4]);
            form.findViewById(R.id.button_add).performClick();
            assertEquals(step[5], ShadowToast.getTextOfLatestToast());
        }
        // With a country picked, only the empty pincode is still missing.
        fill(form, "Arun", "arun@example.com", "pw", "91234", true, "");
        form.findViewById(R.id.button_add).performClick();
        assertEquals("Please enter your pincode", ShadowToast.getTextOfLatestToast());

        // All fields pass the local checks, so the request is sent and the server refuses an email
        // that is already in the customers records.
        fill(form, "Arun", "arun@example.com", "pw", "91234", true, "695003");
        form.findViewById(R.id.button_add).performClick();
        waitFor(() -> "The email id arun@example.com is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void failedStatusChangeIsToldAndUndoneAndAFailedListIsTold() {
        SalesCustomerOrderActivity orders = loginAs(RAVI, "sales123");
        Spinner status = orderRow(orders, 0).findViewById(R.id.spinner_agentDeliveryStatus);
        // The network is cut before the selection, so the status request fails.
        cutNetwork();
        status.setSelection(2);
        layOut(orders.findViewById(R.id.recycle_agentCustomerOrder));
        waitForFailureShown(orders.findViewById(R.id.progressLayout));
        // The row is looked up again after the failure. Its spinner must be set back to Pending,
        // not left on the failed choice.
        status = orderRow(orders, 0).findViewById(R.id.spinner_agentDeliveryStatus);
        assertEquals("Pending", status.getSelectedItem());

        // With the network still cut, a new orders screen fails its list request.
        SalesCustomerOrderActivity offline = Robolectric.buildActivity(SalesCustomerOrderActivity.class).setup().get();
        waitForFailureShown(offline.findViewById(R.id.progressLayout));
    }

    @Test
    public void addCustomerTellsOfFailedRequestsAndWithoutCountriesAsksForOne() {
        SalesCustomerOrderActivity orders = loginAs(RAVI, "sales123");
        CustomedAddedActivity form = openAddCustomer(orders);
        fill(form, "Kavya N", "kavya@example.com", "kavya123", "9000000001", true, "600001");
        cutNetwork();
        form.findViewById(R.id.button_add).performClick();
        // The overlay must hide and a toast must appear after the failed add, and the form stays
        // open for another try.
        waitForFailureShown(form.findViewById(R.id.progressLayout));
        assertFalse(form.isFinishing());

        // A form opened offline cannot load its countries, so fill's index 0 leaves no country
        // chosen and submitting asks for one.
        shadowOf(orders).clickMenuItem(R.id.sales_add);
        CustomedAddedActivity offline = next(orders, CustomedAddedActivity.class);
        waitForFailureShown(offline.findViewById(R.id.progressLayout));
        fill(offline, "Kavya N", "kavya@example.com", "kavya123", "9000000001", false, "600001");
        offline.findViewById(R.id.button_add).performClick();
        assertEquals("Please select your country", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAsksFirstNoKeepsTheAgentYesForgetsThemAndCloses() {
        SalesCustomerOrderActivity orders = loginAs(RAVI, "sales123");
        shadowOf(orders).clickMenuItem(R.id.log_out);
        // Logout asks first. The negative button closes the dialog and keeps the agent's
        // salesUserId.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure Want to Exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(orders.isFinishing());
        assertEquals("901", pref(Myconstants.salesUserId));

        shadowOf(orders).clickMenuItem(R.id.log_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(orders::isFinishing);
        assertNull(pref(Myconstants.salesUserId));
    }

    // ---------------------------------------------------------------- helpers

    /** From the launcher: the home menu's login entry, then the login screen's sales-login link. */
    private SaleLoginActivity openSalesLogin() {
        startHome();
        shadowOf(home).clickMenuItem(R.id.menu_login);
        LoginActivity login = next(home, LoginActivity.class);
        login.findViewById(R.id.textview_salesLogin).performClick();
        return next(login, SaleLoginActivity.class);
    }

    /**
     * Logs in with the given account and returns the orders screen that the finished login screen
     * started.
     */
    private SalesCustomerOrderActivity loginAs(String email, String password) {
        SaleLoginActivity screen = openSalesLogin();
        submit(screen, email, password);
        waitFor(screen::isFinishing);
        return next(screen, SalesCustomerOrderActivity.class);
    }

    private CustomedAddedActivity openAddCustomer(SalesCustomerOrderActivity orders) {
        shadowOf(orders).clickMenuItem(R.id.sales_add);
        CustomedAddedActivity form = next(orders, CustomedAddedActivity.class);
        // More than one entry means the countries have loaded, so fill's index 1 has a country to
        // pick.
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinner_cuscountry)).getCount() > 1);
        return form;
    }

    private static void submit(SaleLoginActivity screen, String email, String password) {
        ((TextView) screen.findViewById(R.id.edt_email)).setText(email);
        ((TextView) screen.findViewById(R.id.edt_password)).setText(password);
        // The login is sent by clicking linear_saleslogin.
        screen.findViewById(R.id.linear_saleslogin).performClick();
    }

    /** Fills the add-customer form; withCountry picks India, whose first state the state spinner then takes. */
    private static void fill(Activity form, String name, String email, String password, String phone,
                             boolean withCountry, String pincode) {
        ((TextView) form.findViewById(R.id.edt_cusname)).setText(name);
        ((TextView) form.findViewById(R.id.edt_cusemailId)).setText(email);
        ((TextView) form.findViewById(R.id.edt_cuspassword)).setText(password);
        ((TextView) form.findViewById(R.id.edt_cusphoneNumber)).setText(phone);
        ((TextView) form.findViewById(R.id.edt_cuspincode)).setText(pincode);
        ((Spinner) form.findViewById(R.id.spinner_cuscountry)).setSelection(withCountry ? 1 : 0);
        // Layout runs twice so the country selection, and then the state spinner it fills, both
        // settle before the form is submitted.
        layOut(form.getWindow().getDecorView());
        layOut(form.getWindow().getDecorView());
    }

    /**
     * Waits for the adapter and lays the list out, because findViewHolderForAdapterPosition
     * returns null for rows that have not been laid out.
     */
    private static View orderRow(Activity orders, int i) {
        RecyclerView list = orders.findViewById(R.id.recycle_agentCustomerOrder);
        waitFor(() -> list.getAdapter() != null);
        layOut(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private String pref(String key) {
        // Preferences are read through home's context, so a helper that starts home, such as
        // openSalesLogin, must run first.
        return PreferenceHandler.getPreferenceFromString(home, key);
    }
}
