/*
 * Binds each DocumentItem of one group to a row and keeps a mark in step across four places: the
 * item's own flag, the shared delete list and running size in GlobalVarsAndFunctions, the group
 * model's checkbox and the group's checkbox view. Every change to the shared list is followed by
 * updateMarkedDocuments so the listener can refresh its totals. getItemCount also supplies the
 * group size: it caches it for the preview intent, and the mark handler calls it to count the
 * group.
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.PreviewDocumentActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.DocumentsMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupDocuments;

import java.util.List;

/**
 * The documents of one group, in the rows of the audio list: name, size, path and a mark. A tap on
 * the row opens PreviewDocumentActivity. Marks follow ListAudioAdapter: one file of the group
 * always stays unmarked, and the group box is checked while all but one are marked.
 */
public class ListDocumentAdapter extends RecyclerView.Adapter<ListDocumentAdapter.DocumentViewHolder> {
    public List<DocumentItem> document;
    /**
     * Cached group size, refreshed by each getItemCount call and sent to the preview screen.
     */
    public int totalNumberOffilesInSet;
    public Context listDocumentAdapterContext;
    public Activity listDocumentAdapterActivity;
    public DocumentsMarkedListener documentsMarkedListener;
    public IndividualGroupDocuments individualGroupDocuments;
    /**
     * The group-level box in the enclosing row; the mark handler checks it once all but one file
     * are marked.
     */
    public CheckBox parentCheckbox;

    public ListDocumentAdapter(Context context, Activity activity, DocumentsMarkedListener documentsMarkedListener,
                               IndividualGroupDocuments individualGroupDocuments, List<DocumentItem> list,
                               CheckBox parentCheckbox, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        this.listDocumentAdapterContext = context;
        this.listDocumentAdapterActivity = activity;
        this.documentsMarkedListener = documentsMarkedListener;
        this.individualGroupDocuments = individualGroupDocuments;
        // The list itself is kept, not copied, so flags set here are seen by every holder of that
        // list.
        this.document = list;
        this.parentCheckbox = parentCheckbox;
    }

    @Override
    public int getItemCount() {
        // Every call refreshes the cached size, including the calls the RecyclerView makes.
        totalNumberOffilesInSet = document.size();
        return totalNumberOffilesInSet;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse the audio list layout, so the holder looks up that layout's ids.
        return new DocumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_of_audio_files, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final DocumentViewHolder holder, final int position) {
        final DocumentItem currentItem = document.get(position);
        holder.fileNameText.setText(GlobalVarsAndFunctions.getFileName(currentItem.getDocument()));
        holder.fileSizeText.setText(GlobalVarsAndFunctions.getStringSizeLengthFile(currentItem.getSizeOfTheFile()));
        holder.filePathText.setText(currentItem.getDocument());
        // Restores the stored mark; this runs before this bind's listener is attached below.
        holder.documentCheckBox.setChecked(currentItem.isDocumentCheckBox());

        holder.documentClickLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(listDocumentAdapterContext, PreviewDocumentActivity.class);
                Bundle bundle = new Bundle();
                // The item goes as a Serializable extra under documentFile, and the preview also
                // gets the group size under totalNumberOfFiles.
                bundle.putSerializable("documentFile", currentItem);
                intent.putExtras(bundle);
                intent.putExtra("totalNumberOfFiles", totalNumberOffilesInSet);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                listDocumentAdapterActivity.startActivity(intent);
            }
        });

        // As in ListAudioAdapter, the state change installs the click handler that applies it.
        holder.documentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                buttonView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // position is the one captured when this row was bound.
                        DocumentItem fileStatus = document.get(position);
                        // The flag is set before counting, so this item is included in marked.
                        fileStatus.setDocumentCheckBox(isChecked);
                        int groupSize = getItemCount();
                        int marked = 0;
                        // On unmark the count stays 0, so the check below clears the group box for
                        // any group of two or more files.
                        if (!isChecked) {
                            GlobalVarsAndFunctions.file_to_be_deleted_documents.remove(fileStatus);
                            GlobalVarsAndFunctions.subSizeDocuments(fileStatus.getSizeOfTheFile());
                            documentsMarkedListener.updateMarkedDocuments();
                        } else {
                            for (int i = 0; i < groupSize; i++) {
                                if (document.get(i).isDocumentCheckBox()) {
                                    marked++;
                                }
                            }
                            // Example with 3 files: one already marked plus this one gives 2, so
                            // it joins the list and its size is added; if the other two were
                            // already marked the count is 3 and nothing is added.
                            if (marked != groupSize) {
                                GlobalVarsAndFunctions.file_to_be_deleted_documents.add(fileStatus);
                                GlobalVarsAndFunctions.addSizeDocuments(fileStatus.getSizeOfTheFile());
                                documentsMarkedListener.updateMarkedDocuments();
                            }
                        }
                        // marked >= groupSize - 1 means all but one are marked: for 3 files, a
                        // count of 2 or 3 checks the group box.
                        individualGroupDocuments.setCheckBox(marked >= groupSize - 1);
                        parentCheckbox.setChecked(marked >= groupSize - 1);
                        // When every file ended up marked, this item's flag and box are reset; the
                        // group box stays checked since all but one remain marked, and the box
                        // change arms a new click handler with false.
                        if (marked == groupSize) {
                            CommonlyUsed.showToastMsg(listDocumentAdapterContext, "All documents of the same group cannot be selected.");
                            fileStatus.setDocumentCheckBox(false);
                            holder.documentCheckBox.setChecked(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Caches the views of one audio-layout row so each bind reuses them instead of searching
     * again.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public ImageView documentImage;
        public TextView fileNameText, fileSizeText, filePathText;
        public CheckBox documentCheckBox;
        public LinearLayout documentClickLayout;

        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            documentImage = itemView.findViewById(R.id.audioFile);
            documentClickLayout = itemView.findViewById(R.id.linear_audio_click);
            fileNameText = itemView.findViewById(R.id.fileName);
            fileSizeText = itemView.findViewById(R.id.fileSize);
            filePathText = itemView.findViewById(R.id.filePath);
            documentCheckBox = itemView.findViewById(R.id.audiocheckbox);
        }
    }
}
