package net.talrolor.ajenterprise.Login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import es.dmoral.toasty.Toasty;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Constants.UrlConstants;
import net.talrolor.ajenterprise.CountDrawable;
import net.talrolor.ajenterprise.Fragments.AccountInfoFragment;
import net.talrolor.ajenterprise.Fragments.ApplyPromocodeFragment;
import net.talrolor.ajenterprise.Fragments.CartFragment;
import net.talrolor.ajenterprise.Fragments.CategoryListFragment;
import net.talrolor.ajenterprise.Fragments.EditDeliveryAddressFragment;
import net.talrolor.ajenterprise.Fragments.HomeFragment;
import net.talrolor.ajenterprise.Fragments.OrderHistoryFragment;
import net.talrolor.ajenterprise.Fragments.ProfileSettingsFragment;
import net.talrolor.ajenterprise.Network.VolleySingleton;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;

import org.json.JSONException;

/**
 * Launcher. It loads the config file, stores the provider id, category id and this device's id,
 * then shows HomeFragment. Its options menu holds the cart icon with the count badge and opens the
 * other screens in R.id.content_frame.
 */
public class HomePageActivity extends AppCompatActivity {

    /**
     * Set when the options menu is built. Other screens read the cart icon from it.
     */
    public static Menu menu;
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_home_page);

        // Every request sends this id as AppId; it keys the cart of a guest.
        PreferenceHandler.storePreference(getApplicationContext(), Myconstants.androidId,
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        jsonCallForGetConfig();
    }

    /**
     * Loads the config file. When it cannot be loaded, the copy kept by an earlier start is used.
     */
    private void jsonCallForGetConfig() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, UrlConstants.URL_OF_COFIG_FILE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        applyConfig(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String storedConfig = PreferenceHandler.getPreferenceFromString(getApplicationContext(), UrlConstants.PREF_CONFIG_JSON);
                if (storedConfig != null) {
                    applyConfig(storedConfig);
                } else {
                    Toasty.error(getApplicationContext(), getString(R.string.home_config_error), Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Reads the urls and ids from the config, keeps the config and the ids, and shows the home
     * screen. A config that does not parse changes nothing.
     */
    private void applyConfig(String configJson) {
        try {
            UrlConstants.parseConfigJson(configJson);
        } catch (JSONException e) {
            Log.i("Provision Store", "config error: " + e.getMessage());
            Toasty.error(getApplicationContext(), getString(R.string.home_config_error), Toast.LENGTH_SHORT, true).show();
            return;
        }
        PreferenceHandler.storePreference(getApplicationContext(), UrlConstants.PREF_CONFIG_JSON, configJson);
        PreferenceHandler.storePreference(getApplicationContext(), Myconstants.providerId, UrlConstants.URL_FOR_GET_PROVIDER_ID);
        PreferenceHandler.storePreference(getApplicationContext(), Myconstants.categoryId, UrlConstants.URL_FOR_GET_CATEGORY_ID);

        // The reply can arrive after this activity was closed; a destroyed activity takes no
        // fragment.
        if (isDestroyed()) {
            return;
        }
        // Not added to the back stack: HomeFragment is the bottom screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new HomeFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        HomePageActivity.menu = menu;

        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.ic_cart).getIcon();
        Drawable drawable = icon.findDrawableByLayerId(R.id.ic_group_count);
        CountDrawable badge;
        // Reuses a CountDrawable already in the count layer, otherwise creates one.
        if (drawable instanceof CountDrawable) {
            badge = (CountDrawable) drawable;
        } else {
            badge = new CountDrawable(this);
        }
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);

        String cartCount = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.cartCount);
        if (cartCount != null) {
            badge.setCount(cartCount);
        }
        HomeFragment.badge = badge;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.ic_cart || itemId == R.id.menu_cart) {
            openFragment(new CartFragment());
        } else if (itemId == R.id.menu_categories) {
            openFragment(new CategoryListFragment());
        } else if (itemId == R.id.menu_promocode) {
            openFragment(new ApplyPromocodeFragment());
        } else if (itemId == R.id.menu_order_history) {
            openFragment(new OrderHistoryFragment());
        } else if (itemId == R.id.menu_account_info) {
            openFragment(new AccountInfoFragment());
        } else if (itemId == R.id.menu_change_password) {
            openFragment(new ChangePasswordFragment());
        } else if (itemId == R.id.menu_profile_settings) {
            openFragment(new ProfileSettingsFragment());
        } else if (itemId == R.id.menu_delivery_addresses) {
            openFragment(new EditDeliveryAddressFragment());
        } else if (itemId == R.id.menu_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows the fragment in R.id.content_frame; back returns to the screen before it.
     */
    private void openFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
