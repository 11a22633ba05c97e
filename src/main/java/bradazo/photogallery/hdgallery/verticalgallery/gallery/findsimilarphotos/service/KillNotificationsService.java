/*
 * Cancels the notification with id 0 through the system NotificationManager when the service is
 * created. Binding returns a KillBinder that wraps this service. START_STICKY asks the system to
 * recreate the service after it is killed, and each recreation runs onCreate and the cancel again.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KillNotificationsService extends Service {
    public NotificationManager mNM;

    /**
     * Binder handed to clients that bind to this service.
     */
    public class KillBinder extends Binder {
        public final Service service;
        public KillBinder(Service service) {
            this.service = service;
        }
    }
    /**
     * Built once per service instance, so every client that binds gets the same binder.
     */
    public final IBinder mBinder = new KillBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        this.mNM = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        this.mNM.cancel(0);
    }
}
