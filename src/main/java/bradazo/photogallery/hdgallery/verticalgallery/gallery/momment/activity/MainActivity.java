/*
 * Gates startup on storage permission, starts LoadDataService to scan media, then sorts its static
 * buckets by image count, starts MomentDataService and opens MomentDataActivity. If permission is
 * granted at onCreate, WaitForImagesTask polls LoadDataService.isImageComplate, hands off and
 * finishes this activity; if it is granted through the dialog, a receiver for the
 * "LoardDataComplete" broadcast sorts and starts MomentDataService instead, leaving this activity
 * open. Item clicks move or copy the files queued in Utills into the clicked bucket's folder, as
 * Utills.ISMove or Utills.ISCopy selects. Each finished transfer updates MediaStore rows, installs
 * a static handler that reloads buckets on message 100, and restarts LoadDataService.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.interfaces.OnItemClickListner;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.services.LoadDataService;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.services.MomentDataService;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.BucketData;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.Utills;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("WrongConstant")
public class MainActivity extends AppCompatActivity implements OnItemClickListner {

    /**
     * Null until a move or copy finishes; each finished task assigns a new handler bound to the
     * main thread's looper and to the activity instance that ran it.
     */
    public static Handler handlermove, handlercopy;
    public static final String TAG = "MainActivity";
    public GridLayoutManager gridLayoutManager;
    public Toolbar main_toolbar;
    public ImageView menu_moment;
    /**
     * Registered only from onRequestPermissionsResult, so it serves the path where permission was
     * granted through the dialog; intents without a true "completed" extra are ignored.
     */
    public BroadcastReceiver loadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (context != null && intent != null
                        && intent.getBooleanExtra("completed", false)) {
                    // Assigns a reference, not a copy, so the sort below reorders
                    // LoadDataService.buckets itself.
                    buckets = LoadDataService.buckets;
                    // Descending by image count: buckets holding 3, 10 and 5 images end up as 10,
                    // 5, 3, because the comparator compares p2 against p1.
                    Collections.sort(buckets, new Comparator<BucketData>() {
                        public int compare(BucketData p1, BucketData p2) {
                            return Integer.valueOf(p2.getImagesData().size()).compareTo(
                                    p1.getImagesData().size());
                        }
                    });

                    // The no-argument Handler binds to the thread running onReceive, the main
                    // thread for a receiver registered without a handler, so MomentDataService
                    // starts 1500 ms later on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Android O and later need startForegroundService here; older versions
                            // use plain startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(new Intent(MainActivity.this, MomentDataService.class));
                            } else {
                                startService(new Intent(MainActivity.this, MomentDataService.class));
                            }
                        }
                    }, 1500);
                }
            } catch (Exception w) {
            }
        }
    };

    /**
     * Replaced by reference with LoadDataService.buckets on every load or reload; onItemClick
     * indexes it by the clicked position, so that position has to follow this sorted order.
     */
    public ArrayList<BucketData> buckets = new ArrayList<BucketData>();
    /**
     * Static, so it outlives a single instance; it keeps onRequestPermissionsResult from
     * registering the receiver and starting LoadDataService twice, and onDestroy clears it.
     */
    public static boolean isLoadedData = false;

    /**
     * Called from onCreate only when permission is already granted, right after LoadDataService is
     * started.
     */
    private void init() {
        new MainActivity.WaitForImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 1 when it is not granted; when it is
     * granted the list stays empty and nothing is asked. The answer arrives in
     * onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {

        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Write Storage");

        }
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
            return;
        }
    }

    /**
     * Adds the permission to the list whenever it is missing; returns false only when it is
     * missing and no rationale should be shown, and true when it is granted or a rationale is due.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (getApplicationContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Looks up the toolbar views and sets up layout state; it has to run after setContentView,
     * since findViewById searches the layout set there.
     */
    private void bindView() {

        main_toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(main_toolbar);
        // Scans the toolbar's direct children for the TextView showing the activity title and
        // restyles only that one, stopping at the first match.
        for (int i = 0; i < main_toolbar.getChildCount(); ++i) {
            View child = main_toolbar.getChildAt(i);

            // Set Style for ToolBar
            if (child instanceof TextView) {

                TextView tv = (TextView) child;
                getAssets();

                // Check the tvText is equal to getTitle()
                if (tv.getText().equals(getTitle())) {

                    tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

                    // The single-argument setTextSize takes scaled pixels, so this is 18sp.
                    tv.setTextSize(18);
                    break;
                }
            }
        }

        // Searched inside the toolbar, so the menu button has to be a descendant of main_toolbar
        // in the layout.
        menu_moment = main_toolbar.findViewById(R.id.menu_moment);

        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        int width;
        int height = 0;

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        Log.d(TAG, "init: " + displaymetrics.heightPixels);

        height = displaymetrics.heightPixels;

        if (height < 1300) {
            width = height / 3;

        } else {

            width = (int) (height * 0.8);
            height = (int) (width * 0.5625);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main1);
        // bindView runs before the permission check because click, called on either startup path,
        // needs menu_moment already set.
        bindView();
        // Without permission, onRequestPermissionsResult takes over. It calls click but not init.
        if (isStoragePermissionGranted()) {
            // The scan starts before init so LoadDataService is already running when
            // WaitForImagesTask begins polling its completion flag.
            startService(new Intent(MainActivity.this, LoadDataService.class));
            init();
            click();
        }
    }



    /**
     * Wires the toolbar's moment button to open MomentDataActivity with LoadDataService.images as
     * it stands at tap time.
     */
    private void click() {
        menu_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setArrayListData runs on a separately constructed object, not on the instance
                // the system creates for the Intent below.
                new MomentDataActivity().setArrayListData(LoadDataService.images);

                startActivity(new Intent(MainActivity.this, MomentDataActivity.class));
            }
        });
    }

    /**
     * Used only on the path where permission was already granted at onCreate; its result is always
     * null.
     */
    public class WaitForImagesTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Spins without sleeping until LoadDataService.isImageComplate is true. It runs on the
         * thread pool, so the scan's task, on the shared serial executor, is not held behind it.
         */
        @Override
        public String doInBackground(String... params) {

            // wait until the image data has been loaded
            while (!LoadDataService.isImageComplate) {

            }


            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Same aliasing and descending sort as in the receiver, done before MomentDataService
            // is started.
            buckets = LoadDataService.buckets;
            Collections.sort(buckets, new Comparator<BucketData>() {
                public int compare(BucketData p1, BucketData p2) {
                    return Integer.valueOf(p2.getImagesData().size()).compareTo(
                            p1.getImagesData().size());
                }
            });
            // The two branches differ only in how MomentDataService is started; each then passes
            // the images on, opens MomentDataActivity and finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(MainActivity.this, MomentDataService.class));

                new MomentDataActivity().setArrayListData(LoadDataService.images);

                startActivity(new Intent(MainActivity.this, MomentDataActivity.class));
                // Removes this activity from the back stack, so leaving MomentDataActivity does
                // not come back here.
                finish();
            }
            else {
                startService(new Intent(MainActivity.this, MomentDataService.class));

                new MomentDataActivity().setArrayListData(LoadDataService.images);

                startActivity(new Intent(MainActivity.this, MomentDataActivity.class));
                finish();
            }
        }
    }


    @Override
    public void onDestroy() { //unregister receiver
        super.onDestroy();
        try {
            isLoadedData = false;
            if (loadCompleteReceiver != null) {
                unregisterReceiver(loadCompleteReceiver);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Written by the background transfer loops; after a run they hold the last item processed.
     */
    public File moveSourceFile, moveDestinationFile;
    public File copySourceFile, copyDestinationFile;
    public boolean moveSucceeded = false;
    /**
     * Folder holding the clicked bucket's first item; set on the main thread just before a
     * transfer task starts and read by its background loop.
     */
    public String targetDirectory = null;

    @Override
    public void onItemClick(int pos) {
        try {
            if (Utills.ISMove) {
                if (buckets != null && buckets.size() > pos) {
                    File f = new File(buckets.get(pos).getImagesData().get(0).getPath());
                    // For a first item at /storage/emulated/0/DCIM/Camera/a.jpg the target becomes
                    // /storage/emulated/0/DCIM/Camera.
                    targetDirectory = f.getParent();
                    new MainActivity.PasteAsynchTask().execute();

                }
            } else if (Utills.ISCopy) {
                if (buckets != null && buckets.size() > pos) {
                    File f = new File(buckets.get(pos).getImagesData().get(0).getPath());
                    targetDirectory = f.getParent();
                  new MainActivity.CopyAsynchTask().execute();

                }
            } else {
                if (buckets != null && buckets.size() > 0) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true below Android M, where the permission comes with installation, and on M and
     * later only when WRITE_EXTERNAL_STORAGE is granted; otherwise it starts the request and
     * returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    return true;
                }
            } else {
                requestStoragePermission();
                return false;
            }
        } else {

            return true;
        }
        return false;
    }

    /**
     * Moves every file in Utills.Array_MoveList into targetDirectory, keeping each file name, and
     * rewrites its MediaStore row from the old path to the new one.
     */
    public class PasteAsynchTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Wait..");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {

            try {

                System.out.println("=>>>====" + Utills.Array_MoveList.size());
                // One try wraps the whole loop, so an exception on any item stops the items after
                // it; items already moved stay moved.
                for (int i = 0; i < Utills.Array_MoveList.size(); i++) {

                    moveSourceFile = new File(Utills.Array_MoveList.get(i).getPath());

                    // With targetDirectory /sdcard/Pictures and source /sdcard/Download/a.jpg, the
                    // destination is /sdcard/Pictures/a.jpg.
                    moveDestinationFile = new File(targetDirectory + "/" + moveSourceFile.getName()); // for destination path

                    //move a file and check status moved or not
                    moveSucceeded = moveSourceFile.renameTo(moveDestinationFile);

                    //move success then proceed for change indexing
                    if (moveSucceeded) {

                        ContentValues contentValue;

                        Uri uri;
                        //check it is image or not
                        if (Utills.Array_MoveList.get(i).getType() == 1) {  // for image

                            // Deletes the row whose DATA equals the old absolute path before
                            // inserting one for the new path, so the item is not indexed twice.
                            int result = getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{moveSourceFile.getAbsolutePath()});
                            contentValue = new ContentValues();
                            contentValue.put(MediaStore.Images.Media.DATA, moveDestinationFile.getPath());
                            // lastModified is in milliseconds since the epoch, the unit DATE_TAKEN
                            // uses.
                            contentValue.put(MediaStore.Images.Media.DATE_TAKEN, moveDestinationFile.lastModified());
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else {

                            // Items of any other type are written to the video table.
                            int result = getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{moveSourceFile.getAbsolutePath()});
                            contentValue = new ContentValues();
                            contentValue.put(MediaStore.Video.Media.DATA, moveDestinationFile.getPath());
                            contentValue.put(MediaStore.Video.Media.DATE_TAKEN, moveDestinationFile.lastModified());
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        }
                        //change data in database
                        getContentResolver().insert(uri, contentValue);

                        Uri fileUri = null;
                        // From Android N the change URI is built through FileProvider with the
                        // authority given here; earlier versions use a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.photo.gallery.photo.albums.provider", moveDestinationFile);
                        } else {
                            fileUri = Uri.fromFile(moveDestinationFile);
                        }

                        getContentResolver().notifyChange(fileUri, null);
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Skipped when the activity is finishing, since its window may already be going away.
            if (progressDialog != null && !isFinishing()
                    && progressDialog.isShowing())
                progressDialog.dismiss();

            // A fresh list, so the next move starts with nothing queued.
            Utills.Array_MoveList = new ArrayList<>();
            // Replaces the static handler on every completed move; only a message whose what is
            // 100 reloads the sorted buckets, clears ISMove and starts MomentDataService, and any
            // other message is ignored.
            MainActivity.handlermove = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    if (msg.what == 100) {
                        buckets = new ArrayList<BucketData>();
                        buckets = LoadDataService.buckets;
                        Collections.sort(buckets, new Comparator<BucketData>() {
                            public int compare(BucketData p1, BucketData p2) {
                                return Integer.valueOf(p2.getImagesData().size()).compareTo(
                                        p1.getImagesData().size());
                            }
                        });
                        Utills.ISMove = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(MainActivity.this, MomentDataService.class));
                        } else {

                            startService(new Intent(MainActivity.this, MomentDataService.class));
                        }
                    }

                    // Returning false lets the Handler's own handleMessage run as well after this
                    // callback.
                    return false;
                }
            });

            // Started only after handlermove is assigned, so the handler already exists before the
            // rescan begins.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(new Intent(MainActivity.this, LoadDataService.class));

            } else
                startService(new Intent(MainActivity.this, LoadDataService.class));
        }
    }


    /**
     * Copies every file in Utills.Array_CopyList into targetDirectory under the same name and
     * inserts a MediaStore row for each copy; the source files and their rows stay as they are.
     */
    public class CopyAsynchTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Wait..");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {

            try {

                System.out.println("=>>>====" + Utills.Array_CopyList.size());
                for (int i = 0; i < Utills.Array_CopyList.size(); i++) {

                    copySourceFile = new File(Utills.Array_CopyList.get(i).getPath());

                    copyDestinationFile = new File(targetDirectory + "/" + copySourceFile.getName()); // for destination path

                    //copy the file, then update indexing
                    copyFile(copySourceFile, copyDestinationFile);

                    // When the source is missing, copyFile writes nothing, so no row is inserted.
                    if (!copySourceFile.exists()) continue;
                    ContentValues contentValue;

                    Uri uri;
                    //check it is image or not
                    if (Utills.Array_CopyList.get(i).getType() == 1) {  // for image


                        // Only an insert, with no delete, since the source row still describes a
                        // file that exists.
                        contentValue = new ContentValues();
                        contentValue.put(MediaStore.Images.Media.DATA, copyDestinationFile.getPath());
                        contentValue.put(MediaStore.Images.Media.DATE_TAKEN, copyDestinationFile.lastModified());
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else {


                        contentValue = new ContentValues();
                        contentValue.put(MediaStore.Video.Media.DATA, copyDestinationFile.getPath());
                        contentValue.put(MediaStore.Video.Media.DATE_TAKEN, copyDestinationFile.lastModified());
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    }
                    //change data in database
                    getContentResolver().insert(uri, contentValue);

                    Uri fileUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.photo.gallery.photo.albums.provider", copyDestinationFile);
                    } else {
                        fileUri = Uri.fromFile(copyDestinationFile);
                    }

                    getContentResolver().notifyChange(fileUri, null);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && !isFinishing()
                    && progressDialog.isShowing())
                progressDialog.dismiss();

            // A fresh list, so the next copy starts with nothing queued.
            Utills.Array_CopyList = new ArrayList<>();
            // Same reload-on-100 handler as after a move, but it clears ISCopy instead of ISMove.
            MainActivity.handlercopy = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    if (msg.what == 100) {
                        buckets = new ArrayList<BucketData>();
                        buckets = LoadDataService.buckets;
                        Collections.sort(buckets, new Comparator<BucketData>() {
                            public int compare(BucketData p1, BucketData p2) {
                                return Integer.valueOf(p2.getImagesData().size()).compareTo(
                                        p1.getImagesData().size());
                            }
                        });
                        Utills.ISCopy = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(MainActivity.this, MomentDataService.class));
                        } else {

                            startService(new Intent(MainActivity.this, MomentDataService.class));
                        }
                    }

                    return false;
                }
            });

            // As after a move, LoadDataService restarts only once handlercopy is assigned.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(new Intent(MainActivity.this, LoadDataService.class));

            } else
                startService(new Intent(MainActivity.this, LoadDataService.class));
        }
    }

    /**
     * Streams sourceFile into destFile in 1 KB chunks, creating or truncating destFile, and
     * returns without writing anything when the source does not exist; try-with-resources closes
     * both streams even when a read or write throws.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }

        try (FileInputStream fIn = new FileInputStream(sourceFile);
             FileOutputStream fOut = new FileOutputStream(destFile)) {
            int read = -1;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of file, ending the loop; a 2500-byte file is written as
            // 1024, 1024 and 452 bytes.
            while ((read = fIn.read(buffer)) > 0) {
                fOut.write(buffer, 0, read);
            }
        }

    }

    @Override
    public void onBackPressed() {

        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("No", null)
                .create();
        dialog.show();

        // customizing buttons
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(Color.BLACK);

        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(Color.BLACK);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // grantResults is empty when the request is interrupted; index 0 then throws and the
            // empty catch leaves startup undone. The request code is not checked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // click is wired on every grant; the load below runs once per isLoadedData cycle.
                click();
                if (!isLoadedData) {
                    // The receiver is registered before LoadDataService starts, so a completion
                    // broadcast sent by the service is not missed.
                    MainActivity.this.registerReceiver(loadCompleteReceiver, new IntentFilter("LoardDataComplete"));
                    startService(new Intent(MainActivity.this, LoadDataService.class));
                    isLoadedData = true;
                }

            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
