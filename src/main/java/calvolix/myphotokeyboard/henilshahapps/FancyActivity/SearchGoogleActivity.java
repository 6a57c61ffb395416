/*
 * Shows a full-width text field at the top of the screen with the soft keyboard forced visible. It
 * keeps KeyboardSettings.searchVisible and the static activeInstance in step with whether it is on
 * screen: both are set in onCreate, and they are cleared again on back, Done, pause or destroy.
 * Losing window focus finishes the activity.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import keyboard.KeyboardSettings;

import calvolix.myphotokeyboard.henilshahapps.R;

public class SearchGoogleActivity extends Activity {
	/**
	 * Holds the running instance from onCreate until back or onDestroy, and is null otherwise.
	 */
	public static Activity activeInstance;
	EditText searchInput;

	/**
	 * Hides the keyboard for the field, then finishes and moves the whole task to the background.
	 */
	@Override
	public void onBackPressed() {
		KeyboardSettings.searchVisible = false;
		activeInstance = null;
		((InputMethodManager) SearchGoogleActivity.this
				.getSystemService(Activity.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchInput.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
		finish();
		moveTaskToBack(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_search);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Changes the window attributes in place: top gravity and match-parent width.
		params.gravity = Gravity.TOP;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		KeyboardSettings.searchVisible = true;
		activeInstance = this;

		searchInput = (EditText) findViewById(R.id.editText1);
		Button doneButton = (Button) findViewById(R.id.DoneBtn);
		doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Done clears the flag and finishes, then toggles the soft input with SHOW_FORCED.
				KeyboardSettings.searchVisible = false;
				SearchGoogleActivity.this.finish();
				((InputMethodManager) SearchGoogleActivity.this
						.getSystemService("input_method")).toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
			}
		});
	}

	protected void onDestroy() {
		KeyboardSettings.searchVisible = false;
		activeInstance = null;
		System.gc();
		super.onDestroy();
	}

	@SuppressLint({ "NewApi" })
	protected void onPause() {
		// Pausing clears only the flag; activeInstance stays set until back or destroy.
		KeyboardSettings.searchVisible = false;
		super.onPause();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Any loss of focus, such as another window taking over, closes the screen.
		if (!hasFocus)
			finish();
	}
}
