/*
 * Stand-in for the interstitial ad of Google's mobile ads SDK, an ad service that is not rebuilt
 * here: it loads no ad, so it is never loaded and show is never reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
