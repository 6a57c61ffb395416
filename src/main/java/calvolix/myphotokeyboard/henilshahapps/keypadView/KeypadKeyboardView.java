/*
 * Paints a soft keyboard over the base KeyboardView: a skin and label for each key, a one-key
 * preview popup, a long-press popup of alternate characters, a swipe trail and fading star
 * particles. onDraw records the bounds of typeable keys in hitXs and hitYs in key order. The move
 * branch of onTouchEvent walks the keys in that same order, appends the labels a finger crosses to
 * typedBuffer and adds Path segments that the next onDraw strokes. Popups and flags are shared
 * through static fields of KeyboardSettings and SimpleGreenIME. onDraw must run before touch hit
 * testing or showKeyPreviewFor.
 */
package calvolix.myphotokeyboard.henilshahapps.keypadView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import labels.KeyLabelMap;
import keyboard.util.CharacterUtils;
import keyboard.KeyboardSettings;

import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import effects.Particle;

/**
 * The constructor loads default skins for every special key except shift. shiftDrawable is
 * assigned only in applyTheme, which also tints the overlay skins, so a theme has to be applied
 * before a shift key is drawn. Preview state is split: some lives in this view, and the rest sits
 * in static KeyboardSettings popups that every instance of this class reuses.
 */
@SuppressLint("NewApi")
public class KeypadKeyboardView extends KeyboardView {
    /**
     * Start point of the next trail segment. ACTION_DOWN sets it to the touch point, and every
     * move that extends the trail moves it to that move's end point. Consecutive Path segments
     * therefore join end to start with no gaps.
     */
    private float downX;
    private float downY;
    /**
     * Window position computed by the last positionPreview call, taken before its above-screen
     * flip. showPopupKeys opens the long-press popup at this spot, so the popup follows the most
     * recent single-key preview.
     */
    int previewX;
    int previewY;
    /**
     * Added once to the window location when screenOrigin is first computed; this class only reads
     * them.
     */
    int offsetX;
    int offsetY;
    /**
     * Screen y of this view, captured together with screenOrigin. positionPreview adds it to the
     * popup y to tell whether the preview would start above the top of the screen.
     */
    int screenY;
    /**
     * Set in onDraw to the y of the space, done and function keys as they are painted.
     */
    int lastKeyY;

    /**
     * Stroke paint for the swipe trail. Round joins and caps smooth the corners between polyline
     * points. Its color is read from KeyboardSettings.swipeColorCode only in initPaints, so the
     * trail keeps the color that was current when the view was built.
     */
    private Paint strokePaint;
    /**
     * Segment under construction. Each move that extends the trail replaces it with a new Path,
     * and the release handler resets the latest one.
     */
    private Path currentPath;

    /**
     * Font that applyKeyboardStyle resolves from KeyboardSettings.fontStyle. Both preview methods
     * apply it to the shared preview for the language indices they list, and use bold default for
     * the others.
     */
    Typeface keyTypeface = null;
    Context context;
    /**
     * Set by showKeyPreviewFor. The long-press popup buttons commit their text through it, so a
     * preview request must have stored a connection before any popup button is tapped.
     */
    InputConnection inputConnection;
    boolean hintsEnabled;
    /**
     * Field initialisers run before the constructor body, so both flags start from
     * KeyboardSettings.swipeEnabled. applyKeyboardStyle then overwrites hintsEnabled according to
     * the language. gestureActive is toggled by onTouchEvent as a swipe starts, crosses keys or
     * gains a second pointer.
     */
    public boolean gestureActive = hintsEnabled = KeyboardSettings.swipeEnabled;

    /**
     * As a color int, -1 has every ARGB bit set, which is opaque white. textColor is replaced in
     * the constructor and in applyTheme; previewTextColor is replaced only in applyTheme, so the
     * first preview setup uses white.
     */
    int previewTextColor = -1;
    int textColor = -1;

    /**
     * File names listed from the fontFiles directory, refreshed on every applyKeyboardStyle call.
     * A fontStyle past the end of KeyboardSettings.allFonts indexes into this list at fontStyle
     * minus allFonts.size().
     */
    public static ArrayList<String> fontFileNames = new ArrayList<String>();
    /**
     * Shared by all instances. drawParticles advances each entry and removes it once its alpha
     * reaches 0.
     */
    public static ArrayList<Particle> particles = new ArrayList<>();
    /**
     * labelPaint draws the main key text and smallTextPaint the corner hints; iconPaint is used
     * only for key code 44. applyKeyboardStyle sets their alignment, size, color and typeface.
     * onDraw changes labelPaint's size and, for some languages, its typeface on every key.
     */
    Paint labelPaint = new Paint();
    Paint smallTextPaint = new Paint();
    Paint iconPaint = new Paint();

    /**
     * Background for unpressed keys. onDraw sets its bounds to each key in turn, and showPopupKeys
     * reuses this same instance as the background of every popup button.
     */
    NinePatchDrawable normalKeyDrawable;

    /**
     * Overlay skins that onDraw paints over the background of special keys. The constructor loads
     * defaults, and applyTheme replaces all of them and tints them with the text color.
     */
    NinePatchDrawable backspaceDrawable;

    /**
     * Background handed to the shared preview TextView by initPreviewPopups. The constructor picks
     * it from popupIconIds by KeyboardSettings.onlineIndex; applyTheme replaces it with the
     * theme's popup background.
     */
    Drawable previewBackground;
    NinePatchDrawable spaceDrawable;

    NinePatchDrawable enterDrawable;

    /**
     * Left inset in pixels, applied only to the shift, -978903 and modifier overlays.
     * applyKeyboardStyle leaves it at 0 except on large screens for group-two languages.
     */
    int keyInset = 0;
    NinePatchDrawable shiftDrawable;

    NinePatchDrawable modifierDrawable;

    /**
     * Overlays for four function keys, chosen in onDraw by the key codes -2253, -2255, -2251 and
     * -2258 respectively.
     */
    NinePatchDrawable fnKeyDrawable1;

    NinePatchDrawable fnKeyDrawable2;

    NinePatchDrawable fnKeyDrawable3;

    NinePatchDrawable fnKeyDrawable4;

    /**
     * Queues the delayed repaint that keeps the particles animating. drawParticles replaces it
     * with a fresh instance on each call.
     */
    private RedrawTimer redrawTimer = new RedrawTimer();

    /**
     * Background drawn for keys whose pressed flag is set when onDraw runs.
     */
    NinePatchDrawable pressedKeyDrawable;
    /**
     * Ten preview backgrounds. The constructor indexes them by KeyboardSettings.onlineIndex, so
     * that index must lie in 0..9.
     */
    int[] popupIconIds = {
            R.drawable.popup_green1,
            R.drawable.popup_green2,
            R.drawable.popup_green3,
            R.drawable.popup_green4,
            R.drawable.popup_green5,
            R.drawable.popup_green6,
            R.drawable.popup_green7,
            R.drawable.popup_green8,
            R.drawable.popup_green9,
            R.drawable.popup_green__
    };
    /**
     * Both take the keyboard's key list on every onDraw and stay null until the first draw.
     * onTouchEvent and showKeyPreviewFor iterate currentKeys, and onLongPress checks the size of
     * keysSnapshot, so all three depend on a draw having happened first.
     */
    List<Keyboard.Key> keysSnapshot = null;
    List<Keyboard.Key> currentKeys = null;
    /**
     * Size of the last ordinary key that got past onDraw's special-key switch.
     */
    int keyWidth = 0;
    int keyHeight = 0;
    /**
     * Width of the trail segment being drawn. drawSwipeTrail resets it to 5 on each call and
     * widens it from one segment to the next.
     */
    private float strokeWidth;
    /**
     * Trail thickness factor based on screen width, fixed in the constructor.
     */
    private float strokeScale = (float) 1.0;
    /**
     * Trail segments, oldest first. Before adding, the move handler drops index 0 when more than
     * 25 are stored, so the list never holds more than 26. ACTION_UP empties it.
     */
    ArrayList<Path> swipePaths = new ArrayList<>();


    /**
     * Pointer count of the latest touch event. onDraw draws the trail only while this is 1.
     */
    public int pointerCount;
    /**
     * Bounding box around the latest trail segment. It is reset from the segment's start and end
     * points and then extended by each batched point.
     */
    private final RectF swipeBounds = new RectF();
    /**
     * Twenty-six corner hints drawn in key order on 33-key letter layouts. The n-th key to reach
     * the label stage, counting from 0, gets smallTexts[n]. Keys from the 27th on get none.
     */
    String[] smallTexts = {
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            "0",
            "@",
            "#",
            "$",
            "&",
            "*",
            "-",
            "+",
            "(",
            ")",
            "!",
            "\"",
            "\'",
            ":",
            ";",
            "/",
            "?"
    };
    /**
     * Order matters here. textColor is set before applyKeyboardStyle copies it into the paints.
     * The drawables are loaded before initPreviewPopups hands previewBackground to the shared
     * preview. The hit arrays replace the null field initialisers, because those initialisers run
     * before this body; they hold at most 126 typeable keys.
     */
    public KeypadKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = KeyboardSettings.textColorCode;
        this.context = context;
        applyKeyboardStyle();
        initPaints();
        hitXs = new int[126];
        hitYs = new int[126];
        popupLabels = new String[500];

