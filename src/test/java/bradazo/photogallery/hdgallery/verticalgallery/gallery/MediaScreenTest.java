/*
 * Drives the media grid screen under Robolectric on files that MediaSeed writes to external
 * storage, with native graphics so decoded images carry real pixels. Each test opens
 * TransferActivity the way the app does: either through the HomeActivity drawer row, or through an
 * album set on the application plus an intent. It then waits for the grid to load, selects items
 * through the select-all and tap UI, and acts through menu items, dialogs and the album picker.
 * Results are checked on the filesystem, in started intents and toasts, and in the grid's item
 * names. The static helpers share the one application held in app and must run after setUp.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static android.os.Looper.getMainLooper;
import static bradazo.photogallery.hdgallery.verticalgallery.gallery.MediaSeed.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.TransferActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.HandlingAlbums;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs.PaletteBottomDialogFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs.SelectAlbumBuilder;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.MediaFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

/**
 * All Media and an album's grid in TransferActivity, opened as the app opens them, on seeded media.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaScreenTest {
    /**
     * Assigned in setUp before every test. The helpers read it to set albums and to build intents.
     */
    static MyApplication app;

    @Before
    public void seed() throws Exception {
        setUp();
    }

    /**
     * Grants the storage and camera permissions before any activity is built, then writes the seed
     * files, so the first load of every screen finds them.
     */
    static void setUp() throws Exception {
        app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaSeed.seed();
    }

    /**
     * HomeActivity's drawer row "All Media".
     */
    static TransferActivity allMedia() {
        // setup() takes HomeActivity through create, start and resume, so its drawer list has an
        // adapter.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.lst_menu_items);
        // Builds the drawer row at position 2 on its own and clicks its inner llmenu view. The
        // click starts an activity, which the shadow records instead of launching.
        drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.llmenu).performClick();
        // Launches the intent HomeActivity recorded, just as a device would have.
        return open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * An album as the album list opens it.
     */
    static TransferActivity album(String path) {
        File folder = storage(path);
        // The album goes onto the application first. The intent carries only the type, isAlbum and
        // title extras.
        app.setAlbum(new Album(folder.getPath(), folder.getName()));
        return open(new Intent(app, TransferActivity.class).putExtra("type", "media").putExtra("isAlbum", true).putExtra("title", folder.getName()));
    }

    static TransferActivity open(Intent intent) {
        // visible() attaches the window so that views can be laid out. waitFor then lets the
        // asynchronous load finish.
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().visible().get();
        waitFor(activity);
        return activity;
    }

    static MediaFragment grid(TransferActivity activity) {
        return (MediaFragment) activity.fragment;
    }

    /**
     * Runs the main looper until the grid has loaded and background work has come back.
     */
    static void waitFor(TransferActivity activity) {
        // There is no early exit. Each call advances the looper by 100 × 20 ms = 2 s of virtual
        // time and sleeps about 2 s of real time, so background threads can post their results
        // back.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever those threads posted after the last round.
        shadowOf(getMainLooper()).idle();
    }

    static List<String> names(TransferActivity activity) {
        List<String> names = new ArrayList<>();
        // Reads mediaItems in adapter order, so the list names reflect the grid's sort as well as
        // its contents.
        for (Media media : grid(activity).mediaItems) names.add(media.getName());
        return names;
    }

    /**
     * Select all in the options, then a tap on each other item takes it out again.
     */
    static void select(TransferActivity activity, String... keep) {
        activity.tvBtnSelectAll.performClick();
        RecyclerView rv = grid(activity).rvMedia;
        // Without a measure and layout the RecyclerView holds no view holders, and
        // findViewHolderForAdapterPosition returns null for any position that has not been laid
        // out. The fixed 480 × 2000 size gives the seeded rows room.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> names = names(activity);
        for (int i = 0; i < names.size(); i++) {
            // Everything starts selected, so a tap on each name not in keep deselects it.
            if (!Arrays.asList(keep).contains(names.get(i))) rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Counts selected items instead of names, so keep must hold distinct names that are
        // present in the grid.
        assertEquals(keep.length, grid(activity).selectedCount);
        // Opens the overflow options. The action buttons the tests click hang off that menu.
        shadowOf(activity).clickMenuItem(R.id.action_more);
    }

    /**
     * Picks a row of the folder picker by its label.
     */
    static void pick(TransferActivity activity, String label) {
        AlertDialog dialog = (AlertDialog) ((SelectAlbumBuilder) activity.getSupportFragmentManager().findFragmentByTag("select_album")).getDialog();
        // The picker's list is found by walking the dialog's view tree instead of by an ID.
        ListView list = find(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared to the label by equals, so this only matches when the
            // adapter supplies strings.
            if (label.equals(list.getAdapter().getItem(i))) {
                // A null view is enough here, with position and id both i. The idle afterwards
                // runs the work the click posted, such as the picker moving into a folder.
                list.performItemClick(null, i, i);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    /**
     * Depth-first search. It returns the first ListView met in child order, or null when the tree
     * has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void allMediaListsTheSeededMediaAndTheFilterChangesIt() {
        // Videos are switched on before the screen opens, so clip.mp4 (7 March) sits between
        // loop.gif (8 March) and trip.jpg (November 2023) in the newest-first order.
        app.setIncludeVideos(true);
        TransferActivity activity = allMedia();
        assertEquals("All Media", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("IMG_1.jpg", "IMG_2.jpg", "loop.gif", "clip.mp4", "trip.jpg"), names(activity));

        grid(activity).llBtnVideo.performClick();
        waitFor(activity);
        assertEquals(Arrays.asList("clip.mp4"), names(activity));
        grid(activity).llBtnGif.performClick();
        waitFor(activity);
        assertEquals(Arrays.asList("loop.gif"), names(activity));
    }

    @Test
    public void aFilterTappedWhileTheLastLoadRunsListsEachItemOnce() {
        // Videos stay off in this test, so the All list has four items. GIF and All are tapped
        // back to back, with no wait in between, so the second load starts while the first may
        // still be running.
        TransferActivity activity = allMedia();
        grid(activity).llBtnGif.performClick();
        grid(activity).llBtnAll.performClick();
        waitFor(activity);
        assertEquals(Arrays.asList("IMG_1.jpg", "IMG_2.jpg", "loop.gif", "trip.jpg"), names(activity));
    }

    @Test
    public void shareSendsReadableContentUris() {
        TransferActivity activity = allMedia();
        // select already opens the options menu, so the share menu item can be clicked straight
        // away.
        select(activity, "IMG_1.jpg", "trip.jpg");
        shadowOf(activity).clickMenuItem(R.id.sharePhotos1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        // The receiving app can only open the content URIs if this read-grant flag is set.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void hideFromAllMediaHidesEachFileInItsOwnFolder() {
        app.setAppLock(1);
        TransferActivity activity = allMedia();
        select(activity, "IMG_1.jpg", "trip.jpg");
        // After btnOK each file must sit in a dot-prefixed copy of its own parent folder:
        // DCIM/.Camera for IMG_1.jpg and Pictures/.Trip for trip.jpg. Both files are taken from
        // All Media, so they come from different folders.
        activity.tvBtnHide.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        waitFor(activity);
        assertTrue(storage("DCIM/.Camera/IMG_1.jpg").exists());
        assertTrue(storage("Pictures/.Trip/trip.jpg").exists());
    }

    @Test
    public void deleteRemovesTheSelectedFiles() {
        TransferActivity activity = allMedia();
        select(activity, "IMG_1.jpg", "trip.jpg");
        shadowOf(activity).clickMenuItem(R.id.delete1);
        // btnYes on the newest dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitFor(activity);
        assertEquals("Successfully Deleted!", ShadowToast.getTextOfLatestToast());
        assertFalse(storage("DCIM/Camera/IMG_1.jpg").exists());
        assertFalse(storage("Pictures/Trip/trip.jpg").exists());
        // With videos off, only the two undeleted images remain, still newest first.
        assertEquals(Arrays.asList("IMG_2.jpg", "loop.gif"), names(activity));
    }

    @Test
    public void backEndsTheSelectionWithItsPanelAndOverlay() {
        TransferActivity activity = album("DCIM/Camera");
        select(activity, "IMG_1.jpg", "IMG_2.jpg");
        // This is a second action_more click after the one inside select. The options panel must
        // be visible once it has run.
        shadowOf(activity).clickMenuItem(R.id.action_more);
        assertEquals(View.VISIBLE, activity.rlOptions.getVisibility());
        // A single back press must clear the selection and hide both the extra-options card and
        // the options panel.
        activity.onBackPressed();
        assertEquals(0, grid(activity).selectedCount);
        assertEquals(View.GONE, activity.cvExtraOptions.getVisibility());
        assertEquals(View.GONE, activity.rlOptions.getVisibility());
    }

    @Test
    public void copyToPutsACopyInTheChosenAlbum() {
        TransferActivity activity = allMedia();
        select(activity, "IMG_1.jpg");
        activity.tvBtnCopyTo.performClick();
        shadowOf(getMainLooper()).idle();
        // The picker labels albums by their path relative to storage.
        pick(activity, "Pictures/Trip");
        assertTrue(storage("DCIM/Camera/IMG_1.jpg").exists());
        assertEquals(storage("DCIM/Camera/IMG_1.jpg").length(), storage("Pictures/Trip/IMG_1.jpg").length());
        grid(activity).llBtnAll.performClick();
        waitFor(activity);
        // The copy now shows up as a fifth image next to the four seeded ones, since videos are
        // off.
        assertEquals(5, names(activity).size());
    }

    @Test
    public void moveToExploresTheFoldersAndMovesTheFile() {
        TransferActivity activity = allMedia();
        select(activity, "IMG_2.jpg");
        activity.tvBtnMoveTo.performClick();
        shadowOf(getMainLooper()).idle();
        // Here the picker is walked one folder level per pick, Pictures and then Trip, and the
        // positive button confirms the target.
        pick(activity, "Pictures");
        pick(activity, "Trip");
        AlertDialog dialog = (AlertDialog) ((SelectAlbumBuilder) activity.getSupportFragmentManager().findFragmentByTag("select_album")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(storage("DCIM/Camera/IMG_2.jpg").exists());
        assertTrue(storage("Pictures/Trip/IMG_2.jpg").exists());
        assertFalse(names(activity).contains("IMG_2.jpg"));
    }

    @Test
    public void renameGivesTheFileTheNewNameAndKeepsItsExtension() {
        TransferActivity activity = allMedia();
        select(activity, "IMG_2.jpg");
        activity.tvBtnRename.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etRename);
        // The rename field is prefilled with the name without its extension, and the extension is
        // added back after OK.
        assertEquals("IMG_2", name.getText().toString());
        name.setText("Beach");
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(storage("DCIM/Camera/IMG_2.jpg").exists());
        assertTrue(storage("DCIM/Camera/Beach.jpg").exists());
        waitFor(activity);
        // Beach.jpg takes IMG_2.jpg's place in the date order, and the selection is cleared after
        // the rename.
        assertEquals(Arrays.asList("IMG_1.jpg", "Beach.jpg", "loop.gif", "trip.jpg"), names(activity));
        assertEquals(0, grid(activity).selectedCount);
    }

    @Test
    public void albumKeepsItsCoverAndSortOrder() {
        TransferActivity activity = album("DCIM/Camera");
        ((RadioButton) activity.findViewById(R.id.rbSortAsName)).performClick();
        // Name sort with the order box toggled gives IMG_1 before IMG_2. The stored order value
        // checked below is 1.
        activity.cbOrder.performClick();
        assertEquals(Arrays.asList("IMG_1.jpg", "IMG_2.jpg"), names(activity));
        select(activity, "IMG_2.jpg");
        activity.tvBtnSetAsPreview.performClick();

        Album stored = new Album(storage("DCIM/Camera").getPath(), "Camera");
        // A fresh Album with the same path reads the saved settings back through HandlingAlbums,
        // which shows that the cover and the sort were persisted by path and not just kept on the
        // open screen.
        HandlingAlbums.getInstance(app).loadSettings(stored);
        assertEquals(storage("DCIM/Camera/IMG_2.jpg").getPath(), stored.getCover());
        assertEquals(SortingMode.NAME, stored.getSortingMode());
        assertEquals(1, stored.getSortingOrder().getValue());
    }

    @Test
    public void paletteSheetListsTheSwatchesOfThePhoto() {
        TransferActivity activity = album("Pictures/Trip");
        select(activity, "trip.jpg");
        activity.tvBtnPalette.performClick();
        // The palette is built from the decoded photo off the main thread, so the sheet is read
        // only after waiting.
        waitFor(activity);
        PaletteBottomDialogFragment sheet = (PaletteBottomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("palette");
        assertEquals("trip.jpg", sheet.tvTitle.getText().toString());
        assertFalse(sheet.swatches.isEmpty());
        int rgb = sheet.swatches.get(0).getRgb();
        // trip.jpg was seeded as a solid 0xE53935, which is red 229, green 57 and blue 53. The
        // first swatch must therefore be strongly red.
        assertTrue(Color.red(rgb) > 200 && Color.green(rgb) < 100 && Color.blue(rgb) < 100);
        assertEquals(sheet.swatches.size(), sheet.rvPalette.getAdapter().getItemCount());
    }
}
