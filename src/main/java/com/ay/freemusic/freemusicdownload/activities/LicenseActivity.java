/*
 * Shows a license web page under an AdMob banner that is replaced by a StartApp banner when
 * loading fails. onCreate sets up the banner first and then the WebView. The WebView stays
 * invisible until its first page finishes. On every resource load and on page finish, a script is
 * run in the page to hide and remove donation elements. The lifecycle methods pause, resume and
 * destroy the banner and release the interstitial held by Ads.
 */
package com.ay.freemusic.freemusicdownload.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ay.freemusic.freemusicdownload.R;
import com.ay.freemusic.freemusicdownload.helper.Ads;
import com.ay.freemusic.freemusicdownload.helper.AppConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.ads.banner.Banner;

public class LicenseActivity extends AppCompatActivity {

    private WebView wb;
    private AdView googleAdView;
    private LinearLayout startAppLayout;
    private AdRequest adRequest = null;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_license);
        startAppLayout = findViewById(R.id.ll_startAppBannerLayout);
        googleAdView = findViewById(R.id.googleAdView);
        // Banner setup comes before the page load, so the ad request does not wait on the WebView.
        loadAdmobBanner();
        loadSite();
    }


    @Override
    public void onDestroy() {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        Ads.destroyInterstitial();
        super.onDestroy();
    }

    @Override
    public void onPause() {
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

    /**
     * The listener keeps exactly one banner visible: the AdMob view on success, or a newly built
     * StartApp banner in its layout on failure.
     */
    private void loadAdmobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        googleAdView.loadAd(adRequest);
        googleAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                googleAdView.setVisibility(View.VISIBLE);
                startAppLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                googleAdView.setVisibility(View.GONE);
                startAppLayout.setVisibility(View.VISIBLE);
                Banner startAppBanner = new Banner(LicenseActivity.this);
                LinearLayout.LayoutParams bannerParameters =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // A later failure replaces the fallback banner rather than adding another.
                startAppLayout.removeAllViews();
                startAppLayout.addView(startAppBanner, bannerParameters);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void loadSite() {
        // The view starts invisible and is revealed in onPageFinished, so the page appears only
        // once the first load has completed.
        wb = findViewById(R.id.web_view);
        wb.setVisibility(View.INVISIBLE);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                wb.setVisibility(View.VISIBLE);
                // Hides or removes the donation elements by id and class. The setInterval keeps
                // removing .donation-bar-inner every 10 ms, which also catches elements added
                // later. The script relies on the page providing jQuery ($), whose lookups skip
                // missing elements, so each statement runs whether or not the page has them.
                String injection11 = "javascript:(function(){ $('#deed-donate-slide').css('display', 'none');   setInterval(function(){$('.donation-bar-inner').remove();}, 10);  $('#donation-bar-inner').remove();  $('#donation-bar-inner').css('display', 'none');  $('#deed-donate-slide').css('display', 'none');  })()";
                view.loadUrl(injection11);
                wb.loadUrl("javascript: window.CallToAnAndroidFunction.setVisible()");
            }

            // Runs for each resource the page fetches. It waits 100 ms and then runs the same
            // hiding script again, starting another 10 ms interval each time.
            @Override
            public void onLoadResource(WebView view, String url) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String injection1 = "javascript:(function(){ " +
                        "" +
                        "$('#deed-donate-slide').css('display', 'none');   " +
                        "setInterval(function(){$('.donation-bar-inner').remove();}, 10);  " +
                        "" +
                        "$('#donation-bar-inner').remove();  " +
                        "" +
                        "$('#donation-bar-inner').css('display', 'none');  " +
                        "" +
                        "$('#deed-donate-slide').css('display', 'none');  " +
                        "" +
                        "" +
                        "" +
                        "})()";
                view.loadUrl(injection1);
                super.onLoadResource(view, url);

            }
        });
        // The user agent is set before loadUrl so the first request for the license page already
        // carries it.
        wb.getSettings().setUserAgentString("Mozilla/4.0 (compatible; MSIE 5.01; Windows NT 5.0)");
        wb.loadUrl(AppConstants.license_address);
    }


}
