/*
 * Checks two entry paths under Robolectric. A SplashActivity started from the launcher must
 * forward to HomeActivity, while one started with ACTION_OPEN_ALBUM and no extras must show an
 * "Album not found" toast and start nothing. HomeActivity's drawer must have ten rows, where row 4
 * opens hidden folders and row 9 opens the store page.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HiddenActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeAndOpenAlbumWithoutExtrasSaysNotFound() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // This intent carries only the action, with no album extras.
        SplashActivity album = Robolectric.buildActivity(SplashActivity.class,
                new Intent(SplashActivity.ACTION_OPEN_ALBUM)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Album not found", ShadowToast.getTextOfLatestToast());
        // Only the toast shows; this second splash starts no activity.
        assertNull(shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void drawerOpensHiddenFoldersAndTheStorePage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.lst_menu_items);
        assertEquals(10, drawer.getAdapter().getCount());
        // Clearing drops anything home started during setup, so the next started activity is the
        // one the row click opened.
        shadowOf(home).clearNextStartedActivities();
        drawer.getAdapter().getView(4, null, drawer).findViewById(R.id.llmenu).performClick();
        assertEquals(HiddenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.getAdapter().getView(9, null, drawer).findViewById(R.id.llmenu).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), store.getDataString());
    }
}
