/*
 * Offers static helpers around SharedPreferences. The date, is_open and EditData pairs all read
 * and write the private "ConnectPreferences" file, so a key saved by one pair can be read by
 * another. Their getters differ only in the default: "0" for missing date and is_open keys, "" for
 * EditData. setImageData and getImageData use the app's default preferences file instead, so their
 * keys are kept apart. Every write uses commit, which writes synchronously and blocks the caller
 * until it finishes.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class preferences {

    public static String get_date(Context ctx, String strKey) {
        SharedPreferences mSharedPreferences1 = ctx.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        // A missing key yields the string "0", not null.
        return mSharedPreferences1.getString(strKey, "0");
    }

    public static void save_date(Context ctx, String strKey, String strData) {
        SharedPreferences mSharedPreferences1 = ctx.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences1.edit();
        editor.putString(strKey, strData);
        editor.commit();
    }

    public static String get_is_open(Context ctx, String strKey) {
        SharedPreferences mSharedPreferences1 = ctx.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        // Logs each key read, and save_is_open logs both key and value, at error level under the
        // tag "Utils".
        Log.e("Utils", "Get:" + strKey);
        return mSharedPreferences1.getString(strKey, "0");
    }

    public static void save_is_open(Context ctx, String strKey, String strData) {
        Log.e("Utils", "Saving:" + strKey + ":" + strData);
        SharedPreferences mSharedPreferences1 = ctx.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences1.edit();
        editor.putString(strKey, strData);
        editor.commit();
    }

    public static void saveEditData(Context context, String tag, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tag, value);
        editor.commit();
    }

    public static String getEditData(Context context, String tag) {
        SharedPreferences pref = context.getSharedPreferences(
                "ConnectPreferences", Context.MODE_PRIVATE);
        // A missing key yields "" here rather than the "0" of get_date and get_is_open.
        return pref.getString(tag, "");
    }


    public static void setImageData( Context context, String tag, String value) {
        // Uses the default preferences file, not "ConnectPreferences", so keys set here are not
        // visible to the other getters.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(tag, value).commit();
    }


    public static String getImageData(Context context,String preferenceTag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(preferenceTag,"");
    }
}
