/*
 * Runs the moments feature end to end under Robolectric. It starts at the launcher, goes through
 * the drawer row, then lets the moment services group seeded photos by folder and time, and opens
 * the moment list, a moment's grid and its slideshow. Services and background threads do not run
 * on their own here: waitFor alternates main-looper idling, starting any requested services
 * through runServices, and polling a condition. The photos helper writes copies of a seeded JPEG
 * with chosen modification times. Tests check the grouping through LoadDataService.count, and
 * check what the screens and adapters show. Some tests skip the grouping by handing item lists
 * straight to the screens or by saving them in preferences.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.SplashActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity.MainActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity.MomentDataActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity.ParticularMomentDataActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity.PlayImagesActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.adapter.MomentDataAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.services.LoadDataService;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.services.MomentDataService;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.ImagesData;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.preferences;

/** J18, J19: moments from the drawer row "Moments", their detail grid and slideshow; the grouping rules. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    private Application app;
    /**
     * One controller per service class, created on first start and reused, so a second start of
     * the same service reaches the existing instance.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Incremented before each start command, so start IDs begin at 1 and never repeat within a
     * test.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        // Setup must also reset the services' static completion flags. Statics outlive each test's
        // application in the shared JVM, and a flag left true could make the services skip their
        // work.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaSeed.seed();
        // a new process
        LoadDataService.isImageComplate = false;
        MomentDataService.isMomentComplate = false;
    }

    /** count photos in folder, the first on the day of May 2024 at hour:minute, each step minutes before the last. */
    private void photos(String folder, int count, int day, int hour, int minute, int step) throws Exception {
        // The month is zero-based, so 4 is May. Example: photos("Pictures/Party", 6, 1, 10, 50,
        // 10) writes six files stamped 1 May at 10:50, 10:40, down to 10:00.
        long first = new GregorianCalendar(2024, 4, day, hour, minute).getTimeInMillis();
        for (int i = 0; i < count; i++) {
            // The day_hour_index name keeps two calls on different days or hours in the same
            // folder from overwriting each other.
            File file = MediaSeed.storage(folder + "/" + day + "_" + hour + "_" + i + ".jpg");
            file.getParentFile().mkdirs();
            // Copying the seeded IMG_1.jpg gives every file real JPEG content.
            Files.copy(MediaSeed.storage("DCIM/Camera/IMG_1.jpg").toPath(), file.toPath());
            file.setLastModified(first - i * step * 60000L);
        }
    }

    /** Moment items for the given files, photos unless a name ends in .mp4. */
    private static ArrayList<ImagesData> items(String... paths) {
        ArrayList<ImagesData> items = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            ImagesData item = new ImagesData();
            item.setPath(MediaSeed.storage(paths[i]).getPath());
            // The type is 2 for .mp4 paths and 1 otherwise. The date is just the index as text.
            item.setType(paths[i].endsWith(".mp4") ? 2 : 1);
            item.setDate("" + i);
            items.add(item);
        }
        return items;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Does the system's part: starts each service the app asked for, one instance per class as on a device. */
    private void runServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // An effectively final copy of the loop variable, so the lambda below can capture it.
            Intent started = intent;
            ServiceController<? extends Service> service = services.computeIfAbsent(classOf(started),
                    type -> Robolectric.buildService(type.asSubclass(Service.class), started).create());
            // Drains every service start the app has recorded, including ones requested by a
            // service during this loop.
            service.withIntent(started).startCommand(0, ++startId);
        }
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The class is resolved from the intent's component. A name with no class behind it
            // fails the test instead of being skipped.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The background tasks run on real threads: lets them and the main looper go on until what is there. */
    private <T> T waitFor(Supplier<T> what) throws InterruptedException {
        // Up to 800 rounds with a 25 ms sleep each, so about 20 s of real time before "timed out".
        // The first non-null value from what is returned at once.
        for (int i = 0; i < 800; i++) {
            shadowOf(getMainLooper()).idle();
            runServices();
            T t = what.get();
            if (t != null) return t;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the recorded intent really targets the expected screen before building that
        // screen from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** From the launcher through the drawer row "Moments" to the moment list. */
    private MomentDataActivity moments() throws Exception {
        // The launcher intent runs SplashActivity, which records the start of HomeActivity, and
        // next() picks that up.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        HomeActivity home = start(HomeActivity.class, next());
        // Drawer row 6 is Moments. Its click records the start of MainActivity.
        home.menuListView.getAdapter().getView(6, null, home.menuListView).findViewById(R.id.llmenu).performClick();
        start(MainActivity.class, next());
        // MomentDataActivity is only started after background work has finished, so the recorded
        // intent is polled for instead of read once.
        MomentDataActivity moments = start(MomentDataActivity.class, waitFor(this::next));
        // The list is usable once momentDataAdapter has been set.
        waitFor(() -> moments.momentDataAdapter);
        return moments;
    }

    /** Opens the last row of the moment list (the first may be the ad row). */
    private ParticularMomentDataActivity openMoment(MomentDataActivity moments) {
        RecyclerView list = moments.recyclerview_moment_data;
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        // The row label has a leading space and the plural "images". Six seeded photos must give "
        // 6 images".
        assertEquals(" 6 images", ((TextView) row.findViewById(R.id.txt_no_image_count)).getText().toString());
        row.performClick();
        return start(ParticularMomentDataActivity.class, next());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sixPhotosInAnHourMakeAMomentWhoseGridShowsThem() throws Exception {
        photos("Pictures/Party", 6, 1, 10, 50, 10);
        ParticularMomentDataActivity moment = openMoment(moments());
        // The key joins the folder name and the formatted date. The six photos from 10:00 to 10:50
        // all fall into one entry.
        assertEquals("{Party/May 01,2024=6,0}", LoadDataService.count.toString());
        assertEquals(6, moment.customListAdapter.getCount());
        // This label, "6 image", differs from the list row's " 6 images".
        assertEquals("6 image", moment.imageCountText.getText().toString());
    }

    @Test
    public void fivePhotosMakeNoMoment() throws Exception {
        photos("Pictures/Party", 5, 1, 10, 50, 10);
        // Six photos make a moment in the test above and five here make none, so the threshold
        // lies between five and six.
        assertEquals(View.VISIBLE, moments().txt_no_moments.getVisibility());
    }

    @Test
    public void slideshowOpensOnTheMomentAndMovesToTheNextPhoto() throws Exception {
        photos("Pictures/Party", 6, 1, 10, 50, 10);
        openMoment(moments()).btn_play.performClick();
        PlayImagesActivity show = start(PlayImagesActivity.class, next());
        assertEquals("May 01,2024", text(show, R.id.txt_date));
        // This label has a trailing space.
        assertEquals("6 image ", text(show, R.id.txt_no_photos));
        // five slots show photos 0-4; the first slot whose first pan ends takes photo 5
        for (int i = 0; i < 150 && java.util.Arrays.stream(show.slotItems).noneMatch(n -> n == 5); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(java.util.Arrays.stream(show.slotItems).anyMatch(n -> n == 5));
    }

    @Test
    public void eachVideoSlotPlaysItsOwnVideo() throws Exception {
        photos("Pictures/Party", 6, 1, 10, 50, 10);
        // a list saved for the moment stands in for the one found: a photo, two videos, five photos
        ArrayList<ImagesData> saved = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            ImagesData item = new ImagesData();
            boolean video = i == 1 || i == 2;
            item.setPath(video ? MediaSeed.storage("Movies/clip" + i + ".mp4").getPath() : MediaSeed.storage("DCIM/Camera/IMG_1.jpg").getPath());
            item.setType(video ? 2 : 1);
            item.setDate("" + i);
            // A 60000 ms duration with no preparation delay, keyed by the same path string the
            // slot will open.
            if (video) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            saved.add(item);
        }
        // Stored under the same key as the moment found from the Party photos, so the slideshow
        // reads this eight-item list instead.
        preferences.setImageData(app, "Party/May 01,2024", new Gson().toJson(saved));
        openMoment(moments()).btn_play.performClick();
        PlayImagesActivity show = start(PlayImagesActivity.class, next());
        // Four seconds of looper time lets the slots set up and start their players.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(show.videoViews[1].getMediaplayer().isPlaying());
        assertTrue(show.videoViews[2].getMediaplayer().isPlaying());
    }

    @Test
    public void aGapOverAnHourSplitsAndWhatsAppImagesAreSkipped() throws Exception {
        // Night runs 2 May 00:55 to 00:30, and 1 May 23:25 to 23:00. The 65-minute gap between
        // 23:25 and 00:30 splits them into two moments even though they are in the same folder.
        photos("Pictures/Night", 6, 2, 0, 55, 5);
        photos("Pictures/Night", 6, 1, 23, 25, 5);
        // Six photos in an hour would make a moment, but nothing appears under WhatsApp Images.
        photos("WhatsApp/Media/WhatsApp Images", 6, 1, 10, 50, 10);
        moments();
        // The newer day comes first in count.
        assertEquals("{Night/May 02,2024=6,0, Night/May 01,2024=6,0}", LoadDataService.count.toString());
    }

    @Test
    public void aSecondStartDoesNotDoubleTheMoments() throws Exception {
        photos("Pictures/Party", 6, 1, 10, 50, 10);
        moments();
        // The whole launcher path runs a second time without resetting the static flags, as a
        // relaunch in the same process would.
        moments();
        assertEquals("{Party/May 01,2024=6,0}", LoadDataService.count.toString());
    }

    @Test
    public void photosADayApartAreTwoMoments() throws Exception {
        photos("Pictures/Walk", 6, 2, 10, 50, 10);
        // Walk on 1 May runs 10:30 to 09:40, a full day before the 2 May set, so the two never
        // merge.
        photos("Pictures/Walk", 6, 1, 10, 30, 10);
        moments();
        assertEquals("{Walk/May 02,2024=6,0, Walk/May 01,2024=6,0}", LoadDataService.count.toString());
    }

    @Test
    public void aMomentOfTwoPhotosGetsItsCoverAndItsSlideshow() throws Exception {
        // handed over as the moment list hands over a moment's items
        new ParticularMomentDataActivity().setArrayListData(items("DCIM/Camera/IMG_1.jpg", "DCIM/Camera/IMG_2.jpg"));
        ParticularMomentDataActivity moment = start(ParticularMomentDataActivity.class, new Intent(app, ParticularMomentDataActivity.class)
                .putExtra("date", "Camera/Mar 10,2024").putExtra("count", "2,0"));
        // The cover takes heightPixels / 2.5 cut to an int, for example 320 for a height of 800.
        assertEquals((int) (app.getResources().getDisplayMetrics().heightPixels / 2.5), moment.cover_image.getLayoutParams().height);
        moment.btn_play.performClick();
        // The slideshow shows the date part of the key, the text after "Camera/".
        assertEquals("Mar 10,2024", text(start(PlayImagesActivity.class, next()), R.id.txt_date));
    }

    @Test
    public void aMomentScreenWithoutItsItemsCloses() {
        // as after the process was restarted: the items lived only in memory
        ParticularMomentDataActivity.imagesData = null;
        // The intent's extras alone are not enough: without the static item list, create() must
        // finish the screen.
        Intent intent = new Intent(app, ParticularMomentDataActivity.class).putExtra("date", "Party/May 01,2024").putExtra("count", "6,0");
        assertTrue(Robolectric.buildActivity(ParticularMomentDataActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void aRecycledMomentRowShowsOnlyItsOwnVideoCount() throws Exception {
        photos("Pictures/Party", 6, 1, 10, 50, 10);
        photos("Pictures/Night", 6, 2, 10, 50, 10);
        preferences.setImageData(app, "Party/May 01,2024", new Gson().toJson(items("DCIM/Camera/IMG_1.jpg", "DCIM/Camera/IMG_1.jpg",
                "DCIM/Camera/IMG_1.jpg", "DCIM/Camera/IMG_1.jpg", "DCIM/Camera/IMG_1.jpg", "DCIM/Camera/IMG_1.jpg", "Movies/clip.mp4")));
        MomentDataActivity moments = moments();
        MomentDataAdapter adapter = moments.momentDataAdapter;
        // Positions are looked up in listkeys instead of assumed, because the list may begin with
        // other rows.
        int party = adapter.listkeys.indexOf("Party/May 01,2024");
        // One holder is bound twice, as a RecyclerView does when it recycles a row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(moments.recyclerview_moment_data, adapter.getItemViewType(party));
        adapter.onBindViewHolder(holder, party);
        TextView videos = holder.itemView.findViewById(R.id.txt_no_video_count);
        assertEquals(" 1 videos", videos.getText().toString());
        adapter.onBindViewHolder(holder, adapter.listkeys.indexOf("Night/May 02,2024"));
        // Night's saved data has no video, so its binding must clear the text left over from
        // Party, not keep it.
        assertEquals("", videos.getText().toString());
    }

    @Test
    public void aTwoPhotoRowTakenForAOnePhotoMomentShowsNoOtherPhoto() throws Exception {
        // A bare Activity is enough to host the adapter, which is built directly with hand-made
        // counts and item maps.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkedHashMap<String, String> counts = new LinkedHashMap<>();
        counts.put("Camera/Mar 10,2024", "2,0");
        counts.put("Camera/Mar 09,2024", "1,0");
        Map<String, ArrayList<ImagesData>> small = new LinkedHashMap<>();
        small.put("Camera/Mar 10,2024", items("DCIM/Camera/IMG_1.jpg", "DCIM/Camera/IMG_2.jpg"));
        small.put("Camera/Mar 09,2024", items("DCIM/Camera/IMG_2.jpg"));
        MomentDataAdapter adapter = new MomentDataAdapter(activity, small, counts, null);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        // An exact 640 px width with free height, followed by a layout, gives the image views a
        // size, so image loading can fill them.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, 640, holder.itemView.getMeasuredHeight());
        ImageView second = holder.itemView.findViewById(R.id.image22);
        adapter.onBindViewHolder(holder, 0);
        // The supplier returns the view once it shows a bitmap and null until then, so waitFor
        // keeps polling.
        waitFor(() -> second.getDrawable() instanceof BitmapDrawable ? second : null);
        adapter.onBindViewHolder(holder, 1);
        shadowOf(getMainLooper()).idle();
        // Rebinding the same holder to the one-photo moment must leave image22 without the
        // previous moment's bitmap.
        assertFalse(second.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void eachSlotMovesOnOncePerPan() throws Exception {
        photos("Pictures/Party", 6, 1, 10, 50, 10);
        openMoment(moments()).btn_play.performClick();
        PlayImagesActivity show = start(PlayImagesActivity.class, next());
        int[] passes = {0};
        // Counts every nextInt call the slideshow makes.
        show.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                passes[0]++;
                return 1; // every pass pans
            }
        };
        // two more rounds of pans: one pass in each of the five slots per round
        for (int i = 0; i < 150 && passes[0] < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertEquals(10, passes[0]);
    }
}
