/*
 * Replaces MediaStore.Images.Media.getBitmap when registered as a Robolectric shadow, so images
 * read through that call keep their real pixels.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap; this decodes the uri as Android does. */
@Implements(MediaStore.Images.Media.class)
public class RealMediaBitmap {
    /**
     * An IOException from openInputStream propagates, and try-with-resources closes the stream.
     * BitmapFactory.decodeStream returns null for data it cannot decode.
     */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
