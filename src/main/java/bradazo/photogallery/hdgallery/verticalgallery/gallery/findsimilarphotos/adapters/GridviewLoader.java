/*
 * An AsyncTask given one ImageItem per run: doInBackground records the item's mark in imageChecked
 * and returns its path, and onPostExecute, back on the UI thread, uses both to fill the cell. The
 * mark is kept in a field because only the path travels as the task's result.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Reads a photo's path and mark in the background, then shows its thumbnail through the image
 * loader and restores the cell's checkbox. The views are held weakly, as in the video loader.
 */
public class GridviewLoader extends AsyncTask<ImageItem, Void, String> {

    public final WeakReference<ImageView> imageViewReference;
    public final WeakReference<CheckBox> checkBoxReference;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public Boolean imageChecked;

    public GridviewLoader(Context context, ImageView imageView, CheckBox checkBox, ImageLoader imageLoader, DisplayImageOptions options) {
        imageViewReference = new WeakReference<ImageView>(imageView);
        checkBoxReference = new WeakReference<CheckBox>(checkBox);
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    public String doInBackground(ImageItem... params) {
        // Only params[0] is read; any further items passed to execute are ignored.
        imageChecked = params[0].isImageCheckBox();
        return params[0].getImage();
    }

    @Override
    public void onPostExecute(String src) {
        ImageView imageView = imageViewReference.get();
        CheckBox checkBox = checkBoxReference.get();
        // If the image view has been collected nothing is done, even when the checkbox is still
        // alive.
        if (imageView != null) {
            if (src != null) {
                imageLoader.displayImage(Uri.fromFile(new File(src)).toString(), imageView, options);
                if (checkBox != null) {
                    checkBox.setChecked(imageChecked);
                }
            } else {
                // With a null path a placeholder drawable is shown and the checkbox keeps whatever
                // state it had.
                imageView.setImageResource(R.drawable.rsz_empty_photo);
            }
        }
    }
}
