// Stand-in for the Mobile Ads SDK's AdListener (the SDK is not served here).
package com.google.android.gms.ads;

/** Receives the outcome of an ad load. */
public abstract class AdListener {

    /** Called when a load ends without an ad. */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
