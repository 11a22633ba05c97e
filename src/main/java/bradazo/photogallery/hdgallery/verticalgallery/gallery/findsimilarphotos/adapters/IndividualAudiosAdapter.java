/*
 * Shows groups of duplicate audio files, one row per group, each with a "Set:" label, a group
 * checkbox and a nested list drawn by ListAudioAdapter. Binding a row builds a fresh inner adapter
 * over that group's items and hooks up the group checkbox. When the user clicks the checkbox,
 * setCheckBox marks every item except the first for deletion, or unmarks them. It keeps the shared
 * deletion list and size total in GlobalVarsAndFunctions in step and calls the listener so the
 * screen can refresh its counts. The group and item flags live in the model objects, so the state
 * outlives recycled row views.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.AudiosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.ImagesMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.VideosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupAudios;

import java.util.ArrayList;
import java.util.List;

public class IndividualAudiosAdapter extends RecyclerView.Adapter<IndividualAudiosAdapter.MediaViewHolder> {
    public Context context;
    public Activity activity;
    public AudiosMarkedListener audiosMarkedListener;
    /**
     * Read by position on every bind and click, so its order and size must not change without the
     * adapter being notified.
     */
    public List<IndividualGroupAudios> audioGroups;
    /**
     * Reassigned on every bind, so it only ever holds the manager made for the row bound most
     * recently.
     */
    public LinearLayoutManager layoutManager;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayImageOptions;

    public IndividualAudiosAdapter(Context context, Activity activity, AudiosMarkedListener audiosMarkedListener, ImagesMarkedListener imagesMarkedListener, VideosMarkedListener videosMarkedListener, List<IndividualGroupAudios> audioGroups, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        this.context = context;
        this.activity = activity;
        this.audiosMarkedListener = audiosMarkedListener;
        this.audioGroups = audioGroups;
        this.imageLoader = imageLoader;
        this.displayImageOptions = displayImageOptions;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes attachToRoot false because RecyclerView adds the row view to the parent itself.
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_media_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        IndividualGroupAudios individualGroupAudios = audioGroups.get(position);

        holder.groupName.setText("Set: " + individualGroupAudios.getGroupTag());
        // Restores the box from the group's stored flag; otherwise a recycled row view would show
        // the previous group's state.
        holder.groupCheckBox.setChecked(individualGroupAudios.isCheckBox());

        // Each bind needs a new manager because a layout manager can be attached to only one
        // RecyclerView, and every row owns its own inner list.
        layoutManager = new LinearLayoutManager(context);
        ListAudioAdapter listAudioAdapter = new ListAudioAdapter(context, activity, audiosMarkedListener, audioGroups.get(position), individualGroupAudios.getIndividualGrpOfDupes(), holder.groupCheckBox, imageLoader, displayImageOptions);
        holder.audiosList.setLayoutManager(layoutManager);
        holder.audiosList.setAdapter(listAudioAdapter);

        // A click toggles the box before the click listener runs. So this callback fires first and
        // installs a click handler that holds the new state isChecked. setChecked alone never reaches that
        // handler.
        holder.groupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                compoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndividualGroupAudios selectedGroup = audioGroups.get(position);
                        // The group flag is saved before the items change, so the next bind of
                        // this row shows the box in the same state.
                        selectedGroup.setCheckBox(isChecked);

                        // setCheckBox runs first and changes the items and the global deletion
                        // state. The inner list is then rebuilt over the returned list, which
                        // holds the same item objects in the same order.
                        ListAudioAdapter checkedAdapter = new ListAudioAdapter(context, activity, audiosMarkedListener, audioGroups.get(position), setCheckBox(selectedGroup.getIndividualGrpOfDupes(), isChecked), holder.groupCheckBox, imageLoader, displayImageOptions);
                        holder.audiosList.setAdapter(checkedAdapter);
                        checkedAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per group; an empty group list shows no rows.
        return audioGroups.size();
    }



    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public CheckBox groupCheckBox;
        public RecyclerView audiosList;

        /**
         * Finds the label, checkbox and inner list once per inflated row, so later binds reuse
         * them.
         */
        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.tv_grp_name);
            groupCheckBox = itemView.findViewById(R.id.cb_grp_checkbox);
            audiosList = itemView.findViewById(R.id.rv_audios);
        }
    }


    /**
     * Applies a group-wide mark to the items and returns them in a new list with the same objects
     * and order. An item joins or leaves the global deletion list, and its size is added or
     * subtracted, only when its flag actually flips, so this method never adds an item twice; the
     * listener fires once per flip. For example, with A marked, B unmarked, C marked and checked
     * true: A is removed and unmarked, B is added, C stays, and the listener runs twice. An empty
     * list comes back empty and nothing changes.
     */
    public List<AudioItem> setCheckBox(List<AudioItem> audioItems, boolean checked) {
        List<AudioItem> mapChecked = new ArrayList<>();
        AudioItem duplicateAudio;
        for (int i = 0; i < audioItems.size(); i++) {
            duplicateAudio = audioItems.get(i);
            // The first item is always left unmarked, whatever checked is; if it was marked, its
            // entry and size are taken back first.
            if (i == 0) {


                if (duplicateAudio.isAudioCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_audios.remove(duplicateAudio);
                    GlobalVarsAndFunctions.subSizeAudios(duplicateAudio.getSizeOfTheFile());
                    audiosMarkedListener.updateMarkedAudios();
                }

                duplicateAudio.setAudioCheckBox(false);

            } else {

                // Unchecking only undoes items that were marked; unmarked ones only have their
                // flag set.
                if (!checked && duplicateAudio.isAudioCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_audios.remove(duplicateAudio);

                    GlobalVarsAndFunctions.subSizeAudios(duplicateAudio.getSizeOfTheFile());
                    audiosMarkedListener.updateMarkedAudios();
                } else if (checked) {
                    if (!duplicateAudio.isAudioCheckBox()) {
                        GlobalVarsAndFunctions.file_to_be_deleted_audios.add(duplicateAudio);


                        GlobalVarsAndFunctions.addSizeAudios(duplicateAudio.getSizeOfTheFile());
                        audiosMarkedListener.updateMarkedAudios();
                    }
                }

                duplicateAudio.setAudioCheckBox(checked);
            }

            mapChecked.add(duplicateAudio);
        }

        return mapChecked;

    }

}
