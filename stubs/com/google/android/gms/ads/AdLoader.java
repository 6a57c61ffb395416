// Stand-in for the Mobile Ads SDK's AdLoader (the SDK is not served here). It serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** Loads native ads; here every load ends in onAdFailedToLoad, since no ad is served. */
public final class AdLoader {

    /** The last request passed to loadAd, so that what an app asked for can be seen. */
    public static AdRequest lastRequest;

    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        lastRequest = adRequest;
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError("No ad to show."));
        }
    }

    public static final class Builder {

        private AdListener adListener;

        /** The context and ad unit id go unused: no ad is fetched. */
        public Builder(Context context, String adUnitId) {
        }

        /** No ad is ever served, so the listener is never called. */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
