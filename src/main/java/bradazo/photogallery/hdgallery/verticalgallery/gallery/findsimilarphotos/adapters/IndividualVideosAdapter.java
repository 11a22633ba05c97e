/*
 * Shows groups of duplicate videos in a RecyclerView, one row per group with a "Set:" label, a
 * group checkbox and a grid of that group's videos filled by a GridVideoAdapter. A tap on the
 * group checkbox stores the new state on the group, marks or unmarks the group's videos, and swaps
 * in a new grid adapter over the result. Each mark or unmark adds the video to, or removes it
 * from, the static deletion list in GlobalVarsAndFunctions, adjusts its size total and notifies
 * the videos listener. The row checkbox is also passed to each grid adapter, so it can be changed
 * from both places.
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class IndividualVideosAdapter extends RecyclerView.Adapter<IndividualVideosAdapter.MediaViewHolder> {
    public Context context;
    public Activity activity;
    public VideosMarkedListener videosMarkedListener;
    /**
     * Rows are looked up by position both at bind time and inside tap handlers; group and video
     * flags are changed on these objects directly.
     */
    public List<IndividualGroupVideos> groupVideos;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayImageOptions;

    public IndividualVideosAdapter(Context context,
                                   Activity activity,
                                   VideosMarkedListener videosMarkedListener,
                                   ImagesMarkedListener imagesMarkedListener,
                                   AudiosMarkedListener audiosMarkedListener,
                                   List<IndividualGroupVideos> groupVideos,
                                   ImageLoader imageLoader,
                                   DisplayImageOptions displayImageOptions){
        this.context=context;
        this.activity=activity;
        this.videosMarkedListener=videosMarkedListener;
        this.groupVideos=groupVideos;
        this.imageLoader=imageLoader;
        this.displayImageOptions=displayImageOptions;
    }

    @NonNull
    @Override
    public IndividualVideosAdapter.MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_media,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final IndividualVideosAdapter.MediaViewHolder holder, final int position) {
        // currentGroup and groupVideos.get(position) are one object, so the grid adapter gets the
        // group and its video list from the same source.
        final IndividualGroupVideos currentGroup = groupVideos.get(position);
        holder.groupNameText.setText("Set: " + currentGroup.getGroupTag());
        // This runs while the previous listener of a recycled holder is still attached; that
        // listener only replaces the click handler, so no flags or totals change here.
        holder.checkBox.setChecked(currentGroup.isCheckBox());
        holder.gridView.setAdapter(new GridVideoAdapter(
                context,
                activity,
                videosMarkedListener,
                groupVideos.get(position),
                currentGroup.getIndividualGrpOfDupes(),
                holder.checkBox,
                imageLoader,
                displayImageOptions));
        // A CompoundButton tap toggles the box, firing this listener, before click handlers run;
        // installing the handler here lets the same tap act on the state it produced.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // the new state is applied to the group when the box is clicked
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndividualGroupVideos individualGroupVideos = groupVideos.get(position);
                        // The group flag is stored before the videos are updated, so a later
                        // rebind of this row shows the tapped state.
                        individualGroupVideos.setCheckBox(isChecked);

                        // setCheckBox is evaluated as an argument, so all flags and totals are
                        // updated before this adapter is built around its returned list.
                        GridVideoAdapter arrayAdapter = new GridVideoAdapter(
                                context,
                                activity,
                                videosMarkedListener,
                                groupVideos.get(position),
                                setCheckBox(individualGroupVideos.getIndividualGrpOfDupes(),isChecked),
                                holder.checkBox,
                                imageLoader,
                                displayImageOptions);

                        // Setting a new adapter redraws all grid cells from the new flags.
                        holder.gridView.setAdapter(arrayAdapter);
                        arrayAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupVideos.size();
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
     * Returns a new list of the same videos in the same order after applying the group state; an
     * empty input gives an empty list. While a listener is set, the first video is always left
     * unmarked and taken off the deletion list if it was there; with no listener it is handled
     * like the rest. Other videos move to the tapped state: checking adds each unmarked one and
     * its size, unchecking removes each marked one and subtracts its size, and videos already in
     * that state are left alone. Example: four videos with only index 2 marked and isChecked false
     * remove index 2, subtract its size and notify once.
     */
    public List<VideoItem> setCheckBox(List<VideoItem> list, boolean isChecked) {
        VideoItem videoItem = null;
        List<VideoItem> checkedItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            videoItem = list.get(i);
            if (i != 0 || videosMarkedListener == null) {
                if (!isChecked && videoItem.isVideoCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_videos.remove(videoItem);
                    GlobalVarsAndFunctions.subSizeVideos(videoItem.getSizeOfTheFile());
                    videosMarkedListener.updateMarkedVideos();

                } else if (isChecked && !videoItem.isVideoCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_videos.add(videoItem);
                    GlobalVarsAndFunctions.addSizeVideos(videoItem.getSizeOfTheFile());
                    videosMarkedListener.updateMarkedVideos();
                }
                videoItem.setVideoCheckBox(isChecked);
            } else {
                if (videoItem.isVideoCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_videos.remove(videoItem);
                    GlobalVarsAndFunctions.subSizeVideos(videoItem.getSizeOfTheFile());
                    videosMarkedListener.updateMarkedVideos();
                }
                videoItem.setVideoCheckBox(false);
            }
            checkedItems.add(videoItem);
        }
        return checkedItems;
    }
}
