// Stand-in for a colour-picker library's colour wheel view (not served here).
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * The colours of the wheel: density swatches of full hue steps around the colour wheel. The
 * selected colour starts as the initial one; a tap selects a swatch and tells the listener.
 */
public class ColorPickerView extends GridLayout {

    /** Wheel types; the one offered is FLOWER, the ring of swatches drawn here. */
    public enum WheelType { FLOWER }

    private final View[] swatches;
    private final int[] colors;
    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setColumnCount(Math.min(density, 6));
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        swatches = new View[density];
        colors = new int[density];
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[] { 360f * i / density, 1f, 1f });
            View swatch = new View(context);
            swatch.setContentDescription(String.format("#%08X", color));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedColor(color);
                    listener.onColorSelected(color);
                }
            });
            addView(swatch, params);
            swatches[i] = swatch;
            colors[i] = color;
        }
        setSelectedColor(initialColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Selects the colour and outlines its swatch, if it has one. */
    public void setSelectedColor(int color) {
        selectedColor = color;
        int thin = Math.round(getResources().getDisplayMetrics().density);
        for (int i = 0; i < swatches.length; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(colors[i]);
            if (colors[i] == color) {
                shape.setStroke(4 * thin, Color.DKGRAY);
            } else {
                shape.setStroke(thin, Color.LTGRAY);
            }
            swatches[i].setBackground(shape);
        }
    }
}
