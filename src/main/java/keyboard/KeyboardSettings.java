/*
 * Holds the keyboard's shared state as static fields that the screens, the keyboard service and
 * receivers read and write directly. loadPreferences fills most of these fields from the
 * preferences file prefsName, and it should run before other code relies on them, since until then
 * they hold their declared defaults. The theme methods pick a background for one or both
 * orientations, from the albums/ asset folder or from the stored theme pack, and write both
 * background paths back at once. The dp helpers and the language-group checks are small stateless
 * utilities over the same fields.
 */
package keyboard;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

/**
 * App-wide state of the keyboard: the settings the screens store in the preferences file
 * prefsName, their loading, the dp helpers, the language groups and the keyboard backgrounds.
 */
public class KeyboardSettings {

    /**
     * Every reader and writer of these settings opens the preferences file under this name, so
     * changing it hides all values that are already stored.
     */
    public static String prefsName = "THEME_PREFS";

    // Paths, set from the context by loadPreferences.
    public static String storagePath = "";
    /**
     * filesDirPath and storagePath end up equal; themesDirPath is the themes subfolder of the same
     * directory.
     */
    public static String filesDirPath = "";
    public static String themesDirPath = "";

    // Theme state
    public static boolean photoSet;
    /**
     * When true, the matching orientation shows the user's photo, and ThemeChangedReceiver leaves
     * that orientation's background untouched.
     */
    public static boolean landscapePhotoSet;
    public static boolean portraitBgColorChanged;
    public static boolean landscapeBgColorChanged;
    public static boolean colorCodeChanged;
    public static boolean isStaticTheme;
    public static boolean onlineThemeSelected;
    public static boolean selectedAll;
    public static boolean ignoreSelectedAll;
    public static int keyTransparency = 255;
    public static int topBgTransparency = 255;
    public static int selectedThemePosition;
    public static int themeChangeState;
    public static int onlineIndex;
    public static boolean bgChanged;
    /**
     * The background each orientation of the keyboard shows: an asset path (for example
     * "albums/0beauty_girl.png"), an absolute file path (starting with "/"), or "" for none.
     */
    public static String portraitBackground = "";
    public static String landscapeBackground = "";

    // Colours and sizes
    public static int textColorCode = Color.WHITE;
    public static int hintColorCode = Color.WHITE;
    public static int hintTextColor = Color.WHITE;
    public static float hintTextSize = 16;
    public static int swipeColorCode = Color.WHITE;
    public static int keypadTextSize;
    public static float fancyFontTextSize = 18;
    public static int suggestionTextSize = 14;
    /**
     * A value of -1 is kept until a stored height replaces it in loadPreferences.
     */
    public static int keyboardHeight = -1;
    public static int landKeyboardHeight = -1;
    public static int defaultProgress = 25;
    public static int defaultLandProgress = 50;

    // Key behaviour
    public static boolean soundEnabled;
    public static int progress = 50;
    public static float soundLevel = 0.5f;
    public static boolean capsEnabled = true;
    public static boolean vibrationEnabled;
    public static boolean previewEnabled = true;
    public static boolean suggestionEnabled = true;
    public static boolean swipeEnabled = true;
    public static boolean useTextEmoji;
    public static boolean isModernApi = true;

    // Languages; entries of selectedLanguages are "Label.N", N the position in the language list.
    public static ArrayList<String> selectedLanguages = new ArrayList<String>();
    public static int selectedLangIndex;
    public static String selectedLangName = "English";
    public static int currentLanguage;
    public static int langChangeFlag;

    // Fonts: the key fonts, index 0 being the system default and the others asset paths.
    public static String[] fontPaths = {
            "/system/fonts/Roboto-Regular.ttf",
            "fonts/DejaVuSans-Bold.ttf",
            "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSerif-Italic.ttf",
            "fonts/DejaVuSansMono.ttf",
            "fonts/DejaVuSansCondensed-Oblique.ttf"
    };
    public static ArrayList<String> allFonts = new ArrayList<String>();
    public static int fontStyle;
    public static boolean fontChanged;
    public static int selectedFancyFont;

    // Words and suggestions
    public static ArrayList<String> dictionaryWords = new ArrayList<String>();
    public static boolean wordsLoaded;
    public static String filterText = "";
    public static String currentQuery = "";
    public static boolean searchVisible;

