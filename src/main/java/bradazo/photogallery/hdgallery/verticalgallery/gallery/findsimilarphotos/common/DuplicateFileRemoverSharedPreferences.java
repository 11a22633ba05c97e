/*
 * Keeps the duplicate finder's settings in one private preferences file named
 * duplicate_file_remover, reopened by name on every call. Booleans, ints and strings go through
 * small typed helpers whose writes use apply; the exception lists are turned into bytes by Java
 * serialization and stored as Base64 text. Defaults differ by key: most booleans read false, the
 * first-time lock flags read true, ints read 0, the sort keys read DATE_DOWN and the tree
 * permission reads null. Each getter and setter pair shares one fixed key string, so renaming a
 * key orphans the value already stored under it.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The duplicate finder's stored settings and exception (locked) lists, in one preferences file.
 */
public class DuplicateFileRemoverSharedPreferences {

    /**
     * Public so other code can read or edit the same file directly; the platform hands back the
     * same cached SharedPreferences object for a given name, so the repeated lookups stay cheap.
     */
    public static SharedPreferences getDuplicateFileRemoverPref(Context context) {
        return context.getSharedPreferences("duplicate_file_remover", Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getDuplicateFileRemoverPref(context).getBoolean(key, defaultValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // following getBoolean already sees the new value but no success or failure is reported.
        getDuplicateFileRemoverPref(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key) {
        // Every int key here reads 0 until first written.
        return getDuplicateFileRemoverPref(context).getInt(key, 0);
    }

    private static void putInt(Context context, String key, int value) {
        getDuplicateFileRemoverPref(context).edit().putInt(key, value).apply();
    }

    /**
     * A locked list is kept as its serialized form in Base64; nothing stored reads as an empty list.
     */
    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> getList(Context context, String key) {
        // A null default lets a never-written key be told apart from a stored value and answered
        // with a new empty list.
        String stored = getDuplicateFileRemoverPref(context).getString(key, null);
        if (stored == null) {
            return new ArrayList<>();
        }
        try {
            // Decoded with the same Base64.DEFAULT flags used to encode in putList; the cast does
            // not check element types, so a list of another item type would only fail when an
            // element is used.
            return (ArrayList<T>) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT))).readObject();
        } catch (Exception e) {
            // Any failure, such as text that is not valid Base64 or a stored class that no longer
            // deserializes, is logged and read as an empty list instead of being thrown to the
            // caller.
            CommonlyUsed.logError("Locked list " + key + " unreadable: " + e);
            return new ArrayList<>();
        }
    }

    private static void putList(Context context, String key, ArrayList<?> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Java serialization writes every element, so each item class put into a locked list
            // has to be Serializable or writeObject throws.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(list);
            // Closing flushes the object stream's buffer into the byte array; reading the bytes
            // before this could store an incomplete list.
            out.close();
            // Base64.DEFAULT breaks long output into lines, which the DEFAULT decode in getList
            // accepts.
            getDuplicateFileRemoverPref(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            // On failure the previous stored list stays as it was and the caller is not told.
            CommonlyUsed.logError("Locked list " + key + " not saved: " + e);
        }
    }

    /**
     * Same key that setStopScan writes; ReadingAllFiles sets it false when a scan starts and true
     * in stopAsyncTask.
     */
    public static boolean isScannigStop(Context context) {
        return getBoolean(context, "stop_scan", false);
    }

    public static void setStopScan(Context context, boolean stop) {
        putBoolean(context, "stop_scan", stop);
    }

    /**
     * A key separate from stop_scan, so the two stop flags can differ.
     */
    public static void setStopScanForNotification(Context context, boolean stop) {
        putBoolean(context, "stop_scan_notification", stop);
    }

    public static boolean isNavigateFromHome(Context context) {
        return getBoolean(context, "navigate_from_home", false);
    }

    public static void setNavigateFromHome(Context context, boolean fromHome) {
        putBoolean(context, "navigate_from_home", fromHome);
    }

    public static int getFilesCleaned(Context context) {
        return getInt(context, "files_cleaned");
    }

    public static void setFilesCleaned(Context context, int count) {
        putInt(context, "files_cleaned", count);
    }

