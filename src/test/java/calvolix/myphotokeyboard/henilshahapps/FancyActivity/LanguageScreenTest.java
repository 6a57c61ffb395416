/*
 * Opens LangaugeActivity with ads on and no languages selected. The native ad container must stay
 * empty. Tapping row 3's llm view must then check its box, append Arabic.3 to the selected
 * languages and store it in the SelectedLanguages preference.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calvolix.myphotokeyboard.henilshahapps.AppActivity.MyApplication;
import calvolix.myphotokeyboard.henilshahapps.R;
import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class LanguageScreenTest {

    @Test
    public void opensWithoutAnAdAndSelectsATappedLanguage() {
        MyApplication.adsEnabled = true;
        KeyboardSettings.selectedLanguages.clear();
        LangaugeActivity activity = Robolectric.buildActivity(LangaugeActivity.class).setup().get();

        // An empty google_native frame shows that no ad view was added when the screen opened.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.google_native)).getChildCount());

        ListView list = activity.findViewById(R.id.listlang);
        // Creates the row views so getChildAt can reach them.
        shadowOf(list).populateItems();
        // Row 3 is "Arabic"; the defaults seeded on open are the three English layouts.
        list.getChildAt(3).findViewById(R.id.llm).performClick();

        assertTrue(((CheckBox) list.getChildAt(3).findViewById(R.id.langselection)).isChecked());
        // The tapped language comes after the seeded entries, so it is at position 3 of the list.
        assertEquals("Arabic.3", KeyboardSettings.selectedLanguages.get(3));
        assertTrue(activity.getSharedPreferences(KeyboardSettings.prefsName, 0)
                .getString("SelectedLanguages", "").contains("Arabic.3"));
    }
}
