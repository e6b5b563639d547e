package net.talrolor.ajenterprise;

import static org.junit.Assert.assertEquals;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;

import org.junit.Test;

public class StartTest extends ShopTestBase {

    @Test
    public void launcherLoadsConfigAndShowsCategories() {
        startHome();
        assertEquals("7", PreferenceHandler.getPreferenceFromString(home, Myconstants.providerId));
        assertEquals("device-1", PreferenceHandler.getPreferenceFromString(home, Myconstants.androidId));
        assertEquals("Groceries", text(row(R.id.recyclerview_homeList, 0), R.id.list_name));
    }
}
