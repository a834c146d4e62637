/*
 * Initializes the Mobile Ads SDK when constructed, then loads either a banner into a given AdView
 * or one or several native ads whose results go to an AdUListening. The listener is passed both as
 * the native-ad callback and as the AdListener, so one object receives the ads and the load
 * events. Only the batch overload hands the built AdLoader back to the listener.
 */
package com.ay.freemusic.freemusicdownload.helper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdsManager {

    private Context ctx;

    public AdsManager(Context ctx) {
        this.ctx = ctx;
        // The completion callback is empty, and later loads do not wait for initialization to
        // finish.
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }

    public void createAds(AdView mAdView) {

        AdRequest adRequest = new AdRequest.Builder().build();
        // Both overrides only call super, so this listener adds no behaviour of its own.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        mAdView.loadAd(adRequest);

    }

    public void createAds(int adId, AdUListening adUListening) {
        // adId is a string resource id, and its text is used as the ad unit id.
        AdLoader.Builder builder = new AdLoader.Builder(ctx, ctx.getString(adId));

        builder.forNativeAd(adUListening);
        builder.withAdListener(adUListening);
        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void createAds(int Number_Of_Ads, int adId, AdUListening adUListening) {
        AdLoader.Builder builder = new AdLoader.Builder(ctx, ctx.getString(adId));
        builder.forNativeAd(adUListening);
        builder.withAdListener(adUListening);
        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), Number_Of_Ads);

        // The loader is handed over only after loadAds has started; the single-ad overload never
        // passes its loader on.
        adUListening.setAdLoader(adLoader);
    }
}
