package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.Spinner;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Fragments.HomeFragment;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;

import org.junit.Test;

public class StartTest extends ShopTestBase {

    @Test
    public void launcherLoadsConfigAndShowsCategoriesSearchOffersAndCartCount() {
        HomeTest.addGuestCartLine("1003", "1");
        startHome();
        assertEquals("7", PreferenceHandler.getPreferenceFromString(home, Myconstants.providerId));
        assertEquals("11", PreferenceHandler.getPreferenceFromString(home, Myconstants.categoryId));
        assertEquals("device-1", PreferenceHandler.getPreferenceFromString(home, Myconstants.androidId));
        assertEquals(4, listOf(R.id.recyclerview_homeList).getAdapter().getItemCount());
        assertEquals("Groceries", text(row(R.id.recyclerview_homeList, 0), R.id.list_name));

        Spinner search = view(R.id.searchableSpinner);
        // startHome waits only for the category list, so the search spinner's adapter may still be
        // unset here.
        waitFor(() -> search.getAdapter() != null);
        // The prompt sits at position 0 and product names follow from position 1.
        assertEquals(8, search.getAdapter().getCount());
        assertEquals("Search Product", search.getAdapter().getItem(0));
        assertEquals("Basmati Rice", search.getAdapter().getItem(1));

        // The badge on the cart icon shows the stand-in's count for this device's guest cart.
        waitFor(() -> "1".equals(PreferenceHandler.getPreferenceFromString(home, Myconstants.cartCount)));
        // The fragment's static badge must be the very view drawn on the cart icon, so that later
        // count updates reach what the user sees.
        assertSame(HomeFragment.badge, HomeTest.cartBadge());
        assertEquals("1", HomeTest.drawnText(HomeTest.cartBadge()));

        // Banner images may be added after the other checks pass, so their count is waited for,
        // not read at once.
        waitFor(() -> count(HomeTest.bannerImages(view(R.id.banner))) == 2);
    }
}
