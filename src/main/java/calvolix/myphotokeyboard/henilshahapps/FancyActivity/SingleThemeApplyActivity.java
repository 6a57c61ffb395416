/*
 * Previews one keyboard theme bundled in the app's assets and, when the user taps Apply, writes
 * that choice into the keyboard's SharedPreferences and into the static fields of
 * KeyboardSettings. onCreate reads the folder name, static flag and position from the launching
 * Intent, lists that asset folder and previews only its first file; Apply starts disabled when
 * that file already matches the stored "selectedTheme". onClick resets transparency and color
 * flags, picks a text color by position, then applies the theme to portrait, landscape or both
 * depending on which custom photo or background color flags are set, asking first in one case. The
 * options menu opens consent, privacy, contact, rate and share actions.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.online.ListThemeActivityGreen;
import com.squareup.picasso.Picasso;

import calvolix.myphotokeyboard.henilshahapps.AppActivity.ChangeConsent_Activity;
import calvolix.myphotokeyboard.henilshahapps.AppActivity.PrivacyPolicy;
import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.SimpleGreenIME;

import app.adapters.TextHolder;

import keyboard.KeyboardSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SingleThemeApplyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and used as the owner of the confirmation dialog built in onClick.
     */
    static Activity currentActivity;
    Typeface typeface;
    Toolbar toolbar;
    SharedPreferences prefs;
    Bitmap keyboardImage = null;
    ArrayList<TextHolder> themeItems = new ArrayList();
    String[] themeFiles;
    String[] backgroundFiles;
    ImageView themeImage;
    TextView applyButton;
    /**
     * Shared by onClick and its dialog callbacks, so puts made before the dialog and inside it
     * land in the same pending batch until apply or commit.
     */
    SharedPreferences.Editor editor;
    /**
     * Index used for both the theme apply calls and the text color lookup.
     */
    int themePosition;
    boolean colorChanged;
    boolean selectAll;
    String keyboardImagePath = null;
    boolean staticTheme;
    /**
     * Asset folder taken from the Intent with ".png" removed, e.g. "flowers.png" becomes
     * "flowers".
     */
    String folderName;
    int themeNo;

    /**
     * Returns the entry names directly under assetsPath in the app's assets and throws IOException
     * when the path can't be listed.
     */
    private String[] listAssets(String assetsPath) throws IOException {
        return getAssets().list(assetsPath);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Counts a network that is connected or still connecting as available, and returns false when
     * there is no active network at all.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Finishes the activity after the default back handling; the toolbar's up arrow also comes
     * through here.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The only view registered with this listener is applyButton, so any click applies the theme;
     * the button is disabled first so a second tap can't apply it again.
     */
    public void onClick(View view) {
        Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
        applyButton.setEnabled(false);
        applyButton.setClickable(false);
        selectAll = false;
        KeyboardSettings.colorCodeChanged = false;
        editor.putBoolean("isColorCodeChange", false);
        colorChanged = false;
        KeyboardSettings.isStaticTheme = staticTheme;
        editor.putInt("theme_no", themeNo);
        editor.putBoolean("isSelectedAll", false);
        editor.putBoolean("staticTheme", staticTheme);
        editor.putString("selectedTheme", themeItems.get(0).value.replace("file:///android_asset/", ""));
        editor.putString("folderName", folderName);
        editor.putInt("folderPosition", themeNo);
        editor.putBoolean("onlineThemeSelected", false);
        editor.putInt("KeyTrans", 255);
        KeyboardSettings.keyTransparency = 255;
        editor.putInt("transparentTopbg", 255);
        KeyboardSettings.topBgTransparency = 255;
        editor.putString("packName", getPackageName());
        KeyboardSettings.onlineThemeSelected = false;
        // The chain below assigns the same value for positions 0 to 3, so themePosition equals
        // themeNo in every case.
        themePosition = themeNo;
        if (themeNo == 0) {
            themePosition = 0;
        } else if (themeNo == 1) {
            themePosition = 1;
        } else if (themeNo == 2) {
            themePosition = 2;
        } else if (themeNo == 3) {
            themePosition = 3;
        }
        // Copies a text color only when the array exists and has an entry at themePosition; e.g.
        // with 4 colors, position 4 keeps the current text and hint colors.
        if (!(SimpleGreenIME.textColors == null || SimpleGreenIME.textColors.length <= themePosition)) {
            KeyboardSettings.textColorCode = SimpleGreenIME.textColors[themePosition];
            KeyboardSettings.hintColorCode = KeyboardSettings.textColorCode;
            editor.putInt("textColorCode", SimpleGreenIME.textColors[themePosition]);
            editor.putInt("hintColorCode", SimpleGreenIME.textColors[themePosition]);
        }
        // A non-static theme over a custom photo or background color asks before replacing it
        if (staticTheme || !(KeyboardSettings.photoSet || KeyboardSettings.landscapePhotoSet || KeyboardSettings.portraitBgColorChanged || KeyboardSettings.landscapeBgColorChanged)) {
            // A static theme keeps every photo and color flag: with a landscape photo it calls
            // applyPortraitTheme, with only a portrait photo applyLandscapeTheme, and with no
            // photo applyTheme.
            if (staticTheme) {
                if (KeyboardSettings.photoSet || KeyboardSettings.landscapePhotoSet) {
                    if (KeyboardSettings.landscapePhotoSet) {
                        KeyboardSettings.applyPortraitTheme(getApplicationContext(), themePosition);
                    } else {
                        KeyboardSettings.landscapePhotoSet = false;
                        KeyboardSettings.applyLandscapeTheme(getApplicationContext(), themePosition);
                    }
                } else {
                    KeyboardSettings.applyTheme(getApplicationContext(), themePosition);
                }
            } else {
                // A non-static theme reaches this branch only when none of the photo or color
                // flags is set; both background color flags are still written as false to the
                // editor.
                KeyboardSettings.portraitBgColorChanged = false;
                editor.putBoolean("ispotraitbgcolorchange", false);
                KeyboardSettings.landscapeBgColorChanged = false;
                editor.putBoolean("islandscapebgcolorchange", false);
                if (KeyboardSettings.photoSet || KeyboardSettings.landscapePhotoSet) {
                    if (KeyboardSettings.landscapePhotoSet) {
                        KeyboardSettings.photoSet = false;
                        editor.putBoolean("isPhotoSet", false);
                        KeyboardSettings.applyPortraitTheme(getApplicationContext(), themePosition);
                    } else {
                        KeyboardSettings.landscapePhotoSet = false;
                        editor.putBoolean("isLandScapePhotoSet", false);
                        KeyboardSettings.applyLandscapeTheme(getApplicationContext(), themePosition);
                    }
                } else {
                    // Clears both photo flags in memory and in the editor after applyTheme.
                    KeyboardSettings.applyTheme(getApplicationContext(), themePosition);
                    KeyboardSettings.photoSet = false;
                    KeyboardSettings.landscapePhotoSet = false;
                    editor.putBoolean("isPhotoSet", false);
                    editor.putBoolean("isLandScapePhotoSet", false);
                }
                // apply writes asynchronously, commit blocks until written; isModernApi chooses
                // which.
                if (KeyboardSettings.isModernApi) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            }
            // finish does not stop this method, so the tmpPos and selectedThemePosition writes
            // below still run.
            finish();
        } else {
            // Shown for a non-static theme while a custom photo or background color is set; show()
            // does not block, so the lines after this block run before the user answers.
            new AlertDialog.Builder(currentActivity).setCancelable(false).setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // "Yes" replaces everything: applyTheme, then both photo flags and both
                    // background color flags are cleared and saved.
                    KeyboardSettings.applyTheme(SingleThemeApplyActivity.this.getApplicationContext(), themePosition);
                    KeyboardSettings.photoSet = false;
                    KeyboardSettings.landscapePhotoSet = false;
                    editor.putBoolean("isPhotoSet", false);
                    editor.putBoolean("isLandScapePhotoSet", false);
                    KeyboardSettings.portraitBgColorChanged = false;
                    editor.putBoolean("ispotraitbgcolorchange", false);
                    KeyboardSettings.landscapeBgColorChanged = false;
                    editor.putBoolean("islandscapebgcolorchange", false);
                    if (KeyboardSettings.isModernApi) {
                        editor.apply();
                    } else {
                        editor.commit();
                    }
                    finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // "No" keeps the photo of one orientation and leaves the background color
                    // flags as they are: with a landscape photo it drops the portrait photo flag
                    // and applies the portrait theme, otherwise it applies the landscape theme.
                    if (KeyboardSettings.photoSet || KeyboardSettings.landscapePhotoSet) {
                        if (KeyboardSettings.landscapePhotoSet) {
                            KeyboardSettings.photoSet = false;
                            editor.putBoolean("isPhotoSet", false);
                            KeyboardSettings.applyPortraitTheme(getApplicationContext(), themePosition);
                        } else {
                            KeyboardSettings.landscapePhotoSet = false;
                            editor.putBoolean("isLandScapePhotoSet", false);
                            KeyboardSettings.applyLandscapeTheme(getApplicationContext(), themePosition);
                        }
                    } else {
                        KeyboardSettings.applyTheme(getApplicationContext(), themePosition);
                        KeyboardSettings.photoSet = false;
                        KeyboardSettings.landscapePhotoSet = false;
                        editor.putBoolean("isPhotoSet", false);
                        editor.putBoolean("isLandScapePhotoSet", false);
                    }
                    if (KeyboardSettings.isModernApi) {
                        editor.apply();
                    } else {
                        editor.commit();
                    }
                    finish();
                }
            }).show();
        }
        // Runs on every path, so these values are saved even while the dialog is still waiting for
        // an answer.
        editor.putInt("tmpPos", themePosition);
        KeyboardSettings.selectedThemePosition = themeNo;
        if (KeyboardSettings.isModernApi) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Requires a "folderName" extra and ListThemeActivityGreen.context to be set; otherwise the
     * lines reading them throw.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_theme_apply);
        this.toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        currentActivity = this;
        this.typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        // Opens the keyboard's preference file through the context held by ListThemeActivityGreen.
        this.prefs = ListThemeActivityGreen.context.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        this.selectAll = this.prefs.getBoolean("isSelectedAll", false);
        String storedFolderName = this.prefs.getString("folderName", "0beauty_girl");
        this.folderName = getIntent().getStringExtra("folderName").replace(".png", "");
        this.staticTheme = getIntent().getBooleanExtra("staticTheme", false);
        // A stored select-all flag only holds for the folder it was saved with; for another folder
        // it is turned off here without saving.
        if (this.selectAll && !this.folderName.equals(storedFolderName)) {
            this.selectAll = false;
        }
        // The position defaults to 0 when the Intent carries none.
        this.themeNo = getIntent().getIntExtra("folderPosition", 0);
        try {
            this.themeFiles = listAssets(this.folderName);
            this.backgroundFiles = listAssets("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        File imageFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        for (String str : this.themeFiles) {
            TextHolder textHolder = new TextHolder();
            textHolder.value = "file:///android_asset/" + this.folderName + "/" + str;
            this.themeItems.add(textHolder);
        }
        // The stored value has no prefix, so adding it makes it comparable with the themeItems
        // entries.
        String selectedTheme = "file:///android_asset/" + this.prefs.getString("selectedTheme", "0beauty_girl/beauty_girl 1.png");
        if (imageFile.exists()) {
            this.keyboardImagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            // Decodes the saved image at 4 bytes per pixel when the file exists.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.keyboardImage = BitmapFactory.decodeFile(this.keyboardImagePath, options);
        }
        this.themeImage = (ImageView) findViewById(R.id.ivTheme);
        this.applyButton = (TextView) findViewById(R.id.ApplyTheme);
        this.applyButton.setOnClickListener(this);
        // Needs at least one file in the folder; Apply is disabled when that first file is already
        // the selected theme.
        if (selectedTheme.equals(this.themeItems.get(0).value)) {
            this.applyButton.setEnabled(false);
            this.applyButton.setClickable(false);
        }
        // Picasso loads the asset URI asynchronously into the preview.
        Picasso.get().load(this.themeItems.get(0).value).into(this.themeImage);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Consent and privacy break out to the shared start code at the end, which adds
     * FLAG_ACTIVITY_CLEAR_TOP; the other items return directly.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        switch (menuItem.getItemId()) {
            case R.id.change_consent:
                intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                break;
            case R.id.contact:
                // Sends through a chooser limited to mail-type apps; if none can take it, the
                // exception is ignored and nothing happens.
                Intent emailIntent = new Intent("android.intent.action.SEND");
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"developer@mail.example"});
                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                emailIntent.putExtra("android.intent.extra.TEXT", "");
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException unused) {
                }
                return true;
            case R.id.privacy:
                intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                break;
            case R.id.rate:
                // Opens this package's store page only when a network is available, otherwise
                // shows a centered toast.
                if (isNetworkAvailable()) {
                    Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.share:
                // Shares a text containing the store link for this package, only when a network is
                // available.
                if (isNetworkAvailable()) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", "Hi! I'm using a My Photo Keyboard Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }
}
