// Stand-in for a colour-picker library's listener for a tapped colour (not served here).
package colorpicker;

/** Told the colour the user taps in the picker. */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
