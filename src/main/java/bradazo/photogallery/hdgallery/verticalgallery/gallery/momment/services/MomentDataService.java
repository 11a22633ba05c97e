/*
 * Turns the per-bucket image lists from LoadDataService into "moments" keyed "bucket/MMM dd,yyyy",
 * publishing them through LoadDataService's static imagesDataHashMap and count. GroupMomentsTask
 * aliases bucketimagesDataHashMap, files each image under a day key using an hour-based anchor
 * test from difftime, then orders the keys newest day first. Each group can be replaced by a JSON
 * list stored in preferences, is sorted by date, and is dropped when it has fewer than six images.
 * When the network is available, empty "abc" entries are interleaved. isMomentComplate is cleared
 * before the work and set after it, and the result depends on what bucketimagesDataHashMap holds
 * when the task runs.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity.MomentDataActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.ImagesData;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.preferences;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class MomentDataService extends Service {


    /**
     * Cleared in onPreExecute and set in onPostExecute, both on the main thread. volatile lets
     * threads other than the writer see the latest value.
     */
    public static volatile boolean isMomentComplate = false;
    /**
     * Keys must be "dd/MM/yyyy" text. The comparator reverses the Date comparison, so a later day
     * sorts before an earlier one. A key that does not parse leaves its Date null, and the
     * comparison then throws NullPointerException.
     */
    public static Map<String, ArrayList<ImagesData>> listLinkedHashMap = new TreeMap<>(new Comparator<String>() {

        @Override
        public int compare(String date1, String date2) {
            Date date = null, otherDate = null;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                otherDate = new SimpleDateFormat("dd/MM/yyyy").parse(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return otherDate.compareTo(date);
        }
    });
    /**
     * Rebuilt on each run. Keys are bucket name, "/", then the anchor image's formatted day.
     */
    public Map<String, ArrayList<ImagesData>> dateHashmap = new TreeMap<>();

    public Gson gson = new Gson();
    /**
     * The TypeToken keeps the generic ArrayList<ImagesData> type that erasure would otherwise
     * lose, so Gson can build ImagesData elements from the stored JSON.
     */
    public Type imageListType = new TypeToken<ArrayList<ImagesData>>() {
    }.getType();

    /**
     * Follows the same foreground-then-remove steps as LoadDataService, but catches any Exception
     * rather than only RuntimeException.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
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
        } catch (Exception ignored) {
        }

        // execute() uses AsyncTask's default serial executor, so this task waits for any task
        // already started the same way.
        new GroupMomentsTask().execute();

        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {

    }

    /**
     * Formats both millisecond times with "dd/MM/yyyy HH:mm aa" in the default zone and parses
     * them back, which drops seconds before subtracting. The result is start minus end in whole
     * hours, truncated toward zero: 59 minutes apart gives 0, and 61 minutes gives 1.
     */
    public int difftime(long startime, long endtime) {


        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm aa");
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startime);
        String date1 = sdf.format(cal.getTime());

        final Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(endtime);
        String date2 = sdf.format(cal1.getTime());

        try {
            long diff = sdf.parse(date1).getTime() - sdf.parse(date2).getTime();
            int day = (int) TimeUnit.MILLISECONDS.toDays(diff);
            // Total hours minus the whole days already counted in day, leaving 0 to 23 for a
            // positive difference.
            long hours = TimeUnit.MILLISECONDS.toHours(diff) - (day * 24);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) - (TimeUnit.MILLISECONDS.toHours(diff) * 60);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(diff) - (TimeUnit.MILLISECONDS.toMinutes(diff) * 60);

            // whole days count as 24 hours each
            if (day >= 1) {
                day = day * 24;
            } else {
                day = 0;
            }
            // Example: 30 hours apart gives day 1 and hours 6, so the result is 24 + 6 = 30. 50
            // hours apart gives 48 + 2 = 50. A negative diff under a day stays negative, for
            // example -3, and so counts as less than 1.
            return (int) (day + hours);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the caller sees 0, which counts as under an hour and joins the
        // anchor's group.
        return 0;
    }

    public class GroupMomentsTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            isMomentComplate = false;
        }

        @Override
        public String doInBackground(String... params) {
            // Clears the counts so only moments from this run get entries.
            LoadDataService.count = new LinkedHashMap<>();
            dateHashmap = new TreeMap<>();
            LoadDataService.imagesDataHashMap = LoadDataService.bucketimagesDataHashMap;
            try {
                Set<String> keys = LoadDataService.imagesDataHashMap.keySet();
                ArrayList<String> keyList = new ArrayList<>();
                keyList.addAll(keys);
                for (int i = 0; i < keyList.size(); i++) {

                    ArrayList<ImagesData> imagesDataArrayList = LoadDataService.imagesDataHashMap.get(keyList.get(i));
                    // A substring test, so every bucket whose name contains this text is skipped
                    // entirely.
                    if (keyList.get(i).contains("WhatsApp Images")) {
                        continue;
                    }
                    // anchor is the index of the image that anchors the current group. Each
                    // later image is measured against it.
                    int anchor = 0;
                    for (int j = 0; j < imagesDataArrayList.size(); j++) {
                        // Always compares against the anchor, not against the previous image.
                        // File.lastModified returns 0 for a file that no longer exists.
                        int diff = difftime(new File(imagesDataArrayList.get(anchor).getPath()).lastModified(), new File(imagesDataArrayList.get(j).getPath()).lastModified());
                        // While difftime reports under one hour from the anchor, image j joins the
                        // anchor's group. Otherwise image j becomes the new anchor and starts its
                        // own group.
                        if (diff < 1) {
                            // The key uses the anchor's day, so an image under an hour from its
                            // anchor is filed under the anchor's date even if its own time falls
                            // on the next calendar day.
                            @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd,yyyy");
                            final Calendar cal1 = Calendar.getInstance();
                            cal1.setTimeInMillis(new File(imagesDataArrayList.get(anchor).getPath()).lastModified());
                            String day = sdf1.format(cal1.getTime());
                            ArrayList<ImagesData> group;
                            String groupKey = keyList.get(i) + "/" + day;
                            // The key holds only bucket and day, so a new anchor on the same day
                            // as earlier groups appends to the same list. Example: times 10:00,
                            // 9:30 and 8:00 on one day all end up under one key, with 8:00
                            // becoming the new anchor.
                            if (dateHashmap.containsKey(groupKey)) {
                                group = dateHashmap.get(groupKey);
                                group.add(imagesDataArrayList.get(j));
                            } else {
                                group = new ArrayList<>();
                                group.add(imagesDataArrayList.get(j));
                            }
                            // Needed only for a new list; for an existing key it puts back the
                            // same list.
                            dateHashmap.put(groupKey, group);
                        } else {
                            anchor = j;
                            @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd,yyyy");
                            final Calendar cal1 = Calendar.getInstance();
                            cal1.setTimeInMillis(new File(imagesDataArrayList.get(anchor).getPath()).lastModified());
                            String day = sdf1.format(cal1.getTime());
                            String groupKey = keyList.get(i) + "/" + day;
                            ArrayList<ImagesData> group;
                            if (dateHashmap.containsKey(groupKey)) {
                                group = dateHashmap.get(groupKey);
                                group.add(imagesDataArrayList.get(anchor));
                            } else {
                                group = new ArrayList<>();
                                group.add(imagesDataArrayList.get(anchor));
                            }
                            dateHashmap.put(groupKey, group);
                        }
                    }
                }
                // From here, imagesDataHashMap holds the day-keyed moments instead of the buckets.
                LoadDataService.imagesDataHashMap = dateHashmap;

                // date sorting
                Set<String> keys1 = LoadDataService.imagesDataHashMap.keySet();
                ArrayList<String> itkeys1 = new ArrayList<String>();
                itkeys1.addAll(keys1);
                // Sorts keys newest day first. Collections.sort is stable, so keys with the same
                // day keep the TreeMap's alphabetical order among themselves.
                Collections.sort(itkeys1, new Comparator<String>() {
                    final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");

                    @Override
                    public int compare(String o1, String o2) {

                        try {
                            // The text after the first "/" is taken as the day. If it doesn't
                            // parse, the pair compares equal.
                            String[] parts1 = o1.split("/");
                            String day1 = parts1[1];
                            String[] parts2 = o2.split("/");
                            String day2 = parts2[1];
                            return sdf.parse(day2).compareTo(sdf.parse(day1));
                        } catch (Exception e) {

                            return 0;
                        }
                    }
                });

                // A LinkedHashMap keeps the sorted key order for readers.
                LoadDataService.imagesDataHashMap = new LinkedHashMap<>();
                for (int i = 0; i < itkeys1.size(); i++) {
                    LoadDataService.imagesDataHashMap.put(itkeys1.get(i), dateHashmap.get(itkeys1.get(i)));

                }
                for (int i = 0; i < itkeys1.size(); i++) {
                    ArrayList<ImagesData> imagesDataArrayList = new ArrayList<>();
                    // A non-empty stored string for the key replaces the computed group with the
                    // list parsed from it. Otherwise the computed list is sorted in place.
                    if (!preferences.getImageData(getApplicationContext(), itkeys1.get(i)).equals("")) {
                        imagesDataArrayList = gson.fromJson(preferences.getImageData(getApplicationContext(), itkeys1.get(i)), imageListType);
                        LoadDataService.imagesDataHashMap.put(itkeys1.get(i), imagesDataArrayList);
                    } else {
                        imagesDataArrayList = LoadDataService.imagesDataHashMap.get(itkeys1.get(i));
                    }
                    // Parses each date as epoch milliseconds, giving oldest first. Any parse
                    // failure makes the comparison return 1.
                    Collections.sort(imagesDataArrayList, new Comparator<ImagesData>() {
                        @Override
                        public int compare(ImagesData o1, ImagesData o2) {
                            try {
                                Date date1 = new java.sql.Date(Long.parseLong(o1.getDate()));
                                Date date2 = new java.sql.Date(Long.parseLong(o2.getDate()));
                                return date1.compareTo(date2);
                            } catch (Exception e) {
                                return 1;
                            }
                        }
                    });
                    // Type 1 counts as an image. Every other type counts as a video.
                    int imagecount = 0;
                    int videocount = 0;

                    for (int j = 0; j < imagesDataArrayList.size(); j++) {
                        if (imagesDataArrayList.get(j).getType() == 1) {
                            imagecount++;
                        } else {
                            videocount++;
                        }
                    }
                    // Example: 5 images and 3 videos removes the moment. 6 images and 0 videos
                    // keeps it, with count "6,0". The loop walks the itkeys1 copy, so removing
                    // from the map doesn't disturb it.
                    if (imagecount < 6) {
                        LoadDataService.imagesDataHashMap.remove(itkeys1.get(i));
                    } else {
                        LoadDataService.count.put(itkeys1.get(i), imagecount + "," + videocount);
                    }
                }

                // Placeholders are added only when the network check passes and at least one
                // moment survived.
                if (MomentDataActivity.isNetworkAvailable(MomentDataService.this) && LoadDataService.imagesDataHashMap.size() != 0) {
                    Set<String> keys2 = LoadDataService.imagesDataHashMap.keySet();
                    ArrayList<String> itkeys = new ArrayList<>();
                    itkeys.addAll(keys2);
                    LinkedHashMap<String, ArrayList<ImagesData>> withPlaceholders = new LinkedHashMap<>();
                    int placeholders = 1;
                    for (int i = 0; i < itkeys.size(); i++) { // an empty "abc" entry goes before the first key and at regular intervals
                        // Placeholders go before the keys at indexes 0, 8, 17, 25, 33 and so on.
                        // After the first one, pos is placeholders*8+1, so the gap is 8 from then
                        // on.
                        int pos = placeholders * 8;
                        if (placeholders != 1) {
                            pos += 1;
                        }
                        if (i == 0) {
                            // The index in the name keeps each placeholder key unique. Its list is
                            // empty, and count gets no entry for it.
                            withPlaceholders.put("abc" + i, new ArrayList<>());
                            withPlaceholders.put(itkeys.get(i), LoadDataService.imagesDataHashMap.get(itkeys.get(i)));
                        } else if (i == pos) {
                            placeholders += 1;

                            withPlaceholders.put("abc" + i, new ArrayList<>());
                            withPlaceholders.put(itkeys.get(i), LoadDataService.imagesDataHashMap.get(itkeys.get(i)));

                        } else {
                            withPlaceholders.put(itkeys.get(i), LoadDataService.imagesDataHashMap.get(itkeys.get(i)));

                        }
                    }
                    // Replaces the published map with the interleaved version, keeping the sorted
                    // key order.
                    LoadDataService.imagesDataHashMap = withPlaceholders;
                }

            } catch (Exception e) {
            }

            // Also reached after any swallowed exception. imagesDataHashMap then holds whichever
            // stage was last assigned, and onPostExecute still runs.
            return null;
        }


        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread. Unlike LoadDataService, no broadcast is sent, so readers
            // must check this flag.
            isMomentComplate = true;
        }
    }
}
