/*
 * Backs a grid of one group of similar videos in the same way as the photo grid, with a thumbnail
 * and a mark checkbox in each cell. getView reuses the ViewHolder cached in the view's tag and
 * opens PreviewVideoActivity with the tapped VideoItem and the group's file count. It also starts
 * a GridViewVideoLoader to fill the thumbnail. Marking goes through GridVideoCheckedListener and
 * GridVideoItemClickListener, which update the item, the shared list of videos to delete and its
 * total size, the VideosMarkedListener and the group's parent checkbox, and they refuse to mark
 * every video in a group.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewVideoActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.VideosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GridVideoAdapter extends ArrayAdapter {


    public Activity gridVideoAdapterActivity;
    public Context gridVideoAdapterContext;
    public List<VideoItem> video = new ArrayList<VideoItem>();
    public VideosMarkedListener videosMarkedListener;
    public IndividualGroupVideos individualGroupVideos;
    public LayoutInflater inflater;
    /**
     * Size from the latest getCount call; the preview intent sends it as totalNumberOfFiles.
     */
    public int totalNumberOffilesInSet;
    /**
     * Group-level checkbox; the click listener sets and clears it together with
     * individualGroupVideos.
     */
    public CheckBox parentCheckbox;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;

    public GridVideoAdapter(final Context context, final Activity activity, final VideosMarkedListener videosMarkedListener, final IndividualGroupVideos individualGroupVideos, final List<VideoItem> video, final CheckBox parentCheckbox, final ImageLoader imageLoader, final DisplayImageOptions options) {
        super(context, 0, video);
        this.gridVideoAdapterContext = context;
        this.gridVideoAdapterActivity = activity;
        this.videosMarkedListener = videosMarkedListener;
        this.video = video;
        this.individualGroupVideos = individualGroupVideos;
        this.imageLoader = imageLoader;
        this.options = options;
        this.parentCheckbox = parentCheckbox;
        inflater = (LayoutInflater) gridVideoAdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public class ViewHolder {
        public ImageView imageView;
        public CheckBox checkBox;


        public ViewHolder(final View view) {
            imageView = view.findViewById(R.id.duplicate_video);
            checkBox = view.findViewById(R.id.checkbox_video);
        }

    }

    @Override
    public int getCount() {
        totalNumberOffilesInSet = video.size();
        return totalNumberOffilesInSet;
    }

    /**
     * Returns the position rather than the VideoItem, and getItemId does the same.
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

        final GridVideoAdapter.ViewHolder holder;
        final VideoItem item = video.get(position);

        // Only a freshly inflated row copies the saved mark into its checkbox here; recycled rows
        // get the mark later from the loader's onPostExecute, once the path is read.
        if (view == null) {

            view = inflater.inflate(R.layout.group_of_video, parent, false);
            holder = new GridVideoAdapter.ViewHolder(view);

            holder.checkBox.setChecked(item.isVideoCheckBox());
            holder.checkBox.setTag(position);


            view.setTag(holder);

        } else {

            holder = (GridVideoAdapter.ViewHolder) view.getTag();
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(final View v) {

                // The item is read again at click time from the list, at the position this row was
                // bound to.
                final VideoItem item = video.get(position);

                // Instantiate the intent object
                final Intent intent = new Intent(gridVideoAdapterActivity, PreviewVideoActivity.class);


                // Instantiate the bundle object
                final Bundle bundle = new Bundle();
                // Add to the bundle the VideoItem of the file we want to view
                bundle.putSerializable("videoItem", item);

                // Attach the bundle object to the intent object
                intent.putExtras(bundle);
                // The count is read when the click happens, so it reflects the latest getCount
                // call.
                intent.putExtra("totalNumberOfFiles", totalNumberOffilesInSet);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ready to launch the activity initialized with intent object
                gridVideoAdapterActivity.startActivity(intent);


            }
        });


        // The listener is replaced on every bind, so a recycled checkbox acts on this row's
        // position and not on the one it showed before.
        holder.checkBox.setOnCheckedChangeListener(new GridVideoCheckedListener(GridVideoAdapter.this,position,holder));

        final ImageView imageView = holder.imageView;
        if (imageView != null) {
            final GridViewVideoLoader gridviewVideoLoader = new GridViewVideoLoader(this.gridVideoAdapterContext, imageView, holder.checkBox,imageLoader,options);
            gridviewVideoLoader.execute(item);
        }


        return view;
    }

    /**
     * Reads a VideoItem's path and saved mark in the background, then on the main thread loads the
     * file into the row's image view and sets its checkbox. The task holds only weak references to
     * the views, so a pending task does not keep a discarded row alive.
     */
    public class GridViewVideoLoader extends AsyncTask<VideoItem, Void, String> {

        public final WeakReference<ImageView> imageViewReference;
        public final WeakReference<CheckBox> checkBoxReference;

        public Boolean videoChecked;


        /**
         * Context, imageLoader and offlineoptions are not stored; onPostExecute uses the adapter's
         * context for Glide instead.
         */
        public GridViewVideoLoader(Context context, ImageView imageView, CheckBox checkBox, ImageLoader imageLoader, DisplayImageOptions offlineoptions) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            checkBoxReference = new WeakReference<CheckBox>(checkBox);
        }

        /**
         * Does no I/O: it only copies the path, which becomes the result, and stores the mark in
         * videoChecked for onPostExecute.
         */
        @Override
        public String doInBackground(VideoItem... params) {
            String sourcePath = params[0].getVideo();
            this.videoChecked = params[0].isVideoCheckBox();

            return sourcePath;

        }

        @Override
        public void onPostExecute(String src) {
            super.onPostExecute(src);
            if (imageViewReference != null) {
                ImageView videoView = imageViewReference.get();

                CheckBox checkBox = checkBoxReference.get();

                if (videoView != null) {

                    // A null path shows the empty-photo drawable and leaves the checkbox as it is;
                    // otherwise Glide loads the local file through a file Uri and the checkbox
                    // takes the saved mark.
                    if (src != null) {

                        Glide.with(gridVideoAdapterContext).load(Uri.fromFile(new File(src))).into(videoView);
                        checkBox.setChecked(this.videoChecked);
                    } else {

                        videoView.setImageDrawable(videoView.getContext().getResources().getDrawable(R.drawable.rsz_empty_photo));

                    }
                }
            }
        }
    }

}
