/*
 * Creates the notification channel that API 26+ requires and builds Notification.Builder objects
 * on that channel with custom RemoteViews content. The constructor creates the channel, so it
 * exists before getNotification hands out a builder. The system manager is looked up once and
 * cached. Creating a channel whose id already exists does not change that channel's importance.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;

public class NotificationHelper extends ContextWrapper {

    /**
     * Filled lazily by getManager.
     */
    public NotificationManager notifManager;
    /**
     * The channel id; changing it creates a new channel, and the old one stays in the system
     * settings.
     */
    public static final String CHANNEL_ONE_ID = "caller.id.name.address.location.fakevideocall.ONE";
    public static final String CHANNEL_ONE_NAME = "Channel One";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(notificationChannel);
    }

    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification(RemoteViews rv, RemoteViews bigView, PendingIntent pIntent, Uri defaultSoundUri) {
        if (bigView != null) {
            return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_bell_1)
                    .setTicker(getString(R.string.app_name))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .setContent(rv)
                    .setCustomBigContentView(bigView);
        } else {
            return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_bell_1)
                    .setTicker(getString(R.string.app_name))
                    .setSound(defaultSoundUri)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .setContent(rv);
        }
    }
}
