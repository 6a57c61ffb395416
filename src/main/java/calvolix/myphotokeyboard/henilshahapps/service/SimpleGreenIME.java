/*
 * Runs the keyboard as an input method. onCreate loads settings and resources, onCreateInputView
 * inflates the strip, the panel grid and the KeypadKeyboardView, and onStartInputView rebuilds the
 * letter and symbol keyboards and the theme each time a field is shown. Key presses return through
 * onPress, for feedback and sparks, and through onKey, which commits text or switches shift, caps
 * lock, symbols, language or panel, then recomputes shift from the editor's caps mode and
 * refreshes suggestions. The strip shows either panel buttons or word suggestions; a panel
 * replaces the keys with a grid whose adapters call the public click methods. Static fields expose
 * the live service and its state to the view and the adapters.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.adapters.ArtAdapter;
import app.adapters.BackgroundAdapter;
import app.adapters.ColorAdapter;
import app.adapters.EmojiAdapter;
import app.adapters.FancyFontAdapter;
import app.adapters.FontListAdapter;
import app.adapters.HintSuggestionAdapter;
import app.adapters.LanguageAdapter;
import app.adapters.SuggestionAdapter;
import calvolix.myphotokeyboard.henilshahapps.FancyActivity.SearchGoogleActivity;
import calvolix.myphotokeyboard.henilshahapps.FancyActivity.keyboardSettingActivity;
import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.keypadView.KeypadKeyboardView;
import effects.Particle;
import keyboard.KeyboardSettings;
import labels.KeyLabelMap;
import tasks.DictionaryLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * The input method: a strip (panel buttons, or suggestions while a word is typed), the panels the
 * adapters call back into, and the KeypadKeyboardView whose key presses arrive here.
 */
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * instance and serviceInstance are both set in onCreate and cleared in onDestroy;
     * onSuggestionClicked reaches the service through instance.
     */
    public static SimpleGreenIME instance;
    public static SimpleGreenIME serviceInstance;
    /**
     * Computed in onStartInput: true only for text-class fields that are not password variations,
     * and updateSuggestions shows nothing while it is false.
     */
    public static boolean predictionOn;
    /**
     * Static, so the shift state outlives a keyboard rebuild; reloadLanguage reapplies it to each
     * new letter keyboard.
     */
    public static boolean shifted;
    /**
     * True while a fancy alphabet other than position 0 is chosen; while it holds, onKey commits
     * the mapped letters.
     */
    public static boolean mappedLabelsOn;
    /**
     * Set in reloadLanguage from the view's own check.
     */
    public static boolean swipeTrailDisabled;
    /** Key-text colour of each theme in assets/albums/, in that folder's order. */
    public static int[] textColors;

    // Codes of the layouts' own keys, each drawn by KeypadKeyboardView with its own drawable
    static final int KEY_SYMBOLS = -2251;
    static final int KEY_LETTERS = -2264;
    static final int KEY_NEXT_LANGUAGE = -2253;
    static final int KEY_EMOJI = -2255;
    static final int KEY_PANELS = -2258;
    static final int KEY_CAPS_LOCK = -978903;

    // Panels, in the order of their strip buttons
    static final int PANEL_EMOJI = 0, PANEL_ART = 1, PANEL_FANCY = 2, PANEL_STYLE = 3,
            PANEL_LANGUAGE = 4, PANEL_FONT = 5, PANEL_COLOR = 6;
    /**
     * Index i of this array is panel number i, since onClick passes the loop index straight to
     * openPanel, so the order must match the PANEL_ constants.
     */
    static final int[] PANEL_BUTTONS = {R.id.ime_btn_emoji, R.id.ime_btn_art, R.id.ime_btn_fancy,
            R.id.ime_btn_style, R.id.ime_btn_language, R.id.ime_btn_font, R.id.ime_btn_color};
    /**
     * EMOJI_TABS, EMOJI_TEXTS and EMOJI_IMAGES run in parallel: tab i shows the images of
     * EMOJI_IMAGES[i] and commits the string at the same position in EMOJI_TEXTS[i].
     */
    static final int[] EMOJI_TABS = {R.id.ime_tab1, R.id.ime_tab2, R.id.ime_tab3, R.id.ime_tab4, R.id.ime_tab5};
    static final int[] EMOJI_TEXTS = {R.array.ime_emoji1_text, R.array.ime_emoji2_text,
            R.array.ime_emoji3_text, R.array.ime_emoji4_text, R.array.ime_emoji5_text};
    static final int[] EMOJI_IMAGES = {R.array.ime_emoji1_img, R.array.ime_emoji2_img,
            R.array.ime_emoji3_img, R.array.ime_emoji4_img, R.array.ime_emoji5_img};

    SharedPreferences prefs;
    /**
     * Filled in onCreate with one array per tab, so commitEmoji reads by tab and position without
     * going back to the resources.
     */
    String[][] emojiTexts = new String[EMOJI_TEXTS.length][];
    /**
     * Used only for the spark offsets in onPress.
     */
    Random random = new Random();

    View inputView;
    KeypadKeyboardView keyboardView;
    Keyboard letterKeyboard;
    Keyboard symbolsKeyboard;
    /**
     * True while the symbols keyboard is shown; reset whenever the letter keyboard is rebuilt or
     * caps lock is toggled.
     */
    boolean symbolsOn;
    /**
     * While it is set, updateShift no longer follows the editor; it is cleared by each new field,
     * by the plain shift key and by toggling caps lock off.
     */
    boolean capsLock;
    /**
     * An index into ime_key_style_alphas, stored under keyboardLayout in the preferences.
     */
    int keyStyle;

    /**
     * Exactly one of buttons and suggestionScroll is visible at a time: fillStrip switches to the
     * suggestions and hideSuggestions switches back.
     */
    LinearLayout buttons;
    HorizontalScrollView suggestionScroll;
    LinearLayout suggestions;
    /**
     * Filters KeyboardSettings.dictionaryWords, and the observer registered in onCreateInputView
     * shows each result.
     */
    SuggestionAdapter suggestionAdapter;

    LinearLayout panelArea;
    GridView panelGrid;
    BaseAdapter panelAdapter;
    /**
     * The last opened panel, which KEY_PANELS reopens and onItemClick consults; it starts on the
     * fancy alphabets.
     */
    int panel = PANEL_FANCY;
    int emojiTab;
    /**
     * Entries are name:offline for bundled art and name:online for files in artFiles; onArtClick
     * resolves a tapped position through this list, so it must match what ArtAdapter was given.
     */
    ArrayList<String> artItems = new ArrayList<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        serviceInstance = this;
        // Settings load before the arrays and the prefs handle are read; onStartInput loads them
        // again for every field.
        KeyboardSettings.loadPreferences(this);
        textColors = getResources().getIntArray(R.array.ime_text_colors);
        for (int i = 0; i < EMOJI_TEXTS.length; i++)
            emojiTexts[i] = getResources().getStringArray(EMOJI_TEXTS[i]);
        prefs = getSharedPreferences(KeyboardSettings.prefsName, MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        // Cleared so that static callers see null rather than a destroyed service.
        instance = serviceInstance = null;
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        inputView = getLayoutInflater().inflate(R.layout.ime_input, null);
        keyboardView = (KeypadKeyboardView) inputView.findViewById(R.id.ime_keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        // The view shows its own previews (showKeyPreviewFor)
        keyboardView.setPreviewEnabled(false);

        buttons = (LinearLayout) inputView.findViewById(R.id.ime_buttons);
        suggestionScroll = (HorizontalScrollView) inputView.findViewById(R.id.ime_suggestion_scroll);
        suggestions = (LinearLayout) inputView.findViewById(R.id.ime_suggestions);
        panelArea = (LinearLayout) inputView.findViewById(R.id.ime_panel_area);
        panelGrid = (GridView) inputView.findViewById(R.id.ime_panel_grid);
        for (int id : PANEL_BUTTONS)
            inputView.findViewById(id).setOnClickListener(this);
        for (int id : EMOJI_TABS)
            inputView.findViewById(id).setOnClickListener(this);
        inputView.findViewById(R.id.ime_panel_close).setOnClickListener(this);
        inputView.findViewById(R.id.ime_btn_search).setOnClickListener(this);

        // The adapter is built over the word list as it stands now; Filter delivers its results
        // later on the main thread, so showSuggestions runs from the observer rather than straight
        // after filter().
        suggestionAdapter = new SuggestionAdapter(this, KeyboardSettings.dictionaryWords);
        suggestionAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showSuggestions();
            }
        });
        // The keys are set up in onStartInputView, which follows whenever the view is shown
        return inputView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Theme and settings may have changed in the app since the last field
        KeyboardSettings.loadPreferences(this);
        // Example: a plain text field (class TEXT, variation NORMAL) turns prediction on, while a
        // number field or a text password field turns it off.
        int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
        predictionOn = (attribute.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                && variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
        // Every new field starts without caps lock.
        capsLock = false;
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        startKeyboard();
    }

    void startKeyboard() {
        prepareKeyboard();
        // Hands the view the connection its long-press popups commit into
        keyboardView.showKeyPreviewFor(Keyboard.KEYCODE_SHIFT, getCurrentInputConnection());
        // Shift is taken from the editor only after the keys exist.
        updateShift();
    }

    /** Keys of the current language, key style, theme and background, keys shown. */
    void prepareKeyboard() {
        // Read each time the view starts, so a style saved from the app applies to the next field.
        keyStyle = prefs.getInt("keyboardLayout", 0);
        // Rebuilding symbols here means both keyboards use the height for the current orientation.
        symbolsKeyboard = new ImeKeyboard(this, R.xml.symbols, keyboardHeight());
        reloadLanguage();
        applyTheme();
        // Every start shows the keys, with no panel and no leftover suggestions.
        closePanel();
        hideSuggestions();
    }

    /**
     * ImeKeyboard treats a value of 0 or less as "keep the XML height".
     */
    int keyboardHeight() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            return KeyboardSettings.landKeyboardHeight;
        return KeyboardSettings.keyboardHeight;
    }

    public void reloadLanguage() {
        // Entry currentLanguage of language_keyboards names the layout XML, and an entry without a
        // resource falls back to R.xml.qwerty.
        TypedArray keyboards = getResources().obtainTypedArray(R.array.language_keyboards);
        letterKeyboard = new ImeKeyboard(this, keyboards.getResourceId(KeyboardSettings.currentLanguage, R.xml.qwerty), keyboardHeight());
        // recycle hands the array back to the system, so it must not be read after this.
        keyboards.recycle();
        // A language change always lands on the letters.
        symbolsOn = false;
        keyboardView.setKeyboard(letterKeyboard);
        swipeTrailDisabled = !keyboardView.supportsSwipeTrail();
        // Reapplies the static shift to the new keyboard, whose keys start unshifted.
        setShifted(shifted);
        keyboardView.applyKeyboardStyle();
    }

    NinePatchDrawable ninePatch(int id) {
        // mutate gives this drawable its own state, so the setAlpha calls below leave other users
        // of the same resource unchanged.
        return (NinePatchDrawable) getResources().getDrawable(id).mutate();
    }

    /** The key drawables in the chosen key style, the key-text colour and the background. */
    void applyTheme() {
        // applyTheme is also reached from setKeyboardLayout and the colour panel, which may run
        // before onCreateInputView.
        if (keyboardView == null)
            return;
        // keyStyle picks a single alpha for both the normal and the pressed key.
        int alpha = getResources().getIntArray(R.array.ime_key_style_alphas)[keyStyle];
        NinePatchDrawable normal = ninePatch(R.drawable.key_normal_keypad_green);
        NinePatchDrawable pressed = ninePatch(R.drawable.btn_keypad_green);
        normal.setAlpha(alpha);
        pressed.setAlpha(alpha);
        TypedArray popups = getResources().obtainTypedArray(R.array.ime_popup_backgrounds);
        // The popup background follows KeyboardSettings.onlineIndex.
        Drawable popup = popups.getDrawable(KeyboardSettings.onlineIndex);
        popups.recycle();
        // Shift shows its arrow dim while off and full while shifted or caps-locked.
        NinePatchDrawable shiftOff = ninePatch(R.drawable.backspace_key_green);
        // 110 of 255 gives the dim look; the separate drawable at full alpha serves the shifted
        // state.
        shiftOff.setAlpha(110);
        // The argument order decides which drawable serves which kind of key, so it must stay in
        // step with KeypadKeyboardView.applyTheme.
        keyboardView.applyTheme(normal, pressed, KeyboardSettings.textColorCode,
                ninePatch(R.drawable.space_key_green), shiftOff,
                ninePatch(R.drawable.backspace_key_green), ninePatch(R.drawable.key_modifier_green),
                ninePatch(R.drawable.enter_key_green), popup,
                ninePatch(R.drawable.function_key_03), ninePatch(R.drawable.function_key_02),
                ninePatch(R.drawable.function_key_05), ninePatch(R.drawable.function_key_04));
        keyboardView.applyKeyboardStyle();
        // The background depends on orientation, so it is reread every time the theme is applied.
        inputView.setBackground(background());
    }

    /** The background KeyboardSettings stores for the current orientation: an asset or a file. */
    Drawable background() {
        // Example: a path starting with "/" is decoded from that file, a path such as albums/a.jpg
        // is opened from the assets, and an empty path leaves bitmap null.
        String path = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? KeyboardSettings.landscapeBackground : KeyboardSettings.portraitBackground;
        Bitmap bitmap = null;
        try {
            // An asset that is missing throws IOException, and the empty catch below lets it fall
            // through to the colour.
            if (path.startsWith("/")) {
                bitmap = BitmapFactory.decodeFile(path);
            } else if (path.length() > 0) {
                InputStream in = getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (IOException e) {
        }
        // Reached when there is no path, when the file or asset cannot be read, or when decoding
        // returns null.
        if (bitmap == null)
            return new ColorDrawable(0xFF263238);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Sets both the static flag and the keyboard's own shift state, then redraws every key so the
     * labels change case.
     */
    void setShifted(boolean on) {
        shifted = on;
        // The view draws upper-case labels while busy
        KeyboardSettings.busy = on;
        letterKeyboard.setShifted(on);
        keyboardView.invalidateAllKeys();
    }

    /** Shift follows the editor's caps mode (a sentence start) unless caps lock is on. */
    void updateShift() {
        InputConnection ic = getCurrentInputConnection();
        EditorInfo editor = getCurrentInputEditorInfo();
        // Caps lock keeps shift on whatever the editor asks for, and before the view exists there
        // is nothing to update.
        if (capsLock || keyboardView == null)
            return;
        // Example: after ". " in a field that capitalises sentences, getCursorCapsMode returns a
        // non-zero flag and shift turns on; a TYPE_NULL editor, a missing connection or
        // capitalisation turned off in the settings turns it off.
        setShifted(KeyboardSettings.capsEnabled && ic != null && editor != null && editor.inputType != InputType.TYPE_NULL
                && ic.getCursorCapsMode(editor.inputType) != 0);
    }

    @Override
    public void onPress(int primaryCode) {
        KeyboardSettings.keyPressed = true;
        // Each enabled press gives a 25 ms vibration.
        if (KeyboardSettings.vibrationEnabled)
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(25);
        // soundLevel is passed as the click's volume.
        if (KeyboardSettings.soundEnabled)
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, KeyboardSettings.soundLevel);
        if (KeyboardSettings.previewEnabled)
            keyboardView.showKeyPreviewFor(primaryCode, getCurrentInputConnection());
        // A few sparks fly from the middle of the key
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            // Only the first key whose first code matches gets sparks; the break skips any later
            // key with the same code.
            if (key.codes[0] == primaryCode) {
                for (int i = 0; i < 5; i++) {
                    // Five particles start at the key centre shifted by -15 on both axes; the
                    // third and fourth arguments are random in [-8, 8) and the last is 40 as
                    // given.
                    KeypadKeyboardView.particles.add(new Particle(key.x + key.width / 2f - 15, key.y + key.height / 2f - 15,
                            random.nextFloat() * 16 - 8, random.nextFloat() * 16 - 8, 40));
                }
                // Redraws so the new particles appear.
                keyboardView.invalidate();
                break;
            }
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // Without an editor connection nothing is typed, and when a swipe has just ended, the key
        // that ended it is dropped because swipeEnded has already shown the matches.
        if (ic == null || swipeEnded())
            return;
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                deleteCharacter(ic);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // The plain shift key always cancels caps lock and then toggles shift.
                capsLock = false;
                setShifted(!shifted);
                break;
            case KEY_CAPS_LOCK:
                // Turning caps lock on or off also returns to the letter keyboard and sets shift
                // to match.
                capsLock = !capsLock;
                symbolsOn = false;
                keyboardView.setKeyboard(letterKeyboard);
                setShifted(capsLock);
                break;
            case Keyboard.KEYCODE_DONE:
                // When the editor defines no enter action, sendDefaultEditorAction returns false
                // and a newline is typed instead.
                if (!sendDefaultEditorAction(true))
                    ic.commitText("\n", 1);
                hideSuggestions();
                updateShift();
                break;
            case KEY_SYMBOLS:
            case KEY_LETTERS:
                // KEY_SYMBOLS and KEY_LETTERS both just flip the layout, and returning to the
                // letters reapplies the static shift.
                symbolsOn = !symbolsOn;
                keyboardView.setKeyboard(symbolsOn ? symbolsKeyboard : letterKeyboard);
                if (!symbolsOn)
                    setShifted(shifted);
                break;
            case KEY_NEXT_LANGUAGE:
                nextLanguage();
                break;
            case KEY_EMOJI:
                openPanel(PANEL_EMOJI);
                break;
            case KEY_PANELS:
                openPanel(panel);
                break;
            default:
                // Example: with shift on, 'a' (97) becomes 'A' (65) before the mapping lookup,
                // which uses the shifted code; shift is not cleared here, but updateShift below
                // recomputes it, so it stays on only where the editor asks for capitals.
                int code = shifted ? Character.toUpperCase(primaryCode) : primaryCode;
                // While a fancy alphabet is chosen its letters stand in for the plain ones
                if (mappedLabelsOn && KeyLabelMap.keyLabels.containsKey(code))
                    ic.commitText(KeyLabelMap.keyLabels.get(code), 1);
                else
                    ic.commitText(new String(Character.toChars(code)), 1);
                updateShift();
                updateSuggestions(ic);
        }
    }

    void deleteCharacter(InputConnection ic) {
        // Flags of 0 return the selected text without styling, or null when the editor cannot
        // tell.
        CharSequence selected = ic.getSelectedText(0);
        if (selected != null && selected.length() > 0) {
            // Committing empty text replaces the selection, so all of it goes in one step.
            ic.commitText("", 1);
        } else {
            // Emoji and most fancy letters take two chars
            CharSequence before = ic.getTextBeforeCursor(2, 0);
            // Example: an emoji just before the cursor is a high and low surrogate pair, so both
            // chars go; after "ab" only "b" goes.
            boolean pair = before != null && before.length() == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1));
            ic.deleteSurroundingText(pair ? 2 : 1, 0);
        }
        updateShift();
        updateSuggestions(ic);
    }

    /** The next of the selected languages, as the language panel would choose it. */
    void nextLanguage() {
        ArrayList<String> languages = KeyboardSettings.selectedLanguages;
        if (languages.isEmpty())
            return;
        // Wraps around: with three selected languages, index 2 moves back to 0.
        KeyboardSettings.selectedLangIndex = (KeyboardSettings.selectedLangIndex + 1) % languages.size();
        String entry = languages.get(KeyboardSettings.selectedLangIndex);
        // Entries look like Label.N or Label(extra).N, with the keyboard index after the last dot;
        // for example, "English.0" gives currentLanguage 0 and the name "English".
        KeyboardSettings.currentLanguage = Integer.parseInt(entry.substring(entry.lastIndexOf(".") + 1));
        KeyboardSettings.selectedLangName = entry.substring(0, entry.indexOf(entry.contains("(") ? "(" : "."));
        // commit writes synchronously, so the app's screens read the new language at once.
        prefs.edit().putInt("CurrLang", KeyboardSettings.currentLanguage)
                .putInt("SelectLang", KeyboardSettings.selectedLangIndex)
                .putString("SelectLangName", KeyboardSettings.selectedLangName).commit();
        File dictionary = new File(KeyboardSettings.storagePath + "/dictionaries/" + KeyboardSettings.selectedLangName + ".txt");
        // Only a dictionary already on storage is loaded, and the loader runs on the thread pool.
        if (dictionary.exists())
            new DictionaryLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictionary);
        // Rebuilds the letters for the new currentLanguage; the symbols keyboard is kept.
        reloadLanguage();
    }

    @Override
    public void onText(CharSequence text) {
        // Receives the text of keys that carry a string instead of a single code.
        getCurrentInputConnection().commitText(text, 1);
    }

    // A fast swipe ends as a fling rather than a key
    @Override
    public void swipeLeft() {
        swipeEnded();
    }

    @Override
    public void swipeRight() {
        swipeEnded();
    }

    @Override
    public void swipeDown() {
        swipeEnded();
    }

    @Override
    public void swipeUp() {
        swipeEnded();
    }

    // ---- Suggestions ----

    /** The letters just before the cursor: the word being typed. */
    String currentWord(InputConnection ic) {
        // Looks back at most 48 chars, so a longer word comes back cut to its last letters.
        CharSequence before = ic.getTextBeforeCursor(48, 0);
        if (before == null)
            return "";
        int start = before.length();
        // Walks back over letters only, so digits, apostrophes and spaces end the word; for
        // example, "it's nic" gives "nic".
        while (start > 0 && Character.isLetter(before.charAt(start - 1)))
            start--;
        return before.subSequence(start, before.length()).toString();
    }

    void updateSuggestions(InputConnection ic) {
        String word = currentWord(ic);
        // Filtering runs only for a non-empty word, in a predicting field, with suggestions turned
        // on in the settings.
        if (KeyboardSettings.suggestionEnabled && predictionOn && word.length() > 0)
            suggestionAdapter.getFilter().filter(word);
        else
            hideSuggestions();
    }

    void showSuggestions() {
        InputConnection ic = getCurrentInputConnection();
        // A result that comes after the word ended is dropped
        if (ic == null || currentWord(ic).length() == 0 || suggestionAdapter.getCount() == 0) {
            hideSuggestions();
            return;
        }
        // false leaves tap handling to the views that the suggestion adapter builds.
        fillStrip(suggestionAdapter, false);
    }

    /** Shows the adapter's first items in the strip in place of the panel buttons. */
    void fillStrip(BaseAdapter adapter, boolean commitOnTap) {
        suggestions.removeAllViews();
        // At most 20 items are shown, in adapter order.
        for (int i = 0; i < Math.min(adapter.getCount(), 20); i++) {
            View item = adapter.getView(i, null, suggestions);
            if (commitOnTap) {
                // With commitOnTap, each item must be the word string itself; a tap commits it
                // plus a space without deleting anything first, since nothing was typed for the
                // swipe.
                final String word = (String) adapter.getItem(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCurrentInputConnection().commitText(word + " ", 1);
                        hideSuggestions();
                        updateShift();
                    }
                });
            }
            suggestions.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        buttons.setVisibility(View.GONE);
        suggestionScroll.setVisibility(View.VISIBLE);
    }

    public void hideSuggestions() {
        // Before the view exists there is nothing to hide.
        if (inputView == null)
            return;
        suggestions.removeAllViews();
        suggestionScroll.setVisibility(View.GONE);
        buttons.setVisibility(View.VISIBLE);
    }

    /** Replaces the word being typed with the tapped suggestion and a space. */
    public static void onSuggestionClicked(String word) {
        InputConnection ic = instance.getCurrentInputConnection();
        if (ic == null)
            return;
        // Example: after typing "hel" and tapping "hello", three chars are deleted and "hello " is
        // committed.
        ic.deleteSurroundingText(instance.currentWord(ic).length(), 0);
        ic.commitText(word + " ", 1);
        instance.hideSuggestions();
        instance.updateShift();
    }

    /** A long-press popup has committed a character: the suggestions follow the word. */
    public void handlePopupCommit(int code, InputConnection ic) {
        updateSuggestions(ic);
    }

    /** After a swipe the view leaves its letters in currentQuery with fontChanged set. */
    boolean swipeEnded() {
        // With the flag unset or fewer than two letters, the key is handled normally by onKey.
        if (!KeyboardSettings.fontChanged || KeyboardSettings.currentQuery.length() < 2)
            return false;
        String swipe = KeyboardSettings.currentQuery.toLowerCase(Locale.US);
        // The state is cleared before matching, so the same swipe is never handled twice.
        KeyboardSettings.fontChanged = false;
        KeyboardSettings.currentQuery = "";
        ArrayList<String> words = new ArrayList<String>();
        // Both the dictionary word and the swipe are lower-cased with the US locale, so case never
        // blocks a match.
        for (String word : KeyboardSettings.dictionaryWords) {
            if (matchesSwipe(word.toLowerCase(Locale.US), swipe))
                words.add(word);
        }
        // HintSuggestionAdapter is given the strip's current size, and a tap on one of its items
        // commits the word plus a space.
        if (words.isEmpty())
            hideSuggestions();
        else
            fillStrip(new HintSuggestionAdapter(this, words, suggestions.getWidth(), suggestions.getHeight()), true);
        // true tells onKey to drop the key that ended the swipe, whether or not any word matched.
        return true;
    }

    /**
     * The word starts with the first swiped letter, ends with the last, and its letters come in
     * the swipe's order (a doubled letter is swiped once).
     */
    static boolean matchesSwipe(String word, String swipe) {
        // Empty words are rejected, and the first and last letters must match the swipe exactly.
        if (word.length() == 0 || word.charAt(0) != swipe.charAt(0)
                || word.charAt(word.length() - 1) != swipe.charAt(swipe.length() - 1))
            return false;
        int at = 0;
        for (int i = 0; i < word.length(); i++) {
            // at is not moved past a match, so a doubled letter in the word reuses the same swiped
            // letter; for example, the swipe "hewlo" matches "hello" with h at 0, e at 1, both l
            // at 3 and o at 4.
            at = swipe.indexOf(word.charAt(i), at);
            if (at < 0)
                return false;
        }
        return true;
    }

    // ---- Panels ----

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < PANEL_BUTTONS.length; i++) {
            if (id == PANEL_BUTTONS[i])
                openPanel(i);
        }
        for (int i = 0; i < EMOJI_TABS.length; i++) {
            if (id == EMOJI_TABS[i]) {
                // The tab is stored first, so that openPanel builds the adapter for that tab.
                emojiTab = i;
                openPanel(PANEL_EMOJI);
            }
        }
        if (id == R.id.ime_panel_close)
            closePanel();
        // The search screen is started with NEW_TASK, as an activity must be when started from a
        // service.
        if (id == R.id.ime_btn_search)
            startActivity(new Intent(this, SearchGoogleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Shows a panel where the keys are, until its ABC button. */
    void openPanel(int which) {
        // Remembered so that KEY_PANELS reopens this panel and onItemClick knows which grid was
        // tapped.
        panel = which;
        hideSuggestions();
        int columnDp;
        switch (which) {
            case PANEL_EMOJI:
                // The images and commit strings of the current tab, matched by position.
                panelAdapter = new EmojiAdapter(this, new ArrayList<String>(Arrays.asList(getResources().getStringArray(EMOJI_IMAGES[emojiTab]))),
                        emojiTexts[emojiTab], emojiTab);
                columnDp = 48;
                break;
            case PANEL_ART:
                // Rebuilt on each opening, so files newly added to artFiles appear; list() returns
                // null when the folder is missing.
                artItems = new ArrayList<String>();
                for (String name : getResources().getStringArray(R.array.ime_art_names))
                    artItems.add(name + ":offline");
                String[] files = new File(KeyboardSettings.storagePath + "/artFiles").list();
                if (files != null) {
                    for (String name : files)
                        artItems.add(name + ":online");
                }
                panelAdapter = new ArtAdapter(this, artItems, 0);
                columnDp = 56;
                break;
            case PANEL_FANCY:
                panelAdapter = new FancyFontAdapter(this, fancySamples(), KeyboardSettings.screenWidth);
                columnDp = 120;
                break;
            case PANEL_STYLE:
                // One entry per key style, holding that style's alpha as text.
                ArrayList<String> styles = new ArrayList<String>();
                for (int alpha : getResources().getIntArray(R.array.ime_key_style_alphas))
                    styles.add(String.valueOf(alpha));
                panelAdapter = new BackgroundAdapter(this, styles);
                columnDp = 72;
                break;
            case PANEL_LANGUAGE:
                panelAdapter = new LanguageAdapter(this, KeyboardSettings.selectedLanguages);
                columnDp = 140;
                break;
            case PANEL_FONT:
                panelAdapter = new FontListAdapter(this, new ArrayList<String>(Arrays.asList(KeyboardSettings.fontPaths)));
                columnDp = 64;
                break;
            default:
                panelAdapter = new ColorAdapter(this, getResources().getIntArray(R.array.ime_colors));
                columnDp = 72;
        }
        // The panel's dp width is converted to pixels for this screen.
        panelGrid.setColumnWidth(KeyboardSettings.dpToPx(this, columnDp));
        panelGrid.setAdapter(panelAdapter);
        // Fonts and colours are chosen through the grid; the other adapters listen on their items
        panelGrid.setOnItemClickListener(which >= PANEL_FONT ? this : null);
        // The emoji tabs are shown only with the emoji panel.
        for (int id : EMOJI_TABS)
            inputView.findViewById(id).setVisibility(which == PANEL_EMOJI ? View.VISIBLE : View.GONE);
        // Example: with the key view measured at 640 px and the keyboard at 600 px, the panel is
        // 640 px; before the first layout, getHeight() is 0 and the keyboard's own height is used.
        panelArea.getLayoutParams().height = Math.max(keyboardView.getHeight(), keyboardView.getKeyboard().getHeight());
        panelArea.setVisibility(View.VISIBLE);
        keyboardView.setVisibility(View.GONE);
    }

    void closePanel() {
        panelArea.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // What a tap means depends on the open panel, and only the font and colour grids get this
        // listener.
        if (panel == PANEL_FONT) {
            // The position is used directly as the font index and saved under CurrFontStyle.
            KeyboardSettings.fontStyle = position;
            prefs.edit().putInt("CurrFontStyle", position).commit();
            keyboardView.applyKeyboardStyle();
            keyboardView.invalidateAllKeys();
        } else if (position == 0) {
            // The custom colour is picked on the settings screen
            startActivity(new Intent(this, keyboardSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Example: position 3 takes the fourth value of ime_colors, saves it with
            // isColorCodeChange set, and applyTheme redraws the keys in that colour.
            KeyboardSettings.textColorCode = getResources().getIntArray(R.array.ime_colors)[position];
            prefs.edit().putBoolean("isColorCodeChange", true)
                    .putInt("textColorCode", KeyboardSettings.textColorCode).commit();
            applyTheme();
        }
        // Redraws the grid, so the adapter can show the new choice.
        panelAdapter.notifyDataSetChanged();
    }

    void commitEmoji(int tab, int position) {
        // Example: onThirdTabEmojiClick(4) commits the fifth string of emojiTexts[2].
        getCurrentInputConnection().commitText(emojiTexts[tab][position], 1);
    }

    public void onEmojiClick(int position) {
        commitEmoji(0, position);
    }

    public void onSecondTabEmojiClick(int position) {
        commitEmoji(1, position);
    }

    public void onThirdTabEmojiClick(int position) {
        commitEmoji(2, position);
    }

    public void onFourthTabEmojiClick(int position) {
        commitEmoji(3, position);
    }

    public void onFifthTabEmojiClick(int position) {
        commitEmoji(4, position);
    }

    /** Inserts the art as a picture where the editor takes one of its type. */
    public void onArtClick(int position) {
        // The position indexes artItems as they were built at the last opening of the art panel.
        String item = artItems.get(position);
        // Example: "cat.png:online" gives the name cat.png and the file artFiles/cat.png, while
        // "cat:offline" gives cat, drawn from the drawable named cat.
        String name = item.substring(0, item.lastIndexOf(":"));
        File file;
        if (item.endsWith(":online")) {
            file = new File(KeyboardSettings.storagePath + "/artFiles/" + name);
        } else {
            // A bundled art is handed over as a PNG file
            file = new File(getCacheDir(), "art/" + name + ".png");
            // Each tap rewrites the cached PNG, so it always holds the current drawable.
            file.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(file);
                // The drawable is looked up by the art name, and the PNG is written at quality
                // 100.
                BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getPackageName()))
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                // When the write fails, nothing is inserted and no message is shown.
                return;
            }
        }
        // The type is guessed from the file extension, and an unknown extension is sent as PNG.
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (mime == null)
            mime = "image/png";
        EditorInfo editor = getCurrentInputEditorInfo();
        for (String accepted : EditorInfoCompat.getContentMimeTypes(editor)) {
            if (ClipDescription.compareMimeTypes(mime, accepted)) {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                InputConnectionCompat.commitContent(getCurrentInputConnection(), editor,
                        new InputContentInfoCompat(uri, new ClipDescription(name, new String[]{mime}), null),
                        InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null);
                return;
            }
        }
        // Reached when the editor accepts no matching image type.
        Toast.makeText(this, R.string.ime_no_images, Toast.LENGTH_SHORT).show();
    }

    /** The 52 letters (a to z, then A to Z) of a fancy alphabet. */
    static String[] letters(String alphabet) {
        // Each alphabet must hold at least 52 code points, and a letter may be one or two chars,
        // so the position advances by charCount.
        String[] letters = new String[52];
        for (int i = 0, at = 0; i < letters.length; i++) {
            int codePoint = alphabet.codePointAt(at);
            letters[i] = new String(Character.toChars(codePoint));
            at += Character.charCount(codePoint);
        }
        return letters;
    }

    ArrayList<String> fancySamples() {
        ArrayList<String> samples = new ArrayList<String>();
        String sample = getString(R.string.ime_fancy_sample);
        for (String alphabet : getResources().getStringArray(R.array.ime_fancy_alphabets)) {
            String[] letters = letters(alphabet);
            StringBuilder text = new StringBuilder();
            // Example: for the sample "Hi", 'H' takes letters[26 + 7] = letters[33] and 'i' takes
            // letters[8]; any char other than an ASCII letter would index outside 0..51.
            for (char c : sample.toCharArray())
                text.append(Character.isUpperCase(c) ? letters[26 + c - 'A'] : letters[c - 'a']);
            samples.add(text.toString());
        }
        return samples;
    }

    /** Letters type and show in the chosen fancy alphabet; position 0 is the plain letters. */
    public void onFancyFontClick(int position) {
        KeyboardSettings.selectedFancyFont = position;
        // Cleared first, so that position 0 leaves no mapping at all.
        KeyLabelMap.keyLabels.clear();
        if (position != 0) {
            String[] letters = letters(getResources().getStringArray(R.array.ime_fancy_alphabets)[position]);
            for (int i = 0; i < 26; i++) {
                // The keys are code points, the same values onKey looks up after shifting.
                KeyLabelMap.keyLabels.put('a' + i, letters[i]);
                KeyLabelMap.keyLabels.put('A' + i, letters[26 + i]);
            }
        }
        mappedLabelsOn = position != 0;
        KeyboardSettings.wordsLoaded = mappedLabelsOn;
        keyboardView.applyKeyboardStyle();
        keyboardView.invalidateAllKeys();
        panelAdapter.notifyDataSetChanged();
    }

    /** The key style previewed by lay1 to lay5, kept for the next start. */
    public void setKeyboardLayout(int position) {
        // Applied at once and also saved, so prepareKeyboard picks it up on the next start.
        keyStyle = position;
        prefs.edit().putInt("keyboardLayout", position).commit();
        applyTheme();
    }

    /** A keyboard from XML whose rows are stretched to a height from the settings (-1: as in the XML). */
    static class ImeKeyboard extends Keyboard {
        /**
         * The height this keyboard reports, which replaces the XML height once the rows are
         * stretched.
         */
        int height;

        ImeKeyboard(Context context, int xmlLayoutResId, int height) {
            super(context, xmlLayoutResId);
            // Starts as the XML height.
            this.height = super.getHeight();
            if (height > 0) {
                // Example: an XML height of 600 and a setting of 900 give a scale of 1.5, so a key
                // at y 200 with height 100 moves to y 300 with height 150; x and width stay
                // unchanged.
                float scale = (float) height / this.height;
                for (Key key : getKeys()) {
                    key.y = Math.round(key.y * scale);
                    key.height = Math.round(key.height * scale);
                }
                this.height = height;
            }
        }

        /**
         * KeyboardView measures itself from getHeight(), so it takes up the stretched height.
         */
        @Override
        public int getHeight() {
            return height;
        }
    }
}
