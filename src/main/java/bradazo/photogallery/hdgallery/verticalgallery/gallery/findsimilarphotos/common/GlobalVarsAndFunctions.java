/*
 * Holds the duplicate finder's shared constants, the static state its screens pass between them,
 * and helpers for sizes, paths, checksums and deletion. The state is plain mutable static fields
 * with no locking: group lists from the last scan, per-type lists and byte totals of marked files,
 * extension sets, filter maps, popup flags and the notification scan's working maps.
 * ReadingAllFiles resets the group, extension and filter parts at each scan start, while the
 * marked lists and byte totals are changed only through code that uses these fields. deleteFile
 * removes a file directly and falls back to the granted card folder tree, and getMd5Checksum gives
 * the key by which files are grouped.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupPhotos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Texts, the shared state of the duplicate screens (groups of the last scan, marked files and
 * their sizes, filters) and the helpers they use.
 */
public class GlobalVarsAndFunctions {

    /**
     * Sort keys as stored in the sort_by and last_sort_by preferences; DATE_DOWN is the default
     * for both.
     */
    public static final String DATE_UP = "date_up";
    public static final String DATE_DOWN = "date_down";
    public static final String NAME_UP = "name_up";
    public static final String NAME_DOWN = "name_down";

    /**
     * One constant so the request and the check of its result use the same code.
     */
    public static final int REQUEST_CODE_OPEN_DOCUMENT_TREE = 42;
    /**
     * Read once when the class loads; the running device's API level does not change.
     */
    public static final int CURRENT_OS_VERSION = Build.VERSION.SDK_INT;

    /**
     * Labels end in ": " so a count or size can be appended directly.
     */
    public static final String DUPLICATE_FOUND = "Duplicates found: ";
    public static final String MEMORY_OCCUPIED = "Space taken by duplicates: ";
    public static final String SPACE_REGAINED = "Space regained: ";
    public static final String PHOTO = "Duplicate photos: ";
    public static final String VIDEO = "Duplicate videos: ";
    public static final String AUDIO = "Duplicate audios: ";
    public static final String DOCUMENT = "Duplicate documents: ";
    public static final String OTHER = "Duplicate other files: ";
    public static final String PHOTOS_CLEANED_SINGLE = "Photos deleted: ";
    public static final String VIDEOS_CLEANED_SINGLE = "Videos deleted: ";
    public static final String AUDIOS_CLEANED_SINGLE = "Audios deleted: ";
    public static final String DOCUMENTS_CLEANED_SINGLE = "Documents deleted: ";
    public static final String OTHERS_CLEANED_SINGLE = "Other files deleted: ";
    public static final String DUPLICATES_NOT_FOUND_PHOTO = "No duplicate photos found.";
    public static final String DUPLICATES_NOT_FOUND_VIDEO = "No duplicate videos found.";
    public static final String DUPLICATES_NOT_FOUND_AUDIO = "No duplicate audios found.";
    public static final String DUPLICATES_NOT_FOUND_DOCUMENT = "No duplicate documents found.";
    public static final String DUPLICATES_NOT_FOUND_OTHER = "No duplicate other files found.";

    public static final String DELETE_ALERT_TITLE = "Delete";
    public static final String DELETE_ALERT_MESSAGE_PHOTO_SINGLE = "Delete the selected photo?";
    public static final String DELETE_ALERT_MESSAGE_PHOTOS = "Delete the selected photos?";
    public static final String DELETE_ALERT_MESSAGE_VIDEO_SINGLE = "Delete the selected video?";
    public static final String DELETE_ALERT_MESSAGE_VIDEOS = "Delete the selected videos?";
    public static final String DELETE_ALERT_MESSAGE_AUDIO_SINGLE = "Delete the selected audio?";
    public static final String DELETE_ALERT_MESSAGE_AUDIOS = "Delete the selected audios?";
    public static final String DELETE_ALERT_MESSAGE_DOCUMENT_SINGLE = "Delete the selected document?";
    public static final String DELETE_ALERT_MESSAGE_DOCUMENTS = "Delete the selected documents?";
    public static final String DELETE_ALERT_MESSAGE_OTHER_SINGLE = "Delete the selected file?";
    public static final String DELETE_ALERT_MESSAGE_OTHERS = "Delete the selected files?";
    public static final String DELETE_DIALOG_MESSAGE_PHOTO_SINGLE = "Deleting photo...";
    public static final String DELETE_DIALOG_MESSAGE_PHOTOS = "Deleting photos...";
    public static final String DELETE_DIALOG_MESSAGE_VIDEO_SINGLE = "Deleting video...";
    public static final String DELETE_DIALOG_MESSAGE_VIDEOS = "Deleting videos...";
    public static final String DELETE_DIALOG_MESSAGE_AUDIO_SINGLE = "Deleting audio...";
    public static final String DELETE_DIALOG_MESSAGE_AUDIOS = "Deleting audios...";
    public static final String DELETE_DIALOG_MESSAGE_DOCUMENT_SINGLE = "Deleting document...";
    public static final String DELETE_DIALOG_MESSAGE_DOCUMENTS = "Deleting documents...";
    public static final String DELETE_DIALOG_MESSAGE_OTHER_SINGLE = "Deleting file...";
    public static final String DELETE_DIALOG_MESSAGE_OTHERS = "Deleting files...";

