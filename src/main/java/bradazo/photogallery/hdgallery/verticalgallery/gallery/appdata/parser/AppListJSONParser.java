/*
 * Fetches a JSON app list over HTTP with Volley and hands the parsed result back to the calling
 * Context. SelectAllApps builds the URL from Globals, caches the raw reply under a preference key
 * chosen by isExit, copies two link strings into Globals, then converts the "data" array with
 * SetAppListPropertiesFromJSONArray. Request errors, missing keys and thrown exceptions all report
 * null through the same listener method with the same isExit flag, so success and failure reach
 * the caller by one route.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.global.Globals;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.modal.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    /**
     * Implemented by the Context passed to SelectAllApps. isExit echoes that call's flag, so one
     * receiver can tell the exit list from the splash list.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> lstApps, boolean isExit);
    }

    public AppListListener appListListener;

    /**
     * Precondition: context must implement AppListListener, since every result path casts it to
     * that interface. The method returns at once, and the result arrives later through Volley's
     * response or error callback.
     */
    public void SelectAllApps(final Context context, String type, final boolean isExit) {

        try {
            // A new request queue is created on each call and stopped once it has answered.
            final RequestQueue queue = Volley.newRequestQueue(context);
            // A slash follows type, so type "x" gives strURL + "x/" + APP_ID.
            String url = Globals.strURL + type + "/" + Globals.APP_ID;

            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            queue.stop();
                            try {
                                Log.e("reponse hr ====", response.toString());
                                // The reply is cached before any field is read, so it is stored
                                // even if the keys below are missing.
                                if (isExit) {
                                    Globals.setPrefString(context, "exit_json", response.toString());
                                } else {
                                    Globals.setPrefString(context, "splash_json", response.toString());
                                }
                                // getString throws when a key is absent, which jumps to the catch
                                // and reports null. Both links and "data" must therefore be
                                // present to get a non-null list.
                                Globals.privacyPolicy = response.getString("privacy_link");
                                Globals.accountLink = response.getString("ac_link");
                                JSONArray appLst = response.getJSONArray("data");
                                if (appLst != null) {
                                    // The listener is taken from context on every callback, so any
                                    // value assigned to appListListener beforehand is overwritten.
                                    appListListener = (AppListListener) context;
                                    appListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(appLst), isExit);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                appListListener = (AppListListener) context;
                                appListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            queue.stop();
                            Log.e("Error", "Error: " + error.getMessage());
                            appListListener = (AppListListener) context;
                            appListListener.OnAppListReceived(null, isExit);
                        }
                    });
            queue.add(jsObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
            appListListener = (AppListListener) context;
            appListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Maps each element's application_name, application_link and icon_link into an AppList,
     * keeping array order; an empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray arrJson) {
        ArrayList<AppList> lstApps = new ArrayList<>();
        try {
            for (int i = 0; i < arrJson.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(arrJson.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(arrJson.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(arrJson.getJSONObject(i).getString("icon_link"));

                lstApps.add(objAppList);
            }
        } catch (Exception ex) {
            // If one element lacks any of the three keys, the whole list is dropped and null goes
            // to the listener instead.
            return null;
        }
        return lstApps;
    }

}
