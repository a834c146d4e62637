/*
 * Loads an AdMob interstitial on request and shows it as soon as it arrives. If the load fails, it
 * falls back to a new StartApp interstitial. The loaded ad lives in a static field that the load
 * callback fills and the full-screen callbacks clear on dismiss, failed show or show, so a shown
 * ad is not shown a second time. Callers go through showInterstitialAdvertising or
 * showAdmobInterstitial, and the Context they pass must be an Activity because it is cast to one.
 */
package com.ay.freemusic.freemusicdownload.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ay.freemusic.freemusicdownload.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.StartAppAd;

public class Ads {

    private final String FALLBACK_USER_ID = "userId";
    /**
     * Created lazily by getInstance; the instance has no state of its own, since every field
     * except FALLBACK_USER_ID is static.
     */
    private static Ads singleton;
    public static StartAppAd startAppAd;
    private static InterstitialAd mInterstitialAd;

    public Ads() {
    }

    public static InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    /**
     * Returns the argument it was given, so a caller can store the ad and use it in one
     * expression.
     */
    public static InterstitialAd setInterstitialAd(InterstitialAd mInterstitialAd) {
        Ads.mInterstitialAd = mInterstitialAd;
        return mInterstitialAd;
    }

    public static void showInterstitialAd(Activity activity) {

        showInterstitial(activity);

    }

    /**
     * Only drops the two static references; neither ad object is asked to release anything here.
     */
    public static void destroyInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        if (startAppAd != null) {
            startAppAd = null;
        }
    }

    public static Ads getInstance() {
        if (singleton == null)
            singleton = new Ads();
        return singleton;
    }

    public static void showAdmobInterstitial(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The cast runs before the load starts, so a context that is not an Activity throws
        // ClassCastException at once instead of inside the callback.
        Activity activity = (Activity) context;

        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        setInterstitialAd(interstitialAd);
                        Log.i("TAG", "onAdLoaded");
                        // Shows the ad the moment it loads, reading it back through the field set
                        // just above, rather than keeping it for a later call.
                        showInterstitialAd(activity);
                        getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                setInterstitialAd(null);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                setInterstitialAd(null);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                setInterstitialAd(null);
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Fall back to a StartApp interstitial
                        Log.i("TAG", loadAdError.getMessage());
                        // Clears any ad left over from an earlier load, so showInterstitial cannot
                        // show it after this failure.
                        setInterstitialAd(null);

                        showStartAppInterstitial(context);

                    }
                });

    }


    /**
     * When no ad is held, for example after a failed load or once the ad has been shown, this only
     * logs.
     */
    private static void showInterstitial(Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    public static void showInterstitialAdvertising(Context context) {
        showAdmobInterstitial(context);
    }

    /**
     * Each call builds a new StartAppAd, replaces the static reference and shows it straight away,
     * with no separate load step.
     */
    public static void showStartAppInterstitial(Context context) {
        Activity activity = (Activity) context;

        (startAppAd = new StartAppAd(context)).showAd();
    }
}
