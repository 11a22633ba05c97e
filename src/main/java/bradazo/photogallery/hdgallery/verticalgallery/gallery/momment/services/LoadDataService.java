/*
 * Scans MediaStore images on a background AsyncTask and publishes the results through public
 * static fields that other classes read. onStartCommand resets those collections, then starts
 * LoadImagesTask. The scan keeps only rows whose file exists on disk, lists them newest first, and
 * groups them per bucket display name into a map and a list of BucketData. When the task finishes
 * it sets isImageComplate, sends the "LoardDataComplete" broadcast and, when a copy or move flag
 * is set, sends message 100 to the matching MainActivity handler. MomentDataService later reads
 * bucketimagesDataHashMap from here and writes imagesDataHashMap and count.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity.MainActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.BucketData;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.ImagesData;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.Utills;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LoadDataService extends Service {

    /**
     * Reset here to an empty TreeMap. MomentDataService later points it at its own moment-keyed
     * maps, so what it holds depends on which service wrote it last.
     */
    public static Map<String, ArrayList<ImagesData>> imagesDataHashMap = new TreeMap<>();
    /**
     * A LinkedHashMap keeps buckets in first-seen order. With the query's datetaken DESC order,
     * the bucket holding the newest image comes first.
     */
    public static LinkedHashMap<String, ArrayList<ImagesData>> bucketimagesDataHashMap = new LinkedHashMap<>();
    /**
     * Set false at each start and true only in onPostExecute. volatile lets threads other than the
     * writer see the latest value.
     */
    public static volatile boolean isImageComplate = false;
    /**
     * Flat list of every kept image, in query order (newest first).
     */
    public static ArrayList<ImagesData> images = new ArrayList<>();
    /**
     * One BucketData per key of bucketimagesDataHashMap, in the same order, built after the cursor
     * loop.
     */
    public static ArrayList<BucketData> buckets = new ArrayList<>();
    /**
     * Filled by MomentDataService with "imagecount,videocount" text per moment key.
     */
    public static LinkedHashMap<String, String> count = new LinkedHashMap<>();

    private Gson gson = new Gson();
    private java.lang.reflect.Type imageListType = new TypeToken<ArrayList<ImagesData>>() {
    }.getType();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        try {
            // A service started with startForegroundService must call startForeground.
            // stopForeground then removes the notification straight away. Any RuntimeException
            // here is ignored, and the scan still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "com.example.simpleapp";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "My Background Service",
                        NotificationManager.IMPORTANCE_NONE);

                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("")
                        .setContentText("");

                startForeground(1, builder.build());
                stopForeground(STOP_FOREGROUND_REMOVE);
            }
        } catch (RuntimeException ignored) {
        }

        // Clearing before the task starts means readers see empty collections and an unset flag
        // until onPostExecute runs.
        buckets = new ArrayList<>();
        imagesDataHashMap = new TreeMap<>();
        bucketimagesDataHashMap = new LinkedHashMap<>();
        images = new ArrayList<>();
        isImageComplate = false;

        // execute() uses AsyncTask's default serial executor, so this task queues behind any other
        // task started the same way in the process.
        new LoadImagesTask().execute();

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onCreate() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads only the Images table. It rebuilds images, buckets and bucketimagesDataHashMap from
     * scratch, so repeated calls never add to earlier results.
     */
    public void getAllImagesAndVideoData() {
        images = new ArrayList<>();
        buckets = new ArrayList<>();
        bucketimagesDataHashMap = new LinkedHashMap<>();
        // The loop reads the first five columns by their index in this array, so reordering it
        // changes which value lands in which field.
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE};
        Cursor cursor;
        // A null cursor skips the loop, leaving empty collections, and the bucket loop then adds
        // nothing.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        if (cursor != null) {
            File selectedFile = null;
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                String title = cursor.getString(cursor.getColumnIndex(projection[1]));
                // The raw column text is stored as the image's date, without conversion.
                String dateString = cursor.getString(cursor.getColumnIndex(projection[2]));
                String bucketDisplayName = cursor.getString(cursor.getColumnIndex(projection[3]));
                int orientation = cursor.getInt(cursor.getColumnIndex(projection[4]));

                // new File(null) throws NullPointerException, so a row with no DATA path becomes
                // null here and is skipped by the check below.
                try {
                    selectedFile = new File(imagePath);
                } catch (Exception e) {
                    selectedFile = null;
                }

                // This object carries only the path and serves as the probe for the contains
                // check.
                ImagesData imagesData = new ImagesData();
                imagesData.setPath(imagePath);

                // A row is kept only if its file exists and the probe is not already in images.
                // The kept entry is a fresh object with every field set.
                if (selectedFile != null && selectedFile.exists() && !images.contains(imagesData)) {

                    imagesData = new ImagesData();
                    imagesData.setPath(imagePath);
                    imagesData.setTitle(title);
                    // Type 1 is what MomentDataService counts as an image. Any other type there
                    // counts as a video.
                    imagesData.setType(1);
                    imagesData.setOrientation(orientation);
                    imagesData.setDate(dateString);
                    imagesData.setFolderName(bucketDisplayName);

                    images.add(imagesData);

                    ArrayList<ImagesData> imagesDataArrayList;

                    // The first image of a bucket creates its list. A later put on an existing key
                    // keeps that key's original position in the LinkedHashMap.
                    if (bucketimagesDataHashMap.containsKey(bucketDisplayName)) {
                        imagesDataArrayList = bucketimagesDataHashMap.get(bucketDisplayName);
                    } else {
                        imagesDataArrayList = new ArrayList<>();
                    }


                    imagesDataArrayList.add(imagesData);
                    bucketimagesDataHashMap.put(bucketDisplayName, imagesDataArrayList);
                }

            }
            cursor.close();
        }

        Set<String> keys = bucketimagesDataHashMap.keySet();
        ArrayList<String> keyList = new ArrayList<>();
        keyList.addAll(keys);

        // Builds buckets in map order, so the bucket holding the newest image comes first. Each
        // BucketData shares the same list object as the map.
        for (int i = 0; i < keyList.size(); i++) {

            ArrayList<ImagesData> imagesDataArrayList = bucketimagesDataHashMap.get(keyList.get(i));
            Log.d("TAG", "=====getAllImagesAndVideoData===================: " + keyList.get(i) + "   " + imagesDataArrayList.size());

            BucketData bucketData = new BucketData();
            bucketData.setBucketName(keyList.get(i));
            bucketData.setImagesData(imagesDataArrayList);

            buckets.add(bucketData);
        }
    }

    /**
     * Inner class, so the task can call the service's scan method and its sendBroadcast.
     */
    public class LoadImagesTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            // Any exception is swallowed. Whatever the scan built before failing stays published,
            // and completion is still signalled.
            try {
                getAllImagesAndVideoData();
            } catch (Exception ignored) {
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns.
            isImageComplate = true;
            // Receivers must register for this exact action string to learn that the scan is done.
            Intent completed = new Intent("LoardDataComplete");
            completed.putExtra("completed", true);
            sendBroadcast(completed);

            // If both flags are set, only the copy handler is told. If the chosen handler is null,
            // the method returns without sending a message.
            if (Utills.ISCopy) {
                if (MainActivity.handlercopy == null) return;
                Message msg = new Message();
                msg.what = 100;
                msg.obj = "done";
                MainActivity.handlercopy.sendMessage(msg);
            } else if (Utills.ISMove) {
                if (MainActivity.handlermove == null) return;
                Message msg = new Message();
                msg.what = 100;
                msg.obj = "done";
                MainActivity.handlermove.sendMessage(msg);


            }
        }

    }
}
