/*
 * Shows groups of duplicate videos in a list and lets the user mark, delete, lock (add to
 * exceptions), sort and filter them. When the page is first opened after a scan, the shared
 * grouped list is sorted into tempGroupOfDupes and groupOfDupes; groupOfDupes is then narrowed by
 * filterListVideos, given check states, and handed to IndividualVideosAdapter. The set of marked
 * videos and their total size live in GlobalVarsAndFunctions.file_to_be_deleted_videos and
 * size_Of_File_videos, which the delete and lock actions read. onCreateView must run initUI, then
 * initializeProperties, then initiateDataInPage, because each step uses views or fields that the
 * one before it set.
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.FilterActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.ScanningActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualVideosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.VideosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements VideosMarkedListener so the adapter and the PopUp dialogs, which receive this
 * fragment, can call back to refresh the counts and the list after the user acts.
 */
public class DuplicateVideos extends Fragment implements VideosMarkedListener {
    /**
     * groups of duplicate videos shown on the page
     */
    public static List<IndividualGroupVideos> groupOfDupes;
    /**
     * Static and replaced each time the view is bound; initializeProperties and the select-all
     * path reach it through the class name.
     */
    public static RecyclerView recyclerViewForIndividualGrp;
    /**
     * Set in onCreateView; initUI and the update runnables look up every widget in this layout.
     */
    public static View view;
    /**
     * sorted groups of duplicate videos before any filter is applied
     */
    public static List<IndividualGroupVideos> tempGroupOfDupes;
    /**
     * video extensions selected in the filter
     */
    public static HashMap<String, Boolean> filterListVideos = new HashMap<>();
    /**
     * Scroll position saved in onPause and restored in onResume; -1 means nothing has been saved
     * yet. Being static, the values outlast this fragment instance.
     */
    public static int index = -1, top = -1;
    public IndividualVideosAdapter videosAdapter;
    /**
     * Computed on the background thread in initiateDataInPage and read in onPostExecute to decide
     * between the list and the empty message.
     */
    public List<IndividualGroupVideos> checkedGroups;
    public ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    public DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();
    public LinearLayout llNoDuplicatesFoundLayout;
    public FrameLayout deleteExceptionFrameLayout;
    public ImageView deleteDuplicate;
    public TextView tvNoDuplicateMessage;
    public ImageView lockSelected;
    public Activity activity;
    public Context context;
    public LinearLayoutManager layoutManager;

