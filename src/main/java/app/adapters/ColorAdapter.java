/*
 * Shows a palette of colour swatches in an adapter view, with the first cell reserved for a custom
 * colour choice. Each getView call builds a fresh RelativeLayout holding a square ImageView of 55
 * dp, converted to pixels once in the constructor. Cells after the first fill a mutated copy of a
 * rectangle drawable with the int colour at that position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calvolix.myphotokeyboard.henilshahapps.R;
import keyboard.KeyboardSettings;

public class ColorAdapter extends BaseAdapter {
    Context context;

    int[] colors;
    int size;

    public ColorAdapter(Context ctx, int[] items) {

        context = ctx;
        colors = items;

        // Converted once here so every cell shares the same pixel size for its width and height.
        size = KeyboardSettings.dpToPx(ctx, 55);
    }


    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Autoboxes the int, which getView unboxes again when tinting the swatch.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A new layout is built on every call, so a recycled view passed in as convertView is not
        // reused.
        RelativeLayout l = new RelativeLayout(context);
        AbsListView.LayoutParams para = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        l.setLayoutParams(para);
        // These values are raw pixels, not dp.
        l.setPadding(10, 10, 10, 10);
        ImageView iv = new ImageView(context);
        ImageView ibtn = new ImageButton(context);
        ibtn.setBackgroundResource(R.drawable.select_font);
        RelativeLayout.LayoutParams iv_para;
        GradientDrawable shape;

        // The first item opens the custom color choice, the others show their color
        if (position == 0) {
            iv.setBackgroundResource(R.drawable.custom);
        } else {

            // mutate() gives this cell its own drawable state, so setting its colour does not
            // recolour other swatches loaded from the same resource.
            shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.rectanggle).mutate();
            shape.setColor((Integer) getItem(position));
            iv.setBackground(shape);
        }
        iv_para = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        iv_para.addRule(RelativeLayout.CENTER_IN_PARENT);

        ibtn.setLayoutParams(iv_para);
        // The swatch is fixed at size by size pixels and centred inside the padded cell.
        iv_para = new RelativeLayout.LayoutParams(size, size);
        iv_para.addRule(RelativeLayout.CENTER_IN_PARENT);

        iv.setLayoutParams(iv_para);
        l.addView(iv);
        return l;

    }
}
