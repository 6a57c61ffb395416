// Stand-in for the Mobile Ads SDK's LoadAdError (the SDK is not served here).
package com.google.android.gms.ads;

/** Why an ad load ended without an ad. */
public final class LoadAdError {

    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
