/*
 * Tests the home screen opened from the launcher splash: how the timeline is built and grouped,
 * the filter buttons, pinch zoom on the column count, selection mode with share and delete, a
 * delete that cannot complete, a filter tapped while a fetch is running, a fresh camera photo, and
 * the viewer reached from a tapped row. launch() fills the home, timeline and rvMedia fields that
 * the helpers and tests read, and a test must reload them when the drawer swaps the fragment.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.ActivityEditor;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MediaViewPagerActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.SplashActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fav.DBManager;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.GifFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.TimelineFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.TimelineHeaderModel;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.TimelineItem;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * J02, J03, J04 and J11 from the launcher, over the seeded media (videos excluded, the default).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTimelineTest {
    private HomeActivity home;
    private TimelineFragment timeline;
    private RecyclerView rvMedia;

    @Before
    public void launch() throws Exception {
        // Both the io and new-thread schedulers run work at once, so fetches finish inside idle();
        // reset() restores them after each test.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        MediaSeed.seed();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        // The fragment is captured once here; a test that replaces it must read it again, as the
        // first test does.
        timeline = (TimelineFragment) home.fragment;
        rvMedia = home.findViewById(R.id.rvMedia);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * "#header" for a header row, the file name for a media row.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (TimelineItem item : timeline.timelineItems)
            rows.add(item instanceof Media ? ((Media) item).getName() : "#" + ((TimelineHeaderModel) item).getHeaderText());
        return rows;
    }

    private View row(int position) {
        // The list is laid out by hand because Robolectric does not do it; rows outside the 1080
        // by 4000 area have no view holder, and itemView would then throw.
        rvMedia.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rvMedia.layout(0, 0, 1080, 4000);
        return rvMedia.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void timelineShowsTheMediaUnderDateHeadersFilteredAndGrouped() {
        ListView drawer = home.findViewById(R.id.lst_menu_items);
        // Drawer entry 0 puts in a new timeline fragment, so the fields are reloaded before use.
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.llmenu).performClick();
        idle();
        assertNotSame(timeline, home.fragment);
        timeline = (TimelineFragment) home.fragment;
        rvMedia = home.findViewById(R.id.rvMedia);
        assertEquals("Timeline", home.getSupportActionBar().getTitle());
        // The 8 rows hold the four media files and four header rows.
        assertEquals(8, rvMedia.getAdapter().getItemCount());
        assertEquals("IMG_1.jpg", rows().get(1));

        shadowOf(home).clickMenuItem(R.id.actionMore);
        assertEquals(View.VISIBLE, home.cvTimelineOptions.getVisibility());
        // Picking a month closes the options card and regroups the same four files under two month
        // headers.
        home.findViewById(R.id.rbMonth).performClick();
        assertEquals(View.GONE, home.cvTimelineOptions.getVisibility());
        assertEquals(Arrays.asList("#March 2024", "IMG_1.jpg", "IMG_2.jpg", "loop.gif", "#November 2023", "trip.jpg"), rows());

        home.findViewById(R.id.llBtnGif).performClick();
        idle();
        assertEquals(Arrays.asList("#March 2024", "loop.gif"), rows());

        // Videos have to be included first; otherwise the video filter would have nothing to list.
        timeline.application.setIncludeVideos(true);
        home.findViewById(R.id.llBtnVideo).performClick();
        idle();
        assertEquals(Arrays.asList("#March 2024", "clip.mp4"), rows());
    }

    @Test
    public void pinchingChangesColumnsAndHeadersKeepTheWholeRow() {
        // Fingers moving together by 120 px change the grid to 4 columns, and two spreads of 120
        // px bring it to 2.
        pinch(-120);
        assertEquals(4, ((GridLayoutManager) rvMedia.getLayoutManager()).getSpanCount());
        pinch(120);
        pinch(120);
        GridLayoutManager two = (GridLayoutManager) rvMedia.getLayoutManager();
        assertEquals(2, two.getSpanCount());
        // At 2 columns the header at position 0 spans both columns, while a media row takes one.
        assertEquals(2, two.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, two.getSpanSizeLookup().getSpanSize(1));
    }

    /**
     * Two fingers 600 px apart that move by delta twice, 300 ms apart.
     */
    private void pinch(int delta) {
        // All four events share one down time and are spaced 300 ms apart through t + step * 300.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        for (int step = 0; step < 4; step++) {
            // Step 0 puts down one finger, step 1 adds a second finger as pointer index 1, and
            // steps 2 and 3 move.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = 100;
            // The gap starts at 600 px and, through max(0, step - 1), changes by delta at step 2
            // and by twice delta at step 3. For delta -120 it goes 600, 480, 360.
            b.x = 700 + Math.max(0, step - 1) * delta;
            a.y = b.y = 500;
            // The first event has one pointer, so only the first coordinate is read.
            int count = step == 0 ? 1 : 2;
            rvMedia.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 300, action, count, ids,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void selectionBackSelectAllShareAndDelete() {
        row(1).performLongClick();
        // A long click on the first media row starts selection, and the title counts selected
        // files out of four.
        assertEquals("1/4", home.getSupportActionBar().getTitle());
        // Back leaves selection mode without finishing the activity.
        home.onBackPressed();
        assertFalse(timeline.isSelecting());
        assertEquals("Timeline", home.getSupportActionBar().getTitle());
        assertFalse(home.isFinishing());

        row(1).performLongClick();
        shadowOf(home).clickMenuItem(R.id.selectAll);
        assertEquals("4/4", home.getSupportActionBar().getTitle());
        shadowOf(home).clickMenuItem(R.id.shareSelected);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(4, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Shared files go out as content URIs with read permission granted, not as file paths.
        assertEquals("content", ((Uri) share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)).getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        shadowOf(home).clickMenuItem(R.id.deleteSelected);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        idle();
        assertFalse(MediaSeed.storage("DCIM/Camera/IMG_1.jpg").exists());
        assertFalse(MediaSeed.storage("Pictures/Trip/trip.jpg").exists());
        // Once every file is deleted, the error view is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvError).getVisibility());
    }

    @Test
    public void aFileThatIsNotDeletedIsNotReportedDeleted() throws Exception {
        row(1).performLongClick();
        shadowOf(home).clickMenuItem(R.id.selectAll);
        File stuck = MediaSeed.storage("DCIM/Camera/IMG_2.jpg");
        // The file is swapped for a non-empty folder of the same name, so deleting that path
        // cannot succeed.
        stuck.delete();
        new File(stuck, "in.jpg").getParentFile().mkdirs();
        new File(stuck, "in.jpg").createNewFile();
        shadowOf(home).clickMenuItem(R.id.deleteSelected);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFilterTappedWhileTheLastFetchRunsListsEachItemOnce() {
        // The second filter is tapped before the looper runs, so both fetches are pending
        // together; the full list must still have its 8 rows, not repeats.
        home.findViewById(R.id.llBtnGif).performClick();
        home.findViewById(R.id.llBtnAll).performClick();
        idle();
        assertEquals(8, rows().size());
    }

    @Test
    public void aCameraPhotoShowsFirstUnderToday() throws Exception {
        shadowOf(home).clickMenuItem(R.id.sort_camera);
        // The helper must find a camera request to answer.
        assertNotNull(MediaSeed.answerCamera(home));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        File[] captures = MediaSeed.storage("DCIM/Camera").listFiles((dir, name) -> name.matches("capture_\\d+\\.jpeg"));
        assertEquals(1, captures.length);
        // The capture is named capture_ followed by digits with a .jpeg extension, and it is the
        // first media row under a Today header.
        assertEquals(Arrays.asList("#Today", captures[0].getName()), rows().subList(0, 2));
    }

    @Test
    public void theViewerOpensAtTheTappedItemSwipesFavouritesEditsAndPlaysTheSlideshow() {
        // Timeline row 3 opens viewer position 1 because header rows are not counted: header,
        // IMG_1.jpg, header, IMG_2.jpg.
        row(3).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("position", -1));
        MediaViewPagerActivity viewer = Robolectric.buildActivity(MediaViewPagerActivity.class, open).setup().get();
        assertEquals("IMG_2.jpg", viewer.getSupportActionBar().getTitle());

        viewer.viewPager.setCurrentItem(2);
        idle();
        assertEquals("loop.gif", viewer.getSupportActionBar().getTitle());
        // Swiping to the GIF builds exactly one GifFragment.
        assertEquals(1, viewer.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GifFragment).count());
        shadowOf(viewer).clickMenuItem(R.id.action_favourite);
        DBManager favourites = new DBManager(viewer).open();
        // A favourite is stored as the file's absolute path with flag 0.
        assertEquals(Arrays.asList(MediaSeed.storage("Download/loop.gif").getPath()), favourites.getdatawithflag(0));

        shadowOf(viewer).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ActivityEditor.class.getName(), edit.getComponent().getClassName());
        // The editor gets the file's own path as its output, and an empty isfilter extra.
        assertEquals(MediaSeed.storage("Download/loop.gif").getPath(), edit.getStringExtra("output"));
        assertEquals("", edit.getStringExtra("isfilter"));
        // The viewer passes the editor's OK result on as its own result.
        shadowOf(viewer).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());

        home.findViewById(R.id.rbslidshow).performClick();
        Intent show = shadowOf(home).getNextStartedActivity();
        assertEquals("yes", show.getStringExtra("anim"));
        MediaViewPagerActivity slideshow = Robolectric.buildActivity(MediaViewPagerActivity.class, show).setup().get();
        assertEquals(0, slideshow.viewPager.getCurrentItem());
        // After one slideshow delay the pager moves from the first item to the second.
        ShadowLooper.idleMainLooper(MediaViewPagerActivity.SLIDESHOW_DELAY, TimeUnit.MILLISECONDS);
        assertEquals(1, slideshow.viewPager.getCurrentItem());
    }
}
