/*
 * Shows the privacy policy screen: onCreate inflates its layout and installs the toolbar as the
 * action bar with an up arrow, and onSupportNavigateUp turns a tap on that arrow into an ordinary
 * back press.
 */
package calvolix.myphotokeyboard.henilshahapps.AppActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import calvolix.myphotokeyboard.henilshahapps.R;

/**
 * Shows the privacy policy; the text is the string resource the layout names.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
