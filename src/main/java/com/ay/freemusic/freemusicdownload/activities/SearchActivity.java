/*
 * Runs a song search screen. It fetches result pages over HTTP, parses each page with Jsoup into
 * SongObject entries, shows them in a RecyclerView with native ads mixed in, and plays a chosen
 * entry in a JcPlayerView. Submitting a query clears the list, sets the page counter to 1 and
 * starts AsyncTaskSearchQueryString. Reaching the end of the list while scrolling raises the
 * counter and fetches the next page of the same query, read from the static queryWord.
 * onPostExecute appends each page to songObjectList and copies that list to
 * ConfManager.songObjectArrayList. Banner and top native ads load in onCreate, and play() builds
 * the player's playlist from the adapter's items.
 */
package com.ay.freemusic.freemusicdownload.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.AlternativeSearchDialogListener;
import app.ui.listeners.SearchConstantDialogListener;

import com.ay.freemusic.freemusicdownload.R;
import com.ay.freemusic.freemusicdownload.Utils.DialogUtil;
import com.ay.freemusic.freemusicdownload.Utils.SharedPrefUtil;
import com.ay.freemusic.freemusicdownload.Utils.Util;
import com.ay.freemusic.freemusicdownload.adapters.SearchActivityAdapter;
import com.ay.freemusic.freemusicdownload.helper.AppConstants;
import com.ay.freemusic.freemusicdownload.helper.AdUListening;
import com.ay.freemusic.freemusicdownload.helper.Ads;
import com.ay.freemusic.freemusicdownload.helper.AdsManager;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Search screen: fetches result pages for a query, lists them with native ads mixed in, and plays
 * the chosen song in the embedded player.
 */
public class SearchActivity extends AppCompatActivity implements OnInvalidPathListener, JcPlayerManagerListener, PlayerInterfaces {
    public JcPlayerView playerView;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private LinearLayout startAppLayout;
    private LinearLayoutManager linearLayoutManager;
    private AdView googleAdView;
    private SearchView searchView;
    public TemplateView nativeAdView;
    /**
     * Read from the layout manager on every scroll event; their sum is compared with the item
     * count to detect the end of the list.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    private SearchActivityAdapter recAdapter;
    /**
     * Static, so getQueryWord can give it to the scroll listener without an instance; it holds the
     * last submitted query.
     */
    private static String queryWord;
    /**
     * Page index of the latest request: set to 1 on submit, raised by one for each end-of-list
     * fetch, and lowered by one when a fetch throws.
     */
    private int pageCount = 1;
    /**
     * Set by doInBackground; true only when the last fetched page held at least one song item.
     */
    public boolean hasResults = false;
    private AdLoader adLoader;
    private AdRequest adRequest = null;
    /**
     * Starts true, so the first scroll that reaches the end can fetch without a drag first. It is
     * cleared after each paging request and set again when a touch drag begins.
     */
    private boolean isScrolling = true;
    /**
     * nativeAdView is only assigned in the native ad callback, so hideNativeAd checks this flag
     * before touching it.
     */
    private boolean adLoaded=false;
    /**
     * Holds every song from every page of the current query; a new submit clears it.
     */
    private List<SongObject> songObjectList = new ArrayList<>();
    public AdsManager adsManager;
    /**
     * Counts finished native ad requests, loaded or failed, across pages of one query;
     * onPostExecute decides when to mix ads by comparing it with 3.
     */
    public int adCount = 0;

    /**
     * Returns the activity's own list object, so a caller's changes show up in the activity.
     */
    public static List getSongObjectList(SearchActivity object) {
        return object.songObjectList;
    }


    /**
     * Requests storage write permission only when it is not already granted.
     */
    private void checkPermission() {
        if (!isAllowedPermissionToAccess()) {
            requestPermissionToAccess();
        }
    }

    /*
     * Fetches one page of search results and appends them to the song list.
     */
    public class AsyncTaskSearchQueryString extends AsyncTask {
        /**
         * The value adCount goes back to when a fetch starts with an empty song list, that is, on
         * the first page of a query.
         */
        public final static int initialCount=0;
        public final SearchActivity activity = SearchActivity.this;

