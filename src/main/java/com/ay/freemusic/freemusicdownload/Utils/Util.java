package com.ay.freemusic.freemusicdownload.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class Util {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static int numberGenerator() {
        return new Random().nextInt();
    }

    /**
     * Seconds from first to second.
     */
    public static long getDifference(Date first, Date second) {
        return (second.getTime() - first.getTime()) / 1000;
    }

    /**
     * True when at least days whole days lie between the stored date and now, both read through
     * format. A stored date that cannot be read counts as old, so the caller fetches again.
     */
    public static boolean getDeltaTime(Date now, String stored, SimpleDateFormat format, int days) {
        try {
            Date current = format.parse(format.format(now));
            Date last = format.parse(stored);
            // Rounded, as a day with a daylight saving change is an hour short or long.
            return Math.round((current.getTime() - last.getTime()) / (double) DAY_MILLIS) >= days;
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Lets HttpsURLConnection (and so Jsoup) accept any certificate and host name, as the search
     * site's certificate is self-signed.
     */
    public static void enableSSLSocket() throws GeneralSecurityException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
    }

    public static boolean isInternetCheck(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks the media scanner to scan path.
     */
    public static void triggerForThings(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void shareAudioUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Adds the file to the media store as a ringtone and makes it the default ringtone. Needs the
     * write-settings permission.
     */
    public static void setAsRingtone(Context context, String path, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        Uri uri = context.getContentResolver()
                .insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
        // No row means nothing to point at; the current ringtone is kept.
        if (uri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        }
    }
}
