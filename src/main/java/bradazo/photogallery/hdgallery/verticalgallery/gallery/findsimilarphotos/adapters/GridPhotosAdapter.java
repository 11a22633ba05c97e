/*
 * Backs a grid of one group of similar photos, where each cell shows a thumbnail and a mark
 * checkbox. getView reuses a ViewHolder cached in the view's tag, opens PreviewPhotosActivity when
 * a thumbnail is tapped, and starts a GridviewLoader task for each cell. Checkbox changes go
 * through GridPhotosCheckedListener, which installs a GridPhotosItemClickListener. That click
 * updates the item, the shared deletion list and its total size, the ImagesMarkedListener and the
 * group's parent checkbox, and it undoes a mark that would select every photo in the group.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewPhotosActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.ImagesMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupPhotos;

import java.util.ArrayList;
import java.util.List;

public class GridPhotosAdapter extends ArrayAdapter {


    public Activity gridMediaAdapterActivity;
    public Context gridMediaAdapterContext;
    public List<ImageItem> image = new ArrayList<ImageItem>();
    public ImagesMarkedListener imagesMarkedListener;
    public IndividualGroupPhotos individualGroupPhotos;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    /**
     * Holds the size seen by the latest getCount call; the preview intent sends this value as the
     * group's file count.
     */
    public int totalNumberOffilesInSet;
    public LayoutInflater inflater;
    /**
     * Checkbox for the whole group, outside this grid; the click listener sets and clears it
     * together with individualGroupPhotos.
     */
    public CheckBox parentCheckbox;

    public GridPhotosAdapter(@NonNull final Context context, final Activity activity, final ImagesMarkedListener imagesMarkedListener, final IndividualGroupPhotos individualGroupPhotos, final List<ImageItem> image, final CheckBox parentCheckBox, final ImageLoader imageLoader, final DisplayImageOptions options) {
        super(context, 0, image);
        this.gridMediaAdapterContext = context;
        this.gridMediaAdapterActivity = activity;
        this.imagesMarkedListener = imagesMarkedListener;
        this.imageLoader=imageLoader;
        this.options=options;
        this.image = image;
        this.individualGroupPhotos = individualGroupPhotos;
        this.parentCheckbox = parentCheckBox;
        inflater = (LayoutInflater) gridMediaAdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        totalNumberOffilesInSet = image.size();
        return totalNumberOffilesInSet;
    }

    /**
     * Returns the position itself rather than the ImageItem, and getItemId does the same, so code
     * that needs the photo reads the image list directly.
     */
    @Override
    public Object getItem(final int position) {
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {


        final GridPhotosAdapter.ViewHolder holder;
        final ImageItem item = image.get(position);

        // Only a freshly inflated view copies the item's saved mark into its checkbox and stores
        // the holder as its tag; a recycled view just gets its holder back, and its checkbox keeps
        // its previous state.
        if (view == null) {

            view = inflater.inflate(R.layout.group_of_images, parent, false);
            holder = new GridPhotosAdapter.ViewHolder(view);

            holder.checkBox.setChecked(item.isImageCheckBox());
            holder.checkBox.setTag(position);


            view.setTag(holder);

        } else {

            holder = (GridPhotosAdapter.ViewHolder) view.getTag();
        }

        // A thumbnail click opens the photo's preview
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(final View v) {
                final Intent intent = new Intent(gridMediaAdapterActivity, PreviewPhotosActivity.class);
                // The ImageItem travels in the intent, so it has to be Parcelable or Serializable
                // for putExtra to accept it.
                intent.putExtra("imageItem", image.get(position));
                intent.putExtra("totalNumberOfFiles", totalNumberOffilesInSet);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gridMediaAdapterActivity.startActivity(intent);
            }
        });


        // A new listener is set on every bind, replacing the one left from the view's previous
        // position, so the click acts on this position.
        holder.checkBox.setOnCheckedChangeListener(new GridPhotosCheckedListener(GridPhotosAdapter.this,position,holder));

        final ImageView imageView = holder.imageView;
        if (imageView != null) {
            // The loader is given the item, the image view and the checkbox, and a new task starts
            // on every getView call, including calls for recycled views.
            final GridviewLoader gridviewLoader = new GridviewLoader(this.gridMediaAdapterContext, imageView, holder.checkBox,imageLoader,options);
            gridviewLoader.execute(item);
        }

        return view;
    }

    public class ViewHolder {
        public ImageView imageView;
        public CheckBox checkBox;


        public ViewHolder(final View view) {
            imageView = view.findViewById(R.id.img_duplicate_image);
            checkBox = view.findViewById(R.id.individualcheckbox);
        }

    }

}
