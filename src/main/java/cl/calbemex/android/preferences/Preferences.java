/*
 * Reads and writes typed values in one private SharedPreferences file. getInstance stores the file
 * name in a static field, and every static accessor reads that field through preferences(context).
 * A call with a new name therefore redirects all later reads and writes, including those made
 * after an earlier getInstance. Each save or delete goes through apply(), which updates the
 * in-memory copy at once and writes to disk in the background.
 */
package cl.calbemex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences file. getInstance selects the file that every
 * method reads and writes; the app only ever uses "ixdebexPreferences".
 */
public final class Preferences {

    private static Preferences instance;
    /**
     * Static, so all callers share it; it keeps this default until getInstance is first called.
     */
    private static String fileName = "ixdebexPreferences";

    private Preferences() {
    }

    public static synchronized Preferences getInstance(String preferencesName) {
        // Overwritten on every call, even when the instance already exists, so the last name
        // passed wins.
        fileName = preferencesName;
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /**
     * The file is looked up on every call rather than held, so a change of fileName takes effect
     * on the next access.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as "", never null, so callers can test isEmpty() directly.
     */
    public static String getPreferenceString(Context context, String key) {
        return getPreferenceString(context, key, "");
    }

    public static String getPreferenceString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void savePreferenceString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPreferenceBoolean(Context context, String key) {
        return getPreferenceBoolean(context, key, false);
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void savePreferenceBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * An absent key yields defaultValue; a key stored with a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static long getPreferenceLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static void savePreferenceLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static int getPreferenceInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void savePreferenceInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void deletePreference(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
