/*
 * Runs a full-screen progress screen for a duplicate-file scan. onCreate resets the DBHandler
 * duplicate counts and reclaimable-space totals for five categories, prepares a status-bar
 * notification, and starts ReadingAllFiles with itself as the SearchListener. Progress arrives in
 * updateUi, which takes a wake lock on its first call and mirrors "scanning" counts or "sorting"
 * messages into the views and notification id 0. checkScanFinish releases the lock, sets
 * preference flags and opens DisplayDuplicateMediaActivity. Leaving the app posts the notification
 * and binds KillNotificationsService; onDestroy cancels the notification, raises the stop-scan
 * flag, releases the lock and unbinds.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask.ReadingAllFiles;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.db.DBHandler;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.SearchListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.service.KillNotificationsService;

import pl.droidsonroids.gif.GifImageView;

public class ScanningActivity extends AppCompatActivity implements SearchListener {

    public TextView countText;
    public TextView scanningText1;
    public TextView scanningText2;
    /**
     * Built once in showNotification during onCreate; updateUi and onUserLeaveHint post it and
     * expect it to be non-null.
     */
    public Notification.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public Context appContext;
    public PowerManager.WakeLock wakeLock;
    /**
     * Holds the current binding to KillNotificationsService, which is released on the next leave
     * or in onDestroy.
     */
    public ServiceConnection killServiceConnection;
    public ImageView ivRadar;
    public RelativeLayout ll_Ad_Progress;


    /**
     * requestFeature must come before setContentView or Android throws, which is why onCreate
     * calls this first.
     */
    private void fullScreenView() {
        // ***********for hiding the action bar************//
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Looks the views up again after each setContentView; otherwise, after onConfigurationChanged,
     * the fields would still point at views from the discarded layout.
     */
    private void initUi() {

        GifImageView gifImageView = findViewById(R.id.gifScanning);
        countText = findViewById(R.id.tvCount);
        scanningText1 = findViewById(R.id.tvScanning_1);
        scanningText2 = findViewById(R.id.tvScanning_2);
        TextView scanningText3 = findViewById(R.id.tvScanning_3);

    }

    /**
     * The counters are static, so they are zeroed first to stop totals from an earlier scan adding
     * to this one.
     */
    private void scanForDuplicateFiles() {

        DBHandler.totalNumberOfDuplicatesPhotos = 0;
        DBHandler.memoryRegainingSpacePhotos = 0;

        DBHandler.totalNumberOfDuplicatesVideos = 0;
        DBHandler.memoryRegainingSpaceVideos = 0;

        DBHandler.totalNumberOfDuplicatesAudios = 0;
        DBHandler.memoryRegainingSpaceAudios = 0;

        DBHandler.totalNumberOfDuplicatesDocuments = 0;
        DBHandler.memoryRegainingSpaceDocuments = 0;

        DBHandler.totalNumberOfDuplicatesOthers = 0;
        DBHandler.memoryRegainingSpaceOthers = 0;

        ReadingAllFiles readingAllFiles = new ReadingAllFiles(appContext, ScanningActivity.this);
        readingAllFiles.execute();

    }


    //Showing the notification in the status bar when app is minimized while searching
    private void showNotification() {

        // SINGLE_TOP with CLEAR_TOP makes a tap on the notification return to the existing
        // scanning screen rather than stacking a new one.
        Intent intent = new Intent(appContext, ScanningActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // Ongoing and not auto-cancelled, so the user cannot swipe it away; it is only built here
        // and is posted later under id 0.
        notificationBuilder = new Notification.Builder(this).setContentTitle("Remo Duplicate File Remover")
                .setContentText("Scanning for duplicates...")
                .setSmallIcon(GlobalVarsAndFunctions.getNotificationIcon())
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(appContext, 0, intent, 0));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a channel is required and its low importance takes the place of
        // setPriority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("scanning", "Scanning", NotificationManager.IMPORTANCE_LOW));
            notificationBuilder.setChannelId("scanning");
        }


    }

    /**
     * Besides removing notification 0, it raises the stop-scan flag, after which updateUi ignores
     * further progress.
     */
    public void cancelNotification() {
        CommonlyUsed.logError("Notification is got cancelled!!!");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);

        //to stop the scanning
        DuplicateFileRemoverSharedPreferences.setStopScan(appContext, true);
    }

    /**
     * A partial wake lock keeps the CPU running during the scan; the screen may still turn off.
     * It is taken on the first update only; checkScanFinish, or onDestroy for a stopped scan,
     * releases it.
     */
    @SuppressLint({"InvalidWakeLockTag", "WrongConstant"})
    private void wakeScreenIfLockForScanning() {
        // Repeated progress updates reuse the lock already taken instead of acquiring another.
        if (wakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();
    }

    @Override
    public void updateUi(String... values) {

        wakeScreenIfLockForScanning();
        // Once the stop flag is set, for example by onDestroy, late updates from the task leave
        // the views and notification alone.
        if (!DuplicateFileRemoverSharedPreferences.isScannigStop(appContext)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // values needs at least two entries. ("scanning", "120") shows "scanning 120
                    // files..." in the notification and "120" in the counter, while ("sorting",
                    // msg) replaces the heading with msg and hides the counter. Any other phase is
                    // ignored.
                    if (values[0].equalsIgnoreCase("scanning")) {

                        notificationBuilder.setContentText(values[0] + " " + values[1] + " files...");
                        notificationManager.notify(0, notificationBuilder.build());


                        countText.setText(values[1]);
                        scanningText2.setVisibility(View.VISIBLE);
                    } else if (values[0].equalsIgnoreCase("sorting")) {
                        notificationBuilder.setContentText(values[1]);
                        countText.setVisibility(View.GONE);
                        notificationManager.notify(0, notificationBuilder.build());

                        scanningText1.setText(values[1]);
                        scanningText2.setVisibility(View.GONE);


                    }
                }
            });
        }

    }

    // back navigation is disabled while scanning
    @Override
    public void onBackPressed() {
    }

    /**
     * wakeLock is dereferenced without a null check, so at least one updateUi call must come
     * before this.
     */
    @Override
    public void checkScanFinish() {

        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        cancelNotification();
        // These flags and the selected tab 0 are set before the results screen starts, so they are
        // in place when it opens.
        DuplicateFileRemoverSharedPreferences.setStopScanForNotification(appContext, true);

        //to indicate that the user navigated from home screen action bar
        DuplicateFileRemoverSharedPreferences.setNavigateFromHome(appContext, true);
        //To select the select images option initially
        GlobalVarsAndFunctions.setTabSelected(0);

        Intent imagePageIntent = new Intent(ScanningActivity.this, DisplayDuplicateMediaActivity.class);
        // finish removes the scanning screen, so going back from the results does not return to a
        // completed scan.
        imagePageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imagePageIntent.putExtra("tS", "images");
        startActivity(imagePageIntent);
        finish();

    }

    //Service connection which is going to help us to show the notification in the status bar and handle the minimizing and maximizing the application into background
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The notification and the service are only set up while a scan is still running.
        if (!DuplicateFileRemoverSharedPreferences.isScannigStop(appContext)) {
            {
                CommonlyUsed.logError("App is minimized!!!!!!!!!");
                notificationManager.notify(0, notificationBuilder.build());

                // A binding from an earlier leave is let go before the new one replaces it.
                if (killServiceConnection != null) {
                    // Unbinding first keeps repeated leaves from piling up bindings to the
                    // service.
                    unbindService(killServiceConnection);
                }
                killServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        ((KillNotificationsService.KillBinder) binder).service.startService(new Intent(ScanningActivity.this, KillNotificationsService.class));
                        notificationManager.notify(0, notificationBuilder.build());


                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }
                };
                bindService(new Intent(this, KillNotificationsService.class),
                        killServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Inflating the layout again resets the texts to their layout defaults until the next progress
     * update fills them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        CommonlyUsed.logError("Orientation Change in Scanning Activity!!!!!!!");
        setContentView(R.layout.activity_scanning);
        initUi();
    }

    /**
     * The order matters. Full-screen flags go before setContentView, appContext is set before the
     * scan uses it, and showNotification runs before the scan so the builder exists when updateUi
     * first fires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        fullScreenView();
        setContentView(R.layout.activity_scanning);

        CommonlyUsed.logError("Scanning Activity!!!");
        appContext = getApplicationContext();

        initUi();


        ivRadar = findViewById(R.id.iv_radar);

        showNotification();
        scanForDuplicateFiles();

        // Glide loads the radar drawable into the animation view at the top of the screen.
        Glide.with(this).load(R.drawable.radar).into(ivRadar);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelNotification also sets the stop-scan flag, so a scan still running stops updating
        // views that no longer exist.
        cancelNotification();
        // The stopped scan never reaches checkScanFinish, so its wake lock is let go here.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (killServiceConnection != null) {
            unbindService(killServiceConnection);
        }
    }
}
