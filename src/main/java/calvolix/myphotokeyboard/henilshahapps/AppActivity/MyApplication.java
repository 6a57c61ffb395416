package calvolix.myphotokeyboard.henilshahapps.AppActivity;

import android.app.Application;

/**
 * The application. Holds the app-wide ad switches that LangaugeActivity reads.
 */
public class MyApplication extends Application {

    /** Whether screens request ads at all. */
    public static boolean adsEnabled = true;

    /** The native ad unit (the Mobile Ads SDK's published sample unit). */
    public static String nativeAdUnitId = "ca-app-pub-3940256099942544/2247696110";
}
