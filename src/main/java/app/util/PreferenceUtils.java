package app.util;

import android.content.Context;

import keyboard.KeyboardSettings;

public class PreferenceUtils {

    /** Stores value under key in the preferences file KeyboardSettings.prefsName. */
    public static void saveInt(Context context, int value, String key) {
        context.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
