package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app, kept in its SharedPreferences.
 */
public class PrefsManager {

    public final SharedPreferences prefs;

    public PrefsManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance(Context context) {
        return new PrefsManager(context);
    }

    /**
     * Returns "" when the key is unset.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
