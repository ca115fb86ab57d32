/*
 * Receives Firebase Cloud Messaging pushes and turns notification payloads into a system
 * notification. onMessageReceived logs any data payload. When a notification payload is present,
 * it passes the title, the body and the data map's "action" value to sendNotification.
 * sendNotification builds a tap intent for MainActivity, wraps it in a one-shot PendingIntent and
 * posts it under a fixed notification id.
 */
package com.belletec.memeslol.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belletec.memeslol.R;
import com.belletec.memeslol.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

//This is the service that handles the firebase notifications using FCM
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
        /* onReceive called when a FirebaseNotification is received + contains data
           sent from backend */
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 1. Check whether notification has any data sent from the
        // backend that the app can handle
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " +  remoteMessage.getData());

            // The data map is wrapped as JSON only to read extra_information. getString throws
            // JSONException when that key is absent, which is caught and printed, so the log below
            // runs only when the key exists.
            JSONObject extraInformation = new JSONObject(remoteMessage.getData());
            try {
                extraInformation.getString("extra_information");
                Log.d(TAG, "onMessageReceived: \n" +
                        " Extra Information: " + extraInformation);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // 2. Check if the notification has a Notification Payload
        if (remoteMessage.getNotification() != null) {
            String notificationTitle = remoteMessage.getNotification().getTitle();
            String notificationBody = remoteMessage.getNotification().getBody();
            // action is read from the data map, not the notification payload, so it is null when
            // the sender did not include it.
            String notificationData = remoteMessage.getData().get("action");

            Log.d(TAG, "Message Notification Title: " + notificationTitle);
            Log.d(TAG, "Message Notification Body: " + notificationBody);
            Log.d(TAG, "Message Notification click_action: " + notificationData);
            sendNotification(notificationTitle,notificationBody,notificationData);
        }
    }


    private void sendNotification(String thisTitle, String thisNotice, String thisClicktag) {
        // Filters which activity a notification will be launched when user clicks on the notification
        Log.d(TAG, "** IN SENDNOTIFICATION METHOD");

        Intent intent;


        intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes activities above an existing MainActivity instead of stacking a new
        // one. Every click tag, QUOTEACTIVITY included, ends with this same target.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        if ("QUOTEACTIVITY".equals(thisClicktag)) {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // FLAG_ONE_SHOT lets this PendingIntent fire only once, and request code 0 is shared by
        // every notification built here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher_background)
                        .setContentTitle(thisTitle)
                        .setContentText(thisNotice)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new notification replaces the one still showing rather than
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }


    @Override
    public void onNewToken(String newToken) {
        // This only defers to the base class; the token is not stored or sent anywhere here.
        super.onNewToken(newToken);
    }

}
