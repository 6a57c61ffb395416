/*
 * Opens keyboardSettingActivity, taps the text colour view and drives the picker dialog twice.
 * Pressing OK with no choice must keep green. Choosing the swatch described as #FFFF0000 and
 * pressing OK must then set red, both in KeyboardSettings.textColorCode and in the textColorCode
 * preference. The main looper is idled after each OK so posted work is done before the checks.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import calvolix.myphotokeyboard.henilshahapps.R;
import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class KeyTextColourPickerTest {

    @Test
    public void colourPickedForTheTextViewBecomesTheKeyTextColour() {
        KeyboardSettings.textColorCode = Color.GREEN;
        keyboardSettingActivity activity =
                Robolectric.buildActivity(keyboardSettingActivity.class).setup().get();
        // The picker opens on the stored colour, so OK without a choice keeps it
        activity.findViewById(R.id.textColorview).performClick();
        // The latest dialog is the picker that the click just above opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, KeyboardSettings.textColorCode);

        activity.findViewById(R.id.textColorview).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> red = new ArrayList<>();
        // Swatches carry no text, so they are found through their content description with
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION.
        dialog.getWindow().getDecorView()
                .findViewsWithText(red, "#FFFF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        red.get(0).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.RED, KeyboardSettings.textColorCode);
        // The preference defaults to 0 here, so a missing key fails instead of matching.
        assertEquals(Color.RED, activity.getSharedPreferences(KeyboardSettings.prefsName, 0)
                .getInt("textColorCode", 0));
    }
}
