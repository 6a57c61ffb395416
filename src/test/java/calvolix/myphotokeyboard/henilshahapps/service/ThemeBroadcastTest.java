/*
 * Checks that applying a theme pack reaches the keyboard whether or not it is running. The test
 * builds a pack of PNGs on disk with png. It applies the pack on ApplyThemeActivity while no
 * keyboard instance exists, then checks the stored background. A newly started keyboard is
 * expected to take its text colour and background from the pack. A theme-changed broadcast then
 * recolours the open keyboard.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.ApplyThemeActivity;
import calvolix.myphotokeyboard.henilshahapps.R;
import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeBroadcastTest {

    /** Writes a solid PNG of the size and colour, making its folders. */
    public static void png(File file, int width, int height, int color) throws Exception {
        // Creates folders such as themethumb and theme0 inside the pack before writing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills every pixel with the colour; 0 is fully transparent.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aPackAppliedWithTheKeyboardClosedIsWhatItNextDraws() throws Exception {
        // Clearing the static instance stands for no running keyboard, so the applied theme can
        // reach the keyboard only through what it saved.
        SimpleGreenIME.instance = null; // no keyboard is running
        Context app = RuntimeEnvironment.getApplication();
        // Loads the stored settings, including the themes folder path the pack is built under.
        KeyboardSettings.loadPreferences(app);
        File pack = new File(KeyboardSettings.themesDirPath, "rose");
        png(new File(pack, "rose.png"), 6, 3, 0xFFFF0000);
        png(new File(pack, "themethumb/rose1.png"), 4, 4, 0xFFFF0000);
        // The colour of theme0/colorcode.png is the text colour the keyboard is expected to take
        // up.
        png(new File(pack, "theme0/colorcode.png"), 40, 20, 0xFF123456);
        // The pack is named by the path of its main image.
        Intent open = new Intent(app, ApplyThemeActivity.class).putExtra("packName", new File(pack, "rose.png").getAbsolutePath());
        Robolectric.buildActivity(ApplyThemeActivity.class, open).setup().get().findViewById(R.id.ApplyTheme).performClick();
        // Runs work the apply button posted to the main looper before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle();

        String image = new File(pack, "rose.png").getAbsolutePath();
        assertEquals(image, app.getSharedPreferences(KeyboardSettings.prefsName, 0).getString("landscapeBackground", ""));
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        // A keyboard started after the apply reads the text colour from the pack.
        assertEquals(0xFF123456, (int) ImeHarness.field(h.ime.keyboardView, "textColor"));
        // Width 6 identifies rose.png as the background, since the other images are 4 and 40 wide.
        assertEquals(6, ((BitmapDrawable) h.ime.inputView.getBackground()).getBitmap().getWidth());

        // An open keyboard takes the next pack at once
        h.ime.sendBroadcast(new Intent("KEYBOARD_THEME_CHANGED").putExtra("textColorCode", 0xFF654321));
        // The receiver runs on the main looper, so idling delivers the broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF654321, (int) ImeHarness.field(h.ime.keyboardView, "textColor"));
    }
}
