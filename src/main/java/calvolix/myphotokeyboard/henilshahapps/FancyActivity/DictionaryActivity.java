/*
 * Builds one list row per entry of DICTIONARY_NAMES, marking a row available when its text file is
 * already on storage, and reacts to row taps through downloadDictionary. A missing dictionary is
 * fetched by DownloadTask on the thread pool, which streams the server file into a .part side file
 * and renames it into place. Back on the main thread, it marks the row available, refreshes the
 * adapter, and loads the words only when the file belongs to the current language. Loading always
 * goes through a new DictionaryLoader that is handed the dictionary file.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapters.DictionaryAdapter;
import app.adapters.DictionaryItem;
import calvolix.myphotokeyboard.henilshahapps.R;
import keyboard.KeyboardSettings;
import tasks.DictionaryLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists one dictionary per language of the language screen (its names cut at "("). A dictionary
 * is available when storagePath/dictionaries/<Name>.txt exists; tapping a missing one downloads it
 * from the dictionary server, tapping an available one loads it.
 */
public class DictionaryActivity extends AppCompatActivity {

    /**
     * Set in onCreate and again in onResume, so it names the activity that was most recently
     * created or brought back.
     */
    public static DictionaryActivity currentInstance;

    /**
     * Row order and file names both come from these strings: each name is used as is for the local
     * file and URL-encoded for the server path, so the CJK entries are requested as
     * percent-escaped UTF-8.
     */
    static final String[] DICTIONARY_NAMES = {"English", "Arabic", "Bulgarian", "Catalan", "Croatian",
            "Czech", "Danish", "Dutch", "French", "Finnish", "Georgian", "German", "Greek", "Hebrew",
            "Hindi", "Hungarian", "Indonesian", "Italian", "Japanese", "Korean", "Lithuanian", "Malay",
            "Norwegian", "Persian", "Polish", "Portuguese", "Romanian", "Russian", "Serbian", "Spanish",
            "Slovak", "Swedish", "Tagalog", "Thai", "Turkish", "Ukrainian", "Urdu", "Vietnamese", "倉頡",
            "注音", "速頡", "Belarusian", "Estonian", "Icelandic", "Kirghiz", "Latvian", "Macedonain"};

    /**
     * Holds one item per name, in DICTIONARY_NAMES order; the adapter shows this same list, so
     * DownloadTask flips an item's available flag in place and then only has to notify.
     */
    ArrayList<DictionaryItem> items = new ArrayList<>();
    DictionaryAdapter adapter;
    String baseUrl;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        currentInstance = this;
        setContentView(R.layout.activity_dictionary);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Read once here; DownloadTask appends a slash, the encoded name and .txt to it.
        baseUrl = getString(R.string.dictionary_base_url);
        // Availability is decided once, at creation, by file existence alone.
        for (String name : DICTIONARY_NAMES) {
            items.add(new DictionaryItem(name, dictionaryFile(name).exists()));
        }
        adapter = new DictionaryAdapter(this, items);
        ((ListView) findViewById(R.id.listDictionaries)).setAdapter(adapter);
    }

    protected void onResume() {
        super.onResume();
        currentInstance = this;
    }

    /**
     * This one path serves the availability check, the loader and the download target; for
     * example, English gives storagePath/dictionaries/English.txt.
     */
    File dictionaryFile(String name) {
        return new File(KeyboardSettings.storagePath + "/dictionaries/" + name + ".txt");
    }

    /**
     * Called by a row tap: loads an available dictionary, otherwise downloads it in the
     * background.
     */
    public void downloadDictionary(DictionaryItem item, View view, int position) {
        if (item.available) {
            loadDictionary(item);
            Toast.makeText(getApplicationContext(), item.name + " dictionary loaded.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "Downloading " + item.name + " dictionary...", Toast.LENGTH_SHORT).show();
        // The thread-pool executor lets several downloads run at once instead of queuing one after
        // another on AsyncTask's serial executor.
        new DownloadTask(item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void loadDictionary(DictionaryItem item) {
        // Both branches hand the same file to a fresh DictionaryLoader; they differ only in which
        // executor runs it.
        if (KeyboardSettings.isModernApi) {
            new DictionaryLoader(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictionaryFile(item.name));
        } else {
            new DictionaryLoader(getApplicationContext()).execute(dictionaryFile(item.name));
        }
    }

    /**
     * The current language's dictionary name, cut from its "Label.N" entry as the language
     * screen does; null when there is none.
     */
    String currentDictionaryName() {
        try {
            String str = KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLangIndex);
            // Example: "Français(Fr).3" is cut at "(" to give "Français", and "English.0", having
            // no "(", is cut at the first "." to give "English". An entry with neither character
            // makes indexOf return -1, so substring throws; that, like an index outside the list,
            // lands in the catch and returns null.
            return str.substring(0, str.indexOf(str.contains("(") ? "(" : ".", 0));
        } catch (Exception e) {
            return null;
        }
    }

    private class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        DictionaryItem item;

        DownloadTask(DictionaryItem item) {
            this.item = item;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Both files are derived from the item's name, so the rename below lands exactly where
            // the availability check looks.
            File file = dictionaryFile(item.name);
            // Written to a side file first, so a broken download never looks available.
            File part = new File(file.getPath() + ".part");
            try {
                // Creates the dictionaries folder on the first download; if it still cannot be
                // written, FileOutputStream throws and the catch below removes the part file and
                // reports false.
                file.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/" + Uri.encode(item.name) + ".txt").openConnection();
                try {
                    // Any status other than 200 returns false before a byte is written; the
                    // finally below still disconnects.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return false;
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at end of stream, and the > 0 test also stops the copy
                        // on a zero-byte read.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // The output is closed before the rename below, so the renamed file holds
                        // every byte written.
                        out.close();
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
                // Only a successful rename counts as a download; this result is what onPostExecute
                // receives.
                return part.renameTo(file);
            } catch (Exception e) {
                // Any exception, such as a connection lost mid-copy, discards the partial file so
                // a later tap starts from nothing.
                part.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Runs on the main thread, which is why it may touch the adapter and show toasts.
            if (!ok) {
                Toast.makeText(getApplicationContext(), "Could not download the " + item.name + " dictionary.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Changing the shared item and notifying the adapter redraws that row as available
            // without rebuilding the list.
            item.available = true;
            adapter.notifyDataSetChanged();
            Toast.makeText(getApplicationContext(), item.name + " dictionary downloaded.", Toast.LENGTH_SHORT).show();
            // Only the current language's dictionary is loaded automatically, while others wait
            // for a tap; when currentDictionaryName returns null, equals simply yields false.
            if (item.name.equals(currentDictionaryName())) {
                loadDictionary(item);
            }
        }
    }
}
