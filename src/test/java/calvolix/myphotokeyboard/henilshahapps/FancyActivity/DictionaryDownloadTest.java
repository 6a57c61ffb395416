/*
 * Drives DictionaryActivity's list against a local HTTP server that DictionaryServer starts over
 * the stubs/dictionaries folder. Setup makes French.11 the only selected language, empties the
 * in-memory word list and creates the row views. tap finds an item by name and clicks the llm view
 * of the row at the same index. One test downloads French and waits until its words reach
 * KeyboardSettings.dictionaryWords. The other points baseUrl at a port nothing listens on and
 * waits for the failure toast.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.adapters.DictionaryItem;
import calvolix.myphotokeyboard.henilshahapps.R;
import keyboard.KeyboardSettings;
import server.DictionaryServer;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDownloadTest {

    DictionaryActivity activity;
    ListView list;

    @Before
    public void open() {
        // Stored preferences are loaded first, so the fields set next override them before the
        // activity opens.
        KeyboardSettings.loadPreferences(RuntimeEnvironment.getApplication());
        KeyboardSettings.selectedLanguages.clear();
        KeyboardSettings.selectedLanguages.add("French.11");
        // Index 0 is the single entry, French.11.
        KeyboardSettings.selectedLangIndex = 0;
        KeyboardSettings.dictionaryWords.clear();
        activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        list = activity.findViewById(R.id.listDictionaries);
        // Without populateItems the ListView has no child views, and getChildAt would return null.
        shadowOf(list).populateItems();
    }

    /** Taps the row of that dictionary; returns its item. */
    DictionaryItem tap(String name) {
        // Item index doubles as child index, so rows are taken to sit in item order starting at
        // position 0.
        for (int i = 0; i < activity.items.size(); i++) {
            if (activity.items.get(i).name.equals(name)) {
                list.getChildAt(i).findViewById(R.id.llm).performClick();
                return activity.items.get(i);
            }
        }
        // A name with no item fails the test with that name as the message.
        throw new AssertionError(name);
    }

    @Test
    public void downloadsTheCurrentLanguagesDictionaryAndLoadsIt() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        HttpServer server = DictionaryServer.start(0, new File("stubs/dictionaries"));
        try {
            activity.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            DictionaryItem french = tap("French");
            // The download and the word loading run on background threads. waitUntil keeps idling
            // the main looper so the results are delivered there, which is how "bonjour" from the
            // stub list can appear.
            Background.waitUntil(() -> KeyboardSettings.dictionaryWords.contains("bonjour"));
            assertTrue(french.available);
            assertTrue(new File(KeyboardSettings.storagePath + "/dictionaries/French.txt").exists());
        } finally {
            // Stops at once, and in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void aFailedDownloadLeavesItUnavailable() throws Exception {
        int closedPort;
        // The socket binds a free port and is closed by try-with-resources, which leaves a port
        // number that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        activity.baseUrl = "http://127.0.0.1:" + closedPort;
        DictionaryItem english = tap("English");
        Background.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Could not"));
        assertFalse(english.available);
        // A failed download must leave no file behind, not even an empty one.
        assertFalse(new File(KeyboardSettings.storagePath + "/dictionaries/English.txt").exists());
    }
}
