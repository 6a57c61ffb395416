/*
 * Shows a list of font names, each drawn in its own typeface, and frames the entry whose position
 * equals KeyboardSettings.fontStyle. Rows are inflated once and kept with a holder tag. Each bind
 * sets the typeface, a 16 sp text size and the frame background. The font asset for position p is
 * KeyboardSettings.fontPaths[p], so that array has to line up with the list given to the
 * constructor.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import calvolix.myphotokeyboard.henilshahapps.R;
import keyboard.KeyboardSettings;

import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {
    Context context;

    ArrayList<String> fonts;

    int size;
    private LayoutInflater inflater;
    Typeface typeface;

    public FontListAdapter(Context ctx, ArrayList<String> items) {

        context = ctx;
        fonts = items;

        size = KeyboardSettings.dpToPx(ctx, 55);

        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View row, ViewGroup parent) {

        FontListViewHolder vh;

        if (row == null) {
            row = inflater.inflate(R.layout.font_list_item, null);
            vh = new FontListViewHolder();
            vh.label = (TextView) row.findViewById(R.id.Text);
            vh.check = (ImageView) row.findViewById(R.id.selected);
            vh.box = (FrameLayout) row.findViewById(R.id.box);
            row.setTag(vh);
        }

        vh = (FontListViewHolder) row.getTag();

        // The first entry uses the system font
        if (position == 0) {
            // Position 0 stands for the system default and needs no asset.
            vh.label.setTypeface(Typeface.DEFAULT);
        } else {
            // A new Typeface is created from the asset each time the row is bound.
            typeface = Typeface.createFromAsset(context.getAssets(), KeyboardSettings.fontPaths[position]);
            vh.label.setTypeface(typeface);
        }

        // With a single argument the size is in scaled pixels (sp).
        vh.label.setTextSize(16);

        // Both branches set the frame, so a recycled row does not keep the selected look.
        if (position == KeyboardSettings.fontStyle)
            vh.box.setBackgroundResource(R.drawable.fancy_selected);
        else
            vh.box.setBackgroundResource(R.drawable.rectanggle);

        return row;

    }

    /**
     * Holds the row views, found once at inflation.
     */
    private class FontListViewHolder {
        TextView label;
        ImageView check;
        FrameLayout box;
    }
}