        // Default skins cast to NinePatchDrawable, so each resource must be a nine-patch; the
        // shift skin is not loaded here.
        normalKeyDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_normal_keypad_green);
        pressedKeyDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_keypad_green);
        // Unlike the key skins, the preview background can be any Drawable, chosen by the shared
        // online index.
        previewBackground = getResources().getDrawable(popupIconIds[KeyboardSettings.onlineIndex]);

        backspaceDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.backspace_key_green);
        spaceDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.space_key_green);
        modifierDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_modifier_green);
        enterDrawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.enter_key_green);
        fnKeyDrawable1 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.function_key_03);
        fnKeyDrawable2 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.function_key_02);
        fnKeyDrawable3 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.function_key_05);
        fnKeyDrawable4 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.function_key_04);

        // Needs previewBackground and previewTextColor to be set already, since it copies both
        // into the shared preview view.
        initPreviewPopups();

        // Trail thickness scales with the recorded screen width: 300 gives 0.25, 400 gives 0.5 and
        // 720 gives 1.0. drawSwipeTrail's short-trail width of 15 therefore becomes 3.75, 7.5 or
        // 15 pixels.
        if (KeyboardSettings.screenWidth < 330) {
            strokeScale = (float) 0.25;
        } else if (KeyboardSettings.screenWidth < 490) {
            strokeScale = (float) 0.5;
        } else {
            strokeScale = (float) 1.0;
        }
    }

    /**
     * Sizes the shared suggestionPopup and places it above key, making it fromTop pixels taller
     * than the key. Example: key x 100 and width 60, measured preview width 50 with padding 10 on
     * each side, widthAdjustment 15. popupWidth is max(50, 80) + 15 = 95, and x is 100 − 35/2 = 83
     * in view coordinates, which centres the wider popup over the key.
     */
    @SuppressLint("WrongConstant")
    private void positionPreview(TextView shownpreview, Keyboard.Key key, int fromTop, int widthAdjustment) {
        // Without a key nothing is measured or shown, and previewX and previewY keep their old
        // values.
        if (key == null) {
            return;
        }
        int popupHeight = key.height;
        // Measuring with UNSPECIFIED specs yields the text's natural size. The width formula
        // compares that size with the key width plus the preview's own padding.
        shownpreview.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int popupWidth = Math.max(shownpreview.getMeasuredWidth(), key.width + shownpreview.getPaddingLeft() + shownpreview.getPaddingRight()) + widthAdjustment;

        popupHeight += fromTop;

        int popupPreviewX = key.x - (popupWidth - key.width) / 2;
        // previewGapY shifts the preview vertically; at 0 the popup's bottom edge lines up with
        // the key's top edge.
        int popupPreviewY = key.y - popupHeight + previewGapY;

        // The window origin is computed only on the first preview and then cached in screenOrigin.
        // Later previews keep using that first position even if the view moves within its window.
        if (screenOrigin == null) {
            screenOrigin = new int[2];
            getLocationInWindow(screenOrigin);
            screenOrigin[0] += offsetX;
            screenOrigin[1] += offsetY;
            int[] screenLocation = new int[2];
            getLocationOnScreen(screenLocation);
            screenY = screenLocation[1];

        }
        popupPreviewX += screenOrigin[0];
        popupPreviewY += screenOrigin[1];

        // Recorded before the flip below, so the long-press popup opens at the unflipped position.
        this.previewX = popupPreviewX;
        this.previewY = popupPreviewY;

        // When the preview would start above the top of the screen, it is moved 2.5 key widths
        // toward the middle of the view and down by its own height. With 60-pixel keys, a key in
        // the left half moves its preview 150 pixels to the right.
        if ((screenY + popupPreviewY) < 0) {

            if (key.x + key.width <= getWidth() / 2) {
                popupPreviewX += ((int) (key.width * 2.5));
            } else {
                popupPreviewX -= ((int) (key.width * 2.5));
            }
            popupPreviewY += popupHeight;
        }

        // A popup that is already showing is moved and resized in place, with offsets of −5
        // horizontally and −20 vertically. Otherwise it is sized and shown at the computed point
        // without those offsets.
        if (KeyboardSettings.suggestionPopup.isShowing()) {
            KeyboardSettings.suggestionPopup.update(popupPreviewX - 5, popupPreviewY - 20, popupWidth, popupHeight);
        } else {
            KeyboardSettings.suggestionPopup.setWidth(popupWidth);
            KeyboardSettings.suggestionPopup.setHeight(popupHeight);
            KeyboardSettings.suggestionPopup.showAtLocation(this, Gravity.NO_GRAVITY, popupPreviewX, (popupPreviewY + 0));
        }

    }

    /**
     * Inflates a fresh popup_lay view with 20 buttons and labels the first numberKeys of them from
     * keyLabels. It then shows the view in KeyboardSettings.previewPopup at previewX and previewY.
     * keyLabels needs at least numberKeys entries. Any exception while building or showing is
     * caught and ignored, and then no popup appears.
     */
    private void showPopupKeys(Keyboard.Key key, int keysPerRow, int widthAdjustment, int numberKeys, String[] keyLabels) {
        View popupView = null;
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.popup_lay, null, false);
            LinearLayout popup_linear2 = (LinearLayout)popupView.findViewById(R.id.popup_linear2);
            Button buttona, buttonb, buttonc, buttond, buttone, buttonf, buttong, buttonh, buttoni, buttonj, buttonk, buttonl, buttonm, buttonn, buttono, buttonp, buttonq, buttonr, buttons,buttont;
            // More than 10 labels reveal the second button row and narrow each button by 10
            // pixels. With the caller's adjustment of 10, the buttons then end up exactly
            // key.width wide.
            if (numberKeys > 10) {
                widthAdjustment = widthAdjustment - 10;
                popup_linear2.setVisibility(View.VISIBLE);
            } else
                popup_linear2.setVisibility(View.GONE);

            // One layout-params object is shared by all 20 buttons. It is the key width plus the
            // adjustment wide, and 20 pixels shorter than the show_preview_height dimension.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(key.width + widthAdjustment,
                    ((int) getResources().getDimension(R.dimen.show_preview_height)) - 20);

            buttona = (Button) popupView.findViewById(R.id.buttona);
            buttonb = (Button) popupView.findViewById(R.id.buttonb);
            buttonc = (Button) popupView.findViewById(R.id.buttonc);
            buttond = (Button) popupView.findViewById(R.id.buttond);
            buttone = (Button) popupView.findViewById(R.id.buttone);
            buttonf = (Button) popupView.findViewById(R.id.buttonf);
            buttong = (Button) popupView.findViewById(R.id.buttong);
            buttonh = (Button) popupView.findViewById(R.id.buttonh);
            buttoni = (Button) popupView.findViewById(R.id.buttoni);
            buttonj = (Button) popupView.findViewById(R.id.buttonj);
            buttonk = (Button) popupView.findViewById(R.id.buttonk);
            buttonl = (Button) popupView.findViewById(R.id.buttonl);
            buttonm = (Button) popupView.findViewById(R.id.buttonm);
            buttonn = (Button) popupView.findViewById(R.id.buttonn);
            buttono = (Button) popupView.findViewById(R.id.buttono);
            buttonp = (Button) popupView.findViewById(R.id.buttonp);
            buttonq = (Button) popupView.findViewById(R.id.buttonq);
            buttonr = (Button) popupView.findViewById(R.id.buttonr);
            buttons = (Button) popupView.findViewById(R.id.buttons);
            buttont = (Button) popupView.findViewById(R.id.buttont);

            buttona.setLayoutParams(params);
            buttonb.setLayoutParams(params);
            buttonc.setLayoutParams(params);
            buttond.setLayoutParams(params);
            buttone.setLayoutParams(params);
            buttonf.setLayoutParams(params);
            buttong.setLayoutParams(params);
            buttonh.setLayoutParams(params);
            buttoni.setLayoutParams(params);
            buttonj.setLayoutParams(params);
            buttonk.setLayoutParams(params);
            buttonl.setLayoutParams(params);
            buttonm.setLayoutParams(params);
            buttonn.setLayoutParams(params);
            buttono.setLayoutParams(params);
            buttonp.setLayoutParams(params);
            buttonq.setLayoutParams(params);
            buttonr.setLayoutParams(params);
            buttons.setLayoutParams(params);
            buttont.setLayoutParams(params);
            // All buttons share the single normalKeyDrawable instance as their background and take
            // the current textColor.
            buttona.setBackground(normalKeyDrawable);
            buttonb.setBackground(normalKeyDrawable);
            buttonc.setBackground(normalKeyDrawable);
            buttond.setBackground(normalKeyDrawable);
            buttone.setBackground(normalKeyDrawable);
            buttonf.setBackground(normalKeyDrawable);
            buttong.setBackground(normalKeyDrawable);
            buttonh.setBackground(normalKeyDrawable);
            buttoni.setBackground(normalKeyDrawable);
            buttonj.setBackground(normalKeyDrawable);
            buttonk.setBackground(normalKeyDrawable);
            buttonl.setBackground(normalKeyDrawable);
            buttonm.setBackground(normalKeyDrawable);
            buttonn.setBackground(normalKeyDrawable);
            buttono.setBackground(normalKeyDrawable);
            buttonp.setBackground(normalKeyDrawable);
            buttonq.setBackground(normalKeyDrawable);
            buttonr.setBackground(normalKeyDrawable);
            buttons.setBackground(normalKeyDrawable);
            buttont.setBackground(normalKeyDrawable);
            buttona.setTextColor(textColor);
            buttonb.setTextColor(textColor);
            buttonc.setTextColor(textColor);
            buttond.setTextColor(textColor);
            buttone.setTextColor(textColor);
            buttonf.setTextColor(textColor);
            buttong.setTextColor(textColor);
            buttonh.setTextColor(textColor);
            buttoni.setTextColor(textColor);
            buttonj.setTextColor(textColor);
            buttonk.setTextColor(textColor);
            buttonl.setTextColor(textColor);
            buttonm.setTextColor(textColor);
            buttonn.setTextColor(textColor);
            buttono.setTextColor(textColor);
            buttonp.setTextColor(textColor);
            buttonq.setTextColor(textColor);
            buttonr.setTextColor(textColor);
            buttons.setTextColor(textColor);
            buttont.setTextColor(textColor);
            // Each case labels the first numberKeys buttons, a onward, from keyLabels in order and
            // hides the rest with GONE, so each LinearLayout row closes up around the visible
            // buttons. A count outside 1..20 matches no case and leaves every button with its
            // inflated text and visibility.
            switch (numberKeys) {

                case 1:
                    buttona.setText(keyLabels[0]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.GONE);
                    buttonc.setVisibility(View.GONE);
                    buttond.setVisibility(View.GONE);
                    buttone.setVisibility(View.GONE);
                    buttonf.setVisibility(View.GONE);
                    buttong.setVisibility(View.GONE);
                    buttonh.setVisibility(View.GONE);
                    buttoni.setVisibility(View.GONE);
                    buttonj.setVisibility(View.GONE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 2:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.GONE);
                    buttond.setVisibility(View.GONE);
                    buttone.setVisibility(View.GONE);
                    buttonf.setVisibility(View.GONE);
                    buttong.setVisibility(View.GONE);
                    buttonh.setVisibility(View.GONE);
                    buttoni.setVisibility(View.GONE);
                    buttonj.setVisibility(View.GONE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 3:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.GONE);
                    buttone.setVisibility(View.GONE);
                    buttonf.setVisibility(View.GONE);
                    buttong.setVisibility(View.GONE);
                    buttonh.setVisibility(View.GONE);
                    buttoni.setVisibility(View.GONE);
                    buttonj.setVisibility(View.GONE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 4:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.GONE);
                    buttonf.setVisibility(View.GONE);
                    buttong.setVisibility(View.GONE);
                    buttonh.setVisibility(View.GONE);
                    buttoni.setVisibility(View.GONE);
                    buttonj.setVisibility(View.GONE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;

                case 5:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.GONE);
                    buttong.setVisibility(View.GONE);
                    buttonh.setVisibility(View.GONE);
                    buttoni.setVisibility(View.GONE);
                    buttonj.setVisibility(View.GONE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 6:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.GONE);
                    buttonh.setVisibility(View.GONE);
                    buttoni.setVisibility(View.GONE);
                    buttonj.setVisibility(View.GONE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 7:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.GONE);
                    buttoni.setVisibility(View.GONE);
                    buttonj.setVisibility(View.GONE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 8:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.GONE);
                    buttonj.setVisibility(View.GONE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 9:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.GONE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;

                case 10:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.GONE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 11:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.GONE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 12:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttonl.setText(keyLabels[11]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.VISIBLE);
                    buttonm.setVisibility(View.GONE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 13:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttonl.setText(keyLabels[11]);
                    buttonm.setText(keyLabels[12]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.VISIBLE);
                    buttonm.setVisibility(View.VISIBLE);
                    buttonn.setVisibility(View.GONE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 14:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttonl.setText(keyLabels[11]);
                    buttonm.setText(keyLabels[12]);
                    buttonn.setText(keyLabels[13]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.VISIBLE);
                    buttonm.setVisibility(View.VISIBLE);
                    buttonn.setVisibility(View.VISIBLE);
                    buttono.setVisibility(View.GONE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 15:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttonl.setText(keyLabels[11]);
                    buttonm.setText(keyLabels[12]);
                    buttonn.setText(keyLabels[13]);
                    buttono.setText(keyLabels[14]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.VISIBLE);
                    buttonm.setVisibility(View.VISIBLE);
                    buttonn.setVisibility(View.VISIBLE);
                    buttono.setVisibility(View.VISIBLE);
                    buttonp.setVisibility(View.GONE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 16:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttonl.setText(keyLabels[11]);
                    buttonm.setText(keyLabels[12]);
                    buttonn.setText(keyLabels[13]);
                    buttono.setText(keyLabels[14]);
                    buttonp.setText(keyLabels[15]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.VISIBLE);
                    buttonm.setVisibility(View.VISIBLE);
                    buttonn.setVisibility(View.VISIBLE);
                    buttono.setVisibility(View.VISIBLE);
                    buttonp.setVisibility(View.VISIBLE);
                    buttonq.setVisibility(View.GONE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 17:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttonl.setText(keyLabels[11]);
                    buttonm.setText(keyLabels[12]);
                    buttonn.setText(keyLabels[13]);
                    buttono.setText(keyLabels[14]);
                    buttonp.setText(keyLabels[15]);
                    buttonq.setText(keyLabels[16]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.VISIBLE);
                    buttonm.setVisibility(View.VISIBLE);
                    buttonn.setVisibility(View.VISIBLE);
                    buttono.setVisibility(View.VISIBLE);
                    buttonp.setVisibility(View.VISIBLE);
                    buttonq.setVisibility(View.VISIBLE);
                    buttonr.setVisibility(View.GONE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 18:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttonl.setText(keyLabels[11]);
                    buttonm.setText(keyLabels[12]);
                    buttonn.setText(keyLabels[13]);
                    buttono.setText(keyLabels[14]);
                    buttonp.setText(keyLabels[15]);
                    buttonq.setText(keyLabels[16]);
                    buttonr.setText(keyLabels[17]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.VISIBLE);
                    buttonm.setVisibility(View.VISIBLE);
                    buttonn.setVisibility(View.VISIBLE);
                    buttono.setVisibility(View.VISIBLE);
                    buttonp.setVisibility(View.VISIBLE);
                    buttonq.setVisibility(View.VISIBLE);
                    buttonr.setVisibility(View.VISIBLE);
                    buttons.setVisibility(View.GONE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 19:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttonl.setText(keyLabels[11]);
                    buttonm.setText(keyLabels[12]);
                    buttonn.setText(keyLabels[13]);
                    buttono.setText(keyLabels[14]);
                    buttonp.setText(keyLabels[15]);
                    buttonq.setText(keyLabels[16]);
                    buttonr.setText(keyLabels[17]);
                    buttons.setText(keyLabels[18]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.VISIBLE);
                    buttonm.setVisibility(View.VISIBLE);
                    buttonn.setVisibility(View.VISIBLE);
                    buttono.setVisibility(View.VISIBLE);
                    buttonp.setVisibility(View.VISIBLE);
                    buttonq.setVisibility(View.VISIBLE);
                    buttonr.setVisibility(View.VISIBLE);
                    buttons.setVisibility(View.VISIBLE);
                    buttont.setVisibility(View.GONE);
                    break;
                case 20:
                    buttona.setText(keyLabels[0]);
                    buttonb.setText(keyLabels[1]);
                    buttonc.setText(keyLabels[2]);
                    buttond.setText(keyLabels[3]);
                    buttone.setText(keyLabels[4]);
                    buttonf.setText(keyLabels[5]);
                    buttong.setText(keyLabels[6]);
                    buttonh.setText(keyLabels[7]);
                    buttoni.setText(keyLabels[8]);
                    buttonj.setText(keyLabels[9]);
                    buttonk.setText(keyLabels[10]);
                    buttonl.setText(keyLabels[11]);
                    buttonm.setText(keyLabels[12]);
                    buttonn.setText(keyLabels[13]);
                    buttono.setText(keyLabels[14]);
                    buttonp.setText(keyLabels[15]);
                    buttonq.setText(keyLabels[16]);
                    buttonr.setText(keyLabels[17]);
                    buttons.setText(keyLabels[18]);
                    buttont.setText(keyLabels[19]);
                    buttona.setVisibility(View.VISIBLE);
                    buttonb.setVisibility(View.VISIBLE);
                    buttonc.setVisibility(View.VISIBLE);
                    buttond.setVisibility(View.VISIBLE);
                    buttone.setVisibility(View.VISIBLE);
                    buttonf.setVisibility(View.VISIBLE);
                    buttong.setVisibility(View.VISIBLE);
                    buttonh.setVisibility(View.VISIBLE);
                    buttoni.setVisibility(View.VISIBLE);
                    buttonj.setVisibility(View.VISIBLE);
                    buttonk.setVisibility(View.VISIBLE);
                    buttonl.setVisibility(View.VISIBLE);
                    buttonm.setVisibility(View.VISIBLE);
                    buttonn.setVisibility(View.VISIBLE);
                    buttono.setVisibility(View.VISIBLE);
                    buttonp.setVisibility(View.VISIBLE);
                    buttonq.setVisibility(View.VISIBLE);
                    buttonr.setVisibility(View.VISIBLE);
                    buttons.setVisibility(View.VISIBLE);
                    buttont.setVisibility(View.VISIBLE);
                    break;
            }
            // Each button's listener commits its own text with a cursor position of 1, which puts
            // the cursor after the inserted text. When suggestions and prediction are on, it then
            // reports the long-pressed key's primary code to the service, not the chosen
            // character. Last, it closes the popup.
            buttona.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttona.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });

            // Same sequence as the first button, using this button's text.
            buttonb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonb.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonc.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttond.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttond.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttone.getText() + "", 1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonf.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonf.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttong.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttong.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonh.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttoni.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttoni.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonj.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonj.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonk.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonl.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonm.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonn.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttono.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttono.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonp.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonq.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonq.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttonr.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttonr.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttons.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttons.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });
            buttont.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    inputConnection.commitText(buttont.getText() + "",
                            1);
                    if (KeyboardSettings.suggestionEnabled && SimpleGreenIME.predictionOn) {
                        SimpleGreenIME.serviceInstance
                                .handlePopupCommit(key.codes[0], inputConnection);
                    }
                    dismissPopup();
                }
            });


            // The popup height doubles when the second row is in use. The width is the button
            // width times the label count: 5 labels on 60-pixel keys give 70 × 5 = 350 pixels, and
            // 12 labels give 60 × 12 = 720.
            KeyboardSettings.previewPopup.setContentView(popupView);
            if (numberKeys > 10)
                KeyboardSettings.previewPopup.setHeight((int) getResources().getDimension(R.dimen.show_preview_height) * 2);
            else
                KeyboardSettings.previewPopup.setHeight((int) getResources().getDimension(R.dimen.show_preview_height));

            KeyboardSettings.previewPopup.setWidth((key.width + widthAdjustment) * numberKeys);
            KeyboardSettings.previewPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
            // Opens at previewX and previewY, so a single-key preview must have been positioned
            // earlier for the popup to land over the right key.
            KeyboardSettings.previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, previewX, previewY);

        } catch (Exception iEx) {

        }

    }

    /**
     * Shows one character in the shared preview when a key is long-pressed. The listed language
     * indices use keyTypeface and the rest use bold default. The preview is 30 pixels taller than
     * the key in portrait or 40 in landscape, and 15 pixels wider than the larger of its natural
     * width and the padded key width.
     */
    private void showCharPreview(Keyboard.Key key, char popupChar) {
        KeyboardSettings.candidateView.setText("" + popupChar);
        if (KeyboardSettings.currentLanguage == 0 || KeyboardSettings.currentLanguage == 1
                || KeyboardSettings.currentLanguage == 2 || KeyboardSettings.currentLanguage == 5
                || KeyboardSettings.currentLanguage == 6 || KeyboardSettings.currentLanguage == 7
                || KeyboardSettings.currentLanguage == 8 || KeyboardSettings.currentLanguage == 9
                || KeyboardSettings.currentLanguage == 10 || KeyboardSettings.currentLanguage == 11
                || KeyboardSettings.currentLanguage == 12 || KeyboardSettings.currentLanguage == 18
                || KeyboardSettings.currentLanguage == 19 || KeyboardSettings.currentLanguage == 20
                || KeyboardSettings.currentLanguage == 24 || KeyboardSettings.currentLanguage == 25
                || KeyboardSettings.currentLanguage == 26 || KeyboardSettings.currentLanguage == 28
                || KeyboardSettings.currentLanguage == 29 || KeyboardSettings.currentLanguage == 30
                || KeyboardSettings.currentLanguage == 33 || KeyboardSettings.currentLanguage == 34
                || KeyboardSettings.currentLanguage == 35 || KeyboardSettings.currentLanguage == 36
                || KeyboardSettings.currentLanguage == 42 || KeyboardSettings.currentLanguage == 47
                || KeyboardSettings.currentLanguage == 48)
            KeyboardSettings.candidateView.setTypeface(keyTypeface);
        else
            KeyboardSettings.candidateView.setTypeface(Typeface.DEFAULT_BOLD);

        // The orientation is read on every call, so rotating the device changes the preview height
        // without resetting anything.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            positionPreview(KeyboardSettings.candidateView, key, 30, 15);
        else
            positionPreview(KeyboardSettings.candidateView, key, 40, 15);
    }

    /**
     * Shows the key's label in the shared preview. For group-two languages the label is
     * upper-cased while shifted and lower-cased otherwise; for other languages it is unchanged. It
     * differs from showCharPreview only in its text and its width adjustment of 10. key.label must
     * be non-null, because toString is called on it.
     */
    private void showLabelPreview(Keyboard.Key key, int keyIndex) {
        if (KeyboardSettings.isGroupTwoLanguage() && SimpleGreenIME.shifted) {
            KeyboardSettings.candidateView.setText(key.label.toString().toUpperCase());
        } else if (KeyboardSettings.isGroupTwoLanguage() && !SimpleGreenIME.shifted)
            KeyboardSettings.candidateView.setText(key.label.toString().toLowerCase());
        else
            KeyboardSettings.candidateView.setText(key.label.toString());

        // Same language list as usesSmallTextLayout, repeated inline. Changing one without the
        // other makes previews and key labels use different fonts.
        if (KeyboardSettings.currentLanguage == 0 || KeyboardSettings.currentLanguage == 1
                || KeyboardSettings.currentLanguage == 2 || KeyboardSettings.currentLanguage == 5
                || KeyboardSettings.currentLanguage == 6 || KeyboardSettings.currentLanguage == 7
                || KeyboardSettings.currentLanguage == 8 || KeyboardSettings.currentLanguage == 9
                || KeyboardSettings.currentLanguage == 10 || KeyboardSettings.currentLanguage == 11
                || KeyboardSettings.currentLanguage == 12 || KeyboardSettings.currentLanguage == 18
                || KeyboardSettings.currentLanguage == 19 || KeyboardSettings.currentLanguage == 20
                || KeyboardSettings.currentLanguage == 24 || KeyboardSettings.currentLanguage == 25
                || KeyboardSettings.currentLanguage == 26 || KeyboardSettings.currentLanguage == 28
                || KeyboardSettings.currentLanguage == 29 || KeyboardSettings.currentLanguage == 30
                || KeyboardSettings.currentLanguage == 33 || KeyboardSettings.currentLanguage == 34
                || KeyboardSettings.currentLanguage == 35 || KeyboardSettings.currentLanguage == 36
                || KeyboardSettings.currentLanguage == 42 || KeyboardSettings.currentLanguage == 47
                || KeyboardSettings.currentLanguage == 48)
            KeyboardSettings.candidateView.setTypeface(keyTypeface);
        else
            KeyboardSettings.candidateView.setTypeface(Typeface.DEFAULT_BOLD);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            positionPreview(KeyboardSettings.candidateView, key, 30, 10);
        else
            positionPreview(KeyboardSettings.candidateView, key, 40, 10);
    }

    /**
     * Strokes every stored segment. With fewer than 7 segments, all are drawn at 15 times
     * strokeScale. With 7 or more, the oldest starts at 5 pixels and each later one widens by
     * strokeScale until the width passes 17, which tapers the trail toward its tail. At scale 1,
     * segments 0 to 13 get 5 to 18 pixels and the rest stay at 18.
     */
    private void drawSwipeTrail(Canvas canvas) {
        // Draw curves...
        strokeWidth = 5;

        for (int i = 0; i < swipePaths.size(); i++) {

            // The threshold is checked against the whole list on every pass, so all segments
            // switch style together once the seventh one is added.
            if (swipePaths.size() < 7) {
                strokePaint.setStrokeWidth(15 * strokeScale);
                canvas.drawPath(swipePaths.get(i), strokePaint);
            } else {
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawPath(swipePaths.get(i), strokePaint);
                if (strokeWidth <= 17)
                    strokeWidth = strokeWidth + (1 * strokeScale);


            }
        }

    }

    /**
     * Advances and paints every particle as a 30-pixel star tinted with
     * KeyboardSettings.swipeColorCode, and removes those whose alpha has reached 0. The index is
     * decremented after a removal so that the element that slid into that slot is processed next.
     * A null entry is skipped but stays in the list.
     */
    private void drawParticles(Canvas canvas) {
        redrawTimer = new RedrawTimer();
        for (int i = 0; i < particles.size(); i++) {

            if (particles.get(i) != null) {

                particles.get(i).update();
                if (particles.get(i).getAlpha() == 0) {
                    particles.remove(i--);
                } else {
                    // Each drawn particle loads a drawable and sets its color filter, bounds and
                    // alpha, so setting alpha on one particle does not depend on the others.
                    Drawable res = context.getResources().getDrawable(R.drawable.star);
                    res.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.swipeColorCode, PorterDuff.Mode.SRC_IN));

                    int x = (int) particles.get(i).getX();
                    int y = (int) particles.get(i).getY();
                    int width = 30;
                    res.setBounds(x, y, x + width, y + width);
                    // Alphas from 0 to 254 are used as given; any other value is drawn fully
                    // opaque.
                    if (particles.get(i).getAlpha() >= 0 && particles.get(i).getAlpha() < 255)
                        res.setAlpha(particles.get(i).getAlpha());
                    else
                        res.setAlpha(255);

                    res.draw(canvas);
                }
            }
            // Called once per entry, but scheduleRedraw removes any pending message first, so a
            // single repaint stays queued 100 ms ahead while particles remain. With an empty list
            // nothing is queued and the animation stops.
            redrawTimer.scheduleRedraw(100);
        }
    }

    /**
     * Grows swipeBounds to include a point. The else-if is enough because resetSwipeBounds leaves
     * left ≤ right and top ≤ bottom, so a point can lie beyond only one side on each axis.
     */
    private void expandSwipeBounds(float x, float y) {
        if (x < swipeBounds.left) {
            swipeBounds.left = x;
        } else if (x > swipeBounds.right) {
            swipeBounds.right = x;
        }

        if (y < swipeBounds.top) {
            swipeBounds.top = y;
        } else if (y > swipeBounds.bottom) {
            swipeBounds.bottom = y;
        }
    }

    /**
     * Returns false for the listed codes. Together with onDraw's special-key switch, this decides
     * which keys get hit slots. The move loop in onTouchEvent must exclude exactly the same set so
     * that its running index keeps pointing at the same key's slot; a code added to one filter
     * must be added to the other.
     */
    private boolean isTypeableKey(Keyboard.Key key) {
        return key.codes[0] != -2830
                && key.codes[0] != -2831
                && key.codes[0] != -5000
                && key.codes[0] != -6002
                && key.codes[0] != -6003
                && key.codes[0] != -1762
                && key.codes[0] != -1763
                && key.codes[0] != -1764
                && key.codes[0] != -1765
                && key.codes[0] != 978907
                && key.codes[0] != -97890
                && key.codes[0] != -9789001
                && key.codes[0] != -972550
                && key.codes[0] != -978903
                && key.codes[0] != -99255
                && key.codes[0] != -97255
                && key.codes[0] != -978901
                && key.codes[0] != -978902
                && key.codes[0] != -9789020;
    }

    /**
     * Language indices whose 33-key layout gets corner hints in onDraw and the popup-character
     * handling in onLongPress.
     */
    private boolean isLetterLayout() {
        return KeyboardSettings.currentLanguage == 0
                || KeyboardSettings.currentLanguage == 1
                || KeyboardSettings.currentLanguage == 2
                || KeyboardSettings.currentLanguage == 5
                || KeyboardSettings.currentLanguage == 6
                || KeyboardSettings.currentLanguage == 7
                || KeyboardSettings.currentLanguage == 9
                || KeyboardSettings.currentLanguage == 11
                || KeyboardSettings.currentLanguage == 13
                || KeyboardSettings.currentLanguage == 15
                || KeyboardSettings.currentLanguage == 18
                || KeyboardSettings.currentLanguage == 19
                || KeyboardSettings.currentLanguage == 20
                || KeyboardSettings.currentLanguage == 22
                || KeyboardSettings.currentLanguage == 24
                || KeyboardSettings.currentLanguage == 25
                || KeyboardSettings.currentLanguage == 28
                || KeyboardSettings.currentLanguage == 29
                || KeyboardSettings.currentLanguage == 30
                || KeyboardSettings.currentLanguage == 33
                || KeyboardSettings.currentLanguage == 34
                || KeyboardSettings.currentLanguage == 36
                || KeyboardSettings.currentLanguage == 41
                || KeyboardSettings.currentLanguage == 42
                || KeyboardSettings.currentLanguage == 43
                || KeyboardSettings.currentLanguage == 45;
    }

    /**
     * Language indices whose keys, on layouts without 33 keys, open a popup of their
     * popupCharacters on a long press instead of sending their own code.
     */
    private boolean usesPopupLayout() {
        return KeyboardSettings.currentLanguage == 3
                || KeyboardSettings.currentLanguage == 8
                || KeyboardSettings.currentLanguage == 10
                || KeyboardSettings.currentLanguage == 12
                || KeyboardSettings.currentLanguage == 26
                || KeyboardSettings.currentLanguage == 27
                || KeyboardSettings.currentLanguage == 31
                || KeyboardSettings.currentLanguage == 35
                || KeyboardSettings.currentLanguage == 38;
    }

    /**
     * Language indices that get the case rules, key-code-44 handling and mapped-label drawing in
     * onDraw. The same list picks keyTypeface for both previews.
     */
    private boolean usesSmallTextLayout() {
        return KeyboardSettings.currentLanguage == 0
                || KeyboardSettings.currentLanguage == 1
                || KeyboardSettings.currentLanguage == 2
                || KeyboardSettings.currentLanguage == 5
                || KeyboardSettings.currentLanguage == 6
                || KeyboardSettings.currentLanguage == 7
                || KeyboardSettings.currentLanguage == 8
                || KeyboardSettings.currentLanguage == 9
                || KeyboardSettings.currentLanguage == 10
                || KeyboardSettings.currentLanguage == 11
                || KeyboardSettings.currentLanguage == 12
                || KeyboardSettings.currentLanguage == 18
                || KeyboardSettings.currentLanguage == 19
                || KeyboardSettings.currentLanguage == 20
                || KeyboardSettings.currentLanguage == 24
                || KeyboardSettings.currentLanguage == 25
                || KeyboardSettings.currentLanguage == 26
                || KeyboardSettings.currentLanguage == 28
                || KeyboardSettings.currentLanguage == 29
                || KeyboardSettings.currentLanguage == 30
                || KeyboardSettings.currentLanguage == 33
                || KeyboardSettings.currentLanguage == 34
                || KeyboardSettings.currentLanguage == 35
                || KeyboardSettings.currentLanguage == 36
                || KeyboardSettings.currentLanguage == 42
                || KeyboardSettings.currentLanguage == 47
                || KeyboardSettings.currentLanguage == 48;
    }

    /**
     * Starts the box from the segment's start point and the current point, before the batched
     * points extend it.
     */
    private void resetSwipeBounds(float x, float y) {
        swipeBounds.left = Math.min(downX, x);
        swipeBounds.right = Math.max(downX, x);
        swipeBounds.top = Math.min(downY, y);
        swipeBounds.bottom = Math.max(downY, y);
    }

    /**
     * Creates the two shared popups and the preview TextView only when KeyboardSettings does not
     * hold them yet, so every instance reuses the first ones. It then applies this view's preview
     * color and background again. applyTheme calls it so a new theme reaches the shared preview.
     */
    @SuppressLint("NewApi")
    private void initPreviewPopups() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (KeyboardSettings.suggestionPopup == null)
            KeyboardSettings.suggestionPopup = new PopupWindow(context);
        if (KeyboardSettings.previewPopup == null)
            KeyboardSettings.previewPopup = new PopupWindow(context);
        if (KeyboardSettings.candidateView == null)
            KeyboardSettings.candidateView = (TextView) inflater.inflate(R.layout.key_preview_green10, null, false);

        KeyboardSettings.candidateView.setTextColor(previewTextColor);
        KeyboardSettings.candidateView.setBackground(previewBackground);

        // The preview text gets 13 pixels of top padding, pushing it down inside its background.
        KeyboardSettings.candidateView.setPadding(0, 13, 0, 0);
        KeyboardSettings.suggestionPopup.setContentView(KeyboardSettings.candidateView);
        KeyboardSettings.suggestionPopup.setBackgroundDrawable(null);
        KeyboardSettings.previewPopup.setBackgroundDrawable(null);
        // The preview is not touchable, so touches pass through it to the keys underneath. Neither
        // popup gets a window background, so only the content view's own background shows.
        KeyboardSettings.suggestionPopup.setTouchable(false);
        KeyboardSettings.suggestionPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeMiter(40);
        strokePaint.setColor(KeyboardSettings.swipeColorCode);
    }

    /**
     * Requests a repaint of all keys only when a preview was actually showing and has been
     * dismissed. suggestionPopup must already exist, which the constructor ensures through
     * initPreviewPopups.
     */
    public void dismissKeyPreview() {
        if (KeyboardSettings.suggestionPopup.isShowing()) {
            KeyboardSettings.suggestionPopup.dismiss();
            this.invalidateAllKeys();
        }
    }

    /**
     * Closes the long-press popup if it is open. Exceptions are swallowed, so the button listeners
     * that call this always finish.
     */
    public void dismissPopup() {
        try {
            if (KeyboardSettings.previewPopup.isShowing())
                KeyboardSettings.previewPopup.dismiss();
        } catch (Exception ex) {

        }

    }

    /**
     * Paints every key over the base drawing: a background skin first, then either an overlay for
     * special keys or the label with an optional corner hint. It records the bounds of typeable
     * keys for swipe hit tests. Particles and the trail are drawn on top last. It also refreshes
     * currentKeys and keysSnapshot, which the touch and preview code read.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onDraw(Canvas canvas) {
        // The base KeyboardView draws first; everything below paints over it.
        super.onDraw(canvas);

        Iterator<Keyboard.Key> iterKeys;

        currentKeys = null;
        currentKeys = getKeyboard().getKeys();
        // sNum counts the keys that reach the label stage and pairs them with smallTexts. hitIndex
        // counts typeable keys and fills hitXs and hitYs from 0.
        int sNum = 0;
        int hitIndex = 0;
        keysSnapshot = getKeyboard().getKeys();

        iterKeys = currentKeys.iterator();

        Keyboard.Key key = null;
        NinePatchDrawable tmpDrawable = null;

        while (iterKeys.hasNext()) {
            key = iterKeys.next();

            // Both background skins get the key's bounds, so whichever one key.pressed picks draws
            // in place.
            normalKeyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            pressedKeyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);

            if (key.pressed) {
                tmpDrawable = pressedKeyDrawable;
            } else {
                tmpDrawable = normalKeyDrawable;
            }

            tmpDrawable.draw(canvas);

            // Special keys get an overlay on top of the background and then skip the label and
            // hit-slot steps through continue. A shift key shows shiftDrawable while unshifted and
            // the backspace overlay while shifted. Shift, -978903 and the modifier keys are inset
            // keyInset pixels from the left; the others fill the whole key.
            switch (key.codes[0]) {
                case Keyboard.KEYCODE_SHIFT:
                    if (!SimpleGreenIME.shifted) {
                        shiftDrawable.setBounds(key.x + keyInset, key.y, key.x + key.width, key.y + key.height);
                        tmpDrawable = shiftDrawable;
                    } else {
                        tmpDrawable = backspaceDrawable;
                        backspaceDrawable.setBounds(key.x + keyInset, key.y, key.x + key.width, key.y + key.height);
                    }
                    tmpDrawable.draw(canvas);
                    continue;

                case -978903:
                    tmpDrawable = backspaceDrawable;
                    backspaceDrawable.setBounds(key.x + keyInset, key.y, key.x + key.width, key.y + key.height);
                    tmpDrawable.draw(canvas);
                    continue;

                case -2264:
                case Keyboard.KEYCODE_DELETE:
                    tmpDrawable = modifierDrawable;
                    modifierDrawable.setBounds(key.x + keyInset, key.y, key.x + key.width, key.y + key.height);
                    tmpDrawable.draw(canvas);
                    continue;

                case -2251:
                    tmpDrawable = fnKeyDrawable3;
                    fnKeyDrawable3.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    tmpDrawable.draw(canvas);

                    this.lastKeyY = key.y;
                    continue;

                case 32: // space key
                    tmpDrawable = spaceDrawable;
                    spaceDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    tmpDrawable.draw(canvas);

                    this.lastKeyY = key.y;
                    continue;
                case -2255:
                    tmpDrawable = fnKeyDrawable2;
                    fnKeyDrawable2.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    tmpDrawable.draw(canvas);

                    this.lastKeyY = key.y;
                    continue;

                case -2253:
                    tmpDrawable = fnKeyDrawable1;
                    fnKeyDrawable1.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    tmpDrawable.draw(canvas);

                    this.lastKeyY = key.y;
                    continue;
                case Keyboard.KEYCODE_DONE:
                    tmpDrawable = enterDrawable;
                    enterDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    tmpDrawable.draw(canvas);

                    this.lastKeyY = key.y;
                    continue;
                case -2258:
                    tmpDrawable = fnKeyDrawable4;
                    fnKeyDrawable4.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    tmpDrawable.draw(canvas);

                    this.lastKeyY = key.y;
                    continue;
            }

            this.keyWidth = key.width;
            this.keyHeight = key.height;

            // Corner hints appear only on a 33-key keyboard in a letter-layout language. They are
            // placed at the right edge minus key_small_text_x and the top plus key_small_text_y.
            // sNum still advances on other layouts, so the hints always follow key order.
            if (currentKeys.size() == 33 && isLetterLayout()) {
                if (sNum < smallTexts.length) {
                    canvas.drawText(
                            smallTexts[sNum],
                            key.x + ((key.width)
                                    - ((int) (getResources().getDimension(R.dimen.key_small_text_x)))),
                            key.y
                                    + ((int) getResources().getDimension(
                                    R.dimen.key_small_text_y)), smallTextPaint);
                }

            }
            sNum++;
            if (key.label != null) {
                String labelText;
                // For these languages, the text size depends on the label. When
                // KeyboardSettings.reloadNeeded is set, the size becomes key_text_size minus 3 dp
                // regardless of the label.
                if (usesSmallTextLayout()) {
                    if (key.label.toString().equals("?123"))
                        labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
                    else if (key.label.toString().equals("sym"))
                        labelPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                    else
                        labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size) + KeyboardSettings.keypadTextSize);

                    if (KeyboardSettings.reloadNeeded)
                        labelPaint.setTextSize(((int) getResources().getDimension(R.dimen.key_text_size)) - KeyboardSettings.dpToPxRounded(getResources(), 3.0F));

                    // The text is upper-cased while busy in a group-two language and lower-cased
                    // otherwise. reloadNeeded keeps the label's own case in both branches.
                    if (KeyboardSettings.busy && KeyboardSettings.isGroupTwoLanguage()) {
                        if (!KeyboardSettings.reloadNeeded)
                            labelText = key.label.toString().toUpperCase();
                        else
                            labelText = key.label.toString();
                    } else {
                        labelText = key.label.toString().toLowerCase();
                        if (KeyboardSettings.reloadNeeded)
                            labelText = key.label.toString();
                    }

                    // Mapped labels: each of the key's codes, lowered by 32 while shifted, is
                    // looked up in KeyLabelMap. A displayable mapping is appended; otherwise the
                    // code's own character is appended, upper-cased if shifted. The joined text is
                    // drawn once, at the last code. For a shifted key with codes 97 and 98, the
                    // lookups use 65 and 66.
                    if (KeyboardSettings.isGroupOneLanguage() && SimpleGreenIME.mappedLabelsOn && KeyboardSettings.wordsLoaded) {
                        String joinedLabel = "";

                        for (int codeIndex = 0; codeIndex < key.codes.length; codeIndex++) {
                            int kCode = 0;
                            if (SimpleGreenIME.shifted)
                                kCode = key.codes[codeIndex] - 32;
                            else
                                kCode = key.codes[codeIndex];
                            if (KeyLabelMap.keyLabels.containsKey(kCode)) {
                                String mapped = KeyLabelMap.keyLabels.get(kCode);
                                // CharacterUtils decides whether the device can render the mapped
                                // text. If it cannot, the raw key character is used so the key is
                                // never left without text.
                                if (CharacterUtils.canDisplay(context, mapped))
                                    joinedLabel = joinedLabel + mapped;
                                else {
                                    char letter = (char) key.codes[codeIndex];
                                    if (SimpleGreenIME.shifted)
                                        letter = Character.toUpperCase(letter);
                                    joinedLabel = joinedLabel + letter + "";
                                }

                                // Drawn only after the final code, so a key with several codes
                                // shows one combined string centred on it.
                                if (codeIndex == key.codes.length - 1) {
                                    canvas.drawText(
                                            joinedLabel,
                                            key.x + ((key.width / 2)),
                                            key.y
                                                    + (key.height / 2)
                                                    + ((int) getResources()
                                                    .getDimension(R.dimen.text_top_margin)),
                                            labelPaint);

                                }
                            } else {

                                // A code missing from KeyLabelMap draws labelText directly. For
                                // key code 44, the label is drawn 12 pixels lower than on other
                                // keys, after an iconPaint draw at the key centre.
                                if ((key.codes[0] == 44) && KeyboardSettings.isGroupOneLanguage() && SimpleGreenIME.mappedLabelsOn) {
                                    canvas.drawText(
                                            "",
                                            key.x + ((key.width / 2)),
                                            key.y
                                                    + (key.height / 2),
                                            iconPaint);
                                    canvas.drawText(
                                            labelText,
                                            key.x + ((key.width / 2)),
                                            key.y
                                                    + (key.height / 2)
                                                    + ((int) getResources()
                                                    .getDimension(R.dimen.text_top_margin)) + 12,
                                            labelPaint);

                                } else {
                                    canvas.drawText(
                                            labelText,
                                            key.x + ((key.width / 2)),
                                            key.y
                                                    + (key.height / 2)
                                                    + ((int) getResources()
                                                    .getDimension(R.dimen.text_top_margin)),
                                            labelPaint);
                                }
                                // Seeding joinedLabel with the label means any mapped codes after
                                // this one are appended to it.
                                joinedLabel = labelText;
                            }
                        }

                    } else if ((key.codes[0] == 44) && KeyboardSettings.isGroupOneLanguage() && SimpleGreenIME.mappedLabelsOn) {
                        canvas.drawText(
                                "",
                                key.x + ((key.width / 2)),
                                key.y
                                        + (key.height / 2),
                                iconPaint);
                        canvas.drawText(
                                labelText,
                                key.x + ((key.width / 2)),
                                key.y
                                        + (key.height / 2)
                                        + ((int) getResources()
                                        .getDimension(R.dimen.text_top_margin)) + 12,
                                labelPaint);

                    } else {
                        // drawText positions the baseline. The label is centred horizontally by
                        // labelPaint's CENTER alignment and sits text_top_margin below the middle
                        // of the key.
                        canvas.drawText(
                                labelText,
                                key.x + ((key.width / 2)),
                                key.y
                                        + (key.height / 2)
                                        + ((int) getResources()
                                        .getDimension(R.dimen.text_top_margin)),
                                labelPaint);
                    }

                } else {
                    // For other languages, ?123 uses key123_text_size instead of key_text_size.
                    // The typeface is reset to default on each draw, and that default stays on
                    // labelPaint until applyKeyboardStyle sets a typeface again.
                    if (key.label.toString().equals("?123"))
                        labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
                    else if (key.label.toString().equals("sym"))
                        labelPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                    else
                        labelPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size) + KeyboardSettings.keypadTextSize);

                    if (KeyboardSettings.reloadNeeded)
                        labelPaint.setTextSize(((int) getResources().getDimension(R.dimen.key_text_size)) - KeyboardSettings.dpToPxRounded(getResources(), 3.0F));

                    labelPaint.setTypeface(Typeface.DEFAULT);
                    // Case is forced to upper only while busy in a group-two language without
                    // reloadNeeded; otherwise the label is drawn as given.
                    if (KeyboardSettings.busy && KeyboardSettings.isGroupTwoLanguage()) {
                        if (!KeyboardSettings.reloadNeeded)
                            labelText = key.label.toString().toUpperCase();
                        else
                            labelText = key.label.toString();
                    } else {
                        labelText = key.label.toString();
                        if (KeyboardSettings.reloadNeeded)
                            labelText = key.label.toString();
                    }
                    canvas.drawText(
                            labelText,
                            key.x + ((key.width / 2)),
                            key.y
                                    + (key.height / 2)
                                    + ((int) getResources()
                                    .getDimension(R.dimen.text_top_margin)),
                            labelPaint);
                }
            }

            // Keys rejected by isTypeableKey get no hit slot, so hitIndex counts only the keys a
            // swipe can collect.
            if (!isTypeableKey(key)) {
                continue;
            }

            // Remember the bounds of typeable keys for swipe hit testing
            this.hitXs[hitIndex] = key.x;
            this.hitYs[hitIndex] = key.y;
            // hitWidth and hitHeight are overwritten by every typeable key. Hit tests therefore
            // use one size for all keys: that of the last typeable key drawn.
            this.hitHeight = key.height;
            this.hitWidth = key.width;

            hitIndex = hitIndex + 1;
        }

        // Particles and the trail are drawn after the keys so they appear on top of them.
        drawParticles(canvas);

        // Draw swipe trail...
        if (hintsEnabled && currentKeys.size() == 33 && !SimpleGreenIME.swipeTrailDisabled) {
            // A single pointer draws the trail. With more pointers the trail is skipped and
            // KeyboardSettings.fontChanged is cleared.
            if (pointerCount == 1)
                drawSwipeTrail(canvas);
            else
                KeyboardSettings.fontChanged = false;
        }

        return;
    }

    /**
     * Handles a held key. It closes the single-key preview, then, depending on key count and
     * language, does one of four things: sends one popup character, opens the popup of
     * popupCharacters, appends to typedBuffer during a swipe, or sends the key's own code. Where
     * popupCharacters is read inside an inner try, a null or empty value throws and the catch
     * sends popupKey.codes[0] instead.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        CharSequence keyPressed = null;
        String[] keyLabels;
        this.dismissKeyPreview();

        // Two or more collected swipe labels mark a swipe in progress. On 33-key letter layouts,
        // that diverts the long press into appending the first popup character to typedBuffer.
        if (this.typedBuffer.length() < 2)
            KeyboardSettings.bgChanged = false;
        else
            KeyboardSettings.bgChanged = true;

        // Shift, delete, done, space (32) and the other listed codes do nothing on a long press,
        // but the press is still consumed below.
        if (popupKey.codes[0] == -978903 || popupKey.codes[0] == -2264 || popupKey.codes[0] == Keyboard.KEYCODE_SHIFT || popupKey.codes[0] == 32 ||
                popupKey.codes[0] == -6003 || popupKey.codes[0] == -6002 || popupKey.codes[0] == -2831 || popupKey.codes[0] == -2830 || popupKey.codes[0] == Keyboard.KEYCODE_DELETE || popupKey.codes[0] == Keyboard.KEYCODE_DONE) {
            // these keys have no long-press action
        } else {
            // On 33-key letter layouts, a single popup character is previewed if previews are
            // enabled and is sent at once. Several characters become popup buttons; with previews
            // off, only the first is appended to typedBuffer and nothing is sent.
            if (this.keysSnapshot.size() == 33) {
                if (isLetterLayout()) {
                    try {
                        if (!KeyboardSettings.bgChanged) {
                            try {
                                keyPressed = popupKey.popupCharacters;
                                // An empty string passes this test, and then charAt(0) throws, so
                                // the catch below sends the key's own code.
                                if (keyPressed.length() <= 1) {
                                    char popupKeyChar = keyPressed.charAt(0);

                                    if (KeyboardSettings.previewEnabled)
                                        this.showCharPreview(popupKey, popupKeyChar);

                                    this.getOnKeyboardActionListener().onKey(popupKeyChar, null);

                                } else {
                                    // One label per popup character, in order, without case
                                    // changes on this layout.
                                    keyLabels = new String[keyPressed.length()];

                                    for (int iCount = 0; iCount < keyPressed.length(); iCount++) {
                                        keyLabels[iCount] = keyPressed.charAt(iCount)
                                                + "";
                                    }

                                    this.dismissKeyPreview();

                                    if (KeyboardSettings.previewEnabled)
                                        this.showPopupKeys(popupKey, 10, 10,
                                                keyLabels.length, keyLabels);
                                    else
                                        this.typedBuffer = this.typedBuffer
                                                + "" + popupKey.popupCharacters.charAt(0);
                                }
                            } catch (Exception ex) {
                                // Whatever the language group or key code, this catch sends the
                                // key's own primary code.
                                if (KeyboardSettings.isGroupOneLanguage()) {

                                    if (popupKey.codes[0] == 44 && SimpleGreenIME.mappedLabelsOn) {
                                        this.getOnKeyboardActionListener().onKey(
                                                popupKey.codes[0],
                                                null);
                                    } else
                                        this.getOnKeyboardActionListener().onKey(
                                                popupKey.codes[0],
                                                null);

                                } else {
                                    this.getOnKeyboardActionListener().onKey(
                                            popupKey.codes[0],
                                            null);
                                }
                            }
                        } else {
                            // During a swipe, a null or empty popupCharacters throws here and the
                            // outer catch ignores it, so nothing is sent or appended.
                            this.typedBuffer = this.typedBuffer
                                    + "" + popupKey.popupCharacters.charAt(0);
                        }

                    } catch (Exception ex) {

                    }
                }
            } else {
                // On other layouts in non-group-one languages, keys outside usesPopupLayout send
                // their own code, and the rest open the popup of their popupCharacters. With
                // previews off, nothing is sent for a key that has popup characters.
                if (!KeyboardSettings.isGroupOneLanguage())
                {
                    if (!usesPopupLayout()) {
                        this.getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                    } else {

                        try {
                            keyPressed = popupKey.popupCharacters;

                            if (keyPressed.length() < 1) {
                                this.getOnKeyboardActionListener().onKey(popupKey.codes[0], null);

                            } else {
                                keyLabels = new String[keyPressed.length()];

                                for (int iCount = 0; iCount < keyPressed.length(); iCount++) {
                                    keyLabels[iCount] = keyPressed.charAt(iCount) + "";

                                    // For group-two languages, each popup label follows the shift
                                    // state, matching the label preview.
                                    if (KeyboardSettings.isGroupTwoLanguage() && SimpleGreenIME.shifted)
                                        keyLabels[iCount] = keyLabels[iCount].toUpperCase();
                                    else if (KeyboardSettings.isGroupTwoLanguage() && !SimpleGreenIME.shifted)
                                        keyLabels[iCount] = keyLabels[iCount].toLowerCase();
                                }

                                this.dismissKeyPreview();
                                if (KeyboardSettings.previewEnabled)
                                    this.showPopupKeys(popupKey, 10, 10, keyLabels.length, keyLabels);
                            }
                        } catch (Exception sEX) {
                            this.getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                        }
                    }

                } else {
                    // Group-one languages ignore a long press on key code 44 while mapped labels
                    // are on. Other keys behave as in the branch above.
                    if (popupKey.codes[0] == 44 && SimpleGreenIME.mappedLabelsOn) {
                    } else {


                        if (!usesPopupLayout()) {
                            this.getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                        } else {

                            try {
                                keyPressed = popupKey.popupCharacters;

                                if (keyPressed.length() < 1) {
                                    this.getOnKeyboardActionListener().onKey(popupKey.codes[0], null);

                                } else {
                                    keyLabels = new String[keyPressed.length()];

                                    for (int iCount = 0; iCount < keyPressed.length(); iCount++) {
                                        keyLabels[iCount] = keyPressed.charAt(iCount) + "";

                                        if (KeyboardSettings.isGroupTwoLanguage() && SimpleGreenIME.shifted)
                                            keyLabels[iCount] = keyLabels[iCount].toUpperCase();
                                        else if (KeyboardSettings.isGroupTwoLanguage() && !SimpleGreenIME.shifted)
                                            keyLabels[iCount] = keyLabels[iCount].toLowerCase();
                                    }

                                    this.dismissKeyPreview();
                                    if (KeyboardSettings.previewEnabled)
                                        this.showPopupKeys(popupKey, 10, 10, keyLabels.length, keyLabels);
                                }
                            } catch (Exception sEX) {
                                this.getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
                            }
                        }
                    }
                }
            }

        }

        // keyPressed is set by the service's onPress for each key that goes down. The long press
        // consumes it and returns true, so the held key is not also sent on release.
        if (KeyboardSettings.keyPressed) {
            KeyboardSettings.keyPressed = false;
            return true;
        } else {
            // When no key press has set the flag since the last long press, this one returns false
            // so KeyboardView handles it as unconsumed, and the flag is set so the next long press
            // returns true.
            KeyboardSettings.keyPressed = true;
            return false;
        }
    }

    int preIndex = 0;
    int partialWordEnd = 0;
    int partialStarEnd = 0;
    /**
     * Labels collected by the current swipe, in the order the keys were crossed. ACTION_UP
     * publishes it when it is longer than one character, then empties it.
     */
    String typedBuffer = new String();
    int hitWidth = 0;
    int hitHeight = 0;
    /**
     * Top-left corners of typeable keys in onDraw's order, one slot per key. The constructor
     * allocates 126 slots.
     */
    int hitXs[] = null;
    int hitYs[] = null;

    String[] popupLabels = null;

    /**
     * Window origin plus offsetX and offsetY, computed on the first preview and kept from then on.
     */
    int screenOrigin[] = null;
    /**
     * Extra vertical gap added to the preview y; this class only reads it.
     */
    int previewGapY = 0;

    /**
     * Tracks a single-finger swipe alongside KeyboardView's own key handling, which still receives
     * every event. Moves collect the labels of crossed keys and add trail segments. Release
     * publishes the collected text and clears the trail. A second pointer switches gesture
     * tracking off. Every exception inside is swallowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        int pointerId = 0;

        try {
            // getActionIndex gives the index of the pointer whose action changed, and coordinates
            // are read at that index.
            pointerId = me.getActionIndex();
            pointerCount = me.getPointerCount();
            me.getPointerId(pointerId);

            float x = me.getX(pointerId);
            float y = me.getY(pointerId);
            float ix = me.getX(pointerId);
            float iy = me.getY(pointerId);

            switch (me.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    try {
                        // Only a one-finger gesture is finalised. More than one collected
                        // character becomes KeyboardSettings.currentQuery, and fontChanged then
                        // mirrors hintsEnabled. A single character is discarded without being
                        // published.
                        if (pointerCount == 1 && gestureActive) {
                            KeyboardSettings.bgChanged = false;

                            if (typedBuffer.length() > 1) {
                                KeyboardSettings.fontChanged = hintsEnabled;
                                KeyboardSettings.currentQuery = this.typedBuffer;
                            }

                            this.typedBuffer = "";
                            invalidate();

                            // currentPath is still null if no move extended the trail, so its
                            // reset can throw before swipePaths is cleared. The list is empty in
                            // that case anyway, and the inner catch lets the steps after it run.
                            try {
                                this.currentPath.reset();
                                swipePaths.clear();
                            } catch (Exception e) {
                            }


                            // Keyboards without 33 keys, or with hints off, clear fontChanged
                            // again, so they never report a finished swipe.
                            if (currentKeys.size() != 33 || !hintsEnabled)
                                KeyboardSettings.fontChanged = false;
                        }
                    } catch (Exception ex) {
                        // If finalising fails, gesture tracking stops and the trail is discarded,
                        // so the next touch starts clean.
                        KeyboardSettings.fontChanged = false;
                        gestureActive = false;
                        try {
                            this.currentPath.reset();
                            swipePaths.clear();
                        } catch (Exception e) {
                        }
                        invalidate();
                    }

                    // A Handler created on this thread closes the preview and repaints 25 ms after
                    // release, leaving the preview visible briefly after the finger lifts.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dismissKeyPreview();
                            invalidate();
                        }
                    }, 25);
                    break;

                case MotionEvent.ACTION_DOWN:
                    // A new touch sets the start of the first trail segment. Nothing else is reset
                    // here; the previous gesture was cleared on release.
                    downX = x;
                    downY = y;

                    break;

                case MotionEvent.ACTION_MOVE:
                    try {
                        int keyIdx = 0;
                        Keyboard.Key currentKey = null;
                        // Keys are walked in the same order and with the same exclusions as
                        // onDraw's hit recording, so keyIdx tracks the hit slot that belongs to
                        // currentKey.
                        Iterator<Keyboard.Key> keyList = currentKeys.iterator();


                        while (keyList.hasNext()) {
                            currentKey = keyList.next();

                            if (currentKey.codes[0] == -978903 || currentKey.codes[0] == Keyboard.KEYCODE_SHIFT || currentKey.codes[0] == 32
                                    || currentKey.codes[0] == -6003 || currentKey.codes[0] == -6002
                                    || currentKey.codes[0] == -2831 || currentKey.codes[0] == -2830
                                    || currentKey.codes[0] == Keyboard.KEYCODE_DELETE || currentKey.codes[0] == Keyboard.KEYCODE_DONE
                                    || currentKey.codes[0] == -2251 || currentKey.codes[0] == -2253
                                    || currentKey.codes[0] == -2255 || currentKey.codes[0] == -2258
                                    || currentKey.codes[0] == -2264) {
                                continue;
                            }

                            try {
                                // For one pointer, each typeable key sets gestureActive back to
                                // true, so a false set during this loop lasts only when no later
                                // typeable key follows. With two or more pointers, every key is
                                // skipped and fontChanged is cleared.
                                if (isTypeableKey(currentKey)) {
                                    if (pointerCount == 1)
                                        gestureActive = true;
                                    else {
                                        gestureActive = false;
                                        KeyboardSettings.fontChanged = false;
                                        continue;
                                    }

                                    // Edges are inclusive, and every slot uses hitWidth and
                                    // hitHeight. A key is appended only when the buffer does not
                                    // already end with its label, so lingering on a key or sliding
                                    // within it adds the key once.
                                    if (ix >= this.hitXs[keyIdx] && ix <= this.hitXs[keyIdx] + this.hitWidth &&
                                            iy >= this.hitYs[keyIdx] && iy <= this.hitYs[keyIdx] + this.hitHeight) {

                                        if (this.typedBuffer != null && !this
                                                .typedBuffer.contains("null")
                                                && this.typedBuffer.length() > 0) {
                                            if (!this.typedBuffer
                                                    .endsWith(currentKey.label
                                                            .toString())) {
                                                // Appending also closes any single-key preview, so a
                                                // swipe does not leave a preview behind for the keys
                                                // it crosses.
                                                this.typedBuffer += currentKey
                                                        .label;
                                                dismissKeyPreview();
                                            }
                                        } else {
                                            // The first key of a swipe, or a buffer containing the
                                            // text null, lands here. The label is appended, and
                                            // gestureActive and fontChanged are cleared for now.
                                            gestureActive = false;
                                            KeyboardSettings.fontChanged = false;
                                            this.typedBuffer = this.typedBuffer
                                                    + "" + currentKey.label;
                                        }
                                    }
                                    // Incremented for every typeable key, hit or not, keeping
                                    // keyIdx in step with hitIndex in onDraw.
                                    keyIdx = keyIdx + 1;

                                }
                            } catch (Exception ex) {
                                gestureActive = false;
                            }
                        }

                        // For a single-finger gesture, each move adds one polyline segment from
                        // the previous end point through the event's batched points to the current
                        // point. When more than 25 segments are stored, the oldest is dropped
                        // first.
                        if (pointerCount == 1 && gestureActive) {
                            KeyboardSettings.bgChanged = true;
                            int histSize = 0;
                            float hx;
                            float hy;
                            if (swipePaths.size() > 25) {
                                swipePaths.remove(0);
                            }
                            resetSwipeBounds(x, y);
                            currentPath = new Path();
                            currentPath.moveTo(downX, downY);

                            // Expand the swipe bounds as appropriate...
                            histSize = me.getHistorySize();
                            // getHistoricalX and getHistoricalY without a pointer index read the
                            // first pointer, which is the only one while this branch runs.
                            for (int h = 0; h < histSize; h++) {
                                hx = me.getHistoricalX(h);
                                hy = me.getHistoricalY(h);
                                expandSwipeBounds(hx, hy);
                                currentPath.lineTo(hx, hy);
                            }
                            // The end of this segment becomes the start of the next.
                            downX = x;
                            downY = y;

                            currentPath.lineTo(x, y);

                            swipePaths.add(currentPath);
                        }

                    } catch (Exception ex) {
                        gestureActive = false;
                    }
                    // Every move repaints, whether or not a segment was added, so the trail and
                    // labels follow the finger.
                    invalidate();
                    break;
            }

        } catch (Exception ex) {

        }

        // The event always goes on to KeyboardView, so its normal key handling still runs
        // underneath the swipe tracking.
        return super.onTouchEvent(me);
    }

    /**
     * Called with a key code and the current connection. It stores the connection for the popup
     * buttons and shows a label preview for ordinary keys. Shift does nothing, delete closes the
     * preview, and the listed special codes show nothing.
     */
    public void showKeyPreviewFor(final int c, InputConnection connection) {
        inputConnection = connection;

        switch (c) {
            case Keyboard.KEYCODE_SHIFT:
                break;

            case Keyboard.KEYCODE_DELETE:
                try {
                    dismissKeyPreview();
                } catch (Exception ex) {

                }
                break;

            case -978903:
            case Keyboard.KEYCODE_DONE:
            case 32:
            case -2830:
            case -2831:
            case -6002:
            case -6003:
            case -1762:
            case -1763:
            case -1764:
            case -1765:
            case -97890:
            case -9789001:
            case -972550:
            case -978901:
            case -978902:
            case -9789020:
            case -99255:
            case -97255:
            case -2250:
            case -2251:
            case -2252:
            case -2264:
            case -2253:
            case -2254:
            case -2255:
            case -2256:
            case -2257:
            case -2258:
            case -2259:
            case -2260:
            case -2261:
            case -2262:
            case -2263:
                break;

            default:
                // Searches currentKeys, which onDraw must already have filled, for every key whose
                // primary code matches. If two keys match, the later one's position wins because
                // each match repositions the same popup.
                for (Keyboard.Key key : currentKeys) {
                    if (key.codes[0] == c) {
                        // Previews appear only while langChangeFlag is 0, 2, 3 or 4.
                        if ((KeyboardSettings.langChangeFlag == 2)
                                || KeyboardSettings.langChangeFlag == 4
                                || KeyboardSettings.langChangeFlag == 0
                                || KeyboardSettings.langChangeFlag == 3) {
                            showLabelPreview(key, c);
                        }
                    }
                }
        }
    }

    /**
     * Recomputes the key inset, font, paints and swipe-hint availability from KeyboardSettings,
     * then requests a repaint. The constructor calls it, and since it is public it can run again
     * after settings change.
     */
    public void applyKeyboardStyle() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;

        // Every listed density leaves the inset at 0; only the screen-size check below changes it.
        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            keyInset = 0;
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            keyInset = 0;
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            keyInset = 0;
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            keyInset = 0;
        } else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            keyInset = 0;
        } else if (densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            keyInset = 0;
        }

        metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Screens wider than 1000 and taller than 1900 pixels, such as 1080 × 2340, get a 10 dp
        // inset for group-two languages.
        if (screenWidth > 1000 && screenHeight > 1900 && KeyboardSettings.isGroupTwoLanguage())
            keyInset = KeyboardSettings.dpToPx(getContext(), 10);

        // The fontFiles directory is created if missing and then listed. Its file names become the
        // font choices that come after the built-in list.
        File directory = new File(KeyboardSettings.filesDirPath + "/fontFiles");
        if(!directory.exists()){
            directory.mkdirs();
        }

        fontFileNames = new ArrayList<String> (Arrays.asList(directory.list()));

        // allFonts is refilled with fontPaths on every call. The offset fontStyle − allFonts.size()
        // used below depends on the list's current size.
        KeyboardSettings.allFonts.clear();
        for(int i = 0 ; i < KeyboardSettings.fontPaths.length; i++){
            KeyboardSettings.allFonts.add (KeyboardSettings.fontPaths[i]);
        }

        // fontStyle 0 selects the default typeface. Group-one languages with mapped labels and
        // loaded words also stay on the default, because the mapped text may need glyphs a custom
        // font lacks.
        if (KeyboardSettings.fontStyle == 0) {
            smallTextPaint.setTypeface(Typeface.DEFAULT);
            labelPaint.setTypeface(Typeface.DEFAULT);
        } else {
            if (KeyboardSettings.isGroupOneLanguage() && SimpleGreenIME.mappedLabelsOn && KeyboardSettings.wordsLoaded) {
                labelPaint.setTypeface(Typeface.DEFAULT);
                smallTextPaint.setTypeface(Typeface.DEFAULT);
            } else {
                try {
                    if (KeyboardSettings.isGroupOneLanguage() && SimpleGreenIME.mappedLabelsOn && !KeyboardSettings.wordsLoaded) {
                        // A fontStyle beyond the built-in list picks a file from fontFiles: with
                        // 12 entries in allFonts, fontStyle 14 loads fontFileNames[2]. If that
                        // file fails to load, allFonts at the same offset is tried, as a file path
                        // when it starts with /system and as an asset otherwise.
                        if (KeyboardSettings.fontStyle > KeyboardSettings.allFonts.size() - 1) {
                            File f = new File(KeyboardSettings.filesDirPath + "/fontFiles/" + fontFileNames.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()));
                            if(f.exists()){
                                try {
                                    keyTypeface = Typeface.createFromFile(KeyboardSettings.filesDirPath + "/fontFiles/" + fontFileNames.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()));
                                } catch (Exception ex) {
                                    if (KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()).startsWith("/system")){
                                        keyTypeface = Typeface.createFromFile(KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()));
                                    }
                                    else {
                                        keyTypeface = Typeface.createFromAsset(getContext().getAssets(), KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()));
                                    }
                                }
                            }
                        } else {
                            // Built-in entries starting with /system load from the file system;
                            // the others load from the app's assets.
                            if (KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle).startsWith("/system"))
                                keyTypeface = Typeface.createFromFile(KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle));
                            else
                                keyTypeface = Typeface.createFromAsset(getContext().getAssets(), KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle));
                        }

                        labelPaint.setTypeface(keyTypeface);
                        smallTextPaint.setTypeface(keyTypeface);
                    } else {
                        // Resolves the font exactly as the branch above does, for every case that
                        // branch does not cover.
                        if (KeyboardSettings.fontStyle > KeyboardSettings.allFonts.size() - 1) {
                             File f = new File(KeyboardSettings.filesDirPath + "/fontFiles/" + fontFileNames.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()));
                            if(f.exists()){
                                try {
                                    keyTypeface = Typeface.createFromFile(KeyboardSettings.filesDirPath + "/fontFiles/" + fontFileNames.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()));
                                } catch (Exception ex) {
                                    if (KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()).startsWith("/system")){
                                        keyTypeface = Typeface.createFromFile(KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()));
                                    }
                                    else {
                                        keyTypeface = Typeface.createFromAsset(getContext().getAssets(), KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle - KeyboardSettings.allFonts.size()));
                                    }
                                }
                            }
                        }
                        else {
                            if (KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle).startsWith("/system"))
                                keyTypeface = Typeface.createFromFile(KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle));
                            else
                                keyTypeface = Typeface.createFromAsset(getContext().getAssets(), KeyboardSettings.allFonts.get(KeyboardSettings.fontStyle));
                        }
                        // If the chosen file does not exist, keyTypeface keeps its previous value,
                        // which may be null, and that value is still applied here.
                        labelPaint.setTypeface(keyTypeface);
                        smallTextPaint.setTypeface(keyTypeface);
                    }
                } catch (Exception ex) {
                    // Any failure to resolve the font reverts both paints to default and resets
                    // KeyboardSettings.fontStyle to 0. That change is made to the shared setting
                    // itself.
                    smallTextPaint.setTypeface(Typeface.DEFAULT);
                    labelPaint.setTypeface(Typeface.DEFAULT);
                    KeyboardSettings.fontStyle = 0;
                }
            }
        }

        iconPaint.setTextAlign(Paint.Align.CENTER);
        // iconPaint is 15 pixels larger than the key text and uses a font bundled in the assets.
        iconPaint.setTextSize(getResources().getDimension(R.dimen.key_text_size) + 15);
        iconPaint.setAntiAlias(true);
        iconPaint.setColor(textColor);
        iconPaint.setStrokeWidth((float) 1.0);
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fancyfont.ttf"));

        smallTextPaint.setTextAlign(Paint.Align.CENTER);
        // Corner hints grow by half of the user's keypad text size increase, while the main labels
        // grow by the full amount.
        smallTextPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size) + KeyboardSettings.keypadTextSize / 2);
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setColor(textColor);
        smallTextPaint.setStrokeWidth(1);
        smallTextPaint.setStyle(Paint.Style.FILL);

        // labelPaint gets only alignment, color, style and anti-aliasing here; onDraw sets its
        // size per key.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(textColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);

        // Swipe hints stay available only for language indices 0, 1 and 2. Other languages switch
        // them off and clear fontChanged.
        if (KeyboardSettings.currentLanguage == 0 || KeyboardSettings.currentLanguage == 1 || KeyboardSettings.currentLanguage == 2)
            hintsEnabled = KeyboardSettings.swipeEnabled;
        else {
            KeyboardSettings.fontChanged = false;
            hintsEnabled = false;
        }

        invalidate();
    }

    /**
     * Reports whether the current language index is one of those listed.
     */
    public boolean supportsSwipeTrail() {

        return KeyboardSettings.currentLanguage == 0 || KeyboardSettings.currentLanguage == 1 || KeyboardSettings.currentLanguage == 2
                || KeyboardSettings.currentLanguage == 4 || KeyboardSettings.currentLanguage == 5 || KeyboardSettings.currentLanguage == 6
                || KeyboardSettings.currentLanguage == 7
                || KeyboardSettings.currentLanguage == 8
                || KeyboardSettings.currentLanguage == 9 || KeyboardSettings.currentLanguage == 10 || KeyboardSettings.currentLanguage == 11
                || KeyboardSettings.currentLanguage == 12
                || KeyboardSettings.currentLanguage == 14
                || KeyboardSettings.currentLanguage == 15
                || KeyboardSettings.currentLanguage == 18
                || KeyboardSettings.currentLanguage == 19
                || KeyboardSettings.currentLanguage == 20
                || KeyboardSettings.currentLanguage == 24
                || KeyboardSettings.currentLanguage == 25
                || KeyboardSettings.currentLanguage == 26
                || KeyboardSettings.currentLanguage == 28
                || KeyboardSettings.currentLanguage == 29
                || KeyboardSettings.currentLanguage == 30
                || KeyboardSettings.currentLanguage == 31
                || KeyboardSettings.currentLanguage == 32
                || KeyboardSettings.currentLanguage == 33
                || KeyboardSettings.currentLanguage == 34
                || KeyboardSettings.currentLanguage == 35
                || KeyboardSettings.currentLanguage == 36
                || KeyboardSettings.currentLanguage == 38
                || KeyboardSettings.currentLanguage == 39
                || KeyboardSettings.currentLanguage == 40
                || KeyboardSettings.currentLanguage == 42
                ;
    }

    /**
     * Installs a theme's skins and preview background and takes the text and preview colors from
     * KeyboardSettings.textColorCode and hintColorCode. It then tints every overlay skin with the
     * text color. It is the only place shiftDrawable is assigned.
     */
    public void applyTheme(NinePatchDrawable normalKey,
                           NinePatchDrawable pressedKey, int textColor,
                           NinePatchDrawable spaceDrawable,
                           NinePatchDrawable shiftDrawable,
                           NinePatchDrawable backspaceDrawable,
                           NinePatchDrawable modifierDrawable,
                           NinePatchDrawable enterDrawable,
                           Drawable popupBackground,
                           NinePatchDrawable fnKeyDrawable1,
                           NinePatchDrawable fnKeyDrawable2,
                           NinePatchDrawable fnKeyDrawable3,
                           NinePatchDrawable fnKeyDrawable4) {
        this.normalKeyDrawable = normalKey;
        this.pressedKeyDrawable = pressedKey;
        this.modifierDrawable = modifierDrawable;
        this.enterDrawable = enterDrawable;
        this.shiftDrawable = shiftDrawable;
        this.backspaceDrawable = backspaceDrawable;
        this.spaceDrawable = spaceDrawable;
        this.fnKeyDrawable1 = fnKeyDrawable1;
        this.fnKeyDrawable2 = fnKeyDrawable2;
        this.fnKeyDrawable3 = fnKeyDrawable3;
        this.fnKeyDrawable4 = fnKeyDrawable4;

        this.textColor = KeyboardSettings.textColorCode;
        this.previewTextColor = KeyboardSettings.hintColorCode;
        this.previewBackground = popupBackground;
        // Only these two paints get the new color here; iconPaint keeps the color
        // applyKeyboardStyle gave it.
        labelPaint.setColor(KeyboardSettings.textColorCode);
        smallTextPaint.setColor(KeyboardSettings.textColorCode);
        try {
            // SRC_IN keeps each overlay's own transparency and replaces its color with the text
            // color. A null skin throws here, and the catch then leaves the skins after it
            // untinted.
            backspaceDrawable.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            shiftDrawable.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            spaceDrawable.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            enterDrawable.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            modifierDrawable.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            fnKeyDrawable1.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            fnKeyDrawable2.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            fnKeyDrawable3.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            fnKeyDrawable4.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        } catch (Exception ex) {

        }

        // Pushes the new preview color and background to the shared preview view, then repaints
        // with the new skins.
        initPreviewPopups();
        invalidate();
    }


    /**
     * Handler bound to the looper of the thread that creates it; its only message repaints this
     * view.
     */
    class RedrawTimer extends Handler {

        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }

        /**
         * Removes any pending message 0 before posting a new one, so repeated calls within the
         * delay collapse into one repaint, timed from the last call.
         */
        public void scheduleRedraw(long delayMills) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMills);
        }
    }
}
