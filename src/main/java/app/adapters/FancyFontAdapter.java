/*
 * Lists fancy font samples as text rows, highlighting the one whose position equals
 * KeyboardSettings.selectedFancyFont and passing clicks to
 * SimpleGreenIME.instance.onFancyFontClick. Rows are inflated once, styled white at the configured
 * text size, and kept with a holder tag. Later binds only swap the highlight, the text and the
 * click listener.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;
import keyboard.KeyboardSettings;

import java.util.ArrayList;

public class FancyFontAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> items;
    int columns;

    private LayoutInflater inflater;

    public FancyFontAdapter(Context ctx, ArrayList<String> items, int size) {

        context = ctx;
        this.items = items;
        this.columns = size / 3;

        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FancyFontViewHolder holder;

        if (convertView == null) {
            // Text colour and size are set only here, so a recycled row keeps the size that was in
            // force when it was first inflated.
            convertView = inflater.inflate(R.layout.fancyfont_item, null);
            holder = new FancyFontViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.hint_item);


            holder.container = (RelativeLayout) convertView.findViewById(R.id.items_lay);

            holder.label.setTextColor(Color.WHITE);
            holder.label.setTextSize(KeyboardSettings.fancyFontTextSize);

            convertView.setTag(holder);
        }
        // Read from the tag on both paths, since a fresh row was tagged just above.
        holder = (FancyFontViewHolder) convertView.getTag();

        // Both backgrounds are assigned explicitly, so a recycled row loses an earlier highlight.
        if (position == KeyboardSettings.selectedFancyFont)
            holder.container.setBackgroundResource(R.drawable.fancy_selected);
        else
            holder.container.setBackgroundResource(R.drawable.fancy_unselected);

        holder.label.setText(items.get(position));

        // Set again on every bind so the click reports the position this row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleGreenIME.instance.onFancyFontClick(position);
            }
        });
        // This targets the row itself, while the highlight above sits on the inner container, so
        // both stay in place.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;

    }

    /**
     * Holds the label and the container whose background marks the selection.
     */
    static class FancyFontViewHolder {
        protected TextView label;
        protected RelativeLayout container;
    }
}
