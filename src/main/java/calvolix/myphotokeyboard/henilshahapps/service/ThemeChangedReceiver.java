package calvolix.myphotokeyboard.henilshahapps.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import keyboard.KeyboardSettings;

/**
 * Takes the KEYBOARD_THEME_CHANGED broadcast that ApplyThemeActivity sends for a downloaded theme
 * pack, whether or not the keyboard is open, and has a running keyboard show it.
 */
public class ThemeChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The pack's image replaces the background of each orientation without a photo
        if (!KeyboardSettings.photoSet)
            KeyboardSettings.applyPortraitThemeBackground(context);
        if (!KeyboardSettings.landscapePhotoSet)
            KeyboardSettings.applyLandscapeThemeBackground(context);
        KeyboardSettings.textColorCode = intent.getIntExtra("textColorCode", KeyboardSettings.textColorCode);
        context.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit()
                .putInt("textColorCode", KeyboardSettings.textColorCode).commit();
        if (SimpleGreenIME.instance != null)
            SimpleGreenIME.instance.applyTheme();
    }
}
