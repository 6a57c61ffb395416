/*
 * Runs briefly with no layout, at boot or on demand, to load keyboard preferences, reschedule the
 * photo notification alarm and gather words for suggestions, then finishes inside onCreate.
 * loadPreferences runs first so that the photo flags, interval and alarm time read by
 * scheduleNotification, and the language read for the dictionary path, hold stored values. Words
 * come from contact display names and the user dictionary, split on spaces and added to
 * KeyboardSettings.dictionaryWords only when not already there. A language dictionary file found
 * in storage is handed to DictionaryLoader as a background task, and failures in word collection
 * are swallowed so the activity still finishes.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import keyboard.KeyboardSettings;

import tasks.DictionaryLoader;

import calvolix.myphotokeyboard.henilshahapps.service.ShowPhotoNotification;

import java.io.File;
import java.util.Calendar;

public class StartBootKeypadActivity extends Activity {

    /**
     * Set in onCreate to the most recently created instance; onDestroy does not clear it.
     */
    public static StartBootKeypadActivity instance;

    /**
     * Does nothing unless a portrait or landscape photo is set, leaving any existing alarm in
     * place.
     */
    @SuppressLint({"WrongConstant"})
    private void scheduleNotification() {
        if ((KeyboardSettings.photoSet || KeyboardSettings.landscapePhotoSet)) {
            PendingIntent service;
            AlarmManager alarmManager;
            long timeInMillis;
            long interval;
            KeyboardSettings.notificationPending = false;
            // Repeat at the custom interval, or once a day at the configured time
            if (KeyboardSettings.customInterval) {
                // Any alarm matching this intent is cancelled before rescheduling.
                service = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(service);
                // The same value serves as both the first trigger time and the repeat interval
                // passed to setRepeating.
                interval = KeyboardSettings.notificationInterval;
                timeInMillis = interval;
            } else {
                service = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(service);
                // Takes the date from start time plus delay, then sets the hour; the minute set
                // from alarmMinute is then replaced by alarmMinuteOverride, e.g. alarmHour 9 and
                // override 30 give 9:30 on that date, repeating every day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(KeyboardSettings.notificationStartTime + KeyboardSettings.notificationDelay);
                calendar.set(Calendar.HOUR_OF_DAY, KeyboardSettings.alarmHour);
                calendar.set(Calendar.MINUTE, KeyboardSettings.alarmMinute);
                calendar.set(Calendar.MINUTE, KeyboardSettings.alarmMinuteOverride);
                interval = AlarmManager.INTERVAL_DAY;
                timeInMillis = calendar.getTimeInMillis();
            }
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, interval, service);
        }
    }

    /**
     * Each name or entry with spaces is split into words, e.g. "Ann Lee" adds "Ann" and "Lee"; a
     * word already in the list is skipped, so it is added at most once.
     */
    public void collectDictionaryWords() {
        try {
            // Any exception, such as a query made without contacts permission, ends this source
            // silently.
            Cursor query = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            String name;
            int i;
            // Only the contacts cursor is checked for rows; the user dictionary loop below just
            // stops when moveToNext returns false.
            if (query.getCount() > 0) {
                while (query.moveToNext()) {
                    name = query.getString(query.getColumnIndex("display_name"));
                    if (name.contains(" ")) {
                        String[] split = name.split(" ");
                        for (i = 0; i < split.length; i++) {
                            if (!KeyboardSettings.dictionaryWords.contains(split[i])) {
                                KeyboardSettings.dictionaryWords.add(split[i]);
                            }
                        }
                    } else if (!KeyboardSettings.dictionaryWords.contains(name)) {
                        KeyboardSettings.dictionaryWords.add(name);
                    }
                }
            }
            query.close();
        } catch (Exception unused) {
        }
        try {
            // Runs in its own try, so a failure reading contacts does not stop the user dictionary
            // from being read.
            Cursor query = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
            String word;
            int i;
            while (query.moveToNext()) {
                word = query.getString(query.getColumnIndex("word"));
                if (word.contains(" ")) {
                    String[] split = word.split(" ");
                    for (i = 0; i < split.length; i++) {
                        if (!KeyboardSettings.dictionaryWords.contains(split[i])) {
                            KeyboardSettings.dictionaryWords.add(split[i]);
                        }
                    }
                } else if (!KeyboardSettings.dictionaryWords.contains(word)) {
                    KeyboardSettings.dictionaryWords.add(word);
                }
            }
            query.close();
        } catch (Exception unused2) {
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Clears the flag before loading preferences for this run.
        KeyboardSettings.activityStarted = false;
        instance = this;
        KeyboardSettings.loadPreferences(this);
        // Only turns selectedAll on; a stored false leaves the current value untouched.
        if (getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).getBoolean("isSelectedAll", false)) {
            KeyboardSettings.selectedAll = true;
        }
        scheduleNotification();
        try {
            collectDictionaryWords();
            try {
                // The file name is the language entry up to "(" if it has one, else up to its
                // first "."; e.g. "English (US)" gives "English " with its trailing space. An
                // entry with neither makes substring throw, caught by the outer catch.
                String entry = KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLangIndex);
                StringBuilder sb = new StringBuilder();
                sb.append(KeyboardSettings.storagePath);
                sb.append("/dictionaries/");
                sb.append(entry.substring(0, entry.indexOf(!entry.contains("(") ? "." : "(", 0)));
                sb.append(".txt");
                File file = new File(sb.toString());
                if (file.exists()) {
                    // executeOnExecutor runs the loader on the shared thread pool instead of the
                    // default serial executor.
                    if (KeyboardSettings.isModernApi) {
                        // The loader gets the application context so it can keep running after
                        // this activity finishes.
                        new DictionaryLoader(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[]{file});
                    } else {
                        new DictionaryLoader(getApplicationContext()).execute(new File[]{file});
                    }
                }
            } catch (NumberFormatException unused) {
            }
        } catch (Exception unused2) {
        }
        // Finishes right away; the work started above does not keep the activity open.
        finish();
    }

    protected void onDestroy() {
        // Asks the runtime for a garbage collection before normal teardown.
        System.gc();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Passing 0 and 0 removes the transition animation, so the short-lived activity doesn't
        // show one.
        overridePendingTransition(0, 0);
    }

    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }
}
