package net.talrolor.ajenterprise.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the private SharedPreferences file "ajenterprise", under the keys in
 * Myconstants.
 */
public class PreferenceHandler {
    private static final String PREFERENCE_NAME = "ajenterprise";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key; callers take a null user id to mean
     * nobody is logged in.
     */
    public static String getPreferenceFromString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void storePreference(Context context, String key, String value) {
        // apply() changes the in-memory copy at once, so a read right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Removes only the given key (used on sales logout).
     */
    public static void clearPreferenceData(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Removes only the given key (used to drop the cart count once the cart is cleared).
     */
    public static void clearPreferenceParticularData(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
