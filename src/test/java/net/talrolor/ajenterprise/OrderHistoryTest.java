/*
 * Checks the order history screen on home for a signed-in customer. The list row must show the
 * booking's transaction id, item count, grand total and joined address, and a tap must bring in
 * OrderHistoryDetailsFragment with per-line and summary amounts. Further tests cover a customer
 * with no bookings and requests made after cutNetwork, where the progress overlay must hide and a
 * toast must appear.
 */
package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Fragments.OrderHistoryDetailsFragment;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Order history from the home menu, and one order's details. */
public class OrderHistoryTest extends ShopTestBase {

    @Test
    public void orderHistoryListsTheSeedBookingAndATapShowsItsDetails() {
        startHomeAsCustomer();
        openMenu(R.id.menu_order_history);
        // The adapter is set only when the server's reply arrives, so the count and rows are read
        // after it appears.
        waitFor(() -> listOf(R.id.recyclerview_orderHistory).getAdapter() != null);
        assertEquals(1, listOf(R.id.recyclerview_orderHistory).getAdapter().getItemCount());
        View row = row(R.id.recyclerview_orderHistory, 0);
        assertEquals("TXN1001", text(row, R.id.textview_transactionId));
        assertEquals("1", text(row, R.id.textview_totalItems));
        assertEquals("Rs.218.50", text(row, R.id.textview_grandTotal));
        assertEquals("12 Lake Road,Anna Nagar,Chennai,600040", text(row, R.id.textview_deliveryAddress));

        // Tapping row 0 replaces the list with the details fragment. The wait needs both the
        // fragment and its summary adapter, because the lines load after the fragment shows.
        tap(R.id.recyclerview_orderHistory, 0);
        waitFor(() -> current() instanceof OrderHistoryDetailsFragment
                && listOf(R.id.recyclerview_summary).getAdapter() != null);
        View line = row(R.id.recyclerview_summary, 0);
        assertEquals("Toor Dal (500 g)", text(line, R.id.textview_productName));
        assertEquals("\u20B9 8.50", text(line, R.id.textview_tax));
        assertEquals("2", text(line, R.id.textview_qty));
        assertEquals("\u20B9 170.00", text(line, R.id.textview_amount));
        assertEquals("Rs.170.00", text(R.id.textview_subTotal));
        assertEquals("Rs.8.50", text(R.id.textview_taxAmount));
        assertEquals("Rs.218.50", text(R.id.textview_grandTotal));
    }

    @Test
    public void customerWithoutBookingsSeesNoOrders() {
        // User id 102 is stored before home starts, so the history request is made for a customer
        // who has no bookings in the test data.
        PreferenceHandler.storePreference(RuntimeEnvironment.getApplication(), Myconstants.userId, "102");
        startHome();
        openMenu(R.id.menu_order_history);
        waitFor(() -> shown(view(R.id.textview_noProducts)));
        assertEquals("No orders found", text(R.id.textview_noProducts));
        assertFalse(shown(view(R.id.recyclerview_orderHistory)));
        // With no orders, no adapter is set at all rather than an empty one.
        assertTrue(listOf(R.id.recyclerview_orderHistory).getAdapter() == null);

        // Opening another menu screen and popping back rebuilds the history view, and the empty
        // message must appear again after the new load.
        openMenu(R.id.menu_change_password);
        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> shown(view(R.id.textview_noProducts)));
    }

    @Test
    public void failedRequestsHideTheOverlayAndTellTheUser() {
        startHomeAsCustomer();
        openMenu(R.id.menu_order_history);
        waitFor(() -> listOf(R.id.recyclerview_orderHistory).getAdapter() != null);
        // The network is cut only after the list has loaded, so only the details request fails.
        cutNetwork();
        tap(R.id.recyclerview_orderHistory, 0);
        waitFor(() -> current() instanceof OrderHistoryDetailsFragment);
        waitForFailureShown(view(R.id.progressLayout));

        // The toast count is taken first. Popping back requests the list again over the cut
        // network, and the wait needs a toast newer than the one the details failure showed.
        int toasts = ShadowToast.shownToastCount();
        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> ShadowToast.shownToastCount() > toasts && !shown(view(R.id.progressLayout)));
    }
}
