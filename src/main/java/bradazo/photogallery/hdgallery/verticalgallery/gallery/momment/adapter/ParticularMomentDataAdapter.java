/*
 * Backs a list or grid of media items from a list of ImagesData, inflating one row per item and
 * reusing recycled rows through a ViewHolder kept in each view's tag. Each row shows the item's
 * path loaded by Glide, with a placeholder until it arrives, and a video marker unless the item's
 * type is 1.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.ImagesData;

import java.util.ArrayList;

public class ParticularMomentDataAdapter extends BaseAdapter {

    //===============Variables===============
    public ArrayList<ImagesData> imagesData;
    /**
     * The list is stored as given, not copied, so getCount and getView read whatever the caller's
     * list holds at that time.
     */
    public Context context;

    public ParticularMomentDataAdapter(Context context, ArrayList<ImagesData> imagesData) {
        this.context = context;
        this.imagesData = imagesData;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (imagesData!=null&&imagesData.size()>0)
        {
            return imagesData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return imagesData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when items shift.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            try {
                LayoutInflater vi = LayoutInflater.from(context);
                // Passing the parent with attachToRoot false applies its layout params without
                // adding the row to it.
                view = vi.inflate(R.layout.item_particular_moment_data, viewGroup, false);
                vh = new ViewHolder(view);
                view.setTag(vh);

            } catch (Exception e) {

            }
        } else {
            vh = (ViewHolder) view.getTag();
        }


        // type 1 is a still image; anything else shows the video marker
        if (imagesData.get(i).getType() == 1) {
            vh.imag_video.setVisibility(View.GONE);
        }
        else {
            // Both branches set visibility because a recycled row keeps the marker state of its
            // previous item.
            vh.imag_video.setVisibility(View.VISIBLE);

        }

        // Calling into on a reused ImageView replaces any load still pending for the row's earlier
        // item.
        Glide.with(context).
                load(imagesData.get(i).getPath()).
                apply(new RequestOptions().placeholder(R.drawable.placeholder)).
                into(vh.img_frame);

        return view;
    }

    /**
     * The ViewHolder defines variables for the elements in the custom row
     */
    public class ViewHolder {

        //===============Variables===============
        public ImageView img_frame;
        public ImageView imag_video;

        /**
         * Looks up both image views once per inflated row, so recycled rows skip findViewById.
         */
        public ViewHolder(View v) {
            img_frame = v.findViewById(R.id.imag_momnt);
            imag_video = v.findViewById(R.id.imag_video);
        }

    }

}
