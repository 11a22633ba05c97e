/*
 * Drives the favourites and video-resume features through the same screens a user would, starting
 * at the launcher splash and moving into the home timeline. Each test opens a file's viewer
 * through view(), acts on its menu or player, and then checks the favourites grid, the favourites
 * database or the resume rows. video() and dialog() find the live player and the resume prompt
 * inside an open viewer. leaveAt() stands for watching part of a clip and quitting. launch() must
 * run before any helper, because view() reads the home field it sets.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.FavViewPagerActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MediaViewPagerActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.SplashActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fav.DBManager;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.TimelineFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerDbHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerDbModel;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerResumeDialog;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.TimelineItem;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * J13 favourites and J12 video resume, from the launcher: timeline -> viewer, drawer "Favorite" ->
 * FavViewPagerActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesResumeTest {
    private HomeActivity home;

    @Before
    public void launch() throws Exception {
        // Work sent to the io scheduler runs at once on the calling thread, so the timeline is
        // filled before launch() returns; reset() undoes this so other test classes get the normal
        // scheduler back.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MediaSeed.seed();
        // The video tests find clip.mp4 in the timeline by name, so videos are switched on before
        // the home screen is built.
        MyApplication.getInstance().setIncludeVideos(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash starts the next activity through the main looper, so the looper is drained
        // before asking for that intent.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null if the splash started nothing, and then building the
        // home screen fails here rather than in a test.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The favourites grid fills FileProvider's JVM-wide cache of roots with this test's storage.
     */
    @After
    public void reset() throws Exception {
        RxJavaPlugins.reset();
        // The field is private and static, so it is read by reflection with a null receiver;
        // getDeclaredField throws if the field is not found, which fails the teardown.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Taps the file's row in the home screen's timeline and opens the viewer it starts.
     */
    private ActivityController<MediaViewPagerActivity> view(String name) {
        // The list mixes header rows with Media rows, so the loop skips every item that is not
        // Media. If no file has the given name, get() throws IndexOutOfBoundsException.
        List<TimelineItem> items = ((TimelineFragment) home.fragment).timelineItems;
        int row = 0;
        while (!(items.get(row) instanceof Media && ((Media) items.get(row)).getName().equals(name))) row++;
        RecyclerView timeline = home.findViewById(R.id.rvMedia);
        // Under Robolectric the list is not laid out on its own, so it is measured and laid out by
        // hand. findViewHolderForAdapterPosition returns null for a row outside the 1080 by 4000
        // area, and the click then throws.
        timeline.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        timeline.layout(0, 0, 1080, 4000);
        timeline.findViewHolderForAdapterPosition(row).itemView.performClick();
        // setup() takes the viewer through create, start and resume, so its pages exist once the
        // looper is drained.
        ActivityController<MediaViewPagerActivity> viewer = Robolectric.buildActivity(MediaViewPagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static VideoView video(MediaViewPagerActivity viewer) {
        // The pager can hold neighbouring pages that are not resumed, so only the resumed page
        // whose root view is a VideoView counts. The method returns null when no page qualifies.
        for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            if (page.isResumed() && page.getView() instanceof VideoView) return (VideoView) page.getView();
        }
        return null;
    }

    private static HDMXPlayerResumeDialog dialog(MediaViewPagerActivity viewer) {
        // Returns null when no resume prompt is shown, which the last test relies on.
        return (HDMXPlayerResumeDialog) viewer.getSupportFragmentManager().findFragmentByTag("resume");
    }

    /**
     * The video plays to at ms of 10 s, and the viewer is left.
     */
    private static void leaveAt(ActivityController<MediaViewPagerActivity> viewer, int at) {
        VideoView video = video(viewer.get());
        // The shadow duration gives the player a length to measure against. For example, leaving
        // at 6000 of 10000 ms is stored as 60 percent.
        shadowOf(video).setDuration(10000);
        video.seekTo(at);
        // The saved position is checked only after the viewer is torn down, so the save has to
        // come from pause, stop or destroy.
        viewer.pause().stop().destroy();
    }

    @Test
    public void favouritesFromTheViewerFillTheGridAndATapPagesThem() {
        for (String name : new String[]{"IMG_2.jpg", "trip.jpg"}) {
            ActivityController<MediaViewPagerActivity> viewer = view(name);
            shadowOf(viewer.get()).clickMenuItem(R.id.action_favourite);
            viewer.pause().stop().destroy();
        }
        ListView drawer = home.findViewById(R.id.lst_menu_items);
        // getView(3, null, drawer) builds a new row for drawer entry 3 instead of using an
        // on-screen child. The title assert below shows that this entry opens the favourites
        // screen.
        drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.llmenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Favorite", home.getSupportActionBar().getTitle());
        RecyclerView grid = home.findViewById(R.id.rvFav);
        assertEquals(2, grid.getAdapter().getItemCount());

        // The second grid child is trip.jpg, as the pager title shows, so the grid keeps the order
        // in which the files were favourited.
        grid.getChildAt(1).findViewById(R.id.ivImage).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FavViewPagerActivity.class.getName(), open.getComponent().getClassName());
        FavViewPagerActivity pager = Robolectric.buildActivity(FavViewPagerActivity.class, open).setup().get();
        assertEquals("trip.jpg", pager.getSupportActionBar().getTitle());
        ArrayList<View> title = new ArrayList<>();
        pager.toolbar.findViewsWithText(title, "trip.jpg", View.FIND_VIEWS_WITH_TEXT);
        // Only the red channel of the title colour is checked, above 200 out of 255.
        assertTrue(Color.red(((TextView) title.get(0)).getCurrentTextColor()) > 200);

        // Tapping favourite again on a favourited file removes it, so one of the two flag-0 rows
        // is left.
        shadowOf(pager).clickMenuItem(R.id.action_favourite);
        assertEquals(1, new DBManager(pager).open().getdatawithflag(0).size());
    }

    @Test
    public void deletingAFavouriteInTheViewerTakesItOutOfFavourites() {
        MediaViewPagerActivity viewer = view("trip.jpg").get();
        shadowOf(viewer).clickMenuItem(R.id.action_favourite);
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new DBManager(viewer).open().getdatawithflag(0).size());
    }

    @Test
    public void aVideoLeftPartWayAsksOnReopeningAndResumeStartsThere() {
        // The first visit leaves the clip at 4000 ms, so the second visit must offer to resume
        // from there.
        leaveAt(view("clip.mp4"), 4000);

        MediaViewPagerActivity viewer = view("clip.mp4").get();
        assertEquals("clip.mp4", dialog(viewer).mTv_title.getText().toString());
        // Choosing resume seeks to the stored position and starts playback.
        dialog(viewer).mTv_resume.performClick();
        VideoView video = video(viewer);
        assertEquals(4000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }

    /**
     * The same video keeps one row, updated; a ticked box keeps the choice and the dialog no
     * longer comes.
     */
    @Test
    public void resumeRowIsUpdatedNotDuplicatedAndAKeptChoiceIsNotAskedAgain() {
        leaveAt(view("clip.mp4"), 3000);
        ActivityController<MediaViewPagerActivity> again = view("clip.mp4");
        // Ticking the box before choosing keeps the choice, which here is to start over.
        dialog(again.get()).mCb_default.performClick();
        dialog(again.get()).mTv_strat_over.performClick();
        // Starting over puts the player at 0 even though 3000 ms was stored.
        assertEquals(0, video(again.get()).getCurrentPosition());
        leaveAt(again, 6000);

        List<HDMXPlayerDbModel> rows = new HDMXPlayerDbHelper(again.get()).getAllDurationFiles();
        // Both visits saved the same clip, so one row is expected, holding the second position of
        // 6000 ms, which is 60 percent of 10000 ms.
        assertEquals(1, rows.size());
        assertEquals(6000, rows.get(0).getDuration());
        assertEquals(60, rows.get(0).getPercentage());

        MediaViewPagerActivity third = view("clip.mp4").get();
        // With a kept choice no prompt is added, so the fragment lookup returns null and playback
        // starts at 0 as chosen.
        assertNull(dialog(third));
        assertEquals(0, video(third).getCurrentPosition());
        assertTrue(video(third).isPlaying());
    }
}
