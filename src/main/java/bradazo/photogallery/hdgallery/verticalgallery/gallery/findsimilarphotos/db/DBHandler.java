/*
 * Scan code stores one row per file (checksum, path, extension) in the main table or the
 * notification table, then runs a query per checksum through getDuplicatesFromTable or
 * getNotificationDuplicatesFromTable. Both send the rows through readGroups, which buckets paths
 * by extension and keeps only buckets of two or more, and through typeOf, which picks a kind from
 * the extension lists. The main path builds group objects into the shared lists of
 * GlobalVarsAndFunctions and adds to the static counters and byte totals. The notification path
 * only adds to its counters and forwards them to DuplicateFoundAndSize. Inserts only append, so a
 * table must be cleared before a new scan fills it, or old rows would match new checksums.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupPhotos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.Md5Model;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checksum, path and extension of every scanned file, one table per scan, and the grouping of
 * equal checksums into the duplicate groups and totals of the last scan.
 */
public class DBHandler extends SQLiteOpenHelper {

    /**
     * Running duplicate counts per kind for the main scan, each group adding its size minus one;
     * nothing in this class resets them, so they grow over every call.
     */
    public static int totalNumberOfDuplicatesPhotos, totalNumberOfDuplicatesVideos, totalNumberOfDuplicatesAudios,
            totalNumberOfDuplicatesDocuments, totalNumberOfDuplicatesOthers;
    /**
     * Bytes freed if every file of each group except the first were deleted, summed by
     * duplicateSpace.
     */
    public static long memoryRegainingSpacePhotos, memoryRegainingSpaceVideos, memoryRegainingSpaceAudios,
            memoryRegainingSpaceDocuments, memoryRegainingSpaceOthers;
    /**
     * Running counts for the notification scan, kept apart from the main totals and copied into
     * DuplicateFoundAndSize after each increase.
     */
    public static int totalNumberOfDuplicatesPhotosForNotification, totalNumberOfDuplicatesVideosForNotification,
            totalNumberOfDuplicatesAudiosForNotification, totalNumberOfDuplicatesDocumentsForNotification,
            totalNumberOfDuplicatesOthersForNotification;