    /**
     * Null until a tree has been granted; GlobalVarsAndFunctions.deleteFile skips its card
     * fallback while this is null.
     */
    public static String getStorageAccessFrameWorkURIPermission(Context context) {
        return getDuplicateFileRemoverPref(context).getString("saf_tree_uri", null);
    }

    public static void setStorageAccessFrameWorkURIPermission(Context context, String treeUri) {
        getDuplicateFileRemoverPref(context).edit().putString("saf_tree_uri", treeUri).apply();
    }

    /**
     * Each get builds a new list from storage, so adding to the returned list changes nothing
     * stored until the matching set is called with it.
     */
    public static ArrayList<ImageItem> getLockedImages(Context context) {
        return getList(context, "locked_images");
    }

    public static void setLockedImages(Context context, ArrayList<ImageItem> list) {
        // Replaces the whole stored list; there is no single-item add.
        putList(context, "locked_images", list);
    }

    public static ArrayList<VideoItem> getLockedVideos(Context context) {
        return getList(context, "locked_videos");
    }

    public static void setLockedVideos(Context context, ArrayList<VideoItem> list) {
        putList(context, "locked_videos", list);
    }

    public static ArrayList<AudioItem> getLockedAudios(Context context) {
        return getList(context, "locked_audios");
    }

    public static void setLockedAudios(Context context, ArrayList<AudioItem> list) {
        putList(context, "locked_audios", list);
    }

    public static ArrayList<DocumentItem> getLockedDocuments(Context context) {
        return getList(context, "locked_documents");
    }

    public static void setLockedDocuments(Context context, ArrayList<DocumentItem> list) {
        putList(context, "locked_documents", list);
    }

    public static ArrayList<OtherItem> getLockedOthers(Context context) {
        return getList(context, "locked_others");
    }

    public static void setLockedOthers(Context context, ArrayList<OtherItem> list) {
        putList(context, "locked_others", list);
    }

    public static boolean getFirstTimeLockPhotos(Context context) {
        // Unlike the other flags here, each first-time lock flag reads true until it is first set.
        return getBoolean(context, "first_lock_photos", true);
    }

    public static void setFirstTimeLockPhotos(Context context, boolean first) {
        putBoolean(context, "first_lock_photos", first);
    }

    public static boolean getFirstTimeLockVideos(Context context) {
        return getBoolean(context, "first_lock_videos", true);
    }

    public static void setFirstTimeLockVideos(Context context, boolean first) {
        putBoolean(context, "first_lock_videos", first);
    }

    public static boolean getFirstTimeLockAudios(Context context) {
        return getBoolean(context, "first_lock_audios", true);
    }

    public static void setFirstTimeLockAudios(Context context, boolean first) {
        putBoolean(context, "first_lock_audios", first);
    }

    public static boolean getFirstTimeLockDocuments(Context context) {
        return getBoolean(context, "first_lock_documents", true);
    }

    public static void setFirstTimeLockDocuments(Context context, boolean first) {
        putBoolean(context, "first_lock_documents", first);
    }

    public static boolean getFirstTimeLockOthers(Context context) {
        return getBoolean(context, "first_lock_others", true);
    }

    public static void setFirstTimeLockOthers(Context context, boolean first) {
        putBoolean(context, "first_lock_others", first);
    }

    /**
     * The sort picked in a sort dialog, not yet confirmed; getLastSortBy holds the confirmed one.
     */
    public static String getSortBy(Context context) {
        // DATE_DOWN is the fallback for both sort keys, matching what ReadingAllFiles stores at
        // each scan start.
        return getDuplicateFileRemoverPref(context).getString("sort_by", GlobalVarsAndFunctions.DATE_DOWN);
    }

    public static void setSortBy(Context context, String sortBy) {
        getDuplicateFileRemoverPref(context).edit().putString("sort_by", sortBy).apply();
    }

    public static String getLastSortBy(Context context) {
        return getDuplicateFileRemoverPref(context).getString("last_sort_by", GlobalVarsAndFunctions.DATE_DOWN);
    }

    public static void setLastSortBy(Context context, String sortBy) {
        getDuplicateFileRemoverPref(context).edit().putString("last_sort_by", sortBy).apply();
    }

