/*
 * Drives the input method through ImeHarness under Robolectric. The first test checks that typed
 * letters, shift, delete and done reach the editor. The second checks that a held key inserts only
 * the character picked from its popup, while a short tap still inserts the key's own letter.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import calvolix.myphotokeyboard.henilshahapps.R;
import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {

    @Test
    public void lettersShiftDeleteAndEnterReachTheEditor() {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, EditorInfo.IME_ACTION_SEND);
        h.type("hi ");
        // The expected "Hi Yo" needs the sentence-start flag to capitalise the h and this shift to
        // capitalise only the following y, not the o after it.
        h.ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        h.type("yo");
        assertEquals("Hi Yo", h.text());
        h.ime.onKey(Keyboard.KEYCODE_DELETE, null);
        // Done inserts no text; it reports the field's action, which is why the list holds SEND
        // exactly once.
        h.ime.onKey(Keyboard.KEYCODE_DONE, null);
        assertEquals("Hi Y", h.text());
        assertEquals(Arrays.asList(EditorInfo.IME_ACTION_SEND), h.actions);
    }

    @Test
    public void eachLongPressTypesOnlyThePopupCharacterAndATapItsKey() {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        // Key index 2 is the "e" key, as the popup comment below states.
        Keyboard.Key e = h.showKeys().getKeyboard().getKeys().get(2);
        for (int i = 0; i < 2; i++) {
            h.touch(MotionEvent.ACTION_DOWN, e, 0);
            // Advancing the paused main looper by a second lets the long-press timer fire before
            // the finger lifts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            h.touch(MotionEvent.ACTION_UP, e, 1000);
            // "e" offers its hint "3" and then è é ê ë ē
            KeyboardSettings.previewPopup.getContentView().findViewById(R.id.buttonc).performClick();
            // Runs the work posted by the click, so the next press starts from a settled state.
            shadowOf(Looper.getMainLooper()).idle();
        }
        h.touch(MotionEvent.ACTION_DOWN, e, 0);
        h.touch(MotionEvent.ACTION_UP, e, 50);
        // The two long presses each add é, which shows buttonc is the popup's é; the quick 50 ms
        // tap adds the plain e.
        assertEquals("éée", h.text());
    }
}
