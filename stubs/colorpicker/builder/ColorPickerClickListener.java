// Stand-in for a colour-picker library's listener for the dialog's positive button (not served here).
package colorpicker.builder;

import android.content.DialogInterface;

/** Given the chosen colour, and every selected colour, when the picker's positive button is pressed. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
