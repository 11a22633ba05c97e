/*
 * Binds each OtherItem of one group to a row and keeps its mark consistent in four places: the
 * item's flag, the shared others delete list and running size in GlobalVarsAndFunctions, the group
 * model's checkbox and the group's checkbox view. Each change to the shared list is followed by
 * updateMarkedOthers so the listener can refresh its totals. getItemCount both caches the group
 * size for the preview intent and gives the mark handler the count it loops over.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewOthersActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.OtherMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupOthers;

import java.util.List;

/**
 * The other files of one group, in the rows of the audio list: name, size, path and a mark. A tap on
 * the row opens PreviewOthersActivity. Marks follow ListAudioAdapter: one file of the group
 * always stays unmarked, and the group box is checked while all but one are marked.
 */
public class ListOthersAdapter extends RecyclerView.Adapter<ListOthersAdapter.OtherViewHolder> {
    public List<OtherItem> other;
    /**
     * Cached group size, updated by each getItemCount call and passed to the preview screen.
     */
    public int totalNumberOffilesInSet;
    public Context listOthersAdapterContext;
    public Activity listOthersAdapterActivity;
    public OtherMarkedListener otherMarkedListener;
    public IndividualGroupOthers individualGroupOthers;
    /**
     * The group-level box in the enclosing row, checked here once all but one file of the group
     * are marked.
     */
    public CheckBox parentCheckbox;

    public ListOthersAdapter(Context context, Activity activity, OtherMarkedListener otherMarkedListener,
                               IndividualGroupOthers individualGroupOthers, List<OtherItem> list,
                               CheckBox parentCheckbox, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        this.listOthersAdapterContext = context;
        this.listOthersAdapterActivity = activity;
        this.otherMarkedListener = otherMarkedListener;
        this.individualGroupOthers = individualGroupOthers;
        // The given list is stored as is, so flags changed here are visible to every holder of
        // that list.
        this.other = list;
        this.parentCheckbox = parentCheckbox;
    }

    @Override
    public int getItemCount() {
        // Each call refreshes the cached size, including the calls the RecyclerView makes itself.
        totalNumberOffilesInSet = other.size();
        return totalNumberOffilesInSet;
    }

    @NonNull
    @Override
    public OtherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse the audio list layout, so the holder looks up that layout's ids.
        return new OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_of_audio_files, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final OtherViewHolder holder, final int position) {
        final OtherItem currentItem = other.get(position);
        holder.fileNameText.setText(GlobalVarsAndFunctions.getFileName(currentItem.getOther()));
        holder.fileSizeText.setText(GlobalVarsAndFunctions.getStringSizeLengthFile(currentItem.getSizeOfTheFile()));
        holder.filePathText.setText(currentItem.getOther());
        // Restores the stored mark before this bind's checkbox listener is attached below.
        holder.otherCheckBox.setChecked(currentItem.isOtherCheckBox());

        holder.otherClickLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(listOthersAdapterContext, PreviewOthersActivity.class);
                Bundle bundle = new Bundle();
                // The item travels as a Serializable extra under otherFiles, with the group size
                // under totalNumberOfFiles.
                bundle.putSerializable("otherFiles", currentItem);
                intent.putExtras(bundle);
                intent.putExtra("totalNumberOfFiles", totalNumberOffilesInSet);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                listOthersAdapterActivity.startActivity(intent);
            }
        });

        // As in ListAudioAdapter, the state change installs the click handler that applies it.
        holder.otherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                buttonView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // position is the value captured when the row was bound.
                        OtherItem fileStatus = other.get(position);
                        // The flag changes before the count, so this item is counted in marked.
                        fileStatus.setOtherCheckBox(isChecked);
                        int groupSize = getItemCount();
                        int marked = 0;
                        // Unmarking leaves marked at 0, so the group box is cleared below for any
                        // group of two or more.
                        if (!isChecked) {
                            GlobalVarsAndFunctions.file_to_be_deleted_others.remove(fileStatus);
                            GlobalVarsAndFunctions.subSizeOthers(fileStatus.getSizeOfTheFile());
                            otherMarkedListener.updateMarkedOthers();
                        } else {
                            for (int i = 0; i < groupSize; i++) {
                                if (other.get(i).isOtherCheckBox()) {
                                    marked++;
                                }
                            }
                            // Example with 4 files: two marked before plus this one gives 3, so it
                            // is added with its size; with all four now marked the count equals
                            // the size and nothing is added.
                            if (marked != groupSize) {
                                GlobalVarsAndFunctions.file_to_be_deleted_others.add(fileStatus);
                                GlobalVarsAndFunctions.addSizeOthers(fileStatus.getSizeOfTheFile());
                                otherMarkedListener.updateMarkedOthers();
                            }
                        }
                        // Checked while at least groupSize - 1 are marked: for 4 files, a count of
                        // 3 or 4 checks the group box.
                        individualGroupOthers.setCheckBox(marked >= groupSize - 1);
                        parentCheckbox.setChecked(marked >= groupSize - 1);
                        // When all files ended up marked, this item's flag and box are reset; the
                        // group box stays checked because all but one remain marked, and the box
                        // change arms a click handler with false.
                        if (marked == groupSize) {
                            CommonlyUsed.showToastMsg(listOthersAdapterContext, "All files of the same group cannot be selected.");
                            fileStatus.setOtherCheckBox(false);
                            holder.otherCheckBox.setChecked(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds the views of one audio-layout row so a bind does not search the layout again.
     */
    public class OtherViewHolder extends RecyclerView.ViewHolder {
        public ImageView otherImage;
        public TextView fileNameText, fileSizeText, filePathText;
        public CheckBox otherCheckBox;
        public LinearLayout otherClickLayout;

        public OtherViewHolder(@NonNull View itemView) {
            super(itemView);
            otherImage = itemView.findViewById(R.id.audioFile);
            otherClickLayout = itemView.findViewById(R.id.linear_audio_click);
            fileNameText = itemView.findViewById(R.id.fileName);
            fileSizeText = itemView.findViewById(R.id.fileSize);
            filePathText = itemView.findViewById(R.id.filePath);
            otherCheckBox = itemView.findViewById(R.id.audiocheckbox);
        }
    }
}
