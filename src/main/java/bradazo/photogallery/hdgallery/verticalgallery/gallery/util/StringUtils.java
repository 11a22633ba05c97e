/*
 * Small helpers: a short toast, and a file's base name taken from its path.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.util;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

public class StringUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The file name without folder and extension, e.g. "/sdcard/DCIM/a.b.jpg" gives "a.b".
     */
    public static String getPhotoNameByPath(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name such as ".nomedia" whole, and a name with no dot (-1)
        // comes back unchanged.
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
