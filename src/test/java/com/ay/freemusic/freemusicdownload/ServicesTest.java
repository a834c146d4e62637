/*
 * Checks services and helpers outside the search screen: the interstitial rate limit kept in the
 * DATENEW preference, push messages turned into notifications, the token refresh service, a search
 * ad request builder and the audio player's error messages. setUp creates the manifest's Firebase
 * and lifecycle providers through Host.boot, and resets the shared static ad state in Ads and
 * ConfManager before every test.
 */
package com.ay.freemusic.freemusicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ay.freemusic.freemusicdownload.FirebaseServices.IDService;
import com.ay.freemusic.freemusicdownload.FirebaseServices.MessagingService;
import com.ay.freemusic.freemusicdownload.Utils.AdsUtil;
import com.ay.freemusic.freemusicdownload.activities.MainActivity;
import com.ay.freemusic.freemusicdownload.activities.SplashActivity;
import com.ay.freemusic.freemusicdownload.helper.Ads;
import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.example.jean.jcplayer.general.errors.AudioAssetsInvalidException;
import com.example.jean.jcplayer.general.errors.AudioFilePathInvalidException;
import com.example.jean.jcplayer.general.errors.AudioRawInvalidException;
import com.example.jean.jcplayer.general.errors.AudioUrlInvalidException;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.google.android.gms.ads.search.zzb;
import com.google.android.gms.internal.ads.zzbhi;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void setUp() {
        // Firebase must be initialized before the messaging and instance ID services are created.
        Host.boot();
        ConfManager.setEnableAds(true);
        ConfManager.setAdsFrequency(60);
        Ads.destroyInterstitial();
    }

    /**
     * Clears any loaded interstitial first, so a non-null Ads.startAppAd afterwards means this
     * call requested one. Returns the stored request time, or null if none is stored.
     */
    private static String showAndIdle(Activity activity, SharedPreferences prefs) {
        Ads.destroyInterstitial();
        AdsUtil.showAdds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return prefs.getString("DATENEW", null);
    }

    // At most one interstitial (AdMob, then StartApp on no fill) per adsFrequency seconds.
    @Test
    public void interstitialIsCappedByFrequency() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Same pattern as the stored value, so it can be parsed and written back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

        ConfManager.setEnableAds(false);
        // With ads off, nothing is requested and no time is stored.
        assertNull(showAndIdle(activity, prefs));
        assertNull(Ads.startAppAd);

        ConfManager.setEnableAds(true);
        String first = showAndIdle(activity, prefs);
        assertNotNull(Ads.startAppAd);
        long now = System.currentTimeMillis();
        // The stored time must be within 5 s of now, compared in whole seconds because the format
        // has no milliseconds.
        assertEquals(now / 1000, format.parse(first).getTime() / 1000, 5);

        // A second call inside 60 s keeps the old time and requests nothing.
        assertEquals(first, showAndIdle(activity, prefs));
        assertNull(Ads.startAppAd);

        // 61 000 ms ago is past the 60 s frequency, so the next call requests again and stores a
        // new time.
        String old = format.format(now - 61_000);
        prefs.edit().putString("DATENEW", old).commit();
        assertNotEquals(old, showAndIdle(activity, prefs));
        assertNotNull(Ads.startAppAd);
    }

    // A push message becomes a notification with its title and body that opens its url.
    @Test
    public void pushMessagePostsNotificationOpeningUrl() {
        Bundle bundle = new Bundle();
        // These gcm.n keys make RemoteMessage carry a notification part with this title and body;
        // url is a plain data entry.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New songs");
        bundle.putString("gcm.n.body", "Listen now");
        bundle.putString("url", "https://example.com/new");
        MessagingService service = Robolectric.setupService(MessagingService.class);
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 0, so each later message replaces it.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New songs", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Listen now", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/new"), intent.getData());

        // Without a url the notification opens the app; a data-only message shows nothing.
        bundle.remove("url");
        // A new title, so the replacement can be told apart from the first notification.
        bundle.putString("gcm.n.title", "No link");
        service.onMessageReceived(new RemoteMessage(bundle));
        notification = shadowOf(manager).getNotification(0);
        assertEquals("No link", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // A bundle without gcm.n keys gives a message with no notification part.
        Bundle data = new Bundle();
        data.putString("url", "https://example.com/data");
        service.onMessageReceived(new RemoteMessage(data));
        // The same Notification object is still there, so the data-only message posted nothing.
        assertSame(notification, shadowOf(manager).getNotification(0));
    }

    // A token refresh reads the token from the instance ID Firebase set up from the manifest.
    @Test
    public void tokenRefreshReadsInstanceIdToken() {
        // setupService attaches the service's context before onTokenRefresh runs.
        Robolectric.setupService(IDService.class).onTokenRefresh();
        assertNotNull(FirebaseInstanceId.getInstance());
    }

    // The search ad request builder zzb keeps its query and fills its own zzbhi; player errors give their messages.
    @Test
    public void searchRequestBuilderAndPlayerErrors() {
        NetworkExtras extras = new NetworkExtras() {};
        Bundle adapterBundle = new Bundle();
        Bundle eventBundle = new Bundle();
        zzb builder = new zzb();
        // Every call returns the builder itself, so the whole chain ends on the same object.
        assertSame(builder, builder.zzf("first").zzf("piano").zzc(extras)
                .zzd(MediationAdapter.class, adapterBundle).zze(CustomEvent.class, eventBundle));
        assertEquals("piano", zzb.b(builder));
        zzbhi request = zzb.a(builder);
        assertSame(request, zzb.a(builder));
        assertSame(extras, request.networkExtras.get(0));
        assertSame(adapterBundle, request.adapterExtras.get(MediationAdapter.class));
        assertSame(eventBundle, request.customEventExtras.get(CustomEvent.class));

        // Each message is a fixed prefix followed by the given argument; the file path message
        // adds a newline and a permission hint.
        assertEquals("The file name is not a valid Assets file: a.mp3",
                new AudioAssetsInvalidException("a.mp3").getMessage());
        assertEquals("The file path is not a valid path: /x.mp3\nHave you add File Access Permission?",
                new AudioFilePathInvalidException("/x.mp3").getMessage());
        assertEquals("Not a valid raw file id: 7", new AudioRawInvalidException("7").getMessage());
        assertEquals("The url does not appear valid: bad",
                new AudioUrlInvalidException("bad").getMessage());
    }
}
