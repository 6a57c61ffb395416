/*
 * Shows hint strings as a row of EmojiTextView labels that take their color and size from
 * KeyboardSettings. Color and size are set only when a row is first inflated, so a later change to
 * those settings reaches only newly inflated rows. Text, layout params and padding are set again
 * on every bind.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import keyboard.KeyboardSettings;
import calvolix.myphotokeyboard.henilshahapps.FancyAdapter.EmojiTextView;
import calvolix.myphotokeyboard.henilshahapps.R;

import java.util.ArrayList;

public class HintSuggestionAdapter extends BaseAdapter{

	Context context;
	ArrayList<String> items;
	int width, height;
	private LayoutInflater inflater=null;

	public HintSuggestionAdapter(Context context,
			ArrayList<String> items, int wid, int hi) {
		this.context = context;
		this.items = items;
		width = wid;
		// Only a third of the given height is kept, using integer division, so a hi of 150 gives
		// 50 and a hi of 100 gives 33.
		height = hi/3;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public String getItem(int i) {
		return items.get(i);
	}

	public int getCount() {
		return items.size();
	}

	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		
		if(vi==null)
		{
			vi = inflater.inflate(R.layout.hint_sugg_item, null);
			
			final HintViewHolder holder=new HintViewHolder();

            holder.text = (EmojiTextView) vi.findViewById(R.id.hint_item);
			holder.text.setTextColor(KeyboardSettings.hintTextColor);

            holder.text.setTextSize(KeyboardSettings.hintTextSize);
            vi.setTag(holder);
		}

		HintViewHolder holder=(HintViewHolder)vi.getTag();

        // Width wraps the text and height fills the parent, and the label gets 18 pixels of
        // padding on the left and right.
        holder.text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        holder.text.setPadding(18,0,18,0);
		holder.text.setText(items.get(position));



		vi.setBackgroundColor(Color.TRANSPARENT);
		return vi;
	}

	static class HintViewHolder{
        protected EmojiTextView text;
  }
}
