package com.ay.freemusic.freemusicdownload.FirebaseServices;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.ay.freemusic.freemusicdownload.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    /**
     * Builds a notification that opens url when tapped, or the app when the message has no url.
     * Notification id 0 is fixed, so each new message replaces the one already shown.
     */
    private void showCloudNotification(String title, String notificationBody, String url) {
        Intent intent = url == null ? getPackageManager().getLaunchIntentForPackage(getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent
                ,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(notificationBody)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.app_icon)
                .setContentIntent(pendingIntent);

        //setting up the notification manager
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Title and body come from the notification part of the message; a data-only message has
        // none and shows nothing.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String messageBody = remoteMessage.getNotification().getBody();
        String messageTitle = remoteMessage.getNotification().getTitle();

        // The link comes from the data payload under the key "url", not from the notification
        // part.
        String url = remoteMessage.getData().get("url");
        showCloudNotification(messageTitle, messageBody, url);
    }

    @Override
    public void onNewToken(@NonNull String s)
    {
        super.onNewToken(s);
    }
}
