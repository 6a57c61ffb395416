// Stand-in for a colour-picker library's dialog builder (not served here).
package r2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import q2.c_2;
import q2.e_2;

/**
 * Builds the colour picker dialog: a title, density colours around the colour wheel with the
 * initial colour selected, and optionally a field showing the selected colour as #AARRGGBB
 * where a typed colour is taken as the selection. The positive button hands the selected colour
 * to its listener; the negative button closes.
 */
public class b_2 {

    private final Context context;
    private String title;
    private int initialColor;
    private int density;
    private e_2 colorListener;
    private String positiveText, negativeText;
    private a_2 positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorEdit;
    private int colorEditTextColor = Color.BLACK;

    private b_2(Context context) {
        this.context = context;
    }

    /** A builder for a picker shown in the context. */
    public static b_2 p(Context context) {
        return new b_2(context);
    }

    /** The title. */
    public b_2 m(String title) {
        this.title = title;
        return this;
    }

    /** The colour selected when the dialog opens. */
    public b_2 g(int color) {
        initialColor = color;
        return this;
    }

    /** The wheel type; FLOWER is the only one. */
    public b_2 o(c_2.c_3 type) {
        return this;
    }

    /** How many colours around the wheel are offered. */
    public b_2 c(int density) {
        this.density = density;
        return this;
    }

    /** Told each colour the user taps. */
    public b_2 k(e_2 listener) {
        colorListener = listener;
        return this;
    }

    /** The positive button and its listener. */
    public b_2 l(String text, a_2 listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /** The negative button and its listener. */
    public b_2 j(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Whether the field with the selected colour's code is shown. */
    public b_2 n(boolean show) {
        showColorEdit = show;
        return this;
    }

    /** The text colour of that field. */
    public b_2 i(int color) {
        colorEditTextColor = color;
        return this;
    }

    public AlertDialog b() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText colorEdit = showColorEdit ? new EditText(context) : null;
        final c_2 wheel = new c_2(context, density, initialColor, new e_2() {
            @Override
            public void a(int color) {
                if (colorEdit != null) {
                    colorEdit.setText(String.format("#%08X", color));
                }
                colorListener.a(color);
            }
        });
        layout.addView(wheel);
        if (colorEdit != null) {
            colorEdit.setSingleLine(true);
            colorEdit.setTextColor(colorEditTextColor);
            colorEdit.setText(String.format("#%08X", initialColor));
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        wheel.setSelectedColor(Color.parseColor(s.toString()));
                    } catch (IllegalArgumentException | IndexOutOfBoundsException notAColor) {
                        // Empty or half-typed codes leave the selection as it was.
                    }
                }
            });
            layout.addView(colorEdit);
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int color = wheel.getSelectedColor();
                        positiveListener.a(dialog, color, new Integer[] { color });
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
