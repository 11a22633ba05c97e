/*
 * Shows the groups of duplicate documents from the latest scan in a RecyclerView and lets the user
 * mark copies, lock them as exceptions, delete them, sort, filter and rescan. onCreateView binds
 * the views and attaches a layout manager. It then starts a background task that builds the groups
 * to show from the shared grouped list, the saved sort key and the active extension filter, and
 * marks copies for deletion. The selection lives in the shared
 * GlobalVarsAndFunctions.file_to_be_deleted_documents list and the size_Of_File_documents total:
 * every marking pass clears and rebuilds them, and the lock and delete actions read them. Labels
 * are refreshed through the DocumentsMarkedListener callbacks, each of which posts its work to the
 * UI thread. Static fields carry the shown and unfiltered group lists, the filter map and the
 * saved scroll position across fragment instances.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.DisplayDuplicateMediaActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.FilterActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.ScanningActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualDocumentAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.DocumentsMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DocumentsMarkedListener so the adapter and the pop-ups it is handed to can call back
 * into the label updates and recount below.
 */
public class DuplicateDocuments extends Fragment implements DocumentsMarkedListener {

    /**
     * Static root of the most recently inflated layout. The label updaters find their TextViews
     * through it, so they act on whichever instance inflated last.
     */
    public static View view;
    public static LinearLayout llDocumentOverlayLayout;
    public Activity activity;
    public Context context;
    /**
     * Groups currently shown, possibly narrowed by the extension filter. The recount, sort and
     * marking passes all read this list.
     */
    public static List<IndividualGroupDocuments> groupOfDupes;
    /**
     * Keys are document extensions chosen for filtering; applyFilterIntDuplicates reads only which
     * keys are present. The rescan action clears it.
     */
    public static HashMap<String, Boolean> filterListDocuments = new HashMap<String, Boolean>();
    public IndividualDocumentAdapter adapter;
    /**
     * Result of the last marking pass; whether it is empty decides between the list and the
     * empty-state layout in onPostExecute.
     */
    public List<IndividualGroupDocuments> selectedGroups;
    public LinearLayoutManager layoutManager;
    public static RecyclerView recyclerViewForIndividualGrp;

    // ui for no duplicate found layout
    public LinearLayout llNoDuplicatesFoundLayout;
    public TextView tvNoDuplicateMessage;
    /**
     * Full sorted list built on the first entry after a scan. Filtering always starts from it, so
     * a narrower filter can later be widened again.
     */
    public static List<IndividualGroupDocuments> tempGroupOfDupes;

    public FrameLayout deleteExceptionFrameLayout;
    public ImageView lockSelected, deleteDuplicate;

    /**
     * Shared loader and display options, passed to every adapter created in this fragment and to
     * the sort pop-up.
     */
    public ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    public DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();

    //*********for managing recyclerview position******** //
    public static int index = -1;
    /**
     * Together with index, holds the first visible row and its pixel offset between onPause and
     * onResume; -1 means nothing has been saved yet.
     */
    public static int top = -1;

    /*
     * (non-Javadoc)
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        // Stored in the static view field before initUi runs, because initUi and the label
        // updaters look up their views through it.
        view = inflater.inflate(R.layout.fragment_documents, container, false);

        activity = getActivity();
        // The application context serves preferences, the layout manager and the adapter; the
        // activity itself is kept for dialogs and for launching screens.
        context = activity.getApplicationContext();

        GlobalVarsAndFunctions.configureImageLoader(imageLoader, getActivity());
        // Order matters: initUi finds the RecyclerView that initializeProperties gives a layout
        // manager, and the data task's onPostExecute shows or hides views found in initUi.
        initUi();
        initializeProperties();
        initiateDataInPage();
        return view;
    }

    /**
     * initializing the ui
     */
    private void initUi() {

        // for linear layout and FrameLayout
        llNoDuplicatesFoundLayout = view.findViewById(R.id.ll_no_duplicate);
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_document);
        deleteExceptionFrameLayout = view.findViewById(R.id.delete_exception_frame_layout);
        deleteDuplicate = view.findViewById(R.id.delete);
        tvNoDuplicateMessage = view.findViewById(R.id.tv_empty_message);
        lockSelected = view.findViewById(R.id.lock);

