/*
 * Ads SDK initialization callback that ignores the status it receives, so completion triggers
 * nothing; its stateless INSTANCE can be reused.
 */
package app.ui.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SplashInitListener implements OnInitializationCompleteListener {

    public static final SplashInitListener INSTANCE = new SplashInitListener();

    @Override
    public final void onInitializationComplete(final InitializationStatus initializationStatus) {
    }
}
