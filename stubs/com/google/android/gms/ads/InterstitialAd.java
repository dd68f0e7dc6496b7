// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves: only the
// members that the app calls. An ad "loads" at once, without a network, and is used up once shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
