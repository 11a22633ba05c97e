/*
 * Opens the app as a full-screen splash, loads fonts through loadpopup, then forwards to
 * HomeActivity and passes on any "albumPath" extra. After starting HomeActivity it finishes itself
 * and asks FirstSplashActivity to show an interstitial. An ACTION_OPEN_ALBUM launch forwards only
 * when its extras hold a non-null path, and missing extras give an "Album not found" toast. After
 * a storage permission request, a full grant restarts the forward; any denial shows a dialog that
 * offers to ask again or to exit.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs.loadpopup;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.model.Image;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.activity.FirstSplashActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.Utils.PermissionUtils;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * The action that marks a launch for a specific album; onCreate checks it to decide whether an
     * albumPath extra is required before forwarding.
     */
    public static final String ACTION_OPEN_ALBUM = "com.significantinfo.gallery.OPEN_ALBUM";
    public static String TAG = "SplashActivity";
    /**
     * Request code passed to PermissionUtils and matched in onRequestPermissionsResult to pick out
     * the storage request.
     */
    public final int EXTERNAL_STORAGE_PERMISSIONS = 12;

    public List<Album> albums = new ArrayList<>();
    public List<Image> images = new ArrayList<>();
    public SplashActivity act;

    /**
     * Returns the given instance's inherited activity field; start's second branch uses it as the
     * Intent context.
     */
    public static AppCompatActivity getAppCompatActivity(SplashActivity act) {
        return act.activity;
    }


    /**
     * Both branches launch HomeActivity, with the album path of an album shortcut, finish this
     * screen and then show the interstitial. They differ only in the context given to the Intent.
     */
    private void start() {
        // An app-lock value of exactly 1 picks the first branch; any other value takes the second.
        if (application.getAppLock() == 1) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    intent.putExtra("albumPath", getIntent().getStringExtra("albumPath"));
                    startActivity(intent);
                    finish();
                    FirstSplashActivity.showAdmobIntrestitial();

                }
            };
            // A zero delay still queues the runnable on the main looper, so navigation happens
            // after onCreate returns rather than inside it.
            handler.postDelayed(runnable, 0);
        } else {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getAppCompatActivity(SplashActivity.this), HomeActivity.class);
                    intent.putExtra("albumPath", getIntent().getStringExtra("albumPath"));
                    startActivity(intent);
                    finish();
                    FirstSplashActivity.showAdmobIntrestitial();

                }
            };
            handler.postDelayed(runnable, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order must stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_spash);
        this.act = this;
        String action = getIntent().getAction();
        loadpopup pb = loadpopup.getInstance();
        pb.getfont(this);

        // There are three cases. An album action with a non-null path forwards, an album action
        // with no extras shows a toast, and any other action forwards directly.
        if (action != null && action.equals(ACTION_OPEN_ALBUM)) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String path = extras.getString("albumPath");
                if (path != null) {
                    File file = new File(path);
                    start();
                }
            } else
                StringUtils.showToast(getApplicationContext(), "Album not found");
        } else {
            start();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick OK, which asks again for both storage
     * permissions, or Exit, which finishes the activity.
     */
    private void showDialogPermissionsRequired() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        String message = "Permission to access storage was denied!\n";
        message += "We're not able to get your images and videos!\n";
        message += "Storage permission is required to run Gallery app.\n\n";
        message += "To allow access to storage click on OK";
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                PermissionUtils.requestPermissions(SplashActivity.this, EXTERNAL_STORAGE_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                finish();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == EXTERNAL_STORAGE_PERMISSIONS) {
            // Starting from length > 0 makes an empty result array, such as an interrupted
            // request, count as denied. Each result is then ANDed in, so [GRANTED, DENIED] gives
            // false and shows the dialog.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }

            if (granted) {
                start();
            } else {
                showDialogPermissionsRequired();
            }
        } else {
            // Request codes other than the storage one are passed to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
