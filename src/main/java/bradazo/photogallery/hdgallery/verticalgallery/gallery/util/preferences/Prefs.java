package bradazo.photogallery.hdgallery.verticalgallery.gallery.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingOrder;

/**
 * The app's default preferences, opened once by init.
 */
public class Prefs {
    private static final String KEY_ALBUM_SORTING_MODE = "album_sorting_mode";
    private static final String KEY_ALBUM_SORTING_ORDER = "album_sorting_order";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SortingMode getAlbumSortingMode() {
        return SortingMode.values()[preferences.getInt(KEY_ALBUM_SORTING_MODE, SortingMode.DATE.getValue())];
    }

    public static SortingOrder getAlbumSortingOrder() {
        return SortingOrder.fromValue(preferences.getInt(KEY_ALBUM_SORTING_ORDER, SortingOrder.DESCENDING.getValue()) == SortingOrder.ASCENDING.getValue());
    }
}
