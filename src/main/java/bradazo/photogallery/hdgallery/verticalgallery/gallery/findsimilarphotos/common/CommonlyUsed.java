package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class CommonlyUsed {

    public static void logError(String message) {
        Log.e("DuplicateFinder", message);
    }

    public static void showToastMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Root of a removable card, taken from the app's external files folders beyond the first
     * (".../Android/data/<pkg>/files" cut back to the volume). Null when no card is mounted.
     */
    public static String getSDCardPath(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])) {
                String path = dirs[i].getAbsolutePath();
                return path.substring(0, path.indexOf("/Android/data/"));
            }
        }
        return null;
    }

    /**
     * The folder granted through the Storage Access Framework must be the card's root, whose name
     * is the card's volume folder, e.g. "1A2B-3C4D" for /storage/1A2B-3C4D.
     */
    public static boolean isSelectedStorageAccessFrameWorkPathIsProper(Context context, String selectedName) {
        String sdCardPath = getSDCardPath(context);
        return sdCardPath != null && new File(sdCardPath).getName().equals(selectedName);
    }
}