    // Keyboard view state
    public static PopupWindow suggestionPopup;
    public static PopupWindow previewPopup;
    public static TextView candidateView;
    public static int screenWidth;
    public static boolean reloadNeeded;
    public static boolean busy;
    public static boolean keyPressed;

    // Setup reminder and photo notification
    public static Timer reminderTimer = new Timer();
    public static int notificationId = 1;
    public static boolean activityStarted;
    public static boolean notificationPending;
    public static boolean customInterval;
    public static long notificationInterval = AlarmManager.INTERVAL_DAY;
    /**
     * Evaluated once, when the class is first loaded, not when a notification is scheduled.
     */
    public static long notificationStartTime = System.currentTimeMillis();
    public static long notificationDelay = AlarmManager.INTERVAL_DAY;
    public static int alarmHour = 20;
    public static int alarmMinute;
    public static int alarmMinuteOverride;

    // Positions in the language list (LangaugeActivity) of the languages written in the Latin
    // alphabet whose keys send plain letter codes.
    private static final int[] GROUP_ONE = {0, 1, 2, 5, 6, 7, 8, 9, 10, 11, 12, 18, 19, 20, 24, 25,
            26, 28, 29, 30, 33, 34, 35, 36, 42, 47, 48};
    // Other languages whose letters have upper and lower case: German, Turkish, Latvian, Greek
    // and the Cyrillic ones.
    private static final int[] GROUP_TWO_MORE = {4, 14, 15, 31, 32, 38, 39, 40, 46, 49, 50, 51};

