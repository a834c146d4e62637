package com.ay.freemusic.freemusicdownload.Utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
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
     * Asks the media scanner to scan path. A path that is not absolute names a public folder, such
     * as Environment.DIRECTORY_MUSIC.
     */
    public static void triggerForThings(Context context, String path) {
        if (!new File(path).isAbsolute()) {
            path = Environment.getExternalStoragePublicDirectory(path).getPath();
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void shareAudioUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Makes the file's media store row a ringtone and the default ringtone. A file not yet indexed
     * is handed to the media scanner first, which gives back its row. Needs the write-settings
     * permission.
     */
    public static void setAsRingtone(Context context, String path, String name) {
        // The downloads live in public Music, on external storage.
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                markRingtone(context, ContentUris.withAppendedId(collection, cursor.getLong(0)));
                return;
            }
        }
        // The media store refuses new rows that name a file path (_data), so the scanner adds it.
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                (scannedPath, uri) -> markRingtone(context, uri));
    }

    private static void markRingtone(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        context.getContentResolver().update(uri, values, null, null);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
    }
}
