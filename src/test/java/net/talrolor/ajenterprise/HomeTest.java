/*
 * Robolectric tests that drive the home activity through its screens: a category tap, a search
 * pick, an offer banner click and each menu entry must open the expected fragment or activity, and
 * failed or late network replies must be handled. The tests share the `home` activity field and
 * helpers such as startHome, waitFor and view from ShopTestBase. Three tests check CountDrawable,
 * UrlConstants.parseConfigJson and AdapterForImageList on their own. The static helpers at the end
 * add a guest cart line, fetch the cart badge layer and read the text a drawable paints.
 */
package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.talrolor.ajenterprise.Adapter.AdapterForImageList;
import net.talrolor.ajenterprise.Constants.UrlConstants;
import net.talrolor.ajenterprise.Fragments.AccountInfoFragment;
import net.talrolor.ajenterprise.Fragments.ApplyPromocodeFragment;
import net.talrolor.ajenterprise.Fragments.CartFragment;
import net.talrolor.ajenterprise.Fragments.CategoryListFragment;
import net.talrolor.ajenterprise.Fragments.EditDeliveryAddressFragment;
import net.talrolor.ajenterprise.Fragments.HomeFragment;
import net.talrolor.ajenterprise.Fragments.OfferProductListFragment;
import net.talrolor.ajenterprise.Fragments.OrderHistoryFragment;
import net.talrolor.ajenterprise.Fragments.ProductDetailsFragment;
import net.talrolor.ajenterprise.Fragments.ProfileSettingsFragment;
import net.talrolor.ajenterprise.Fragments.SubCategoryListFragment;
import net.talrolor.ajenterprise.Login.ChangePasswordFragment;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.UpdateCartDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The home screen: categories, search, offers banner, cart badge and the menu. */
public class HomeTest extends ShopTestBase {

