/*
 * Scans device storage for files with identical content and records duplicate groups for the
 * notification path, running as an AsyncTask. onPreExecute clears the notification table, counters
 * and shared collections. doInBackground then walks the primary external storage and one
 * removable-card root, hashing each eligible file into the database and into md5-to-extension
 * maps, and afterwards groups the hashes by media category. Every phase polls the stop-scan
 * preference, so setting it ends the walk and skips grouping, and onPostExecute notifies the
 * listener only when the scan was not stopped. addMd5Value and groupDuplicates are the two hooks
 * through which hashed files and grouping queries reach the database handler.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.db.DBHandler;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.SearchListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.Md5Model;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.SingleTonDbHandler;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NotificationReadingAllFiles extends AsyncTask<Void, String, Void> {

    public Context context;
    public SearchListener listener;
    /**
     * Starts at 1 and is incremented before each publish, so the first scanned file is reported as
     * "2" and the value is always one more than the number of files hashed.
     */
    public int scannedFiles = 1;
    public String[] progress;
    /**
     * Fixed removable-card mount points that doInBackground tries in this order when no card path
     * comes from the mount table; only the first one that exists is walked.
     */
    public File extCardDir = new File("/ext_card/");
    public File externalSdDir = new File("/mnt/sdcard/external_sd/");
    public File extSdCardDir = new File("/storage/extSdCard/");
    public File mntExtSdCardDir = new File("/mnt/extSdCard/");
    public File mntExternalSdDir = new File("/mnt/external_sd/");
    public File sdcard1Dir = new File("/storage/sdcard1/");
    /**
     * The table and maps the walk and the grouping use; ReadingAllFiles points them at its own and
     * overrides addMd5Value and groupDuplicates to fill the result screen.
     */
    public String table = "allFilesInfoTableNotification";
    /**
     * Keyed by md5 checksum and valued by the dotted extension in its original case; a later file
     * with the same checksum overwrites the earlier extension, so each key stands for one distinct
     * content.
     */
    public Map<String, String> uniqueMd5Value = GlobalVarsAndFunctions.notificationUniqueMd5Value;
    public Set<String> uniqueExtension = GlobalVarsAndFunctions.notificationUniqueExtension;
    /**
     * Filled during grouping with checksums whose extension fits no named category, then read back
     * to build the "others" queries.
     */
    public Map<String, String> uniqueOtherExtensionsMap = GlobalVarsAndFunctions.notificationUniqueOtherExtensionsMap;


    public NotificationReadingAllFiles(Context context, SearchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground, so the table and shared collections are
        // empty before the first hash is written.
        resetAllBeforeStartScan();
    }

    @Override
    public Void doInBackground(Void... params) {

        // The primary storage is always walked first; removable storage follows only after that
        // walk finishes or the stop flag halts it.
        walkDir(Environment.getExternalStorageDirectory());


        // LOLLIPOP_MR1 is API 22, so the mount-table lookup is used from API 23 on.
        // getSD_CardPath_M is evaluated twice here and runs the mount command again each time;
        // when it yields null, the fixed-path fallback below is used even on newer versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && getSD_CardPath_M() != null) {
            walkDir(new File(getSD_CardPath_M()));
        } else {
            if (extCardDir.exists())
                walkDir(extCardDir);
            else if (externalSdDir.exists())
                walkDir(externalSdDir);
            else if (extSdCardDir.exists())
                walkDir(extSdCardDir);
            else if (mntExtSdCardDir.exists())
                walkDir(mntExtSdCardDir);
            else if (mntExternalSdDir.exists())
                walkDir(mntExternalSdDir);
            else if (sdcard1Dir.exists())
                walkDir(sdcard1Dir);
        }


        // Grouping reads what the walk stored, so it is skipped entirely once the user stops the
        // scan.
        if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {
            groupDuplicateAccordingToFormats();
        }


        return null;
    }

    /**
     * For each distinct checksum, picks a category from its lowercased extension and passes the
     * query from GlobalVarsAndFunctions.readDuplicateFiles to groupDuplicates. Extensions in no
     * list are collected and handled in a second pass with a hand-built query. For example, a
     * checksum mapped to ".JPG" is tested as ".jpg" and grouped under "photos" if the photo list
     * holds it.
     */
    private void groupDuplicateAccordingToFormats() {

        progress = new String[]{"Sorting", "Sorting duplicates..."};
        onProgressUpdate(progress);

        // Categories are tested in the order photos, videos, audios, documents, so an extension
        // present in two lists lands in the first one.
        for (Map.Entry<String, String> md5AndExtension : uniqueMd5Value.entrySet()) {


            if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {

                if (GlobalVarsAndFunctions.getListOfPhotosExtensions().contains(md5AndExtension.getValue().toLowerCase())) {

                    // A SingleTonDbHandler is constructed from the context before each use of the
                    // handler, the same pattern the walk and the reset follow.
                    new SingleTonDbHandler(context);
                    groupDuplicates(context
                            , GlobalVarsAndFunctions.readDuplicateFiles(md5AndExtension.getKey(), md5AndExtension.getValue(), table)
                            , "photos", md5AndExtension.getValue().toLowerCase(),
                            md5AndExtension.getKey());

                } else if (GlobalVarsAndFunctions.getListOfVideosExtensions().contains(md5AndExtension.getValue().toLowerCase())) {

                    new SingleTonDbHandler(context);
                    groupDuplicates(context
                            , GlobalVarsAndFunctions.readDuplicateFiles(md5AndExtension.getKey(), md5AndExtension.getValue(), table)
                            , "videos", md5AndExtension.getValue().toLowerCase(),
                            md5AndExtension.getKey());


                } else if (GlobalVarsAndFunctions.getListOfAudiosExtensions().contains(md5AndExtension.getValue().toLowerCase())) {

                    new SingleTonDbHandler(context);
                    groupDuplicates(context
                            , GlobalVarsAndFunctions.readDuplicateFiles(md5AndExtension.getKey(), md5AndExtension.getValue(), table)
                            , "audios", md5AndExtension.getValue().toLowerCase(),
                            md5AndExtension.getKey());


                } else if (GlobalVarsAndFunctions.getListOfDocumentsExtensions().contains(md5AndExtension.getValue().toLowerCase())) {

                    new SingleTonDbHandler(context);
                    groupDuplicates(context
                            , GlobalVarsAndFunctions.readDuplicateFiles(md5AndExtension.getKey(), md5AndExtension.getValue(), table)
                            , "documents", md5AndExtension.getValue().toLowerCase(),
                            md5AndExtension.getKey());


                } else {

                    // Only unknown extensions whose name part, as
                    // GlobalVarsAndFunctions.getFileName returns it, starts with a dot are kept;
                    // the rest are not grouped at all.
                    if (GlobalVarsAndFunctions.getFileName(md5AndExtension.getValue().toLowerCase()).startsWith(".")) {

                        uniqueOtherExtensionsMap.put(md5AndExtension.getKey(),
                                md5AndExtension.getValue().toLowerCase());
                    }

                }

                // Invokes the override directly with the same "Sorting" pair; the override only
                // forwards to AsyncTask's own method.
                onProgressUpdate(progress);

            }
        }


        progress = new String[]{"Sorting", "Sorting duplicates..."};
        onProgressUpdate(progress);


        // This pass starts only after the first loop has finished filling
        // uniqueOtherExtensionsMap, so every leftover extension is known before its query is
        // built.
        for (Map.Entry<String, String> md5AndOtherExtension : uniqueOtherExtensionsMap.entrySet()) {


            if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {

                CommonlyUsed.logError("In others: " + md5AndOtherExtension.getKey() + "ext: " + md5AndOtherExtension.getValue());

                // quotes in the extension are doubled so the SQL literal stays intact
                String queryString = "select path,extension"
                        + " from " + table + " where " + "md5" + " = '"
                        + md5AndOtherExtension.getKey() + "' and " + "extension" + " = '"
                        + md5AndOtherExtension.getValue().toLowerCase().replace("'", "''") + "'";

                new SingleTonDbHandler(context);
                groupDuplicates(context,
                        queryString, "others", md5AndOtherExtension.getValue(), md5AndOtherExtension.getKey());

            }

        }

    }


    /**
     * Returns the scan to a clean start. It clears the stop flag so every isScannigStop poll
     * passes, resets the sort order to DATE_DOWN, empties the notification table and zeroes the
     * per-category duplicate counters in both DBHandler and DuplicateFoundAndSize.
     */
    public void resetAllBeforeStartScan() {

        DuplicateFileRemoverSharedPreferences.setStopScan(context, false);

        DuplicateFileRemoverSharedPreferences.setSortBy(context, GlobalVarsAndFunctions.DATE_DOWN);

        new SingleTonDbHandler(context);
        SingleTonDbHandler.getInstance().clearAllFilesInfoTableForNotification();

        DBHandler.totalNumberOfDuplicatesPhotosForNotification = 0;
        DBHandler.totalNumberOfDuplicatesVideosForNotification = 0;
        DBHandler.totalNumberOfDuplicatesAudiosForNotification = 0;
        DBHandler.totalNumberOfDuplicatesDocumentsForNotification = 0;
        DBHandler.totalNumberOfDuplicatesOthersForNotification = 0;

        DuplicateFoundAndSize.setNotificationTotalDuplicatePhotos(0);
        DuplicateFoundAndSize.setNotificationTotalDuplicateVideos(0);
        DuplicateFoundAndSize.setNotificationTotalDuplicateAudios(0);
        DuplicateFoundAndSize.setNotificationTotalDuplicateDocuments(0);
        DuplicateFoundAndSize.setNotificationTotalDuplicateOthers(0);

        // Clears the GlobalVarsAndFunctions notification collections by name; these are the
        // objects the instance fields hold unless a subclass reassigns them.
        GlobalVarsAndFunctions.notificationUniqueOtherExtensionsMap.clear();
        GlobalVarsAndFunctions.notificationUniqueExtension.clear();
        GlobalVarsAndFunctions.notificationUniqueMd5Value.clear();


    }

    @Override
    public void onProgressUpdate(String... value) {
        super.onProgressUpdate(value);
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);


        // Sets the notification stop flag whether or not the scan completed; the listener hears of
        // completion only while the general stop flag is still clear.
        DuplicateFileRemoverSharedPreferences.setStopScanForNotification(context, true);

        if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {

            listener.checkScanFinish();
        }
    }


    /**
     * Hook called once for each hashed file; this version writes the file to the notification
     * table.
     */
    public void addMd5Value(Md5Model md5Model) {
        SingleTonDbHandler.getInstance().addMd5ValueOfFilesForNotification(md5Model);
    }

    /**
     * Hook called once for each checksum group. For photos, videos, audios and documents the query
     * comes from readDuplicateFiles; for others it is the string built in the second pass.
     */
    public void groupDuplicates(Context context, String query, String type, String extension, String md5) {
        SingleTonDbHandler.getInstance().getNotificationDuplicatesFromTable(context, query, type, extension, md5);
    }

    /**
     * Recursive depth-first walk: each subdirectory is entered as soon as it is met, before its
     * later siblings. The stop flag is checked for each entry, so a stop takes effect within the
     * current directory. listFiles returns null for an unreadable path or for one that is not a
     * directory, which ends that branch silently.
     */
    public void walkDir(File dir) {
        File listFile[] = dir.listFiles();

        if (listFile != null && !DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {
            for (int i = 0; i < listFile.length; i++) {
                if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {

                    if (listFile[i].isDirectory()) {
                        // Skips system-like folders: Android, system, LOST.DIR and cache compared
                        // case-insensitively, plus any name starting with a dot.
                        if (!listFile[i].getName().equalsIgnoreCase("Android")
                                && !listFile[i].getName().equalsIgnoreCase("system")
                                && !listFile[i].getName().equalsIgnoreCase("LOST.DIR")
                                && !listFile[i].getName().startsWith(".")
                                && !listFile[i].getName().toLowerCase().equalsIgnoreCase("cache")) {
                            walkDir(listFile[i]);
                        }
                    } else {

                        String filePath = listFile[i].getAbsolutePath();

                        if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {


                            // The five locked lists are reloaded from preferences for every file,
                            // so locks added during the scan are honoured from the next file on.
                            ArrayList<ImageItem> lockedImages = DuplicateFileRemoverSharedPreferences.getLockedImages(context);

                            ArrayList<VideoItem> lockedVideos = DuplicateFileRemoverSharedPreferences.getLockedVideos(context);

                            ArrayList<AudioItem> lockedAudios = DuplicateFileRemoverSharedPreferences.getLockedAudios(context);

                            ArrayList<DocumentItem> lockedDocuments = DuplicateFileRemoverSharedPreferences.getLockedDocuments(context);

                            ArrayList<OtherItem> lockedOthers = DuplicateFileRemoverSharedPreferences.getLockedOthers(context);


                            // A file is hashed only if its name does not start with a dot, does
                            // not end in ".cer" (a case-sensitive check), and its path matches no
                            // locked photo, video, audio, document or other item.
                            if (!GlobalVarsAndFunctions.getFileName(filePath).startsWith(".")
                                    && !GlobalVarsAndFunctions.getFileName(filePath).endsWith(".cer")
                                    && !fileLockedPhotos(filePath, lockedImages)
                                    && !fileLockedVideos(filePath, lockedVideos)
                                    && !fileLockedAudios(filePath, lockedAudios)
                                    && !fileLockedDocuments(filePath, lockedDocuments)
                                    && !fileLockedOthers(filePath, lockedOthers)) {


                                CommonlyUsed.logError("It is file: " + filePath + "file extension: " + GlobalVarsAndFunctions.getExtension(filePath));

                                scannedFiles++;

                                progress = new String[]{"Scanning", "" + scannedFiles};
                                publishProgress(progress);


                                Md5Model md5Model = new Md5Model();

                                String md5 = GlobalVarsAndFunctions.getMd5Checksum(filePath, context);

                                md5Model.setMd5Value(md5);
                                md5Model.setFilePath(filePath);

                                // The stored extension is lowercased with a leading dot, so if
                                // getExtension returns "JPG" this stores ".jpg". The map values
                                // below keep ".JPG", and grouping lowercases them again before
                                // matching.
                                md5Model.setExtension("." + GlobalVarsAndFunctions.getExtension(filePath).toLowerCase());

                                uniqueMd5Value.put(md5, "." + GlobalVarsAndFunctions.getExtension(filePath));
                                uniqueExtension.add("." + GlobalVarsAndFunctions.getExtension(filePath));

                                new SingleTonDbHandler(context);
                                addMd5Value(md5Model);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when a locked image path equals path, ignoring case; a null list means nothing
     * is locked. Once the stop flag is set, the comparisons are skipped and the method returns
     * false.
     */
    private boolean fileLockedPhotos(String path, ArrayList<ImageItem> selectedImages) {

        if (selectedImages == null) {
            return false;
        } else {
            for (int i = 0; i < selectedImages.size(); i++) {
                if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {
                    if (selectedImages.get(i).getImage().equalsIgnoreCase(path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same check as fileLockedPhotos, against each VideoItem's getVideo path.
     */
    private boolean fileLockedVideos(String path, ArrayList<VideoItem> selectedVideos) {

        if (selectedVideos == null) {
            return false;
        } else {
            for (int i = 0; i < selectedVideos.size(); i++) {
                if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {
                    if (selectedVideos.get(i).getVideo().equalsIgnoreCase(path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same check against each AudioItem's getAudio path.
     */
    private boolean fileLockedAudios(String path, ArrayList<AudioItem> selectedAudios) {

        if (selectedAudios == null) {
            return false;
        } else {
            for (int i = 0; i < selectedAudios.size(); i++) {
                if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {
                    if (selectedAudios.get(i).getAudio().equalsIgnoreCase(path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same check against each DocumentItem's getDocument path.
     */
    private boolean fileLockedDocuments(String path, ArrayList<DocumentItem> selectedDocuments) {

        if (selectedDocuments == null) {
            return false;
        } else {
            for (int i = 0; i < selectedDocuments.size(); i++) {
                if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {
                    if (selectedDocuments.get(i).getDocument().equalsIgnoreCase(path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same check against each OtherItem's getOther path.
     */
    private boolean fileLockedOthers(String path, ArrayList<OtherItem> selectedOthers) {

        if (selectedOthers == null) {
            return false;
        } else {
            for (int i = 0; i < selectedOthers.size(); i++) {
                if (!DuplicateFileRemoverSharedPreferences.isScannigStop(context)) {
                    if (selectedOthers.get(i).getOther().equalsIgnoreCase(path)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs the shell mount command, waits for it to exit, reads all its output, and returns the
     * mount points of read-write vold-managed FAT, NTFS, exFAT, ext3 or ext4 volumes. If the
     * command fails, the output stays empty and an empty set results; null is returned only if
     * parsing throws.
     */
    public static HashSet<String> getExternalMounts() {
        final HashSet<String> out = new HashSet<String>();
        // Case-insensitive: the line must contain "vold", then one of the filesystem names, then
        // "rw", in that order.
        String reg = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
        String s = "";
        try {
            final java.lang.Process process = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            process.waitFor();
            final InputStream is = process.getInputStream();
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                s = s + new String(buffer, 0, read);
            }
            is.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        try {
            // parse output
            final String[] lines = s.split("\n");
            for (String line : lines) {

                // Lines mentioning asec are skipped even when they match the pattern.
                if (!line.toLowerCase(Locale.US).contains("asec")) {
                    if (line.matches(reg)) {
                        String[] parts = line.split(" ");
                        // Each space-separated token that starts with "/" and does not contain
                        // "vold" is kept, so "/dev/block/vold/x /mnt/media_rw/card vfat rw" yields
                        // only "/mnt/media_rw/card".
                        for (String part : parts) {
                            if (part.startsWith("/"))
                                if (!part.toLowerCase(Locale.US).contains("vold"))
                                    out.add(part);
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return out;
    }

    /**
     * Returns null below API 23 or when no mount is found. Otherwise it keeps only the last path
     * segment of one mount point and rebuilds it under "storage/", so "/mnt/media_rw/card" becomes
     * "storage/card/", with no leading slash.
     */
    public static String getSD_CardPath_M() {
        String sdCardPath = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            // getExternalMounts runs anew for the null check, the size check and the lookup, so
            // the mount command executes three times per call.
            if (getExternalMounts() != null) {

                if (getExternalMounts().size() != 0) {
                    // HashSet iteration order, not the order of the mount output, decides which
                    // mount is chosen when several qualify.
                    String sdCardFullPath = getExternalMounts().iterator().next();
                    String[] pathArray = sdCardFullPath.split("/");
                    String lastElement = pathArray[pathArray.length - 1];
                    sdCardPath = "storage/" + lastElement + "/";
                }
            }

        }
        return sdCardPath;
    }


}
