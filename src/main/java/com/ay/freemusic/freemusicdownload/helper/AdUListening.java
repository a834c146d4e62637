package com.ay.freemusic.freemusicdownload.helper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * One listener for both the native ads and the load events of an AdsManager request.
 */
public abstract class AdUListening extends AdListener implements NativeAd.OnNativeAdLoadedListener {

    private AdLoader adLoader;

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
