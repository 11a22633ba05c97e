/*
 * Shows groups of similar photos in a RecyclerView, one row per group with a "Set:" label, a group
 * checkbox and a grid of that group's photos filled by a GridPhotosAdapter. Tapping the group
 * checkbox marks or unmarks every photo in the group except the first, then rebuilds the grid so
 * it shows the new flags. Marking works through the static deletion list and size total in
 * GlobalVarsAndFunctions, which other code shares, and each change to them is reported to the
 * images listener. The row checkbox is also handed to each grid adapter, so both adapters can
 * change it.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.customviews.MyGridView;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.AudiosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.ImagesMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.VideosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupPhotos;

import java.util.ArrayList;
import java.util.List;

public class IndividualPhotosAdapter extends RecyclerView.Adapter<IndividualPhotosAdapter.MediaViewHolder> {
    public Context context;
    public Activity activity;
    public ImagesMarkedListener imagesMarkedListener;
    /**
     * Groups are read by position when binding and when handling taps, and each group's flag and
     * photo flags are changed in place.
     */
    public List<IndividualGroupPhotos> groupPhotos;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayImageOptions;

    public IndividualPhotosAdapter(Context context,
                                   Activity activity,
                                   ImagesMarkedListener imagesMarkedListener,
                                   VideosMarkedListener videosMarkedListener,
                                   AudiosMarkedListener audiosMarkedListener,
                                   List<IndividualGroupPhotos> groupPhotos,
                                   ImageLoader imageLoader,
                                   DisplayImageOptions displayImageOptions){
        this.context=context;
        this.activity=activity;
        this.imagesMarkedListener=imagesMarkedListener;
        this.groupPhotos=groupPhotos;
        this.imageLoader=imageLoader;
        this.displayImageOptions=displayImageOptions;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_media,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaViewHolder holder, final int position) {
        // currentGroup is the same object as groupPhotos.get(position), so the two arguments below
        // refer to one group.
        final IndividualGroupPhotos currentGroup = groupPhotos.get(position);
        holder.groupNameText.setText("Set: " + currentGroup.getGroupTag());
        // The box is set from the group's stored flag before the new listener is attached, so a
        // recycled holder's previous listener sees this change; that listener only swaps the click
        // handler and changes no data.
        holder.checkBox.setChecked(currentGroup.isCheckBox());
        holder.gridView.setAdapter(
                new GridPhotosAdapter(
                        context,
                        activity,
                        imagesMarkedListener,
                        groupPhotos.get(position),
                        currentGroup.getIndividualGrpOfDupes(),
                        holder.checkBox,
                        imageLoader,
                        displayImageOptions));

        // Every change of checked state replaces the click handler with one that captures the new
        // state. A tap on a CompoundButton toggles it, which fires this listener, before click
        // handlers run, so the tap applies the state it just produced.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // the new state is applied to the group when the box is clicked
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured when this row was bound.
                        IndividualGroupPhotos individualGroupPhotos = groupPhotos.get(position);
                        individualGroupPhotos.setCheckBox(isChecked);

                        // setCheckBox runs first, as an argument, so the flags and the deletion
                        // list are updated before the new grid adapter wraps the returned list.
                        GridPhotosAdapter arrayAdapter = new GridPhotosAdapter(
                                context,
                                activity,
                                imagesMarkedListener,
                                groupPhotos.get(position),
                                setCheckBox(individualGroupPhotos.getIndividualGrpOfDupes(), isChecked),
                                holder.checkBox,
                                imageLoader,
                                displayImageOptions);

                        // A fresh adapter makes the grid redraw every cell from the updated flags.
                        holder.gridView.setAdapter(arrayAdapter);
                        arrayAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupPhotos.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder{
        public TextView groupNameText;
        public CheckBox checkBox;
        public MyGridView gridView;
        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            groupNameText=itemView.findViewById(R.id.tv_grp_name);
            checkBox=itemView.findViewById(R.id.cb_grp_checkbox);
            gridView=itemView.findViewById(R.id.gv_images);
        }
    }

    /**
     * Applies the group state to each photo and returns a new list holding the same items in the
     * same order; an empty list gives an empty list. Index 0 always ends unmarked and is taken off
     * the deletion list if it was on it. For the others, checking adds each unmarked photo and its
     * size, and unchecking removes each marked one and subtracts its size; photos already in the
     * target state cause no change. Example: three unmarked photos with isChecked true add photos
     * 1 and 2, raise the total by their two sizes and call updateMarkedImages twice.
     */
    public List<ImageItem> setCheckBox(List<ImageItem> list, boolean isChecked) {
        ImageItem imageItem = null;
        List<ImageItem> checkedItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            imageItem = list.get(i);
            if (i != 0) {
                if (!isChecked && imageItem.isImageCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_images.remove(imageItem);
                    GlobalVarsAndFunctions.subSizeImages(imageItem.getSizeOfTheFile());
                    // The listener is called once per changed photo, so one tap can notify it
                    // several times.
                    imagesMarkedListener.updateMarkedImages();

                } else if (isChecked && !imageItem.isImageCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_images.add(imageItem);
                    GlobalVarsAndFunctions.addSizeImages(imageItem.getSizeOfTheFile());
                    imagesMarkedListener.updateMarkedImages();
                }
                imageItem.setImageCheckBox(isChecked);
            } else {
                if (imageItem.isImageCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_images.remove(imageItem);
                    GlobalVarsAndFunctions.subSizeImages(imageItem.getSizeOfTheFile());
                    imagesMarkedListener.updateMarkedImages();
                }
                imageItem.setImageCheckBox(false);
            }
            checkedItems.add(imageItem);
        }
        return checkedItems;
    }
}
