/*
 * Shows one row per font name, draws each label in its own typeface loaded from the assets, and
 * checks the row whose position equals KeyboardSettings.fontStyle. Tapping a row stores that
 * position as the chosen font through PreferenceUtils and through the shared preferences editor.
 * It then rebinds the list so the check moves to the tapped row. Rows reuse their holder through
 * the view tag.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;

import keyboard.KeyboardSettings;
import app.util.PreferenceUtils;
import calvolix.myphotokeyboard.henilshahapps.R;

import java.util.ArrayList;

/**
 * Lists the font choices. A row's position is also its index into KeyboardSettings.fontPaths, so
 * items and fontPaths must be in the same order. The checked row is the one equal to
 * fontStyle.
 */
public class FontStyleAdapter extends BaseAdapter{

	Context context;
	ArrayList<String> items;
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Typeface font;

	private LayoutInflater inflater=null;

	public FontStyleAdapter(Context context,
			ArrayList<String> items) {
		this.context = context;
		this.items = items;
		// The editor is created once in the constructor and reused by every click, so all font
		// writes go through that one editor.
		prefs = context.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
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
		
		if(vi==null)
		{
			vi = inflater.inflate(R.layout.font_item, null);
			
			final FontViewHolder holder=new FontViewHolder();
			
			holder.label=(TextView) vi.findViewById(R.id.textlang);
            holder.row=(RelativeLayout)vi.findViewById(R.id.rlLang);
            holder.checkBox=(CheckBox)vi.findViewById(R.id.langselection);
            holder.ripple = (LayoutRipple)vi.findViewById(R.id.llm);
             
            vi.setTag(holder);
		}

		FontViewHolder holder=(FontViewHolder)vi.getTag();
		
		// The first entry is shown in the default typeface
		if(position !=0 ){
		 // A typeface is built from the asset file on every bind, recycled rows included, so the
		 // position must be a valid index into fontPaths.
		 font = Typeface.createFromAsset(context.getAssets(), KeyboardSettings.fontPaths[position]);  
		 holder.label.setTypeface(font);
		} else
			holder.label.setTypeface(Typeface.DEFAULT);
		holder.label.setText(items.get(position));
		// The check comes only from comparing the row position with fontStyle, so the checkbox is
		// never read back here.
		if(KeyboardSettings.fontStyle==position)
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
		
		holder.ripple.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KeyboardSettings.langChangeFlag = 0;
				PreferenceUtils.saveInt(context, position, "CurrFontStyle"); 
				KeyboardSettings.fontStyle = position;
				editor.putInt("CurrFontStyle", KeyboardSettings.fontStyle);
				// With isModernApi the editor writes in the background through apply(). Otherwise
				// commit() blocks until the write is done.
				if(KeyboardSettings.isModernApi){
					editor.apply();
				}else{
					editor.commit();
				}
				KeyboardSettings.fontStyle = position;
				// Rebinding every visible row moves the check to the tapped row, because getView
				// compares each position with fontStyle again.
				notifyDataSetChanged();
			}
		});
		
		return vi;
	}

	static class FontViewHolder{ 
		LayoutRipple ripple;
        protected TextView label;
        RelativeLayout row;
        protected CheckBox checkBox;
  }
}