    public static boolean isInitiateRescanAndEnterImagePageFirstTimeAfterScan(Context context) {
        // Reads false until ReadingAllFiles.onPostExecute sets all five after-scan flags to true.
        return getBoolean(context, "first_after_scan_images", false);
    }

    public static void setInitiateRescanAndEnterImagePageFirstTimeAfterScan(Context context, boolean value) {
        putBoolean(context, "first_after_scan_images", value);
    }

    public static boolean isInitiateRescanAndEnterVidePageFirstTimeAfterScan(Context context) {
        // This getter and setVideo...AfterScan below share the key first_after_scan_videos even
        // though their names differ in spelling.
        return getBoolean(context, "first_after_scan_videos", false);
    }

    public static void setInitiateRescanAndEnterVideoPageFirstTimeAfterScan(Context context, boolean value) {
        putBoolean(context, "first_after_scan_videos", value);
    }

    public static boolean isInitiateRescanAndEnterAudioPageFirstTimeAfterScan(Context context) {
        return getBoolean(context, "first_after_scan_audios", false);
    }

    public static void setInitiateRescanAndEnterAudioPageFirstTimeAfterScan(Context context, boolean value) {
        putBoolean(context, "first_after_scan_audios", value);
    }

    public static boolean isInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(Context context) {
        return getBoolean(context, "first_after_scan_documents", false);
    }

    public static void setInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(Context context, boolean value) {
        putBoolean(context, "first_after_scan_documents", value);
    }

    public static boolean isInitiateRescanAndEnterOtherPageFirstTimeAfterScan(Context context) {
        return getBoolean(context, "first_after_scan_others", false);
    }

    public static void setInitiateRescanAndEnterOtherPageFirstTimeAfterScan(Context context, boolean value) {
        putBoolean(context, "first_after_scan_others", value);
    }

    public static boolean isInitiateImagePageAfterApplyFilter(Context context) {
        // These five filter flags are separate keys from the after-scan flags, so setting one kind
        // leaves the other unchanged.
        return getBoolean(context, "after_filter_images", false);
    }

    public static void setInitiateImagePageAfterApplyFilter(Context context, boolean value) {
        putBoolean(context, "after_filter_images", value);
    }

    public static boolean isInitiateVideoPageAfterApplyFilter(Context context) {
        return getBoolean(context, "after_filter_videos", false);
    }

    public static void setInitiateVideoPageAfterApplyFilter(Context context, boolean value) {
        putBoolean(context, "after_filter_videos", value);
    }

    public static boolean isInitiateAudioPageAfterApplyFilter(Context context) {
        return getBoolean(context, "after_filter_audios", false);
    }

    public static void setInitiateAudioPageAfterApplyFilter(Context context, boolean value) {
        putBoolean(context, "after_filter_audios", value);
    }

    public static boolean isInitiateDocumentPageAfterApplyFilter(Context context) {
        return getBoolean(context, "after_filter_documents", false);
    }

    public static void setInitiateDocumentPageAfterApplyFilter(Context context, boolean value) {
        putBoolean(context, "after_filter_documents", value);
    }

    public static boolean isInitiateOtherPageAfterApplyFilter(Context context) {
        return getBoolean(context, "after_filter_others", false);
    }

    public static void setInitiateOtherPageAfterApplyFilter(Context context, boolean value) {
        putBoolean(context, "after_filter_others", value);
    }

    public static int getOverlayScreenCount(Context context) {
        // Counts start from 0 when never stored, since getInt always uses 0 as its default.
        return getInt(context, "overlay_screen_count");
    }

    public static void setOverlayScreenCount(Context context, int count) {
        putInt(context, "overlay_screen_count", count);
    }

    public static boolean getMandatoryRateUsPopUsFlag(Context context) {
        // Reads false until first stored.
        return getBoolean(context, "rate_us_shown_last", false);
    }

    public static void setMandatoryRateUsPopUsFlag(Context context, boolean shown) {
        putBoolean(context, "rate_us_shown_last", shown);
    }

    public static int getRateUsPopUpLimit(Context context) {
        // Reads 0 when never set, as with every int key in this file.
        return getInt(context, "rate_us_limit");
    }

    public static void setRateUsPopUpLimit(Context context, int limit) {
        putInt(context, "rate_us_limit", limit);
    }
}
