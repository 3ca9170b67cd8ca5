/*
 * Handles push messages. On Android 8.0 and later, each incoming message with a notification
 * payload becomes a high-importance notification on a channel whose id, name and description come
 * from that payload. Tapping the notification opens Devices with the uuid, action and time values
 * from the data payload. New tokens go to MyFirebaseInstanceIDService.keepToken, and
 * deleted-message events are only logged. Any exception while building the notification is caught
 * and logged.
 */
package com.fenrovio.doorbell;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.sth.LogUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        LogUtil.b("JJJJ44","onDeletedMessages");
    }

    /** The messaging library hands a new token here; it no longer calls FirebaseInstanceIdService. */
    @Override
    public void onNewToken(String token) {
        MyFirebaseInstanceIDService.keepToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.b("JJJJ44","onMessageReceived");
        try {
            // Below API 26 the method only logs, because the whole notification path sits inside
            // this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                PendingIntent mClickPendingIntent = null;
                // getNotification returns null for data-only messages. These calls then throw, and
                // the catch below logs the exception and returns.
                String channelID = remoteMessage.getNotification().getChannelId();
                String channelName = remoteMessage.getNotification().getTitle();
                String channelDescription = remoteMessage.getNotification().getBody();
                // Creating a channel whose id already exists does not add a second channel.
                NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setDescription(channelDescription);

                ((NotificationManager) getSystemService(
                        NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);

                NotificationManager notificationManager = (NotificationManager) getSystemService(
                        NOTIFICATION_SERVICE);
                NotificationCompat.Builder notification = new NotificationCompat.Builder(this,
                        channelID);
                notification.setTicker("Doorbell");
                notification.setSmallIcon(R.drawable.logo_notification);
                notification.setContentTitle(channelName);

                notification.setContentText(channelDescription);
                Intent intentClick = new Intent(this, Devices.class);
                intentClick.setAction(Intent.ACTION_MAIN);
                intentClick.putExtra("uuid", remoteMessage.getData().get("uuid"));
                intentClick.putExtra("action", remoteMessage.getData().get("action"));
                intentClick.putExtra("time", remoteMessage.getData().get("time"));
                // API 31 requires a mutability flag, so this branch adds FLAG_IMMUTABLE; older
                // versions use FLAG_ONE_SHOT. Request code 1 with FLAG_UPDATE_CURRENT reuses one
                // PendingIntent, and each message replaces its extras with the newest values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    mClickPendingIntent = PendingIntent.getActivity(this, 1, intentClick,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    mClickPendingIntent = PendingIntent.getActivity(this, 1, intentClick,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                }

                notification.setContentIntent(mClickPendingIntent);
                Notification nn = notification.build();
                // Assignment replaces the flags build() set, leaving only auto-cancel.
                nn.flags = Notification.FLAG_AUTO_CANCEL;
                // The fixed id 9999 makes each new message replace the notification already shown.
                notificationManager.notify(9999, nn);

                // Each message appends "_" and the uuid to the shared value. Example: "sn1" with
                // uuid "u2" becomes "sn1_u2"; a missing uuid appends "_null".
                DoorbellApplication.selectedDeviceSn = DoorbellApplication.selectedDeviceSn + "_" + remoteMessage.getData().get("uuid");
            }
        } catch (Exception e) {
            LogUtil.b("JJJJ44", e.getMessage());
        }
    }
}