        private AsyncTaskSearchQueryString() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Starting Progress Dialog before sending http request.

            progressDialog = DialogUtil.createProgressDialog(SearchActivity.this);

        }

        /**
         * objects[0] is the query and objects[1] the page number; both go into the request path,
         * the query encoded as one path segment. Returns this page's songs; onPostExecute adds
         * them to the shared list on the UI thread.
         */
        @Override
        public Object doInBackground(Object[] objects) {
            List<SongObject> pageSongs = new ArrayList<>();
            try {
                Util.enableSSLSocket();
                // With no domain name set, the configuration is loaded from shared preferences
                // first, so the URL below can be built.
                if (ConfManager.getDomainName() == null) {
                    SharedPrefUtil.setConfManager(getApplicationContext());
                }

                // The host is ConfManager's domain when the selected server is "Server1",
                // otherwise AppConstants.main_address_2. For example, query "a b" and page 2
                // encode to "a+b", the replace turns that into "a%20b", and the path ends in
                // a%20b/page/2/.
                Document doc = Jsoup.connect(
                        "https://" + (ConfManager.selectedServerName.equals("Server1") ? ConfManager.getDomainName() : AppConstants.main_address_2) + AppConstants.main_base_address + URLEncoder.encode(String.valueOf(objects[0]), "UTF-8").replace("+", "%20") + "/page/" + objects[1] + "/")
                        .get();
                // Each li.cplayer-sound-item is one song: its author text goes into fileSize, its
                // title text into fileName, and its data-download-url attribute into fileUrl.
                Elements elementsMain = doc.select("li.cplayer-sound-item");
                // An empty shared list means this is the first page of a new query, so the ad
                // counter starts over.
                if (songObjectList.size() == 0) {
                    adCount = initialCount;
                }
                if (elementsMain.size() > 0) {
                    hasResults = true;
                    for (Element item : elementsMain) {
                        SongObject songObject = new SongObject();
                        songObject.setFileSize(
                                item.getElementsByClass("cplayer-data-sound-author").text());
                        songObject.setFileUrl(item.attr("data-download-url"));
                        songObject.setFileName(
                                item.getElementsByClass("cplayer-data-sound-title").text());
                        pageSongs.add(songObject);
                    }

                } else {
                    // An empty page also tells onPostExecute not to request more ads for it.
                    hasResults = false;
                }
            } catch (Exception e) {
                // On any failure the songs gathered so far are still shown. If there are none,
                // onPostExecute shows the alternative-search dialog. The page counter goes back,
                // so the next scroll fetches the failed page again.
                hasResults = false;
                pageCount--;
                closeDialog();
                ConfManager.songObjectArrayList = songObjectList;
            }
            // After an exception this holds only what was parsed before it, possibly nothing.
            return pageSongs;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            closeDialog();
            // The page joins the shared list, and the rest works on that list, so every page added
            // so far is included, not just this one.
            songObjectList.addAll((List<SongObject>) o);
            // Empty even after the merge means no page of this query produced a song.
            if (songObjectList.size() > 0) {
                ConfManager.songObjectArrayList = songObjectList;
                hideNativeAd();
                recAdapter.setData(songObjectList);

                // Worked cases: on a first page with results, adCount is 0, so nothing is mixed
                // yet and the ad callbacks mix once they reach 3. On the second page adCount is 3,
                // so songs are mixed at once. On the third page it is 6 (over 3 with results), so
                // they are mixed at once too. A page with no results mixes at once whatever the
                // count.
                if (adCount != 3) {
                    if (!hasResults || (adCount > 3 && hasResults)) {
                        recAdapter.MixData();
                    }
                } else {
                    recAdapter.MixData();
                }

                // Collects this round's loaded ads for the callbacks; it reaches the adapter only
                // when the third outcome is a load.
                List<NativeAd> ads = new ArrayList<>();
                if (hasResults) {
                    // Mixes the ads into the list once all three requests have finished.
                    adsManager.createAds(3, R.string.admob_native_id, new AdUListening() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            if (++adCount == 3) {
                                recAdapter.MixData();
                            }
                        }

                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            ++adCount;
                            ads.add(nativeAd);
                            if (adCount == 3) {
                                recAdapter.setAds(ads);
                                recAdapter.MixData();
                            }
                        }
                    });
                }

            } else {
                // No songs at all: a dialog that can't be cancelled offers a choice. "Yes" goes to
                // AlternativeSearchDialogListener with this task, and "No" goes to the shared
                // SearchConstantDialogListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                builder.setTitle(getString(R.string.alert_title))
                        .setMessage(getString(R.string.alert_mess)).setCancelable(false).setPositiveButton(getString(R.string.yes), new AlternativeSearchDialogListener(this)).setNegativeButton(getString(R.string.no), SearchConstantDialogListener.INSTANCE);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
            // Runs in both branches, so the list also redraws after an empty result.
            recAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Relies on progressDialog having been created in onPreExecute. It is called from both the
     * failure path and onPostExecute; the second call does nothing because the dialog is no longer
     * showing.
     */
    private void closeDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void hideNativeAd() {
        if (adLoaded)
            nativeAdView.setVisibility(View.GONE);
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted; a search is only submitted when this
     * holds.
     */
    private boolean isAllowedPermissionToAccess() {
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;

    }

    /**
     * Shows the AdMob banner when it loads. On failure it hides the banner and shows a StartApp
     * banner in startAppLayout; a later successful load switches back.
     */
    private void loadAdmobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        googleAdView.loadAd(adRequest);
        googleAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                googleAdView.setVisibility(View.GONE);
                startAppLayout.setVisibility(View.VISIBLE);
                Banner startAppBanner = new Banner(SearchActivity.this);
                LinearLayout.LayoutParams bannerParameters =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A later failure replaces the fallback banner rather than adding another.
                startAppLayout.removeAllViews();
                startAppLayout.addView(startAppBanner, bannerParameters);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                googleAdView.setVisibility(View.VISIBLE);
                startAppLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });

    }

    /**
     * Loads one native ad into the template view at the top of the screen. The view is hidden
     * again by hideNativeAd once search results arrive.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            private ColorDrawable background;

            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                // The view is looked up only here, so nativeAdView stays unset until an ad has
                // loaded.
                nativeAdView = findViewById(R.id.nativeTemplateView);
                nativeAdView.setVisibility(View.VISIBLE);
                nativeAdView.setStyles(styles);
                nativeAdView.setNativeAd(unifiedNativeAd);
                adLoaded = true;
            }
        });

        // A failed native ad is only logged; the template view is left as the layout defines it.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Log the failure.
                Log.e("Error native ad",
                        String.format("domain: %s, code: %d, message: %s",
                                errorCode.getDomain(), errorCode.getCode(),
                                errorCode.getMessage()));
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The request code must match the case in onRequestPermissionsResult.
     */
    private void requestPermissionToAccess() {
        // The permission request is sent whether or not a rationale would be shown.
        ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, AppConstants.request_code_to_write_storage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Shows the up arrow in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adsManager = new AdsManager(this);

        startAppLayout = findViewById(R.id.ll_startAppBannerLayout);
        googleAdView = findViewById(R.id.googleAdView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        searchView = findViewById(R.id.searchView);

        searchView.setBackgroundResource(R.drawable.search_view_rounded);

        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recAdapter = new SearchActivityAdapter(this);
        recyclerView.setAdapter(recAdapter);
        playerView = findViewById(R.id.player_view);
        loadAdmobBanner();
        checkPermission();
        // Pages the results: when the last item comes into view after a drag, the next page of the
        // current query is fetched.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView touch-scroll constant has the same value, 1, as RecyclerView's
                // dragging state, so this fires when a drag begins.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                totalItemCount = linearLayoutManager.getItemCount();
                visibleItemCount = linearLayoutManager.getChildCount();
                if (isScrolling) {
                    // Example: first visible item 7, 5 children and 12 items gives 7 + 5 = 12 >=
                    // 12, so the next page is fetched. isScrolling then blocks further requests
                    // until the next drag.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        pageCount++;
                        new AsyncTaskSearchQueryString().execute(getQueryWord(), pageCount);
                        isScrolling = false;
                    }
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Searches only with a network connection and storage permission; otherwise it
                // calls checkPermission, which asks again if the permission is missing.
                if (Util.isInternetCheck(SearchActivity.this) && isAllowedPermissionToAccess()) {
                    // Resets the shared list and page counter so the new query starts from page 1
                    // with no old songs.
                    songObjectList.clear();
                    queryWord = query;
                    pageCount = 1;

                    new AsyncTaskSearchQueryString().execute(query, pageCount);
                    if (searchView != null) {
                        searchView.clearFocus();
                    }
                } else
                    checkPermission();

                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // A tap anywhere on the search view expands it and moves focus into it.
        searchView.setOnClickListener((view) -> {
            searchView.setIconifiedByDefault(true);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.clearFocus();
            searchView.requestFocusFromTouch();
            searchView.setClickable(true);
            searchView.onActionViewExpanded();

        });
        loadNativeAd();
    }

    public static String getQueryWord() {
        return queryWord;
    }

    /**
     * Releases the banner, the interstitial held by Ads and the player before the activity is torn
     * down.
     */
    @Override
    public void onDestroy() {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        Ads.destroyInterstitial();
        if (playerView != null) {
            playerView.kill();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (googleAdView != null) {
            googleAdView.pause();
        }
        if (playerView != null) {
            // Shows the player's notification as the screen leaves the foreground.
            playerView.createNotification();
        }
        super.onPause();
    }


    /**
     * Handles only the storage request code. A denial shows a toast; a grant does nothing more, so
     * the user has to submit the search again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case AppConstants.request_code_to_write_storage: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ;

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.permission_error_message), Toast.LENGTH_LONG).show();

                }
                return;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

    /**
     * Player and invalid-path callbacks from here to onPlaying have no handling; initPlaylist in
     * play() registers this activity as the listener.
     */
    @Override
    public void onCompletedAudio() {

    }

    @Override
    public void onContinueAudio(JcStatus status) {

    }

    @Override
    public void onJcpError(@NonNull Throwable throwable) {

    }

    @Override
    public void onPaused(JcStatus status) {

    }

    @Override
    public void onPreparedAudio(JcStatus status) {

    }

    @Override
    public void onStopped(JcStatus status) {

    }

    @Override
    public void onTimeChanged(@NonNull JcStatus status) {

    }

    @Override
    public void onPathError(JcAudio jcAudio) {

    }

    @Override
    public void onPlaying(JcStatus status) {

    }

    /**
     * Builds a playlist from every SongObject in audios, finds the chosen song in it by trimmed
     * title, and plays it. Example: audios [songA, ad, songB] with position 2 gives object songB,
     * playlist [A, B], and index 1. Any exception in the try block, such as a title with no match
     * that leaves index past the end, is logged and nothing plays.
     */
    @Override
    public void play(final int position, String source, List<Object> audios) {
        playerView.setVisibility(View.VISIBLE);
        SongObject object = null;
            try{
                // An item that is not a SongObject leaves object null.
                object=(SongObject) audios.get(position);
            }catch(ClassCastException e){}

        try {
            ArrayList<JcAudio> jcAudios = new ArrayList<>();
            for(int k=0;k<audios.size();k++) {
                try{
                    // Items that aren't songs are skipped, so playlist indexes can differ from
                    // adapter positions; this is why the song is found by title instead of by
                    // position.
                    jcAudios.add(JcAudio.createFromURL(((SongObject)audios.get(k)).getFileName(), ((SongObject)audios.get(k)).getFileUrl()));
                }catch(ClassCastException e){}
            }
            playerView.initPlaylist(jcAudios, this);
            int index = 0;
            for (int l = 0; l < playerView.getMyPlaylist().size(); l++) {
                Log.i("TTT", playerView.getMyPlaylist().get(l).getTitle());
                Log.i("TTT", object.getFileName());

                // With duplicate titles the first match wins.
                if (playerView.getMyPlaylist().get(l).getTitle().trim().equals(object.getFileName().trim())) {
                    break;
                }
                index++;
            }
            playerView.playAudio(playerView.getMyPlaylist().get(index));
        } catch (Exception e) {
            Log.e("DownloadedSongsActivity", e.getMessage());
        }

    }
}
