// Stand-in for the StartApp SDK: interstitial and back-press ads that show nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /** No ad network exists here, so nothing is shown. */
    public boolean showAd() {
        return false;
    }

    public static void disableSplash() {
    }

    public static void onBackPressed(Context context) {
    }
}
