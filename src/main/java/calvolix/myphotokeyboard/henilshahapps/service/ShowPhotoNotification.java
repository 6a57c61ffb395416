/*
 * Does its work in a single pass per start: onStartCommand builds a notification whose tap opens
 * StartActivity in a new task, attaches the stored photo as the large icon and big picture when it
 * decodes, posts it and stops the service. onBind returns null, so the service cannot be bound.
 */
package calvolix.myphotokeyboard.henilshahapps.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.StartActivity;
import calvolix.myphotokeyboard.henilshahapps.R;

import java.io.File;

/**
 * Started by the alarm StartBootKeypadActivity schedules: posts a notification showing the
 * keyboard photo (keyboard_image.png in the files directory, when there is one) that opens
 * StartActivity on a tap, then stops.
 */
public class ShowPhotoNotification extends Service {

    /**
     * A fixed id, so each start replaces the earlier notification instead of stacking another one.
     */
    static final int NOTIFICATION_ID = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent open = new Intent(getApplicationContext(), StartActivity.class);
        // NEW_TASK is required because the activity is started from a service context rather than
        // from an activity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.logo);
        builder.setContentTitle("Your photo keyboard");
        builder.setContentText("Tap to open your keyboard.");
        builder.setTicker("Your photo keyboard");
        builder.setAutoCancel(true);
        // Request code 0 together with FLAG_UPDATE_CURRENT keeps a single PendingIntent, refreshed
        // with this intent each time.
        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        File photo = new File(getFilesDir(), "keyboard_image.png");
        // decodeFile returns null for a file it cannot read as an image, and then the notification
        // is posted without a picture.
        Bitmap bitmap = photo.exists() ? BitmapFactory.decodeFile(photo.getAbsolutePath()) : null;
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        stopSelf();
        // NOT_STICKY: once the service is killed, the system does not recreate it on its own.
        return START_NOT_STICKY;
    }
}
