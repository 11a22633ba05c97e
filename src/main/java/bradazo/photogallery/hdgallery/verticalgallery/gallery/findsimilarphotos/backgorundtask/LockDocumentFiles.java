/*
 * Runs a background task that takes the chosen duplicate documents out of their duplicate groups,
 * then rebuilds the duplicate documents screen. onPreExecute shows a progress dialog that cannot
 * be cancelled. doInBackground removes each chosen item from its group by matching group tag and
 * position. onPostExecute dismisses the dialog, re-sorts and filters the static group list in
 * DuplicateDocuments, installs a new adapter, rebuilds the global marked-for-deletion list and
 * total size, and shows a success popup. Most of the state it changes is static and shared through
 * DuplicateDocuments and GlobalVarsAndFunctions.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualDocumentAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.DocumentsMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LockDocumentFiles extends AsyncTask<Void, Void, Void> {
    public String dialogMessage;
    public Context lockFilesContext;
    public Activity lockFilesActivity;
    /**
     * Item count read in the constructor, before doInBackground removes anything, so the success
     * message reports how many items were chosen.
     */
    public int documentItemSize;
    public DocumentsMarkedListener documentsMarkedListener;
    public List<IndividualGroupDocuments> individualGroups = new ArrayList<IndividualGroupDocuments>();
    public ArrayList<DocumentItem> documentItems = new ArrayList<>();
    public ProgressDialog lockDialog;
    public TextView marked;
    public TextView duplicatesFound;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;


    /**
     * The DuplicateDocuments argument is stored as the DocumentsMarkedListener. documentItems must
     * be non-null here because its size is read at once.
     */
    public LockDocumentFiles(Context lockFilesContext, Activity lockFilesActivity, String dialogMessage, ArrayList<DocumentItem> documentItems, List<IndividualGroupDocuments> individualGroups, DuplicateDocuments documentsMarkedListener) {
        this.lockFilesContext = lockFilesContext;
        this.lockFilesActivity = lockFilesActivity;
        this.dialogMessage = dialogMessage;
        this.documentItems = documentItems;
        this.documentsMarkedListener = documentsMarkedListener;
        this.documentItemSize = documentItems.size();
        this.individualGroups = individualGroups;
        imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
        options = GlobalVarsAndFunctions.getOptions();
    }


    /**
     * Builds the popup text from a count: 3 gives "Successfully added 3 documents to exceptions",
     * while 1 or 0 falls to the last branch and gives the singular "document".
     */
    public static String getExceptionsText(int size) {
        if (size > 1) {
            return "Successfully added " + size + " documents to exceptions";
        } else if (size > 1) {
            return null;
        } else {
            return "Successfully added " + size + " document to exceptions";
        }
    }

    /**
     * Groups are looked up by tag minus one, so a tag must be 1-based and no greater than
     * individualGroups.size(). Tag 2, for example, selects individualGroups.get(1).
     */
    private void lockDocumentsByPosition(ArrayList<DocumentItem> itemsToLock, List<IndividualGroupDocuments> individualGroups) {
        int itemsSize = itemsToLock.size();
        DocumentItem item;
        for (int i = 0; i < itemsSize; i++) {
            item = itemsToLock.get(i);
            int group = item.getDocumentItemGrpTag();
            int position = item.getPosition();
            IndividualGroupDocuments groupDocuments = individualGroups.get(group - 1);
            List<DocumentItem> items = groupDocuments.getIndividualGrpOfDupes();
            // Items are removed from the live group list during this forward index loop, so each
            // removal moves the later items down one index.
            for (int j = 0; j < items.size(); j++) {
                DocumentItem thisItem = items.get(j);
                int thisPosition = thisItem.getPosition();
                if (thisPosition == position) {
                    items.remove(thisItem);
                }
            }
            groupDocuments.setIndividualGrpOfDupes(items);
            // Clears the group-level checkbox of every group that had items removed.
            groupDocuments.setCheckBox(false);
        }
    }


    /**
     * Rebuilds GlobalVarsAndFunctions.file_to_be_deleted_documents and size_Of_File_documents from
     * the checkbox states in DuplicateDocuments.groupOfDupes. It returns those same group objects,
     * each holding a new list with the same items. When groupOfDupes is null it returns an empty
     * list, and the global list and size are left cleared.
     */
    private List<IndividualGroupDocuments> setDocumentCheckBox(boolean checkForGroup, DocumentsMarkedListener documentsMarkedListener) {
        int sizeOfIndividualGroup;
        List<DocumentItem> documentItems;
        IndividualGroupDocuments individualGroupDocuments;
        DocumentItem thisDocument;
        List<IndividualGroupDocuments> updatedDocuments = new ArrayList<IndividualGroupDocuments>();
        // Resets the global list and size first so the loop below counts each checked document
        // exactly once.
        GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
        GlobalVarsAndFunctions.size_Of_File_documents = 0;
        if (DuplicateDocuments.groupOfDupes != null) {
            for (int i = 0; i < DuplicateDocuments.groupOfDupes.size(); i++) {
                individualGroupDocuments = DuplicateDocuments.groupOfDupes.get(i);
                boolean checkBoxForGroup = individualGroupDocuments.isCheckBox();
                individualGroupDocuments.setCheckBox(checkBoxForGroup);
                sizeOfIndividualGroup = individualGroupDocuments.getIndividualGrpOfDupes().size();
                documentItems = new ArrayList<>();
                for (int j = 0; j < sizeOfIndividualGroup; j++) {
                    thisDocument = individualGroupDocuments.getIndividualGrpOfDupes().get(j);
                    // The first item of each group is never added to the deletion list. Only the
                    // later items can be marked for deletion.
                    if (j != 0) {
                        if (thisDocument.isDocumentCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_documents.add(thisDocument);
                            GlobalVarsAndFunctions.addSizeDocuments(thisDocument.getSizeOfTheFile());
                        }
                        if (checkForGroup) {
                            // The listener is told to refresh once for every non-first item,
                            // whether or not that item is checked.
                            documentsMarkedListener.updateMarkedDocuments();
                        } else {
                            documentsMarkedListener.updateMarkedDocuments();
                        }
                    }
                    boolean checkBox = thisDocument.isDocumentCheckBox();
                    thisDocument.setDocumentCheckBox(checkBox);
                    documentItems.add(thisDocument);
                }
                individualGroupDocuments.setIndividualGrpOfDupes(documentItems);
                updatedDocuments.add(individualGroupDocuments);
            }
        }
        return updatedDocuments;
    }

    /**
     * Re-sorts from the full grouped list kept in GlobalVarsAndFunctions using the saved sort
     * preference. If the preference matches none of the four keys, groupOfDupes keeps its current
     * order. It then applies the extension filter and installs a new adapter on the shared
     * RecyclerView.
     */
    private void setDocumentPageWithProperFilterAndSort(DocumentsMarkedListener documentsMarkedListener) {
        RecyclerView.Adapter<IndividualDocumentAdapter.DocumentViewHolder> documentsAdapterForListRemovable;
        if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
        }
        // The filter applies only when at least one extension is listed and not every unique
        // extension is listed. An empty map, or one that lists every extension, leaves the groups
        // unfiltered.
        if (DuplicateDocuments.filterListDocuments.size() != GlobalVarsAndFunctions.uniqueDocumentsExtension.size() && DuplicateDocuments.filterListDocuments.size() > 0) {
            List<IndividualGroupDocuments> filterByList = new ArrayList<IndividualGroupDocuments>();
            IndividualGroupDocuments groupDocuments;
            // Every key in the map is used, whatever its Boolean value. For example, with groups
            // whose extensions are pdf, txt and pdf, and a map holding only pdf, filterByList ends
            // up with the two pdf groups. Groups are added in the map's key order, then in their
            // sorted order.
            for (Map.Entry<String, Boolean> fileExtension : DuplicateDocuments.filterListDocuments.entrySet()) {
                String extension = fileExtension.getKey();
                for (int i = 0; i < DuplicateDocuments.groupOfDupes.size(); i++) {
                    groupDocuments = DuplicateDocuments.groupOfDupes.get(i);
                    if (groupDocuments.getGroupExtension().equalsIgnoreCase(extension)) {
                        filterByList.add(groupDocuments);
                    }
                }
            }
            CommonlyUsed.logError("Size of: " + (filterByList.size()));
            DuplicateDocuments.groupOfDupes = filterByList;
        }

        // setDocumentCheckBox runs here, so the global deletion list is recomputed from the groups
        // just sorted and filtered before the adapter displays them.
        documentsAdapterForListRemovable = new IndividualDocumentAdapter(lockFilesContext, lockFilesActivity, documentsMarkedListener, setDocumentCheckBox(true, documentsMarkedListener), imageLoader, options);
        DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(documentsAdapterForListRemovable);
        documentsAdapterForListRemovable.notifyDataSetChanged();
    }

    @Override
    public Void doInBackground(Void... params) {
        if (this.documentItems != null) {
            // Only the passed-in groups are changed here. The shared static lists are read again
            // on the UI thread in onPostExecute.
            lockDocumentsByPosition(this.documentItems, this.individualGroups);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // lockDialog is created in onPreExecute, which runs before this method. The page is
        // refreshed and the popup shown only if the dialog is still showing.
        if (lockDialog.isShowing()) {
            lockDialog.dismiss();
            if (this.documentItems != null) {
                // Clears the first-time flag for locking documents in shared preferences once an
                // actual lock has finished.
                DuplicateFileRemoverSharedPreferences.setFirstTimeLockDocuments(lockFilesContext, false);
                setDocumentPageWithProperFilterAndSort(this.documentsMarkedListener);
                // Uses the count saved in the constructor, not the current list size.
                String text = getExceptionsText(this.documentItemSize);
                new PopUp(lockFilesContext, lockFilesActivity).showExceptionDocumentsSuccessPopUp(text, this.documentsMarkedListener);
            }
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Sets up the shared image loader with the activity before the adapter built in
        // onPostExecute uses it.
        GlobalVarsAndFunctions.configureImageLoader(this.imageLoader, this.lockFilesActivity);
        // Looks up the marked-count and duplicates-found views in the activity layout.
        this.marked = this.lockFilesActivity.findViewById(R.id.marked);
        this.duplicatesFound = this.lockFilesActivity.findViewById(R.id.dupes_found);
        lockDialog = new ProgressDialog(lockFilesActivity);
        lockDialog.setMessage(dialogMessage);
        // The dialog cannot be cancelled, so the user cannot dismiss it while groups are being
        // changed. onPostExecute dismisses it.
        lockDialog.setCancelable(false);
        lockDialog.show();
    }
}
