package bradazo.photogallery.hdgallery.verticalgallery.gallery.data;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class StorageHelper {

    /**
     * A content uri for a file on external storage, through the app's FileProvider.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
