/*
 * Runs an exit screen showing a three-column grid of promoted apps, Yes/No buttons and a
 * full-screen thank-you dialog. setNetworkdetail picks where the app list comes from. When online,
 * it shows any list already held in Globals.exitAppList and asks AppListJSONParser for a fresh
 * one, whose result is handled in OnAppListReceived. When offline, it rebuilds the list from JSON
 * cached under the "exit_json" preference. Both paths end in setRecyclerView, which creates the
 * adapter once and refreshes it afterwards, while a connectivity receiver is registered in
 * onResume and unregistered in onPause.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.global.Globals;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.modal.AppList;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.parser.AppListJSONParser;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MessageBuilder;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    public Dialog dialog;
    public GridLayoutManager gridLayoutManager;
    public InterstitialAd interstitialAd;
    public LinearLayout llBottom;
    public TextView llNo;
    public TextView llYes;
    public RelativeLayout ll_Ad_Progress;
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public NetworkChangeReceiver mNetworkBroadcastReceiver;
    public AppListAdapterExit objAppListAdapter;
    public AppListJSONParser objAppListJSONParser;
    public NativeAd ad1;
    public RecyclerView rvApplist;
    public boolean Rate_Dialog = false;
    public ImageView today_app;


    /**
     * Wires the buttons and builds the thank-you dialog. The Yes handler reads the dialog field at
     * click time, and thanksDialog at the end of this method has filled it by then. The bottom bar
     * starts hidden.
     */
    private void bindView() {
        this.rvApplist = findViewById(R.id.rvAppList);
        this.llBottom = findViewById(R.id.llBottom);
        this.llBottom.setVisibility(View.GONE);
        this.llNo = findViewById(R.id.btnNo);
        this.llYes = findViewById(R.id.btnYes);

        this.llYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.show();
            }
        });
        // No returns to HomeActivity and closes this screen.
        this.llNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ExitActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        thanksDialog();
    }


    /**
     * Builds the request path, for example "/app_link/caller_info_apps_exit/" when isExit is true.
     * It passes this activity, which implements AppListListener, to the parser along with the path
     * and the flag.
     */
    private void requestAppList(boolean isExit) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/app_link/");
        stringBuilder.append(isExit ? "caller_info_apps_exit" : "caller_info_apps_splash");
        stringBuilder.append("/");
        this.objAppListJSONParser.SelectAllApps(this, stringBuilder.toString(), isExit);
    }

    /**
     * The first call creates the adapter and attaches the grid layout manager, so onCreate must
     * already have set gridLayoutManager. Later calls only replace the adapter's contents.
     */
    private void setRecyclerView(ArrayList<AppList> arrayList) {
        if (this.objAppListAdapter == null) {
            this.objAppListAdapter = new AppListAdapterExit(this, arrayList);
            this.rvApplist.setLayoutManager(this.gridLayoutManager);
            this.rvApplist.setAdapter(this.objAppListAdapter);
            return;
        }
        this.objAppListAdapter.resetAppList(arrayList);
    }

    private void showMoreApps() {
        ArrayList arrayList;
        // Offline path: if no JSON has been cached, nothing is shown or changed.
        String prefString = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(prefString)) {
            try {
                JSONObject jSONObject = new JSONObject(prefString);
                // optString yields an empty string for a missing key, so the emptiness check keeps
                // the Globals links unchanged when the cache lacks them.
                if (!(jSONObject.optString("ac_link") == null || TextUtils.isEmpty(jSONObject.optString("ac_link")))) {
                    Globals.accountLink = jSONObject.optString("ac_link");
                }
                if (!(jSONObject.optString("privacy_link") == null || TextUtils.isEmpty(jSONObject.optString("privacy_link")))) {
                    Globals.privacyPolicy = jSONObject.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing or not an array; the catch then logs
                // it and leaves the grid as it was. An empty array stores a new empty list instead
                // of parsing.
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                if (jSONArray.length() != 0) {
                    Globals.exitAppList = this.objAppListJSONParser.SetAppListPropertiesFromJSONArray(jSONArray);
                    arrayList = Globals.exitAppList;
                } else {
                    arrayList = new ArrayList();
                    Globals.exitAppList = arrayList;
                }
                setRecyclerView(arrayList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void thanksDialog() {
        // Built once and reused by every Yes tap, as a full-screen translucent window stretched to
        // match the parent.
        this.dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.dialog.setContentView(R.layout.ad_dailog_thank_you);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Consumes every key event except the release of the back key, which is left to the
        // dialog's default handling. For example, a back press-down returns true and a back
        // release returns false.
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP;
            }
        });
        LinearLayout linearLayout = this.dialog.findViewById(R.id.native_ad_container);

        // Closing from the dialog reports RESULT_OK to a caller that started this activity for a
        // result, then finishes.
        this.dialog.findViewById(R.id.exit_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        this.dialog.findViewById(R.id.send_feedback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gotoStoreRate();

            }
        });

    }

    /**
     * Results for the splash request are ignored here. A null exit list is replaced by an empty
     * one, so the size check in setNetworkdetail does not meet a null from this path.
     */
    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit) {
        if (isExit) {
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            Globals.exitAppList = arrayList;
            setRecyclerView(Globals.exitAppList);
        }
    }

    public void gotoStoreRate() {
        // Opens this app's own store page through a market: URI built from the package name; if
        // nothing can handle it, a toast is shown.
        Uri uri = Uri.parse(MessageBuilder.create("market://details?id=").append(getPackageName()).toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back opens ThankYouActivity with request code 1023 and finishes this screen straight away.
     */
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ThankYouActivity.class), 1023);
        finish();
    }




    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        this.objAppListJSONParser = new AppListJSONParser();
        bindView();
        // Three vertical columns; it is created after bindView, which does not use it.
        this.gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is created on every resume and removed in onPause, keeping registration
        // paired with the foreground period.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }




    /**
     * When online, any list already held is shown at once before the fresh request. When offline,
     * the list falls back to the cached JSON.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppList(true);
            return;
        }
        showMoreApps();

    }

}
