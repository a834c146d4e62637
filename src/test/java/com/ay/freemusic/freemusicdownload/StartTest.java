/*
 * Covers app start-up: the splash screen, the rules SharedPrefUtil follows when caching the remote
 * config, the main screen's search and downloads buttons, and the app-open ad on returning to the
 * foreground. The remote config comes from a temporary JSON file named by the
 * firebase.database.file system property; database() writes that file and tearDown clears the
 * property. setUp blanks the static ConfManager fields, so every value a test later reads there
 * was put there by the load under test.
 */
package com.ay.freemusic.freemusicdownload;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ay.freemusic.freemusicdownload.Utils.SharedPrefUtil;
import com.ay.freemusic.freemusicdownload.activities.DownloadedSongsActivity;
import com.ay.freemusic.freemusicdownload.activities.MainActivity;
import com.ay.freemusic.freemusicdownload.activities.SearchActivity;
import com.ay.freemusic.freemusicdownload.activities.SplashActivity;
import com.ay.freemusic.freemusicdownload.application.App;
import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.ay.freemusic.freemusicdownload.models.SongObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Day-only pattern that matches the stored confRequestTimeKey values, so today can be compared
     * with them directly.
     */
    private final SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final String today = dt.format(Calendar.getInstance().getTime());

    @Before
    public void setUp() throws Exception {
        Host.boot();
        ConfManager.setDomainName(null);
        ConfManager.setAdsFrequency(0);
        ConfManager.setEnableAds(false);
        ConfManager.setEnableButton(false);
        ConfManager.setIsAppRelease(false);
        // A fresh list, so the downloads test sees only the files it creates.
        ConfManager.downloadedSearchObjectArrayList = new ArrayList<>();
        // Default remote config for each test: release, domain localhost, frequency 45.
        database("localhost", true, 45);
    }

    @After
    public void tearDown() {
        // Cleared so no later test reads a temporary file that the rule has removed.
        System.clearProperty("firebase.database.file");
    }

    private void database(String domain, boolean release, int frequency) throws Exception {
        File file = tmp.newFile();
        // Wraps the values in a config node; configRules also writes a bare {} to show what
        // happens when that node is missing.
        Files.write(file.toPath(), ("{\"config\":" + config(domain, release, frequency) + "}").getBytes(UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    private static String config(String domain, boolean release, int frequency) {
        // Builds the config JSON with enableAds and enableButton always true and the domain placed
        // between quotes as given.
        return "{\"domainName\":\"" + domain + "\",\"isAppRelease\":" + release
                + ",\"enableAds\":true,\"adsFrequency\":" + frequency + ",\"enableButton\":true}";
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; freeAppBox is the preferences file that holds the cached
        // config and its fetch date.
        return app.getSharedPreferences("freeAppBox", 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Takes the next started intent and returns its class name, or null when nothing was
        // started.
        return next == null ? null : next.getComponent().getClassName();
    }

    // The splash shows the terms link, loads the config, and a touch on start opens the main screen 4 s later.
    @Test
    public void splashLoadsConfigAndStartsMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView terms = splash.findViewById(R.id.tv_termsOfService);
        assertEquals(View.VISIBLE, terms.getVisibility());
        assertTrue(terms.getText().toString().contains("Terms of Use"));
        // One URL span plus LinkMovementMethod make the terms link tappable.
        assertEquals(1, terms.getUrls().length);
        assertTrue(terms.getMovementMethod() instanceof LinkMovementMethod);
        // Idling lets the config load finish, which caches its JSON and today's date.
        idle();
        assertNotNull(prefs().getString("config", null));
        assertEquals(today, prefs().getString("confRequestTimeKey", null));
        assertEquals("localhost", ConfManager.getDomainName());
        assertEquals(45, ConfManager.getAdsFrequency());
        assertTrue(ConfManager.isIsAppRelease() && ConfManager.isEnableAds() && ConfManager.isEnableButton());

        View start = splash.findViewById(R.id.btn_startButton);
        View progress = splash.findViewById(R.id.pb_splashLoading);
        assertEquals(View.GONE, progress.getVisibility());
        // A bare ACTION_DOWN at (0, 0) is enough to start; no ACTION_UP or click follows.
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertFalse(start.isEnabled());
        // Nothing has started at 3999 ms; one more millisecond reaches the 4000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(3999, MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1, MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("appLaunched", false));
        assertTrue(splash.isFinishing());
    }

    // Fetch when nothing is cached; a test config stays cached; a release config is fetched again when undated or a day old.
    @Test
    public void configRules() throws Exception {
        // Step 1: with nothing cached, initialize fetches the test config (isAppRelease false,
        // frequency 7) and stores it with today's date.
        database("fetched", false, 7);
        SharedPrefUtil.initialize(app);
        idle();
        assertEquals("fetched", ConfManager.getDomainName());
        assertEquals(7, ConfManager.getAdsFrequency());
        assertEquals(today, prefs().getString("confRequestTimeKey", null));
        String cached = prefs().getString("config", null);

        // Step 2: the remote changes and the date is removed, yet the cached test config is reused
        // as it is: the domain stays fetched, the cache is unchanged and no date is written.
        database("remote", true, 9);
        ConfManager.setDomainName(null);
        prefs().edit().remove("confRequestTimeKey").commit();
        SharedPrefUtil.initialize(app);
        idle();
        assertEquals("fetched", ConfManager.getDomainName());
        assertEquals(cached, prefs().getString("config", null));
        assertNull(prefs().getString("confRequestTimeKey", null));

        // Step 3: a cached release config dated today is used without fetching, giving domain
        // cached and frequency 5.
        prefs().edit().putString("config", config("cached", true, 5)).putString("confRequestTimeKey", today).commit();
        SharedPrefUtil.initialize(app);
        idle();
        assertEquals("cached", ConfManager.getDomainName());
        assertEquals(5, ConfManager.getAdsFrequency());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Step 4: dated yesterday, the cached values apply at once inside initialize. The fetch
        // then finishes on idle and replaces them with domain remote, frequency 9 and today's
        // date.
        prefs().edit().putString("confRequestTimeKey", dt.format(yesterday.getTime())).commit();
        SharedPrefUtil.initialize(app);
        assertEquals("cached", ConfManager.getDomainName());
        idle();
        assertEquals("remote", ConfManager.getDomainName());
        assertEquals(9, ConfManager.getAdsFrequency());
        assertEquals(today, prefs().getString("confRequestTimeKey", null));

        // Step 5: a cached release config with no date is fetched again too.
        prefs().edit().putString("config", config("cached", true, 5)).remove("confRequestTimeKey").commit();
        SharedPrefUtil.initialize(app);
        idle();
        assertEquals("remote", ConfManager.getDomainName());
        assertEquals(today, prefs().getString("confRequestTimeKey", null));

        // A domain with a port is cached as JSON; a missing config node loads and caches nothing.
        prefs().edit().clear().commit();
        // Step 6: the colon in localhost:8443 survives caching. The test shows this by clearing
        // the domain and reloading it through setConfManager from the stored JSON.
        database("localhost:8443", false, 3);
        SharedPrefUtil.initialize(app);
        idle();
        assertEquals("localhost:8443", ConfManager.getDomainName());
        ConfManager.setDomainName(null);
        SharedPrefUtil.setConfManager(app);
        assertEquals("localhost:8443", ConfManager.getDomainName());

        prefs().edit().clear().commit();
        // Step 7: a database with no config node leaves the cache empty and ConfManager at the
        // previous domain.
        File empty = tmp.newFile();
        Files.write(empty.toPath(), "{}".getBytes(UTF_8));
        System.setProperty("firebase.database.file", empty.getPath());
        SharedPrefUtil.initialize(app);
        idle();
        assertNull(prefs().getString("config", null));
        assertEquals("localhost:8443", ConfManager.getDomainName());
    }

    // Both search views open search; the downloaded view lists the .mp3 files, or offers a search when none exist.
    @Test
    public void mainScreenOpensSearchAndDownloads() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the search bar text and the search button start SearchActivity.
        for (int id : new int[] {R.id.tv_searchBar, R.id.btn_search}) {
            main.findViewById(id).performClick();
            assertEquals(SearchActivity.class.getName(), started(main));
        }
        AlertDialog shown = null;
        // With no music folder both passes get the no-downloads alert; yes then opens search and
        // no opens nothing.
        for (int button : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            // Copied into an effectively final local so the wait lambda can compare against the
            // previous alert; on the first pass it is null.
            AlertDialog before = shown;
            main.findViewById(R.id.btn_downloaded).performClick();
            // Idles and polls for up to 10 s until an alert other than the previous one is the
            // latest.
            Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.no_downloads_message), shadowOf(shown).getMessage().toString());
            shown.getButton(button).performClick();
            idle();
            assertEquals(button == BUTTON_POSITIVE ? SearchActivity.class.getName() : null, started(main));
        }

        // Music/FreeMusicBox under public external storage, the same folder that downloads are
        // saved to in SearchTest.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "FreeMusicBox");
        assertTrue(dir.mkdirs());
        // Two mp3 files and one text file; only the mp3 files should be listed.
        for (String name : new String[] {"b song.mp3", "A tune.mp3", "notes.txt"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        main.findViewById(R.id.btn_downloaded).performClick();
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(DownloadedSongsActivity.class.getName(), started(main));
        List<SongObject> songs = ConfManager.downloadedSearchObjectArrayList;
        // Names drop the .mp3 extension and come in the order A tune, b song; notes.txt is left
        // out.
        assertEquals("[A tune, b song]", songs.stream().map(SongObject::getFileName).collect(Collectors.toList()).toString());
        // Each entry keeps the absolute path of its file.
        assertEquals(new File(dir, "b song.mp3").getAbsolutePath(), songs.get(1).getFilePath());
    }

    // From the background (earlier tests' activities never stop), a start reaches App's AppOpenManager, which asks for an ad.
    @Test
    public void foregroundStartFetchesAppOpenAd() throws Exception {
        // The Robolectric application is the manifest's App class, so App's lifecycle hooks are
        // installed.
        assertTrue(app instanceof App);
        Object owner = ProcessLifecycleOwner.get();
        // Sets ProcessLifecycleOwner's private counters to zero and its pause and stop flags to
        // true, as after every activity has stopped. The next activity start then takes the count
        // from 0 to 1 and dispatches ON_START.
        for (String name : new String[] {"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, name.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Drops earlier logs, so only the messages from this start are checked.
        ShadowLog.clear();

        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        List<String> logged = ShadowLog.getLogsForTag("AppOpenManager").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        // onStart shows the foreground event arrived; Can not show ad. shows that no ad was loaded
        // at that moment.
        assertTrue(logged.toString(), logged.contains("Can not show ad.") && logged.contains("onStart"));
    }
}