    /**
     * Database file name and schema version 1; raising the version runs onUpgrade.
     */
    public DBHandler(Context context) {
        super(context, "duplicate_files.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, because several rows sharing one checksum is
        // exactly how duplicates are recorded.
        db.execSQL("create table allFilesInfoTable (md5 text, path text, extension text)");
        db.execSQL("create table allFilesInfoTableNotification (md5 text, path text, extension text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored rows and recreates both tables empty through onCreate.
        db.execSQL("drop table if exists allFilesInfoTable");
        db.execSQL("drop table if exists allFilesInfoTableNotification");
        onCreate(db);
    }

    /**
     * Both public add methods go through here, so the two tables always receive the same three
     * columns.
     */
    private void addMd5Value(String table, Md5Model md5Model) {
        ContentValues values = new ContentValues();
        values.put("md5", md5Model.getMd5Value());
        values.put("path", md5Model.getFilePath());
        values.put("extension", md5Model.getExtension());
        getWritableDatabase().insert(table, null, values);
    }

    public void addMd5ValueOfFiles(Md5Model md5Model) {
        addMd5Value("allFilesInfoTable", md5Model);
    }

    public void addMd5ValueOfFilesForNotification(Md5Model md5Model) {
        addMd5Value("allFilesInfoTableNotification", md5Model);
    }

    /**
     * Deletes every row but keeps the table, so later inserts need no schema work.
     */
    public void clearAllFilesInfoTable() {
        getWritableDatabase().delete("allFilesInfoTable", null, null);
    }

    public void clearAllFilesInfoTableForNotification() {
        getWritableDatabase().delete("allFilesInfoTableNotification", null, null);
    }

    /**
     * Runs a query of path and extension rows (a "?" in it takes the checksum) and buckets the
     * paths by extension; only buckets of two or more files, which are duplicates, are returned.
     */
    private Map<String, List<String>> readGroups(String query, String md5) {
        // Insertion order keeps buckets in the order their extensions first appear in the cursor,
        // which fixes group order and tags downstream.
        Map<String, List<String>> groups = new LinkedHashMap<>();
        // Selection arguments are passed only when the query holds a placeholder. The cursor must
        // yield the path in column 0 and the extension in column 1.
        Cursor cursor = getReadableDatabase().rawQuery(query, query.indexOf('?') < 0 ? null : new String[]{md5});
        while (cursor.moveToNext()) {
            if (!groups.containsKey(cursor.getString(1))) {
                groups.put(cursor.getString(1), new ArrayList<String>());
            }
            groups.get(cursor.getString(1)).add(cursor.getString(0));
        }
        cursor.close();
        // Iterating over a copy of the keys lets entries be removed inside the loop. Example: rows
        // a.jpg/jpg, b.jpg/jpg and c.png/png give jpg with two paths and png with one, so only jpg
        // stays.
        for (String extension : new ArrayList<>(groups.keySet())) {
            if (groups.get(extension).size() < 2) {
                groups.remove(extension);
            }
        }
        return groups;
    }

    /**
     * The first list holding the extension wins, checked in this order; an extension found in none
     * is filed as others.
     */
    private static String typeOf(String extension) {
        if (GlobalVarsAndFunctions.getListOfPhotosExtensions().contains(extension)) {
            return "photos";
        } else if (GlobalVarsAndFunctions.getListOfVideosExtensions().contains(extension)) {
            return "videos";
        } else if (GlobalVarsAndFunctions.getListOfAudiosExtensions().contains(extension)) {
            return "audios";
        } else if (GlobalVarsAndFunctions.getListOfDocumentsExtensions().contains(extension)) {
            return "documents";
        }
        return "others";
    }

    public void getNotificationDuplicatesFromTable(Context context, String query, String type, String extension, String md5) {
        for (Map.Entry<String, List<String>> group : readGroups(query, md5).entrySet()) {
            // One file of each group counts as the original, so three matching paths add two; the
            // new running total, not the increment, goes to the setter.
            int duplicates = group.getValue().size() - 1;
            switch (typeOf(group.getKey())) {
                case "photos":
                    DuplicateFoundAndSize.setNotificationTotalDuplicatePhotos(totalNumberOfDuplicatesPhotosForNotification += duplicates);
                    break;
                case "videos":
                    DuplicateFoundAndSize.setNotificationTotalDuplicateVideos(totalNumberOfDuplicatesVideosForNotification += duplicates);
                    break;
                case "audios":
                    DuplicateFoundAndSize.setNotificationTotalDuplicateAudios(totalNumberOfDuplicatesAudiosForNotification += duplicates);
                    break;
                case "documents":
                    DuplicateFoundAndSize.setNotificationTotalDuplicateDocuments(totalNumberOfDuplicatesDocumentsForNotification += duplicates);
                    break;
                default:
                    DuplicateFoundAndSize.setNotificationTotalDuplicateOthers(totalNumberOfDuplicatesOthersForNotification += duplicates);
            }
        }
    }

    /**
     * Adds a group per bucket to the lists of the last scan. type names the kind of the checksum's
     * last scanned file; each bucket is filed by its own extension instead, so a copy under another
     * extension lands in its own type. Items keep their index in the group as
     * position and the group's tag (its place in the list plus one); the first file is the one kept.
     */
    public void getDuplicatesFromTable(Context context, String query, String type, String extension, String md5) {
        // An empty map, when no extension has two or more paths, adds no group and changes no
        // counter.
        for (Map.Entry<String, List<String>> group : readGroups(query, md5).entrySet()) {
            List<String> paths = group.getValue();
            switch (typeOf(group.getKey())) {
                case "photos":
                    addPhotos(paths, group.getKey());
                    break;
                case "videos":
                    addVideos(paths, group.getKey());
                    break;
                case "audios":
                    addAudios(paths, group.getKey());
                    break;
                case "documents":
                    addDocuments(paths, group.getKey());
                    break;
                default:
                    addOthers(paths, group.getKey());
            }
        }
    }

    /**
     * Starts at index 1 so the first path, the kept file, is not counted, and File.length gives 0
     * for a missing file. Example: three 4000-byte copies give 8000.
     */
    private static long duplicateSpace(List<String> paths) {
        long space = 0;
        for (int i = 1; i < paths.size(); i++) {
            space += new File(paths.get(i)).length();
        }
        return space;
    }

    private static String resolution(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; on a failed decode the width
        // is not positive and an empty string is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 ? options.outWidth + " x " + options.outHeight : "";
    }

    /**
     * "m:ss", or empty when the file holds no readable duration.
     */
    private static String duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration key gives milliseconds as text, and a missing value makes parseLong
            // throw, which is caught below. Example: 125300 ms becomes 125 s, formatted as 2:05.
            long seconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            return String.format("%d:%02d", seconds / 60, seconds % 60);
        } catch (RuntimeException e) {
            return "";
        } finally {
            // Release has its own try so a failure there cannot replace the value already being
            // returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void addPhotos(List<String> paths, String extension) {
        IndividualGroupPhotos group = new IndividualGroupPhotos();
        // The tag comes from the list size before this group is appended, so the first group gets
        // 1, the second 2, and so on.
        group.setGroupTag(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.size() + 1);
        group.setGroupExtension(extension);
        List<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            ImageItem item = new ImageItem();
            item.setImage(file.getPath());
            item.setSizeOfTheFile(file.length());
            item.setDateAndTime(file.lastModified());
            // Position is the index within the group, and index 0 is the file that counts as kept.
            item.setPosition(i);
            item.setImageItemGrpTag(group.getGroupTag());
            // Decodes each file's bounds, so building a large photo group reads the header of
            // every file.
            item.setImageResolution(resolution(file.getPath()));
            items.add(item);
        }
        group.setIndividualGrpOfDupes(items);
        // The counters add the group size minus one; the group is appended last, after its tag is
        // fixed.
        totalNumberOfDuplicatesPhotos += paths.size() - 1;
        memoryRegainingSpacePhotos += duplicateSpace(paths);
        GlobalVarsAndFunctions.uniquePhotosExtension.add(extension);
        GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.add(group);
    }

