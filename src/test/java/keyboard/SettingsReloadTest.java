/*
 * Checks that settings changed on their screens are saved and come back when KeyboardSettings
 * reloads from storage. Each test changes a setting through the UI, then overwrites the matching
 * static value and reloads it. Only the saved value can then make the assertion pass.
 * backToEnglish resets the language statics after each test, since they are shared.
 */
package keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.ListView;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.LangaugeActivity;
import calvolix.myphotokeyboard.henilshahapps.FancyActivity.keyboardSettingActivity;
import calvolix.myphotokeyboard.henilshahapps.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsReloadTest {

    /**
     * The Robolectric application, whose stored preferences loadPreferences reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingScreenChoiceComesBack() {
        keyboardSettingActivity screen = Robolectric.buildActivity(keyboardSettingActivity.class).setup().get();
        CheckBox caps = screen.findViewById(R.id.checkBox1);
        // The value the click below will set, the opposite of the box's current state.
        boolean chosen = !caps.isChecked();

        caps.performClick();
        // Setting the static value to the opposite means only the saved value can restore it.
        KeyboardSettings.capsEnabled = !chosen;
        KeyboardSettings.loadPreferences(app);

        assertEquals(chosen, KeyboardSettings.capsEnabled);
    }

    @Test
    public void chosenLanguagesSurviveReload() {
        KeyboardSettings.selectedLanguages.clear();
        LangaugeActivity screen = Robolectric.buildActivity(LangaugeActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listlang);
        // Ticks row 3, which the expected list shows is Arabic.
        list.getAdapter().getView(3, null, list).findViewById(R.id.llm).performClick();
        // Runs any saving the click posted to the main looper.
        shadowOf(app.getMainLooper()).idle();

        // Wiping the in-memory state means the asserted values must come from storage.
        KeyboardSettings.selectedLanguages.clear();
        KeyboardSettings.currentLanguage = 0;
        KeyboardSettings.loadPreferences(app);

        // The three seeded English layouts stay, and Arabic is added after them; each entry is a
        // name followed by its list index.
        assertEquals(Arrays.asList("English.0", "English(AZERTY).1", "English(QWERTZ).2", "Arabic.3"),
                KeyboardSettings.selectedLanguages);
        // 3 is both Arabic's list index and its place in the selection.
        assertEquals(3, KeyboardSettings.currentLanguage);
    }

    /**
     * The language statics outlive a test, so they are reset for whatever runs next.
     */
    @After
    public void backToEnglish() {
        KeyboardSettings.currentLanguage = 0;
        KeyboardSettings.selectedLangIndex = 0;
    }
}