    public static final String LOCK_DIALOG_MESSAGE_EXCEPTIONS = "Adding to exceptions...";
    public static final String LOCK_ALERT_MESSAGE_DOCUMENT = "Add the selected document to exceptions? Later scans skip it.";
    public static final String LOCK_ALERT_MESSAGE_DOCUMENTS = "Add the selected documents to exceptions? Later scans skip them.";
    public static final String LOCK_ALERT_MESSAGE_OTHER = "Add the selected file to exceptions? Later scans skip it.";
    public static final String LOCK_ALERT_MESSAGE_OTHERS = "Add the selected files to exceptions? Later scans skip them.";

    public static final String BACK_PRESSED_ALERT = "Leave";
    public static final String BACK_PRESSED_MESSAGE = "Go back to the gallery?";
    public static final String STOP_SCANNING_ALERT = "Stop scanning";
    public static final String STOP_SCANNING_MESSAGE = "Stop the scan and go back to the gallery?";

    public static final String FEEDBACK_TYPE = "message/rfc822";
    public static final String FEEDBACK_MAIL_ID = "feedback@example.com";
    public static final String FEEDBACK_TITLE = "Send feedback";
    public static final String MORE_APP_LINKS = "https://play.google.com/store/apps";

    /**
     * Each info popup shows once per scan result; resetOneTimePopUp arms them again.
     */
    public static boolean ONE_TIME_DUPLICATE_INFORMATION_POPUP = false;
    public static boolean ONE_TIME_POPUP_PHOTOS = false;
    public static boolean ONE_TIME_POPUP_VIDEOS = false;
    public static boolean ONE_TIME_POPUP_AUDIOS = false;
    public static boolean ONE_TIME_POPUP_DOCUMENTS = false;
    public static boolean ONE_TIME_POPUP_OTHERS = false;
    public static int resetDeleteClickAction = 0;
    public static int resetDeleteClickAction_temp = 0;

    /**
     * Marked files per type; the _preview lists are separate objects, so changing one list does
     * not change its counterpart.
     */
    public static ArrayList<ImageItem> file_to_be_deleted_images = new ArrayList<>();
    public static ArrayList<VideoItem> file_to_be_deleted_videos = new ArrayList<>();
    public static ArrayList<AudioItem> file_to_be_deleted_audios = new ArrayList<>();
    public static ArrayList<DocumentItem> file_to_be_deleted_documents = new ArrayList<>();
    public static ArrayList<OtherItem> file_to_be_deleted_others = new ArrayList<>();
    public static ArrayList<ImageItem> file_to_be_deleted_images_preview = new ArrayList<>();
    public static ArrayList<VideoItem> file_to_be_deleted_videos_preview = new ArrayList<>();
    public static ArrayList<AudioItem> file_to_be_deleted_audios_preview = new ArrayList<>();
    public static ArrayList<DocumentItem> file_to_be_deleted_documents_preview = new ArrayList<>();
    public static ArrayList<OtherItem> file_to_be_deleted_others_preview = new ArrayList<>();

    /**
     * Static longs start at 0 and are meant to move only in step with the add and sub helpers
     * below.
     */
    public static long size_Of_File_images, size_Of_File_videos, size_Of_File_audios, size_Of_File_documents, size_Of_File_others;

    /**
     * Groups of the last scan. A group's tag is its index here plus one, so the order never changes.
     */
    public static List<IndividualGroupPhotos> listOfGroupedDuplicatesPhotos = new ArrayList<>();
    /**
     * ReadingAllFiles swaps these for new lists at each scan start.
     */
    public static List<IndividualGroupVideos> listOfGroupedDuplicatesVideos = new ArrayList<>();
    public static List<IndividualGroupAudios> listOfGroupedDuplicatesAudios = new ArrayList<>();
    public static List<IndividualGroupDocuments> listOfGroupedDuplicatesDocument = new ArrayList<>();
    public static List<IndividualGroupOthers> listOfGroupedDuplicatesOthers = new ArrayList<>();