    private void addVideos(List<String> paths, String extension) {
        IndividualGroupVideos group = new IndividualGroupVideos();
        // Same steps as for photos, with a playing time from duration in place of a resolution.
        group.setGroupTag(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos.size() + 1);
        group.setGroupExtension(extension);
        List<VideoItem> items = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            VideoItem item = new VideoItem();
            item.setVideo(file.getPath());
            item.setSizeOfTheFile(file.length());
            item.setDateAndTime(file.lastModified());
            item.setPosition(i);
            item.setVideoItemGrpTag(group.getGroupTag());
            item.setVideoDuration(duration(file.getPath()));
            items.add(item);
        }
        group.setIndividualGrpOfDupes(items);
        totalNumberOfDuplicatesVideos += paths.size() - 1;
        memoryRegainingSpaceVideos += duplicateSpace(paths);
        GlobalVarsAndFunctions.uniqueVideosExtension.add(extension);
        GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos.add(group);
    }

    private void addAudios(List<String> paths, String extension) {
        IndividualGroupAudios group = new IndividualGroupAudios();
        // Same steps as for videos, with the tag taken from the audio list size.
        group.setGroupTag(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios.size() + 1);
        group.setGroupExtension(extension);
        List<AudioItem> items = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            AudioItem item = new AudioItem();
            item.setAudio(file.getPath());
            item.setSizeOfTheFile(file.length());
            item.setDateAndTime(file.lastModified());
            item.setPosition(i);
            item.setAudioItemGrpTag(group.getGroupTag());
            item.setAudioDuration(duration(file.getPath()));
            items.add(item);
        }
        group.setIndividualGrpOfDupes(items);
        totalNumberOfDuplicatesAudios += paths.size() - 1;
        memoryRegainingSpaceAudios += duplicateSpace(paths);
        GlobalVarsAndFunctions.uniqueAudiosExtension.add(extension);
        GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios.add(group);
    }

    private void addDocuments(List<String> paths, String extension) {
        // Documents carry no extra metadata, only path, size, date, position and tag.
        IndividualGroupDocuments group = new IndividualGroupDocuments();
        group.setGroupTag(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument.size() + 1);
        group.setGroupExtension(extension);
        List<DocumentItem> items = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            DocumentItem item = new DocumentItem();
            item.setDocument(file.getPath());
            item.setSizeOfTheFile(file.length());
            item.setDateAndTime(file.lastModified());
            item.setPosition(i);
            item.setDocumentItemGrpTag(group.getGroupTag());
            items.add(item);
        }
        group.setIndividualGrpOfDupes(items);
        totalNumberOfDuplicatesDocuments += paths.size() - 1;
        memoryRegainingSpaceDocuments += duplicateSpace(paths);
        GlobalVarsAndFunctions.uniqueDocumentsExtension.add(extension);
        GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument.add(group);
    }

    private void addOthers(List<String> paths, String extension) {
        // Extensions matching no known list land here, and they are recorded in the list kept for
        // others after duplicates.
        IndividualGroupOthers group = new IndividualGroupOthers();
        group.setGroupTag(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers.size() + 1);
        group.setGroupExtension(extension);
        List<OtherItem> items = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            OtherItem item = new OtherItem();
            item.setOther(file.getPath());
            item.setSizeOfTheFile(file.length());
            item.setDateAndTime(file.lastModified());
            item.setPosition(i);
            item.setOtherItemGrpTag(group.getGroupTag());
            items.add(item);
        }
        group.setIndividualGrpOfDupes(items);
        totalNumberOfDuplicatesOthers += paths.size() - 1;
        memoryRegainingSpaceOthers += duplicateSpace(paths);
        GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates.add(extension);
        GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers.add(group);
    }
}
