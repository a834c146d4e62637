package com.ay.freemusic.freemusicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ay.freemusic.freemusicdownload.activities.DownloadedSongsActivity;
import com.ay.freemusic.freemusicdownload.activities.LicenseActivity;
import com.ay.freemusic.freemusicdownload.activities.MainActivity;
import com.ay.freemusic.freemusicdownload.adapters.DownloadedActivityAdapter;
import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.ay.freemusic.freemusicdownload.models.SongObject;
import com.google.android.gms.ads.nativead.NativeAd;
import com.startapp.sdk.ads.banner.Banner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric tests of the downloaded songs flow: listing, playing, deleting, ringtone, sharing,
 * licence page and ad rows. setUp gives each test a fresh Music/FreeMusicBox folder and records
 * every MediaPlayer the app creates. The helpers then drive the screen as a user would: file
 * writes a song, open seeds the list and builds the screen, row and rows read the RecyclerView,
 * menu picks a row's popup item, answer presses a dialog button, assertPlaying checks the newest
 * player.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadedTest {

    /**
     * The folder where song files are written; it matches the path MainActivity scans.
     */
    private File dir;
    /**
     * Every player the app creates, in creation order; assertPlaying reads the last one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        Host.boot();
        // Ads are off for every test; the ad-mixing test gives the adapter its ads itself.
        ConfManager.setEnableAds(false);
        // Points external storage at the folder the public-directory lookup gives, so the app's
        // public Music paths and dir name the same real folder.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "FreeMusicBox");
        // The folder must exist before files are written into it, and before MainActivity's scan,
        // which finds nothing without it.
        dir.mkdirs();
        // Collects each player as the app creates it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private String file(String name) throws Exception {
        File f = new File(dir, name);
        // One byte is enough, as the tests only need the file to exist and be found by name.
        Files.write(f.toPath(), new byte[]{1});
        // Registers a 1000 ms duration with no preparation delay for this path; the shadow player
        // only accepts data sources it knows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return f.getPath();
    }

    private DownloadedSongsActivity open(String... names) throws Exception {
        List<SongObject> songs = new ArrayList<>();
        for (String name : names) {
            SongObject song = new SongObject();
            song.setFileName(name);
            song.setFilePath(file(name + ".mp3"));
            songs.add(song);
        }
        // Seeded directly, as MainActivity would, before the screen is built, because the screen
        // reads the static list when it is created.
        ConfManager.downloadedSearchObjectArrayList = songs;
        return Robolectric.buildActivity(DownloadedSongsActivity.class).setup().get();
    }

    private View row(Activity a, int position) {
        // Lets pending layout and adapter updates finish, so the holder at this adapter position
        // exists and is current.
        shadowOf(Looper.getMainLooper()).idle();
        // Positions count ad rows too, so they are adapter positions, not song indexes.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rows(Activity a) {
        List<String> texts = new ArrayList<>();
        int count = ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) row(a, i).findViewById(R.id.txtThingName)).getText().toString());
        }
        return texts;
    }

    private void menu(Activity a, int position, int item) {
        // Clicking the row's options button opens its PopupMenu; the item is then chosen by
        // calling the popup's click listener directly.
        row(a, position).findViewById(R.id.thingOptionMenı).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Runs any work the button's handler posted to the main thread before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPlaying(String path) {
        shadowOf(Looper.getMainLooper()).idle();
        // The newest player is the one the last play created.
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource(path), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private void writeSettings(Activity a, int mode) {
        // MODE_ALLOWED lets the ringtone item go ahead, while MODE_ERRORED makes it open the
        // write-settings screen, as the ringtone test shows.
        shadowOf(a.getSystemService(AppOpsManager.class)).setMode("android:write_settings", Process.myUid(), a.getPackageName(), mode);
    }

    // The main screen loads the saved .mp3 files, the list shows them, play runs the chosen file.
    @Test
    public void loadedSongsAreListedAndPlayed() throws Exception {
        // Written out of order and with mixed case, plus a .txt file, to check both the filter and
        // the case-insensitive sort.
        String b = file("b.mp3");
        String a = file("A.mp3");
        String c = file("c.mp3");
        file("notes.txt");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_downloaded).performClick();
        // The load runs on a background thread, so the test waits until the list screen has been
        // started.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Built from the started intent, the way Android would open it.
        DownloadedSongsActivity list = Robolectric.buildActivity(DownloadedSongsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("A", "b", "c"), rows(list));

        // Row 1 is "b", so playing it must start b.mp3.
        menu(list, 1, R.id.runThingItem);
        assertEquals(View.VISIBLE, list.playerView.getVisibility());
        List<String> playlist = new ArrayList<>();
        list.playerView.getMyPlaylist().forEach(audio -> playlist.add(audio.getPath()));
        // The playlist holds every listed song in list order, not just the chosen one.
        assertEquals(Arrays.asList(a, b, c), playlist);
        assertPlaying(b);
    }

    // Delete: asks with the song's title; no keeps all; yes removes file, row and media-store row, rows keep acting on their own songs.
    @Test
    public void deleteAsksThenRemovesOnlyOnYes() throws Exception {
        // Four songs, so after one delete a later row can be checked to still act on its own song.
        DownloadedSongsActivity a = open("A", "b", "c", "d");
        ShadowContentResolver resolver = shadowOf(a.getContentResolver());
        File b = new File(dir, "b.mp3");

        menu(a, 1, R.id.deleteThingItem);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("b", dialog.getTitle().toString());
        assertEquals(a.getString(R.string.dlt_message), dialog.getMessage().toString());
        // No leaves the file, the rows and the media store as they were.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(b.exists());
        assertEquals(Arrays.asList("A", "b", "c", "d"), rows(a));
        assertTrue(resolver.getDeleteStatements().isEmpty());

        menu(a, 1, R.id.deleteThingItem);
        // Yes deletes the file, drops its row and issues one media store delete matched by file
        // path.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(Arrays.asList("A", "c", "d"), rows(a));
        ShadowContentResolver.DeleteStatement delete = resolver.getDeleteStatements().get(0);
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, delete.getUri());
        assertEquals(MediaStore.Audio.Media.DATA + "=?", delete.getWhere());
        assertEquals(Arrays.asList(b.getPath()), Arrays.asList(delete.getSelectionArgs()));

        // After b is gone the list is A, c, d, so row 2 is now d; deleting it must remove d.mp3
        // and keep c.mp3.
        menu(a, 2, R.id.deleteThingItem);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "d.mp3").exists());
        assertTrue(new File(dir, "c.mp3").exists());
        assertEquals(Arrays.asList("A", "c"), rows(a));
    }

    // Ringtone: without write permission opens this app's write-settings screen; with it an unindexed file goes to the scanner, an indexed one becomes the default ringtone.
    @Test
    public void ringtoneNeedsWriteSettingsAndTheFilesRow() throws Exception {
        DownloadedSongsActivity a = open("A", "b");
        String b = new File(dir, "b.mp3").getPath();
        ShadowContentResolver resolver = shadowOf(a.getContentResolver());

        // Without write permission the item opens the settings screen for this package and scans
        // nothing.
        writeSettings(a, AppOpsManager.MODE_ERRORED);
        menu(a, 1, R.id.setRingtoneThingItem);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + a.getPackageName()), settings.getData());
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(b));

        // With permission, b has no media store row yet, so its path goes to the scanner; the
        // shadow scanner records it but gives no row back, so no default ringtone is set.
        writeSettings(a, AppOpsManager.MODE_ALLOWED);
        menu(a, 1, R.id.setRingtoneThingItem);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(b));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));

        // Adds b's media store row by hand and puts its path in DATA, so the ringtone code's
        // lookup by path now finds it.
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.MediaColumns.DISPLAY_NAME, "b.mp3");
        Uri row = a.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, scanned);
        scanned.put(MediaStore.MediaColumns.DATA, b);
        a.getContentResolver().update(row, scanned, null, null);
        menu(a, 1, R.id.setRingtoneThingItem);
        // No settings screen this time, since permission is still granted.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
        // The row is marked as a ringtone, stored as 1.
        try (Cursor cursor = a.getContentResolver().query(row, new String[]{MediaStore.Audio.AudioColumns.IS_RINGTONE}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
        }
    }

    // Share: a chooser carrying the file's content:// URI from the app's FileProvider.
    @Test
    public void shareSendsFileProviderUri() throws Exception {
        DownloadedSongsActivity a = open("A", "b");
        // Row 1 is b.mp3 in FreeMusicBox, which the provider exposes under the URI checked below.
        menu(a, 1, R.id.shareThingItem);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.ay.freemusic.freemusicdownload.provider/music/b.mp3"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // The row's licence item opens LicenseActivity, which loads the licence page and falls back to the StartApp banner.
    @Test
    public void licenseLoadsPageAndFallsBackToStartAppBanner() throws Exception {
        DownloadedSongsActivity list = open("A");
        // Row 0's licence item opens LicenseActivity with the started intent.
        menu(list, 0, R.id.licenseThingItem);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), intent.getComponent().getClassName());
        LicenseActivity a = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        assertEquals("https://creativecommons.org/licenses/by-nc/4.0/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The page stays hidden until loading finishes; onPageFinished is called by hand to
        // simulate that.
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());

        // Runs the ad setup the activity posted, before the ad views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.googleAdView).getVisibility());
        LinearLayout startApp = a.findViewById(R.id.ll_startAppBannerLayout);
        assertEquals(View.VISIBLE, startApp.getVisibility());
        assertTrue(startApp.getChildAt(0) instanceof Banner);
    }

    // Held ads go after every five songs; play still finds the chosen song by title.
    @Test
    public void mixDataPutsAdAfterEveryFiveSongs() throws Exception {
        // Twelve songs give room for exactly two ad slots.
        DownloadedSongsActivity a = open("s00", "s01", "s02", "s03", "s04", "s05", "s06", "s07", "s08", "s09", "s10", "s11");
        shadowOf(Looper.getMainLooper()).idle();
        DownloadedActivityAdapter adapter = (DownloadedActivityAdapter)
                ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        // Two empty NativeAd objects are enough, since only the row positions are checked.
        NativeAd ad = new NativeAd() { };
        adapter.setAds(Arrays.asList(ad, new NativeAd() { }));
        adapter.MixData();
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 0 marks an ad row.
            if (adapter.getItemViewType(i) == 0) {
                adRows.add(i);
            }
        }
        // 12 songs plus 2 ads: s00-s04 at 0-4, an ad at 5, s05-s09 at 6-10, an ad at 11, s10-s11
        // at 12-13.
        assertEquals(14, adapter.getItemCount());
        assertEquals(Arrays.asList(5, 11), adRows);
        assertEquals("s05", ((TextView) row(a, 6).findViewById(R.id.txtThingName)).getText().toString());

        // Adapter row 6 is s05; the playlist still holds only the 12 songs, with no ads.
        menu(a, 6, R.id.runThingItem);
        assertEquals(12, a.playerView.getMyPlaylist().size());
        assertPlaying(new File(dir, "s05.mp3").getPath());
    }
}
