/*
 * Picks a font style in keyboardSettingActivity's list and then builds a new keyboard through
 * ImeHarness. The keyboard must report style 2 and have a typeface loaded for its keys.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.InputType;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.keyboardSettingActivity;
import calvolix.myphotokeyboard.henilshahapps.R;
import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class FontStyleListTest {

    @Test
    public void theFontChosenInTheSettingsIsTheOneTheKeyboardLoads() throws Exception {
        keyboardSettingActivity settings = Robolectric.buildActivity(keyboardSettingActivity.class).setup().get();
        // The font rows are taken to be the last fontPaths.length children of checkBox1's parent.
        // With 10 children and 4 paths, the index is 10 - 4 + 2 = 8, the third font row.
        LinearLayout list = (LinearLayout) settings.findViewById(R.id.checkBox1).getParent();
        list.getChildAt(list.getChildCount() - KeyboardSettings.fontPaths.length + 2).performClick();
        // A new keyboard starts from the stored choice, not from what the screen left in memory
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        // ImeHarness sets fontStyle to 0 before creating the service, so reading 2 shows the
        // keyboard reloaded the stored choice.
        assertEquals(2, KeyboardSettings.fontStyle);
        assertNotNull(ImeHarness.field(h.ime.keyboardView, "keyTypeface"));
    }
}
