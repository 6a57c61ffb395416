package calvolix.myphotokeyboard.henilshahapps.AppActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import calvolix.myphotokeyboard.henilshahapps.R;

/**
 * Lets the user choose personalised or non-personalised ads. The choice is stored as "ads_const"
 * in prefs "pref_ads": 0 asks for personalised ads, 1 for non-personalised ones (LangaugeActivity
 * adds npa=1 to its ad request for any value but 0).
 */
public class ChangeConsent_Activity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    SharedPreferences prefs;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_consent);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        prefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        RadioGroup group = (RadioGroup) findViewById(R.id.consentGroup);
        group.check(prefs.getInt("ads_const", 0) == 0 ? R.id.radioPersonalised : R.id.radioNonPersonalised);
        group.setOnCheckedChangeListener(this);
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        prefs.edit().putInt("ads_const", checkedId == R.id.radioPersonalised ? 0 : 1).apply();
        Toast.makeText(getApplicationContext(), "Your ad choice is saved.", Toast.LENGTH_SHORT).show();
    }
}
