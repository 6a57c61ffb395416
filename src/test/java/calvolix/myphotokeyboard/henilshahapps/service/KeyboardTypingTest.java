package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;

import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.keypadView.KeypadKeyboardView;
import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {

    @Test
    public void lettersShiftDeleteAndEnterReachTheEditor() {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, EditorInfo.IME_ACTION_SEND);
        h.type("hi ");
        h.ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        h.type("yo");
        assertEquals("Hi Yo", h.text());
        h.ime.onKey(Keyboard.KEYCODE_DELETE, null);
        h.ime.onKey(Keyboard.KEYCODE_DONE, null);
        assertEquals("Hi Y", h.text());
        assertEquals(Arrays.asList(EditorInfo.IME_ACTION_SEND), h.actions);
    }

    @Test
    public void aLongPressPopupCommitsItsCharacter() throws Exception {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        KeypadKeyboardView view = h.ime.keyboardView;
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 480, view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(480, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        Method longPress = KeypadKeyboardView.class.getDeclaredMethod("onLongPress", Keyboard.Key.class);
        longPress.setAccessible(true);
        longPress.invoke(view, view.getKeyboard().getKeys().get(2));
        // "e" offers its hint "3" and then è é ê ë ē
        KeyboardSettings.previewPopup.getContentView().findViewById(R.id.buttonc).performClick();
        assertEquals("é", h.text());
    }
}
