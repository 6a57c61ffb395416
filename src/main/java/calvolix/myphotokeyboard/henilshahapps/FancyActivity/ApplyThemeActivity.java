/*
 * Previews one theme pack stored on the device and, when Apply is tapped, makes it the active
 * keyboard theme. onCreate trims the "packName" extra to its parent folder, lists that folder's
 * themethumb files, builds a title from the folder name, and shows the first thumbnail. Apply is
 * disabled if that thumbnail is already the saved selectedTheme. onClick writes the theme settings
 * to shared preferences and mirrors several of them into static KeyboardSettings fields. It then
 * sends a KEYBOARD_THEME_CHANGED broadcast, after first asking in a dialog whether to drop a
 * custom photo or background colour if one is active.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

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

import keyboard.KeyboardSettings;
import app.image.ImageLoader;
import calvolix.myphotokeyboard.henilshahapps.AppActivity.ChangeConsent_Activity;
import calvolix.myphotokeyboard.henilshahapps.AppActivity.PrivacyPolicy;
import calvolix.myphotokeyboard.henilshahapps.R;

import java.io.File;
import java.util.ArrayList;

public class ApplyThemeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Points at the live activity from onCreate until onDestroy clears it, and is null otherwise.
     */
    public static ApplyThemeActivity instance;
    ImageView themeImage;
    ImageLoader themeLoader;
    /**
     * Always seven slots; slots for missing files stay null, and thumbnailList copies all of them,
     * so index 0 is the thumbnail that is previewed and applied.
     */
    String[] thumbnailPaths;
    /**
     * The pack folder with no trailing slash; every pack file path is built by appending "/" and a
     * subpath to it.
     */
    String packName;
    SharedPreferences prefs;
    /**
     * One editor shared by onClick and both dialog listeners, so puts pile up until the next apply
     * or commit writes them all.
     */
    SharedPreferences.Editor prefsEditor;
    Typeface typeface;
    Bitmap keyboardImage = null;
    TextView keyboardstyletext;
    boolean isSelectedAll;
    boolean isOnlineTheme;
    ArrayList<String> thumbnailList = new ArrayList();
    String keyboardImagePath = null;
    TextView ApplyTheme;
    Toolbar toolbar;

    // Collects up to 7 file paths from the given subfolder of the theme pack.
    private String[] listThumbnails(String subFolder) {
        // The fixed size means an eighth entry throws inside the loop; the catch then returns the
        // first seven. listFiles gives no guaranteed order, so slot 0 is whichever entry it
        // returns first.
        String[] paths = new String[7];
        try {
            File folder = new File(this.packName + "/" + subFolder);
            // If the folder is missing, all seven slots stay null.
            if (folder.exists() && folder.isDirectory()) {
                int i = 0;
                for (File file : folder.listFiles()) {
                    paths[i] = file.getAbsolutePath().toString();
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Sends the toolbar's up arrow through onBackPressed, so it behaves like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * A network that is still connecting also counts as available.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View arg0) {
        // Shown at once, even if the dialog below then waits for an answer.
        Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_SHORT).show();
        // Disabling the button keeps a second tap from running the whole apply sequence again.
        ApplyTheme.setEnabled(false);
        ApplyTheme.setClickable(false);
        this.isSelectedAll = false;
        this.isOnlineTheme = false;
        this.prefsEditor.putBoolean("isColorCodeChange", false);
        this.prefsEditor.putBoolean("isSelectedAll", false);
        this.prefsEditor.putBoolean("staticTheme", false);
        // packName is saved as both packName and folderName, so the folderName check in onCreate
        // matches when this pack is opened again.
        this.prefsEditor.putString("packName", this.packName);
        this.prefsEditor.putString("folderName", this.packName);
        this.prefsEditor.putBoolean("onlineThemeSelected", true);
        KeyboardSettings.onlineThemeSelected = true;
        // 255 is full opacity, so applying a pack resets both transparency settings in preferences
        // and in KeyboardSettings.
        this.prefsEditor.putInt("KeyTrans", 255);
        KeyboardSettings.keyTransparency = 255;
        this.prefsEditor.putInt("transparentTopbg", 255);
        KeyboardSettings.topBgTransparency = 255;
        // onCreate compares this value with the first thumbnail to decide whether Apply starts
        // disabled.
        this.prefsEditor.putString("selectedTheme", this.thumbnailList.get(0));
        // apply writes in the background and commit writes synchronously; either way the broadcast
        // below follows the in-memory change.
        if (KeyboardSettings.isModernApi) {
            this.prefsEditor.apply();
        } else {
            this.prefsEditor.commit();
        }
        Intent broadcast = new Intent("KEYBOARD_THEME_CHANGED");
        broadcast.putExtra("isOnline", true);
        broadcast.putExtra("isSelectAll", false);
        broadcast.putExtra("onlineSelectedPackageName", this.packName);
        broadcast.putExtra("packName", this.packName);
        broadcast.putExtra("folderName", this.packName);
        broadcast.putExtra("onlineSelectedThemeNo", 0);
        // -1 is opaque white as an ARGB int and stays the value if colorcode.png is missing,
        // because decodeFile then returns null and getPixel throws into the empty catch.
        int colorCode = -1;
        try {
            Bitmap app_bitmap = BitmapFactory.decodeFile(this.packName + "/theme0/colorcode.png");
            // Samples the centre pixel, so a 100x40 image gives the colour at (50, 20).
            colorCode = app_bitmap.getPixel(app_bitmap.getWidth() / 2, app_bitmap.getHeight() / 2);
        } catch (Exception e) {
        }
        broadcast.putExtra("textColorCode", colorCode);
        // If a custom photo or background colour is active in either orientation, the user chooses
        // whether to discard it; otherwise the theme is applied directly.
        if (KeyboardSettings.photoSet || KeyboardSettings.landscapePhotoSet || KeyboardSettings.portraitBgColorChanged || KeyboardSettings.landscapeBgColorChanged) {
            final AlertDialog.Builder Alert = new AlertDialog.Builder(this);
            // A final copy lets the anonymous listeners send the same broadcast.
            final Intent intent = broadcast;
            // Not cancelable, so the dialog ends only through Yes or No, and each one saves,
            // broadcasts and finishes.
            Alert.setCancelable(false);
            Alert.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Yes clears the photo and background-colour flags for both orientations and
                    // sets photochange so the keyboard picks up the new pack.
                    KeyboardSettings.photoSet = false;
                    KeyboardSettings.landscapePhotoSet = false;
                    ApplyThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                    ApplyThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                    ApplyThemeActivity.this.prefsEditor.putBoolean("photochange", true);
                    KeyboardSettings.portraitBgColorChanged = false;
                    ApplyThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                    KeyboardSettings.landscapeBgColorChanged = false;
                    ApplyThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                    if (KeyboardSettings.isModernApi) {
                        ApplyThemeActivity.this.prefsEditor.apply();
                    } else {
                        ApplyThemeActivity.this.prefsEditor.commit();
                    }
                    ApplyThemeActivity.this.sendBroadcast(intent);
                    ApplyThemeActivity.this.finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // No keeps the custom photos and colours. Theme backgrounds are reapplied only
                    // for orientations without a photo, so if only a colour flag caused the
                    // dialog, all three helpers run.
                    ApplyThemeActivity.this.prefsEditor.putBoolean("photochange", false);
                    if (!KeyboardSettings.photoSet && !KeyboardSettings.landscapePhotoSet) {
                        KeyboardSettings.applyThemeBackgrounds(ApplyThemeActivity.this.getApplicationContext());
                    }
                    if (!KeyboardSettings.landscapePhotoSet) {
                        KeyboardSettings.applyLandscapeThemeBackground(ApplyThemeActivity.this.getApplicationContext());
                    }
                    if (!KeyboardSettings.photoSet) {
                        KeyboardSettings.applyPortraitThemeBackground(ApplyThemeActivity.this.getApplicationContext());
                    }
                    if (KeyboardSettings.isModernApi) {
                        ApplyThemeActivity.this.prefsEditor.apply();
                    } else {
                        ApplyThemeActivity.this.prefsEditor.commit();
                    }
                    ApplyThemeActivity.this.sendBroadcast(intent);
                    ApplyThemeActivity.this.finish();
                }
            }).show();
        } else {
            // Reaching here means all four photo and colour flags are false, so these writes only
            // record false in preferences.
            KeyboardSettings.portraitBgColorChanged = false;
            this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
            KeyboardSettings.landscapeBgColorChanged = false;
            this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
            if (!KeyboardSettings.photoSet && !KeyboardSettings.landscapePhotoSet) {
                KeyboardSettings.photoSet = false;
                KeyboardSettings.landscapePhotoSet = false;
                this.prefsEditor.putBoolean("isPhotoSet", false);
                this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
            } else if (KeyboardSettings.landscapePhotoSet) {
                KeyboardSettings.photoSet = false;
                this.prefsEditor.putBoolean("isPhotoSet", false);
            } else {
                KeyboardSettings.landscapePhotoSet = false;
                this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
            }
            // photochange is set to true in this branch, as it is in the Yes path.
            this.prefsEditor.putBoolean("photochange", true);
            if (KeyboardSettings.isModernApi) {
                this.prefsEditor.apply();
            } else {
                this.prefsEditor.commit();
            }
            sendBroadcast(broadcast);
            finish();
        }
        // This runs as soon as onClick returns, before either dialog button is pressed.
        KeyboardSettings.themeChangeState = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_apply);
        this.toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        this.typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        // The caller must pass a "packName" extra that contains a slash. Without the extra,
        // toString throws; without a slash, lastIndexOf gives -1 and substring throws. For
        // "/x/pack/file", packName becomes "/x/pack".
        this.packName = getIntent().getStringExtra("packName").toString();
        this.packName = this.packName.substring(0, this.packName.lastIndexOf("/"));
        instance = this;
        this.themeLoader = new ImageLoader(this, this.packName);
        this.prefs = getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();

        // isSelectedAll stays true only if the saved flag is true, the saved folderName is this
        // pack, and KeyboardSettings.ignoreSelectedAll is off.
        this.isSelectedAll = this.prefs.getBoolean("isSelectedAll", false);
        String TempfolderName = this.prefs.getString("folderName", "0beauty_girl");
        if (!this.isSelectedAll || !this.packName.equals(TempfolderName) || KeyboardSettings.ignoreSelectedAll) {
            this.isSelectedAll = false;
        }
        // thumbnailList always ends up with seven entries, some of them possibly null, so get(0)
        // below never goes out of range.
        this.thumbnailPaths = listThumbnails("themethumb");
        for (String s : this.thumbnailPaths) {
            this.thumbnailList.add(s);
        }
        String selectedTheme = this.prefs.getString("selectedTheme", "");
        // The keyboard image is decoded only if the app's files folder has keyboard_image.png;
        // otherwise keyboardImage stays null.
        if (new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png").exists()) {
            this.keyboardImagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            // ARGB_8888 keeps the alpha channel at full precision for the decoded image.
            mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            this.keyboardImage = BitmapFactory.decodeFile(this.keyboardImagePath, mOptions);
        }
        this.themeImage = (ImageView) findViewById(R.id.ivTheme);
        this.ApplyTheme = (TextView) findViewById(R.id.ApplyTheme);
        this.keyboardstyletext = (TextView) findViewById(R.id.keyboardstyletext);
        // Builds a title from the theme folder name, capitalizing the first letter of each of up to two words.
        // A leading "0" is prepended so index 1 is always the first letter of the folder name. For
        // "rose gold", temp is "0rose gold" and the title becomes "Rose Gold Theme". For "rose" it
        // is "Rose Theme". Only the last space splits, so "a b c" becomes "A b C Theme". An empty
        // folder name makes subSequence(1, 2) throw, and the catch shows "Keyboard Theme".
        String temp = "0" + this.packName.substring(this.packName.lastIndexOf("/") + 1, this.packName.length());
        try {
            if (temp.contains(" ")) {
                this.keyboardstyletext.setText(temp.toUpperCase().subSequence(1, 2) + temp.substring(2, temp.lastIndexOf(" ")) + " " + temp.substring(temp.lastIndexOf(" ") + 1, temp.lastIndexOf(" ") + 2).toUpperCase() + temp.substring(temp.lastIndexOf(" ") + 2, temp.length()) + " Theme");
            } else {
                this.keyboardstyletext.setText(temp.toUpperCase().subSequence(1, 2) + temp.substring(2, temp.length()) + " Theme");
            }
        } catch (Exception e) {
            this.keyboardstyletext.setText("Keyboard Theme");
        }
        this.ApplyTheme.setOnClickListener(this);
        // An unsaved selectedTheme defaults to "", which never equals a thumbnail path, so Apply
        // starts enabled on first use.
        if (selectedTheme.equals(this.thumbnailList.get(0))) {
            this.ApplyTheme.setEnabled(false);
            this.ApplyTheme.setClickable(false);
        }
        // ImageLoader was created with packName, and here it fills the preview with thumbnail 0,
        // the same entry onClick stores.
        this.themeLoader.displayImage(this.thumbnailList.get(0), this.themeImage);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference keeps a destroyed activity from being reachable through
        // instance.
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent mainIntent;
        // Each handled item returns true to consume the selection; other items fall through to the
        // default case.
        switch (item.getItemId()) {
            case R.id.rate:
                // The store page opens only when a network is reported; otherwise a centred toast
                // is shown instead.
                if (isNetworkAvailable()) {
                    Intent browse = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    // NEW_TASK starts the store page in its own task instead of this activity's.
                    browse.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browse);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.change_consent:
                // CLEAR_TOP brings an existing consent screen to the front and removes anything
                // above it, instead of stacking a second copy.
                mainIntent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                return true;
            case R.id.share:
                // Sharing is gated on connectivity the same way as rating, even though the share
                // text is sent to another app.
                if (isNetworkAvailable()) {
                    Intent share = new Intent("android.intent.action.SEND");
                    share.setType("text/plain");
                    share.putExtra("android.intent.extra.TEXT", "Hi! I'm using a My Photo Keyboard Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(share, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.privacy:
                mainIntent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                return true;
            case R.id.contact:
                String[] TO = new String[]{"contact@example.com"};
                Intent emailIntent = new Intent("android.intent.action.SEND");
                // The message/rfc822 type limits the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra("android.intent.extra.EMAIL", TO);
                emailIntent.putExtra("android.intent.extra.SUBJECT", "");
                emailIntent.putExtra("android.intent.extra.TEXT", "");
                // If no app can take the intent, the exception is swallowed and the tap does
                // nothing.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            default:
                // Items not handled here, such as the home button, are passed to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
}
