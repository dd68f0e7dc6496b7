package com.zenvaza.modernmehendi;

import android.app.Application;

/**
 * Global Object used for the Application to identify whether the app is in foreground.
 */
public class MyApplication extends Application {
    /**
     * Set by ImageSlider in onCreate and onResume, cleared in onPause. It is read before an
     * interstitial is shown.
     */
    public boolean isInForeground = true;
}
