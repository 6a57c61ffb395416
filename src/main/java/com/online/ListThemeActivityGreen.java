package com.online;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.image.ThemeFragment;
import calvolix.myphotokeyboard.henilshahapps.R;

/**
 * Hosts ThemeFragment, the grid of asset themes and downloaded theme packs. The fragment and the
 * apply screens reach this activity through the two statics.
 */
public class ListThemeActivityGreen extends AppCompatActivity {

    public static ListThemeActivityGreen instance;
    public static Context context;
    ProgressDialog progressDialog;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void onCreate(Bundle bundle) {
        // Set before the fragment can be created, since its view reads them.
        instance = this;
        context = this;
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_theme);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.theme_container, new ThemeFragment()).commit();
        }
    }

    public void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading themes...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
