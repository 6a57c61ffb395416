/*
 * Fills a grid with one button per item and gives the first five positions fixed background
 * drawables. Tapping a button passes its position to setKeyboardLayout on SimpleGreenIME.instance,
 * so that instance must exist before any tap. The item strings are only counted and are never
 * shown.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;

import java.util.ArrayList;

public class BackgroundAdapter extends BaseAdapter{

	Context context;
	ArrayList<String> items;
	
	private LayoutInflater inflater=null;

	public BackgroundAdapter(Context context,
			ArrayList<String> items) {
		this.context = context;
		this.items = items;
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
	
    public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		
		// A recycled row already carries its holder in its tag, so the layout is inflated and the
		// button looked up only for a new row.
		if(vi==null)
		{
			vi = inflater.inflate(R.layout.cutom_grid_item_green, null);
			
			final BackgroundViewHolder holder=new BackgroundViewHolder();
			holder.button = (Button)vi.findViewById(R.id.GridItemButton);
            vi.setTag(holder);
		}

		BackgroundViewHolder holder=(BackgroundViewHolder)vi.getTag();
		
		// Position 0 maps to lay1 and position 4 to lay5, and the switch has no default branch.
		switch (position) {
				case 0:
					holder.button.setBackgroundResource(R.drawable.lay1);
					break;
				case 1:
					holder.button.setBackgroundResource(R.drawable.lay2);
					break;
				case 2:
					holder.button.setBackgroundResource(R.drawable.lay3);
					break;
				case 3:
					holder.button.setBackgroundResource(R.drawable.lay4);
					break;
				case 4:
					holder.button.setBackgroundResource(R.drawable.lay5);
					break;
		}
		
		// A new listener is set on every bind so that a recycled button reports its current
		// position, not the one it was first created for.
		holder.button.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((SimpleGreenIME) SimpleGreenIME.instance).setKeyboardLayout(position);
		}
	});
		
		return vi;
	}

	static class BackgroundViewHolder{
        protected Button button;
  }
}
