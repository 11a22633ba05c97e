/*
 * Decodes an image file at a reduced sample size so that it roughly fits a requested width and
 * height. getOptions first decodes only the bounds, then takes inSampleSize from getScale and
 * turns full decoding back on. loadBitmap decodes the file with those options.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    public static BitmapFactory.Options getOptions(String imageFilePath, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFilePath, opts);
        opts.inSampleSize = getScale(opts.outWidth, opts.outHeight, width, height);
        opts.inJustDecodeBounds = false;
        return opts;
    }

    public static int getScale(int originalWidth, int originalHeight, int reqWidth, int reqHeight) {
        // Scale by the smaller side so the decoded image still covers the requested size
        int scale = 1;
        // Images already within both limits keep scale 1. Example: a 4000x3000 image for 1000x1000
        // takes the height branch, giving round(3000/1000) = 3.
        if (originalWidth > reqWidth || originalHeight > reqHeight)
        {
            if (originalWidth < originalHeight)
            {
                scale = Math.round((float) originalWidth / (float) reqWidth);
            } else
            {
                scale = Math.round((float) originalHeight / (float) reqHeight);
            }
        }
        return scale;
    }

    public static Bitmap loadBitmap(String imageFilePath, int width, int height) {
        return BitmapFactory.decodeFile(imageFilePath, getOptions(imageFilePath, width, height));
    }
}
