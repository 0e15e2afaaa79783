/*
 * Reads and writes string and int values in one cached default SharedPreferences, and strips
 * disallowed characters from strings.
 */
package d;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, and the cleaning of device strings.
 */
public class PrefUtil {
    /**
     * This is public so tests can set it to null and force a fresh lookup against a new context.
     */
    public static SharedPreferences preferences;

    private static SharedPreferences get(Context context) {
        // Only the first call's context is used; later contexts are ignored while the cache is
        // set.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static void setValue(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    /**
     * Keeps letters, digits, '.', '_' and '-'; null gives "".
     */
    public static String sanitize(String s) {
        // For example, "a b/c.d" becomes "abc.d": the space and slash are removed and the dot is
        // kept.
        return s == null ? "" : s.replaceAll("[^\\p{L}\\p{N}._-]", "");
    }
}
