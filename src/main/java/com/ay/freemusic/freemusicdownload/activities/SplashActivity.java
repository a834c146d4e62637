/*
 * Shows a splash screen with terms-of-service text, an ad banner and a start button, and opens the
 * main screen after a delay once the button is touched. onCreate binds the views, turns on
 * analytics collection, initializes shared preferences and the mobile ads SDK, then loads an AdMob
 * banner whose listener swaps in a StartApp banner when loading fails. handleStartTouch shows the
 * progress bar, disables the button and posts a delayed task on the shared handler that starts
 * MainActivity and finishes this activity. The lifecycle methods pause, resume and destroy the
 * AdMob view, and onDestroy also drops a launch task that has not run yet.
 */
package com.ay.freemusic.freemusicdownload.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.SplashInitListener;
import app.ui.listeners.SplashTouchListener;

import com.ay.freemusic.freemusicdownload.R;
import com.ay.freemusic.freemusicdownload.Utils.SharedPrefUtil;
import com.ay.freemusic.freemusicdownload.helper.Ads;
import com.ay.freemusic.freemusicdownload.helper.AppConstants;
import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.IOException;

public class SplashActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private com.google.android.gms.ads.AdView googleAdView;
    private LinearLayout startAppLayout ;
    private ProgressBar pbLoading;
    private Button btnStart;
    private TextView tvLicense, tvTermsOfService;
    /**
     * With no looper given, the handler posts to the main thread's looper, so the UI can be
     * changed in the delayed task. onDestroy removes a task that has not run yet.
     */
    private final Handler handler = new Handler();
    public static final int INITIAL_VALUE = 0;


    /**
     * Reads the advertising id off the main thread, because the Play services lookup blocks. The
     * id reaches onPostExecute, but that method ignores it and only runs the empty onAdIdFetched
     * hook.
     */
    public class GetGAIDTask extends AsyncTask<String, Integer, String> {

        /**
         * The private constructor still lets the enclosing activity create the task.
         */
        private GetGAIDTask() {
        }

        @Override
        public String doInBackground(String... params) {
            return getGaid();
        }

        // Overriding this method so that we can
        // do something with the GAID if we want to
        @Override
        public void onPostExecute(String result) {
            onAdIdFetched();
        }

        /**
         * Returns the advertising id, or a fallback text when ad tracking is limited.
         */
        public String getGaid() {
            // Stays null if any of the three caught exceptions is thrown, and the method then
            // returns null instead of an id.
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                // When the user has limited ad tracking, the id is withheld and the fixed fallback
                // text is returned in its place.
                if (adInfo.isLimitAdTrackingEnabled()) {
                    String fallbackID = "did not found GAID... sorry";
                    return fallbackID;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
            return adInfo != null ? adInfo.getId() : null;
        }

        /**
         * Empty hook run on the main thread after the lookup; it is given no id.
         */
        public void onAdIdFetched() {
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // StartApp's own splash ad is turned off first, before super.onCreate and the rest of the
        // setup.
        StartAppAd.disableSplash();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        startAppLayout = findViewById(R.id.ll_startAppBannerLayout);
        googleAdView = findViewById(R.id.googleAdView);
        btnStart = findViewById(R.id.btn_startButton);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(SplashActivity.this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        tvLicense = findViewById(R.id.tv_license);
        tvTermsOfService = findViewById(R.id.tv_termsOfService);
        pbLoading = findViewById(R.id.pb_splashLoading);
        // The loading indicator stays hidden until the start button is first pressed down.
        pbLoading.setVisibility(View.GONE);
        // The terms text is parsed as HTML, and LinkMovementMethod makes the links in it respond
        // to taps.
        tvTermsOfService.setText(Html.fromHtml(AppConstants.terms_of_service));
        tvTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());
        SharedPrefUtil.initialize(getApplicationContext());
        MobileAds.initialize(getApplicationContext(), SplashInitListener.INSTANCE);
        loadAdmobBanner();
        btnStart.setOnTouchListener(new SplashTouchListener(SplashActivity.this));
    }

    /**
     * Requests a banner from AdMob; the listener then decides which of the two ad areas is
     * visible.
     */
    private void loadAdmobBanner(){
        AdRequest adRequest = new AdRequest.Builder().build();
        googleAdView.loadAd(adRequest);
        googleAdView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){ }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // On a failed load the AdMob view is hidden and a new StartApp banner, full width
                // and as tall as its content, is placed in the fallback layout.
                googleAdView.setVisibility(View.GONE);
                startAppLayout.setVisibility(View.VISIBLE);
                Banner startAppAdView = new Banner(SplashActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A later failure replaces the fallback banner rather than adding another.
                startAppLayout.removeAllViews();
                startAppLayout.addView(startAppAdView, params);
            }
            @Override
            public void onAdClicked() {}
            @Override
            public void onAdLoaded() {
                // A successful load, including one after an earlier failure, shows AdMob again and
                // hides the fallback layout.
                googleAdView.setVisibility(View.VISIBLE);
                startAppLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAdOpened() {}
        });
    }

    /**
     * Consumes every touch event by returning true, so the button's own click handling never runs.
     * On ACTION_DOWN it shows the progress bar, disables the button and schedules the launch after
     * AppConstants.boarding_time_out milliseconds; ACTION_UP disables the button again, and other
     * actions such as ACTION_MOVE change nothing.
     */
    public boolean handleStartTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pbLoading.setVisibility(View.VISIBLE);
            btnStart.setEnabled(false);
            btnStart.setClickable(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pbLoading.setVisibility(View.GONE);
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    // MainActivity receives app_launched set to true, and finish() takes the
                    // splash off the back stack so Back does not return to it.
                    mainIntent.putExtra(AppConstants.app_launched, true);
                    startActivity(mainIntent);
                    finish();
                }
            }, AppConstants.boarding_time_out);
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            btnStart.setEnabled(false);
            btnStart.setClickable(false);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // StartApp's back handling runs only when ads are enabled in the configuration; the
        // default back behaviour follows in both cases.
        if(ConfManager.isEnableAds()) {
            StartAppAd.onBackPressed(this);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Inflates R.menu.exist; returning true lets the menu be shown.
        menuInflater.inflate(R.menu.exist, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        // The shared interstitial held by Ads is released here as well as the banner.
        Ads.destroyInterstitial();
        // Leaving the splash before the delay ends does not open the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so the two
        // calls mirror each other.
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

}
