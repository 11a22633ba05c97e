/*
 * Robolectric tests of the album list. Each test seeds media files with MediaSeed, opens Local
 * Folders from the Home drawer and waits for the albums to load. It then drives clicks, dialogs
 * and started intents, and checks the shown list, the files on storage and AlbumsHelper's hidden
 * paths. Robolectric does not run the activities the app starts, so each test builds the next one
 * from the captured intent. The fields are shared with the helpers, and albums must point at the
 * fragment of the screen being checked.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.CustomPinActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.CustomPinActivityhid;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HiddenActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.SplashActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.TransferActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.AlbumsHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingOrder;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.AlbumsFragmenthid;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.AlbumsFragmenthid.Folder;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.MediaFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    private AlbumsFragmenthid albums;

    @Before
    public void openLocalFolders() throws Exception {
        MediaSeed.seed();
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        ListView drawer = home.findViewById(R.id.lst_menu_items);
        // Row 1 is built straight from the drawer's adapter and its llmenu child is clicked, which
        // needs no open or laid-out drawer.
        drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.llmenu).performClick();
        albums = (AlbumsFragmenthid) home.fragment;
        // Albums load asynchronously, so the test waits until the adapter holds at least one.
        await(() -> albums.albumsAdapter != null && albums.albumsAdapter.getItemCount() > 0);
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each round so
        // results posted back from background work are delivered. The final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Entries read "name:count" in shown order, e.g. "Camera:2" for a folder of two files.
        for (Folder folder : albums.albumsAdapter.shown) names.add(folder.album.getName() + ":" + folder.count);
        return names;
    }

    private RecyclerView.ViewHolder item(int position) {
        RecyclerView rv = albums.getView().findViewById(R.id.rvAlbums);
        // Creates and binds a holder for the position directly, so clicks reach the listeners that
        // bind sets without depending on which rows the RecyclerView has laid out.
        AlbumsFragmenthid.AlbumsAdapter.AlbumHolder holder = albums.albumsAdapter.createViewHolder(rv, 0);
        albums.albumsAdapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void localFoldersListOneAlbumPerFolderAndOpenItsMedia() throws Exception {
        // The seed gives three folders, and the default order puts Camera first and Trip last.
        assertEquals(Arrays.asList("Camera:2", "Download:1", "Trip:1"), names());
        item(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Camera", open.getStringExtra("title"));
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, open).setup().get();
        MediaFragment media = (MediaFragment) transfer.fragment;
        // Media loads asynchronously too, so the test waits for Camera's two files.
        await(() -> media.mediaItems.size() == 2);
        assertTrue(media.mediaItems.get(0).getPath().endsWith("DCIM/Camera/IMG_1.jpg"));
    }

    @Test
    public void searchAndSortChangeTheList() throws Exception {
        home.tvBtnPinToTop.performClick();
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());
        // setQuery with submit false still filters as the text changes; "ca" matches only Camera,
        // despite its capital C.
        home.searchViewTop.setQuery("ca", false);
        await(() -> names().equals(Collections.singletonList("Camera:2")));
        home.searchViewTop.setQuery("", false);
        await(() -> names().size() == 3);
        ((RadioGroup) home.findViewById(R.id.rgSortAlbum)).check(R.id.rbSortAsName);
        // With cbOrder unchecked, name sort is descending (T, D, C). Checking it reverses this to
        // ascending, and that order stays when switching back to date, where the earliest-dated
        // folder, Trip, comes first.
        assertEquals(Arrays.asList("Trip:1", "Download:1", "Camera:2"), names());
        ((CheckBox) home.findViewById(R.id.cbOrder)).setChecked(true);
        assertEquals(Arrays.asList("Camera:2", "Download:1", "Trip:1"), names());
        ((RadioGroup) home.findViewById(R.id.rgSortAlbum)).check(R.id.rbSortAsDate);
        assertEquals(Arrays.asList("Trip:1", "Download:1", "Camera:2"), names());
    }

    /**
     * With no app lock the hide asks for a PIN first; once it is set the folder goes hidden, and
     * Hidden Folders shows it after the PIN, where it is unhidden.
     */
    @Test
    public void hideBehindANewPinThenUnhideFromHiddenFolders() throws Exception {
        // Long-pressing Camera selects it. Hiding then passes a confirmation dialog and, because
        // no app lock is set yet, an alert asking to create a PIN.
        item(0).itemView.performLongClick();
        home.tvBtnHide.performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btnOK)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pin = shadowOf(home).getNextStartedActivity();
        // The first start is the storage permission request.
        if (pin.getComponent() == null) pin = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), pin.getComponent().getClassName());
        // The PIN screen itself is never run, so the test saves the passcode directly and then
        // hands RESULT_OK back to Home for that request.
        MyApplication.getInstance().lockManager.getAppLock().setPasscode("1234");
        shadowOf(home).receiveResult(pin, Activity.RESULT_OK, null);
        await(() -> names().equals(Arrays.asList("Download:1", "Trip:1")));
        // Hiding moves both files into a dot-prefixed copy of the folder and records the original
        // folder path.
        assertEquals(2, MediaSeed.storage("DCIM/.Camera").list().length);
        assertEquals(Collections.singletonList(MediaSeed.storage("DCIM/Camera").getPath()), AlbumsHelper.getLastHiddenPaths());

        ListView drawer = home.findViewById(R.id.lst_menu_items);
        // Drawer row 4 starts HiddenActivity, which at once asks for the PIN with type 4.
        drawer.getAdapter().getView(4, null, drawer).findViewById(R.id.llmenu).performClick();
        ActivityController<HiddenActivity> vault = Robolectric.buildActivity(HiddenActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Intent ask = shadowOf(vault.get()).getNextStartedActivity();
        if (ask.getComponent() == null) ask = shadowOf(vault.get()).getNextStartedActivity();
        assertEquals(4, ask.getIntExtra("type", 0));
        CustomPinActivityhid lock = Robolectric.buildActivity(CustomPinActivityhid.class, ask).setup().get();
        ((EditText) lock.findViewById(R.id.pin_code_edit)).setText("1234");
        // Typing the four digits set earlier is accepted and closes the PIN screen.
        assertTrue(lock.isFinishing());
        // Cycling the Hidden screen through stop and resume brings it back from the PIN screen.
        // After that it lists the dot folder under the title Hidden.
        vault.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        albums = (AlbumsFragmenthid) vault.get().fragment;
        await(() -> names().equals(Collections.singletonList(".Camera:2")));
        assertEquals("Hidden", vault.get().toolbar.getTitle().toString());

        // Back on Home, Local Folders reloads with the visible folders only.
        homeScreen.pause().stop().restart().resume();
        albums = (AlbumsFragmenthid) home.fragment;
        // Clearing the shown list before reloading makes the await below pass only once a fresh
        // load has filled it, not on the old contents.
        albums.albumsAdapter.shown.clear();
        albums.loadAlbums();
        await(() -> names().equals(Arrays.asList("Download:1", "Trip:1")));
        vault.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // albums is pointed back at the Hidden screen's fragment because names() and item() read
        // that field.
        albums = (AlbumsFragmenthid) vault.get().fragment;
        await(() -> names().equals(Collections.singletonList(".Camera:2")));

        item(0).itemView.performLongClick();
        // On the Hidden screen the same button unhides. Only its confirmation dialog is answered,
        // since a PIN already exists.
        vault.get().tvBtnHide.performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btnOK)).performClick();
        await(() -> names().isEmpty());
        // Unhiding moves the files back, removes the dot folder and empties the recorded hidden
        // paths.
        assertEquals(2, MediaSeed.storage("DCIM/Camera").list().length);
        assertFalse(MediaSeed.storage("DCIM/.Camera").exists());
        assertTrue(AlbumsHelper.getLastHiddenPaths().isEmpty());
    }

    @Test
    public void installShortcutOpensTheAlbum() throws Exception {
        item(2).itemView.performLongClick();
        home.tvBtnInstallShortcut.performClick();
        List<ShortcutInfo> pinned = home.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(SplashActivity.ACTION_OPEN_ALBUM, pinned.get(0).getIntent().getAction());
        assertEquals(MediaSeed.storage("Pictures/Trip").getPath(), pinned.get(0).getIntent().getStringExtra("albumPath"));
        // The selection is cleared once the shortcut is installed.
        assertEquals(0, albums.selectedCount);

        // Opening the pinned intent runs Splash, then Home, which goes straight on to the Trip
        // album.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, pinned.get(0).getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent open = shadowOf(opened).getNextStartedActivity();
        // As elsewhere, a permission request may be started first and is skipped.
        if (open.getComponent() == null) open = shadowOf(opened).getNextStartedActivity();
        assertEquals("Trip", open.getStringExtra("title"));
        MediaFragment media = (MediaFragment) Robolectric.buildActivity(TransferActivity.class, open).setup().get().fragment;
        await(() -> media.mediaItems.size() == 1);
        assertTrue(media.mediaItems.get(0).getPath().endsWith("Pictures/Trip/trip.jpg"));
    }

    /**
     * Each of the count items gets size / count, so the folder's total size equals size; e.g. B is
     * 3 items of 10.
     */
    private static Folder folder(String name, long date, long size, int count, boolean pinned) {
        Folder folder = new Folder(new Album("/f/" + name, name));
        for (int i = 0; i < count; i++) folder.add(new Media("/f/" + name + "/" + i + ".jpg", date, "image/jpeg", size / count));
        folder.pinned = pinned;
        return folder;
    }

    @Test
    public void sortRulesPerModeAndOrderWithPinnedFirst() {
        Folder a = folder("a", 3000, 10, 1, false), b = folder("B", 1000, 30, 3, false), c = folder("c", 2000, 20, 2, false);
        // The folders are a (date 3000, size 10, 1 item), B (1000, 30, 3) and c (2000, 20, 2). The
        // name order a, B, c shows the comparison ignores case. Size must rank by totals, since
        // every single item is 10.
        Object[][] cases = {
                {SortingMode.DATE, SortingOrder.DESCENDING, a, c, b}, {SortingMode.DATE, SortingOrder.ASCENDING, b, c, a},
                {SortingMode.NAME, SortingOrder.ASCENDING, a, b, c}, {SortingMode.NAME, SortingOrder.DESCENDING, c, b, a},
                {SortingMode.NUMERIC, SortingOrder.DESCENDING, b, c, a}, {SortingMode.SIZE, SortingOrder.ASCENDING, a, c, b}};
        for (Object[] k : cases) {
            List<Folder> list = new ArrayList<>(Arrays.asList(a, b, c));
            Collections.sort(list, AlbumsFragmenthid.getComparator((SortingMode) k[0], (SortingOrder) k[1]));
            assertEquals(k[0] + " " + k[1], Arrays.asList(k[2], k[3], k[4]), list);
        }
        Folder pinned = folder("z", 0, 1, 1, true);
        List<Folder> list = new ArrayList<>(Arrays.asList(a, pinned));
        // By name z would follow a, but the pinned folder still sorts first, and sorting leaves
        // a's pinned flag false.
        Collections.sort(list, AlbumsFragmenthid.getComparator(SortingMode.NAME, SortingOrder.ASCENDING));
        assertEquals(pinned, list.get(0));
        assertFalse(a.pinned);
    }
}
