// Stand-in for a colour-picker library's dialog builder (not served here).
package colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import colorpicker.ColorPickerView;
import colorpicker.OnColorSelectedListener;

/**
 * Builds the colour picker dialog: a title, density colours around the colour wheel with the
 * initial colour selected, and optionally a field showing the selected colour as #AARRGGBB
 * where a typed colour is taken as the selection. The positive button hands the selected colour
 * to its listener; the negative button closes.
 */
public class ColorPickerDialogBuilder {

    private final Context context;
    private String title;
    private int initialColor;
    private int density;
    private OnColorSelectedListener colorListener;
    private String positiveText, negativeText;
    private ColorPickerClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorEdit;
    private int colorEditTextColor = Color.BLACK;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    /** A builder for a picker shown in the context. */
    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** The title. */
    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The colour selected when the dialog opens. */
    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /** The wheel type; FLOWER is the only one. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType type) {
        return this;
    }

    /** How many colours around the wheel are offered. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    /** Told each colour the user taps. */
    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorListener = listener;
        return this;
    }

    /** The positive button and its listener. */
    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /** The negative button and its listener. */
    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Whether the field with the selected colour's code is shown. */
    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    /** The text colour of that field. */
    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText colorEdit = showColorEdit ? new EditText(context) : null;
        final ColorPickerView wheel = new ColorPickerView(context, density, initialColor, new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                if (colorEdit != null) {
                    colorEdit.setText(String.format("#%08X", color));
                }
                colorListener.onColorSelected(color);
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
                        positiveListener.onClick(dialog, color, new Integer[] { color });
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
