/*
 * Opens KeyboardSetupActivity while another keyboard is the default, taps the enable button and
 * runs its reminderTask by hand. While no enabled input method comes from this app's package, run
 * must start nothing. Once the shadow InputMethodManager lists an InputMethodInfo with this
 * package, run must start KeyboardSetupActivity.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;

import keyboard.KeyboardSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SetupReminderTest {

    @Test
    public void reminderBringsSetupBackOnceEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        // The default keyboard belongs to another package, so the setup screen does not treat this
        // keyboard as the default.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other/.Ime");
        KeyboardSetupActivity screen = Robolectric.buildActivity(KeyboardSetupActivity.class).setup().get();
        screen.findViewById(R.id.btnEnableKeyboard).performClick();
        // The test runs the scheduled reminder itself.
        KeyboardSettings.reminderTimer.cancel();
        shadowOf(app).getNextStartedActivity(); // the system's input-method settings

        // At this point the enabled list holds nothing from this package.
        screen.reminderTask.run();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A single enabled entry from the app's own package, with SimpleGreenIME as its service
        // class.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), SimpleGreenIME.class.getName(), "Keyboard", null)));
        screen.reminderTask.run();

        // Starts are read from the application's shadow, since the reminder starts the screen
        // through the application context.
        assertEquals(new ComponentName(app, KeyboardSetupActivity.class),
                shadowOf(app).getNextStartedActivity().getComponent());
    }
}
