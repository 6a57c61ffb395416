/*
 * Checks that opening StartBootKeypadActivity loads the dictionary of the selected language into
 * the static word list. The test writes a small English word file and saves a selection holding an
 * English variant. It runs AsyncTask work inline, then expects the words once each, in file order.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.StartBootKeypadActivity;

import keyboard.KeyboardSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DictionaryLoadTest {

    @Test
    public void startLoadsSelectedLanguagesDictionary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The word file is placed under the app's files folder in dictionaries.
        File dir = new File(app.getFilesDir(), "dictionaries");
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, "English.txt"));
        // hello appears twice, which tests that repeats are dropped.
        writer.write("hello\nworld\nhello\n");
        writer.close();
        KeyboardSettings.selectedLanguages.clear();
        // A variant layout, whose words are expected to come from English.txt.
        KeyboardSettings.selectedLanguages.add("English(QWERTZ).2");
        // Saved so the activity reads this selection from storage, not only from the static list.
        KeyboardSettings.saveSelectedLanguages(app);
        KeyboardSettings.selectedLangIndex = 0;
        KeyboardSettings.dictionaryWords.clear();
        // Makes AsyncTask work run on the calling thread, so loading finishes within the setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Robolectric.buildActivity(StartBootKeypadActivity.class).setup();
        // Runs results posted back to the main looper, such as the task's completion step.
        shadowOf(app.getMainLooper()).idle();

        // The repeated hello is kept once, and the file's order is kept.
        assertEquals(Arrays.asList("hello", "world"), KeyboardSettings.dictionaryWords);
    }
}
