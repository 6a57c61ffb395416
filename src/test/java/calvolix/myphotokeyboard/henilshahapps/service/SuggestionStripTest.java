package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class SuggestionStripTest {

    @Test
    public void aTappedSuggestionReplacesTheWord() throws Exception {
        KeyboardSettings.dictionaryWords.clear();
        KeyboardSettings.dictionaryWords.addAll(Arrays.asList("hello", "help", "world"));
        final ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        h.type("wor");
        ImeHarness.idleUntil(() -> h.ime.suggestions.getChildCount() > 0);
        assertEquals(1, h.ime.suggestions.getChildCount());
        h.ime.suggestions.getChildAt(0).performClick();
        assertEquals("world ", h.text());
    }

    @Test
    public void aSwipeOffersTheWordsItsLettersSpell() {
        KeyboardSettings.dictionaryWords.clear();
        KeyboardSettings.dictionaryWords.addAll(Arrays.asList("hello", "help", "halo", "hero"));
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        // What the view leaves after a swipe over h-e-r-t-y-u-i-l-o, whose last key is then released
        KeyboardSettings.currentQuery = "hertyuilo";
        KeyboardSettings.fontChanged = true;
        h.type("o");
        assertEquals(2, h.ime.suggestions.getChildCount());
        h.ime.suggestions.getChildAt(1).performClick();
        assertEquals("hero ", h.text());
    }
}
