/*
 * Drives the more-apps, exit and push paths of the app under Robolectric, against an app-list
 * server that setUp starts before each test and tearDown stops. setUp points the list and token
 * URLs in Globals at that server and empties the splash and exit app lists Globals holds. Tests
 * that depend on background loading go through waitFor, which keeps running main-looper work until
 * a condition holds. Results are read through Robolectric shadows: started intents and services,
 * posted notifications, and the tokens the server recorded.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import appserver.AppListServer;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.ExitActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MoreActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.ThankYouActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.gcm.CustomNotificationExtender;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.gcm.NotificationHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.global.Globals;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

/** J25-J28: more apps, exit, promo push and push token, against the app-list/token stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsExitPushTest {
    /**
     * Tests read url(), tokenUrl() and the recorded tokens from it.
     */
    AppListServer server;
    MyApplication app;

    @Before
    public void setUp() throws Exception {
        // The relative path resolves against the working directory the tests run in.
        server = AppListServer.start(new File("stubs/applist.json"));
        Globals.strURL = server.url();
        Globals.strURLToken = server.tokenUrl();
        // These lists are static in Globals, so they are reset here; otherwise a list loaded by an
        // earlier test would carry over.
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        // The cast holds only while the application Robolectric builds is a MyApplication.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // the system keeps the last connectivity broadcast sticky
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls at most 500 times, each round running pending main-looper tasks and then sleeping 20
     * ms, so background work gets roughly 500 × 20 ms = 10 s. If the condition is still false
     * after that, the final assertTrue fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reports 0 until an adapter is attached, so a wait on the count can start before the screen
     * has set up its list.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void moreAppsListsTheServersAppsAndOpensOne() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The served list must hold three apps, and the one at index 1 must be named Step Counter.
        waitFor(() -> count(more.rvAppList) == 3);
        assertEquals("Step Counter", Globals.splashAppList.get(1).getAppName());
        // A view holder exists only once the RecyclerView has laid out that row, so it is awaited
        // before the click.
        waitFor(() -> more.rvAppList.findViewHolderForAdapterPosition(1) != null);
        more.rvAppList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("market://details?id=com.example.stepcounter",
                shadowOf(more).getNextStartedActivity().getDataString());
    }

    /**
     * After one online load, the server is stopped, the network is removed and the in-memory list
     * is cleared. A second MoreActivity must still show the same three rows, so they must come
     * from something other than the server or Globals.
     */
    @Test
    public void moreAppsOfflineShowsTheCachedList() throws Exception {
        MoreActivity online = Robolectric.buildActivity(MoreActivity.class).setup().get();
        waitFor(() -> count(online.rvAppList) == 3);
        server.stop();
        // With a null active network, the connectivity manager reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Globals.splashAppList = new ArrayList<>();
        MoreActivity offline = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Nothing is awaited here, so the rows must be present as soon as setup returns.
        assertEquals(3, count(offline.rvAppList));
    }

    /**
     * Back on home must start ExitActivity and finish home. The exit screen then loads its apps,
     * Yes shows a dialog, and the dialog's exit view finishes the activity.
     */
    @Test
    public void backFromHomeGoesThroughExitAndYesLeaves() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        Intent toExit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), toExit.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Building from the very intent home sent passes along any extras it carries.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        // The exit screen is expected to list two apps, not the three the more-apps screen shows.
        waitFor(() -> count(exit.rvApplist) == 2);
        exit.llYes.performClick();
        assertTrue(exit.dialog.isShowing());
        exit.dialog.findViewById(R.id.exit_dialog).performClick();
        assertTrue(exit.isFinishing());
    }

    /**
     * A second ExitActivity is built for the back press, so its started-activity queue holds only
     * what back opened.
     */
    @Test
    public void exitNoReturnsHomeAndBackThanks() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.llNo.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        ExitActivity other = Robolectric.buildActivity(ExitActivity.class).setup().get();
        other.onBackPressed();
        assertEquals(ThankYouActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Three apps go into one push payload. The receiver must start CustomNotificationExtender, and
     * that service must post one notification per app, in array order.
     */
    @Test
    public void promoPushBroadcastPostsOneNotificationPerApp() throws Exception {
        JSONArray apps = new JSONArray();
        for (String name : Arrays.asList("notes", "torch", "radio")) {
            apps.put(new JSONObject().put("message", "Try " + name).put("icon_url", server.url() + "/icon/" + name)
                    .put("play_link", "market://details?id=com.example." + name).put("app_name", name));
        }
        // the push system's part: the broadcast of a high-priority push, then starting the service asked for
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("pri", "10")
                .putExtra("custom", new JSONObject().put("i", "push-1").put("a", new JSONObject().put("apps", apps)).toString());
        app.sendOrderedBroadcast(push, null);
        // Running the looper delivers the broadcast before the started service is read.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CustomNotificationExtender.class.getName(), started.getComponent().getClassName());
        // Building the service from the started intent gives it the same extras; startCommand
        // passes flags 0 and start id 1.
        Robolectric.buildService(CustomNotificationExtender.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() == 3);
        // Index 2 is the third notification, so it must belong to the last app in the array,
        // radio.
        Notification last = shadowOf(nm).getAllNotifications().get(2);
        assertEquals(NotificationHelper.CHANNEL_ONE_ID, last.getChannelId());
        // The notification's content intent carries the tapped app's play_link as its data.
        assertEquals("market://details?id=com.example.radio", shadowOf(last.contentIntent).getSavedIntent().getDataString());
    }

    /**
     * The first call must post push-token-1 to the server and set the "token" preference. The
     * second call, made with the preference already set, must send nothing.
     */
    @Test
    public void pushTokenIsSentOnceUntilAccepted() throws Exception {
        app.idsAvailable("player-1", "push-token-1");
        // The test waits on the preference rather than on the server, since the preference is set
        // once the send has gone through.
        waitFor(() -> Globals.getPrefBoolean(app, "token", false));
        assertEquals(Arrays.asList("push-token-1"), server.tokens);
        app.idsAvailable("player-1", "push-token-2");
        // This is checked straight after the call, with no wait.
        assertEquals(1, server.tokens.size());
    }
}