    /**
     * Extensions (".jpg") of the groups found, offered by the filter screen.
     */
    public static HashSet<String> uniquePhotosExtension = new HashSet<>();
    /**
     * Cleared in place at each scan start by ReadingAllFiles.
     */
    public static HashSet<String> uniqueVideosExtension = new HashSet<>();
    public static HashSet<String> uniqueAudiosExtension = new HashSet<>();
    public static HashSet<String> uniqueDocumentsExtension = new HashSet<>();
    public static HashSet<String> uniqueOthersExtensionAfterDuplicates = new HashSet<>();

    /**
     * Also cleared in place at scan start, together with the extension sets.
     */
    public static HashMap<String, Boolean> tempFilterListPhotos = new HashMap<>();
    public static HashMap<String, Boolean> tempFilterListVideos = new HashMap<>();
    public static HashMap<String, Boolean> tempFilterListAudios = new HashMap<>();
    public static HashMap<String, Boolean> tempFilterListDocuments = new HashMap<>();
    public static HashMap<String, Boolean> tempFilterListOthers = new HashMap<>();

    /**
     * Working maps of the notification scan: checksum to extension, extensions seen, and checksums
     * left for the "others" pass.
     */
    public static HashMap<String, String> notificationUniqueMd5Value = new HashMap<>();
    /**
     * Kept apart from the fields ReadingAllFiles gives its own task, so the two scan variants do
     * not share working maps.
     */
    public static HashSet<String> notificationUniqueExtension = new HashSet<>();
    public static HashMap<String, String> notificationUniqueOtherExtensionsMap = new HashMap<>();

    /**
     * Starts at 0 before any tab is chosen.
     */
    public static int tabSelected = 0;

    public static int getTabSelected() {
        return tabSelected;
    }

    public static void setTabSelected(int tab) {
        tabSelected = tab;
    }

    public static void addSizeImages(long size) {
        // Each add needs a matching sub when a file is unmarked; marking files of 1,000 and 3,000
        // bytes gives 4,000, and unmarking the first leaves 3,000.
        size_Of_File_images += size;
    }

    public static void subSizeImages(long size) {
        size_Of_File_images -= size;
    }

    public static void addSizeVideos(long size) {
        size_Of_File_videos += size;
    }

    public static void subSizeVideos(long size) {
        size_Of_File_videos -= size;
    }

    public static void addSizeAudios(long size) {
        size_Of_File_audios += size;
    }

    public static void subSizeAudios(long size) {
        size_Of_File_audios -= size;
    }

    public static void addSizeDocuments(long size) {
        size_Of_File_documents += size;
    }

    public static void subSizeDocuments(long size) {
        size_Of_File_documents -= size;
    }

    public static void addSizeOthers(long size) {
        size_Of_File_others += size;
    }

    public static void subSizeOthers(long size) {
        size_Of_File_others -= size;
    }

    public static void resetOneTimePopUp() {
        // All six flags go back together, so every popup can show again for the next result.
        ONE_TIME_DUPLICATE_INFORMATION_POPUP = false;
        ONE_TIME_POPUP_PHOTOS = false;
        ONE_TIME_POPUP_VIDEOS = false;
        ONE_TIME_POPUP_AUDIOS = false;
        ONE_TIME_POPUP_DOCUMENTS = false;
        ONE_TIME_POPUP_OTHERS = false;
    }

