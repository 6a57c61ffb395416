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

/**
 * A suggestion list that can be filtered. allItems keeps the full list, and visibleItems holds
 * what is currently shown.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {
	Context context;
	ArrayList<String> allItems;
    private ArrayList<String> visibleItems = new ArrayList<String>();
	private LayoutInflater inflater = null;
	public SuggestionFilter suggestionFilter;

	public SuggestionAdapter(Context context, ArrayList<String> paramArrayList) {
		this.context = context;
		suggestionFilter = new SuggestionFilter();

		this.allItems = paramArrayList;
		// Both fields point to the same list until the first filter result replaces visibleItems
		// with a new list.
		visibleItems = paramArrayList;
		inflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");
	}

	public String getItem(int paramInt) {
		return (String) this.visibleItems.get(paramInt);
	}

	public int getCount() {
		return this.visibleItems.size();
	}

	public Filter getFilter() {
		return this.suggestionFilter;
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

    public View getView(final int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder localSuggestionViewHolder;
        if (convertView == null)
        {
            localSuggestionViewHolder = new SuggestionViewHolder();
            convertView = this.inflater.inflate(R.layout.templatestring_item_green, null);
            localSuggestionViewHolder.text = ((TextView)convertView.findViewById(R.id.textView1));
            localSuggestionViewHolder.container = ((LinearLayout)convertView.findViewById(R.id.llItem));
            convertView.setTag(localSuggestionViewHolder);
        }
        else
        {
            localSuggestionViewHolder = (SuggestionViewHolder)convertView.getTag();
        }
        localSuggestionViewHolder.text.setText((CharSequence)this.visibleItems.get(position));

        localSuggestionViewHolder.container.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The item is read from visibleItems at click time, so it reflects the filtered
				// list that is current when tapped.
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
		protected FilterResults performFiltering(CharSequence paramCharSequence) {
			// Locale.US keeps case folding the same on every device locale. Only one leading space
			// is removed, so "  ab" becomes " ab".
			String str = paramCharSequence.toString().toLowerCase(Locale.US);
			if(str.startsWith(" ")) {
				str = str.substring(1,str.length());
			}
			KeyboardSettings.filterText = str;
			FilterResults filterResults = new FilterResults();
			ArrayList<String> localArrayList1 = SuggestionAdapter.this.allItems;
			int i = localArrayList1.size();
			ArrayList<String> localArrayList2 = new ArrayList<String>(i);
			for (int j = 0; j < i; j++) {
				String item = (String) localArrayList1.get(j);

				// An empty filter string matches every item.
				if (item.toLowerCase(Locale.US).startsWith(str)) {
					localArrayList2.add(item);
				}
			}
			filterResults.values = localArrayList2;
			filterResults.count = localArrayList2.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence paramCharSequence,
									  FilterResults paramFilterResults) {
			SuggestionAdapter.this.visibleItems = (ArrayList) paramFilterResults.values;
			// An empty result hides the suggestion bar. The adapter is still notified afterwards.
			if(SuggestionAdapter.this.visibleItems.size() == 0){
				((SimpleGreenIME) SimpleGreenIME.instance).hideSuggestions();
			}
			SuggestionAdapter.this.notifyDataSetChanged();
		}
	}

}
