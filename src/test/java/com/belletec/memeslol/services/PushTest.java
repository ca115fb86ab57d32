/*
 * Robolectric tests of how MyFirebaseMessagingService turns an incoming message into
 * notifications. Each test fills a Bundle, and receive() builds the service and passes it a
 * RemoteMessage made from that Bundle. The test then reads the shadowed NotificationManager for
 * what was posted. A message with title and body keys must post one notification, whose title,
 * text and tap target are checked; a data-only message must post none.
 */
package com.belletec.memeslol.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.belletec.memeslol.activities.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static NotificationManager receive(Bundle message) {
        // The service is created through its lifecycle and its handler is called directly, so
        // nothing is delivered through a messaging backend.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        // The application's NotificationManager is the one whose shadow records every posted
        // notification.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationPayloadPostsANotificationThatOpensTheFeed() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New meme");
        message.putString("gcm.n.body", "Come and see");
        message.putString("action", "QUOTEACTIVITY");
        // get(0) throws if nothing was posted, which fails the test before any assertion runs.
        Notification posted = shadowOf(receive(message)).getAllNotifications().get(0);
        assertEquals("New meme", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and see", posted.extras.getString(Notification.EXTRA_TEXT));
        // Even with the action set to QUOTEACTIVITY, a tap must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNone() {
        Bundle message = new Bundle();
        message.putString("extra_information", "nothing to show");
        assertTrue(shadowOf(receive(message)).getAllNotifications().isEmpty());
    }
}