    @Test
    public void categoryTapAndSearchPickOpenTheirScreens() {
        startHome();
        // Taps the first category row. The wait requires the subcategory adapter as well as the
        // fragment, so the row text and count below are not read from a list that is still
        // unfilled.
        tap(R.id.recyclerview_homeList, 0);
        waitFor(() -> current() instanceof SubCategoryListFragment
                && listOf(R.id.recyclerview_subcategory) != null && listOf(R.id.recyclerview_subcategory).getAdapter() != null);
        assertEquals("Rice and Grains", text(row(R.id.recyclerview_subcategory, 0), R.id.subcategory_name));
        assertEquals(2, listOf(R.id.recyclerview_subcategory).getAdapter().getItemCount());

        // Popping the back stack synchronously returns to HomeFragment, where the search spinner
        // is checked next.
        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> current() instanceof HomeFragment && ((Spinner) view(R.id.searchableSpinner)).getAdapter() != null);
        Spinner search = view(R.id.searchableSpinner);
        // Selecting position 0 and idling the main looper must leave home in place, so that entry
        // opens nothing. Position 3 then opens the details of "Toor Dal".
        search.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof HomeFragment);
        search.setSelection(3);
        waitFor(() -> current() instanceof ProductDetailsFragment && text(R.id.textview_productName).equals("Toor Dal"));
    }

    @Test
    public void offerTapOpensThatOffersProducts() {
        startHome();
        // The banner must hold both offer images before the second one (index 1) is clicked.
        waitFor(() -> count(bannerImages(view(R.id.banner))) == 2);
        bannerImages(view(R.id.banner)).getChildAt(1).performClick();
        waitFor(() -> current() instanceof OfferProductListFragment
                && listOf(R.id.recyclerview_OfferProductList).getAdapter() != null);
        assertEquals(2, listOf(R.id.recyclerview_OfferProductList).getAdapter().getItemCount());
        assertEquals("Filter Coffee Powder", text(row(R.id.recyclerview_OfferProductList, 0), R.id.textview_productName));
    }

    @Test
    public void menuEntriesOpenTheirScreensAndBackOnHomeLeaves() {
        startHomeAsCustomer();
        // Parallel arrays: items[i] must open screens[i], so both arrays need the same length.
        // Both the cart menu entry and the cart toolbar icon lead to CartFragment.
        int[] items = {R.id.menu_categories, R.id.menu_cart, R.id.menu_promocode, R.id.menu_order_history,
                R.id.menu_account_info, R.id.menu_change_password, R.id.menu_profile_settings,
                R.id.menu_delivery_addresses, R.id.ic_cart};
        Class<?>[] screens = {CategoryListFragment.class, CartFragment.class, ApplyPromocodeFragment.class,
                OrderHistoryFragment.class, AccountInfoFragment.class, ChangePasswordFragment.class,
                ProfileSettingsFragment.class, EditDeliveryAddressFragment.class, CartFragment.class};
        for (int i = 0; i < items.length; i++) {
            // openMenu's result is compared by class, so any instance of the expected fragment
            // passes.
            assertEquals(screens[i], openMenu(items[i]).getClass());
        }
        // Login starts LoginActivity instead of showing a fragment, so the check reads the
        // component of the next started intent.
        shadowOf(home).clickMenuItem(R.id.menu_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A changed password puts home on top of the back stack; back there still leaves the app.
        openMenu(R.id.menu_change_password);
        ((EditText) view(R.id.edittext_oldPassword)).setText(CUSTOMER_PASSWORD);
        ((EditText) view(R.id.edittext_newPassword)).setText("new123");
        ((EditText) view(R.id.ediitext_confirmPassword)).setText("new123");
        view(R.id.button_submit).performClick();
        // Submitting the password form is asynchronous, so the back key is only sent once home is
        // both current and resumed.
        waitFor(() -> current() instanceof HomeFragment && current().isResumed());
        // Down and up are both dispatched so the activity sees a complete back key press.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void countDrawableDrawsOnlyANonZeroCount() {
        // Counts are set as strings. "3" is painted as its text, and "0" makes the badge paint no
        // text at all.
        CountDrawable badge = new CountDrawable(RuntimeEnvironment.getApplication());
        badge.setCount("3");
        assertEquals("3", drawnText(badge));
        badge.setCount("0");
        assertNull(drawnText(badge));
    }

    @Test
    public void parseConfigJsonReadsTheSectionNamedByMode() throws Exception {
        // parseConfigJson writes to a static field, so the old value is saved here and restored in
        // finally, keeping later tests unaffected.
        String before = UrlConstants.URL_FOR_GET_PROVIDER_ID;
        try {
            // "mode" names the section to read. With "test" the value comes from the test section
            // (99), not from live (7).
            UrlConstants.parseConfigJson("{\"mode\":\"test\",\"live\":{\"URL_FOR_GET_PROVIDER_ID\":\"7\"},"
                    + "\"test\":{\"URL_FOR_GET_PROVIDER_ID\":\"99\"}}");
            assertEquals("99", UrlConstants.URL_FOR_GET_PROVIDER_ID);
        } finally {
            UrlConstants.URL_FOR_GET_PROVIDER_ID = before;
        }
    }

    @Test
    public void imageListHasOneImageRowPerEntry() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // Two entries should produce two rows.
        list.setAdapter(new AdapterForImageList(list.getContext(), new ArrayList<>(Arrays.asList(R.drawable.ic_cart, R.drawable.ic_cart))));
        // An exact 1080 by 4000 measure and layout makes the list bind both rows, so getChildCount
        // reflects every entry.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getChildCount());
        // The second row's name view is expected to be hidden, since the rows show only images.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.list_name).getVisibility());
    }

    @Test
    public void homeRequestFailuresHideTheOverlayAndTellTheUser() {
        startHome();
        openMenu(R.id.menu_change_password);
        cutNetwork();
        // The toast count is taken as a baseline first, so only toasts raised after the network is
        // cut are counted.
        int toasts = ShadowToast.shownToastCount();
        home.getSupportFragmentManager().popBackStackImmediate();
        // The search list and the categories each report their failure.
        waitFor(() -> ShadowToast.shownToastCount() >= toasts + 2 && !shown(view(R.id.progressLayout)));
        ((HomeFragment) current()).jsonCallForGetCartCount();
        waitFor(() -> ShadowToast.shownToastCount() >= toasts + 3 && !shown(view(R.id.progressLayout)));
    }

    @Test
    public void homeClosedBeforeItsRepliesArriveIsLeftQuietly() {
        // The activity is built through a controller here, so the test can pause, stop and destroy
        // it itself.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        home = controller.get();
        waitFor(() -> current() instanceof HomeFragment && listOf(R.id.recyclerview_homeList).getAdapter() != null);
        openMenu(R.id.menu_change_password);
        // Back on home, then the app is closed before the stand-in answers home's requests.
        synchronized (server) {
            home.getSupportFragmentManager().popBackStackImmediate();
            controller.pause().stop().destroy();
        }
        // The condition only becomes true once a second has passed. This gives any late replies
        // time to arrive against the destroyed activity. The test has no assertion and passes as
        // long as nothing throws.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Puts a line in the guest cart of this device through the app's own API client. */
    static void addGuestCartLine(String productId, String unitId) {
        // The fixed app id, provider "7" and user "0" describe a guest cart for one device. The
        // line holds quantity 1 at a single price of 85.
        UpdateCartDao line = new UpdateCartDao();
        line.setAppId("device-1");
        line.setProviderId("7");
        line.setUserId("0");
        line.setProductId(productId);
        line.setUnitId(unitId);
        line.setQuantity("1");
        line.setSinglePrice("85");
        // toBlocking().first() waits for the first reply, and a code of "1" is taken as success.
        assertEquals("1", ApiUtils.getAPIService().getUpdatetempcartbyAppId(line).toBlocking().first().getCode());
    }

    static Drawable cartBadge() {
        // Reads the static menu of HomePageActivity, so a home activity must have built its menu
        // first. The cart icon must be a LayerDrawable, or the cast fails.
        LayerDrawable icon = (LayerDrawable) HomePageActivity.menu.findItem(R.id.ic_cart).getIcon();
        return icon.findDrawableByLayerId(R.id.ic_group_count);
    }

    /** The text a drawable paints, or null when it paints none. */
    static String drawnText(Drawable drawable) {
        // The canvas is backed by a 96 by 96 bitmap. ShadowCanvas records its drawText calls, and
        // only the first recorded text is returned.
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        drawable.setBounds(0, 0, 96, 96);
        drawable.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        return shadow.getTextHistoryCount() == 0 ? null : shadow.getDrawnTextEvent(0).text;
    }

    /** The row of offer images inside the banner. */
    static ViewGroup bannerImages(ViewGroup banner) {
        // Assumes the banner's first child holds a container whose first child is the row of offer
        // images.
        return (ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
    }
}
