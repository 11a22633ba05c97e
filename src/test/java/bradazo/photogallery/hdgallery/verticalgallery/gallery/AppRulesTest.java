/*
 * Robolectric checks of app-wide rules kept by MyApplication. A saved theme colour survives
 * onCreate running again instead of being replaced by the white default. With the app lock set,
 * the PIN screen is started when the app comes back to the foreground, but not at the first
 * launch.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.CustomPinActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.model.ThemeColor;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    @Test
    public void firstRunSeedsTheDefaultThemeAndKeepsASavedOne() {
        MyApplication app = MyApplication.getInstance();
        assertEquals(Color.WHITE, app.getThemeColor().getPrimaryColor());
        app.setThemeColor(new ThemeColor(Color.BLUE, Color.RED, Color.WHITE, true));
        app.onCreate();
        assertEquals(Color.BLUE, app.getThemeColor().getPrimaryColor());
    }

    @Test
    public void returningToTheForegroundAsksThePinOnlyAfterTheFirstTime() {
        MyApplication app = MyApplication.getInstance();
        // Granting the permissions up front keeps a permission request from being the next started
        // intent, so the null check below concerns the PIN screen alone.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        app.setAppLock(1);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Pausing and stopping, then starting again, is the trip to the background and back that
        // should bring up the lock.
        home.pause().stop();
        home.start();
        Intent pin = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals(4, pin.getIntExtra("type", 0));
    }
}
