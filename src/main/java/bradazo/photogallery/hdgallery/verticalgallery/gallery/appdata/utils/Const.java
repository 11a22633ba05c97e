/*
 * Holds folder paths on external storage and creates them on demand. initFiles makes the app
 * folder and then its temp subfolder when storage is mounted, and otherwise shows a long toast.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class Const {
    /**
     * Computed once when the class loads, from the external storage root. TEMPPath nests inside
     * it.
     */
    public static final String AppPATH = Environment.getExternalStorageDirectory() + File.separator
            + "Update Software" + File.separator;
    public static final String TEMPPath = AppPATH + "temp" + File.separator;
    public static final String APP_NAME = "Update Software";

    public static void initFiles(Context context) {

        if (new Const().isExitsSdcard()) {

            File photofile = new File(AppPATH);
            if (!photofile.exists()) {
                // mkdir creates a single level, so AppPATH must exist before TEMPPath is created
                // below.
                photofile.mkdir();
            }
            File tempfile = new File(TEMPPath);
            if (!tempfile.exists()) {
                tempfile.mkdir();
            }
        } else {
            Toast.makeText(context, "ad_no SD Card", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isExitsSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
