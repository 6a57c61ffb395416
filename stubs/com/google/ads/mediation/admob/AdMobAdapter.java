// Stand-in for the Mobile Ads SDK's AdMob mediation adapter (the SDK is not served here).
package com.google.ads.mediation.admob;

/** Only its class is used: the key under which an AdRequest keeps the AdMob extras bundle. */
public final class AdMobAdapter {
}
