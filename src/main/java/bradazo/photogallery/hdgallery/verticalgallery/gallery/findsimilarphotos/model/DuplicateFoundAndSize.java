/*
 * Holds per-kind results in static fields shared across the process, so each reader sees the
 * latest values set. DBHandler pushes notification counts after each group through the
 * notification setters. The main counts and the space strings go in through their own setters and
 * come back through matching getters. Nothing here resets a value, so it stays until a setter
 * overwrites it.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

/**
 * Totals of the last scan per type: duplicate files (one copy of each group not counted) and the
 * space they take, as text. The notification totals belong to the notification scan.
 */
public class DuplicateFoundAndSize {
    /**
     * Duplicate counts of the main scan per kind, 0 until set.
     */
    public static int totalDuplicatePhotos, totalDuplicateVideos, totalDuplicateAudios, totalDuplicateDocuments, totalDuplicateOthers;
    /**
     * Counts of the notification scan; this class has setters for them but no getters, so they are
     * read as fields.
     */
    public static int notificationTotalDuplicatePhotos, notificationTotalDuplicateVideos, notificationTotalDuplicateAudios,
            notificationTotalDuplicateDocuments, notificationTotalDuplicateOthers;
    /**
     * Space per kind as formatted text; starting as empty strings means a getter returns no null
     * before the first set.
     */
    public static String memoryRegainedPhotos = "", memoryRegainedVideos = "", memoryRegainedAudios = "",
            memoryRegainedDocuments = "", memoryRegainedOthers = "";

    public static int getTotalDuplicatePhotos() {
        return totalDuplicatePhotos;
    }

    public static void setTotalDuplicatePhotos(int totalDuplicatePhotos) {
        DuplicateFoundAndSize.totalDuplicatePhotos = totalDuplicatePhotos;
    }

    public static int getTotalDuplicateVideos() {
        return totalDuplicateVideos;
    }

    public static void setTotalDuplicateVideos(int totalDuplicateVideos) {
        DuplicateFoundAndSize.totalDuplicateVideos = totalDuplicateVideos;
    }

    public static int getTotalDuplicateAudios() {
        return totalDuplicateAudios;
    }

    public static void setTotalDuplicateAudios(int totalDuplicateAudios) {
        DuplicateFoundAndSize.totalDuplicateAudios = totalDuplicateAudios;
    }

    public static int getTotalDuplicateDocuments() {
        return totalDuplicateDocuments;
    }

    public static void setTotalDuplicateDocuments(int totalDuplicateDocuments) {
        DuplicateFoundAndSize.totalDuplicateDocuments = totalDuplicateDocuments;
    }

    public static int getTotalDuplicateOthers() {
        return totalDuplicateOthers;
    }

    public static void setTotalDuplicateOthers(int totalDuplicateOthers) {
        DuplicateFoundAndSize.totalDuplicateOthers = totalDuplicateOthers;
    }

    /**
     * Takes the whole running total, not an increment: DBHandler adds to its own counter first and
     * passes the sum.
     */
    public static void setNotificationTotalDuplicatePhotos(int count) {
        notificationTotalDuplicatePhotos = count;
    }

    public static void setNotificationTotalDuplicateVideos(int count) {
        notificationTotalDuplicateVideos = count;
    }

    public static void setNotificationTotalDuplicateAudios(int count) {
        notificationTotalDuplicateAudios = count;
    }

    public static void setNotificationTotalDuplicateDocuments(int count) {
        notificationTotalDuplicateDocuments = count;
    }

    public static void setNotificationTotalDuplicateOthers(int count) {
        notificationTotalDuplicateOthers = count;
    }

    /**
     * Returns the text last set, with the size formatting left to the code that sets it.
     */
    public static String getMemoryRegainedPhotos() {
        return memoryRegainedPhotos;
    }

    public static void setMemoryRegainedPhotos(String memoryRegainedPhotos) {
        DuplicateFoundAndSize.memoryRegainedPhotos = memoryRegainedPhotos;
    }

    public static String getMemoryRegainedVideos() {
        return memoryRegainedVideos;
    }

    public static void setMemoryRegainedVideos(String memoryRegainedVideos) {
        DuplicateFoundAndSize.memoryRegainedVideos = memoryRegainedVideos;
    }

    public static String getMemoryRegainedAudios() {
        return memoryRegainedAudios;
    }

    public static void setMemoryRegainedAudios(String memoryRegainedAudios) {
        DuplicateFoundAndSize.memoryRegainedAudios = memoryRegainedAudios;
    }

    public static String getMemoryRegainedDocuments() {
        return memoryRegainedDocuments;
    }

    public static void setMemoryRegainedDocuments(String memoryRegainedDocuments) {
        DuplicateFoundAndSize.memoryRegainedDocuments = memoryRegainedDocuments;
    }

    public static String getMemoryRegainedOthers() {
        return memoryRegainedOthers;
    }

    public static void setMemoryRegainedOthers(String memoryRegainedOthers) {
        DuplicateFoundAndSize.memoryRegainedOthers = memoryRegainedOthers;
    }
}
