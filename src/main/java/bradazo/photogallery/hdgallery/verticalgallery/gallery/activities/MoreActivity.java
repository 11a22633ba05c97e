/*
 * Shows a themed screen with a three-column grid of app entries taken from Globals.splashAppList.
 * With a network connection, setNetworkdetail asks AppListJSONParser for the splash and exit
 * lists. Its callback OnAppListReceived stores both lists in Globals but shows only the splash
 * list. Without a connection, showMoreApps rebuilds the splash list from a JSON string cached in
 * preferences. Both paths end in setRecyclerView, which builds the adapter once and then reuses
 * it. A connectivity receiver is created and registered on each resume and unregistered on each
 * pause.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.adapter.AppListAdapterSecSplashmore;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.global.Globals;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.modal.AppList;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.parser.AppListJSONParser;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.receiver.NetworkChangeReceiver;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.utils.Const;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    public AppListAdapterSecSplashmore objAppListAdapterSecSplash;
    public RecyclerView rvAppList;
    public GridLayoutManager gridLayoutManager;
    public RelativeLayout toolbar;
    public TextView titleView,subtitleView;
    public ImageView backButton;

    /**
     * Fetched when the activity is constructed; updateTheme reads its theme colours for the status
     * bar, toolbar, titles and back icon.
     */
    public MyApplication myApplication = MyApplication.getInstance();

    // Internet Connectivity change broadcast
    public NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * Created in onCreate; requestAppList and showMoreApps both call into it, so neither may run
     * before onCreate.
     */
    public AppListJSONParser objAppListJSONParser;
    public int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);



        rvAppList = findViewById(R.id.recycler_all_apps1);
        rvAppList.setFocusable(false);
        toolbar = findViewById(R.id.tool);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Must run after the toolbar, title, subtitle and back views are found above, because it
        // sets a colour on each of them.
        updateTheme();


        objAppListJSONParser = new AppListJSONParser();


        // Attached to the RecyclerView only when setRecyclerView first builds the adapter, not
        // here.
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        initDate();

    }



    public void initDate() {
        Const.initFiles(this);
    }



    @Override
    public void onPause() {
        super.onPause();
        // Removes the receiver that the matching onResume created; every resume builds a fresh
        // one, so each pause unregisters exactly one registration.
        unregisterReceiver(mNetworkBroadcastReceiver); // unregister from broadcast
    }

    @Override
    public void onResume() {
        super.onResume();

        // Code for broadcast
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this); // Broadcast

        // Listens for ConnectivityManager.CONNECTIVITY_ACTION broadcasts, and the receiver is
        // given this activity as its context.
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)); // regester
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The flag picks the exit or splash endpoint path and is also passed to the parser, so
     * OnAppListReceived can tell which list came back.
     */
    private void requestAppList(boolean isExitSetting) {
        String appLink;
        if (isExitSetting) {
            appLink = "/app_link/caller_info_apps_exit/";
        } else {
            appLink = "/app_link/caller_info_apps_splash/";
        }

        objAppListJSONParser.SelectAllApps(this, appLink, isExitSetting);
    }

    /**
     * On the first call this creates the adapter and attaches the grid manager and adapter. Later
     * calls give the new list to the existing adapter through resetAppList, so the grid is not
     * rebuilt.
     */
    private void setRecyclerView(ArrayList<AppList> appLists) {
        rvAppList.setVisibility(View.VISIBLE);

        if (objAppListAdapterSecSplash == null) {
            objAppListAdapterSecSplash = new AppListAdapterSecSplashmore(this, appLists);
            rvAppList.setLayoutManager(gridLayoutManager);

            rvAppList.setAdapter(objAppListAdapterSecSplash);
        } else {
            objAppListAdapterSecSplash.resetAppList(appLists);
        }
    }

    /**
     * A null result is stored as an empty list, so the size() checks in setNetworkdetail get a
     * list rather than null. An exit result only updates Globals.exitAppList and changes nothing
     * on screen.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExitSetting) {
        if (isExitSetting) {
            if (appLists == null) {
                Globals.exitAppList = new ArrayList<AppList>();
            } else {
                Globals.exitAppList = appLists;
            }
        } else {
            if (appLists == null) {
                Globals.splashAppList = new ArrayList<AppList>();
            } else {
                Globals.splashAppList = appLists;
            }

            setRecyclerView(Globals.splashAppList);
        }
    }

    /**
     * When online, it requests the splash list, shows any non-empty cached splash list at once,
     * and fetches the exit list only while the cached one is empty. When offline, it falls back to
     * the cached JSON.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            requestAppList(false);

            if (Globals.splashAppList.size() > 0) {
                setRecyclerView(Globals.splashAppList);
            } else {
                requestAppList(false);
            }

            if (Globals.exitAppList.size() <= 0) {
                requestAppList(true);
            }
        } else {
            showMoreApps();
        }
    }

    /**
     * A missing or empty "splash_json" preference leaves the grid untouched. The ac_link and
     * privacy_link values overwrite Globals only when they are non-empty. A missing "data" array
     * throws JSONException, which is only printed and leaves the list as it was. For example,
     * {"data":[]} sets an empty list and shows an empty grid.
     */
    private void showMoreApps() {
        String response = Globals.getPrefString(MoreActivity.this, "splash_json");
        if (!TextUtils.isEmpty(response)) {
            JSONObject objJsonObject;
            try {
                objJsonObject = new JSONObject(response);

                if (objJsonObject.optString("ac_link") != null && !TextUtils.isEmpty(objJsonObject.optString("ac_link"))) {
                    Globals.accountLink = objJsonObject.optString("ac_link");
                }

                if (objJsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(objJsonObject.optString("privacy_link"))) {
                    Globals.privacyPolicy = objJsonObject.optString("privacy_link");
                }

                JSONArray objJsonArray = objJsonObject.getJSONArray("data");

                if (objJsonArray.length() != 0) {
                    Globals.splashAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(objJsonArray);
                } else {
                    Globals.splashAppList = new ArrayList<AppList>();
                }

                setRecyclerView(Globals.splashAppList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateTheme(){
        int primarycolor=myApplication.getThemeColor().getPrimaryColor();
        setStatusBarColor(primarycolor);
        toolbar.setBackgroundColor(primarycolor);
        titleView.setTextColor(myApplication.getThemeColor().getTextColor());
        subtitleView.setTextColor(myApplication.getThemeColor().getTextColor());
        backButton.setColorFilter(myApplication.getThemeColor().getTextColor());
    }
    /**
     * The system-bar flag is cleared only when the requested colour is black and the navigation
     * bar is already black. Otherwise the flag is added, so the window draws the bar background in
     * the given colour.
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(color);

    }

}