    /**
     * Returns true only when a non-empty locked-audio list was found, in which case an empty list
     * is stored in its place; a null or empty list leaves the preferences untouched and returns
     * false.
     */
    private boolean clearAudioException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedAudios(context) != null && DuplicateFileRemoverSharedPreferences.getLockedAudios(context).size() > 0) {
            ArrayList<AudioItem> tempAudioItemList = DuplicateFileRemoverSharedPreferences.getLockedAudios(context);
            tempAudioItemList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(context, tempAudioItemList);
        } else {
            return false;
        }
        return true;
    }

    private boolean clearDocumentException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedDocuments(context) != null && DuplicateFileRemoverSharedPreferences.getLockedDocuments(context).size() > 0) {
            ArrayList<DocumentItem> tempDocumentItemList = DuplicateFileRemoverSharedPreferences.getLockedDocuments(context);
            tempDocumentItemList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(context, tempDocumentItemList);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same pattern as the audio variant, applied to the locked videos.
     */
    private boolean clearException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedVideos(context) != null && DuplicateFileRemoverSharedPreferences.getLockedVideos(context).size() > 0) {
            ArrayList<VideoItem> tempVideoItemList = DuplicateFileRemoverSharedPreferences.getLockedVideos(context);
            tempVideoItemList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(context, tempVideoItemList);
        } else {
            return false;
        }
        return true;
    }

    private boolean clearPhotoExceptions() {
        if (DuplicateFileRemoverSharedPreferences.getLockedImages(context) != null && DuplicateFileRemoverSharedPreferences.getLockedImages(context).size() > 0) {
            ArrayList<ImageItem> tempImageItemList = DuplicateFileRemoverSharedPreferences.getLockedImages(context);
            tempImageItemList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(context, tempImageItemList);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The positive button opens the system folder picker; the chosen tree arrives in
     * onActivityResult under REQUEST_CODE_OPEN_DOCUMENT_TREE.
     */
    private void grantPermissionWithAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // This local view shadows the static fragment layout field inside this method.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_saf_permission, null);
        builder.setView(view);
        builder.setCancelable(false);

        builder.setPositiveButton("Grand Permission", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons are styled after show(), because AlertDialog only creates them once the
        // dialog is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.colorPrimaryDark));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * when user click either "select all" or "deselect all" button this method will be called
     *
     * @param isChecked true- if user wants to select all checkboxes
     *                     false- if user wants to deselect all checkboxes
     */
    private void videosSelectAllAndDeselectAll(boolean isChecked) {
        // setCheckBox(isChecked) runs first, so the marked list and size are cleared and rebuilt
        // before a new adapter receives the updated groups.
        videosAdapter = new IndividualVideosAdapter(context, activity, this, new DuplicateImages(), new DuplicateAudios(), setCheckBox(isChecked), imageLoader, options);
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_videos);
        layoutManager = new LinearLayoutManager(context);
        recyclerViewForIndividualGrp.setLayoutManager(layoutManager);
        recyclerViewForIndividualGrp.setAdapter(videosAdapter);
        videosAdapter.notifyDataSetChanged();
        // Passing a null count makes updateVideoPageDetails recount the extra copies in
        // groupOfDupes.
        updateVideoPageDetails(null, null, 0, null);
    }

    /**
     * Must follow initUI, which assigns the static recycler view that this method gives a layout
     * manager.
     */
    private void initializeProperties() {
        layoutManager = new LinearLayoutManager(context);
        DuplicateVideos.recyclerViewForIndividualGrp.setLayoutManager(layoutManager);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * here we retrieving the data to display on the screen
     */
    private void initiateDataInPage() {
        // Chooses one of three paths on a background thread. After a rescan it sorts fresh groups
        // and marks them all. Returning from the filter page, it reapplies the filter and marks
        // them all. On any other entry, it reapplies the filter and keeps each group's own check
        // state.
        try {
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // The branch taken depends on whether the page is opened for the first time
                    // after a scan.
                    if (!DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterVidePageFirstTimeAfterScan(context)) {

                        applyFilterIntDuplicates();
                        if (!DuplicateFileRemoverSharedPreferences.isInitiateVideoPageAfterApplyFilter(context)) {
                            // The early return skips setCheckBox(true) below, so the groups keep
                            // the check states they already had.
                            checkedGroups = reassignWithDefaultSelection();
                            updateMarkedVideos();
                            return null;
                        } else {
                            // The flag is cleared so the next plain visit keeps check states;
                            // execution falls through to mark every group.
                            DuplicateFileRemoverSharedPreferences.setInitiateVideoPageAfterApplyFilter(context, false);
                        }

                    } else {
                        // The flag is reset first so later visits take the filter path. The sort
                        // helper is called separately for each of the two fields. If the stored
                        // sort key matches none of the four constants, both fields keep their
                        // previous values.
                        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterVideoPageFirstTimeAfterScan(context, false);
                        if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                            groupOfDupes = PopUp.sortByVideosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                            tempGroupOfDupes = PopUp.sortByVideosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                            groupOfDupes = PopUp.sortByVideosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                            tempGroupOfDupes = PopUp.sortByVideosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                            groupOfDupes = PopUp.sortByVideosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                            tempGroupOfDupes = PopUp.sortByVideosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                            groupOfDupes = PopUp.sortByVideosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                            tempGroupOfDupes = PopUp.sortByVideosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                        }
                    }
                    // Reached after a rescan or a filter change: every group is checked, and every
                    // item but the first in each group is marked.
                    checkedGroups = setCheckBox(true);
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Recounts the extra copies, replacing the group count that setCheckBox or
                    // reassignWithDefaultSelection wrote to the same label.
                    updateVideoPageDetails(null, null, 0, null);
                    if (checkedGroups.size() != 0) {
                        recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                        llNoDuplicatesFoundLayout.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.VISIBLE);

                        videosAdapter = new IndividualVideosAdapter(context, activity, DuplicateVideos.this, new DuplicateImages(), new DuplicateAudios(), checkedGroups, imageLoader, options);
                        recyclerViewForIndividualGrp.setAdapter(videosAdapter);
                        videosAdapter.notifyDataSetChanged();
                    } else {
                        // With no groups left, whether none were found or all were filtered out,
                        // the list and the delete and lock bar are hidden and the message is
                        // shown.
                        recyclerViewForIndividualGrp.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.GONE);
                        llNoDuplicatesFoundLayout.setVisibility(View.VISIBLE);
                        tvNoDuplicateMessage.setText("No video duplicates found");
                    }
                }
            }.execute("");
        } catch (Exception e) {
        }
    }

    /**
     * During exception for video adds the duplicate videos along with previous exception.
     */
    private void setLockVideos() {
        // Appends the current marked videos to the list already stored in preferences and saves
        // the combined list.
        ArrayList<VideoItem> tempVideoItemList = DuplicateFileRemoverSharedPreferences.getLockedVideos(getActivity());
        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_videos.size(); i++) {
            tempVideoItemList.add(GlobalVarsAndFunctions.file_to_be_deleted_videos.get(i));
        }
        DuplicateFileRemoverSharedPreferences.setLockedVideos(getActivity(), tempVideoItemList);
    }

    /**
     * this will show delete videos popup
     */
    private void showDeleteDialog() {
        // Exactly one marked video selects the singular title and message; any other count uses
        // the plural ones.
        if (GlobalVarsAndFunctions.file_to_be_deleted_videos.size() == 1) {
            new PopUp(getActivity(), activity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_VIDEO_SINGLE,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_VIDEO_SINGLE, null,
                    GlobalVarsAndFunctions.file_to_be_deleted_videos, null, null,
                    null, GlobalVarsAndFunctions.size_Of_File_videos,
                    null, GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos,
                    null, null, null, null, this,
                    null, null, null);
        } else {
            new PopUp(getActivity(), activity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_VIDEOS,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_VIDEOS, null,
                    GlobalVarsAndFunctions.file_to_be_deleted_videos, null, null,
                    null, GlobalVarsAndFunctions.size_Of_File_videos,
                    null, GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos,
                    null, null, null, null, this,
                    null, null, null);
        }
    }

    private void showFilters() {
        Intent filterIntent = new Intent(context, FilterActivity.class);
        // The "video" extra tells FilterActivity which file type's extensions to offer.
        filterIntent.putExtra("fileType", "video");
        startActivity(filterIntent);
    }

    private void sortBy() {
        // Passes this fragment and new instances of the other type fragments, together with the
        // current groups, to the sort dialog.
        new PopUp(context, activity).sortByVideos(context, activity, new DuplicateImages(), this, new DuplicateAudios(), new DuplicateDocuments(), new DuplicateOthers(), groupOfDupes, imageLoader, options);
    }

    /**
     * after user applies filter, this will show the filtered duplicate videos/
     */
    public void applyFilterIntDuplicates() {
        List<IndividualGroupVideos> tempFilteredGrpOfDupes = new ArrayList<>();
        // Only the sizes are compared, not which extensions are in the two collections.
        if (filterListVideos.size() != GlobalVarsAndFunctions.uniqueVideosExtension.size() && filterListVideos.size() > 0) {
            for (Map.Entry<String, Boolean> entry : filterListVideos.entrySet()) {
                String extension = entry.getKey();
                for (int i = 0; i < tempGroupOfDupes.size(); i++) {
                    IndividualGroupVideos iVideoGrp = tempGroupOfDupes.get(i);
                    if (iVideoGrp.getGroupExtension().equalsIgnoreCase(extension)) {
                        tempFilteredGrpOfDupes.add(iVideoGrp);
                    }
                }
            }
            groupOfDupes = tempFilteredGrpOfDupes;
        } else {
            groupOfDupes = tempGroupOfDupes;
        }
    }

    /**
     * this will clear the exceptions of other files
     *
     * @return boolean true- if exceptions were found and cleared, false - if there were none
     */
    public boolean clearOtherException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedOthers(context) != null && DuplicateFileRemoverSharedPreferences.getLockedOthers(context).size() > 0) {
            ArrayList<OtherItem> tempOtherItemList = DuplicateFileRemoverSharedPreferences.getLockedOthers(context);
            tempOtherItemList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(context, tempOtherItemList);
        } else {
            return false;
        }
        return true;
    }

    /**
     * after user select what are the videos want to delete, it will call this method and perform the delete operation
     */
    public void deleteDuplicate() {
        // An empty marked list only shows a toast.
        if (GlobalVarsAndFunctions.file_to_be_deleted_videos.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one video.");

        } else {
            // A permission prompt appears only when an SD card path exists and no folder URI has
            // been stored yet; otherwise the delete popup opens directly.
            if (CommonlyUsed.getSDCardPath(context) != null && DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(context) == null) {
                grantPermissionWithAlertDialog();
            } else {
                showDeleteDialog();
            }
        }
    }

    //it will initialize all the view elements
    public void initUI() {
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_videos);
        llNoDuplicatesFoundLayout = view.findViewById(R.id.ll_no_duplicate);
        deleteDuplicate = view.findViewById(R.id.delete);
        tvNoDuplicateMessage = view.findViewById(R.id.tv_empty_message);
        lockSelected = view.findViewById(R.id.lock);
        deleteExceptionFrameLayout = view.findViewById(R.id.delete_exception_frame_layout);
        deleteDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDuplicate();
            }
        });
        lockSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockSelected();
            }
        });
    }

    /**
     * selected videos will be added to exception
     */
    public void lockSelected() {
        // Nothing is locked unless at least one video is marked.
        if (GlobalVarsAndFunctions.file_to_be_deleted_videos.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one video.");
        } else {
            // On the first lock, the stored list is replaced by the marked videos; after that,
            // setLockVideos appends to what is already stored.
            if (DuplicateFileRemoverSharedPreferences.getFirstTimeLockVideos(getActivity())) {
                ArrayList<VideoItem> tempVideoItemList = new ArrayList<>();
                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_videos.size(); i++) {
                    tempVideoItemList.add(GlobalVarsAndFunctions.file_to_be_deleted_videos.get(i));
                }
                DuplicateFileRemoverSharedPreferences.setLockedVideos(getActivity(), tempVideoItemList);
            } else {
                setLockVideos();
            }
            // The exception popup receives the marked videos and the full grouped list, with 1
            // passed as the type code here and to getExceptionsText.
            new PopUp(getActivity(), activity).showExceptionPopUp(GlobalVarsAndFunctions.getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_videos.size(), 1),
                    GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS, null,
                    GlobalVarsAndFunctions.file_to_be_deleted_videos, null,
                    null, GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos,
                    null, 1, null,
                    this, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri treeUri;
                DocumentFile pickedDir = null;
                if (resultData != null) {
                    treeUri = resultData.getData();
                    pickedDir = DocumentFile.fromTreeUri(activity, treeUri);
                }
                String pickedDirName = pickedDir.getName();


                // When the picked folder passes the check, its read and write permission is
                // persisted and the URI string saved, so later deletes skip the prompt. Otherwise
                // the picker is opened again, until a folder passes or the user cancels.
                if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(context, pickedDirName)) {
                    activity.getContentResolver().takePersistableUriPermission(resultData.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(context, String.valueOf(resultData.getData()));
                    showDeleteDialog();
                } else {
                    Toast.makeText(context, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_2, menu);
        boolean isVisible;
        if (DuplicateFoundAndSize.getTotalDuplicateVideos() == 0) {
            isVisible = false;
            menu.findItem(R.id.action_sort_by).setVisible(isVisible);
        } else {
            isVisible = true;
            menu.findItem(R.id.action_sort_by).setVisible(isVisible);
        }
        menu.findItem(R.id.action_filter).setVisible(isVisible);
        menu.findItem(R.id.action_selectall).setVisible(isVisible);
        menu.findItem(R.id.action_deselectall).setVisible(isVisible);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_videos, container, false);
        activity = getActivity();
        // The application context, not the activity, is kept for preference access and toasts.
        context = activity.getApplicationContext();

        // Configures the shared image loader with the activity before the adapter starts loading
        // thumbnails.
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, getActivity());

        initUI();
        initializeProperties();
        initiateDataInPage();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            activity.startActivity(new Intent(getActivity(), HomeActivity.class));
            activity.finish();
            return true;
        }
        // A rescan clears the one-time popup state and the video filter before starting the
        // scanning screen and finishing this activity.
        if (id == R.id.action_rescan) {
            //flush the last scanned instance
            GlobalVarsAndFunctions.resetOneTimePopUp();
            filterListVideos.clear();
            activity.startActivity(new Intent(getActivity(), ScanningActivity.class));

            activity.finish();
            return true;
        }
        if (id == R.id.action_sort_by) {
            sortBy();
        } else if (id == R.id.action_clear_exception) {

            // Each result is stored before the test, so all five exception lists are cleared even
            // when an earlier one already returned true.
            boolean tempVideoException = clearException();
            boolean tempPhotoExceptions = clearPhotoExceptions();
            boolean tempAudioFileExceptions = clearAudioException();
            boolean tempDocumentFileExceptions = clearDocumentException();
            boolean tempOtherFileExceptions = clearOtherException();

            if (!tempVideoException && !tempPhotoExceptions && !tempAudioFileExceptions && !tempDocumentFileExceptions && !tempOtherFileExceptions) {
                CommonlyUsed.showToastMsg(context, "Exceptions are not found.");
            } else {
                CommonlyUsed.showToastMsg(context, "Exceptions are cleared successfully.");
            }
        } else if (id == R.id.action_filter) {
            showFilters();
        } else if (id == R.id.action_selectall) {
            videosSelectAllAndDeselectAll(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            videosSelectAllAndDeselectAll(false);
            return true;
        }
        // Sort, clear-exception and filter actions fall through to the superclass after their
        // work.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible position and its pixel offset; for example, a first child at top
        // 40 with padding 16 gives top 24, so onResume scrolls back to that same spot.
        index = layoutManager.findFirstVisibleItemPosition();
        View startView = recyclerViewForIndividualGrp.getChildAt(0);
        top = (startView == null) ? 0 : (startView.getTop() - recyclerViewForIndividualGrp.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling is restored only when a position was saved earlier.
        if (DuplicateVideos.index != -1) {
            layoutManager.scrollToPositionWithOffset(index, top);
        }
    }

    @Override
    public void photosCleanedVideos(final int photosCount) {
        try {
            // Posted to the UI thread because the caller may run on a background thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int totalCleanedPhotos = DuplicateFileRemoverSharedPreferences.getFilesCleaned(getActivity()) + photosCount;
                    CommonlyUsed.logError("Number of digits in Photo cleaned: " + GlobalVarsAndFunctions.checkNumberOfDigits(totalCleanedPhotos));

                    TextView textView = activity.findViewById(R.id.photos_cleaned);

                    if (GlobalVarsAndFunctions.checkNumberOfDigits(totalCleanedPhotos) > 7) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                    } else if (GlobalVarsAndFunctions.checkNumberOfDigits(totalCleanedPhotos) > 4) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35f);
                    }
                    textView.setText("" + totalCleanedPhotos);

                    DuplicateFileRemoverSharedPreferences.setFilesCleaned(getActivity(), totalCleanedPhotos);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * while coming back this method will be called
     * duplicate videos will be displayed with default settings
     */
    public List<IndividualGroupVideos> reassignWithDefaultSelection() {

        List<IndividualGroupVideos> multipleGroup = new ArrayList<>();
        boolean isChecked;
        // Clearing first keeps the marked list and size in step with the groups being rebuilt.
        GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
        GlobalVarsAndFunctions.size_Of_File_videos = 0;
        if (groupOfDupes != null) {
            for (int j = 0; j < groupOfDupes.size(); j++) {
                IndividualGroupVideos iGrpVideos = groupOfDupes.get(j);
                isChecked = iGrpVideos.isCheckBox();
                iGrpVideos.setCheckBox(isChecked);
                List<VideoItem> videoItems = new ArrayList<>();
                for (int i = 0; i < iGrpVideos.getIndividualGrpOfDupes().size(); i++) {
                    VideoItem videoItem = iGrpVideos.getIndividualGrpOfDupes().get(i);
                    if (i == 0) {
                        videoItem.setVideoCheckBox(false);
                    } else {
                        if (isChecked) {
                            GlobalVarsAndFunctions.file_to_be_deleted_videos.add(videoItem);
                            GlobalVarsAndFunctions.addSizeVideos(videoItem.getSizeOfTheFile());
                        }
                        // Posts a label refresh for each non-first item; the call after the loops
                        // shows the final total.
                        updateMarkedVideos();
                        videoItem.setVideoCheckBox(isChecked);
                    }
                    videoItems.add(videoItem);

                }
                iGrpVideos.setIndividualGrpOfDupes(videoItems);
                multipleGroup.add(iGrpVideos);
            }
        }
        updateMarkedVideos();
        // This shows the number of groups, not the number of extra copies; updateVideoPageDetails
        // replaces it later.
        updateDuplicateFoundVideos(multipleGroup.size());
        return multipleGroup;
    }

    /**
     * @param isChecked isChecked true- enable check box for every videos
     *                    false- disable check box for every videos
     *
     * @return the groups with their check boxes updated
     */
    public List<IndividualGroupVideos> setCheckBox(boolean isChecked) {

        List<IndividualGroupVideos> multipleGroup = new ArrayList<>();

        // Cleared before the loop, so deselect all leaves the marked list empty with size 0.
        GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
        GlobalVarsAndFunctions.size_Of_File_videos = 0;

        if (groupOfDupes != null) {
            for (int j = 0; j < groupOfDupes.size(); j++) {
                IndividualGroupVideos iGrpVideos = groupOfDupes.get(j);
                iGrpVideos.setCheckBox(isChecked);
                List<VideoItem> videoItems = new ArrayList<>();
                for (int i = 0; i < iGrpVideos.getIndividualGrpOfDupes().size(); i++) {
                    VideoItem videoItem = iGrpVideos.getIndividualGrpOfDupes().get(i);
                    if (i == 0) {
                        videoItem.setVideoCheckBox(false);
                    } else {
                        if (isChecked) {
                            GlobalVarsAndFunctions.file_to_be_deleted_videos.add(videoItem);

                            GlobalVarsAndFunctions.addSizeVideos(videoItem.getSizeOfTheFile());
                        }
                        updateMarkedVideos();
                        videoItem.setVideoCheckBox(isChecked);
                    }
                    videoItems.add(videoItem);

                }
                iGrpVideos.setIndividualGrpOfDupes(videoItems);
                multipleGroup.add(iGrpVideos);
            }

        }

        updateMarkedVideos();
        updateDuplicateFoundVideos(multipleGroup.size());

        return multipleGroup;
    }

    @Override
    public void updateDuplicateFoundVideos(final int duplicateFoundSize) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView textView = view.findViewById(R.id.dupes_found);
                    textView.setText(GlobalVarsAndFunctions.DUPLICATE_FOUND + duplicateFoundSize);

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void updateMarkedVideos() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView textView = view.findViewById(R.id.marked);

                    textView.setVisibility(View.VISIBLE);
                    textView.setText("Marked: " + GlobalVarsAndFunctions.file_to_be_deleted_videos.size() + " (" + GlobalVarsAndFunctions.getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_videos) + ")");
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void updateVideoPageDetails(String duplicateCount, String duplicateSize, int position, Object data) {
        int totalGrpSize;
        // Only a null count triggers a recount; the other arguments are not read here.
        if (duplicateCount == null) {
            int totalDuplicateSize = 0;
            if (groupOfDupes != null) {
                for (int j = 0; j < groupOfDupes.size(); j++) {
                    IndividualGroupVideos iGrpVideos = groupOfDupes.get(j);
                    // Single-item groups add nothing to the total.
                    if (iGrpVideos.getIndividualGrpOfDupes().size() > 1) {
                        totalGrpSize = iGrpVideos.getIndividualGrpOfDupes().size();
                        totalDuplicateSize += totalGrpSize - 1;
                    }
                }
                updateDuplicateFoundVideos(totalDuplicateSize);
            }
        }
    }
}
