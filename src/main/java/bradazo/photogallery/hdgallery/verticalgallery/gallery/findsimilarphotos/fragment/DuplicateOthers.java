/*
 * Shows the groups of duplicate files that are not photos, videos, audio or documents, and lets
 * the user mark, sort, filter, lock or delete them. onCreateView wires the views and then starts a
 * background task. On the first entry after a scan, that task fills the static tempGroupOfDupes
 * and groupOfDupes from the global grouped list in the saved sort order. On later entries it
 * filters tempGroupOfDupes into groupOfDupes. Marking, through setCheckBox or
 * reassignWithDefaultSelection, rebuilds GlobalVarsAndFunctions.file_to_be_deleted_others and
 * size_Of_File_others, which the delete and lock buttons read. Views, lists and the scroll
 * position (index, top) are static and shared with other classes.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.NonNull;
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualOtherAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.OtherMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides the Other duplicates and their groups.
 * <p>
 * This page provides various options like filters, select deselect all etc.
 */
public class DuplicateOthers extends Fragment implements OtherMarkedListener {

    /**
     * Full sorted list that filters pick from. applyFilterIntDuplicates reads it but never changes
     * it, so clearing a filter restores every group.
     */
    public static List<IndividualGroupOthers> tempGroupOfDupes;
    /**
     * Groups currently shown and marked. setCheckBox and reassignWithDefaultSelection read it,
     * updateOtherPageDetails counts it, and sortBy hands it to PopUp.
     */
    public static List<IndividualGroupOthers> groupOfDupes;
    // Used to save values which the user wants to filter
    public static HashMap<String, Boolean> filterListOthers = new HashMap<String, Boolean>();
    /**
     * Static root view, set in onCreateView and read later by the runOnUiThread callbacks that
     * update the marked and found counters.
     */
    public static View view;
    /**
     * A value of -1 means no scroll position has been saved yet. onPause writes both values and
     * onResume restores them. Because they are static, they outlive a recreated fragment instance.
     */
    public static int index = -1, top = -1;
    public static RecyclerView recyclerViewForIndividualGrp;
    /**
     * llOtherOverlayLayout is this page's overlay and llOverlayLayout is the activity's. Both are
     * hidden when the overlay is tapped or when no duplicates are found.
     */
    public static LinearLayout llOtherOverlayLayout, llOverlayLayout;
    /**
     * Filled in doInBackground and read in onPostExecute, so it must be assigned on every path
     * before the background method returns.
     */
    public List<IndividualGroupOthers> currentGroups;
    /**
     * Replaced by a new adapter each time data is loaded or select or deselect all is chosen.
     */
    public IndividualOtherAdapter individualAdapter;
    public LinearLayout llNoDuplicatesFoundLayout;
    public ImageView deleteDuplicate, lockSelected;
    public FrameLayout deleteExceptionFrameLayout;
    public TextView tvNoDuplicateMessage;
    public LinearLayoutManager layoutManager;
    /**
     * Obtained in the constructor and configured with the activity in onCreateView. Then passed to
     * each adapter and to the sort pop-up.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    /**
     * activity is used for dialogs, layout inflation and finding activity views. context holds the
     * application context and is used for preferences and toasts.
     */
    public Activity activity;
    public Context context;

    /**
     * Runs before any view exists, so only the loader and its options are fetched here.
     */
    public DuplicateOthers() {
        imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
        options = GlobalVarsAndFunctions.getOptions();
    }

