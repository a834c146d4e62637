/*
 * Drives the search screen against a local HTTPS stub site, and reads the same catalog file to
 * compute expected rows, sizes and download URLs. Each test submits a query through the SearchView
 * and waits with settle until no progress dialog is showing. It then checks the RecyclerView,
 * dialogs, started intents, the media player or DownloadManager requests through Robolectric
 * shadows. The static ConfManager flags set in setUp choose the domain and the ad rate, and
 * whether row menus offer a download. The site and the catalog are static, so only the first setUp
 * creates them and every later test reuses them.
 */
package com.ay.freemusic.freemusicdownload;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ay.freemusic.freemusicdownload.activities.AlternativeSearchActivity;
import com.ay.freemusic.freemusicdownload.activities.LicenseActivity;
import com.ay.freemusic.freemusicdownload.activities.SearchActivity;
import com.ay.freemusic.freemusicdownload.adapters.SearchActivityAdapter;
import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.ay.freemusic.freemusicdownload.models.SongObject;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import searchsite.SearchSiteServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Kept for the whole class because JUnit builds a new test instance per test; stopSite stops
     * it after the last test.
     */
    private static SearchSiteServer site;
    private static List<String> catalog;
    private AlternativeSearchActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        if (site == null) {
            site = SearchSiteServer.start(443);
            // In each line the first tab-separated field is the row title and the second the size
            // text; a song's zero-based line index is the number in its download URL. The path is
            // relative to the working directory.
            catalog = Files.readAllLines(Paths.get("stubs/searchsite/catalog.tsv"));
        }
        // Searches go to the stub at localhost; enableButton false keeps the download item out of
        // row menus until a test sets it.
        ConfManager.setDomainName("localhost");
        ConfManager.setEnableAds(true);
        ConfManager.setAdsFrequency(60);
        ConfManager.setEnableButton(false);
        // Granted before the activity starts, so a submitted query searches instead of asking for
        // permission; the permission test denies it afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // setupActivity takes the activity through create, start and resume, so its views are
        // attached and can be laid out.
        activity = Robolectric.setupActivity(AlternativeSearchActivity.class);
        list = activity.findViewById(R.id.recyclerView);
    }

    @AfterClass
    public static void stopSite() {
        site.stop();
    }

    /**
     * Returns once the latest dialog is not a showing ProgressDialog, trying up to 500 times with
     * 20 ms sleeps. A search that ends in an alert also passes, because that AlertDialog becomes
     * the latest dialog.
     */
    private static void settle() throws InterruptedException {
        Host.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    /**
     * Passing true as the submit flag fires the query listener as a keyboard submit would; settle
     * then waits for the search to end.
     */
    private void search(String query) throws InterruptedException {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, true);
        settle();
    }

    private static String url(String title) {
        for (int i = 0; i < catalog.size(); i++) {
            if (catalog.get(i).startsWith(title + "\t")) {
                return "https://localhost/download/" + i;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Rebuilds the expected results by filtering catalog lines with the query, then maps each
     * attached row through its adapter position into that list, so results must come back in
     * catalog order. The query must be lowercase, because only the line is lowercased, and the
     * match covers the whole line, size included.
     */
    private void assertRows(String query) {
        List<String> songs = new ArrayList<>();
        for (String line : catalog) {
            if (line.toLowerCase().contains(query)) {
                songs.add(line);
            }
        }
        // Only attached children are checked, so at least one row must be laid out for the checks
        // to mean anything.
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String[] song = songs.get(list.getChildAdapterPosition(row)).split("\t");
            assertEquals(song[0], ((TextView) row.findViewById(R.id.txtThingName)).getText());
            assertEquals(song[1], ((TextView) row.findViewById(R.id.txtThingSize)).getText());
        }
    }

    private PopupMenu openMenu(int position) {
        // Clicks the row's option button; the row must already be bound, or
        // findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thingOptionMenı).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu menu, int id) {
        // Calls the menu's click listener with the item looked up by id, without showing or
        // tapping the popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs what the click posted, such as the dismissal and any activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Removes and returns the oldest intent the activity started, or null when none is left,
        // so each call checks one start.
        return shadowOf(activity).getNextStartedActivity();
    }

    // A query lists its first page from the configured domain; scrolling to the end appends the next.
    @Test
    public void searchListsPageAndScrollAppendsNext() throws Exception {
        search("piano");
        assertEquals(10, list.getAdapter().getItemCount());
        assertRows("piano");

        // The next page reaches the shared list only on the UI thread, not when its fetch ends.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits out the first page's fetch, so the completed-task count read next is a stable
        // baseline.
        Host.waitFor(() -> pool.getActiveCount() == 0);
        long fetched = pool.getCompletedTaskCount();
        // Scrolling far past the end brings the last row into view, which starts the next-page
        // fetch.
        list.scrollBy(0, 100000);
        // Sleeps without idling the main looper until one more pool task has completed, for at
        // most 10 s. The fetched page can then only be waiting in the main queue.
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() == fetched; i++) {
            Thread.sleep(20);
        }
        // Still 10 after the fetch completed, which shows the page is added by work posted to the
        // main looper.
        assertEquals(10, SearchActivity.getSongObjectList(activity).size());
        settle();
        // Once the main looper runs, 3 more piano results are appended: 10 + 3 = 13.
        assertEquals(13, list.getAdapter().getItemCount());
        // A further idle lets the new rows lay out before their text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertRows("piano");
        // The static list in ConfManager also has 13 entries after the append.
        assertEquals(13, ConfManager.songObjectArrayList.size());
    }

    // No match: the dialog's yes opens the alternative search, its no does nothing.
    @Test
    public void noMatchOffersAlternativeSearch() throws Exception {
        search("zzzz");
        assertEquals(0, list.getAdapter().getItemCount());
        // A search with no results ends in this alert instead of a list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.alert_mess), shadowOf(dialog).getMessage());
        click(dialog, Dialog.BUTTON_POSITIVE);
        // The activity under test is itself AlternativeSearchActivity, so yes starts another
        // instance of the same screen.
        assertEquals(AlternativeSearchActivity.class.getName(), started().getComponent().getClassName());

        // started() already took the first intent, so a null after no means the negative button
        // started nothing.
        search("zzzz");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog, Dialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(started());
    }

    // Without storage permission a submit only asks for it; a refusal, and only a refusal, shows the error toast.
    @Test
    public void submitWithoutPermissionAsksAndRefusalWarns() throws Exception {
        // No request was made at launch, because setUp granted the permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        search("piano");
        // The denied submit requested the permission and went no further: no rows and no progress
        // dialog.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());

        String[] asked = {WRITE_EXTERNAL_STORAGE};
        // The handler is called directly with request code 2. The grant comes first, so a toast
        // can only come from the later refusal.
        activity.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        activity.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_error_message), ShadowToast.getTextOfLatestToast());
    }

    // The row menu's license, play and share, with no download item unless enableButton is set.
    @Test
    public void rowMenuLicensePlayShare() throws Exception {
        String url = url("Piano Rain");
        // Registers the URL with a 1000 ms duration and no preparation delay, so the shadow player
        // can prepare it as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of whichever MediaPlayer the app creates; a one-element array,
        // because the lambda can only write through a final reference.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        search("piano");
        // Row 1 must be Piano Rain, the second piano line of the catalog, for the URL checks below
        // to hold.
        PopupMenu menu = openMenu(1);
        assertNull(menu.getMenu().findItem(R.id.downloadThingItem));

        pick(menu, R.id.licenseThingItem);
        assertEquals(LicenseActivity.class.getName(), started().getComponent().getClassName());

        pick(menu, R.id.runThingItem);
        // Idling lets the zero-delay preparation complete, so the app's start call reaches
        // STARTED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertEquals(View.VISIBLE, activity.playerView.getVisibility());

        pick(menu, R.id.shareThingItem);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Shadow of the activity's DownloadManager, which records each enqueued request in order.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    // Download queues the song's URL to Music/FreeMusicBox/<name>.mp3; success scans media and asks for an ad.
    @Test
    public void downloadQueuesFileAndSuccessScansAndAsksAd() throws Exception {
        ConfManager.setEnableButton(true);
        // enableButton is set before the search, so the row menus include the download item.
        search("ocean drift");
        pick(openMenu(0), R.id.downloadThingItem);
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        // The request URI is the catalog-derived download URL, and the file goes under the public
        // Music folder.
        assertEquals(url("Ocean Drift"), shadowOf(request).getUri().toString());
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        assertEquals(new File(music, "FreeMusicBox/Ocean Drift.mp3"), new File(shadowOf(request).getDestination().getPath()));
        // The row shows its progress view as soon as the request is queued.
        View progress = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.downloadProgressView);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Clears scans recorded by earlier tests. The idle before the status change shows that
        // nothing is scanned while the download is pending.
        ShadowMediaScannerConnection.reset();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Advancing the main looper clock by one second runs any work delayed up to then; the app
        // reacts to the new status within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The scanned path is the Music directory itself, not the song file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(music.getPath()));
        // DATENEW is where AdsUtil.showAdds stores its request time, as ServicesTest checks, so
        // its presence shows an ad was requested.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("DATENEW"));
    }

    // Robolectric's download cursor always gives reason 0; this one gives the HTTP data error reason.
    @Implements(DownloadManager.class)
    public static class DataErrorDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Wraps the shadow's cursor and replaces only the reason column, so the status and
            // every other column still come from the requests.
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    return column == getColumnIndex(DownloadManager.COLUMN_REASON)
                            ? DownloadManager.ERROR_HTTP_DATA_ERROR : super.getInt(column);
                }
            };
        }
    }

    // Two downloads failing with an HTTP data error show one dialog, whose yes opens the alternative search.
    @Test
    @Config(shadows = DataErrorDownloads.class)
    public void twoDataErrorsShowOneDialog() throws Exception {
        ConfManager.setEnableButton(true);
        search("piano");
        pick(openMenu(0), R.id.downloadThingItem);
        pick(openMenu(1), R.id.downloadThingItem);
        assertEquals(2, downloads().getRequestCount());
        // Counts the dialogs shown so far, the progress dialog included, so the check below finds
        // exactly one new one.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(downloads().getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(downloads().getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        // Both failures are seen within the same second, yet only one dialog opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.alert_mess), shadowOf(dialog).getMessage());
        click(dialog, Dialog.BUTTON_POSITIVE);
        assertEquals(AlternativeSearchActivity.class.getName(), started().getComponent().getClassName());
    }

    // Search side: MixData puts an ad after every five songs when ads are held, and changes nothing without.
    @Test
    public void mixDataPutsAdAfterEveryFiveSongs() {
        // A fresh adapter outside the activity, so MixData sees only the data given here.
        SearchActivityAdapter adapter = new SearchActivityAdapter(activity);
        List<SongObject> songs = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            songs.add(new SongObject());
        }
        adapter.setData(songs);
        // With no ads set, mixing leaves the 12 songs as they are.
        adapter.MixData();
        assertEquals(12, adapter.getItemCount());

        List<NativeAd> ads = new ArrayList<>();
        ads.add(new NativeAd() { });
        adapter.setAds(ads);
        adapter.MixData();
        // 12 songs with one ad give 2 ad slots, one after each full group of five; the slot count
        // follows the songs, not the number of ads.
        assertEquals(14, adapter.getItemCount());
        for (int i = 0; i < 14; i++) {
            // View type 0 marks ads: songs 0-4 take positions 0-4, an ad 5, songs 5-9 positions
            // 6-10, an ad 11, and songs 10-11 positions 12-13.
            assertEquals(i == 5 || i == 11 ? 0 : 1, adapter.getItemViewType(i));
        }
    }
}
