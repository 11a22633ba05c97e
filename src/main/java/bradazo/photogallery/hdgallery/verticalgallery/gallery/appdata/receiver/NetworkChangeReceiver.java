/*
 * Forwards each broadcast it receives to the screen it was built with. A MoreActivity or
 * ExitActivity owner gets setNetworkdetail called, while a HomeActivity owner or any other context
 * is left untouched.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.ExitActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MoreActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    /**
     * Screen that created this receiver. onReceive picks whom to notify by this object's runtime
     * type, not by the context passed with the broadcast.
     */
    public Context ownerContext;

    public NetworkChangeReceiver(Context context) {
        this.ownerContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(this.ownerContext instanceof HomeActivity)) {
            if (this.ownerContext instanceof MoreActivity) {
                ((MoreActivity) this.ownerContext).setNetworkdetail();
                return;
            }
            if (this.ownerContext instanceof ExitActivity) {
                ((ExitActivity) this.ownerContext).setNetworkdetail();
            } 
        }            
    }
}
