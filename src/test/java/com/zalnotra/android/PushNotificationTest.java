/*
 * Robolectric test of the push path from a Firebase message to a posted notification. The message
 * service is created and given a message whose "payload" data carries title, text, url and exts.
 * The test then polls the shadow notification manager while advancing the main looper, and expects
 * exactly one notification with the payload's title and text.
 */
package com.zalnotra.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A Firebase push message with an agoo payload ends as a posted system notification with the
 * payload's title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void pushPayloadPostsNotification() throws Exception {
        // Built and created through Robolectric so the service has its context before a message
        // arrives.
        MrvAgooFirebaseMessagingService service =
                Robolectric.buildService(MrvAgooFirebaseMessagingService.class).create().get();
        // The payload is a JSON string under the "payload" key, as the service receives it in the
        // data map.
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm")
                .addData("payload", "{\"title\":\"Flash sale\",\"text\":\"Shoes at half price\","
                        + "\"url\":\"shopapp://native.m.shop.example/pdp?itemId=2\",\"exts\":{}}")
                .build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Posting may happen off the main thread; the test polls up to 50 times, advancing the
        // main looper clock by 100 ms and idling on each round, until a notification appears.
        for (int i = 0; i < 50 && posted.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(manager).getAllNotifications();
        }
        // Exactly one notification: the single message must not be posted twice.
        assertEquals(1, posted.size());
        assertEquals("Flash sale", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Shoes at half price", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
