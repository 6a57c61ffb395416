// Stand-in for a colour-picker library's listener for the dialog's positive button (not served here).
package r2;

import android.content.DialogInterface;

/** Given the chosen colour, and every selected colour, when the picker's positive button is pressed. */
public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
