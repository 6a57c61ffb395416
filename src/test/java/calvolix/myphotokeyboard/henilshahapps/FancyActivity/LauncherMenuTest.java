/*
 * Starts StartActivity and checks that the first thing it launches is StartBootKeypadActivity. It
 * then clicks five menu buttons in turn and checks that each started intent names the screen class
 * at the same index. Each screen is built from its intent to prove it opens. For
 * keyboardSettingActivity, it also presses back and expects StartActivity to be started.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.online.ListThemeActivityGreen;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import calvolix.myphotokeyboard.henilshahapps.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest {

    @Test
    public void startsTheBootStepAndEachButtonOpensItsScreen() {
        // Registers Picasso's provider so Picasso has a context in screens that load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A device always has a default keyboard, which the setup screen reads.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.keyboard/.Ime");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);
        // getNextStartedActivity takes the pending intent, so the boot step is consumed before the
        // loop reads the button starts.
        assertEquals(StartBootKeypadActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        int[] buttons = {R.id.btnSetup, R.id.btnThemes, R.id.btnLanguages, R.id.btnSettings, R.id.btnDictionaries};
        // Screens must stay index-aligned with buttons, for example R.id.btnThemes with
        // ListThemeActivityGreen.
        Class<?>[] screens = {KeyboardSetupActivity.class, ListThemeActivityGreen.class, LangaugeActivity.class,
                keyboardSettingActivity.class, DictionaryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The screen is built from the intent itself, so its extras reach the screen as a real
            // start would deliver them.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get();
            if (screen instanceof keyboardSettingActivity) {
                // Opened with backflg, its back leads to the launcher.
                screen.onBackPressed();
                // The screen's own shadow is read, because the settings screen, not the launcher,
                // starts the launcher here.
                assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