        // on click listener for delete selected button
        deleteDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDuplicate();
            }
        });

        // on click listener for lock selected button
        lockSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockSelected();
            }
        });

        // Kept static, like the matching image and other overlays that the click handler below
        // hides.
        llDocumentOverlayLayout = view.findViewById(R.id.ll_document_overlay_screen);

        // Tapping the activity's overlay dismisses it together with the image and other overlays,
        // raises the stored overlay count by one and records that the overlay has been shown;
        // commit writes the flag synchronously.
        DisplayDuplicateMediaActivity.llOverlayLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DisplayDuplicateMediaActivity.llOverlayLayout.setVisibility(View.GONE);
                        DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
                        if (DuplicateOthers.llOtherOverlayLayout != null)
                            DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
                        DuplicateFileRemoverSharedPreferences.setOverlayScreenCount(context, DuplicateFileRemoverSharedPreferences.getOverlayScreenCount(context) + 1);
                        DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(context).edit().putBoolean("is_overlay_screen_shown", true).commit();
                    }
                });

    }

    private void initializeProperties() {
        // Needed so this fragment's onCreateOptionsMenu and onOptionsItemSelected receive menu
        // calls.
        setHasOptionsMenu(true);

        // setting layout manager for recycler view
        layoutManager = new LinearLayoutManager(context);
        recyclerViewForIndividualGrp.setLayoutManager(layoutManager);

    }

    /**
     * initiating the data
     */
    private void initiateDataInPage() {

        // Only exceptions thrown while creating or starting the task are swallowed here;
        // doInBackground runs later on a worker thread, outside this try.
        try {

            new AsyncTask<String, String, String>() {
                @Override
                public String doInBackground(String... params) {
                    // This flag marks the first entry after a scan. It is cleared at once, so
                    // every later entry takes the filter branch instead of re-sorting.
                    if (DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(context)) {
                        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(context, false);
                        // Each stored sort key picks one PopUp sort of the shared grouped list,
                        // and separate calls assign groupOfDupes and tempGroupOfDupes. A key that
                        // matches none of the four constants leaves both fields as they were.
                        if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                            groupOfDupes = PopUp.sortByDocumentsDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                            tempGroupOfDupes = PopUp.sortByDocumentsDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                            groupOfDupes = PopUp.sortByDocumentsDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                            tempGroupOfDupes = PopUp.sortByDocumentsDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                            groupOfDupes = PopUp.sortByDocumentsNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                            tempGroupOfDupes = PopUp.sortByDocumentsNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                            groupOfDupes = PopUp.sortByDocumentsNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                            tempGroupOfDupes = PopUp.sortByDocumentsNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                        }
                    } else {
                        // applying filter after returning from filter
                        // activity
                        applyFilterIntDuplicates();

                        // Right after a filter is applied, every copy is marked again by
                        // setCheckBox(true) further down. On any other return, the groups' own
                        // check states are kept.
                        if (DuplicateFileRemoverSharedPreferences.isInitiateDocumentPageAfterApplyFilter(context)) {
                            DuplicateFileRemoverSharedPreferences.setInitiateDocumentPageAfterApplyFilter(context, false);
                        } else {
                            // Rebuilds the selection from each group's stored checkbox and returns
                            // early, skipping the full re-mark.
                            selectedGroups = reassignWithDefaultSelection();
                            updateMarkedDocuments();
                            return null;
                        }
                    }
                    // Reached after a fresh scan or a newly applied filter: marks every copy
                    // except the first of each group.
                    selectedGroups = setCheckBox(true);
                    return null;
                }

                @Override
                public void onPostExecute(String result) {
                    super.onPostExecute(result);

                    // A non-empty result shows the list and the lock/delete bar. An empty one
                    // hides every overlay and shows the no-duplicates message instead. A null
                    // groupOfDupes also lands here, because the marking passes return an empty
                    // list for it.
                    if (selectedGroups.size() != 0) {
                        recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                        llNoDuplicatesFoundLayout.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.VISIBLE);
                        // The adapter gets this fragment as its listener, so item taps report back
                        // through the callbacks below.
                        adapter = new IndividualDocumentAdapter(context, activity, DuplicateDocuments.this, selectedGroups, imageLoader, options);
                        // Recounts duplicates before the adapter is attached, so the found label
                        // matches the list being shown.
                        updateDocumentPageDetails(null, null, 0, null);
                        recyclerViewForIndividualGrp.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {

                        DisplayDuplicateMediaActivity.llOverlayLayout.setVisibility(View.GONE);

                        if (DuplicateImages.llImageOverlayLayout != null)
                            DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);

                        if (DuplicateOthers.llOtherOverlayLayout != null)
                            DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);

                        recyclerViewForIndividualGrp.setVisibility(View.GONE);
                        llNoDuplicatesFoundLayout.setVisibility(View.VISIBLE);
                        deleteExceptionFrameLayout.setVisibility(View.GONE);
                        tvNoDuplicateMessage.setText("No document duplicates found");

                    }
                }
            }.execute("");

        } catch (Exception e) {
        }

    }

    /**
     * to apply selected filter (runtime)
     */

    public void applyFilterIntDuplicates() {
        // The result stays tempGroupOfDupes when the filter is empty or holds as many keys as
        // there are unique document extensions. Otherwise every group whose extension equals a
        // key, ignoring case, is collected. The order follows the HashMap's key iteration, then
        // tempGroupOfDupes order. Example: keys pdf and txt out of five known extensions keep only
        // the pdf and txt groups.
        List<IndividualGroupDocuments> filterDupes = null;
        if (filterListDocuments.size() != GlobalVarsAndFunctions.uniqueDocumentsExtension.size()) {
            if (filterListDocuments.size() > 0) {
                filterDupes = new ArrayList<IndividualGroupDocuments>();
                // The Boolean value of each entry is never read; having the key is enough to
                // include that extension.
                for (Map.Entry<String, Boolean> entry : filterListDocuments.entrySet()) {
                    String extension = entry.getKey();
                    for (int i = 0; i < tempGroupOfDupes.size(); i++) {
                        IndividualGroupDocuments individualGroupDocument = tempGroupOfDupes.get(i);
                        if (individualGroupDocument.getGroupExtension().equalsIgnoreCase(extension))
                            filterDupes.add(individualGroupDocument);
                    }
                }
                CommonlyUsed.logError("Size of: " + filterDupes.size());
            } else
                filterDupes = tempGroupOfDupes;
        } else
            filterDupes = tempGroupOfDupes;
        // Sets the shared field that the marking passes and the recount read, so it must run
        // before them in doInBackground.
        groupOfDupes = filterDupes;
    }

    /**
     * assign duplicates with data
     * @param selectAll
     * @return list of IndividualGroupDocuments
     */
    public List<IndividualGroupDocuments> setCheckBox(boolean selectAll) {

        // Rebuilds the selection from scratch. It clears the shared delete list and byte total,
        // then sets each group's check state to selectAll. Every item after the first takes
        // selectAll too, and when selecting, those items and their sizes are added. Example:
        // groups of 3 and 2 with selectAll true mark 2 + 1 = 3 documents. The same group objects
        // are mutated and returned in a new outer list.
        List<IndividualGroupDocuments> returnValue = new ArrayList<IndividualGroupDocuments>();
        GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
        GlobalVarsAndFunctions.size_Of_File_documents = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupDocuments group = groupOfDupes.get(i);
                group.setCheckBox(selectAll);
                List<DocumentItem> list = new ArrayList<DocumentItem>();
                for (int j = 0; j < group.getIndividualGrpOfDupes().size(); j++) {
                    DocumentItem currentDocument = group.getIndividualGrpOfDupes().get(j);
                    if (j == 0) {
                        // not marking the first one as selected, as it might
                        // be original
                        currentDocument.setDocumentCheckBox(false);

                    } else {

                        if (selectAll) {
                            GlobalVarsAndFunctions.file_to_be_deleted_documents.add(currentDocument);
                            GlobalVarsAndFunctions.addSizeDocuments(currentDocument.getSizeOfTheFile());
                        }
                        // Refreshes the marked label after each item; each call posts a separate
                        // UI update.
                        updateMarkedDocuments();
                        currentDocument.setDocumentCheckBox(selectAll);
                    }
                    list.add(currentDocument);
                }
                group.setIndividualGrpOfDupes(list);
                returnValue.add(group);
            }
        }
        updateMarkedDocuments();
        // Also recounts the duplicates-found label from groupOfDupes.
        updateDocumentPageDetails(null, null, 0, null);
        return returnValue;
    }
    public List<IndividualGroupDocuments> reassignWithDefaultSelection() {

        // Same pass as setCheckBox, except each group's stored check state decides whether its
        // non-first items are marked. Per-group choices therefore survive a return to the page,
        // while the shared delete list and total are rebuilt to match them.
        List<IndividualGroupDocuments> returnValue = new ArrayList<IndividualGroupDocuments>();
        GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
        GlobalVarsAndFunctions.size_Of_File_documents = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupDocuments group = groupOfDupes.get(i);
                group.setCheckBox(group.isCheckBox());
                List<DocumentItem> list = new ArrayList<DocumentItem>();
                for (int j = 0; j < group.getIndividualGrpOfDupes().size(); j++) {
                    DocumentItem currentDocument = group.getIndividualGrpOfDupes().get(j);
                    if (j == 0) {
                        // not marking the first one as selected, as it might
                        // be original
                        currentDocument.setDocumentCheckBox(false);

                    } else {

                        if (group.isCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_documents.add(currentDocument);
                            GlobalVarsAndFunctions.addSizeDocuments(currentDocument.getSizeOfTheFile());
                        }
                        updateMarkedDocuments();
                        currentDocument.setDocumentCheckBox(group.isCheckBox());
                    }
                    list.add(currentDocument);
                }
                group.setIndividualGrpOfDupes(list);
                returnValue.add(group);
            }
        }
        updateMarkedDocuments();
        updateDocumentPageDetails(null, null, 0, null);
        return returnValue;
    }
    @Override
    public void updateMarkedDocuments() {
        try {
            // Posts to the UI thread because the marking passes call this from the background
            // task. When the fragment is detached, getActivity returns null and the exception is
            // swallowed, so the label keeps its old text.
            getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                TextView tvMarked = view.findViewById(R.id.marked);
                                                tvMarked.setVisibility(View.VISIBLE);
                                                // The text reads like Marked: 3 (size), where size
                                                // is the shared byte total formatted by
                                                // getStringSizeLengthFile.
                                                tvMarked.setText("Marked: " + GlobalVarsAndFunctions.file_to_be_deleted_documents.size() + " (" + GlobalVarsAndFunctions.getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_documents) + ")");
                                            }
                                        }
           );
        } catch (Exception ignored) {
        }

    }

    @Override
    public void updateDuplicateFoundDocuments(final int duplicateCount) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                TextView duplicatesFound = view.findViewById(R.id.dupes_found);
                                                // The label is the DUPLICATE_FOUND prefix followed
                                                // directly by the count.
                                                duplicatesFound.setText(GlobalVarsAndFunctions.DUPLICATE_FOUND + duplicateCount);
                                            }
                                        }
           );
        } catch (Exception ignored) {
        }

    }


    @Override
    public void photosCleanedDocuments(final int deletedCount) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                // Adds deletedCount to the stored running total,
                                                // shows it and writes it back, so the total persists
                                                // across sessions. The TextView lives in the
                                                // activity layout, hence activity.findViewById.
                                                int pCleaned = DuplicateFileRemoverSharedPreferences.getFilesCleaned(context);
                                                pCleaned += deletedCount;
                                                TextView photosCleaned = activity.findViewById(R.id.photos_cleaned);

                                                // The text shrinks to 20sp when checkNumberOfDigits
                                                // reports more than 7 and to 35sp when it reports
                                                // more than 4; smaller values keep the layout's
                                                // size.
                                                if (GlobalVarsAndFunctions.checkNumberOfDigits(pCleaned) > 7)
                                                    photosCleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                                                else if (GlobalVarsAndFunctions.checkNumberOfDigits(pCleaned) > 4)
                                                    photosCleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35f);

                                                photosCleaned.setText(pCleaned + "");
                                                DuplicateFileRemoverSharedPreferences.setFilesCleaned(context, pCleaned);
                                            }
                                        }
           );
        } catch (Exception ignored) {
        }

    }

    @Override
    public void updateDocumentPageDetails(String duplicateCount, String duplicateSize, int position, Object data) {
        // Only a null count triggers a recount; other values do nothing here. Every copy
        // beyond the first in each group counts as a duplicate. Example: groups of 3, 2 and 1 give
        // 2 + 1 + 0 = 3.
        if (duplicateCount == null) {
            // Without groups nothing is posted and the found label keeps its previous value.
            if (groupOfDupes != null) {
                int count = 0;
                for (int k = 0; k < groupOfDupes.size(); k++) {
                    IndividualGroupDocuments currentGroup = groupOfDupes.get(k);
                    if (currentGroup.getIndividualGrpOfDupes().size() > 1) {
                        count = count + (currentGroup.getIndividualGrpOfDupes().size() - 1);
                    }

                }
                updateDuplicateFoundDocuments(count);
            }
        }
    }


    // override method to handle menu option click events
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Home and rescan both start their screen with NEW_TASK and finish the hosting activity,
        // so pressing back does not return here.
        if (id == R.id.action_home) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
            return true;
        } else if (id == R.id.action_rescan) {
            GlobalVarsAndFunctions.resetOneTimePopUp();
            // Clearing the filter lets the next results page start unfiltered.
            filterListDocuments.clear();
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
            return true;
        } else if (id == R.id.action_sort_by) {
            // Sort and filter fall through to the superclass call at the end instead of returning
            // true.
            sortBy();
        } else if (id == R.id.action_clear_exception) {
            // All five clearers run before the OR, so every list is emptied; writing the calls
            // inside the condition with || would stop at the first one that returns true.
            boolean documentException = clearException();
            boolean imageException = clearPhotoExceptions();
            boolean videoException = clearVideoExceptions();
            boolean audioException = clearAudioException();
            boolean otherException = clearOtherException();

            // show success toast message if any one is cleared
            if (documentException || imageException || videoException || audioException || otherException) {
                CommonlyUsed.showToastMsg(context, "Exceptions are cleared successfully.");
            } else {
                // if no exception is found show this toast message
                CommonlyUsed.showToastMsg(context, "Exceptions are not found.");
            }
        } else if (id == R.id.action_filter) {
            showFilters();
        } else if (id == R.id.action_selectall) {
            documentsSelectAllAndDeselectAll(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            documentsSelectAllAndDeselectAll(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * To select and deselect the documents
     * 
     * @param flag true to select all, false to deselect all
     */
    private void documentsSelectAllAndDeselectAll(boolean flag) {
            // setCheckBox runs first to rebuild the selection. A fresh adapter and layout manager
            // then replace the old ones, and onPause later reads this new layout manager.
            adapter = new IndividualDocumentAdapter(context, activity, DuplicateDocuments.this, setCheckBox(flag), imageLoader, options);
            recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_document);
            layoutManager = new LinearLayoutManager(context);
            recyclerViewForIndividualGrp.setLayoutManager(layoutManager);
            recyclerViewForIndividualGrp.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            updateDocumentPageDetails(null, null, 0, null);
    }

    // override method to handle onCreateOptionMenu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_4, menu);

        // With no duplicate documents, the sort, filter and select entries are hidden; the other
        // entries keep their inflated visibility.
        if (DuplicateFoundAndSize.getTotalDuplicateDocuments() == 0) {

            menu.findItem(R.id.action_sort_by).setVisible(false);
            menu.findItem(R.id.action_filter).setVisible(false);
            menu.findItem(R.id.action_selectall).setVisible(false);
            menu.findItem(R.id.action_deselectall).setVisible(false);
        } else {
            menu.findItem(R.id.action_sort_by).setVisible(true);
            menu.findItem(R.id.action_filter).setVisible(true);
            menu.findItem(R.id.action_selectall).setVisible(true);
            menu.findItem(R.id.action_deselectall).setVisible(true);
        }

    }

    /**
     * clear pop up exception documents all
     * 
     * @return true if exceptions are cleared
     */
    private boolean clearException() {
        // Returns true only when a stored list existed and was non-empty. The list is emptied and
        // written back rather than removed. The next four clearers follow the same pattern for
        // images, videos, audio and other files.
        if (DuplicateFileRemoverSharedPreferences.getLockedDocuments(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedDocuments(context).size() > 0) {
            ArrayList<DocumentItem> lockedDocuments = DuplicateFileRemoverSharedPreferences.getLockedDocuments(context);
            lockedDocuments.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(context, lockedDocuments);
            return true;
        } else {
            return false;
        }
    }

    /**
     * to clear the exceptions of images.
     * 
     * @return true if exceptions are cleared
     */
    private boolean clearPhotoExceptions() {
        if (DuplicateFileRemoverSharedPreferences.getLockedImages(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedImages(context).size() > 0) {
            ArrayList<ImageItem> lockedImages = DuplicateFileRemoverSharedPreferences.getLockedImages(context);
            lockedImages.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(context, lockedImages);
            return true;
        } else {
            return false;
        }
    }

    private boolean clearVideoExceptions() {
        if (DuplicateFileRemoverSharedPreferences.getLockedVideos(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedVideos(context).size() > 0) {
            ArrayList<VideoItem> lockedVideos = DuplicateFileRemoverSharedPreferences.getLockedVideos(context);
            lockedVideos.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(context, lockedVideos);
            return true;
        } else {
            return false;
        }
    }

    private boolean clearAudioException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedAudios(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedAudios(context).size() > 0) {
            ArrayList<AudioItem> lockedAudios = DuplicateFileRemoverSharedPreferences.getLockedAudios(context);
            lockedAudios.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(context, lockedAudios);
            return true;
        } else {
            return false;
        }
    }

    public boolean clearOtherException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedOthers(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedOthers(context).size() > 0) {
            ArrayList<OtherItem> lockedOthers = DuplicateFileRemoverSharedPreferences.getLockedOthers(context);
            lockedOthers.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(context, lockedOthers);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the selected documents to the locked documents and shows the
     * exception pop up.
     */
    public void lockSelected() {
        // nothing selected, show a message
        if (GlobalVarsAndFunctions.file_to_be_deleted_documents.size() <= 0)
            CommonlyUsed.showToastMsg(context, "Please select at least one documents.");
        else {
            // On the first lock, the stored locked list is replaced by a new list holding the
            // current selection, kept apart from the shared selection list that the marking passes
            // clear. Later locks append through setLockDocument. Either way, the exception pop-up
            // then receives the selection, the full grouped list and this fragment as listener.
            if (DuplicateFileRemoverSharedPreferences.getFirstTimeLockDocuments(context)) {
                ArrayList<DocumentItem> toBeDeletedDocuments = new ArrayList<DocumentItem>();
                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_documents.size(); i++)
                    toBeDeletedDocuments.add(GlobalVarsAndFunctions.file_to_be_deleted_documents.get(i));
                DuplicateFileRemoverSharedPreferences.setLockedDocuments(context, toBeDeletedDocuments);
            } else {
                setLockDocument();
            }

            // showing the pop up
            new PopUp(context, activity).showExceptionPopUpDocuments(
                    getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_documents.size()),
                    GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS, GlobalVarsAndFunctions.file_to_be_deleted_documents,
                    GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument, DuplicateDocuments.this);
        }
    }

    /**
     * Counts above 1 get the plural lock message; every other count, including 0 or a negative
     * one, gets the singular message.
     */
    public static String getExceptionsText(int numberOfDocumentItems) {
        if (numberOfDocumentItems > 1)
            return GlobalVarsAndFunctions.LOCK_ALERT_MESSAGE_DOCUMENTS;
        else if (numberOfDocumentItems <= 1)
            return GlobalVarsAndFunctions.LOCK_ALERT_MESSAGE_DOCUMENT;
        else
            return null;
    }

    private void setLockDocument() {
        // Reads the stored locked list, appends every selected document without checking for
        // entries already present, and writes the list back.
        ArrayList<DocumentItem> documentItemArrayList = DuplicateFileRemoverSharedPreferences.getLockedDocuments(context);
        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_documents.size(); i++) {
            DocumentItem documentItem = GlobalVarsAndFunctions.file_to_be_deleted_documents.get(i);
            documentItemArrayList.add(documentItem);
        }
        DuplicateFileRemoverSharedPreferences.setLockedDocuments(context, documentItemArrayList);
    }

    // delete selected duplicates
    public void deleteDuplicate() {
        // nothing selected, show a message
        if (GlobalVarsAndFunctions.file_to_be_deleted_documents.size() <= 0)
            CommonlyUsed.showToastMsg(context, "Please select at least one documents.");
        else {
            // When an SD card path is known but no Storage Access Framework tree URI is stored
            // yet, deletion waits for the user to grant one. Otherwise the confirm dialog opens
            // directly.
            if (CommonlyUsed.getSDCardPath(context) != null
                    && DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(context) == null)
                grantPermissionWithAlertDialog();
            else {
                showDeleteDialog();
            }

        }
    }


    /**
     * Display dialog for grant permissions
     */
    private void grantPermissionWithAlertDialog() {
        // Inflates into a local view that shadows the static field, so the page root is left
        // untouched. The dialog is not cancelable, so the user must pick a button.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_saf_permission, null);
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setPositiveButton("Grand Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The chosen tree comes back through onActivityResult under this request code.
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // The buttons are fetched after show(), because AlertDialog creates them only once it is
        // shown.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        positiveButton.setAllCaps(false);
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setAllCaps(false);
    }

    /**
     * Display delete dialog for the selected duplicates.
     */
    private void showDeleteDialog() {
        PopUp popUp=null;
        String alertMessage = null;
        String dialogMessage = null;
        // Exactly one selected document picks the singular texts; any other count picks the plural
        // ones. Only the document selection, its byte total and the grouped document list are
        // passed; the other media slots are null, and this fragment is the listener.
        if (GlobalVarsAndFunctions.file_to_be_deleted_documents.size() == 1) {
            popUp = new PopUp(context, activity);
            alertMessage = GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_DOCUMENT_SINGLE;
            dialogMessage = GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_DOCUMENT_SINGLE;
        } else {
            popUp = new PopUp(context, activity);
            alertMessage = GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_DOCUMENTS;
            dialogMessage = GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_DOCUMENTS;
        }
        // displays delete dialog
        popUp.deleteAlertPopUp(alertMessage,
                dialogMessage,
                null, null, null, GlobalVarsAndFunctions.file_to_be_deleted_documents,
                null,
                GlobalVarsAndFunctions.size_Of_File_documents, null, null, null,
                GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument, null, null,
                null, null, DuplicateDocuments.this, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {
            Uri uri = intentData.getData();
            DocumentFile pickedDir = DocumentFile.fromTreeUri(activity, uri);
            // The picked tree's name is checked before use. A wrong folder brings a toast and
            // reopens the picker, which repeats until a proper folder is picked or the picker is
            // cancelled.
            if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(context, pickedDir.getName())) {
                // A persistable read and write grant keeps access to the tree after restarts.
                // Storing the URI string lets deleteDuplicate skip this prompt next time, and
                // deletion then continues straight to the dialog.
                activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(context, String.valueOf(intentData.getData()));
                showDeleteDialog();
            } else {
                Toast.makeText(context, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        }
    }

    /*
     *  display filter screen
     */

    private void showFilters() {
        // The only extra passed is fileType with the value document.
        Intent intentFilter = new Intent(context, FilterActivity.class);
        intentFilter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentFilter.putExtra("fileType", "document");
        startActivity(intentFilter);
    }

    /*
     * sort By (name and date, ascending or descending)
     */
    private void sortBy() {
        // Passes fresh instances of the other media fragments alongside this one, plus the
        // currently shown groups and the image loader settings.
        new PopUp(context, activity).sortByDocuments(context,
                activity, new DuplicateImages(), new DuplicateVideos(), new DuplicateAudios(), DuplicateDocuments.this, new DuplicateOthers(), groupOfDupes, imageLoader, options);

    }

    // Important for saving scroll state
    @Override
    public void onPause() {
        super.onPause();
        // save RecyclerView state
        index = layoutManager.findFirstVisibleItemPosition();
        View v = recyclerViewForIndividualGrp.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - recyclerViewForIndividualGrp.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores only after a position was saved; scrollToPositionWithOffset puts that row top
        // pixels below the list's top edge.
        if (index != -1)
            layoutManager.scrollToPositionWithOffset(index, top);
    }

}
