package app.core.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial ad that ImageSlider shows when the slideshow restarts.
 */
public class AdHelper {
    public InterstitialAd interstitialAd;

    /** Makes the interstitial and asks it to load the first ad. */
    public void init(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Posted after an interstitial is shown: asks for the next one. */
    public static class DelayedTask implements Runnable {
        private final AdHelper adHelper;

        public DelayedTask(AdHelper adHelper) {
            this.adHelper = adHelper;
        }

        @Override
        public void run() {
            adHelper.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
