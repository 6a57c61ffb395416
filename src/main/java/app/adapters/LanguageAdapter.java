/*
 * Lists language entries named like "name.number", showing the part before the last dot and
 * marking the row at selectedLangIndex. Tapping a row takes the number after the last dot as
 * currentLanguage and sets the language name. It starts a background dictionary load when a
 * matching file exists, saves the choice to shared preferences, and asks SimpleGreenIME.instance
 * to reload the language. Every item needs a dot followed by an integer, or the substring or
 * parseInt calls throw.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tasks.DictionaryLoader;
import keyboard.KeyboardSettings;
import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;

import java.io.File;
import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter{

	Context context;
	ArrayList<String> items;
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	Typeface typeface;
	private LayoutInflater inflater=null;

	public LanguageAdapter(Context context,
			ArrayList<String> items) {
		this.context = context;
		this.items = items;
		prefs = context.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(context.getAssets(), "AvenirLTStd-Medium.otf");
	}

	// Cuts the name at "(" or "." and loads the matching dictionary file if it exists
	private void loadDictionary(String input){
		String trimmedString;
		// The "(" test comes first, so "Gujarati(IN).3" is cut at the bracket to "Gujarati", while
		// "Hindi.4" is cut at the dot to "Hindi".
		if(input.contains("(")) 
			trimmedString = input.substring(0, input.indexOf("(", 0));
		else if (input.contains("."))
			trimmedString = input.substring(0, input.indexOf(".", 0));
		else
			trimmedString = input;
		KeyboardSettings.selectedLangName = trimmedString;
		// The file is looked up under storagePath/dictionaries with a .txt suffix; when it does
		// not exist, no load is started.
		File dictFile = new File(KeyboardSettings.storagePath+"/dictionaries/" + trimmedString + ".txt");
        if(dictFile.exists())
            new DictionaryLoader(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictFile);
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
			vi = inflater.inflate(R.layout.keypad_langs_item_green, null);
			
			final LanguageViewHolder holder=new LanguageViewHolder();
			
			holder.label=(TextView) vi.findViewById(R.id.textlang);
			
			
            vi.setTag(holder);
		}

		LanguageViewHolder holder=(LanguageViewHolder)vi.getTag();
		
		// The shown label drops the dot and the number after it, so "Hindi.4" appears as "Hindi".
		holder.label.setText(items.get(position).substring(0, items.get(position).lastIndexOf(".")));
		holder.label.setTypeface(typeface);
		
		if(KeyboardSettings.selectedLangIndex == position)
            vi.setBackgroundResource(R.drawable.patti_bg_selected);
		 else
             vi.setBackgroundResource(R.drawable.patti_bg_unselected);
		
		vi.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				KeyboardSettings.selectedLangIndex = position;
				// For "Hindi.4", currentLanguage becomes 4, read from the text after the last dot,
				// while selectedLangIndex holds the row position.
				KeyboardSettings.currentLanguage = Integer.parseInt(items.get(position).substring(items.get(position).lastIndexOf(".") + 1, items.get(position).length()));
				// The dictionary loads in the background, so reloadLanguage runs without waiting
				// for it. Its name is set at once and saved below.
				loadDictionary(items.get(position).toString());
				editor.putInt("CurrLang", KeyboardSettings.currentLanguage);
				editor.putInt("SelectLang", KeyboardSettings.selectedLangIndex);
				editor.putString("SelectLangName", KeyboardSettings.selectedLangName);
				// commit() is used here whatever isModernApi says, so these values are written
				// before reloadLanguage is called.
				editor.commit();
				
				SimpleGreenIME.instance.reloadLanguage();
				
				notifyDataSetChanged();
			}
		});

		return vi;
	}

	static class LanguageViewHolder{
        protected TextView label;
  }
}
