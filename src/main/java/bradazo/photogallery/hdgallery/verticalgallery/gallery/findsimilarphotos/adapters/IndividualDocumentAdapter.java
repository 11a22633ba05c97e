/*
 * Shows groups of duplicate documents as rows, each holding a "Set:" label, a group checkbox and
 * an inner list drawn by ListDocumentAdapter. Each bind gives the row a new inner adapter and
 * layout manager over the group's items and hooks up the group checkbox. A click on that box
 * stores the group flag and runs setCheckBox. setCheckBox marks or unmarks every item after the
 * first and keeps GlobalVarsAndFunctions' document deletion list and size total consistent with
 * the item flags. It then tells the listener after each change, and the inner list is swapped for
 * one over the updated items.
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.DocumentsMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupDocuments;

import java.util.ArrayList;
import java.util.List;

public class IndividualDocumentAdapter extends RecyclerView.Adapter<IndividualDocumentAdapter.DocumentViewHolder> {

    public Context context;
    public Activity activity;
    public DocumentsMarkedListener documentsMarkedListener;
    /**
     * Indexed by adapter position in binds and in click handlers, so changes to it must be
     * reported to the adapter.
     */
    public List<IndividualGroupDocuments> documentGroups;
    /**
     * Overwritten on every bind; only the latest row's manager is kept here.
     */
    public LinearLayoutManager layoutManager;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayImageOptions;

    public IndividualDocumentAdapter(Context context, Activity activity, DocumentsMarkedListener documentsMarkedListener, List<IndividualGroupDocuments> documentGroups, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        this.context = context;
        this.activity = activity;
        this.documentsMarkedListener = documentsMarkedListener;
        this.documentGroups = documentGroups;
        this.imageLoader = imageLoader;
        this.displayImageOptions = displayImageOptions;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new DocumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_media_document, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
        IndividualGroupDocuments individualGroupDocuments = documentGroups.get(position);

        holder.groupName.setText("Set: " + individualGroupDocuments.getGroupTag());
        // Sets the box from the model so a reused row view does not show another group's state.
        holder.groupCheckBox.setChecked(individualGroupDocuments.isCheckBox());

        // A layout manager can serve only one RecyclerView, so each inner list gets its own.
        layoutManager = new LinearLayoutManager(context);
        ListDocumentAdapter listDocumentAdapter = new ListDocumentAdapter(context, activity, documentsMarkedListener, documentGroups.get(position), individualGroupDocuments.getIndividualGrpOfDupes(), holder.groupCheckBox, imageLoader, displayImageOptions);
        holder.documentsList.setLayoutManager(layoutManager);
        holder.documentsList.setAdapter(listDocumentAdapter);

        // Toggling happens before the click listener runs. This callback therefore installs a
        // click handler carrying the just-toggled state isChecked, and the click then applies it.
        // Programmatic setChecked never runs the click handler.
        holder.groupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                compoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndividualGroupDocuments selectedGroup = documentGroups.get(position);
                        // Storing the flag on the group lets the next bind of this position
                        // restore the box.
                        selectedGroup.setCheckBox(isChecked);

                        // Marking is applied before the new inner adapter is built, so the rebuilt
                        // list shows the updated item flags.
                        ListDocumentAdapter checkedAdapter = new ListDocumentAdapter(context, activity, documentsMarkedListener, documentGroups.get(position), setCheckBox(selectedGroup.getIndividualGrpOfDupes(), isChecked), holder.groupCheckBox, imageLoader, displayImageOptions);
                        holder.documentsList.setAdapter(checkedAdapter);
                        checkedAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count equals the number of groups.
        return documentGroups.size();
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public CheckBox groupCheckBox;
        public RecyclerView documentsList;

        /**
         * View lookups happen once per inflated row and are reused across binds.
         */
        public DocumentViewHolder(@NonNull View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.tv_grp_name);
            groupCheckBox = itemView.findViewById(R.id.cb_grp_checkbox);
            documentsList = itemView.findViewById(R.id.rv_documents);
        }
    }


    /**
     * Sets every item after the first to checked and clears the first, returning the same objects
     * in a new list in the same order. Global state changes only when an item's flag flips: a
     * false-to-true flip adds the item and its size, and a true-to-false flip removes it and
     * subtracts its size, with one listener call each. For example, with X unmarked, Y unmarked, Z
     * marked and checked false: X stays unmarked, Y needs nothing, and Z is removed with its size
     * subtracted, so there is one listener call. An empty list returns empty.
     */
    public List<DocumentItem> setCheckBox(List<DocumentItem> documentItems, boolean checked) {
        List<DocumentItem> mapChecked = new ArrayList<>();
        DocumentItem duplicateDocument;
        for (int i = 0; i < documentItems.size(); i++) {
            duplicateDocument = documentItems.get(i);
            // The first document stays unmarked in both directions; any earlier mark on it is
            // undone before the flag is cleared.
            if (i == 0) {


                if (duplicateDocument.isDocumentCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_documents.remove(duplicateDocument);
                    GlobalVarsAndFunctions.subSizeDocuments(duplicateDocument.getSizeOfTheFile());
                    documentsMarkedListener.updateMarkedDocuments();
                }

                duplicateDocument.setDocumentCheckBox(false);

            } else {

                if (!checked && duplicateDocument.isDocumentCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_documents.remove(duplicateDocument);

                    GlobalVarsAndFunctions.subSizeDocuments(duplicateDocument.getSizeOfTheFile());
                    documentsMarkedListener.updateMarkedDocuments();
                } else if (checked) {
                    // Already-marked items are skipped, which keeps repeated checks from adding an
                    // entry or its size twice.
                    if (!duplicateDocument.isDocumentCheckBox()) {
                        GlobalVarsAndFunctions.file_to_be_deleted_documents.add(duplicateDocument);


                        GlobalVarsAndFunctions.addSizeDocuments(duplicateDocument.getSizeOfTheFile());
                        documentsMarkedListener.updateMarkedDocuments();
                    }
                }

                duplicateDocument.setDocumentCheckBox(checked);
            }

            mapChecked.add(duplicateDocument);
        }

        return mapChecked;

    }
}
