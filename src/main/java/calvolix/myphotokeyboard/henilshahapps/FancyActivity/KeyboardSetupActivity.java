/*
 * Guides the user through enabling this keyboard and then making it the default input method.
 * onCreate and onWindowFocusChanged read the system state through isKeyboardEnabled and
 * isDefaultInputMethod, store it in keyboardEnabled and defaultImeSet, and use it to choose each
 * button's background and enabled state. The enable button opens the input method settings and
 * reschedules a ReminderTask on the shared KeyboardSettings.reminderTimer, while the set button
 * opens the system picker. When focus returns with both conditions met, the activity finishes with
 * RESULT_OK; onStop posts a reminder notification if setup stopped after enabling but before
 * selecting.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import calvolix.myphotokeyboard.henilshahapps.AppActivity.ChangeConsent_Activity;
import calvolix.myphotokeyboard.henilshahapps.AppActivity.PrivacyPolicy;
import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;

import keyboard.KeyboardSettings;

import androidx.core.app.NotificationCompat;

import tasks.ReminderTask;

import java.util.Timer;

public class KeyboardSetupActivity extends AppCompatActivity {
	TextView txtSwitch;
	Toolbar toolbar;
	ImageButton btnEnableKeyboard;
	ImageButton btnSetKeyboard;
	ReminderTask reminderTask;
	TextView textEnable;
	TextView txtEnable;
	/**
	 * Cached result of isKeyboardEnabled, refreshed in onCreate and on every focus change; onStop
	 * reads it to decide whether to post the reminder.
	 */
	boolean keyboardEnabled;
	/**
	 * Cached result of isDefaultInputMethod, refreshed at the same points as keyboardEnabled.
	 */
	boolean defaultImeSet;

	/**
	 * Turns the whole list of enabled input methods into one string and returns true when this
	 * app's package name appears anywhere in that text.
	 */
	private boolean isKeyboardEnabled() {
		InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		String enabled = localInputMethodManager.getEnabledInputMethodList()
				.toString();
		return enabled.contains(getApplicationContext().getPackageName());
	}

	/**
	 * Parses the "package/class" string stored in the secure DEFAULT_INPUT_METHOD setting and
	 * compares it with the SimpleGreenIME component; a null or unparsable setting yields null, so
	 * equals returns false.
	 */
	private boolean isDefaultInputMethod() {
		ComponentName ownIme = new ComponentName(
				getApplicationContext(), SimpleGreenIME.class);
		ComponentName defaultIme = ComponentName
				.unflattenFromString(Settings.Secure
						.getString(getApplicationContext().getContentResolver(),
								Settings.Secure.DEFAULT_INPUT_METHOD));
		return ownIme.equals(defaultIme);
	}

	/**
	 * Routes the toolbar up arrow through onBackPressed, so the reminder task is cancelled the
	 * same way as for the back key.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	/**
	 * A network that is still connecting counts as available; with no active network the result is
	 * false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager localConnectivityManager = (ConnectivityManager) getSystemService(
				CONNECTIVITY_SERVICE);
		NetworkInfo localNetworkInfo = localConnectivityManager
				.getActiveNetworkInfo();
		return (localNetworkInfo != null)
				&& (localNetworkInfo.isConnectedOrConnecting());
	}

	/**
	 * Posts under KeyboardSettings.notificationId, so a later post replaces this one and onStop
	 * can cancel it by the same id; it also vibrates for 400 ms.
	 */
	public void showSetInputMethodNotification() {
		NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(
				this);
		localBuilder.setSmallIcon(R.drawable.logo);
		localBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.drawable.logo));
		localBuilder.setContentTitle("Set Input Method");
		localBuilder.setContentText("you did not set input method of this keyboard");
		localBuilder.setTicker("Tap to set it now.");
		localBuilder.setAutoCancel(true);
		Notification localNotification = localBuilder.build();
		((NotificationManager) getSystemService("notification")).notify(
				KeyboardSettings.notificationId, localNotification);
		((Vibrator) getSystemService("vibrator")).vibrate(400L);
	}

	/**
	 * Cancels the reminder before leaving so it stops firing after this screen closes; any
	 * exception from cancel is swallowed so the activity still finishes.
	 */
	public void onBackPressed() {
		try {
			if (reminderTask != null) {
				reminderTask.cancel();
			}
		} catch (Exception localException1) {
		}
		finish();
		super.onBackPressed();
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_keyboard_setup);
		toolbar = ((Toolbar) findViewById(R.id.toolBar));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// A task exists from the start so that onResume, onBackPressed and onDestroy always have
		// one to cancel, even before the enable button is pressed.
		reminderTask = new ReminderTask(getApplicationContext(), true);
		btnEnableKeyboard = ((ImageButton) findViewById(R.id.btnEnableKeyboard));
		btnSetKeyboard = ((ImageButton) findViewById(R.id.btnSetKeyboard));
		textEnable = ((TextView) findViewById(R.id.textView2));
		txtEnable = ((TextView) findViewById(R.id.txt_enable));
		txtSwitch = ((TextView) findViewById(R.id.txt_switch));
		keyboardEnabled = isKeyboardEnabled();
		defaultImeSet = isDefaultInputMethod();
		// The background pair depends only on keyboardEnabled; onWindowFocusChanged repeats the
		// same choice after the user returns from settings.
		if (keyboardEnabled) {
			btnEnableKeyboard.setBackgroundResource(2131230920);
			btnSetKeyboard.setBackgroundResource(2131231125);
		} else {
			btnEnableKeyboard.setBackgroundResource(2131230921);
			btnSetKeyboard.setBackgroundResource(2131231124);
		}
		// Enabling is offered only while the keyboard is still disabled.
		btnEnableKeyboard.setEnabled(!this.keyboardEnabled);
		// Once the keyboard is enabled, choosing it stays available until this IME is the default;
		// while it is disabled, the set button's state follows defaultImeSet.
		if (keyboardEnabled) {
			btnSetKeyboard.setEnabled(!defaultImeSet);
		} else {
			btnSetKeyboard.setEnabled(defaultImeSet);
		}

		btnEnableKeyboard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				startActivityForResult(new Intent("android.settings.INPUT_METHOD_SETTINGS"), 7);
				// Replaces the shared timer and starts a fresh task every 500 ms after a 500 ms
				// delay; the old task is cancelled first, and a new one is built because a
				// TimerTask can be scheduled only once.
				KeyboardSettings.reminderTimer.purge();
				KeyboardSettings.reminderTimer = null;
				KeyboardSettings.reminderTimer = new Timer();
				if (reminderTask != null) {
					reminderTask.cancel();
				}
				reminderTask = null;
				reminderTask = new ReminderTask(
						KeyboardSetupActivity.this.getApplicationContext(),
						true);
				KeyboardSettings.reminderTimer.scheduleAtFixedRate(
						KeyboardSetupActivity.this.reminderTask, 500L, 500L);
			}
		});

		btnSetKeyboard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				// Opens the system input method chooser; a toast saying "Error" appears if the
				// service lookup returns null.
				InputMethodManager retrievedIMM = (InputMethodManager) KeyboardSetupActivity.this
						.getSystemService(INPUT_METHOD_SERVICE);
				if (retrievedIMM != null) {
					retrievedIMM.showInputMethodPicker();
				} else {
					Toast.makeText(KeyboardSetupActivity.this, "Error", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu paramMenu) {
		getMenuInflater().inflate(R.menu.main_menu, paramMenu);
		return true;
	}

	/**
	 * Stops the reminder task when the activity is destroyed, swallowing any exception so
	 * super.onDestroy still runs.
	 */
	protected void onDestroy() {
		try {
			if (reminderTask != null) {
				reminderTask.cancel();
			}
		} catch (Exception localException1) {
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Each handled menu item returns true; any other id goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		Intent localIntent;
		switch (paramMenuItem.getItemId()) {
		case R.id.change_consent:
			localIntent = new Intent(getApplicationContext(),
					ChangeConsent_Activity.class);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(localIntent);
			return true;

		case R.id.rate:
			// Opens the store page only with a network; otherwise a centred toast is shown and the
			// item still counts as handled.
			if (isNetworkAvailable()) {
				localIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName()));
				localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(localIntent);
				return true;
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"No Internet Connection..", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			return true;

		// Mail chooser with a fixed recipient and empty subject and body; if no app can handle it,
		// ActivityNotFoundException is swallowed.
		case R.id.contact:
			localIntent = new Intent("android.intent.action.SEND");
			localIntent.setType("message/rfc822");
			localIntent.putExtra(
					"android.intent.extra.EMAIL",
					new String[] { "contact@app.example" });
			localIntent.putExtra("android.intent.extra.SUBJECT", "");
			localIntent.putExtra("android.intent.extra.TEXT", "");
			try {
				startActivity(Intent.createChooser(localIntent,
						"Send mail..."));
				return true;
			} catch (ActivityNotFoundException localActivityNotFoundException1) {
			}
			return true;

		case R.id.privacy:
			localIntent = new Intent(getApplicationContext(),
					PrivacyPolicy.class);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(localIntent);
			return true;

		case R.id.share:
			// Sharing is also gated on the network check and uses the same centred toast when
			// offline.
			if (isNetworkAvailable()) {
				localIntent = new Intent("android.intent.action.SEND");
				localIntent.setType("text/plain");
				localIntent
						.putExtra(
								"android.intent.extra.TEXT",
								"Hi! I'm using a My Photo Keyboard Application. Check it out:http://play.google.com/store/apps/details?id="
										+ getPackageName());
				localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Intent.createChooser(localIntent,
						"Share with Friends"));
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"No Internet Connection..", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			return true;
		default:
			return super.onOptionsItemSelected(paramMenuItem);
		}

	}

	/**
	 * cancel() stops the task in every case, but it returns true only if it prevented a scheduled
	 * run; a new unscheduled task is created only on false, for example when the task was never
	 * scheduled.
	 */
	protected void onResume() {
		if (!reminderTask.cancel()) {
			reminderTask = new ReminderTask(getApplicationContext(), true);
		}
		super.onResume();
	}

	protected void onStop() {
		try {
			// Preferences are reloaded before the decision; any exception still leads to
			// super.onStop, which Android requires.
			KeyboardSettings.loadPreferences(getApplicationContext());
			// Only remind when the keyboard is enabled but not yet chosen as the input method
			if ((!keyboardEnabled) || (defaultImeSet)) {
				((NotificationManager) getApplicationContext().getSystemService(
						"notification")).cancel(KeyboardSettings.notificationId);
				super.onStop();
				return;
			}
			// Reached only when the keyboard is enabled but not the default.
			showSetInputMethodNotification();
			super.onStop();
			return;
		} catch (Exception localException1) {
			super.onStop();
		}

	}

	public void onWindowFocusChanged(boolean paramBoolean) {
		// Called when the user comes back from the settings screen or the picker, so the state is
		// read again here rather than trusted from onCreate.
		keyboardEnabled = isKeyboardEnabled();
		// Once the keyboard is enabled, the periodic reminder is no longer needed.
		if (keyboardEnabled) {
			try {
				if (reminderTask != null) {
					reminderTask.cancel();
				}
			} catch (Exception localException1) {
			}
		}
		if (keyboardEnabled) {
			btnEnableKeyboard.setBackgroundResource(2131230920);
			btnSetKeyboard.setBackgroundResource(2131231125);
		} else {
			btnEnableKeyboard.setBackgroundResource(2131230921);
			btnSetKeyboard.setBackgroundResource(2131231124);
		}
		defaultImeSet = isDefaultInputMethod();
		// While disabled, only the enable button is touched; the set button keeps its previous
		// state.
		if (!keyboardEnabled) {
			this.btnEnableKeyboard.setEnabled(!keyboardEnabled);
		} else {
			// Setup is complete once the keyboard is both enabled and selected
			if (defaultImeSet) {
				setResult(RESULT_OK);
				finish();
				super.onWindowFocusChanged(paramBoolean);
				return;
			}
			// Enabled but not default: enabling is switched off and choosing stays on.
			this.btnEnableKeyboard.setEnabled(!keyboardEnabled);
			this.btnSetKeyboard.setEnabled(!defaultImeSet);
		}

	}
}
