/*
 * Checks language handling through the real language screen and the input method. chooseLanguages
 * resets the static selection and ticks rows as a user would. The first test types one letter from
 * each chosen script and moves on with the next-language key. The second loads every listed
 * language in turn and checks the key count against the view's private layout checks. It also
 * checks that the bottom row keeps the same five key codes.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.LangaugeActivity;
import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.keypadView.KeypadKeyboardView;
import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class LanguageKeyboardsTest {

    /**
     * Ticks the given adapter positions in order on a fresh language screen and returns its list;
     * with no positions it only clears the selection and opens the screen.
     */
    static ListView chooseLanguages(int... positions) {
        // The selection is static and shared across tests, so it is emptied before the screen
        // builds its rows.
        KeyboardSettings.selectedLanguages.clear();
        ListView list = Robolectric.buildActivity(LangaugeActivity.class).setup().get().findViewById(R.id.listlang);
        for (int p : positions)
            list.getAdapter().getView(p, null, list).findViewById(R.id.llm).performClick();
        return list;
    }

    @Test
    public void eachChosenScriptIsTypedAfterSwitchingToIt() {
        // Russian, Arabic and Hindi are added, then the three seeded English rows are unticked
        chooseLanguages(31, 3, 17, 0, 1, 2);
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        // Hindi, the last one chosen, comes first; the language key goes on to Russian and Arabic
        for (String letter : new String[]{"क", "ж", "ش"}) {
            // Scans the current keyboard for a key labelled with the letter and sends its codes,
            // as a tap would.
            for (Keyboard.Key key : h.ime.keyboardView.getKeyboard().getKeys())
                if (letter.equals(String.valueOf(key.label)))
                    h.ime.onKey(key.codes[0], key.codes);
            // Switching after each letter makes the next letter come from the next chosen
            // language.
            h.ime.onKey(SimpleGreenIME.KEY_NEXT_LANGUAGE, null);
        }
        assertEquals("कжش", h.text());
    }

    @Test
    public void everyListedLanguageLoadsAKeyboardShapedForTheView() throws Exception {
        // Only the number of listed languages is needed here, so no rows are ticked.
        int count = chooseLanguages().getAdapter().getCount();
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        // Both checks are private methods of the view, reached by reflection.
        Method letterLayout = KeypadKeyboardView.class.getDeclaredMethod("isLetterLayout");
        Method popupLayout = KeypadKeyboardView.class.getDeclaredMethod("usesPopupLayout");
        letterLayout.setAccessible(true);
        popupLayout.setAccessible(true);
        for (int i = 0; i < count; i++) {
            // Setting the index directly and reloading skips the selection and loads every listed
            // layout.
            KeyboardSettings.currentLanguage = i;
            h.ime.reloadLanguage();
            List<Keyboard.Key> keys = h.ime.keyboardView.getKeyboard().getKeys();
            // Hints and long-press menus expect 33 keys; popup menus open only on other sizes
            if ((Boolean) letterLayout.invoke(h.ime.keyboardView))
                assertEquals("language " + i, 33, keys.size());
            else if ((Boolean) popupLayout.invoke(h.ime.keyboardView))
                assertNotEquals("language " + i, 33, keys.size());
            // Takes the codes of the last five keys, which are expected to be the same in every
            // layout.
            int[] bottom = new int[5];
            for (int k = 0; k < 5; k++)
                bottom[k] = keys.get(keys.size() - 5 + k).codes[0];
            // 32 is the space character and -4 equals Keyboard.KEYCODE_DONE; the other three codes
            // are compared as they stand.
            assertEquals("language " + i, "[-2251, -2253, 32, -2255, -4]", Arrays.toString(bottom));
        }
    }
}
