/*
 * Shows every language with a checkbox and keeps the checked ones in
 * KeyboardSettings.selectedLanguages as strings made of the label, a dot and the row position.
 * Tapping a row toggles its entry, refuses to remove the last one, and saves the list. It then
 * makes the last entry in the list the current language and stores it, its index and its name in
 * shared preferences. A row's checked state comes from whether its label-and-position string is in
 * the list, so labels and row order must not change between binds.
 */
package app.adapters;

import android.annotation.SuppressLint;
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
import calvolix.myphotokeyboard.henilshahapps.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class MultiLanguageAdapter extends BaseAdapter{

	Context context;
	ArrayList<String> items;
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	Typeface typeface;
	private LayoutInflater inflater=null;

	public MultiLanguageAdapter(Context context,
			ArrayList<String> items) {
		this.context = context;
		this.items = items;
		prefs = context.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(context.getAssets(), "AvenirLTStd-Medium.otf");
	}
	
	/**
	 * There is no plain-name fallback: an input without "(" must contain a ".", or indexOf returns
	 * -1 and substring throws, while "English.0" gives "English".
	 */
	private void setSelectedLanguageName(String input) {
		String trimmedString;
		if(input.contains("(")) 
			trimmedString = input.substring(0, input.indexOf("(", 0));
		else 
			trimmedString = input.substring(0, input.indexOf(".", 0));
		KeyboardSettings.selectedLangName = trimmedString;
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
			vi = inflater.inflate(R.layout.langs_item, null);
			
			final LanguageCheckViewHolder holder=new LanguageCheckViewHolder();
			
			holder.label=(TextView) vi.findViewById(R.id.textlang);
	        holder.row=(RelativeLayout)vi.findViewById(R.id.rl_lang);
	        holder.ripple = (LayoutRipple)vi.findViewById(R.id.llm);
	        holder.checkBox=(CheckBox)vi.findViewById(R.id.langselection);
            vi.setTag(holder);
		}

		LanguageCheckViewHolder holder=(LanguageCheckViewHolder)vi.getTag();
		
		holder.label.setText(items.get(position));
		
		// Entries are matched by label plus position, so "Hindi" at row 4 counts as selected only
		// if "Hindi.4" is in the list.
		if(KeyboardSettings.selectedLanguages.contains(items.get(position) + "." + position)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
			
		holder.ripple.setOnClickListener(new View.OnClickListener(){
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				KeyboardSettings.langChangeFlag = 0;
				// The checkbox state, not the list, decides whether this tap adds or removes the
				// entry.
				if(!holder.checkBox.isChecked()) {
					// New entries go to the end of the list, so the row just checked becomes the
					// current language below.
					KeyboardSettings.selectedLanguages.add(items.get(position) + "." + position);
					holder.checkBox.setChecked(true);
				} else if(holder.checkBox.isChecked()){
					holder.checkBox.setChecked(false);
					// At least one language always stays selected
					if(KeyboardSettings.selectedLanguages.size()>1)
						KeyboardSettings.selectedLanguages.remove(items.get(position) + "." + position);
					else
						holder.checkBox.setChecked(true);
				}
				KeyboardSettings.saveSelectedLanguages(context);
				
				if (KeyboardSettings.selectedLanguages.size()==1) {
					KeyboardSettings.langChangeFlag = 0;
					editor.putInt("flg_lang_change", KeyboardSettings.langChangeFlag);
				}

				// The last selected entry becomes the current language
				String selLangName = KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguages.size()-1).substring(KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguages.size()-1).lastIndexOf(".") + 1, KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguages.size()-1).length());
				// The number after the last dot of the last entry becomes currentLanguage. For
				// "Hindi.4" that is 4, the row position in this list.
				KeyboardSettings.currentLanguage = Integer.parseInt(selLangName);
				// selectedLangIndex is an index into selectedLanguages here, not a row position:
				// with ["English.0","Hindi.4"] it becomes 1 while currentLanguage becomes 4.
				KeyboardSettings.selectedLangIndex = KeyboardSettings.selectedLanguages.size()-1;
				setSelectedLanguageName(KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLanguages.size()-1));
				KeyboardSettings.langChangeFlag = 0;
				// The whole list is stored as a JSON array string under SelectedLanguages, next to
				// the current language fields.
				editor.putString("SelectedLanguages", new JSONArray(KeyboardSettings.selectedLanguages).toString());
				editor.putInt("CurrLang", Integer.parseInt(selLangName));
				editor.putInt("SelectLang", KeyboardSettings.selectedLangIndex);
				editor.putString("SelectLangName", KeyboardSettings.selectedLangName);
				editor.putInt("flg_lang_change", KeyboardSettings.langChangeFlag);
				// With isModernApi the write runs in the background. Otherwise commit() blocks.
				if(KeyboardSettings.isModernApi)
					editor.apply();
				else
					editor.commit();
			}
		});
		return vi;
	}

	static class LanguageCheckViewHolder{ 
		LayoutRipple ripple;
        protected TextView label;
        RelativeLayout row;
        protected CheckBox checkBox;
  }
}
