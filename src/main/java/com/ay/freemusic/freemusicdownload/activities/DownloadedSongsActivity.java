/*
 * Lists the downloaded songs held in ConfManager.downloadedSearchObjectArrayList, plays them
 * through a JcPlayerView, and surrounds them with ads. onCreate fills a RecyclerView adapter from
 * that shared list. It shows a full native template ad only when the list is empty. It asks
 * AdsManager for two native ads to mix into the list, and loads an AdMob banner that gives way to
 * a StartApp banner on failure. play(), the PlayerInterfaces entry point, builds either a one-item
 * URL playlist or a playlist of all local files. The lifecycle methods pause, resume and release
 * the banner and the player.
 */
package com.ay.freemusic.freemusicdownload.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ay.freemusic.freemusicdownload.R;
import com.ay.freemusic.freemusicdownload.adapters.DownloadedActivityAdapter;
import com.ay.freemusic.freemusicdownload.helper.AdUListening;
import com.ay.freemusic.freemusicdownload.helper.Ads;
import com.ay.freemusic.freemusicdownload.helper.AdsManager;
import com.ay.freemusic.freemusicdownload.helper.AppConstants;
import com.ay.freemusic.freemusicdownload.interfaces.PlayerInterfaces;
import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.ay.freemusic.freemusicdownload.models.SongObject;
import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.general.errors.OnInvalidPathListener;
import com.example.jean.jcplayer.model.JcAudio;
import com.example.jean.jcplayer.view.JcPlayerView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.startapp.sdk.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class DownloadedSongsActivity extends AppCompatActivity implements OnInvalidPathListener, JcPlayerManagerListener, PlayerInterfaces {

    public JcPlayerView playerView;
    private AdView googleAdView;
    private LinearLayout startAppLayout;
    /**
     * Native template shown above the list; it is looked up again when a template ad arrives in
     * loadNativeAd.
     */
    public TemplateView templateView;
    private NativeAd nativeAd;
    private AdLoader adLoader;
    private AdRequest adRequest = null;
    /**
     * Set to true only by loadNativeAd once a template ad has been shown; hideNativeAd reads it.
     */
    private boolean adLoaded = false;
    /**
     * Counts native-ad callbacks from AdsManager, successes and failures alike, so it reaches 2
     * once both requested ads have answered.
     */
    public int adCount = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        templateView = findViewById(R.id.nativeTemplateView);

        // With songs to show, the template is hidden at once, so it takes screen space only for an
        // empty list.
        if (ConfManager.downloadedSearchObjectArrayList.size() > 0)
            templateView.setVisibility(View.GONE);


        AdsManager adsManager = new AdsManager(this);


        startAppLayout = findViewById(R.id.ll_startAppBannerLayout);

        googleAdView = findViewById(R.id.googleAdView);

        playerView = findViewById(R.id.player_view);

           RecyclerView lv = findViewById(R.id.recyclerView);
        lv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        lv.setLayoutManager(llm);
        DownloadedActivityAdapter adapter = new DownloadedActivityAdapter(this);
        lv.setAdapter(adapter);
        // The adapter reads the shared static list, so songs come from whatever ConfManager holds
        // when the activity is created.
        adapter.setData(ConfManager.downloadedSearchObjectArrayList);


        // The template ad is requested only when there are no downloaded songs to list.
        if (ConfManager.downloadedSearchObjectArrayList.size() > 0) {
            hideNativeAd();
        } else {
            loadNativeAd();
        }

        if (adCount == 2) {
            adapter.MixData();
        }
        // Collects the ads that load successfully; it is final so the anonymous listener below can
        // add to it.
        final List<NativeAd> nativeAdList = new ArrayList<NativeAd>();

        // Both callbacks advance adCount, so mixing runs exactly when the second answer arrives.
        // For example, a failure then a success gives counts 1 and 2, and setAds gets one ad
        // before MixData. A success then a failure reaches 2 on the failure path, which calls
        // MixData without setAds.
        AdUListening listeners = new AdUListening() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd ad) {
                adCount += 1;
                nativeAdList.add(ad);
                if (adCount == 2) {
                    adapter.setAds(nativeAdList);
                    adapter.MixData();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                adCount += 1;
                if (adCount == 2) {
                    adapter.MixData();
                }
            }
        };
        // Requests two ads, matching the threshold of 2 checked in both callbacks above.
        adsManager.createAds(2, R.string.admob_native_id, listeners);

        loadAdmobBanner();
    }

    private void hideNativeAd() {
        if (adLoaded)
            templateView.setVisibility(View.GONE);
    }


    /**
     * Releases the banner and stops the player before the activity goes away, and drops the
     * interstitial held by Ads.
     */
    @Override
    public void onDestroy() {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        if (playerView != null) {
            playerView.kill();
        }
        Ads.destroyInterstitial();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (googleAdView != null) {
            googleAdView.pause();
        }
        // Asks the player to post its notification when the screen is left, so playback still has
        // a control outside the activity.
        if (playerView != null) {
            playerView.createNotification();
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
     * The two listener callbacks keep exactly one banner visible: the AdMob view on success, or
     * the StartApp layout on failure.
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
                // The fallback banner is built only after AdMob reports a failure, so StartApp is
                // never loaded while AdMob succeeds.
                Banner startAppBanner = new Banner(DownloadedSongsActivity.this);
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

    /**
     * Player state callbacks are received here but none of them acts on playback.
     */
    @Override
    public void onJcpError(@NonNull Throwable throwable) {

    }

    @Override
    public void onCompletedAudio() {

    }

    @Override
    public void onPaused(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onContinueAudio(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onPlaying(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onTimeChanged(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onStopped(@NonNull JcStatus jcStatus) {

    }

    @Override
    public void onPreparedAudio(@NonNull JcStatus jcStatus) {

    }

    /**
     * The source string picks the mode: not_registered plays only songList[index] from its URL,
     * and registered loads every local file and then starts the chosen one. Any other source does
     * nothing beyond showing the player.
     */
    @Override
    public void play(int index, String source, List<Object> songList) {
        playerView.setVisibility(View.VISIBLE);
        ArrayList<JcAudio> jcAudio = null;
        SongObject song = null;
        // The chosen item is cast up front; if it is not a SongObject the exception is swallowed
        // and song stays null.
        try {
            song = (SongObject) songList.get(index);
        } catch (ClassCastException e) {
        }
        if (source.equalsIgnoreCase(AppConstants.not_registered)) {
            try {
                jcAudio = new ArrayList<JcAudio>();
                // A one-item playlist, so entry 0 is always the selected song.
                jcAudio.add(JcAudio.createFromURL(((SongObject) songList.get(index)).getFileName(), ((SongObject) songList.get(index)).getFileUrl()));
                playerView.initPlaylist(jcAudio, this);
                playerView.playAudio(playerView.getMyPlaylist().get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (source.equalsIgnoreCase(AppConstants.registered)) {
            try {
                jcAudio = new ArrayList<JcAudio>();
                // Items that aren't SongObject are skipped, so playlist positions can differ from
                // songList indices; that is why the chosen song is located by title below.
                for (int i = 0; i < songList.size(); i++) {
                    try {
                        jcAudio.add(JcAudio.createFromFilePath(((SongObject) songList.get(i)).getFileName(), ((SongObject) songList.get(i)).getFilePath()));
                    } catch (ClassCastException e) {
                    }
                }
                playerView.initPlaylist(jcAudio, this);
                int audioPosition = 0;
                // Finds the first playlist entry whose trimmed title equals the chosen file name.
                // For titles [a, b, c] and song b, audioPosition stops at 1. If nothing matches,
                // audioPosition ends equal to the playlist size, and the get below throws into the
                // catch, which logs it.
                for (int i = 0; i < playerView.getMyPlaylist().size(); i++) {
                    Log.i("TTT", playerView.getMyPlaylist().get(i).getTitle());
                    Log.i("TTT", song.getFileName());
                    if (playerView.getMyPlaylist().get(i).getTitle().trim().equals(song.getFileName().trim())) {
                        break;
                    }
                    audioPosition++;
                }
                playerView.playAudio(playerView.getMyPlaylist().get(audioPosition));
            } catch (Exception e) {
                Log.e("DownloadedSongsActivity", e.getMessage());
            }
        }
    }

    @Override
    public void onPathError(JcAudio jcAudio) {

    }

    /**
     * Builds a one-off AdLoader for the template view. A loaded ad is styled, shown and flags
     * adLoaded. A failure is only logged, leaving the template as it was.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            private ColorDrawable background;

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeTemplateStyle nativeTemplateStyle = new NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                templateView = findViewById(R.id.nativeTemplateView);
                templateView.setVisibility(View.VISIBLE);
                templateView.setStyles(nativeTemplateStyle);
                templateView.setNativeAd(nativeAd);
                adLoaded = true;
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("Error native ad", String.format("domain: %s, code: %d, message: %s", adError.getDomain(), adError.getCode(), adError.getMessage()));
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
