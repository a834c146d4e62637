/*
 * Forwards every touch and its view to the splash activity's start handler, then returns true to
 * consume the event, so the view's own touch handling is skipped.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.ay.freemusic.freemusicdownload.activities.SplashActivity;

public final class SplashTouchListener implements View.OnTouchListener {

    public final SplashActivity activity;

    public SplashTouchListener(final SplashActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {

        activity.handleStartTouch(view, event);

        return true;
    }
}
