package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.FavViewPagerActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MediaViewPagerActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.provider.CPHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fav.DBManager;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerDbHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerDbModel;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerResumeDialog;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

/**
 * J13 favourites (viewer -> drawer "Favorite" -> FavViewPagerActivity) and J12 video resume.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesResumeTest {
    private List<Media> media;

    @Before
    public void seed() throws Exception {
        MediaSeed.seed();
        MyApplication app = MyApplication.getInstance();
        app.setIncludeVideos(true);
        media = CPHelper.getMedia(app, Album.getAllMediaAlbum()).toList().blockingGet();
        app.setMediaItems(media);
    }

    /**
     * Opens the viewer as the timeline does, at the seeded file of that path.
     */
    private ActivityController<MediaViewPagerActivity> view(String path) {
        int position = media.indexOf(new Media(MediaSeed.storage(path).getPath(), 0, null, 0));
        ActivityController<MediaViewPagerActivity> viewer = Robolectric.buildActivity(MediaViewPagerActivity.class,
                new Intent().putExtra("position", position).putExtra("isAlbum", false)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static VideoView video(MediaViewPagerActivity viewer) {
        for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            if (page.isResumed() && page.getView() instanceof VideoView) return (VideoView) page.getView();
        }
        return null;
    }

    private static HDMXPlayerResumeDialog dialog(MediaViewPagerActivity viewer) {
        return (HDMXPlayerResumeDialog) viewer.getSupportFragmentManager().findFragmentByTag("resume");
    }

    /**
     * The video plays to at ms of 10 s, and the viewer is left.
     */
    private static void leaveAt(ActivityController<MediaViewPagerActivity> viewer, int at) {
        VideoView video = video(viewer.get());
        shadowOf(video).setDuration(10000);
        video.seekTo(at);
        viewer.pause().stop().destroy();
    }

    @Test
    public void favouritesFromTheViewerFillTheGridAndATapPagesThem() {
        for (String path : new String[]{"DCIM/Camera/IMG_2.jpg", "Pictures/Trip/trip.jpg"}) {
            ActivityController<MediaViewPagerActivity> viewer = view(path);
            shadowOf(viewer.get()).clickMenuItem(R.id.action_favourite);
            viewer.pause().stop().destroy();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        ListView drawer = home.findViewById(R.id.lst_menu_items);
        drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.llmenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Favorite", home.getSupportActionBar().getTitle());
        RecyclerView grid = home.findViewById(R.id.rvFav);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.getChildAt(1).findViewById(R.id.ivImage).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FavViewPagerActivity.class.getName(), open.getComponent().getClassName());
        FavViewPagerActivity pager = Robolectric.buildActivity(FavViewPagerActivity.class, open).setup().get();
        assertEquals("trip.jpg", pager.getSupportActionBar().getTitle());

        shadowOf(pager).clickMenuItem(R.id.action_favourite);
        assertEquals(1, new DBManager(pager).open().getdatawithflag(0).size());
    }

    @Test
    public void aVideoLeftPartWayAsksOnReopeningAndResumeStartsThere() {
        leaveAt(view("Movies/clip.mp4"), 4000);

        MediaViewPagerActivity viewer = view("Movies/clip.mp4").get();
        assertEquals("clip.mp4", dialog(viewer).mTv_title.getText().toString());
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
        leaveAt(view("Movies/clip.mp4"), 3000);
        ActivityController<MediaViewPagerActivity> again = view("Movies/clip.mp4");
        dialog(again.get()).mCb_default.performClick();
        dialog(again.get()).mTv_strat_over.performClick();
        assertEquals(0, video(again.get()).getCurrentPosition());
        leaveAt(again, 6000);

        List<HDMXPlayerDbModel> rows = new HDMXPlayerDbHelper(again.get()).getAllDurationFiles();
        assertEquals(1, rows.size());
        assertEquals(6000, rows.get(0).getDuration());
        assertEquals(60, rows.get(0).getPercentage());

        MediaViewPagerActivity third = view("Movies/clip.mp4").get();
        assertNull(dialog(third));
        assertEquals(0, video(third).getCurrentPosition());
        assertTrue(video(third).isPlaying());
    }
}
