/*
 * Lists the audio files of one group of duplicates, each row showing name, size, path and a
 * checkbox; tapping the icon or the row opens PreviewAudioActivity for that file. Tapping a
 * checkbox marks or unmarks that file through the static deletion list and size total in
 * GlobalVarsAndFunctions and notifies the audios listener. The same tap keeps the group's flag and
 * the parent checkbox in step, checking them once all but one file of the group are marked. A tap
 * that would mark the last unmarked file is refused with a toast and leaves that file unmarked.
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewAudioActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.AudiosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupAudios;

import java.util.ArrayList;
import java.util.List;

public class ListAudioAdapter extends RecyclerView.Adapter<ListAudioAdapter.AudioViewHolder> {
    /**
     * The initial empty list is replaced by the constructor's list.
     */
    public List<AudioItem> audio= new ArrayList<>();
    /**
     * Written by every getItemCount call and read when a preview is launched, so it holds the size
     * from the most recent count.
     */
    public int totalNumberOffilesInSet;
    public Context listAudioAdapterContext;
    public Activity listAudioAdapterActivity;
    public AudiosMarkedListener audiosMarkedListener;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public IndividualGroupAudios individualGroupAudios;
    public CheckBox parentCheckbox;
    public LayoutInflater inflater;

    /**
     * Keeps the given list reference itself, so flag changes made here show up in the caller's
     * list; parentCheckbox is checked or cleared here as files are marked.
     */
    public ListAudioAdapter(Context listAudioAdapterContext, Activity listAudioAdapterActivity, AudiosMarkedListener audiosMarkedListener,
                            IndividualGroupAudios individualGroupAudios, List<AudioItem> list,
                            CheckBox parentCheckbox, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        this.listAudioAdapterContext = listAudioAdapterContext;
        this.listAudioAdapterActivity = listAudioAdapterActivity;
        this.audiosMarkedListener = audiosMarkedListener;
        this.audio = list;
        this.individualGroupAudios = individualGroupAudios;
        this.imageLoader = imageLoader;
        this.options = displayImageOptions;
        this.parentCheckbox = parentCheckbox;
        inflater = (LayoutInflater) listAudioAdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // Counting also refreshes the field sent to the preview screen.
        totalNumberOffilesInSet = audio.size();
        return totalNumberOffilesInSet;
    }

    @Override
    public void onBindViewHolder(@NonNull final AudioViewHolder holder, final int position) {
        final AudioItem currentItem = audio.get(position);
        int lastIndex = audio.size() - 1;

        // The separator is hidden on every row.
        holder.separatorView.setVisibility(View.GONE);
        holder.fileNameText.setText(GlobalVarsAndFunctions.getFileName(currentItem.getAudio()));
        holder.fileSizeText.setText(GlobalVarsAndFunctions.getStringSizeLengthFile(currentItem.getSizeOfTheFile()));
        holder.filePathText.setText(currentItem.getAudio());
        holder.audioCheckBox.setChecked(currentItem.isAudioCheckBox());

        holder.audioImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(listAudioAdapterContext, PreviewAudioActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable needs AudioItem to be Serializable; the preview receives the
                // item under "audioFile" and the group size under "totalNumberOfFiles".
                bundle.putSerializable("audioFile", currentItem);
                intent.putExtras(bundle);
                intent.putExtra("totalNumberOfFiles", totalNumberOffilesInSet);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                listAudioAdapterActivity.startActivity(intent);
            }
        });

        // Same launch as the icon handler, so a tap anywhere on the row opens the preview.
        holder.audioClickLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(listAudioAdapterContext, PreviewAudioActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audioFile", currentItem);
                intent.putExtras(bundle);
                intent.putExtra("totalNumberOfFiles", totalNumberOffilesInSet);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                listAudioAdapterActivity.startActivity(intent);
            }
        });

        // A tap toggles the box, firing this listener, before click handlers run, so the click
        // handler installed here uses the state that same tap produced.
        holder.audioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // the new state is applied when the box is clicked
                buttonView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // position is the index captured when this row was bound.
                        AudioItem fileStatus = audio.get(position);
                        fileStatus.setAudioCheckBox(isChecked);

                        // marked counts the marked files of the group. When marking, that count
                        // includes this file, which was set just above.
                        int groupSize = getItemCount();
                        int marked = 0;

                        // Unmarking skips the count, so marked stays 0. The group box
                        // is then cleared whenever the group has two or more files.
                        if (!fileStatus.isAudioCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_audios.remove(fileStatus);
                            GlobalVarsAndFunctions.subSizeAudios(fileStatus.getSizeOfTheFile());
                            audiosMarkedListener.updateMarkedAudios();
                        } else {
                            for (int i = 0; i < getItemCount(); i++) {
                                if (audio.get(i).isAudioCheckBox()) {
                                    marked++;
                                }
                            }
                            // Example: in a group of four with two marked, checking a third gives
                            // marked 3, which is not 4, so the file is added to the deletion list
                            // with its size and the parent is checked.
                            if (marked != groupSize) {
                                GlobalVarsAndFunctions.file_to_be_deleted_audios.add(fileStatus);
                                GlobalVarsAndFunctions.addSizeAudios(fileStatus.getSizeOfTheFile());
                                audiosMarkedListener.updateMarkedAudios();
                                individualGroupAudios.setCheckBox(true);
                                parentCheckbox.setChecked(true);
                            }
                        }
                        // The parent stays checked only when marked is at least groupSize - 1. In
                        // a group of four, marking a second file gives 2 < 3, so the parent and
                        // group flag set just above are cleared again; marking a third gives 3, so
                        // they stay set.
                        if (marked < groupSize - 1) {
                            parentCheckbox.setChecked(false);
                            individualGroupAudios.setCheckBox(false);
                        } else {
                            individualGroupAudios.setCheckBox(true);
                            parentCheckbox.setChecked(true);
                        }

                        // True only when this tap marked the last unmarked file, which was then
                        // not put on the deletion list. The parent is left checked above, and the
                        // file's flag and box are turned back off; unchecking the box fires the
                        // change listener again with false.
                        if (groupSize == marked) {
                            CommonlyUsed.showToastMsg(listAudioAdapterContext, "All Audios of the same group cannot be selected.");
                            fileStatus.setAudioCheckBox(false);
                            holder.audioCheckBox.setChecked(false);
                        } else {
                            // Every other case re-applies the tapped state, as set at the top of
                            // the handler.
                            fileStatus.setAudioCheckBox(isChecked);
                        }
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is inflated from list_of_audio_files without attaching it, as RecyclerView
        // attaches rows itself.
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_of_audio_files,parent,false));
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder{
        public ImageView audioImage;
        public TextView fileNameText, fileSizeText, filePathText;
        public CheckBox audioCheckBox;
        public View separatorView;
        public LinearLayout audioClickLayout;
        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            audioImage=itemView.findViewById(R.id.audioFile);
            audioClickLayout=itemView.findViewById(R.id.linear_audio_click);
            fileNameText=itemView.findViewById(R.id.fileName);
            fileSizeText=itemView.findViewById(R.id.fileSize);
            filePathText=itemView.findViewById(R.id.filePath);
            audioCheckBox=itemView.findViewById(R.id.audiocheckbox);
            separatorView=itemView.findViewById(R.id.view);
        }
    }
}
