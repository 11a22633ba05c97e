/*
 * Exercises the Settings and App Lock screens under Robolectric. Each is opened through drawerRow,
 * which clicks a row in a fresh HomeActivity's drawer and builds the TransferActivity that the
 * click started. Settings are checked through MyApplication's getters and shared preferences, and
 * again after the activity is recreated or a new HomeActivity is opened. pickTheSecondSwatch
 * drives both colour dialogs. pinScreen and enter together play the PIN screen and hand its result
 * back to the TransferActivity that asked for it.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.CustomPinActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.TransferActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.AlbumsFragmenthid;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.AppLockFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.SettingsFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.model.ThemeColor;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

/**
 * Settings and App Lock, each opened from HomeActivity's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLockTest {
    /**
     * Used to read and set app-wide state: instant play, theme colours and the app-lock flag.
     */
    private final MyApplication app = MyApplication.getInstance();

    /**
     * Rows are addressed by position; these tests use 7 for Settings and 8 for App Lock. The row
     * view comes straight from the adapter, not from the laid-out list, so its llmenu child is
     * clicked directly. The controller is returned so callers can recreate the activity or make it
     * visible. The final idle lets the fragment finish loading.
     */
    private static ActivityController<TransferActivity> drawerRow(int row) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.lst_menu_items);
        drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.llmenu).performClick();
        ActivityController<TransferActivity> screen = Robolectric.buildActivity(TransferActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aSwitchSurvivesARestartAndThePrimaryColourReachesTheToolbar() {
        ActivityController<TransferActivity> screen = drawerRow(7);
        SettingsFragment settings = (SettingsFragment) screen.get().fragment;
        // The switch is marked pressed before the click, as a touch would leave it.
        settings.switchInstantPlay.setPressed(true);
        settings.switchInstantPlay.performClick();
        assertTrue(app.isInstantPlayEnabled());
        // Turning instant play on must leave include-videos off.
        assertFalse(app.isIncludeVideos());

        settings.llBtnPrimaryColor.performClick();
        pickTheSecondSwatch();
        // The second swatch must set this primary colour.
        assertEquals(0xFFD50000, app.getThemeColor().getPrimaryColor());

        // recreate rebuilds the activity and its fragment, so the checks below read stored state
        // rather than the old views.
        screen.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(((SettingsFragment) screen.get().fragment).switchInstantPlay.isChecked());
        // The toolbar background must be a ColorDrawable, or the cast throws.
        assertEquals(0xFFD50000, ((ColorDrawable) screen.get().toolbar.getBackground()).getColor());

        ((SettingsFragment) screen.get().fragment).llBtnMultiColumn.performClick();
        // Setting the column dialog's seek bar to 4 and pressing OK must make the albums grid use
        // 4 columns.
        Dialog columns = ShadowDialog.getLatestDialog();
        ((SeekBar) columns.findViewById(R.id.seekBarPFolder)).setProgress(4);
        columns.findViewById(R.id.btnOK).performClick();
        // A separate HomeActivity opens albums from drawer row 1, so its span count shows the
        // value was stored, not merely held by the settings screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.lst_menu_items);
        drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.llmenu).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView folders = ((AlbumsFragmenthid) home.fragment).getView().findViewById(R.id.rvAlbums);
        assertEquals(4, ((GridLayoutManager) folders.getLayoutManager()).getSpanCount());
    }

    /** Picks the second swatch of the colour dialog just opened and presses OK. */
    private static void pickTheSecondSwatch() {
        // Nothing lays out a RecyclerView inside a dialog during the test, so it is measured and
        // laid out by hand at 2000 by 100 pixels. Without that, findViewHolderForAdapterPosition
        // returns null and the click throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView colors = dialog.findViewById(R.id.rvColors);
        colors.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        colors.layout(0, 0, 2000, 100);
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.btnOK).performClick();
    }

    /**
     * Starting from a white primary, a fixed accent and black text, picking another accent must
     * change the accent and leave the text colour black.
     */
    @Test
    public void theAccentColourKeepsTheTitleTextColour() {
        app.setThemeColor(new ThemeColor(Color.WHITE, 0xFFD81B60, Color.BLACK, false));
        SettingsFragment settings = (SettingsFragment) drawerRow(7).get().fragment;
        settings.llBtnAccentColor.performClick();
        pickTheSecondSwatch();
        // This only checks that the accent moved off its starting value, not which value it took.
        assertFalse(app.getThemeColor().getAccentColor() == 0xFFD81B60);
        assertEquals(Color.BLACK, app.getThemeColor().getTextColor());
    }

    /**
     * The test first stores a question and answer, then turns the lock on by entering 1234 twice.
     * It then recovers the PIN through the forgot dialog, where a wrong answer is refused, and
     * turns the lock off by entering 1234 once.
     */
    @Test
    public void appLockAsksTheQuestionSetsThePinAndTurnsOffWithIt() {
        TransferActivity screen = drawerRow(8).visible().get();
        AppLockFragment lock = (AppLockFragment) screen.fragment;
        ((Spinner) lock.getView().findViewById(R.id.spinner)).setSelection(3);
        shadowOf(getMainLooper()).idle();
        ((EditText) lock.getView().findViewById(R.id.editanswer)).setText("Rex");
        lock.getView().findViewById(R.id.submit).performClick();
        // Submitting must reveal the lock row and store the question in the "islock" preferences.
        assertEquals(View.VISIBLE, lock.rlAppLock.getVisibility());
        assertEquals("What's your pets name?", app.getSharedPreferences("islock", 0).getString("Question", ""));

        // Each click on the lock row starts CustomPinActivity for a result, which pinScreen then
        // builds.
        lock.rlAppLock.performClick();
        enter(screen, pinScreen(screen), "1234", "1234");
        // After two matching entries the app reports lock state 1, and the switch and a toast
        // follow.
        assertEquals(1, app.getAppLock());
        assertTrue(lock.switchAppLock.isChecked());
        assertEquals("AppLock enabled", ShadowToast.getTextOfLatestToast());

        lock.rlAppLock.performClick();
        CustomPinActivity pin = pinScreen(screen);
        // The forgot link opens a dialog that compares the typed answer with the stored one.
        pin.findViewById(R.id.pin_code_forgot_textview).performClick();
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.editanswer)).setText("Tom");
        forgot.findViewById(R.id.bt_ok).performClick();
        assertEquals("Oops ! wrong answer", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.editanswer)).setText("Rex");
        forgot.findViewById(R.id.bt_ok).performClick();
        // The idle runs posted work before the password text and the done button are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Your Password is: 1234", ((TextView) forgot.findViewById(R.id.tvpass)).getText().toString());
        assertTrue(forgot.findViewById(R.id.bt_done).getWidth() > 0);
        forgot.findViewById(R.id.bt_done).performClick();
        assertFalse(forgot.isShowing());

        // The PIN screen built before the forgot dialog takes the PIN once, which turns the lock
        // off and clears the passcode.
        enter(screen, pin, "1234");
        assertEquals(0, app.getAppLock());
        assertFalse(lock.switchAppLock.isChecked());
        assertFalse(app.lockManager.getAppLock().isPasscodeSet());
    }

    /**
     * The started-for-result intent is only peeked at, so enter can later take the same entry to
     * route the result back.
     */
    private static CustomPinActivity pinScreen(TransferActivity from) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CustomPinActivity.class, intent).setup().get();
    }

    /**
     * Each entry is typed into the PIN field in turn, and after the last one the PIN screen must
     * be finishing. The result code it set is then delivered to the starter, paired with the
     * original request intent and no data. The idle lets the starter's result handling run.
     */
    private static void enter(TransferActivity from, CustomPinActivity pin, String... entries) {
        for (String entry : entries) ((EditText) pin.findViewById(R.id.pin_code_edit)).setText(entry);
        assertTrue(pin.isFinishing());
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(pin).getResultCode(), null);
        shadowOf(getMainLooper()).idle();
    }
}