    /**
     * Each stored value is read with the field's current value as its default, so a key that was
     * never written leaves the field as it is, and a second call changes nothing unless the file
     * changed.
     */
    public static void loadPreferences(Context context) {
        storagePath = context.getFilesDir().getAbsolutePath();
        filesDirPath = storagePath;
        themesDirPath = storagePath + "/themes";
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The keys differ from the field names (for example "KeyTrans" for keyTransparency), so
        // any code writing these settings must use the same key strings.
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        photoSet = p.getBoolean("isPhotoSet", photoSet);
        landscapePhotoSet = p.getBoolean("isLandScapePhotoSet", landscapePhotoSet);
        portraitBgColorChanged = p.getBoolean("ispotraitbgcolorchange", portraitBgColorChanged);
        landscapeBgColorChanged = p.getBoolean("islandscapebgcolorchange", landscapeBgColorChanged);
        colorCodeChanged = p.getBoolean("isColorCodeChange", colorCodeChanged);
        isStaticTheme = p.getBoolean("staticTheme", isStaticTheme);
        onlineThemeSelected = p.getBoolean("onlineThemeSelected", onlineThemeSelected);
        selectedAll = p.getBoolean("isSelectedAll", selectedAll);
        keyTransparency = p.getInt("KeyTrans", keyTransparency);
        topBgTransparency = p.getInt("transparentTopbg", topBgTransparency);
        selectedThemePosition = p.getInt("tmpPos", selectedThemePosition);
        portraitBackground = p.getString("portraitBackground", portraitBackground);
        landscapeBackground = p.getString("landscapeBackground", landscapeBackground);

        textColorCode = p.getInt("textColorCode", textColorCode);
        hintColorCode = p.getInt("hintColorCode", hintColorCode);
        suggestionTextSize = p.getInt("suggetiontextsize", suggestionTextSize);
        keyboardHeight = p.getInt("keyboardHeight", keyboardHeight);
        defaultProgress = p.getInt("progressDefault", defaultProgress);
        landKeyboardHeight = p.getInt("keyboardHeightLand", landKeyboardHeight);
        defaultLandProgress = p.getInt("progressDefaultLand", defaultLandProgress);

        soundEnabled = p.getBoolean("soundEnable", soundEnabled);
        progress = p.getInt("progress", progress);
        soundLevel = p.getFloat("soundLevel", soundLevel);
        capsEnabled = p.getBoolean("capsEnable", capsEnabled);
        vibrationEnabled = p.getBoolean("vibEnable", vibrationEnabled);
        previewEnabled = p.getBoolean("prevEnable", previewEnabled);
        suggestionEnabled = p.getBoolean("suggestionEnable", suggestionEnabled);

        currentLanguage = p.getInt("CurrLang", currentLanguage);
        selectedLangIndex = p.getInt("SelectLang", selectedLangIndex);
        selectedLangName = p.getString("SelectLangName", selectedLangName);
        langChangeFlag = p.getInt("flg_lang_change", langChangeFlag);
        fontStyle = p.getInt("CurrFontStyle", fontStyle);
        // The list is stored as the text of a JSON array, the form saveSelectedLanguages writes.
        String langs = p.getString("SelectedLanguages", null);
        if (langs != null) {
            try {
                JSONArray array = new JSONArray(langs);
                // Cleared only after the stored text has parsed as an array, so text that does not
                // parse leaves the previous list in place.
                selectedLanguages.clear();
                for (int i = 0; i < array.length(); i++) {
                    selectedLanguages.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * commit writes synchronously, so a later loadPreferences in the same process reads the new
     * list.
     */
    public static void saveSelectedLanguages(Context context) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putString("SelectedLanguages", new JSONArray(selectedLanguages).toString())
                .commit();
    }

    /**
     * Rounds to the nearest pixel; for example, with density 2.625, 3 dp gives 7.875 and so 8 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Truncates instead; with density 2.625, 3 dp gives 7 px here but 8 from dpToPx, so the two
     * can differ by one pixel.
     */
    public static int dpToPxInt(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Math.round on a float returns an int, so the result is a whole number even though its type
     * is float.
     */
    public static float dpToPxRounded(Resources resources, float dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /** True when the current language's keys send ASCII letter codes, so fancy letters apply. */
    public static boolean isGroupOneLanguage() {
        return contains(GROUP_ONE, currentLanguage);
    }

    /** True when the current language's letters have upper and lower case. */
    public static boolean isGroupTwoLanguage() {
        // Group two includes all of group one, so any group-one language is also a group-two
        // language.
        return contains(GROUP_ONE, currentLanguage) || contains(GROUP_TWO_MORE, currentLanguage);
    }

    private static boolean contains(int[] list, int value) {
        for (int i : list) {
            if (i == value)
                return true;
        }
        return false;
    }

    /** Both orientations show the theme at this position of the asset folder albums/. */
    public static void applyTheme(Context context, int position) {
        // Each of the two calls stores both background keys, so the file is written twice; the
        // second write holds the final state.
        applyPortraitTheme(context, position);
        applyLandscapeTheme(context, position);
    }

    public static void applyPortraitTheme(Context context, int position) {
        // An out-of-range position yields "", which leaves this orientation with no background.
        portraitBackground = albumAt(context, position);
        // Both orientations are saved together, so the other orientation's value is written again
        // unchanged.
        storeBackgrounds(context);
    }

    public static void applyLandscapeTheme(Context context, int position) {
        landscapeBackground = albumAt(context, position);
        storeBackgrounds(context);
    }

    /** Both orientations show the downloaded theme pack stored under "packName". */
    public static void applyThemeBackgrounds(Context context) {
        applyPortraitThemeBackground(context);
        applyLandscapeThemeBackground(context);
    }

    public static void applyPortraitThemeBackground(Context context) {
        portraitBackground = packImage(context);
        storeBackgrounds(context);
    }

    public static void applyLandscapeThemeBackground(Context context) {
        landscapeBackground = packImage(context);
        storeBackgrounds(context);
    }

    private static String albumAt(Context context, int position) {
        try {
            // The same listing, in the same order, as the theme list shows.
            String[] albums = context.getAssets().list("albums");
            // The position is an index into the folder listing, so it picks the intended theme
            // only while that listing keeps the same order as the list the user chose from.
            if (position >= 0 && position < albums.length)
                return "albums/" + albums[position];
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached both when the position is outside the listing and when the asset folder cannot
        // be listed.
        return "";
    }

    // A pack folder <themes>/<name> shows its image <themes>/<name>/<name>.png.
    private static String packImage(Context context) {
        // packName holds the pack's folder path, and the result is built from it. For example
        // "/files/themes/ocean" gives "/files/themes/ocean/ocean.png", the folder's last name
        // repeated as the file name.
        String pack = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("packName", "");
        // File.getName takes the last part of the path, so a trailing folder name is needed for
        // the image name to match.
        return pack + "/" + new File(pack).getName() + ".png";
    }

    private static void storeBackgrounds(Context context) {
        // Written with commit, so the new paths are on disk before the caller goes on, for example
        // before ThemeChangedReceiver asks the running keyboard to apply the theme.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putString("portraitBackground", portraitBackground)
                .putString("landscapeBackground", landscapeBackground)
                .commit();
    }
}
