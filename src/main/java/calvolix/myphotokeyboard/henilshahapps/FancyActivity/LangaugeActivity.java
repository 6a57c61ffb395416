/*
 * Lets the user choose keyboard languages from a fixed list and, on confirm, loads the dictionary
 * for the currently selected language in the background. onCreate reads the ad preference, may
 * load a native ad into the google_native frame, seeds KeyboardSettings.selectedLanguages with
 * three English layouts when it is empty, and gives the names from addLanguages to
 * MultiLanguageAdapter. The confirm button derives a file name from the entry at
 * KeyboardSettings.selectedLangIndex and starts a DictionaryLoader if that file exists under
 * KeyboardSettings.storagePath. The nativeAd field is shared between the ad callback, which
 * replaces it, and onDestroy, which releases it.
 */
package calvolix.myphotokeyboard.henilshahapps.FancyActivity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import tasks.DictionaryLoader;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import calvolix.myphotokeyboard.henilshahapps.AppActivity.ChangeConsent_Activity;
import calvolix.myphotokeyboard.henilshahapps.AppActivity.MyApplication;
import calvolix.myphotokeyboard.henilshahapps.AppActivity.PrivacyPolicy;
import calvolix.myphotokeyboard.henilshahapps.R;

import java.io.File;
import java.util.ArrayList;

import app.adapters.MultiLanguageAdapter;

import keyboard.KeyboardSettings;

public class LangaugeActivity extends AppCompatActivity
{
  ListView languageList;
  Typeface typeface;
  Toolbar toolbar;
  /**
   * Display names, filled by addLanguages once per onCreate; the adapter shows them in this order.
   */
  ArrayList<String> languages = new ArrayList();
  /**
   * The ad currently shown, kept so it can be destroyed when a newer ad replaces it or when the
   * activity is destroyed.
   */
  private NativeAd nativeAd;
  /**
   * Value of "ads_const" from the "pref_ads" preferences, 0 by default; zero builds a plain ad
   * request, and any other value adds the extras from getAdRequestExtras.
   */
  int adsConst;
  SharedPreferences prefs;

  /**
   * Registers each asset view with the NativeAdView and fills it; a null optional asset hides its
   * view, where INVISIBLE keeps its space and GONE for the icon collapses it. setNativeAd comes
   * last, after every view has been registered.
   */
  private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setBodyView(adView.findViewById(R.id.ad_body));
    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    if (nativeAd.getBody() == null) {
      adView.getBodyView().setVisibility(View.INVISIBLE);
    } else {
      adView.getBodyView().setVisibility(View.VISIBLE);
      ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    }
    if (nativeAd.getCallToAction() == null) {
      adView.getCallToActionView().setVisibility(View.INVISIBLE);
    } else {
      adView.getCallToActionView().setVisibility(View.VISIBLE);
      ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
    }
    if (nativeAd.getIcon() == null) {
      adView.getIconView().setVisibility(View.GONE);
    } else {
      ((ImageView) adView.getIconView()).setImageDrawable(
              nativeAd.getIcon().getDrawable());
      adView.getIconView().setVisibility(View.VISIBLE);
    }
    if (nativeAd.getStarRating() == null) {
      adView.getStarRatingView().setVisibility(View.INVISIBLE);
    } else {
      ((RatingBar) adView.getStarRatingView())
              .setRating(nativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }
    if (nativeAd.getAdvertiser() == null) {
      adView.getAdvertiserView().setVisibility(View.INVISIBLE);
    } else {
      ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
      adView.getAdvertiserView().setVisibility(View.VISIBLE);
    }

    adView.setNativeAd(nativeAd);
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }
  
