/*
 * Specializes the inherited scan task for the full-scan result screen: it names the table
 * allFilesInfoTable, gives the task fresh checksum and extension collections, and sends each
 * checksum record and each grouping query to the shared SingleTonDbHandler.
 * resetAllBeforeStartScan is meant to run before any record is added, since it builds that
 * handler, empties the table and resets the shared group, extension and filter state in
 * GlobalVarsAndFunctions. After the work ends, onPostExecute copies DBHandler's static counts and
 * byte totals into DuplicateFoundAndSize before handing over to the superclass. stopAsyncTask both
 * stores a stop flag and cancels the task.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask;

import android.content.Context;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.db.DBHandler;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.SearchListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.Md5Model;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.SingleTonDbHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The scan behind ScanningActivity: the walk, skip rules, hashing and grouping of
 * NotificationReadingAllFiles on the result screen's own table and groups, reporting its progress
 * to the listener. At the end it sets the totals and marks every result page as freshly scanned.
 */
public class ReadingAllFiles extends NotificationReadingAllFiles {

    public ReadingAllFiles(Context context, SearchListener listener) {
        super(context, listener);
        // Table that the inherited code and the DB handler work on for this task;
        // resetAllBeforeStartScan empties the table of this name through clearAllFilesInfoTable.
        table = "allFilesInfoTable";
        // New collections per task object, so a second scan with a new ReadingAllFiles starts with
        // no checksums or extensions left over from the first.
        uniqueMd5Value = new HashMap<>();
        uniqueExtension = new HashSet<>();
        uniqueOtherExtensionsMap = new HashMap<>();
    }

    @Override
    public void resetAllBeforeStartScan() {
        // Cleared first, because stopAsyncTask leaves it true in preferences and a new scan would
        // otherwise start already stopped for any code reading isScannigStop.
        DuplicateFileRemoverSharedPreferences.setStopScan(context, false);
        // Both the pending and the confirmed sort go back to newest-date-first, so the result
        // pages open in the same order after every scan.
        DuplicateFileRemoverSharedPreferences.setSortBy(context, GlobalVarsAndFunctions.DATE_DOWN);
        DuplicateFileRemoverSharedPreferences.setLastSortBy(context, GlobalVarsAndFunctions.DATE_DOWN);

        // The handler is built here, ahead of the getInstance call below and those in addMd5Value
        // and groupDuplicates, which is why this method comes first in a scan.
        new SingleTonDbHandler(context);
        SingleTonDbHandler.getInstance().clearAllFilesInfoTable();

        // The group lists are replaced with new objects rather than cleared, so a screen still
        // holding an old list reference keeps the old groups.
        GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos = new ArrayList<>();
        GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos = new ArrayList<>();
        GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios = new ArrayList<>();
        GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument = new ArrayList<>();
        GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers = new ArrayList<>();
        // The extension sets and filter maps, unlike the group lists, are emptied in place, so any
        // holder of these references sees them empty.
        GlobalVarsAndFunctions.uniquePhotosExtension.clear();
        GlobalVarsAndFunctions.uniqueVideosExtension.clear();
        GlobalVarsAndFunctions.uniqueAudiosExtension.clear();
        GlobalVarsAndFunctions.uniqueDocumentsExtension.clear();
        GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates.clear();
        GlobalVarsAndFunctions.tempFilterListPhotos.clear();
        GlobalVarsAndFunctions.tempFilterListVideos.clear();
        GlobalVarsAndFunctions.tempFilterListAudios.clear();
        GlobalVarsAndFunctions.tempFilterListDocuments.clear();
        GlobalVarsAndFunctions.tempFilterListOthers.clear();
    }

    @Override
    public void addMd5Value(Md5Model md5Model) {
        // One record per hashed file, written straight to the table named in the constructor.
        SingleTonDbHandler.getInstance().addMd5ValueOfFiles(md5Model);
    }

    @Override
    public void groupDuplicates(Context context, String query, String type, String extension, String md5) {
        // All grouping work is done by the DB handler; this class only forwards the query and its
        // checksum, type and extension.
        SingleTonDbHandler.getInstance().getDuplicatesFromTable(context, query, type, extension, md5);
    }

    /**
     * Also called straight from the background thread while sorting; the listener moves its work to
     * the UI thread.
     */
    @Override
    public void onProgressUpdate(String... value) {
        listener.updateUi(value);
    }

    @Override
    public void onPostExecute(Void result) {
        // Totals come from DBHandler's static counters, so they reflect whatever the handler
        // accumulated during this task's grouping calls.
        DuplicateFoundAndSize.setTotalDuplicatePhotos(DBHandler.totalNumberOfDuplicatesPhotos);
        DuplicateFoundAndSize.setTotalDuplicateVideos(DBHandler.totalNumberOfDuplicatesVideos);
        DuplicateFoundAndSize.setTotalDuplicateAudios(DBHandler.totalNumberOfDuplicatesAudios);
        DuplicateFoundAndSize.setTotalDuplicateDocuments(DBHandler.totalNumberOfDuplicatesDocuments);
        DuplicateFoundAndSize.setTotalDuplicateOthers(DBHandler.totalNumberOfDuplicatesOthers);
        // Byte totals are stored as display text; for example 5,242,880 bytes becomes "5.00 MB"
        // through getStringSizeLengthFile.
        DuplicateFoundAndSize.setMemoryRegainedPhotos(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpacePhotos));
        DuplicateFoundAndSize.setMemoryRegainedVideos(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpaceVideos));
        DuplicateFoundAndSize.setMemoryRegainedAudios(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpaceAudios));
        DuplicateFoundAndSize.setMemoryRegainedDocuments(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpaceDocuments));
        DuplicateFoundAndSize.setMemoryRegainedOthers(GlobalVarsAndFunctions.getStringSizeLengthFile(DBHandler.memoryRegainingSpaceOthers));

        // All five page flags go to true; their getters default to false when never set.
        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterImagePageFirstTimeAfterScan(context, true);
        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterVideoPageFirstTimeAfterScan(context, true);
        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterAudioPageFirstTimeAfterScan(context, true);
        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(context, true);
        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterOtherPageFirstTimeAfterScan(context, true);
        // The superclass runs last, after the totals and flags are in place, so anything it
        // triggers can already read them.
        super.onPostExecute(result);
    }

    public void stopAsyncTask() {
        // The stored flag is set before cancel, so code that checks isScannigStop sees the stop
        // even if cancellation alone does not end its loop.
        DuplicateFileRemoverSharedPreferences.setStopScan(context, true);
        cancel(true);
    }
}
