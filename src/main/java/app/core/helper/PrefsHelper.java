/*
 * Opens the private SharedPreferences named after the package once and keeps a single Editor on
 * them, for callers to write through and commit.
 */
package app.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences and one Editor over them.
 */
public class PrefsHelper {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
