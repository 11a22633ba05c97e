/*
 * Checks the rules behind the album grid's file actions: hiding and unhiding move files between a
 * folder and its dot-prefixed twin, copying a file into its own album fails without touching it,
 * and the slideshow starts at the first item. Setup and the album, selection and listing helpers
 * come from MediaScreenTest, so both classes start from the same seeded storage.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static android.os.Looper.getMainLooper;
import static bradazo.photogallery.hdgallery.verticalgallery.gallery.MediaScreenTest.album;
import static bradazo.photogallery.hdgallery.verticalgallery.gallery.MediaScreenTest.allMedia;
import static bradazo.photogallery.hdgallery.verticalgallery.gallery.MediaScreenTest.app;
import static bradazo.photogallery.hdgallery.verticalgallery.gallery.MediaScreenTest.names;
import static bradazo.photogallery.hdgallery.verticalgallery.gallery.MediaScreenTest.select;
import static bradazo.photogallery.hdgallery.verticalgallery.gallery.MediaSeed.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MediaViewPagerActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.TransferActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.AlbumsHelper;

/**
 * The rules under the album grid's file operations.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOpsRulesTest {

    @Before
    public void seed() throws Exception {
        // The shared setup is reused as is, so any change to MediaScreenTest.setUp changes these
        // tests too.
        MediaScreenTest.setUp();
    }

    /**
     * The same button is used in both directions: on a normal album it hides the selection and on
     * a dot-folder album it unhides it. It is confirmed with the dialog's OK button, and the
     * looper then runs for one second so delayed file work finishes before the asserts.
     */
    private static void hideOrUnhide(TransferActivity activity) {
        activity.tvBtnHide.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void hideThenUnhideReturnsEachFileToItsFirstPath() {
        // Hiding is tested with the app lock value set to 1.
        app.setAppLock(1);
        TransferActivity camera = album("DCIM/Camera");
        select(camera, "IMG_1.jpg", "IMG_2.jpg");
        hideOrUnhide(camera);
        // Hidden files move into a sibling folder whose name has a leading dot, here DCIM/Camera
        // to DCIM/.Camera.
        assertTrue(storage("DCIM/.Camera/IMG_1.jpg").exists() && storage("DCIM/.Camera/IMG_2.jpg").exists());
        assertFalse(storage("DCIM/Camera/IMG_1.jpg").exists());
        // The helper remembers the folder the hidden files came from, which is what lets them
        // return to their first path.
        assertEquals(Arrays.asList(storage("DCIM/Camera").getPath()), AlbumsHelper.getLastHiddenPaths());
        // The all-media screen no longer lists the hidden files.
        assertEquals(Arrays.asList("loop.gif", "trip.jpg"), names(allMedia()));

        TransferActivity hidden = album("DCIM/.Camera");
        assertEquals(Arrays.asList("IMG_1.jpg", "IMG_2.jpg"), names(hidden));
        // Only IMG_2.jpg is unhidden, so IMG_1.jpg must stay in the dot folder while IMG_2.jpg
        // returns to the grid.
        select(hidden, "IMG_2.jpg");
        hideOrUnhide(hidden);
        assertTrue(storage("DCIM/Camera/IMG_2.jpg").exists() && storage("DCIM/.Camera/IMG_1.jpg").exists());
        assertFalse(storage("DCIM/.Camera/IMG_2.jpg").exists());
        assertEquals(Arrays.asList("IMG_2.jpg", "loop.gif", "trip.jpg"), names(allMedia()));
    }

    @Test
    public void copyIntoTheFileOwnAlbumFailsAndLeavesTheFile() {
        // The length is taken first so the test can prove that a failed self-copy does not
        // truncate or overwrite the file.
        long length = storage("DCIM/Camera/IMG_1.jpg").length();
        TransferActivity activity = allMedia();
        select(activity, "IMG_1.jpg");
        activity.tvBtnCopyTo.performClick();
        shadowOf(getMainLooper()).idle();
        // The target picked is the album the file already lives in.
        MediaScreenTest.pick(activity, "DCIM/Camera");
        assertEquals("Error copying file!", ShadowToast.getTextOfLatestToast());
        assertEquals(length, storage("DCIM/Camera/IMG_1.jpg").length());
    }

    @Test
    public void slideshowStartsAtTheFirstItem() {
        TransferActivity activity = album("DCIM/Camera");
        activity.tvBtnslidshow.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("yes", viewer.getStringExtra("anim"));
        // A default of -1 tells a missing extra apart from a real position 0.
        assertEquals(0, viewer.getIntExtra("position", -1));
    }
}
