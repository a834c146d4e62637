/*
 * Runs the app once on the JVM and prints what a user would see instead of asserting anything. The
 * single test method does the steps in a fixed order: it brings up the search-site server, picks
 * the database file, creates the providers, opens the splash screen, touches its button, advances
 * the main looper's clock, and finally opens the activity the splash asked for with that same
 * intent. The two print helpers walk each window's view tree depth first and print the visible
 * non-empty texts, plus the latest dialog when one is showing.
 */
package com.ay.freemusic.freemusicdownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.ay.freemusic.freemusicdownload.activities.SplashActivity;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import searchsite.SearchSiteServer;

/**
 * Starts the app as Android would, under Robolectric: the search-site stand-in on port 443, the database
 * stand-in reading stubs/database.json, the manifest's initializer providers, then SplashActivity. It
 * touches the start button, lets the 4 s splash delay pass and prints each screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        SearchSiteServer server = SearchSiteServer.start(443);
        // A value given on the command line with -Dfirebase.database.file is kept; the stubs file
        // is only the default.
        System.setProperty("firebase.database.file",
                System.getProperty("firebase.database.file", "stubs/database.json"));
        // The finally block stops the server even when a step below throws, so port 443 is freed
        // for the next run.
        try {
            // Android creates manifest providers before any activity, so they are set up by hand
            // first and exist when SplashActivity starts.
            Robolectric.setupContentProvider(FirebaseInitProvider.class);
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Runs the work the splash posted to the main thread during setup, so the first print
            // shows the finished screen.
            shadowOf(Looper.getMainLooper()).idle();
            print(splash);

            View start = splash.findViewById(R.id.btn_startButton);
            long now = SystemClock.uptimeMillis();
            // Only a down event is sent, at the view's corner (0, 0); the printed progress bar and
            // button state show how the screen took it.
            start.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            System.out.println("Touched the start button; progress bar shown: "
                    + (splash.findViewById(R.id.pb_splashLoading).getVisibility() == View.VISIBLE)
                    + ", button enabled: " + start.isEnabled());
            // Advances the paused main looper's clock, running each delayed message that falls due
            // within those 4 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);

            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash finishing: " + splash.isFinishing() + "; started: " + next.getComponent()
                    .getShortClassName() + " appLaunched=" + next.getBooleanExtra("appLaunched", false));
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            print(Robolectric.buildActivity(type, next).setup().get());
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        printTexts(activity.getWindow().getDecorView());
        // getLatestDialog is the newest dialog of the whole run, not only of this activity, so it
        // is printed only while still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   Dialog shown:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels print; empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
