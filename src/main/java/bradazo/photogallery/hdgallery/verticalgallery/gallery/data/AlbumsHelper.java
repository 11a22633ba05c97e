package bradazo.photogallery.hdgallery.verticalgallery.gallery.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import java.util.ArrayList;

/**
 * Keeps the paths of the albums last hidden, as JSON in the app's preferences.
 */
public class AlbumsHelper {
    private static final String KEY_LAST_HIDDEN_PATHS = "last_hidden_paths";

    /**
     * Null until a list has been saved.
     */
    public static ArrayList<String> getLastHiddenPaths() {
        String json = MyApplication.getInstance().preferences.getString(KEY_LAST_HIDDEN_PATHS, null);
        return json == null ? null : new Gson().<ArrayList<String>>fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void saveLastHiddenPaths(ArrayList<String> paths) {
        MyApplication.getInstance().preferences.edit().putString(KEY_LAST_HIDDEN_PATHS, new Gson().toJson(paths)).apply();
    }
}
