package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeBroadcastTest {

    @Test
    public void theThemeBroadcastColoursTheKeyText() throws Exception {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        h.ime.sendBroadcast(new Intent("KEYBOARD_THEME_CHANGED").putExtra("textColorCode", 0xFF123456));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF123456, (int) ImeHarness.field(h.ime.keyboardView, "textColor"));
    }
}
