/*
 * Builds a SimpleGreenIME service, creates its input view and starts input on a
 * BaseInputConnection with the given inputType and imeOptions. The connection records editor
 * actions instead of performing them. Tests then type through onKey, read the editor text back,
 * show and draw the key view in an activity window, and send touches at key centres. They can also
 * idle the main looper until a condition holds and read private fields by reflection. The
 * constructor first resets shared KeyboardSettings, KeyLabelMap and SimpleGreenIME statics, so
 * each harness starts from the same defaults whatever earlier tests changed.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import calvolix.myphotokeyboard.henilshahapps.keypadView.KeypadKeyboardView;
import keyboard.KeyboardSettings;
import labels.KeyLabelMap;

/** Starts the keyboard as the system does, on an editor whose text and actions can be read back. */
class ImeHarness {
    final SimpleGreenIME ime;
    final BaseInputConnection editor;
    /**
     * Action codes in the order performEditorAction received them, such as
     * EditorInfo.IME_ACTION_SEARCH.
     */
    final List<Integer> actions = new ArrayList<Integer>();

    ImeHarness(int inputType, int imeOptions) {
        // Statics outlive a test; start each keyboard from the defaults
        KeyboardSettings.textColorCode = 0xFFFFFFFF;
        KeyboardSettings.fontStyle = KeyboardSettings.currentLanguage = KeyboardSettings.selectedLangIndex = 0;
        KeyboardSettings.selectedFancyFont = 0;
        KeyboardSettings.wordsLoaded = KeyboardSettings.fontChanged = SimpleGreenIME.mappedLabelsOn = false;
        // An empty map means no fancy alphabet is selected, so letters are typed plain.
        KeyLabelMap.keyLabels.clear();
        // Clears these fields so nothing an earlier service created is left in them.
        KeyboardSettings.suggestionPopup = KeyboardSettings.previewPopup = null;
        KeyboardSettings.candidateView = null;
        ime = Robolectric.buildService(SimpleGreenIME.class).create().get();
        // The input view is created before input starts, in the order the system uses.
        ime.onCreateInputView();
        // With fullEditor true, the connection keeps its own Editable, which text() reads back.
        editor = new BaseInputConnection(new View(ime), true) {
            @Override
            public boolean performEditorAction(int action) {
                actions.add(action);
                return true;
            }
        };
        EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        info.imeOptions = imeOptions;
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(editor, info);
        ime.onStartInputView(info, false);
    }

    String text() {
        return editor.getEditable().toString();
    }

    void type(String keys) {
        for (char c : keys.toCharArray())
            ime.onKey(c, new int[]{c});
    }

    /** Shows the keyboard in a window, as the system does, and draws it once. */
    KeypadKeyboardView showKeys() {
        // Attaching the view to an activity window and idling gives it a laid-out size.
        // createBitmap needs a non-zero width and height.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(ime.inputView);
        shadowOf(Looper.getMainLooper()).idle();
        KeypadKeyboardView view = ime.keyboardView;
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** A finger at the middle of the key, at the time in ms since the touch began. */
    void touch(int action, Keyboard.Key key, long time) {
        KeypadKeyboardView view = ime.keyboardView;
        // Key positions are relative to the keyboard, so the view's padding is added. A key at x=0
        // with width 100 and left padding 10 is touched at x=60, with down time 0 and event time
        // time.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action,
                view.getPaddingLeft() + key.x + key.width / 2f, view.getPaddingTop() + key.y + key.height / 2f, 0));
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 10 ms, about two seconds. It does not assert; the caller
        // checks the condition afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so inherited fields are not
        // found. A wrong T fails at the caller's assignment because of the unchecked cast.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
