/*
 * Robolectric tests of the photo editor with native graphics, so bitmaps are really drawn and
 * saved. open writes a 240x200 blue JPEG into DCIM/Camera, keeps it in photo and starts
 * ActivityEditor on it. The tests then click its controls, answer the activities it starts with
 * made-up results, and check stickers, panels, toasts and the saved file. Image loading and
 * downloads finish on other threads, so await polls while idle runs the paused main looper.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sticker.DrawableSticker;
import com.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter.StickerAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.ActivityEditor;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.SplashActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs.loadpopup;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealMediaBitmap.class)
public class EditorTest {
    private File photo;

    /** The splash lists the fonts, as on every start; the viewer's edit action sends this intent. */
    private ActivityEditor open() throws Exception {
        // FileProvider caches its roots for the JVM; Robolectric gives each test new external storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        photo = new File(dir, "photo.jpg");
        jpeg(photo, 240, 200, Color.rgb(40, 60, 200));
        Intent intent = new Intent().putExtra("output", photo.getPath()).putExtra("isfilter", "");
        // visible() attaches the window so views are measured and laid out, which clicks, touches
        // and view holders need; idle(200) then runs posted start-up work.
        ActivityEditor editor = Robolectric.buildActivity(ActivityEditor.class, intent).setup().visible().get();
        idle(200);
        return editor;
    }

    private static void jpeg(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, which is why the colour checks later use ranges instead
            // of exact values.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The crop screen is another activity: answer it as it does, with a cropped file at its output uri. */
    private static void answerCrop(ActivityEditor editor, int width, int height, int color) throws Exception {
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes a file of the given size and colour where the crop screen would write it, then
        // returns RESULT_OK with that uri.
        jpeg(new File(out.getPath()), width, height, color);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
    }

    /** Glide decodes on its own threads. */
    private static void await(BooleanSupplier done) throws Exception {
        // At most 100 rounds 50 ms apart, about 5 s. Sleeping gives other threads time, and
        // idle(0) delivers what they posted.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward and runs everything due by then, so
        // delayed posts and animations within ms complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void clickItem(RecyclerView list, int position, int id) {
        idle(0);
        // findViewHolderForAdapterPosition only sees laid-out rows, so pending layout runs first;
        // the 400 ms after the click covers the reaction.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle(400);
    }

    private static void tap(View view, float x, float y, long time) {
        // A down and an up 50 ms apart at one point make a tap. The caller gives the time so that
        // two taps can be spaced into a double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void editsAreSavedBesideTheOriginal() throws Exception {
        ActivityEditor editor = open();
        // a photo in a shape: picked from the gallery app, cropped, then added as a sticker
        editor.findViewById(R.id.llbackground).performClick();
        // The background button asks the gallery app to pick an image. The answer is the photo
        // itself, then a 100x100 yellow crop, which ends as the current DrawableSticker once its
        // image has loaded.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        answerCrop(editor, 100, 100, Color.rgb(250, 220, 0));
        await(() -> editor.tempShape.getDrawable() != null);
        idle(1000);
        assertTrue(editor.stickerView.getCurrentSticker() instanceof DrawableSticker);

        // Cropping the main photo to a 200x150 green image replaces editor.bitmap, which sets the
        // size of the saved image.
        editor.findViewById(R.id.llcrop).performClick();
        answerCrop(editor, 200, 150, Color.rgb(30, 160, 60));
        await(() -> editor.bitmap.getWidth() == 200);
        idle(0);

        // llsticker adds a TextSticker and makes it current. Colour 3 and font 1 are applied to
        // it, and the font shows through the changed text width.
        editor.findViewById(R.id.llsticker).performClick();
        TextSticker text = (TextSticker) editor.stickerView.getCurrentSticker();
        editor.findViewById(R.id.llTextColor).performClick();
        clickItem(editor.colorList, 3, R.id.cardfont);
        editor.findViewById(R.id.llTextstyle).performClick();
        int width = text.getWidth();
        clickItem(editor.fontList, 1, R.id.app_name);
        assertTrue(text.getWidth() != width);

        // The emoji panel's first page offers thumbnails; picking the first adds it and hides the
        // sticker panel.
        editor.findViewById(R.id.llemoji).performClick();
        idle(400);
        RecyclerView bday = editor.viewPager.getChildAt(0).findViewById(R.id.Rvthumbnails);
        clickItem(bday, 0, R.id.imgShape);
        assertEquals(View.GONE, editor.stickerPanel.getVisibility());

        editor.findViewById(R.id.imgdone).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Saving writes capture_<digits>.jpg beside the photo, at the cropped bitmap's 200x150.
        File[] saved = photo.getParentFile().listFiles((d, name) -> name.matches("capture_\\d+\\.jpg"));
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(200, out.getWidth());
        assertEquals(150, out.getHeight());
        // the cropped photo is green; on it the yellow photo in a shape, the text, the pink B'day disc
        int yellow = 0, pink = 0;
        for (int x = 0; x < out.getWidth(); x++) {
            for (int y = 0; y < out.getHeight(); y++) {
                int c = out.getPixel(x, y);
                // Yellow and pink are counted by channel ranges. More than 1000 of each means the
                // shape photo and the disc were drawn onto the save, not stray pixels.
                if (Color.red(c) > 200 && Color.green(c) > 180 && Color.blue(c) < 80) yellow++;
                if (Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) > 60 && Color.blue(c) < 140) pink++;
            }
        }
        assertTrue(yellow > 1000 && pink > 1000);
    }

    @Test
    public void aSaveThatCannotBeWrittenKeepsTheEditorOpen() throws Exception {
        ActivityEditor editor = open();
        // Removing the photo and its folder leaves nowhere to write, so the save fails with a
        // toast and the editor stays open.
        photo.delete();
        photo.getParentFile().delete();
        editor.findViewById(R.id.imgdone).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Error saving image!", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aFailedStickerDownloadHidesTheProgressAndAddsNothing() throws Exception {
        ActivityEditor editor = open();
        // The sticker download result is fed straight in, with a local address where the
        // connection fails.
        editor.onActivityResult(99, Activity.RESULT_OK, new Intent().putExtra("stickerurl", "http://127.0.0.1:9/sticker.png"));
        await(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // Two more seconds let any delayed dismissal run before the progress dialog is checked.
        idle(2000);
        assertFalse(loadpopup.getInstance().progressDialog.isShowing());
        assertNull(editor.stickerView.getCurrentSticker());
    }

    @Test
    public void theStickerGridAlsoTakesDrawableIds() throws Exception {
        ActivityEditor editor = open();
        RecyclerView grid = new RecyclerView(editor);
        grid.setLayoutManager(new LinearLayoutManager(editor));
        grid.setAdapter(new StickerAdapter(editor, new int[]{R.drawable.shape5, R.drawable.date_asc_down}));
        // A free-standing RecyclerView must be measured and laid out by hand to create rows; each
        // of the two drawable ids gives a row.
        grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 200, 400);
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void textEditGoesToTheCurrentStickerOnly() throws Exception {
        ActivityEditor editor = open();
        editor.findViewById(R.id.llsticker).performClick();
        TextSticker first = (TextSticker) editor.stickerView.getCurrentSticker();
        editor.editText.setText("One");
        // After lltexteditor the current sticker is a different one, and typing changes only that
        // one.
        editor.findViewById(R.id.lltexteditor).performClick();
        editor.editText.setText("Two");
        assertEquals("One", first.getText());
        assertEquals("Two", ((TextSticker) editor.stickerView.getCurrentSticker()).getText());
    }

    @Test
    public void alignmentCyclesCentreLeftRight() throws Exception {
        ActivityEditor editor = open();
        editor.findViewById(R.id.llTextalign).performClick();
        // With no sticker selected, alignment only shows a toast.
        assertEquals("Please select object", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.llsticker).performClick();
        int[] seen = new int[3];
        for (int i = 0; i < 3; i++) {
            editor.findViewById(R.id.llTextalign).performClick();
            seen[i] = editor.textAlign;
        }
        // 2 = ALIGN_NORMAL (left), 0 = ALIGN_OPPOSITE (right), 1 = ALIGN_CENTER
        assertEquals("[2, 0, 1]", Arrays.toString(seen));
    }

    @Test
    public void backClosesOnePanelAtATime() throws Exception {
        ActivityEditor editor = open();
        editor.findViewById(R.id.llsticker).performClick();
        View stickers = editor.stickerView;
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart in the middle of the sticker view make a double tap, which opens
        // the text card with the sticker's default text.
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f, now);
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f, now + 100);
        idle(400);
        assertEquals(View.VISIBLE, editor.textCard.getVisibility());
        assertEquals("Hello !", ((TextSticker) editor.stickerView.getCurrentSticker()).getText());

        // Each back press closes one level. The first closes the text card, and the next returns
        // from the text panel to the main scrollView with no dialog. Only then does back show a
        // dialog asking to leave, and its positive button finishes the editor.
        editor.onBackPressed();
        idle(400);
        assertEquals(View.GONE, editor.textCard.getVisibility());
        assertEquals(View.VISIBLE, editor.textScrollView.getVisibility());

        editor.onBackPressed();
        idle(800);
        assertEquals(View.GONE, editor.textScrollView.getVisibility());
        assertEquals(View.VISIBLE, editor.scrollView.getVisibility());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        editor.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(editor.isFinishing());
    }
}
