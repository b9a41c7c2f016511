/*
 * Turns incoming push messages into system notifications that reopen HomeActivity.
 * onMessageReceived filters messages. showNotification copies five dialog fields from the data
 * payload into the launch intent, wraps it in a PendingIntent and posts it on the default channel.
 * On Android 8.0 and later it creates that channel first.
 */
package com.dradero.ccpdz.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.dradero.ccpdz.R;
import com.dradero.ccpdz.activities.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        RemoteMessage.Notification notification = remoteMessage.getNotification();

        // A message is shown only when it has both a notification part and at least one data
        // entry; a message lacking either is dropped silently.
        if (notification != null) {
            if (data.size() > 0) {
                showNotification(notification.getTitle(), notification.getBody(), data);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    private void showNotification(String title, String message, Map<String, String> data) {
        // Each value is stored under the same resource-defined key it had in the data map; keys
        // absent from the payload are stored as null.
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.key_notification_dialog_title),
                data.get(getString(R.string.key_notification_dialog_title)));
        bundle.putString(getString(R.string.key_notification_dialog_message),
                data.get(getString(R.string.key_notification_dialog_message)));
        bundle.putString(getString(R.string.key_notification_dialog_url),
                data.get(getString(R.string.key_notification_dialog_url)));
        bundle.putString(getString(R.string.key_notification_dialog_positive),
                data.get(getString(R.string.key_notification_dialog_positive)));
        bundle.putString(getString(R.string.key_notification_dialog_negative),
                data.get(getString(R.string.key_notification_dialog_negative)));


        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtras(bundle);
        // These flags bring a running HomeActivity forward and clear the activities above it. If
        // it is already on top, it gets the intent through onNewIntent rather than being
        // recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier notification still showing, unless two random codes
        // collide.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round))
                .setSmallIcon(R.drawable.ic_algeria_post)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from API 26; registering an existing id again leaves its importance
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        // A random id posts each message as a new notification rather than replacing the previous
        // one.
        manager.notify(new Random().nextInt(), builder.build());
    }
}
