package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;

import mediastore.MediaStoreProvider;

/**
 * The host's part for media: registers the MediaStore stand-in and puts real files on external
 * storage (photos of three days in two years, a GIF and a video), and answers the camera.
 */
public class MediaSeed {

    public static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Newest first: DCIM/Camera/IMG_1.jpg and IMG_2.jpg (10 and 9 Mar 2024), Download/loop.gif
     * (8 Mar 2024), Pictures/Trip/trip.jpg (20 Nov 2023), Movies/clip.mp4 (7 Mar 2024).
     */
    public static void seed() throws IOException {
        // On a device DCIM and the other public folders lie in external storage; Robolectric
        // gives them a folder of their own unless told.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        image("DCIM/Camera/IMG_1.jpg", "jpg", 0x1E88E5, 2024, 2, 10);
        image("DCIM/Camera/IMG_2.jpg", "jpg", 0x43A047, 2024, 2, 9);
        image("Download/loop.gif", "gif", 0xFFB300, 2024, 2, 8);
        image("Pictures/Trip/trip.jpg", "jpg", 0xE53935, 2023, 10, 20);
        // An MP4 header only: nothing here can encode a video, and nothing here plays one.
        File video = storage("Movies/clip.mp4");
        video.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        }
        video.setLastModified(new GregorianCalendar(2024, 2, 7, 12, 0).getTimeInMillis());
    }

    private static void image(String path, String format, int rgb, int year, int month, int day) throws IOException {
        File file = storage(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            writeImage(out, format, rgb);
        }
        file.setLastModified(new GregorianCalendar(year, month, day, 12, 0).getTimeInMillis());
    }

    private static void writeImage(OutputStream out, String format, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        ImageIO.write(image, format, out);
    }

    /**
     * The camera app: takes the ACTION_IMAGE_CAPTURE that the activity started, writes a JPEG to
     * its EXTRA_OUTPUT uri and returns RESULT_OK.
     */
    public static Intent answerCamera(Activity activity) throws IOException {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) return null;
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            writeImage(out, "jpg", 0x8E24AA);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        return capture.intent;
    }
}
