// Stand-in for the Google Mobile Ads SDK's MobileAds, which no registry here serves: only the
// member that the app calls. There is no ad server to contact, so it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
