/*
 * Serves as the launcher screen: onCreate routes the five buttons to this activity's onClick and
 * at once starts StartBootKeypadActivity on top of it. onClick maps each button id to its target
 * screen and launches it, and any id that matches no case goes to DictionaryActivity.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.online.ListThemeActivityGreen;

import calvolix.myphotokeyboard.henilshahapps.R;

/**
 * The launcher: one button per screen. On create it starts StartBootKeypadActivity, which loads
 * the preferences, schedules the photo notification and loads the dictionary.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnSetup).setOnClickListener(this);
        findViewById(R.id.btnThemes).setOnClickListener(this);
        findViewById(R.id.btnLanguages).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        findViewById(R.id.btnDictionaries).setOnClickListener(this);
        // Nothing checks the saved bundle, so this start happens on every creation of the screen,
        // a recreation after rotation included.
        startActivity(new Intent(getApplicationContext(), StartBootKeypadActivity.class));
    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnSetup:
                intent = new Intent(this, KeyboardSetupActivity.class);
                break;
            case R.id.btnThemes:
                intent = new Intent(this, ListThemeActivityGreen.class);
                break;
            case R.id.btnLanguages:
                intent = new Intent(this, LangaugeActivity.class);
                break;
            case R.id.btnSettings:
                // Only the settings screen is sent an extra.
                intent = new Intent(this, keyboardSettingActivity.class);
                // With backflg its back press comes back here.
                intent.putExtra("backflg", true);
                break;
            // The default branch covers btnDictionaries and any other view that is given this
            // listener.
            default:
                intent = new Intent(this, DictionaryActivity.class);
                break;
        }
        startActivity(intent);
    }
}
