/*
 * Starts the photo notification service once and reads back what it posted. The test writes the
 * photo file, then checks that the first notification carries a big picture and opens
 * StartActivity, and that the service stopped itself.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.StartActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoNotificationTest {

    @Test
    public void postsThePhotoThatOpensTheLauncherThenStops() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes an 8 by 4 PNG of colour 0 under the name the service reads, so it has a picture
        // to attach.
        ThemeBroadcastTest.png(new File(app.getFilesDir(), "keyboard_image.png"), 8, 4, 0);
        // startCommand(0, 1) delivers a start with no flags and start id 1.
        ShowPhotoNotification service = Robolectric.buildService(ShowPhotoNotification.class).create().startCommand(0, 1).get();

        // The shadow manager records posted notifications, and the first is the one under test.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The pending intent's saved intent shows which activity a tap on the notification opens.
        assertEquals(StartActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
