/*
 * Checks the suggestion strip that shows dictionary words for the text typed so far. Both tests
 * seed the static dictionary first. One types a prefix and taps the single match. The other swipes
 * along the top row and taps the word the swipe yields. A tapped suggestion is expected to replace
 * the partial word and add a space.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class SuggestionStripTest {

    @Test
    public void aTappedSuggestionReplacesTheWord() throws Exception {
        // The dictionary is static and shared, so it is replaced outright to fix which words can
        // match.
        KeyboardSettings.dictionaryWords.clear();
        KeyboardSettings.dictionaryWords.addAll(Arrays.asList("hello", "help", "world"));
        final ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        h.type("wor");
        // Suggestions arrive asynchronously, so the test idles until the strip has children.
        ImeHarness.idleUntil(() -> h.ime.suggestions.getChildCount() > 0);
        // Of hello, help and world, only world starts with "wor".
        assertEquals(1, h.ime.suggestions.getChildCount());
        h.ime.suggestions.getChildAt(0).performClick();
        // "wor" is replaced by the whole word, followed by a space.
        assertEquals("world ", h.text());
    }

    @Test
    public void aSwipeOffersTheWordsItsLettersSpell() throws Exception {
        KeyboardSettings.dictionaryWords.clear();
        KeyboardSettings.dictionaryWords.addAll(Arrays.asList("quip", "quit", "help"));
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        List<Keyboard.Key> keys = h.showKeys().getKeyboard().getKeys();
        // Along the top row from q to p, too slowly to be a fling
        h.touch(MotionEvent.ACTION_DOWN, keys.get(0), 0);
        // Moves across keys 0 to 9 at 50, 150 and so on up to 950 ms, visiting each top-row key
        // once.
        for (int i = 0; i < 10; i++)
            h.touch(MotionEvent.ACTION_MOVE, keys.get(i), 100 * i + 50);
        // The view's private buffer records every key the finger crossed, read by reflection.
        assertEquals("qwertyuiop", ImeHarness.field(h.ime.keyboardView, "typedBuffer"));
        h.touch(MotionEvent.ACTION_UP, keys.get(9), 1000);
        // Only quip is expected of the three words; help needs h and l, which the top-row path
        // never crosses.
        assertEquals(1, h.ime.suggestions.getChildCount());
        h.ime.suggestions.getChildAt(0).performClick();
        assertEquals("quip ", h.text());
    }
}
