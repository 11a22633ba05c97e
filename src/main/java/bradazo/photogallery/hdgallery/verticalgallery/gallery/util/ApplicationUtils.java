package bradazo.photogallery.hdgallery.verticalgallery.gallery.util;

import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own.
 */
public class ApplicationUtils {
    private static Context context;

    public static void init(Context context) {
        ApplicationUtils.context = context.getApplicationContext();
    }
}
