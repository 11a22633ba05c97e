package bradazo.photogallery.hdgallery.verticalgallery.gallery.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    public static boolean checkPermission(Context context, String Permission) {
        if (ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Stops at the first permission not granted. With no permissions passed, the result is true.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when both storage permissions are granted.
     */
    public static boolean isStoragePermissionsGranted(Context StoragePermission) {
        return checkPermissions(StoragePermission,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Only an Activity gets the request; any other object, such as a Fragment, is ignored
     * silently. i is the request code returned in the result callback.
     */
    public static void requestPermissions(Object o, int i, String... strArr) {
        if (o instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) o, strArr, i);
        }
    }
}
