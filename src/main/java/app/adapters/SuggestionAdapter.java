/*
 * Shows word suggestions and narrows them by prefix through its Filter. allItems keeps the full
 * list and visibleItems holds what is shown. Both start as the same list, and each filter run
 * replaces visibleItems with a new list of matches. Tapping a row hands its visible word to
 * SimpleGreenIME.onSuggestionClicked, and an empty result asks SimpleGreenIME.instance to hide the
 * suggestions.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import keyboard.KeyboardSettings;
import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;

import java.util.ArrayList;
import java.util.Locale;

public class SuggestionAdapter extends BaseAdapter implements Filterable {
	Context context;
	ArrayList<String> allItems;
    private ArrayList<String> visibleItems = new ArrayList<String>();
	private LayoutInflater inflater = null;
	public SuggestionFilter suggestionFilter;

	public SuggestionAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		suggestionFilter = new SuggestionFilter();

		this.allItems = items;
		// visibleItems and allItems refer to the same list until the first filter result arrives,
		// so a change to the passed list shows up in both.
		visibleItems = items;
		inflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");
	}

	public String getItem(int position) {
		return this.visibleItems.get(position);
	}

	public int getCount() {
		return this.visibleItems.size();
	}

	public Filter getFilter() {
		return this.suggestionFilter;
	}

	public long getItemId(int position) {
		return position;
	}

    public View getView(final int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder;
        if (convertView == null)
        {
            holder = new SuggestionViewHolder();
            convertView = this.inflater.inflate(R.layout.templatestring_item_green, null);
            holder.text = ((TextView)convertView.findViewById(R.id.textView1));
            holder.container = ((LinearLayout)convertView.findViewById(R.id.llItem));
            convertView.setTag(holder);
        }
        else
        {
            holder = (SuggestionViewHolder)convertView.getTag();
        }
        holder.text.setText(this.visibleItems.get(position));

        holder.container.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// getItem is read at click time, so the word comes from whatever visibleItems
				// holds at that position when the row is tapped.
				SimpleGreenIME.onSuggestionClicked(SuggestionAdapter.this.getItem(position));
			}

		});
        return convertView;
    }
	class SuggestionViewHolder {
		LinearLayout container;
		TextView text;

		SuggestionViewHolder() {

		}
	}
	private class SuggestionFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching ignores case using US rules and drops one leading space, so " He" becomes
			// "he", which matches "Hello" and "help".
			String str = constraint.toString().toLowerCase(Locale.US);
			if(str.startsWith(" ")) {
				str = str.substring(1,str.length());
			}
			// performFiltering runs on the Filter's worker thread, so filterText is written from
			// that thread, not from the UI thread.
			KeyboardSettings.filterText = str;
			FilterResults filterResults = new FilterResults();
			ArrayList<String> all = SuggestionAdapter.this.allItems;
			int count = all.size();
			ArrayList<String> matches = new ArrayList<String>(count);
			for (int j = 0; j < count; j++) {
				String item = all.get(j);

				if (item.toLowerCase(Locale.US).startsWith(str)) {
					matches.add(item);
				}
			}
			filterResults.values = matches;
			filterResults.count = matches.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			// publishResults runs on the UI thread, so swapping the list and calling
			// notifyDataSetChanged here is what redraws the rows.
			SuggestionAdapter.this.visibleItems = (ArrayList) results.values;
			if(SuggestionAdapter.this.visibleItems.size() == 0){
				SimpleGreenIME.instance.hideSuggestions();
			}
			SuggestionAdapter.this.notifyDataSetChanged();
		}
	}

}
