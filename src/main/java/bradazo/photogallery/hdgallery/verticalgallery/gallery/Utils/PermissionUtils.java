/*
 * Wraps runtime permission checks and requests. checkPermissions returns true only when every
 * listed permission is granted and stops at the first one that is not, so an empty list yields
 * true. isStoragePermissionsGranted applies that check to external storage read and write
 * together.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isStoragePermissionsGranted(Context context) {
        // Both permissions are required, so holding only the read permission gives false.
        return checkPermissions(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Only an Activity gets the request; any other object, such as a Fragment, is ignored
     * silently. requestCode is returned in the result callback.
     */
    public static void requestPermissions(Object host, int requestCode, String... permissions) {
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        }
    }
}
