/*
 * Collects the words in doInBackground, off the main thread, then merges them in onPostExecute on
 * the main thread. Words come from every trimmed non-empty line of the given files, in file order.
 * A file that fails to open or read is skipped after its stack trace is printed. Lines read before
 * a failure in that file are kept.
 */
package tasks;

import android.content.Context;
import android.os.AsyncTask;

import keyboard.KeyboardSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reads word lists, one word a line, off the main thread and adds each word that is not there
 * yet to KeyboardSettings.dictionaryWords.
 */
public class DictionaryLoader extends AsyncTask<File, Void, ArrayList<String>> {

    private final Context context;

    public DictionaryLoader(Context context) {
        this.context = context;
    }

    @Override
    protected ArrayList<String> doInBackground(File... files) {
        ArrayList<String> words = new ArrayList<String>();
        for (File file : files) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.length() > 0)
                            words.add(line);
                    }
                } finally {
                    // Closing in finally releases the file even when readLine throws.
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return words;
    }

    // Runs on the main thread, where the keyboard reads the list.
    @Override
    protected void onPostExecute(ArrayList<String> words) {
        // The set gives fast lookups, and it grows as words are added. A word that appears twice
        // across the new lists, such as "chat" in two files, is added once.
        HashSet<String> known = new HashSet<String>(KeyboardSettings.dictionaryWords);
        for (String word : words) {
            if (known.add(word))
                KeyboardSettings.dictionaryWords.add(word);
        }
    }
}
