/*
 * A settings screen for the keyboard. It shows the current values held in the static fields of
 * KeyboardSettings as checkboxes, seek bars, color swatches and a font list. Each change is
 * written back both to those fields and to a private SharedPreferences file through one shared
 * editor. onCreate opens the preferences before calling the init methods in a fixed order: each
 * init method looks up views that the listener method after it attaches to. Every listener commits
 * at once, so there is no separate save step. The options menu opens consent, privacy, mail, share
 * and store pages.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapters.FontStyleAdapter;
import calvolix.myphotokeyboard.henilshahapps.AppActivity.ChangeConsent_Activity;
import calvolix.myphotokeyboard.henilshahapps.AppActivity.PrivacyPolicy;
import calvolix.myphotokeyboard.henilshahapps.R;

import colorpicker.ColorPickerView;
import colorpicker.OnColorSelectedListener;
import colorpicker.builder.ColorPickerClickListener;
import colorpicker.builder.ColorPickerDialogBuilder;
import keyboard.KeyboardSettings;

import java.io.File;
import java.util.ArrayList;

public class keyboardSettingActivity extends AppCompatActivity {

	CheckBox soundCheckBox;
	SeekBar soundSeekBar,heightSeekBar,landHeightSeekBar,textSizeSeekBar;
	/**
	 * Static, and assigned in onCreate. Every listener and applyColor write through editor, so
	 * none of them may run before onCreate has set it; a later onCreate replaces both.
	 */
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;
	
	CheckBox capsCheckBox,previewCheckBox,vibrationCheckBox;
	CheckBox suggestionCheckBox;
	Toolbar toolbar;
	View textColorView,previewColorView;
	/**
	 * Holds the color the picker opens with, then the color chosen with OK. The swatch click
	 * handlers seed it from KeyboardSettings, and applyColor reads it.
	 */
	int pickedColor;
    /**
     * Set from the "backflg" extra; when true, going back also launches StartActivity.
     */
    boolean backFlag=false;

	/**
	 * One third of the screen height and half the screen width. They are computed in
	 * initHeightSeekBars for the first default heights and again in setupSeekBarListeners for the
	 * slider steps.
	 */
	int portraitHeightBase=0;
	int landHeightBase=0;
	int screenWidth=0;
	int screenHeight=0;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * True only when there is an active network that is connected or connecting; the share and
     * rate menu items check this first.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return(activeNetworkInfo != null) && activeNetworkInfo.isConnectedOrConnecting();
    }

	// Maps a 0-100 seek bar progress to one of five size steps.
	private int progressToLevel(int p){
		// Upper bounds are inclusive: 20 gives 0 and 21 gives 1. For example, 45 fails p<=40 and
		// stops at p<=60, giving 2. Negative values give 0 through the first test, and anything
		// above 100 also gives 0.
		if(p<=20)return 0;
		else if(p<=40)return 1;
		else if(p<=60)return 2;
		else if(p<=80)return 3;
		else if(p<=100)return 4;
		else return 0;
	}

	/**
	 * isText chooses the target: the text color (field, "textColorCode" key and text swatch) or
	 * the hint color (field, "hintColorCode" key and preview swatch). Only the text branch also
	 * sets "isColorCodeChange". One commit at the end saves whichever branch ran.
	 */
	void applyColor(boolean isText){
		if(isText){
			KeyboardSettings.textColorCode=pickedColor;
			editor.putBoolean("isColorCodeChange",true);
			editor.putInt("textColorCode",KeyboardSettings.textColorCode);
			// The cast holds because initColorViews gave this view the roundrect drawable as its
			// background.
			GradientDrawable shapeDrawable = (GradientDrawable) textColorView.getBackground();
		    shapeDrawable.setColor(KeyboardSettings.textColorCode);
		}else {
			KeyboardSettings.hintColorCode=pickedColor;
			GradientDrawable shapeDrawable = (GradientDrawable) previewColorView.getBackground();
		    shapeDrawable.setColor(KeyboardSettings.hintColorCode);
			editor.putInt("hintColorCode",KeyboardSettings.hintColorCode);
		}
		editor.commit();
	}

	/**
	 * The dialog opens on pickedColor. Only the OK button changes anything; live selection and
	 * cancel leave the swatch and the preferences as they were.
	 */
	void showColorPicker(boolean showAlpha,final boolean isText){
		ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(pickedColor)
                .wheelType(ColorPickerView.WheelType.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    	// applyColor reads the field, not a parameter, so the chosen color must be
                    	// stored here first.
                    	pickedColor=selectedColor;
                    	applyColor(isText);
                        // Builds "#"-prefixed uppercase hex lines, skipping null entries; sb stays
                        // null if every entry is null. Opaque red, 0xFFFF0000, becomes
                        // "#FFFF0000".
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();

		
	}
	private int selectedColor = Color.WHITE;
	
	/**
	 * Each swatch gets the roundrect background before it is tinted, so the GradientDrawable casts
	 * here and in applyColor hold. Tapping a swatch seeds pickedColor with that swatch's current
	 * color before the picker opens.
	 */
	public void initColorViews(){
		textColorView=findViewById(R.id.textColorview);
		 previewColorView=findViewById(R.id.previewColorview);
		textColorView.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable shapeDrawable = (GradientDrawable) textColorView.getBackground();
		shapeDrawable.setColor(KeyboardSettings.textColorCode);
		
		previewColorView.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable shapeDrawable2 = (GradientDrawable) previewColorView.getBackground();
		shapeDrawable2.setColor(KeyboardSettings.hintColorCode);
		
		findViewById(R.id.textColorview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickedColor=KeyboardSettings.textColorCode;
				showColorPicker(false,true);
			}
		});
		
		
		findViewById(R.id.previewColorview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickedColor=KeyboardSettings.hintColorCode;
				showColorPicker(false,false);
			}
		});
		
	}
	
	public void initSoundControls(){
		soundCheckBox=(CheckBox)findViewById(R.id.checkBox4);
		// The checkbox is set before its listener is attached, so showing the saved state does not
		// write it back.
		soundCheckBox.setChecked(KeyboardSettings.soundEnabled);
		
		soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				editor.putBoolean("soundEnable", isChecked);
				editor.commit();
				KeyboardSettings.soundEnabled=isChecked;
			}
		});
		
		
		soundSeekBar=(SeekBar)findViewById(R.id.seekBar1);
		soundSeekBar.setMax(100);
		soundSeekBar.setProgress(KeyboardSettings.progress);
		
		// Only the release of the thumb saves anything. The stored level is progress/100 as a
		// float; the float cast comes before the division so the result is not cut to 0. For
		// example, 35 gives 0.35f.
		soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				KeyboardSettings.progress=soundSeekBar.getProgress();
				KeyboardSettings.soundLevel=(float)KeyboardSettings.progress/100f;
				editor.putInt("progress", KeyboardSettings.progress);
				editor.putFloat("soundLevel", KeyboardSettings.soundLevel);
				editor.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			                              boolean fromUser) {

			}
		});
		
		
		
	}
	/**
	 * Restores both height bars and the text size bar. A height of -1 means unset: the height
	 * becomes the base and the bar is placed where the listeners map back to that base. For
	 * portrait, 25 is level 1, which gives the base itself; for landscape, 50 is level 2, which
	 * also gives the base. For example, a 1920x1080 screen gives a 640 portrait base and a 540
	 * landscape base.
	 */
	public void initHeightSeekBars(){
		heightSeekBar=(SeekBar)findViewById(R.id.seekBarHeight);
		heightSeekBar.setMax(100);
		// The same bases as setupSeekBarListeners, which runs later, for the first default heights
		portraitHeightBase=getResources().getDisplayMetrics().heightPixels/3;
		landHeightBase=getResources().getDisplayMetrics().widthPixels/2;
		
		KeyboardSettings.dpToPx(getApplicationContext(), 20);
		if(KeyboardSettings.keyboardHeight ==-1) {
			KeyboardSettings.keyboardHeight = portraitHeightBase;
			heightSeekBar.setProgress(25);
		}else
			heightSeekBar.setProgress(KeyboardSettings.defaultProgress);
		
		landHeightSeekBar=(SeekBar)findViewById(R.id.seekBarLandHeight);
		landHeightSeekBar.setMax(100);
		
		KeyboardSettings.dpToPx(getApplicationContext(), 20);
		if( KeyboardSettings.landKeyboardHeight ==-1){
			KeyboardSettings.dpToPx(getApplicationContext(), 20);
			KeyboardSettings.landKeyboardHeight=landHeightBase;
			landHeightSeekBar.setProgress(50);
		}else
			landHeightSeekBar.setProgress(KeyboardSettings.defaultLandProgress);
		
		textSizeSeekBar=(SeekBar)findViewById(R.id.seekBarTextSize);
		textSizeSeekBar.setMax(9);
		// The listener stores 10 plus progress, a value from 10 to 19 with max 9, and the modulo
		// reverses that: 14 gives 4. A stored 23 would show as 3.
		textSizeSeekBar.setProgress(KeyboardSettings.suggestionTextSize%10);
	}
	
	/**
	 * Reads the default display's metrics to set the bases and the screen size fields. All three
	 * listeners act only on thumb release.
	 */
	public void setupSeekBarListeners(){
		
		WindowManager wm=(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display dis=wm.getDefaultDisplay();
		DisplayMetrics dm=new DisplayMetrics();
		dis.getMetrics(dm);
		
		int height=dm.heightPixels;
		
		portraitHeightBase=height/3;

		int width=dm.widthPixels;
		landHeightBase=width/2;

		screenWidth=width;
		screenHeight=height;
		
		heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int p=heightSeekBar.getProgress();

				// The five levels give the base minus 20dp, the base, then the base plus 60, 110
				// or 160dp, each converted with dpToPxInt. For example, p=70 is level 3, so the
				// height is the base plus 110dp in pixels.
				switch(progressToLevel(p)){
					case 0:
										
						KeyboardSettings.keyboardHeight=portraitHeightBase -KeyboardSettings.dpToPxInt(getApplicationContext(), 20);
						break;
					case 1:
						KeyboardSettings.keyboardHeight=portraitHeightBase ;
						break;
					case 2:
						KeyboardSettings.keyboardHeight=portraitHeightBase+KeyboardSettings.dpToPxInt(getApplicationContext(), 60);
						break;
					case 3:
						KeyboardSettings.keyboardHeight=portraitHeightBase +KeyboardSettings.dpToPxInt(getApplicationContext(), 110);
						break;
					case 4:
						KeyboardSettings.keyboardHeight=portraitHeightBase+KeyboardSettings.dpToPxInt(getApplicationContext(), 160);
						break;
						default:
							KeyboardSettings.keyboardHeight=portraitHeightBase;
							break;

				}
				
				// The pixel height is saved for the keyboard, and the raw progress is saved so
				// initHeightSeekBars can put the bar back in place next time.
				KeyboardSettings.defaultProgress=p;
				editor.putInt("keyboardHeight",KeyboardSettings.keyboardHeight);
				editor.putInt("progressDefault",p);
				editor.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		
		
		landHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				int p=landHeightSeekBar.getProgress();

				// Landscape steps are smaller, and level 2 is the unchanged base. Levels 0 to 4
				// give the base minus 20dp, minus 10dp, the base, plus 20dp and plus 40dp.
				switch(progressToLevel(p)) {
					case 0:
						KeyboardSettings.dpToPx(getApplicationContext(), 20);
						KeyboardSettings.landKeyboardHeight = landHeightBase - KeyboardSettings.dpToPxInt(getApplicationContext(), 20);
						break;
					case 1:
						KeyboardSettings.landKeyboardHeight = landHeightBase - KeyboardSettings.dpToPxInt(getApplicationContext(), 10);
						break;
					case 2:
						KeyboardSettings.landKeyboardHeight = landHeightBase;
						break;
					case 3:
						KeyboardSettings.landKeyboardHeight = landHeightBase + KeyboardSettings.dpToPxInt(getApplicationContext(), 20);
						break;
					case 4:
						KeyboardSettings.landKeyboardHeight = landHeightBase + KeyboardSettings.dpToPxInt(getApplicationContext(), 40);
						break;
					default:
						KeyboardSettings.landKeyboardHeight = landHeightBase;
						break;
				}
				
				// As in portrait, the progress is stored next to the height so the bar can be
				// restored.
				KeyboardSettings.defaultLandProgress=p;
				editor.putInt("keyboardHeightLand",KeyboardSettings.landKeyboardHeight);
				editor.putInt("progressDefaultLand",p);
				editor.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			                              boolean fromUser) {
				
			}
		});
		
		textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// With max 9, the text size falls in 10 to 19: progress 0 gives 10 and progress 9
				// gives 19.
				KeyboardSettings.suggestionTextSize=10+textSizeSeekBar.getProgress();
				editor.putInt("suggetiontextsize", KeyboardSettings.suggestionTextSize);
				editor.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			                              boolean fromUser) {
				
			}
		});
	}
	
	/**
	 * Relies on initCheckBoxes having assigned the checkbox fields. Each listener commits its
	 * preference key, then updates the matching KeyboardSettings flag.
	 */
	public void initCheckBoxListeners(){
		capsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				editor.putBoolean("capsEnable", isChecked);
				editor.commit();
				KeyboardSettings.capsEnabled=isChecked;
			}
		});
		
		
		vibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				editor.putBoolean("vibEnable", isChecked);
				editor.commit();
				KeyboardSettings.vibrationEnabled=isChecked;
			}
		});
		
		previewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				editor.putBoolean("prevEnable", isChecked);
				editor.commit();
				KeyboardSettings.previewEnabled=isChecked;
			}
		});

		capsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				editor.putBoolean("capsEnable", isChecked);
				editor.commit();
				KeyboardSettings.capsEnabled=isChecked;
			}
		});

		suggestionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				editor.putBoolean("suggestionEnable", isChecked);
				editor.commit();
				KeyboardSettings.suggestionEnabled=isChecked;
			}
		});
		
	}
	/**
	 * Checked states are set here, before initCheckBoxListeners attaches listeners, so restoring
	 * them does not trigger preference writes.
	 */
	public void initCheckBoxes(){
		capsCheckBox=(CheckBox)findViewById(R.id.checkBox1);
		previewCheckBox=(CheckBox)findViewById(R.id.checkBox2);
		vibrationCheckBox=(CheckBox)findViewById(R.id.checkBox3);
		suggestionCheckBox=(CheckBox)findViewById(R.id.checkBox5);

		if(KeyboardSettings.vibrationEnabled){
			vibrationCheckBox.setChecked(true);
		}else{
			vibrationCheckBox.setChecked(false);
		}
		
		 if(KeyboardSettings.previewEnabled){
			previewCheckBox.setChecked(true);
		}else{
			previewCheckBox.setChecked(false);
		}
		
		if(KeyboardSettings.capsEnabled){
			capsCheckBox.setChecked(true);
		}else{
			capsCheckBox.setChecked(false);
		}
		 if(KeyboardSettings.suggestionEnabled){
			suggestionCheckBox.setChecked(true);
		}else{
			suggestionCheckBox.setChecked(false);
		}
		
		
	}
	@Override
	public void onBackPressed() {
		// StartActivity is launched in a new task before super finishes this screen.
		if (backFlag) {
			Intent intent = new Intent(getApplicationContext(), StartActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_keyboard_setting);
		toolbar=(Toolbar)findViewById(R.id.toolBar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);


        // getExtras returns null when the intent has no extras; the exception that follows is
        // swallowed and backFlag stays false.
        try {
            Bundle b = getIntent().getExtras();
            backFlag = b.getBoolean("backflg");
        }catch (Exception e){}

		
		// Must come before the init calls, since every listener they attach commits through
		// editor.
		preferences=getSharedPreferences(KeyboardSettings.prefsName,Context.MODE_PRIVATE);
		editor=preferences.edit();
		
		initCheckBoxes();
		initCheckBoxListeners();
		initHeightSeekBars();
		setupSeekBarListeners();
		initColorViews();
		initSoundControls();
		initFontStyles();
		
	}

	// The key fonts, listed under the other controls; the keyboard draws with the checked one.
	void initFontStyles(){
		// Font rows are appended to the same LinearLayout that holds the first checkbox, after its
		// existing children. first records that count, so font row i sits at child index first+i.
		final LinearLayout list=(LinearLayout)findViewById(R.id.checkBox1).getParent();
		final int first=list.getChildCount();
		ArrayList<String> names=new ArrayList<String>();
		names.add("Default");
		// Index 0 is always labelled "Default"; every other entry is its file name without the
		// last extension. "Roboto-Bold.ttf" gives "Roboto-Bold", and "a.b.ttf" gives "a.b".
		for(int i=1;i<KeyboardSettings.fontPaths.length;i++)
			names.add(new File(KeyboardSettings.fontPaths[i]).getName().replaceFirst("\\.[^.]*$",""));
		final FontStyleAdapter adapter=new FontStyleAdapter(this,names);
		DataSetObserver rows=new DataSetObserver(){
			@Override
			public void onChanged(){
				// Existing rows are passed to getView for reuse, and the returned view is
				// discarded, so only changes made to that row itself show. Missing rows are
				// created and appended. Rows beyond the adapter count are left in place.
				for(int i=0;i<adapter.getCount();i++){
					View row=list.getChildAt(first+i);
					if(row==null)
						list.addView(adapter.getView(i,null,list));
					else
						adapter.getView(i,row,list);
				}
			}
		};
		adapter.registerDataSetObserver(rows);
		// Registering does not fire the observer, so it is called once here to build the initial
		// rows.
		rows.onChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		Intent intent;

		// Handled items return true; any other id goes to the superclass.
		switch (id) {

			case R.id.change_consent:
				intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				return true;
			case R.id.contact:
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				// With no app that can take the mail intent, ActivityNotFoundException is caught
				// and nothing happens.
				try {
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				}

				return true;
			case R.id.share:
				// Share and rate both need a network; without one, a centered short toast is shown
				// instead.
				if (isNetworkAvailable()) {
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

					sharingIntent.setType("text/plain");
					// The package name is appended, so the shared store link points to this app's
					// own listing.
					String shareBody = "Hi! I'm using a My Photo Keyboard Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName();

					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(Intent.createChooser(sharingIntent, "Share with Friends"));
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				return true;

			case R.id.rate:
				if (isNetworkAvailable()) {
					// Opens this package's store page, adding NEW_TASK as well as CLEAR_TOP.
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);


				}
				else
				{
					Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				return true;

			case R.id.privacy:
				intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}

	}
}
