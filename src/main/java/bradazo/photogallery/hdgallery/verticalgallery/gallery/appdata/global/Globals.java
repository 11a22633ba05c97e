package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.modal.AppList;

import java.util.ArrayList;

/**
 * App-wide settings and cached lists of the app-list and token servers. strURL and strURLToken are
 * set by whoever runs the app; they stay empty until then.
 */
public class Globals {

    public static String strURL = "";
    public static String strURLToken = "";
    public static String APP_ID = "bradazo.photogallery.hdgallery.verticalgallery.gallery";

    public static String privacyPolicy = "";
    public static String accountLink = "";

    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static ArrayList<AppList> splashAppList = new ArrayList<>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("AppDataPreferences", Context.MODE_PRIVATE);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getPrefString(Context context, String key) {
        return getPrefString(context, key, "");
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