    /**
     * For example 1536 gives "1.50 KB" and 300 gives "300 B".
     */
    public static String getStringSizeLengthFile(long size) {
        // DecimalFormat with a bare pattern uses the default locale's symbols, so some devices
        // show "1,50 KB" instead of "1.50 KB".
        DecimalFormat format = new DecimalFormat("0.00");
        // Bounds are exclusive: 1023 gives "1023 B" while 1024 gives "1.00 KB", and 1,048,576 is
        // the first value shown in MB.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + " KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024f * 1024f)) + " MB";
        }
        return format.format(size / (1024f * 1024f * 1024f)) + " GB";
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf returns -1 and the whole path comes back; a path ending in a
        // slash gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * What follows the path's last dot, without the dot; a path with no dot comes back whole.
     */
    public static String getExtension(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public static int checkNumberOfDigits(int number) {
        // Digits only, with the sign dropped: -305 and 305 both give 3.
        return String.valueOf(Math.abs(number)).length();
    }

    public static boolean containsExtension(Set<String> extensions, String extension) {
        for (String each : extensions) {
            // Case is ignored, so ".JPG" matches ".jpg" in the set.
            if (each.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    public static ImageLoader getImageLoadingInstance() {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getOptions() {
        // Keeps decoded images in memory and lets EXIF data rotate photos for display.
        return new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();
    }

    public static void configureImageLoader(ImageLoader imageLoader, Context context) {
        // Initializing twice is avoided by the isInited check; the application context is used so
        // the loader does not hold on to an activity.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static String getExceptionsText(int count, int type) {
        // Type 0 gives photo, 1 gives video and any other value gives audio; a count of 0 or 1
        // gets the singular sentence.
        String noun = type == 0 ? "photo" : type == 1 ? "video" : "audio";
        return count > 1 ? "Add the selected " + noun + "s to exceptions? Later scans skip them." : "Add the selected " + noun + " to exceptions? Later scans skip it.";
    }

    /**
     * Deletes the file and has the media scanner drop its MediaStore row. A file on the card that cannot be deleted directly
     * is deleted through the folder tree granted with the Storage Access Framework.
     */
    public static boolean deleteFile(Activity activity, Context context, String path) {
        // Direct deletion is tried first for every path, card or not.
        boolean deleted = new File(path).delete();
        String sdCardPath = CommonlyUsed.getSDCardPath(context);
        String treeUri = DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(context);
        // The fallback needs all four conditions together: direct deletion failed, a card root is
        // known, a tree was granted and the path lies under that root.
        if (!deleted && sdCardPath != null && treeUri != null && path.startsWith(sdCardPath)) {
            DocumentFile document = DocumentFile.fromTreeUri(activity, Uri.parse(treeUri));
            // For card root "/storage/1A2B-3C4D" and path "/storage/1A2B-3C4D/DCIM/a.jpg", the
            // remainder "/DCIM/a.jpg" splits into "", "DCIM" and "a.jpg"; the empty part is
            // skipped and the walk goes tree root, then DCIM, then a.jpg.
            for (String name : path.substring(sdCardPath.length()).split("/")) {
                if (document != null && !name.isEmpty()) {
                    // Once a level is not found the document is null and the null check skips
                    // every later part.
                    document = document.findFile(name);
                }
            }
            // A null document means some level of the path was not found in the granted tree, and
            // the result stays false.
            deleted = document != null && document.delete();
        }
        if (deleted) {
            // The scan runs only after a successful delete; with null MIME types and no callback
            // it gives no confirmation.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
        return deleted;
    }

    public static String getMarketLink(Context context) {
        // Store URI built from this app's package name; getPlayStoreErrorLink gives the web form
        // of the same page.
        return "market://details?id=" + context.getPackageName();
    }

    public static String getPlayStoreErrorLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static String getFeedbackSubject() {
        return "Feedback on the duplicate finder";
    }

    public static String getFeedbackContent() {
        // Leading blank lines leave room above the appended device details.
        return "\n\nAndroid " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int getNotificationIcon() {
        return android.R.drawable.stat_notify_sync;
    }

    /**
     * Hex MD5 of the file's bytes. A file that cannot be read gets "unreadable:" and its path,
     * which matches no other file.
     */
    public static String getMd5Checksum(String path, Context context) {
        // try-with-resources closes the stream on success and on every exception.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.fromFile(new File(path)))) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // The file is read in 8 KB chunks, so memory use stays the same whatever the file
            // size.
            for (int read; (read = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // "%02x" keeps a leading zero, so byte 0x0a gives "0a" and the 16 digest bytes
                // always give 32 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            CommonlyUsed.logError("No checksum for " + path + ": " + e);
            // The path makes each such key unique, so two unreadable files never land in one
            // group.
            return "unreadable:" + path;
        }
    }

    /**
     * Query for every file of one checksum in the table; DBHandler binds the checksum and files
     * the rows by their own extension, so a copy under another extension lands in its own type.
     */
    public static String readDuplicateFiles(String md5, String extension, String table) {
        // The table name is joined into the SQL text because a table name cannot be a bound
        // parameter; only the class's own fixed table names should be passed.
        return "select path,extension from " + table + " where md5 = ?";
    }

    public static List<String> getListOfPhotosExtensions() {
        // Entries are lower case with a leading dot, so callers matching mixed-case names should
        // compare through containsExtension.
        return Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic", ".heif");
    }

    public static List<String> getListOfVideosExtensions() {
        return Arrays.asList(".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov", ".m4v", ".flv", ".wmv", ".ts");
    }

    public static List<String> getListOfAudiosExtensions() {
        return Arrays.asList(".mp3", ".wav", ".ogg", ".m4a", ".aac", ".flac", ".amr", ".opus", ".wma", ".mid");
    }

    public static List<String> getListOfDocumentsExtensions() {
        // Plain-text formats such as .txt and .csv count as documents, not others.
        return Arrays.asList(".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt", ".rtf", ".odt", ".ods", ".odp", ".csv");
    }
}