  /**
   * Sends a single request for MyApplication.nativeAdUnitId; the result arrives asynchronously in
   * onNativeAdLoaded.
   */
  public void loadNativeAd()
  {
    AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.nativeAdUnitId);
    builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
      @Override
      public void onNativeAdLoaded(NativeAd nativeAd) {

          // If the activity is going away when the ad arrives, the ad is destroyed at once because
          // nothing else would release it.
          if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
            nativeAd.destroy();
            return;
          }
          // Destroy the previous ad before replacing it.
          if (LangaugeActivity.this.nativeAd != null) {
            LangaugeActivity.this.nativeAd.destroy();
          }
          LangaugeActivity.this.nativeAd = nativeAd;
          // The view is inflated without a parent and the frame is cleared before it is added, so
          // the frame holds only one ad view at a time.
          FrameLayout frameLayout =
                  findViewById(R.id.google_native);
          NativeAdView adView = (NativeAdView) getLayoutInflater()
                  .inflate(R.layout.googlenative_small, null);
          populateNativeAdView(nativeAd, adView);
          frameLayout.removeAllViews();
          frameLayout.addView(adView);
        }
    });

    // Load failures are ignored and the frame keeps whatever it already showed.
    AdLoader adLoader = builder.withAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
      }

    }).build();
    // For example, adsConst 0 gives a default request, while adsConst 1 attaches a bundle for
    // AdMobAdapter with "npa" set to "1", the extra AdMob reads to request non-personalized ads.
    AdRequest adRequest = (adsConst == 0 ? new AdRequest.Builder() : new AdRequest.Builder().addNetworkExtrasBundle((Class<AdMobAdapter>)AdMobAdapter.class, getAdRequestExtras())).build();
    adLoader.loadAd(adRequest);
  }
  
  /**
   * Appends in a fixed order with no duplicate check, so each call adds the full set again;
   * onCreate calls it once before creating the adapter.
   */
  public void addLanguages()
  {
    this.languages.add("English");
    this.languages.add("English(AZERTY)");
    this.languages.add("English(QWERTZ)");
    this.languages.add("Arabic");
    this.languages.add("Bulgarian");
    this.languages.add("Catalan");
    this.languages.add("Croatian");
    this.languages.add("Czech");
    this.languages.add("Danish");
    this.languages.add("Dutch");
    this.languages.add("Dutch(België)");
    this.languages.add("French");
    this.languages.add("Finnish");
    this.languages.add("Georgian");
    this.languages.add("German");
    this.languages.add("Greek");
    this.languages.add("Hebrew");
    this.languages.add("Hindi");
    this.languages.add("Hungarian");
    this.languages.add("Indonesian");
    this.languages.add("Italian");
    this.languages.add("Japanese");
    this.languages.add("Korean");
    this.languages.add("Korean(한국어)");
    this.languages.add("Lithuanian");
    this.languages.add("Malay");
    this.languages.add("Norwegian");
    this.languages.add("Persian");
    this.languages.add("Polish");
    this.languages.add("Portuguese");
    this.languages.add("Romanian");
    this.languages.add("Russian");
    this.languages.add("Serbian");
    this.languages.add("Spanish");
    this.languages.add("Slovak");
    this.languages.add("Swedish");
    this.languages.add("Tagalog");
    this.languages.add("Thai");
    this.languages.add("Turkish");
    this.languages.add("Turkish(F key)");
    this.languages.add("Ukrainian");
    this.languages.add("Urdu");
    this.languages.add("Vietnamese");
    this.languages.add("倉頡");
    this.languages.add("注音");
    this.languages.add("速頡");
    this.languages.add("Belarusian");
    this.languages.add("Estonian");
    this.languages.add("Icelandic");
    this.languages.add("Kirghiz");
    this.languages.add("Latvian");
    this.languages.add("Macedonain");
  }
  
  /**
   * Bundle that marks the request as non-personalized; it is used only when adsConst is not zero.
   */
  public Bundle getAdRequestExtras()
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("npa", "1");
    return localBundle;
  }
  
  public boolean isNetworkAvailable()
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
    return (localNetworkInfo != null) && (localNetworkInfo.isConnectedOrConnecting());
  }
  
  /**
   * Leaves the screen without saving anything; the up arrow comes through here as well.
   */
  public void onBackPressed()
  {
    super.onBackPressed();
    finish();
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_load_language);
    this.toolbar = ((Toolbar)findViewById(R.id.toolBar));
    setSupportActionBar(this.toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    // Mode 0 is MODE_PRIVATE.
    this.prefs = getSharedPreferences("pref_ads", 0);
    this.adsConst = this.prefs.getInt("ads_const", 0);
    // The ad is requested only when MyApplication.adsEnabled is set; otherwise the frame stays as
    // the layout defines it.
    if (MyApplication.adsEnabled)
      loadNativeAd();

    ((TextView)findViewById(R.id.textView1)).setTypeface(Typeface.createFromAsset(getAssets(), "heavy.otf"));

    this.typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
    
    findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
      @SuppressLint({"NewApi"})
      public void onClick(View paramAnonymousView) {
        try {
          // Takes the base name from a selected entry: "English(AZERTY).1" gives "English", and
          // "English.0" gives "English". The dictionary path is then storagePath +
          // "/dictionaries/English.txt".
          String entry = KeyboardSettings.selectedLanguages.get(KeyboardSettings.selectedLangIndex);
          String languageName;
          if (entry.contains("(")) {
            languageName = entry.substring(0, entry.indexOf("(", 0));
          } else languageName = entry.substring(0, entry.indexOf(".", 0));

          // A missing file means no loader starts, but the screen still closes below.
          File localFile = new File(KeyboardSettings.storagePath + "/dictionaries/" + languageName + ".txt");
          if (localFile.exists()) {
            // On newer APIs executeOnExecutor with THREAD_POOL_EXECUTOR lets the load run
            // alongside other AsyncTasks instead of waiting in the default serial queue.
            if (KeyboardSettings.isModernApi)
              new DictionaryLoader(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[] { localFile });
            else {
              new DictionaryLoader(getApplicationContext()).execute(new File[] { localFile });
            }
          }
        } catch (NumberFormatException localNumberFormatException) {
          localNumberFormatException.printStackTrace();
        }
        // Runs after the try block, whether or not a load was started.
        LangaugeActivity.this.onBackPressed();
      }
    });

    // On first use, seeds three English layouts in the "name.index" form that the confirm button
    // parses, and saves them so the selection persists.
    if (KeyboardSettings.selectedLanguages.size() <= 0) {
      KeyboardSettings.selectedLanguages.add("English.0");
      KeyboardSettings.selectedLanguages.add("English(AZERTY).1");
      KeyboardSettings.selectedLanguages.add("English(QWERTZ).2");
      KeyboardSettings.saveSelectedLanguages(this);
    }
    this.languageList = ((ListView)findViewById(R.id.listlang));
    addLanguages();
    // MultiLanguageAdapter receives the same list that addLanguages just filled.
    this.languageList.setAdapter(new MultiLanguageAdapter(this, this.languages));
  }

  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.main_menu, paramMenu);
    return true;
  }

  /**
   * Releases the held native ad before the activity goes away.
   */
  protected void onDestroy()
  {

    if (this.nativeAd != null)
      this.nativeAd.destroy();
    System.gc();
    super.onDestroy();
  }

  /**
   * Each handled item returns true and any other id goes to the superclass; rate and share need a
   * network and show a centred toast when offline.
   */
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    Intent localIntent;
    
    switch(paramMenuItem.getItemId())
    {
    case R.id.change_consent:
    	localIntent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(localIntent);
        return true;
    case R.id.rate:
        if(isNetworkAvailable())
        {
        	localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(localIntent);
        	return true;
        }
        else
        {
        	Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        	
        }
        return true;
    case R.id.contact:
    	localIntent = new Intent(Intent.ACTION_SEND);
    	localIntent.setType("message/rfc822");
    	localIntent.putExtra(Intent.EXTRA_EMAIL  , new String[] { "contact@app.example" });
    	localIntent.putExtra(Intent.EXTRA_SUBJECT, "");
    	localIntent.putExtra(Intent.EXTRA_TEXT   , "");
    	// If no mail app is installed, ActivityNotFoundException is swallowed and the item still
    	// counts as handled.
    	try {
    	    startActivity(Intent.createChooser(localIntent, "Send mail..."));
    	} catch (ActivityNotFoundException ex) {
    	    
    	}
    	return true;
    case R.id.privacy:
    	localIntent = new Intent(getApplicationContext(), PrivacyPolicy.class);
    	localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(localIntent);
    	return true;
    case R.id.share:
    	if(isNetworkAvailable())
        {
         	localIntent = new Intent(android.content.Intent.ACTION_SEND);
            localIntent.setType("text/plain");
            localIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Hi! I'm using a My Photo Keyboard Application. Check it out:http://play.google.com/store/apps/details?id="+getPackageName());
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(Intent.createChooser(localIntent,"Share with Friends"));
        }
        else
        {
        	Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }	
    	return true;
    default: 
    	return super.onOptionsItemSelected(paramMenuItem);
      
    }
    
   
  }
  
  protected void onPause()
  {
    super.onPause();
  }
  
  protected void onResume()
  {
    super.onResume();
  }
}
