/*
 * Drives the duplicate finder end to end under Robolectric. Most tests seed small files with
 * chosen bytes and modification times, walk from the launcher through the scan, and then check the
 * grouped results, deletions, exceptions, filters, sorting and previews. Helpers start activities
 * and idle the main looper, take started intents in order, click views in the newest showing
 * dialog, and lay out RecyclerViews so their rows exist. Background tasks run inline and the app's
 * statics are reset before each test, because the assertions read the results straight from static
 * lists and views of GlobalVarsAndFunctions, DuplicateImages and DuplicateAudios. Steps must
 * follow the order the screens open, since each intent taken from the queue is the one the
 * previous step started.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.SplashActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.DisplayDuplicateMediaActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.FilterActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewAudioActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewDocumentActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewOthersActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewPhotosActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewVideoActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.ScanningActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask.NotificationReadingAllFiles;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.db.DBHandler;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateImages;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.SearchListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.SingleTonDbHandler;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuplicateFinderTest {
    private Application app;
    /**
     * Robolectric's emulated external storage directory; every seeded path is relative to it, and
     * the scans in these tests find the files there.
     */
    private File root;

    @Before
    public void setUp() {
        // the scan and the pages run their AsyncTasks in place; the app's statics start as in a new process
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        // With this executor each task runs on the calling thread, so doInBackground finishes
        // inside execute(), while the step that follows it still waits on the main looper until
        // that is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Dropped so that no database handler made for an earlier test's application is reused
        // here.
        SingleTonDbHandler._instance = null;
        GlobalVarsAndFunctions.resetOneTimePopUp();
        DuplicateImages.filterListPhotos.clear();
        // Granted up front so the app's checks for storage and camera access succeed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Writes the content in the platform charset, one byte per character for these ASCII strings,
     * and stamps the modification time in milliseconds. Tests use 1000, 2000 and 3000 only to fix
     * which copy is newer, and the byte counts are what the reported sizes add up from. The file
     * is returned so a test can check whether it still exists.
     */
    private File seed(String path, String content, long modified) throws Exception {
        File file = new File(root, path);
        // Creates folders such as DCIM or Music on first use; when they already exist mkdirs just
        // returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        // Set after the stream is closed, because writing would move the time again.
        file.setLastModified(modified);
        return file;
    }

    /**
     * setup() runs create, start and resume and makes the window visible; idling then runs what
     * the activity has posted, including the final step of AsyncTasks that ran inline.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Each call removes the oldest recorded started intent, so intents must be taken in the order
     * the app started them; null comes back when none is left.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** From the launcher to the drawer row "Find Similar Photos", then through the scan. */
    private DisplayDuplicateMediaActivity scanFromStart() {
        // The splash screen is started as from the launcher, and the next activity it starts is
        // passed on as the home screen.
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        HomeActivity home = start(HomeActivity.class, next());
        // The adapter builds row 5 outside any layout and its llmenu view is clicked directly; an
        // entry added to or removed from the menu before it would open a different row.
        home.menuListView.getAdapter().getView(5, null, home.menuListView).findViewById(R.id.llmenu).performClick();
        return scan();
    }

    /** Follows the started ScanningActivity to the results and picks the media row of the summary. */
    private DisplayDuplicateMediaActivity scan() {
        // Taken from the queue filled by the previous click, which must have started the scan
        // screen.
        Intent scanning = next();
        assertEquals(ScanningActivity.class.getName(), scanning.getComponent().getClassName());
        // Because tasks run inline and start() idles the looper, the scan completes here and the
        // scan screen starts the results screen taken next.
        start(ScanningActivity.class, scanning);
        DisplayDuplicateMediaActivity results = start(DisplayDuplicateMediaActivity.class, next());
        click(R.id.tr_media);
        return results;
    }

    /** Clicks a visible view of the newest showing dialog that has it. */
    private void click(int id) {
        // Robolectric keeps every dialog ever shown, dismissed ones included, in order of showing;
        // walking back from the end finds the newest first, and the isShowing check skips
        // dismissed dialogs that still hold the id.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            // A layout can hold the id on a hidden view, so only a visible one is clicked.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.performClick();
                // Idled so a dialog or screen opened by the click is present before the next step
                // looks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no dialog shows " + id);
    }

    /**
     * Reads the newest dialog ever shown, even if it has been dismissed since; it throws if that
     * dialog lacks the id or the view is not a TextView.
     */
    private String dialogText(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return ((TextView) dialogs.get(dialogs.size() - 1).findViewById(id)).getText().toString();
    }

    /**
     * An unattached RecyclerView has no children until it is measured and laid out; exactly 480 by
     * 4000 pixels gives room for every row these tests create. The index is a child position,
     * which matches the adapter position only while all rows fit and nothing is scrolled.
     */
    private View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(index);
    }

    private List<String> photoGroup(int index) {
        List<String> names = new ArrayList<>();
        // Reads the grouped list the scan filled; an index past its size throws. Names come back
        // in stored order, which the sort test checks.
        for (ImageItem item : GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.get(index).getIndividualGrpOfDupes()) {
            names.add(new File(item.getImage()).getName());
        }
        return names;
    }

    /**
     * a.jpg and b.jpg share the 5 bytes of "photo" while c.jpg holds 11 other bytes, so a single
     * photo group of two forms; a.jpg is listed first because its time 2000 is newer than b.jpg's
     * 1000. The two songs make the single audio group.
     */
    @Test
    public void scanFindsOnePhotoGroupAndOneAudioGroup() throws Exception {
        seed("DCIM/a.jpg", "photo", 2000);
        seed("DCIM/b.jpg", "photo", 1000);
        seed("DCIM/c.jpg", "other photo", 1000);
        seed("Music/x.mp3", "song", 1000);
        seed("Music/y.mp3", "song", 2000);
        scanFromStart();

        assertEquals(1, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.size());
        assertEquals(List.of("a.jpg", "b.jpg"), photoGroup(0));
        assertEquals(1, GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios.size());
        // That one photo group appears as one row of the image page's group list.
        assertEquals(1, DuplicateImages.recyclerViewForIndividualGrp.getAdapter().getItemCount());
        assertEquals("Duplicates found: 1", ((TextView) DuplicateAudios.view.findViewById(R.id.dupes_found)).getText().toString());
    }

    /**
     * No checkbox is touched, so the test relies on the scan having marked the older b.jpg and
     * left the newest a.jpg unmarked. The 5 B reported is the size of the one deleted copy of
     * "photo".
     */
    @Test
    public void deletingTheMarkedCopyKeepsOneAndReportsTheSpace() throws Exception {
        File kept = seed("DCIM/a.jpg", "photo", 2000);
        File copy = seed("DCIM/b.jpg", "photo", 1000);
        scanFromStart();

        DuplicateImages.view.findViewById(R.id.delete).performClick();
        // button1 is the dialog's positive button, which confirms the deletion.
        click(android.R.id.button1);

        assertTrue(kept.exists());
        assertFalse(copy.exists());
        assertEquals("Photos deleted: 1", dialogText(R.id.cleaned_photo));
        assertEquals("Space regained: 5 B", dialogText(R.id.cleaned_memory));
    }

    /**
     * Three identical songs ordered by time: x.mp3 (3000), y.mp3 (2000), z.mp3 (1000). The first
     * preview's delete is cancelled with the negative button2, which must leave x.mp3 on disk; the
     * second preview's delete is confirmed with button1 and removes y.mp3 alone.
     */
    @Test
    public void previewDeleteRemovesOnlyTheFileShown() throws Exception {
        File first = seed("Music/x.mp3", "song", 3000);
        File second = seed("Music/y.mp3", "song", 2000);
        File third = seed("Music/z.mp3", "song", 1000);
        scanFromStart();
        // The file list sits inside the first group row, so the outer list is laid out first to
        // reach it.
        RecyclerView files = row(DuplicateAudios.recyclerViewForIndividualGrp, 0).findViewById(R.id.rv_audios);

        row(files, 0).findViewById(R.id.linear_audio_click).performClick();
        start(PreviewAudioActivity.class, next()).findViewById(R.id.previewDelete).performClick();
        click(android.R.id.button2);
        row(files, 1).findViewById(R.id.linear_audio_click).performClick();
        start(PreviewAudioActivity.class, next()).findViewById(R.id.previewDelete).performClick();
        click(android.R.id.button1);

        assertTrue(first.exists());
        assertFalse(second.exists());
        // the page's new adapter reports marks to a listener: unmarking the copy left does not throw
        files = row(DuplicateAudios.recyclerViewForIndividualGrp, 0).findViewById(R.id.rv_audios);
        // With y.mp3 gone, child 1 of the rebuilt list holds z.mp3; clicking its box only changes
        // a mark, so z.mp3 must stay on disk.
        row(files, 1).findViewById(R.id.audiocheckbox).performClick();
        assertTrue(third.exists());
    }

    /**
     * Grid child 1 is b.jpg, the older copy listed second, so its preview should name b.jpg and
     * offer deletion.
     */
    @Test
    public void aPhotoThumbnailOpensItsPreview() throws Exception {
        seed("DCIM/a.jpg", "photo", 2000);
        seed("DCIM/b.jpg", "photo", 1000);
        scanFromStart();
        // The grid's children exist once group row 0 has been laid out.
        GridView grid = row(DuplicateImages.recyclerViewForIndividualGrp, 0).findViewById(R.id.gv_images);

        grid.getChildAt(1).findViewById(R.id.img_duplicate_image).performClick();
        Intent preview = next();
        assertEquals(PreviewPhotosActivity.class.getName(), preview.getComponent().getClassName());
        PreviewPhotosActivity shown = start(PreviewPhotosActivity.class, preview);
        assertEquals("b.jpg", shown.fileNameView.getText().toString());
        assertEquals(View.VISIBLE, shown.deleteButton.getVisibility());
    }

    /**
     * Locking puts one of the two copies into the exceptions, so the rescan sees one photo with no
     * partner and builds no group; once the exceptions are cleared the same two files group again
     * in time order.
     */
    @Test
    public void lockedCopiesStayOutOfTheNextScanUntilExceptionsAreCleared() throws Exception {
        seed("DCIM/a.jpg", "photo", 2000);
        seed("DCIM/b.jpg", "photo", 1000);
        DisplayDuplicateMediaActivity results = scanFromStart();

        DuplicateImages.view.findViewById(R.id.lock).performClick();
        assertEquals("Add the selected photo to exceptions? Later scans skip it.", dialogText(R.id.lockText));
        click(R.id.lockOk);
        assertEquals("Successfully added 1 photo to exceptions", dialogText(R.id.afterLockPopupText));
        click(R.id.afterLockPopupBtn);
        // The rescan is started from the first results screen; scan() follows the new scan screen
        // and returns the new results screen, used for the later menu clicks.
        shadowOf(results).clickMenuItem(R.id.action_rescan);
        results = scan();
        assertEquals(0, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.size());

        shadowOf(results).clickMenuItem(R.id.action_clear_exception);
        assertEquals("Exceptions are cleared successfully.", ShadowToast.getTextOfLatestToast());
        shadowOf(results).clickMenuItem(R.id.action_rescan);
        scan();
        assertEquals(List.of("a.jpg", "b.jpg"), photoGroup(0));
    }

    /**
     * Two content pairs give two groups, one per extension. Ticking .png in the filter and
     * applying it leaves only the .png group.
     */
    @Test
    public void extensionFilterHidesTheOtherGroups() throws Exception {
        seed("DCIM/a.jpg", "photo", 1000);
        seed("DCIM/b.jpg", "photo", 1000);
        seed("DCIM/p.png", "picture", 1000);
        seed("DCIM/q.png", "picture", 1000);
        DisplayDuplicateMediaActivity results = scanFromStart();
        assertEquals(2, DuplicateImages.recyclerViewForIndividualGrp.getAdapter().getItemCount());

        shadowOf(results).clickMenuItem(R.id.action_filter);
        FilterActivity filter = start(FilterActivity.class, next());
        RecyclerView extensions = filter.findViewById(R.id.recycler_view_filter);
        // Exactly two extension rows are read, one for each extension seeded; their order is not
        // assumed, so each row's label is checked.
        for (int i = 0; i < 2; i++) {
            if (((TextView) row(extensions, i).findViewById(R.id.extension)).getText().equals(".png")) {
                row(extensions, i).findViewById(R.id.extension_checkbox).performClick();
            }
        }
        filter.findViewById(R.id.apply).performClick();
        // Apply starts a new results screen, which is started here so its pages are rebuilt with
        // the filter.
        start(DisplayDuplicateMediaActivity.class, next());

        assertEquals(1, DuplicateImages.recyclerViewForIndividualGrp.getAdapter().getItemCount());
        assertEquals(".png", DuplicateImages.groupOfDupes.get(0).getGroupExtension());
    }

    /**
     * All four files hold the same 10 bytes, yet the photos and the songs end up in separate
     * groups of their own type rather than one group of four.
     */
    @Test
    public void aCopyUnderAnotherExtensionSortsIntoItsOwnType() throws Exception {
        seed("DCIM/a.jpg", "same bytes", 2000);
        seed("DCIM/b.jpg", "same bytes", 1000);
        seed("Music/c.mp3", "same bytes", 1000);
        seed("Music/d.mp3", "same bytes", 1000);
        scanFromStart();

        assertEquals(List.of("a.jpg", "b.jpg"), photoGroup(0));
        assertEquals(1, GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios.size());
        assertEquals(2, GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios.get(0).getIndividualGrpOfDupes().size());
    }

    /**
     * a.jpg is stored as an exception before the first scan, so although it is the newest of three
     * identical photos the group holds only b.jpg and c.jpg. Cancelling a later lock must leave
     * the stored list as it was: one entry, a.jpg.
     */
    @Test
    public void lockedPathsAreSkippedAndCancelTakesBackOnlyTheNewLock() throws Exception {
        File locked = seed("DCIM/a.jpg", "photo", 3000);
        seed("DCIM/b.jpg", "photo", 2000);
        seed("DCIM/c.jpg", "photo", 1000);
        ImageItem earlier = new ImageItem();
        earlier.setImage(locked.getPath());
        ArrayList<ImageItem> exceptions = new ArrayList<>();
        exceptions.add(earlier);
        DuplicateFileRemoverSharedPreferences.setLockedImages(app, exceptions);
        DuplicateFileRemoverSharedPreferences.setFirstTimeLockPhotos(app, false);
        scanFromStart();
        assertEquals(List.of("b.jpg", "c.jpg"), photoGroup(0));

        DuplicateImages.view.findViewById(R.id.lock).performClick();
        click(R.id.lockCancel);

        ArrayList<ImageItem> stored = DuplicateFileRemoverSharedPreferences.getLockedImages(app);
        assertEquals(1, stored.size());
        assertEquals(locked.getPath(), stored.get(0).getImage());
    }

    /**
     * Times 3000, 2000 and 1000 give b, a, c after the scan, newest first. Sorting by name gives
     * a, b, c; sorting by date with dateUp gives c (1000), a (2000), b (3000), oldest first. Each
     * choice is picked in the dialog and confirmed with sortOk.
     */
    @Test
    public void sortingByNameAndByDateOrdersTheItemsWithinGroups() throws Exception {
        seed("DCIM/b.jpg", "photo", 3000);
        seed("DCIM/a.jpg", "photo", 2000);
        seed("DCIM/c.jpg", "photo", 1000);
        DisplayDuplicateMediaActivity results = scanFromStart();
        assertEquals(List.of("b.jpg", "a.jpg", "c.jpg"), photoGroup(0));

        shadowOf(results).clickMenuItem(R.id.action_sort_by);
        click(R.id.nameDown);
        click(R.id.sortOk);
        assertEquals(List.of("a.jpg", "b.jpg", "c.jpg"), photoGroup(0));

        shadowOf(results).clickMenuItem(R.id.action_sort_by);
        click(R.id.dateUp);
        click(R.id.sortOk);
        assertEquals(List.of("c.jpg", "a.jpg", "b.jpg"), photoGroup(0));
    }

    /** Opens the photo filter of the results, ticks the given boxes and, unless null, applies it. */
    private FilterActivity filter(DisplayDuplicateMediaActivity results, String... boxes) {
        shadowOf(results).clickMenuItem(R.id.action_filter);
        FilterActivity filter = start(FilterActivity.class, next());
        RecyclerView extensions = filter.findViewById(R.id.recycler_view_filter);
        for (String box : boxes) {
            for (int i = 0; i < extensions.getAdapter().getItemCount(); i++) {
                if (((TextView) row(extensions, i).findViewById(R.id.extension)).getText().equals(box)) {
                    row(extensions, i).findViewById(R.id.extension_checkbox).performClick();
                }
            }
        }
        return filter;
    }

    /**
     * Apply makes the filter start a new results screen, which is started and returned; later menu
     * clicks should go to it.
     */
    private DisplayDuplicateMediaActivity apply(FilterActivity filter) {
        filter.findViewById(R.id.apply).performClick();
        return start(DisplayDuplicateMediaActivity.class, next());
    }

    /**
     * Two content pairs, "photo" in two .jpg files and "picture" in two .png files, so one group
     * forms per extension.
     */
    private DisplayDuplicateMediaActivity scanJpgAndPngPairs() throws Exception {
        seed("DCIM/a.jpg", "photo", 1000);
        seed("DCIM/b.jpg", "photo", 1000);
        seed("DCIM/p.png", "picture", 1000);
        seed("DCIM/q.png", "picture", 1000);
        return scanFromStart();
    }

    /**
     * After a .png filter leaves one group, select all ticks every extension and then disables its
     * own button; applying brings both groups back.
     */
    @Test
    public void selectAllAfterAnEarlierFilterShowsEveryExtension() throws Exception {
        DisplayDuplicateMediaActivity results = apply(filter(scanJpgAndPngPairs(), ".png"));
        assertEquals(1, DuplicateImages.recyclerViewForIndividualGrp.getAdapter().getItemCount());

        FilterActivity filter = filter(results);
        filter.findViewById(R.id.select_all).performClick();
        assertFalse(filter.findViewById(R.id.select_all).isEnabled());
        apply(filter);
        assertEquals(2, DuplicateImages.recyclerViewForIndividualGrp.getAdapter().getItemCount());
    }

    /**
     * Changes left with back must be dropped: ticking .png twice nets no change, and clearing all
     * would hide every group, yet both times reopening and applying without changes keeps the
     * single .png group. A reopened filter thus starts from the applied selection.
     */
    @Test
    public void backFromTheFilterKeepsTheAppliedExtensions() throws Exception {
        DisplayDuplicateMediaActivity results = apply(filter(scanJpgAndPngPairs(), ".png"));

        filter(results, ".png", ".png").onBackPressed();
        results = apply(filter(results));
        assertEquals(1, DuplicateImages.recyclerViewForIndividualGrp.getAdapter().getItemCount());

        FilterActivity filter = filter(results);
        filter.findViewById(R.id.clear_all).performClick();
        filter.onBackPressed();
        apply(filter(results));
        assertEquals(1, DuplicateImages.recyclerViewForIndividualGrp.getAdapter().getItemCount());
        assertEquals(".png", DuplicateImages.groupOfDupes.get(0).getGroupExtension());
    }

    /** Clicks the view and returns the uri of the activity it starts, or of the chooser's target. */
    private Uri uriStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent started = next();
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            return started.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return started.getData();
    }

    /**
     * One small PDF on disk is handed to the document, other-file and video previews under their
     * extra keys, the video item with the duration "NA". The share and open controls of each
     * preview must both pass a content uri rather than a file uri.
     */
    @Test
    public void previewsShareAndOpenTheirFileThroughTheProvider() throws Exception {
        String path = seed("Download/report.pdf", "report", 1000).getPath();
        DocumentItem document = new DocumentItem();
        document.setDocument(path);
        OtherItem other = new OtherItem();
        other.setOther(path);
        VideoItem video = new VideoItem();
        video.setVideo(path);
        video.setVideoDuration("NA");
        Activity[] previews = {
                start(PreviewDocumentActivity.class, new Intent(app, PreviewDocumentActivity.class).putExtra("documentFile", document)),
                start(PreviewOthersActivity.class, new Intent(app, PreviewOthersActivity.class).putExtra("otherFiles", other)),
                start(PreviewVideoActivity.class, new Intent(app, PreviewVideoActivity.class).putExtra("videoItem", video))};
        // Open controls in the order of the previews: the image view for the document and
        // other-file previews, the play button for the video.
        int[] opens = {R.id.zoomableImageView, R.id.zoomableImageView, R.id.playVideo};

        for (int i = 0; i < previews.length; i++) {
            assertEquals("content", uriStarted(previews[i], R.id.share).getScheme());
            assertEquals("content", uriStarted(previews[i], opens[i]).getScheme());
        }
    }

    /**
     * Two .xyz files with the same 4 bytes are scanned by the background task with no screen at
     * all; execute() does its work inline and idling runs its final step, after which the static
     * count for the notification is 1.
     */
    @Test
    public void theNotificationScanGroupsOtherFilesFromItsOwnTable() throws Exception {
        seed("Download/a.xyz", "data", 1000);
        seed("Download/b.xyz", "data", 1000);
        new NotificationReadingAllFiles(app, new SearchListener() {
            public void checkScanFinish() {
            }

            public void updateUi(String... values) {
            }
        }).execute();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, DBHandler.totalNumberOfDuplicatesOthersForNotification);
    }

    /**
     * Only create() is run and the lock field is read at once, before idling lets the screen reach
     * its end. Keeping that first object means a lock replaced in the field but never released
     * still fails the test.
     */
    @Test
    public void theScanHoldsOneWakeLockAndReleasesItAtTheEnd() throws Exception {
        seed("DCIM/a.jpg", "photo", 1000);
        ScanningActivity scanning = Robolectric.buildActivity(ScanningActivity.class, new Intent(app, ScanningActivity.class)).create().get();
        PowerManager.WakeLock first = scanning.wakeLock;
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scanning.isFinishing());
        assertFalse(first.isHeld());
    }

    /**
     * Every file is "song", 4 bytes, so the 8 expected after checking the group is two files'
     * worth, 2 × 4. After the group is unchecked, the list and the size must both be back at 0,
     * neither negative nor left over.
     */
    @Test
    public void groupCheckboxCountsOnlyTheFilesItMarksOrUnmarks() throws Exception {
        seed("Music/x.mp3", "song", 3000);
        seed("Music/y.mp3", "song", 2000);
        seed("Music/z.mp3", "song", 1000);
        scanFromStart();
        View group = row(DuplicateAudios.recyclerViewForIndividualGrp, 0);
        RecyclerView files = group.findViewById(R.id.rv_audios);

        // the user keeps only the first file marked, then checks the group
        row(files, 2).findViewById(R.id.audiocheckbox).performClick();
        row(files, 1).findViewById(R.id.audiocheckbox).performClick();
        row(files, 0).findViewById(R.id.audiocheckbox).performClick();
        group.findViewById(R.id.cb_grp_checkbox).performClick();
        assertEquals(2, GlobalVarsAndFunctions.file_to_be_deleted_audios.size());
        assertEquals(8, GlobalVarsAndFunctions.size_Of_File_audios);

        // then marks the first and second file only, and unchecks the group
        row(files, 2).findViewById(R.id.audiocheckbox).performClick();
        row(files, 0).findViewById(R.id.audiocheckbox).performClick();
        group.findViewById(R.id.cb_grp_checkbox).performClick();
        assertEquals(0, GlobalVarsAndFunctions.file_to_be_deleted_audios.size());
        assertEquals(0, GlobalVarsAndFunctions.size_Of_File_audios);
    }

    /**
     * After nameDown is picked the dialog stays open, and its icons are compared by the drawable
     * resource they were created from: the name icon turns to its selected image while the date
     * icon keeps its plain one.
     */
    @Test
    public void aNameSortIconShowsItselfSelected() throws Exception {
        seed("DCIM/a.jpg", "photo", 2000);
        seed("DCIM/b.jpg", "photo", 1000);
        DisplayDuplicateMediaActivity results = scanFromStart();

        shadowOf(results).clickMenuItem(R.id.action_sort_by);
        click(R.id.nameDown);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Dialog sort = dialogs.get(dialogs.size() - 1);
        assertEquals(R.drawable.selected_name_asc_down, shadowOf(((android.widget.ImageView) sort.findViewById(R.id.nameDown)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.date_desc_up, shadowOf(((android.widget.ImageView) sort.findViewById(R.id.dateUp)).getDrawable()).getCreatedFromResId());
    }
}