    /**
     * This method clears all the locked audios
     */
    private boolean clearAudioException() {

        // Returns true only when a non-empty locked list was stored and has been replaced by an
        // empty one. A null or empty list leaves the preferences alone and returns false, and
        // onOptionsItemSelected uses that result to pick its toast.
        if (DuplicateFileRemoverSharedPreferences.getLockedAudios(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedAudios(context).size() > 0) {

            ArrayList<AudioItem> lockedAudios = DuplicateFileRemoverSharedPreferences.getLockedAudios(context);
            lockedAudios.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(context, lockedAudios);
            return true;
        }

        return false;
    }

    /**
     * This method clears all the locked documents
     */
    private boolean clearDocumentException() {

        // Same pattern as clearAudioException, applied to locked documents.
        if (DuplicateFileRemoverSharedPreferences.getLockedDocuments(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedDocuments(context).size() > 0) {

            ArrayList<DocumentItem> lockedDocuments = DuplicateFileRemoverSharedPreferences.getLockedDocuments(context);
            lockedDocuments.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(context, lockedDocuments);
            return true;
        }

        return false;
    }

    /**
     * This method clears all the locked others
     */
    private boolean clearException() {

        // Same pattern, applied to locked other files, the type this page shows.
        if (DuplicateFileRemoverSharedPreferences.getLockedOthers(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedOthers(context).size() > 0) {

            ArrayList<OtherItem> lockedOthers = DuplicateFileRemoverSharedPreferences.getLockedOthers(context);
            lockedOthers.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(context, lockedOthers);
            return true;
        }

        return false;
    }

    /**
     * This method clears all the locked photos
     */
    private boolean clearPhotoExceptions() {

        // Same pattern, applied to locked images.
        if (DuplicateFileRemoverSharedPreferences.getLockedImages(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedImages(context).size() > 0) {

            ArrayList<ImageItem> lockedImages = DuplicateFileRemoverSharedPreferences.getLockedImages(context);
            lockedImages.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(context, lockedImages);
            return true;
        }

        return false;
    }

    /**
     * This method clears all the locked videos
     */
    private boolean clearVideoExceptions() {

        // Same pattern, applied to locked videos.
        if (DuplicateFileRemoverSharedPreferences.getLockedVideos(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedVideos(context).size() > 0) {

            ArrayList<VideoItem> lockedVideos = DuplicateFileRemoverSharedPreferences.getLockedVideos(context);
            lockedVideos.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(context, lockedVideos);
            return true;
        }

        return false;
    }

    /**
     * This method returns the text to be displayed in the dialog box while
     * locking exceptions
     *
     * @param size Size of the group
     * @return Returns the text of a dialog box
     */
    public static String getExceptionsText(int size) {

        // A size of two or more gives the plural message, and one, zero or a negative size gives
        // the singular one. For example, lockSelected with 3 marked files gets
        // LOCK_ALERT_MESSAGE_OTHERS.
        if (size > 1) {
            return GlobalVarsAndFunctions.LOCK_ALERT_MESSAGE_OTHERS;
        } else if (size <= 1) {
            return GlobalVarsAndFunctions.LOCK_ALERT_MESSAGE_OTHER;
        } else {
            return null;
        }
    }

    /**
     * This method will ask user to select parent of external SD card path by
     * showing permission dialog box<br>
     * This method will be called in case the device has an external sd card
     * and the path is not already selected
     */
    private void grantPermissionWithAlertDialog() {

        // The builder needs the activity rather than the application context held in context,
        // because a dialog needs an activity window.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        @SuppressLint("InflateParams")
        View alertDialogLayout = activity.getLayoutInflater().inflate(
                R.layout.dialog_saf_permission, null);

        builder.setView(alertDialogLayout);
        // The dialog cannot be dismissed by tapping outside it, so the user must choose one of the
        // two buttons.
        builder.setCancelable(false);

        builder.setPositiveButton("Grand Permission",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Opens the system folder picker. The fragment's startActivityForResult is
                        // used so that this fragment's onActivityResult receives
                        // REQUEST_CODE_OPEN_DOCUMENT_TREE and can continue to the delete dialog.
                        Intent intent = new Intent(
                                Intent.ACTION_OPEN_DOCUMENT_TREE);
                        startActivityForResult(intent,
                                GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog. No delete dialog is shown and the marked
                        // list is kept.
                        dialog.dismiss();
                    }
                });
        final AlertDialog okAlertDialog = builder.create();
        okAlertDialog.show();

        // AlertDialog.getButton returns the buttons only after show() has created the dialog, so
        // the styling has to follow show().
        Button okButton = okAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.colorPrimaryDark));
        okButton.setAllCaps(false);

        Button cancelButton = okAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setAllCaps(false);
    }

    /**
     * This method will be called when user clicks select all or deselect all
     * checkbox.
     *
     * @param isChecked - When true, all checkboxes will be checked (select all) otherwise all checkboxes will be
     *                  unchecked(Deselect all)
     */
    private void othersSelectAllAndDeselectAll(boolean isChecked) {

        // setCheckBox runs first, so the global delete list and the size total are rebuilt before
        // the adapter receives the groups. A new layout manager replaces the old one, and onPause
        // later reads that new one.
        individualAdapter = new IndividualOtherAdapter(context, activity, this,
                setCheckBox(isChecked), imageLoader, options);

        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_others);
        layoutManager = new LinearLayoutManager(context);
        recyclerViewForIndividualGrp.setLayoutManager(layoutManager);
        recyclerViewForIndividualGrp.setAdapter(individualAdapter);
        individualAdapter.notifyDataSetChanged();

        // A null count makes updateOtherPageDetails recount the duplicates shown.
        updateOtherPageDetails(null, null, 0, null);
    }

    /**
     * Looks up this page's views in the static view and attaches click listeners to the delete and
     * lock icons and to the activity overlay. It needs view and activity to be set first.
     */
    private void initUi() {

        llNoDuplicatesFoundLayout = view.findViewById(R.id.ll_no_duplicate);
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_others);
        deleteExceptionFrameLayout = view.findViewById(R.id.delete_exception_frame_layout);
        deleteDuplicate = view.findViewById(R.id.delete);
        tvNoDuplicateMessage = view.findViewById(R.id.tv_empty_message);
        lockSelected = view.findViewById(R.id.lock);


        // Both buttons call public methods that show a toast and stop when nothing is marked.
        deleteDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDuplicate();
            }
        });

        lockSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockSelected();
            }
        });


        // llOverlayLayout is read from the activity, but the click listener is attached to the
        // static field DisplayDuplicateMediaActivity.llOverlayLayout.
        llOtherOverlayLayout = view.findViewById(R.id.ll_others_overlay_screen);
        llOverlayLayout = activity.findViewById(R.id.ll_overlay_screen);
        DisplayDuplicateMediaActivity.llOverlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap adds one to the stored overlay count and saves is_overlay_screen_shown
                // with commit, which writes synchronously. It then hides the documents overlay,
                // this page's overlay and the activity overlay.
                DuplicateFileRemoverSharedPreferences.setOverlayScreenCount(
                        context, DuplicateFileRemoverSharedPreferences.getOverlayScreenCount(context) + 1);
                DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(context).edit().putBoolean(
                        "is_overlay_screen_shown", true).commit();

                DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                llOtherOverlayLayout.setVisibility(View.GONE);
                llOverlayLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run after initUi, because recyclerViewForIndividualGrp is found there.
     * setHasOptionsMenu(true) makes the framework call onCreateOptionsMenu and
     * onOptionsItemSelected for this fragment.
     */
    private void initializeProperties() {

        layoutManager = new LinearLayoutManager(context);
        recyclerViewForIndividualGrp.setLayoutManager(layoutManager);

        setHasOptionsMenu(true);
    }

    /**
     * This method initiates data on the page
     */
    private void initiateDataInPage() {

        // The catch covers only exceptions thrown while creating or starting the task. Errors
        // inside doInBackground are not caught here.
        try {
            AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

                @Override
                public String doInBackground(String... strings) {

                    // The first-entry flag is cleared at once, so every later call takes the
                    // filter branch below.
                    if (DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterOtherPageFirstTimeAfterScan(context)) {
                        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterOtherPageFirstTimeAfterScan(
                                context, false);

                        // Four sort keys are recognised. If the stored key matches none of them,
                        // groupOfDupes and tempGroupOfDupes keep their earlier values.
                        if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(
                                GlobalVarsAndFunctions.DATE_UP)) {// Sorted by latest date

                            // Each list is filled by its own call on the same global source list.
                            groupOfDupes = PopUp
                                    .sortByOthersDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                            tempGroupOfDupes = PopUp
                                    .sortByOthersDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(
                                GlobalVarsAndFunctions.DATE_DOWN)) {// Sorted by oldest date

                            groupOfDupes = PopUp
                                    .sortByOthersDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                            tempGroupOfDupes = PopUp
                                    .sortByOthersDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(
                                GlobalVarsAndFunctions.NAME_UP)) {

                            groupOfDupes = PopUp
                                    .sortByOthersNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                            tempGroupOfDupes = PopUp
                                    .sortByOthersNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(
                                GlobalVarsAndFunctions.NAME_DOWN)) {

                            groupOfDupes = PopUp
                                    .sortByOthersNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                            tempGroupOfDupes = PopUp
                                    .sortByOthersNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                        }
                    } else {

                        // Entries after the first one rebuild groupOfDupes from tempGroupOfDupes
                        // through the current extension filter.
                        applyFilterIntDuplicates();

                        // When no filter was just applied, each group keeps its own checkbox state
                        // and the method returns early. When one was just applied, the flag is
                        // cleared and the code falls through so that everything is marked again.
                        if (!DuplicateFileRemoverSharedPreferences.isInitiateOtherPageAfterApplyFilter(context)) {// will reset check marks

                            currentGroups = reassignWithDefaultSelection();
                            updateMarkedOthers();
                            return null;
                        } else {

                            DuplicateFileRemoverSharedPreferences.setInitiateOtherPageAfterApplyFilter(context, false);
                            // If the above method returns
                            // true, all files should be
                            // marked for deletion.So
                            // below is done.
                        }
                    }

                    // Reached after the first-entry sort or after a newly applied filter. Every
                    // file except the first of each group is marked for deletion.
                    currentGroups = setCheckBox(true);

                    return null;
                }

                @Override
                public void onPostExecute(String s) {

                    super.onPostExecute(s);

                    // Runs on the UI thread after the background work, so views can be changed
                    // directly here.
                    if (currentGroups.size() != 0) {

                        recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                        llNoDuplicatesFoundLayout.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.VISIBLE);

                        // The fragment itself is passed as the OtherMarkedListener for the
                        // adapter.
                        individualAdapter = new IndividualOtherAdapter(context, activity,
                                DuplicateOthers.this, currentGroups, imageLoader, options);

                        // Recounts the duplicates before the adapter is attached.
                        updateOtherPageDetails(null, null, 0, null);
                        recyclerViewForIndividualGrp.setAdapter(individualAdapter);
                        individualAdapter.notifyDataSetChanged();

                    } else {

                        // With nothing to show, all three overlays are hidden. The documents
                        // overlay is null-checked because that page may not have inflated its
                        // view.
                        llOverlayLayout.setVisibility(View.GONE);
                        llOtherOverlayLayout.setVisibility(View.GONE);
                        if (DuplicateDocuments.llDocumentOverlayLayout != null) {
                            DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                        }
                        recyclerViewForIndividualGrp.setVisibility(View.GONE);
                        llNoDuplicatesFoundLayout.setVisibility(View.VISIBLE);
                        deleteExceptionFrameLayout.setVisibility(View.GONE);

                        tvNoDuplicateMessage.setText("No other duplicates found");
                    }
                }
            };
            // The string argument is ignored by doInBackground.
            task.execute("");
        } catch (Exception ignored) {

        }
    }

    /**
     * This method is used to lock other duplicates in SharedPreferences
     */
    private void setLockOthers() {

        // Appends the marked items in order to whatever list is stored, then writes the whole list
        // back.
        ArrayList<OtherItem> others = DuplicateFileRemoverSharedPreferences.getLockedOthers(context);

        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_others.size(); i++) {
            others.add(GlobalVarsAndFunctions.file_to_be_deleted_others.get(i));
        }

        DuplicateFileRemoverSharedPreferences.setLockedOthers(context, others);
    }

    /**
     * This method will display a dialog box with corresponding dialog message
     * and alert message based on number of selected Others.
     */
    private void showDeleteDialog() {

        PopUp popUp;
        String deleteAlertMessage, deleteDialogMessage;
        // Exactly one marked file selects the singular strings. Any other count selects the plural
        // ones, and deleteDuplicate ensures the count is at least one.
        if ((GlobalVarsAndFunctions.file_to_be_deleted_others.size()) == 1) {

            popUp = new PopUp(context, activity);
            deleteAlertMessage = GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_OTHER_SINGLE;
            deleteDialogMessage = GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_OTHER_SINGLE;
        } else  {

            popUp = new PopUp(context, activity);
            deleteAlertMessage = GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_OTHERS;
            deleteDialogMessage = GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_OTHERS;
        }

        // Only the slots for other files are filled: the marked list, their total size and the
        // grouped list. This fragment is passed last, and the null slots belong to the other media
        // types.
        popUp.deleteAlertPopUp(deleteAlertMessage, deleteDialogMessage, null, null,
                null, null, GlobalVarsAndFunctions.file_to_be_deleted_others,
                GlobalVarsAndFunctions.size_Of_File_others, null, null, null,
                null, GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers, null, null,
                null, null, this);
    }

    /**
     * This method shows filter activity which helps to filter other duplicates
     * based on their extension
     */
    private void showFilters() {

        // The filter screen is started without waiting for a result. The filter takes effect when
        // the page is next loaded, through the flags read in initiateDataInPage.
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("fileType", "other");
        startActivity(intent);
    }

    /**
     * This method creates Sort By
     */
    private void sortBy() {

        // New instances of the four other duplicate fragments are passed along with this one and
        // the currently shown groups.
        PopUp popUp = new PopUp(context, activity);
        popUp.sortByOthers(context, activity, new DuplicateImages(),
                new DuplicateVideos(), new DuplicateAudios(), new DuplicateDocuments(),
                this, groupOfDupes, imageLoader, options);
    }

    /**
     * Sets groupOfDupes from tempGroupOfDupes. With no filter, or with every unique extension
     * chosen, it assigns the same list object. Otherwise it collects the matching groups once per
     * filter key, in HashMap iteration order rather than the sorted order. Example:
     * tempGroupOfDupes has zip, apk, zip and txt groups, the filter is {zip, txt} and there are 3
     * unique extensions. The result then holds both zip groups and the txt group, but which key
     * comes first depends on the map.
     */
    public void applyFilterIntDuplicates() {

        List<IndividualGroupOthers> temp;

        if (filterListOthers.size() == GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates.size() ||
                filterListOthers.size() <= 0) {
            temp = DuplicateOthers.tempGroupOfDupes;
        } else {

            temp = new ArrayList<>();

            for (Map.Entry<String, Boolean> filter : filterListOthers.entrySet()) {

                String filterName = filter.getKey();

                for (int j = 0; j < DuplicateOthers.tempGroupOfDupes.size(); j++) {

                    IndividualGroupOthers individualGroupOthers = DuplicateOthers.tempGroupOfDupes.get(j);

                    if (individualGroupOthers.getGroupExtension().equalsIgnoreCase(filterName)) {

                        temp.add(individualGroupOthers);
                    }
                }
            }
        }

        groupOfDupes = temp;
    }

    /**
     * This method will display delete dialog. If an sd card is present and
     * its parent path has not been selected yet, it will first ask user to
     * select parent of external SD card path.
     */
    public void deleteDuplicate() {

        // Stops with a toast when nothing is marked, so showDeleteDialog always sees at least one
        // file.
        if (GlobalVarsAndFunctions.file_to_be_deleted_others.size() <= 0) {

            CommonlyUsed.showToastMsg(context, "Please select at least one others.");
        } else {


            // The delete dialog opens directly when the device has no SD card path or a folder
            // permission URI is already stored. Otherwise the user is asked for permission first,
            // and onActivityResult shows the dialog once a proper folder is picked.
            if (CommonlyUsed.getSDCardPath(context) == null
                    || DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(
                    context) != null) {

                showDeleteDialog();
            } else {

                grantPermissionWithAlertDialog();
            }
        }
    }

    /**
     * Stores the marked files as locked exceptions. While the first-time flag is set it replaces
     * the stored list with a copy of the marked items; otherwise setLockOthers appends them. A
     * pop-up then shows a message chosen by how many files were marked.
     */
    public void lockSelected() {

        if (GlobalVarsAndFunctions.file_to_be_deleted_others.size() <= 0) {

            CommonlyUsed.showToastMsg(context, "Please select at least one others.");
        } else {

            if (DuplicateFileRemoverSharedPreferences.getFirstTimeLockOthers(context)) {

                ArrayList<OtherItem> others = new ArrayList<>();

                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_others.size(); i++) {
                    others.add(GlobalVarsAndFunctions.file_to_be_deleted_others.get(i));
                }

                DuplicateFileRemoverSharedPreferences.setLockedOthers(context, others);
            } else {

                setLockOthers();
            }

            new PopUp(context, activity).showExceptionPopUpOthers(
                    getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_others.size()),
                    GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS,
                    GlobalVarsAndFunctions.file_to_be_deleted_others, GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers, this);
        }
    }

    /**
     * Continues the delete flow once the user has picked a folder in the picker opened by
     * grantPermissionWithAlertDialog. Any other request code, or a cancelled pick, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE
                && resultCode == Activity.RESULT_OK) {

            DocumentFile treeFile = DocumentFile.fromTreeUri(activity,
                    data.getData());

            // The name of the picked folder decides whether it is accepted.
            boolean isProperPath = CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(
                    context, treeFile.getName());

            if (isProperPath) {

                // A persistable grant keeps read and write access after the app restarts. The URI
                // is saved as a string so that deleteDuplicate skips the prompt next time.
                activity.getContentResolver().takePersistableUriPermission(data.getData(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(
                        context, data.getData() + "");
                showDeleteDialog();
            } else {

                // A wrong folder reopens the picker. This repeats until a proper folder is picked
                // or the user cancels.
                Toast.makeText(context,
                        "Please select parent external storage dir", Toast.LENGTH_SHORT)
                        .show();
                Intent intent = new Intent(
                        Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent,
                        GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        }
    }

    /**
     * Inflates the menu and shows the sort, filter, select all and deselect all items only when
     * the total count of other duplicates is not zero.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        super.onCreateOptionsMenu(menu, menuInflater);

        menuInflater.inflate(R.menu.settings_5, menu);

        // If no duplicates found, Hide Sort by Filter and Select all,Deselect
        // all options in menu
        if (DuplicateFoundAndSize.getTotalDuplicateOthers() == 0) {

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
     * The steps run in a fixed order: view is assigned before initUi searches it, activity and
     * context are set before any helper uses them, initializeProperties needs the list found by
     * initUi, and data loading comes last.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragments_others, container, false);

        activity = getActivity();
        context = activity.getApplicationContext();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, getActivity());

        initUi();
        initializeProperties();
        initiateDataInPage();
        return view;

    }

    /**
     * Home and rescan start a new activity and finish the current one. Rescan also resets the
     * one-time pop-ups and clears the filters, so a new scan shows every extension. Sort, clear
     * exceptions and filter fall through to the superclass's return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.action_home) {
            activity.startActivity(new Intent(getActivity(), HomeActivity.class));
            activity.finish();
            return true;
        } else if (itemId == R.id.action_rescan) {

            GlobalVarsAndFunctions.resetOneTimePopUp();
            filterListOthers.clear();
            activity.startActivity(new Intent(getActivity(), ScanningActivity.class));
            activity.finish();
            return true;
        } else if (itemId == R.id.action_sort_by) {

            sortBy();
        } else if (itemId == R.id.action_clear_exception) {

            // Each clear is stored in its own variable first so that all five run. Calling them
            // directly inside the || test would stop at the first true result.
            boolean isExceptionsCleared = clearException();
            boolean isImageExceptionsCleared = clearPhotoExceptions();
            boolean isVideoExceptionsCleared = clearVideoExceptions();
            boolean isAudioExceptionsCleared = clearAudioException();
            boolean isDocumentExceptionsCleared = clearDocumentException();

            if (isExceptionsCleared || isImageExceptionsCleared || isVideoExceptionsCleared
                    || isAudioExceptionsCleared || isDocumentExceptionsCleared) {

                CommonlyUsed.showToastMsg(context, "Exceptions are cleared successfully.");
            } else {

                CommonlyUsed.showToastMsg(context, "Exceptions are not found.");
            }
        } else if (itemId == R.id.action_filter) {

            showFilters();
        } else if (itemId == R.id.action_selectall) {

            othersSelectAllAndDeselectAll(true);
            return true;
        } else if (itemId == R.id.action_deselectall) {

            othersSelectAllAndDeselectAll(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // When the list has no child, v is null and the offset is stored as 0. Subtracting the
        // padding makes the offset match what scrollToPositionWithOffset expects in onResume.
        index = layoutManager.findFirstVisibleItemPosition();
        View v = recyclerViewForIndividualGrp.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - recyclerViewForIndividualGrp.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();

        // If index is not -1, a scroll position was saved in onPause, so it
        // is restored onto recyclerView
        if (index != -1) {

            // Example: item 4 saved with its top 30 px above the padding gives index 4 and top
            // -30, which restores the same partial scroll.
            layoutManager.scrollToPositionWithOffset(index, top);
        }
    }

    /**
     * Adds the number of removed files to the stored cleaned total, shows the total in the
     * activity and saves it. If the fragment is detached, getActivity returns null and the
     * exception is swallowed.
     */
    @Override
    public void photosCleanedOthers(final int noOfOthers) {

        try {
            this.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Example: a stored total of 9990 plus 15 gives 10005, which has five digits
                    // and so is shown at 35sp. Totals of four digits or fewer keep the current
                    // size.
                    int photosCleaned = DuplicateFileRemoverSharedPreferences.getFilesCleaned(context) + noOfOthers;

                    TextView tvPhotosCleaned = activity.findViewById(R.id.photos_cleaned);

                    // A count with more than seven digits shrinks the text to 20sp, one with five to
                    // seven digits to 35sp, so it fits the view.
                    if (GlobalVarsAndFunctions.checkNumberOfDigits(photosCleaned) > 7) {
                        tvPhotosCleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                    } else if (GlobalVarsAndFunctions.checkNumberOfDigits(photosCleaned) > 4) {
                        tvPhotosCleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35.0f);
                    }

                    tvPhotosCleaned.setText(photosCleaned + "");

                    DuplicateFileRemoverSharedPreferences.setFilesCleaned(context, photosCleaned);
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * This method reassigns OtherDuplicates with default checkboxes selection
     * and clears.If any file selected by user and didn't remove or cleared, it
     * won't be included to file_to_be_deleted ArrayList
     */
    public List<IndividualGroupOthers> reassignWithDefaultSelection() {

        // The global delete list and size are cleared first, so the totals reflect only this pass.
        // The first item of each group is always left unmarked as the kept copy, and the other
        // items follow their group's own checkbox. Example: a checked group of 3 marks items 2 and
        // 3 and adds both sizes, while an unchecked group marks nothing. A null groupOfDupes
        // returns an empty list with zero marks.
        List<IndividualGroupOthers> groupOfDupesTemp = new ArrayList<>();
        GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
        GlobalVarsAndFunctions.size_Of_File_others = 0;

        if (groupOfDupes != null) {

            for (int i = 0; i < groupOfDupes.size(); i++) {

                IndividualGroupOthers group = groupOfDupes.get(i);
                boolean checkBox = group.isCheckBox();
                group.setCheckBox(checkBox);
                List<OtherItem> otherItems = new ArrayList<>();

                for (int j = 0; j < group.getIndividualGrpOfDupes().size(); j++) {

                    OtherItem item = group.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        item.setOtherCheckBox(false);
                    } else {

                        if (checkBox) {

                            GlobalVarsAndFunctions.file_to_be_deleted_others.add(item);
                            GlobalVarsAndFunctions.addSizeOthers(
                                    item.getSizeOfTheFile());
                        }
                        // Called for each item as well as once after the loop. Each call posts a
                        // separate UI update of the counter.
                        updateMarkedOthers();
                        item.setOtherCheckBox(checkBox);
                    }
                    otherItems.add(item);
                }
                group.setIndividualGrpOfDupes(otherItems);
                groupOfDupesTemp.add(group);
            }
        }

        updateMarkedOthers();
        updateOtherPageDetails(null, null, 0, null);

        return groupOfDupesTemp;
    }

    /**
     * This method select all or unselect all checkboxes corresponding to which
     * flag is passed to this method
     *
     * @param isCheckBoxChecked - If true, selects all checkboxes else unselect all checkboxes
     */
    public List<IndividualGroupOthers> setCheckBox(boolean isCheckBoxChecked) {

        // Works like reassignWithDefaultSelection, but forces every group's checkbox to the given
        // value. The same group objects are changed in place and collected into the returned list.
        // Example: with true, groups of 3 and 2 items mark 2 + 1 = 3 files; with false, nothing is
        // marked and every box is cleared.
        List<IndividualGroupOthers> groupOfDupesTemp = new ArrayList<>();
        GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
        GlobalVarsAndFunctions.size_Of_File_others = 0;

        if (groupOfDupes != null) {

            for (int i = 0; i < groupOfDupes.size(); i++) {

                IndividualGroupOthers group = groupOfDupes.get(i);
                group.setCheckBox(isCheckBoxChecked);
                List<OtherItem> otherItems = new ArrayList<>();

                for (int j = 0; j < group.getIndividualGrpOfDupes().size(); j++) {

                    OtherItem item = group.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        item.setOtherCheckBox(false);
                    } else {

                        if (isCheckBoxChecked) {
                            GlobalVarsAndFunctions.file_to_be_deleted_others.add(item);
                            GlobalVarsAndFunctions.addSizeOthers(
                                    item.getSizeOfTheFile());
                        }
                        updateMarkedOthers();
                        item.setOtherCheckBox(isCheckBoxChecked);
                    }
                    otherItems.add(item);
                }
                group.setIndividualGrpOfDupes(otherItems);
                groupOfDupesTemp.add(group);
            }
        }

        updateMarkedOthers();
        updateOtherPageDetails(null, null, 0, null);

        return groupOfDupesTemp;
    }

    /**
     * This method will set number of duplicates found on this page
     *
     * @param duplicateFound No of duplicates found
     */
    @Override
    public void updateDuplicateFoundOthers(final int duplicateFound) {

        // The update is posted to the UI thread because callers may be running on the background
        // thread in initiateDataInPage. Exceptions, such as a null activity after detach, are
        // ignored.
        try {
            this.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    ((TextView) view.findViewById(R.id.dupes_found))
                            .setText(GlobalVarsAndFunctions.DUPLICATE_FOUND + duplicateFound);
                }
            });
        } catch (Exception ignored) {

        }
    }

    @Override
    public void updateMarkedOthers() {

        // Shows the marked count with its total size, for example "Marked: 3 (…)". The update is
        // posted to the UI thread for the same reason as updateDuplicateFoundOthers.
        try {
            this.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    TextView markedTextView = view
                            .findViewById(R.id.marked);

                    markedTextView.setVisibility(View.VISIBLE);
                    markedTextView
                            .setText("Marked: "
                                    + GlobalVarsAndFunctions.file_to_be_deleted_others.size()
                                    + " (" + GlobalVarsAndFunctions
                                    .getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_others) + ")");
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Refreshes the duplicates-found counter from groupOfDupes.
     */
    @Override
    public void updateOtherPageDetails(String duplicateCount, String duplicateSize,
                                       int position, Object data) {

        // The page total is recomputed only when duplicateCount is null. A non-null count
        // leaves the count unchanged.
        if (duplicateCount == null) {

            // With no groups loaded, the counter is left unchanged.
            if (groupOfDupes == null) {
                return;
            }

            // Each group of n files adds n - 1 duplicates, because one copy is kept, and
            // single-file groups add nothing. Example: groups of 3, 2 and 1 give 2 + 1 + 0 = 3.
            int sumOfDuplicates = 0;

            for (int i = 0; i < groupOfDupes.size(); i++) {

                IndividualGroupOthers group = groupOfDupes.get(i);
                if ((group.getIndividualGrpOfDupes().size()) > 1) {

                    sumOfDuplicates += group.getIndividualGrpOfDupes().size();
                    sumOfDuplicates--;
                }
            }

            updateDuplicateFoundOthers(sumOfDuplicates);
        }

    }
}
