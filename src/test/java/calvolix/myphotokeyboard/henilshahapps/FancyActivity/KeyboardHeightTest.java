/*
 * With both stored heights at -1, opening keyboardSettingActivity must set the portrait height to
 * a third of the screen height and the landscape height to half the screen width. For example, a
 * 1080x1920 screen gives 1920 / 3 = 640 and 1080 / 2 = 540 under integer division.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHeightTest {

    @Test
    public void theFirstOpeningGivesTheKeyboardItsDefaultHeights() {
        KeyboardSettings.keyboardHeight = KeyboardSettings.landKeyboardHeight = -1;
        keyboardSettingActivity settings = Robolectric.buildActivity(keyboardSettingActivity.class).setup().get();
        DisplayMetrics screen = settings.getResources().getDisplayMetrics();
        // The heights are captured before the reset, so the reset runs even if an assertion below
        // fails.
        int portrait = KeyboardSettings.keyboardHeight, landscape = KeyboardSettings.landKeyboardHeight;
        // Later keyboards in this run start from the heights in their layouts
        KeyboardSettings.keyboardHeight = KeyboardSettings.landKeyboardHeight = -1;
        assertEquals(screen.heightPixels / 3, portrait);
        assertEquals(screen.widthPixels / 2, landscape);
    }
}
