/*
 * Lists dictionaries in an activity, each row showing the name and an icon that tells whether it
 * is already available or must be downloaded. Rows are inflated once and their views kept in a
 * holder tag. On each bind the icon, text and click listener are set again for the current item.
 * Tapping the row's inner layout hands the item, the tapped view and its position to
 * DictionaryActivity.currentInstance.downloadDictionary, so that static instance must be set while
 * the list is shown.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.DictionaryActivity;
import calvolix.myphotokeyboard.henilshahapps.R;

import java.util.ArrayList;

public class DictionaryAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<DictionaryItem> items;
    Typeface typeface;
    public DictionaryAdapter(Activity a, ArrayList<DictionaryItem> arr) {
        activity = a;
        items = arr;
        typeface = Typeface.createFromAsset(activity.getAssets(), "AvenirLTStd-Medium.otf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        final DictionaryViewHolder viewHolder;

        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.dict_item_green, null);
            viewHolder = new DictionaryViewHolder();
            viewHolder.statusIcon = (ImageView) v.findViewById(R.id.imageView1);
            viewHolder.nameText = (TextView) v.findViewById(R.id.textView1);
            viewHolder.itemLayout = (RelativeLayout) v.findViewById(R.id.rl_item);
            viewHolder.listLayout = (RelativeLayout) v.findViewById(R.id.llm);
            v.setTag(viewHolder);
        } else {
            viewHolder = (DictionaryViewHolder) v.getTag();
        }

        // getItem returns Object, so the cast relies on items holding only DictionaryItem entries.
        final DictionaryItem item = (DictionaryItem) getItem(position);

        // Both branches set the icon, so a recycled row never keeps the icon of its previous item.
        if (item.available)
            viewHolder.statusIcon.setBackgroundResource(R.drawable.ic_available);
        else
            viewHolder.statusIcon.setBackgroundResource(R.drawable.ic_download);

        viewHolder.nameText.setText(item.name);


        // Set on every bind so the captured item and position match what the row now displays; the
        // v passed to onClick is the tapped layout, not the row.
        viewHolder.listLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DictionaryActivity.currentInstance.downloadDictionary(item, v, position);
            }
        });


        return v;
    }

    /**
     * Holds the row's child views, found once at inflation.
     */
    private class DictionaryViewHolder {
        ImageView statusIcon;
        TextView nameText;
        RelativeLayout itemLayout;
        RelativeLayout listLayout;
    }
}
