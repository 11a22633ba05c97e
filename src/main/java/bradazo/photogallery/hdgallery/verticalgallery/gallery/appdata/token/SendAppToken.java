/*
 * Runs on a background thread to register the device's push token with a server and records
 * success in a shared preference through Globals. The token arrives as the first execute argument
 * and is sent with Globals.APP_ID as form fields. The whole reply body is read into one string and
 * parsed as JSON.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.token;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.global.Globals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts the app id and the push token given to execute to Globals.strURLToken. The "token" preference becomes
 * true only on a JSON reply with "status" true.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {

    public Context context;
    public InputStream inputStream;
    public JSONObject jObject;

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    public Void doInBackground(String... params) {

        // params[0] is read here before any request is built, so execute must be given at least
        // one argument.
        Log.e("Token", params[0]);

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Globals.strURLToken);
        HttpResponse response;
        try {
            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("app_id", Globals.APP_ID));
            nameValuePairs.add(new BasicNameValuePair("device_token", params[0]));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail bg1", e.toString());
            return null;
        }
        try {
            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            // The body is decoded as ISO-8859-1 and its lines are joined without separators, so a
            // JSON reply spread over several lines still parses as one object.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }
            inputStream.close();
            jObject = new JSONObject(sb.toString());
            Log.e("token: ", " " + jObject);
            if (jObject != null) {
                // getBoolean throws if "status" is absent or not a boolean, and the empty catch
                // below swallows that. A false status also writes nothing, so this task only ever
                // sets the preference to true.
                boolean status = jObject.getBoolean("status");
                if (status)
                    Globals.setPrefBoolean(context, "token", true);
            }
        } catch (Exception e) {
        }
        // Every path returns null, and onPostExecute adds nothing beyond the base call, so callers
        // get no result or callback.
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
