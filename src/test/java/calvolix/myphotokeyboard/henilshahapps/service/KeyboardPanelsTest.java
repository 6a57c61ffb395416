/*
 * Drives SimpleGreenIME's strip panels through ImeHarness. A click on a strip button or emoji tab
 * fills panelGrid. Each test picks an item from that grid's adapter and checks what reaches the
 * editor, the key view, the preferences or the started activities. The tests cover an emoji
 * commit, a fancy alphabet held until the plain entry is chosen, a key style kept across a new
 * service that lets the background show through, and the search window with its Done button. They
 * also cover switching the keys' language, a font reaching the label paint with its row marked on
 * reopening, and a text colour reaching the keys.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.SearchGoogleActivity;
import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.keypadView.KeypadKeyboardView;
import keyboard.KeyboardSettings;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {

    /** Opens the panel of a strip button or emoji tab and returns its grid. */
    static GridView open(ImeHarness h, int button) {
        h.ime.inputView.findViewById(button).performClick();
        // panelGrid is read after the click, so it is the grid of the panel just opened.
        return h.ime.panelGrid;
    }

    @Test
    public void anEmojiItemCommitsTheEmojiOfItsTab() {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        open(h, R.id.ime_btn_emoji);
        // The emoji panel is opened first, and tab 3 is chosen inside it.
        GridView grid = open(h, R.id.ime_tab3);
        // The item gets a bare ACTION_UP touch, not a click. It must commit entry 1 of
        // ime_emoji3_text.
        grid.getAdapter().getView(1, null, grid).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(h.ime.getResources().getStringArray(R.array.ime_emoji3_text)[1], h.text());
    }

    @Test
    public void aFancyAlphabetTypesItsLettersUntilPlainIsChosen() {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        GridView grid = open(h, R.id.ime_btn_fancy);
        // Item 1 turns a fancy alphabet on, and item 0 turns it off. The "hi" typed between them
        // comes out in the fancy letters, and the later "a" stays plain.
        grid.getAdapter().getView(1, null, grid).performClick();
        h.type("hi");
        grid.getAdapter().getView(0, null, grid).performClick();
        h.type("a");
        assertEquals("ⓗⓘa", h.text());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aKeyStyleSurvivesARestartAndItsClearestShowsTheBackground() throws Exception {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        GridView grid = open(h, R.id.ime_btn_style);
        // Chooses the fifth key style, at position 4.
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.GridItemButton).performClick();
        // A second service is built to show that the style outlives the one it was chosen in.
        h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        NinePatchDrawable key = ImeHarness.field(h.ime.keyboardView, "normalKeyDrawable");
        assertEquals(h.ime.getResources().getIntArray(R.array.ime_key_style_alphas)[4], key.getAlpha());

        // The key view must be shown first, because the bitmaps below take their size from the
        // laid-out input view.
        KeypadKeyboardView view = h.showKeys();
        View input = h.ime.inputView;
        // One bitmap holds the whole input view and the other only its background drawable. Equal
        // pixels at a spot with no label show the key adds nothing visible there.
        Bitmap shown = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        input.draw(new Canvas(shown));
        Bitmap background = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        input.getBackground().draw(new Canvas(background));
        Keyboard.Key q = view.getKeyboard().getKeys().get(0);
        // The lower left of the q key, away from its letter and hint
        int x = view.getLeft() + view.getPaddingLeft() + q.x + q.width / 4;
        int y = view.getTop() + view.getPaddingTop() + q.y + q.height * 3 / 4;
        // Comparing hex strings makes a failure print readable ARGB values.
        assertEquals(Integer.toHexString(background.getPixel(x, y)), Integer.toHexString(shown.getPixel(x, y)));
    }

    @Test
    public void theSearchButtonOpensASearchWindowThatDoneCloses() {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        h.ime.inputView.findViewById(R.id.ime_btn_search).performClick();
        // The window is built from the intent the service started, so it gets that intent's
        // extras.
        Intent search = shadowOf(h.ime).getNextStartedActivity();
        ActivityController<SearchGoogleActivity> window = Robolectric.buildActivity(SearchGoogleActivity.class, search).setup();
        window.get().findViewById(R.id.DoneBtn).performClick();
        // activeInstance is checked only after the rest of the lifecycle has run through destroy.
        window.pause().stop().destroy();
        assertNull(SearchGoogleActivity.activeInstance);
    }

    @Test
    public void theLanguagePanelSwitchesTheKeys() {
        KeyboardSettings.selectedLanguages.clear();
        // English.0 is first, so the keyboard starts on English, whose first key is q.
        KeyboardSettings.selectedLanguages.addAll(Arrays.asList("English.0", "French.11"));
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals('q', h.ime.keyboardView.getKeyboard().getKeys().get(0).codes[0]);
        GridView grid = open(h, R.id.ime_btn_language);
        // Item 1 is French.11, whose layout starts with a.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals('a', h.ime.keyboardView.getKeyboard().getKeys().get(0).codes[0]);
        assertEquals("French", h.ime.getSharedPreferences(KeyboardSettings.prefsName, 0).getString("SelectLangName", ""));
    }

    @Test
    public void aFontAndAColourReachTheKeys() throws Exception {
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
        GridView grid = open(h, R.id.ime_btn_font);
        Adapter fonts = grid.getAdapter();
        // performItemClick goes through the grid's OnItemClickListener, with position and id both
        // 2.
        grid.performItemClick(fonts.getView(2, null, grid), 2, 2);
        Paint labels = ImeHarness.field(h.ime.keyboardView, "labelPaint");
        assertNotEquals(Typeface.DEFAULT, labels.getTypeface());
        // The label paint must hold the same typeface object the view keeps as keyTypeface.
        assertEquals(ImeHarness.field(h.ime.keyboardView, "keyTypeface"), labels.getTypeface());
        // Reopened, the chosen font's row stands out
        grid = open(h, R.id.ime_btn_font);
        // Row backgrounds are compared by the resource they were created from, so the chosen row 2
        // must differ from row 1.
        assertNotEquals(shadowOf(grid.getAdapter().getView(1, null, grid).getBackground()).getCreatedFromResId(),
                shadowOf(grid.getAdapter().getView(2, null, grid).getBackground()).getCreatedFromResId());

        grid = open(h, R.id.ime_btn_color);
        // Picking colour 3 must put entry 3 of ime_colors into the key view's textColor field.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertEquals(h.ime.getResources().getIntArray(R.array.ime_colors)[3], (int) ImeHarness.field(h.ime.keyboardView, "textColor"));
    }
}
