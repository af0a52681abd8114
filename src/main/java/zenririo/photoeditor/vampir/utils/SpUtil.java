/*
 * Wraps the private SharedPreferences file PREF_NAME, opened through the AppController instance.
 * getInstance builds a new wrapper on each call, all reading the same file. Writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package zenririo.photoeditor.vampir.utils;

import android.content.Context;
import android.content.SharedPreferences;

import zenririo.photoeditor.vampir.MitUtils.AdsGridServiceUtils.AppController;

/**
 * The app's preferences, the same ones that SettingsActivity writes.
 */
public class SpUtil {

    public static final String PREF_NAME = "zenririo.photoeditor.vampir_preferences";
    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs AppController.getInstance() to already return a context.
     */
    public static SpUtil getInstance() {
        return new SpUtil(AppController.getInstance());
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
