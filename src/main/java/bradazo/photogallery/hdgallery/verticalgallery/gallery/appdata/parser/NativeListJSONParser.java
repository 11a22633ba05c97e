/*
 * Fetches promotional entries with a Volley GET, caches the JSON reply under ADS_JSONNative,
 * checks for a true "status" flag and turns its "data" array into PubAdsList items. The Context
 * passed in must implement NativeAdsListListener. It receives the list on success, and null on a
 * request error, a false status, missing keys or any exception.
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.pubAd.PubAdsList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeListJSONParser {

    /**
     * Preference key for the raw reply, written on every successful HTTP response whatever its
     * status value.
     */
    public static final String ADS_JSONNative = "ads_json";

    public interface NativeAdsListListener {
        void OnPubNativeAdsListReceived(ArrayList<PubAdsList> lstNativeApps);
    }

    public NativeListJSONParser.NativeAdsListListener adsListListener;

    /**
     * Returns immediately, and the result arrives on Volley's callbacks. Each path recasts context
     * to the listener, so context must implement NativeAdsListListener.
     */
    public void SelectAdsAllApps(final Context context, String type) {
        try {
            // Stopped once it has answered, so its threads end.
            final RequestQueue queue = Volley.newRequestQueue(context);
            // Unlike the app list URL, no slash is added here: type "y" gives strURL + "y" +
            // APP_ID, so any separator must be part of type.
            String url = Globals.strURL + type + Globals.APP_ID;

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    queue.stop();
                    try {
                        Log.e("custom native hr ====", response.toString());
                        // The reply is cached before status is read, so a reply with status false
                        // still replaces the stored copy.
                        Globals.setPrefString(context, ADS_JSONNative, response.toString());
                        // getBoolean throws if "status" is missing, which reaches the catch and
                        // sends a null callback.
                        boolean status = response.getBoolean("status");
                        if (status) {
                            JSONArray adsList = response.getJSONArray("data");
                            if (adsList != null) {
                                adsListListener = (NativeListJSONParser.NativeAdsListListener) context;
                                adsListListener.OnPubNativeAdsListReceived(SetAppListPropertiesFromJSONArray(adsList));
                            } else {
                                adsListListener = (NativeListJSONParser.NativeAdsListListener) context;
                                adsListListener.OnPubNativeAdsListReceived(null);
                            }
                        } else {
                            adsListListener = (NativeListJSONParser.NativeAdsListListener) context;
                            adsListListener.OnPubNativeAdsListReceived(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        adsListListener = (NativeListJSONParser.NativeAdsListListener) context;
                        adsListListener.OnPubNativeAdsListReceived(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    adsListListener = (NativeListJSONParser.NativeAdsListListener) context;
                    adsListListener.OnPubNativeAdsListReceived(null);
                }
            });
            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
            adsListListener = (NativeListJSONParser.NativeAdsListListener) context;
            adsListListener.OnPubNativeAdsListReceived(null);
        }
    }

    /**
     * Copies application_name, application_link, icon_link and desc from each element into a new
     * PubAdsList in array order; the other fields are left unset.
     */
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray arrJson) {
        ArrayList<PubAdsList> lstNativeApps = new ArrayList<>();
        try {
            for (int i = 0; i < arrJson.length(); i++) {
                PubAdsList objAppList = new PubAdsList();
                objAppList.setAdsAppName(arrJson.getJSONObject(i).getString("application_name"));
                objAppList.setAdsAppUrl(arrJson.getJSONObject(i).getString("application_link"));
                objAppList.setAdsAppImage(arrJson.getJSONObject(i).getString("icon_link"));
                objAppList.setAdsDescription(arrJson.getJSONObject(i).getString("desc"));

                lstNativeApps.add(objAppList);
            }
        } catch (Exception ex) {
            // Any element missing one of the four keys, including "desc", makes the whole result
            // null.
            return null;
        }
        return lstNativeApps;
    }

}
