/*
 * Moves a batch of "other" duplicate files into exceptions by removing them from their duplicate
 * groups on a background thread, then re-sorts, re-filters and re-binds the group list shown on
 * the others page. The constructor captures the items and groups. onPreExecute shows a progress
 * dialog, doInBackground strips each item from its group, and onPostExecute dismisses the dialog,
 * rebuilds the page and shows a success popup. Much of the state is static: the group list, filter
 * map and recycler view on DuplicateOthers, and the deletion list and total size on
 * GlobalVarsAndFunctions.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualOtherAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.OtherMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LockOtherFiles extends AsyncTask<Void, Void, Void> {
    public List<IndividualGroupOthers> groupedDupes = new ArrayList<>();
    public ArrayList<OtherItem> otherItems = new ArrayList();
    public ProgressDialog lockDialog;
    public String dialogMessage;
    public TextView duplicatesFound, marked;
    public Context lockFilesContext;
    public Activity lockFilesActivity;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    /**
     * Number of items requested, counted at construction and used for the success message; it is
     * not changed when items are removed from groups.
     */
    public int itemCount;
    public OtherMarkedListener otherMarkedListener;

    public LockOtherFiles(Context context, Activity activity, String dialogMessage, ArrayList<OtherItem> otherItems, List<IndividualGroupOthers> groupedDupes, DuplicateOthers otherMarkedListener) {
        lockFilesContext = context;
        lockFilesActivity = activity;
        this.dialogMessage = dialogMessage;
        this.otherItems = otherItems;
        this.groupedDupes = groupedDupes;
        this.itemCount = otherItems.size();
        this.otherMarkedListener = otherMarkedListener;

        imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
        options = GlobalVarsAndFunctions.getOptions();
    }

    /**
     * For each item, finds its group by the 1-based group tag and removes the members whose
     * position matches, so an item with tag 3 and position 7 is removed from groupedDupes.get(2).
     * The group's checkbox is cleared afterwards. The lists are changed in place, so this must
     * finish before the page is rebuilt from them.
     */
    private void lockOthersByPosition(ArrayList<OtherItem> otherItems, List<IndividualGroupOthers> groupedDupes) {
        for (int i = 0; i < otherItems.size(); i++) {
            OtherItem item = otherItems.get(i);
            int groupTag = item.getOtherItemGrpTag();
            int position = item.getPosition();
            // Group tags start at 1, so a tag of 0 or one above the group count makes this get
            // call fail.
            IndividualGroupOthers individualGroupOthers = groupedDupes.get(groupTag - 1);
            List<OtherItem> items = individualGroupOthers.getIndividualGrpOfDupes();
            for (int j = 0; j < items.size(); j++) {
                OtherItem otherItem = items.get(j);
                if (otherItem.getPosition() == position)
                    items.remove(otherItem);
            }
            individualGroupOthers.setIndividualGrpOfDupes(items);
            individualGroupOthers.setCheckBox(false);
        }
    }

    /**
     * Sorting starts from the global grouped list, not from groupedDupes, and the result replaces
     * DuplicateOthers.groupOfDupes. If the saved sort key matches none of the four constants,
     * groupOfDupes is kept as it is. DATE_UP maps to the date-descending method and NAME_UP to the
     * name-descending one.
     */
    private void setOthersPageWithProperFilterAndSort(OtherMarkedListener otherMarkedListener) {
        if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
            List<IndividualGroupOthers> sortedLists = PopUp.sortByOthersDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
            DuplicateOthers.groupOfDupes = sortedLists;
        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
            List<IndividualGroupOthers> sortedLists = PopUp.sortByOthersDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
            DuplicateOthers.groupOfDupes = sortedLists;
        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
            List<IndividualGroupOthers> sortedLists = PopUp.sortByOthersNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
            DuplicateOthers.groupOfDupes = sortedLists;
        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
            List<IndividualGroupOthers> sortedLists = PopUp.sortByOthersNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
            DuplicateOthers.groupOfDupes = sortedLists;
        }

        // Filtering applies only when some extensions are selected but not all of them. An empty
        // filter map, or one with as many entries as there are unique extensions, leaves every
        // group in place.
        if (DuplicateOthers.filterListOthers.size() != GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates.size()
                && DuplicateOthers.filterListOthers.size() > 0) {

            // Groups are collected per filter key in the map's iteration order. The sort order
            // therefore holds within each extension, while the extensions follow the map.
            // Extension matching ignores case.
            List<IndividualGroupOthers> otherItemList = new ArrayList<>();
            Set set = DuplicateOthers.filterListOthers.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mentry = (Map.Entry) iterator.next();
                String key = (String) mentry.getKey();
                for (int k = 0; k < DuplicateOthers.groupOfDupes.size(); k++) {
                    IndividualGroupOthers individualGroupOthers = DuplicateOthers.groupOfDupes.get(k);
                    if (individualGroupOthers.getGroupExtension().equalsIgnoreCase(key)) {
                        otherItemList.add(individualGroupOthers);
                    }
                }
            }
            DuplicateOthers.groupOfDupes = otherItemList;
        }

        // The adapter gets the list returned by setOthersCheckBox, which also rebuilds the global
        // deletion selection before the recycler view is re-bound.
        IndividualOtherAdapter individualGrpViewAdapter = new IndividualOtherAdapter(lockFilesContext, lockFilesActivity, otherMarkedListener,
                setOthersCheckBox(true, otherMarkedListener), imageLoader, options);
        DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(individualGrpViewAdapter);
        individualGrpViewAdapter.notifyDataSetChanged();
    }


    /**
     * Any count above 1 gets the plural and everything else, including 0, the singular. For
     * example, 3 gives "Successfully added 3 others to exceptions" and 1 gives "Successfully added
     * 1 other to exceptions".
     */
    public static String getExceptionsText(int dupesFound) {
        String text = null;
        if (dupesFound > 1) {
            text = "Successfully added " + dupesFound + " others to exceptions";
        } else if (dupesFound > 1) {
            text = null;
        } else {
            text = "Successfully added " + dupesFound + " other to exceptions";
        }
        return text;
    }

    /**
     * Recomputes the global marked-for-deletion list and its total size from the checkbox states
     * in the current groupOfDupes. It returns a new list holding the same group objects, each
     * given a fresh list of its items. If groupOfDupes is null, the globals are still cleared and
     * an empty list is returned.
     */
    private List<IndividualGroupOthers> setOthersCheckBox(boolean selectAll, OtherMarkedListener otherMarkedListener) {
        List<IndividualGroupOthers> updatedGroups = new ArrayList<>();

        // Clearing first keeps files marked before the lock from being counted twice when checked
        // items are added back below.
        GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
        GlobalVarsAndFunctions.size_Of_File_others = 0;

        if (DuplicateOthers.groupOfDupes != null) {
            for (int i = 0; i < DuplicateOthers.groupOfDupes.size(); i++) {
                boolean groupCheckBoxValue;
                IndividualGroupOthers individualGroup = DuplicateOthers.groupOfDupes.get(i);
                groupCheckBoxValue = individualGroup.isCheckBox();
                individualGroup.setCheckBox(groupCheckBoxValue);

                List<OtherItem> subItems = new ArrayList<>();
                for (int j = 0; j < individualGroup.getIndividualGrpOfDupes().size(); j++) {
                    OtherItem otherItem = individualGroup.getIndividualGrpOfDupes().get(j);

                    // The first item of each group is the original and is never marked for deletion
                    if (j != 0) {
                        // Only checked items from the second onward count. For a group of three
                        // whose items 1 and 2 are checked, both are added and their sizes are
                        // summed into size_Of_File_others.
                        if (otherItem.isOtherCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_others.add(otherItem);
                            GlobalVarsAndFunctions.addSizeOthers(otherItem.getSizeOfTheFile());
                        }
                        // The listener is called once per non-first item, checked or not, so it
                        // sees the totals as they grow.
                        otherMarkedListener.updateMarkedOthers();
                    }
                    otherItem.setOtherCheckBox(otherItem.isOtherCheckBox());
                    subItems.add(otherItem);
                }
                individualGroup.setIndividualGrpOfDupes(subItems);
                updatedGroups.add(individualGroup);
            }
        }

        return updatedGroups;
    }

    /**
     * Runs off the UI thread and changes only the shared group lists; the views are updated in
     * onPostExecute.
     */
    @Override
    public Void doInBackground(Void... params) {
        if (otherItems != null) {
            lockOthersByPosition(otherItems, groupedDupes);
        }
        return null;
    }

    /**
     * Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so it stays up
     * while the lists are being changed.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, lockFilesActivity);

        marked = lockFilesActivity.findViewById(R.id.marked);
        duplicatesFound = lockFilesActivity.findViewById(R.id.dupes_found);

        lockDialog = new ProgressDialog(lockFilesActivity);
        lockDialog.setMessage(dialogMessage);
        lockDialog.setCancelable(false);
        lockDialog.show();
    }

    /**
     * The page is rebuilt only if the dialog is still showing when the task ends, and only when an
     * item list was supplied.
     */
    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (lockDialog.isShowing()) {
            lockDialog.dismiss();
            if (otherItems != null) {
                // Records that the lock-others flow has run, by saving false to the first-time
                // flag.
                DuplicateFileRemoverSharedPreferences.setFirstTimeLockOthers(lockFilesContext, false);
                setOthersPageWithProperFilterAndSort(otherMarkedListener);
                PopUp popUp = new PopUp(lockFilesContext, lockFilesActivity);
                // The count in the message is itemCount from the constructor, which is the number
                // of items requested, not the number actually found and removed.
                popUp.showExceptionOthersSuccessPopUp(getExceptionsText(itemCount), otherMarkedListener);
            }
        }
    }
}
