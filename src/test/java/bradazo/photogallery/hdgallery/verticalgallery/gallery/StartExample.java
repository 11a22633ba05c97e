package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppListServer;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.SplashActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.global.Globals;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.TimelineFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.TimelineHeaderModel;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.TimelineItem;

/**
 * The start: does the host's part (permissions, stand-ins), launches the launcher activity,
 * follows it to the screen it opens, prints that screen and leaves target/start.png.
 * Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppListServer server = AppListServer.start(new File("stubs/applist.json"));
        Globals.strURL = server.url();
        Globals.strURLToken = server.tokenUrl();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MediaSeed.seed();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        AppCompatActivity home = (AppCompatActivity) Robolectric
                .buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + home.getClass().getSimpleName() + " \"" + home.getSupportActionBar().getTitle() + "\"");
        ListView drawer = home.findViewById(R.id.lst_menu_items);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            System.out.println("  drawer: " + ((TextView) row.findViewById(R.id.title)).getText());
        }
        // The timeline loads on a background thread, its thumbnails too.
        TimelineFragment timeline = (TimelineFragment) ((HomeActivity) home).fragment;
        for (int i = 0; i < 100 && timeline.timelineItems.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (TimelineItem item : timeline.timelineItems)
            System.out.println(item instanceof Media ? "    " + ((Media) item).getPath() : "  timeline: " + ((TimelineHeaderModel) item).getHeaderText());

        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
        server.stop();
    }
}
