/*
 * Shows groups of duplicate audio files in a list and lets the user mark, lock, delete, sort and
 * filter them. onCreateView inflates the layout, binds the views and click handlers, and then
 * starts a background task. That task fills the static groupOfDupes either by sorting the global
 * grouped list (first entry after a scan) or by filtering tempGroupOfDupes by extension. It then
 * rebuilds the marks in GlobalVarsAndFunctions.file_to_be_deleted_audios and size_Of_File_audios
 * before a fresh adapter is installed. Deleting may first need a storage-access tree permission,
 * which onActivityResult stores before the delete pop-up is shown. Adapters and PopUp call back
 * through the AudiosMarkedListener methods to refresh the count, marked and cleaned labels.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment;

import android.annotation.SuppressLint;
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.FilterActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.ScanningActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualAudiosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.AudiosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passed as the AudiosMarkedListener to IndividualAudiosAdapter and PopUp, so those calls land in
 * the update methods near the end of this class; most state is static and outlives any single
 * instance.
 */
@SuppressWarnings("SpellCheckingInspection")
public class DuplicateAudios extends Fragment implements AudiosMarkedListener {
    /**
     * Extensions chosen in the filter screen; applyFilterIntDuplicates reads only the keys, never
     * the Boolean values. An empty map, or one the same size as uniqueAudiosExtension, means no
     * filtering.
     */
    public static HashMap<String, Boolean> filterListAudios = new HashMap<>();
    /**
     * Groups currently shown, after sorting and filtering; sortBy hands it to PopUp and
     * updateAudioPageDetails counts duplicates from it.
     */
    public static List<IndividualGroupAudios> groupOfDupes;
    /**
     * Static and looked up again in audiosSelectAllAndDeselectAll, so it always points at the list
     * inside the most recently inflated view.
     */
    public static RecyclerView recyclerViewForIndividualGrp;
    /**
     * Root view from onCreateView; the UI-thread runnables in the update methods find their labels
     * through it, so it must be set before any of them run.
     */
    public static View view;
    // scroll position saved across pause and resume
    public static int index = -1;
    /**
     * Pixel offset of the first visible row from the list's padded top, saved in onPause and
     * passed with index to scrollToPositionWithOffset in onResume.
     */
    public static int top = -1;
    /**
     * Sorted, unfiltered groups used as the source for every filter pass; in this class it is set
     * only on the first entry after a scan.
     */
    public static List<IndividualGroupAudios> tempGroupOfDupes;
    public Activity activity;
    public Context appContext;
    /**
     * Both values are fetched once when the instance is built and then passed to every adapter and
     * to the sort pop-up.
     */
    public ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    public DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();
    /**
     * Replaced by a new adapter on each refresh instead of being given new data.
     */
    public IndividualAudiosAdapter audiosAdapter;
    /**
     * Built in the background task and read by its onPostExecute to choose between the list and
     * the empty message.
     */
    public List<IndividualGroupAudios> displayedGroups;
    public FrameLayout deleteExceptionFrameLayout;
    public ImageView deleteDuplicate;
    public ImageView lockSelected;
    public TextView tvNoDuplicateMessage;
    public LinearLayout llNoDuplicateFoundLayout;
    /**
     * Created in initializeProperties and replaced in audiosSelectAllAndDeselectAll; onPause and
     * onResume save and restore the scroll position through whichever instance is current.
     */
    public LinearLayoutManager layoutManager;

    /**
     * Returns true only when at least one locked audio existed and the stored list was emptied; a
     * null or empty stored list gives false and writes nothing. The stored list is read up to
     * three times.
     */
    private boolean clearException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedAudios(appContext) != null
                && DuplicateFileRemoverSharedPreferences.getLockedAudios(appContext).size() > 0) {
            ArrayList<AudioItem> exceptions = DuplicateFileRemoverSharedPreferences.getLockedAudios(appContext);
            // The emptied list is written back rather than removed, so later reads return an empty
            // list.
            exceptions.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(appContext, exceptions);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check, clear and write-back as clearException, applied to locked images.
     */
    private boolean clearPhotoExceptions() {
        if (DuplicateFileRemoverSharedPreferences.getLockedImages(appContext) != null
                && DuplicateFileRemoverSharedPreferences.getLockedImages(appContext).size() > 0) {
            ArrayList<ImageItem> exceptions = DuplicateFileRemoverSharedPreferences.getLockedImages(appContext);
            exceptions.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(appContext, exceptions);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check, clear and write-back as clearException, applied to locked videos.
     */
    private boolean clearVideoException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedVideos(appContext) != null
                && DuplicateFileRemoverSharedPreferences.getLockedVideos(appContext).size() > 0) {
            ArrayList<VideoItem> exceptions = DuplicateFileRemoverSharedPreferences.getLockedVideos(appContext);
            exceptions.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(appContext, exceptions);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check, clear and write-back as clearException, applied to locked documents.
     */
    private boolean clearDocumentException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedDocuments(appContext) != null
                && DuplicateFileRemoverSharedPreferences.getLockedDocuments(appContext).size() > 0) {
            ArrayList<DocumentItem> exceptions = DuplicateFileRemoverSharedPreferences.getLockedDocuments(appContext);
            exceptions.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(appContext, exceptions);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check, clear and write-back as clearException, applied to locked other files.
     */
    public boolean clearOtherException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedOthers(appContext) != null
                && DuplicateFileRemoverSharedPreferences.getLockedOthers(appContext).size() > 0) {
            ArrayList<OtherItem> exceptions = DuplicateFileRemoverSharedPreferences.getLockedOthers(appContext);
            exceptions.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(appContext, exceptions);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the user for a document-tree grant before deleting. The positive button opens the
     * system tree picker with the request code that onActivityResult waits for. Cancel only
     * dismisses, so no delete pop-up follows.
     */
    private void grantPermissionWithAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_saf_permission, null);
        dialogBuilder.setView(dialogView);
        // Back presses and outside taps cannot dismiss the dialog, so one of the two buttons has
        // to be chosen.
        dialogBuilder.setCancelable(false);
        AlertDialog dialog;

        dialogBuilder.setPositiveButton("Grand Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.create();
        dialog.show();

        // The buttons are styled only after show(), because AlertDialog.getButton returns null
        // until the dialog has been shown.
        Button posButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        posButton.setTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.colorPrimaryDark));
        posButton.setAllCaps(false);
        Button negButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negButton.setAllCaps(false);
    }

    /**
     * Handles only the tree-picker request with RESULT_OK; cancelled picks and other request codes
     * fall through with nothing done.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        //call super
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Check which request we're responding to
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                Uri treeUri;

                treeUri = returnedIntent.getData();

                DocumentFile pickedDir = DocumentFile.fromTreeUri(activity, treeUri);
                // The picked directory's name is what CommonlyUsed checks to decide whether the
                // right storage root was chosen.
                String filePath = pickedDir.getName();

                if (CommonlyUsed
                        .isSelectedStorageAccessFrameWorkPathIsProper(appContext, filePath)) {
                    // Persisting read and write access keeps the grant across restarts. Storing
                    // the URI string makes deleteDuplicate skip the permission dialog next time,
                    // after which the delete pop-up opens straight away.
                    activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(appContext, String.valueOf(returnedIntent.getData()));
                    showDeleteDialog();
                } else {
                    // A wrong directory reopens the picker with the same request code, so this
                    // repeats until a proper directory is picked or the picker is cancelled.
                    Toast.makeText(appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                            GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                }
            }
        }
    }

    /**
     * Rebuilds every mark through setCheckBox, which runs before the adapter is constructed, then
     * installs a new adapter and layout manager. The final call rewrites the duplicate label with
     * the per-file count.
     */
    private void audiosSelectAllAndDeselectAll(boolean ischecked) {
        audiosAdapter = new IndividualAudiosAdapter(appContext, activity, this,
                new DuplicateImages(), new DuplicateVideos(), setCheckBox(ischecked), imageLoader, options);
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_audios);
        layoutManager = new LinearLayoutManager(appContext);
        recyclerViewForIndividualGrp.setLayoutManager(layoutManager);
        recyclerViewForIndividualGrp.setAdapter(audiosAdapter);
        audiosAdapter.notifyDataSetChanged();
        updateAudioPageDetails(null, null, 0, null);
    }

    /**
     * Sort, filter, select-all and deselect-all are hidden when the total of duplicate audios is
     * zero, so none of them can act on an empty list.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_3, menu);

        if (DuplicateFoundAndSize.getTotalDuplicateAudios() == 0) {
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be assigned first, because initUI and the label updates look up child
        // views through it.
        view = inflater.inflate(R.layout.fragment_audios, container, false);
        activity = getActivity();
        appContext = activity.getApplicationContext();

        GlobalVarsAndFunctions.configureImageLoader(imageLoader, getActivity());
        // initUI has to run before initializeProperties, which sets a layout manager on the list
        // that initUI finds; the data load starts last, once both are ready.
        initUI();
        initializeProperties();
        initiateDataInPage();
        return view;
    }

    /**
     * Loads the groups off the UI thread and then shows them. The first entry after a scan sorts
     * the global list, a return from the filter screen marks all, and any other entry keeps each
     * group's own check state. Exceptions thrown while starting the task are swallowed.
     */
    private void initiateDataInPage() {
        try {
            new AsyncTask<String, String, String>() {
                @Override
                public String doInBackground(String... strings) {

                    // The flag is cleared at once, so later entries take the filter branch. If the
                    // saved sort key matches none of the four constants, groupOfDupes and
                    // tempGroupOfDupes keep their previous values.
                    if (DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterAudioPageFirstTimeAfterScan(appContext)) {
                        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterAudioPageFirstTimeAfterScan(appContext, false);
                        if (DuplicateFileRemoverSharedPreferences.getSortBy(appContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                            groupOfDupes = PopUp.sortByAudiosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                            tempGroupOfDupes = PopUp.sortByAudiosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(appContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                            groupOfDupes = PopUp.sortByAudiosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                            tempGroupOfDupes = PopUp.sortByAudiosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(appContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                            groupOfDupes = PopUp.sortByAudiosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                            tempGroupOfDupes = PopUp.sortByAudiosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(appContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                            groupOfDupes = PopUp.sortByAudiosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                            tempGroupOfDupes = PopUp.sortByAudiosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                        }

                    } else {
                        // rebuild the shown groups from the current extension filter
                        applyFilterIntDuplicates();
                        // Without the after-filter flag, each group keeps its own check state and
                        // setCheckBox(true) is skipped by the early return; with it, the flag is
                        // cleared and the code falls through to mark everything.
                        if (!DuplicateFileRemoverSharedPreferences.isInitiateAudioPageAfterApplyFilter(appContext)) {
                            displayedGroups = reassignWithDefaultSelection();
                            updateMarkedAudios();
                            return null;
                        } else {
                            DuplicateFileRemoverSharedPreferences.setInitiateAudioPageAfterApplyFilter(appContext, false);
                        }
                    }
                    // Reached after a fresh scan or a filter change: every file except the first
                    // in each group becomes marked.
                    displayedGroups = setCheckBox(true);
                    return null;
                }

                // Runs on the UI thread. The duplicate label is recounted first, then either the
                // list with a new adapter or the empty message is shown, depending on whether any
                // group survived the filter.
                @Override
                public void onPostExecute(String s) {
                    super.onPostExecute(s);
                    updateAudioPageDetails(null, null, 0, null);
                    if (displayedGroups.size() != 0) {
                        recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                        llNoDuplicateFoundLayout.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.VISIBLE);
                        audiosAdapter = new IndividualAudiosAdapter(appContext, activity,
                                DuplicateAudios.this, new DuplicateImages(),
                                new DuplicateVideos(),
                                displayedGroups, imageLoader, options);
                        recyclerViewForIndividualGrp.setAdapter(audiosAdapter);
                        audiosAdapter.notifyDataSetChanged();
                    } else {
                        recyclerViewForIndividualGrp.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.GONE);
                        llNoDuplicateFoundLayout.setVisibility(View.VISIBLE);
                        tvNoDuplicateMessage.setText("No audio duplicates found");
                    }
                }
            }.execute("");
        } catch (Exception e) {

        }
    }

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu and onOptionsItemSelected for this
     * fragment.
     */
    private void initializeProperties() {
        setHasOptionsMenu(true);
        layoutManager = new LinearLayoutManager(appContext);
        recyclerViewForIndividualGrp.setLayoutManager(layoutManager);
    }

    /**
     * Binds the views from the inflated layout; the delete and lock icons only forward to
     * deleteDuplicate and lockSelected, which do their own checks.
     */
    public void initUI() {
        llNoDuplicateFoundLayout = view.findViewById(R.id.ll_no_duplicate);
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_audios);
        deleteExceptionFrameLayout = view.findViewById(R.id.delete_exception_frame_layout);
        deleteDuplicate = view.findViewById(R.id.delete);
        tvNoDuplicateMessage = view.findViewById(R.id.tv_empty_message);
        lockSelected = view.findViewById(R.id.lock);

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
    }

    @Override
    public void onResume() {
        super.onResume();

        // index stays -1 until the first onPause, so a fresh screen does not scroll. Because index
        // and top are static, a new instance resumes at the last saved position.
        if (index != -1) {
            layoutManager.scrollToPositionWithOffset(index, top);
        }
    }

    /**
     * Home and rescan start their activity, finish the host and return true, as do select-all and
     * deselect-all. Sort, clear-exceptions and filter run their action and then return the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return true;
        } else if (id == R.id.action_rescan) {
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return true;
        } else if (id == R.id.action_sort_by) {
            sortBy();
        } else if (id == R.id.action_clear_exception) {

            // Each clear runs before the results are combined, so the exceptions of all five file
            // types are cleared, not just audio, and the toast reports whether any list had
            // entries.
            boolean audioException = clearException();
            boolean imageException = clearPhotoExceptions();
            boolean videoException = clearVideoException();
            boolean documentException = clearDocumentException();
            boolean otherException = clearOtherException();
            if (audioException || imageException || videoException || documentException || otherException) {
                CommonlyUsed.showToastMsg(appContext, "Exceptions are cleared successfully.");
            } else {
                CommonlyUsed.showToastMsg(appContext, "Exceptions are not found.");
            }
        } else if (id == R.id.action_filter) {
            showFilters();
        } else if (id == R.id.action_selectall) {
            audiosSelectAllAndDeselectAll(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            audiosSelectAllAndDeselectAll(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs at least one marked audio. When an SD card path exists and no tree URI has been
     * stored, the grant dialog comes first and the delete pop-up follows from onActivityResult;
     * otherwise the delete pop-up opens directly.
     */
    public void deleteDuplicate() {
        if (GlobalVarsAndFunctions.file_to_be_deleted_audios.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one audio.");
        } else {
            if (CommonlyUsed.getSDCardPath(appContext) != null) {

                // check for storage access framework path
                if (DuplicateFileRemoverSharedPreferences
                        .getStorageAccessFrameWorkURIPermission(appContext) == null) {
                    grantPermissionWithAlertDialog();
                } else {
                    showDeleteDialog();
                }

            } else {
                showDeleteDialog();
            }
        }
    }

    /**
     * Needs at least one marked audio. While the first-time-lock flag is set, the stored list is
     * replaced by a copy of the marked files; otherwise the marked files are appended to it. The
     * exception pop-up then receives the marked list, the global grouped list and this fragment as
     * listener.
     */
    public void lockSelected() {
        if (GlobalVarsAndFunctions.file_to_be_deleted_audios.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one audio.");
        } else {
            // add the selected audio files to the locked exceptions
            if (DuplicateFileRemoverSharedPreferences.getFirstTimeLockAudios(getActivity())) {
                ArrayList<AudioItem> list = new ArrayList<>();
                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_audios.size(); i++) {
                    list.add(GlobalVarsAndFunctions.file_to_be_deleted_audios.get(i));
                }
                DuplicateFileRemoverSharedPreferences.setLockedAudios(getActivity(), list);
            } else {
                setLockAudios();
            }

            new PopUp(getActivity(), getActivity()).showExceptionPopUp(
                    GlobalVarsAndFunctions
                            .getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_audios.size(),
                                    2),
                    GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS, null, null,
                    GlobalVarsAndFunctions.file_to_be_deleted_audios, null, null,
                    GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios,
                    2, null, null, this);
        }
    }

    /**
     * Appends every marked audio to the stored locked list, with no check against entries already
     * there, and writes the result back.
     */
    private void setLockAudios() {
        ArrayList<AudioItem> list = DuplicateFileRemoverSharedPreferences.getLockedAudios(getActivity());
        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_audios.size(); i++) {
            list.add(GlobalVarsAndFunctions.file_to_be_deleted_audios.get(i));
        }
        DuplicateFileRemoverSharedPreferences.setLockedAudios(getActivity(), list);
    }

    /**
     * The fileType extra tells FilterActivity which kind of file to filter.
     */
    private void showFilters() {
        Intent intent = new Intent(appContext, FilterActivity.class);
        intent.putExtra("fileType", "audio");
        startActivity(intent);
    }

    /**
     * Sets groupOfDupes from tempGroupOfDupes. An empty filter, or one holding every known
     * extension, reuses that same list. Otherwise, for each filter key in map order, matching
     * groups are copied in their sorted order. For example, with mp3, wav and m4a known and the
     * filter holding mp3 and wav, the result is all mp3 groups and all wav groups, grouped by
     * extension in the map's iteration order.
     */
    public void applyFilterIntDuplicates() {
        List<IndividualGroupAudios> list = new ArrayList<>();

        if (filterListAudios.size() == GlobalVarsAndFunctions.uniqueAudiosExtension.size()) {
            list = tempGroupOfDupes;
        } else if (filterListAudios.size() > 0) {
            for (Map.Entry<String, Boolean> entry : filterListAudios.entrySet()) {
                String ext = entry.getKey();
                for (int i = 0; i < tempGroupOfDupes.size(); i++) {
                    IndividualGroupAudios group = tempGroupOfDupes.get(i);
                    // The match ignores case, so a filter key of MP3 also picks groups whose
                    // extension is mp3.
                    if (group.getGroupExtension().equalsIgnoreCase(ext)) {
                        list.add(group);
                    }
                }
            }
        } else {
            list = tempGroupOfDupes;
        }
        groupOfDupes = list;
    }

    /**
     * Rebuilds the marks while keeping each group's own check state. The first file of a group is
     * always unchecked; each later file takes the group's state and, when checked, is added to the
     * marked list with its size. For example, a checked group of three 2 MB files marks two files
     * for 4 MB. The same group objects are returned, changed in place.
     */
    public List<IndividualGroupAudios> reassignWithDefaultSelection() {
        List<IndividualGroupAudios> groups = new ArrayList<>();
        // recalculate the marked files and their total size
        GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
        GlobalVarsAndFunctions.size_Of_File_audios = 0;
        if (groupOfDupes != null && !groupOfDupes.isEmpty()) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupAudios group = groupOfDupes.get(i);
                group.setCheckBox(group.isCheckBox());

                List<AudioItem> audioItems = new ArrayList<>();
                for (int y = 0; y < group.getIndividualGrpOfDupes().size(); y++) {
                    AudioItem audioItem = group.getIndividualGrpOfDupes().get(y);

                    if (y == 0) {
                        // the first file of each group stays unchecked
                        audioItem.setAudioCheckBox(false);
                    } else {
                        if (group.isCheckBox()) {
                            // add file that is to be deleted to this list
                            GlobalVarsAndFunctions.file_to_be_deleted_audios.add(audioItem);
                            GlobalVarsAndFunctions
                                    .addSizeAudios(audioItem.getSizeOfTheFile());
                        }

                        // Each call posts a label refresh from inside the loop; the call after the
                        // loop posts the final totals.
                        updateMarkedAudios();

                        audioItem.setAudioCheckBox(group.isCheckBox());
                    }
                    audioItems.add(audioItem);
                }
                group.setIndividualGrpOfDupes(audioItems);
                groups.add(group);
            }
        }
        // put the updated values in marked position
        updateMarkedAudios();
        // updates the duplicate audio group count
        updateDuplicateFoundAudios(groups.size());
        return groups;
    }

    /**
     * Same rebuild as reassignWithDefaultSelection, but every group and every non-first file is
     * forced to ischecked. With false, the marked list ends empty and its size total stays 0.
     */
    public List<IndividualGroupAudios> setCheckBox(boolean ischecked) {
        List<IndividualGroupAudios> groups = new ArrayList<>();
        // recalculate the marked files and their total size
        GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
        GlobalVarsAndFunctions.size_Of_File_audios = 0;
        if (groupOfDupes != null && !groupOfDupes.isEmpty()) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupAudios group = groupOfDupes.get(i);
                group.setCheckBox(ischecked);

                List<AudioItem> audioItems = new ArrayList<>();
                for (int y = 0; y < group.getIndividualGrpOfDupes().size(); y++) {
                    AudioItem audioItem = group.getIndividualGrpOfDupes().get(y);

                    if (y == 0) {
                        // the first file of each group stays unchecked
                        audioItem.setAudioCheckBox(false);
                    } else {
                        if (ischecked) {
                            // add file that is to be deleted to this list
                            GlobalVarsAndFunctions.file_to_be_deleted_audios.add(audioItem);
                            GlobalVarsAndFunctions
                                    .addSizeAudios(audioItem.getSizeOfTheFile());
                        }

                        updateMarkedAudios();

                        audioItem.setAudioCheckBox(ischecked);
                    }
                    audioItems.add(audioItem);
                }
                group.setIndividualGrpOfDupes(audioItems);
                groups.add(group);
            }
        }
        // put the updated values in marked position
        updateMarkedAudios();
        // updates the duplicate audio group count
        updateDuplicateFoundAudios(groups.size());
        return groups;
    }

    /**
     * Delegates sorting to PopUp with the current groupOfDupes and fresh instances of the other
     * duplicate fragments.
     */
    private void sortBy() {
        PopUp sort = new PopUp(appContext, activity);
        sort.sortByAudios(appContext, activity, new DuplicateImages(), new DuplicateVideos(),
                this, new DuplicateDocuments(), new DuplicateOthers(), groupOfDupes, imageLoader, options);
    }

    /**
     * Uses the singular messages only when exactly one audio is marked and the plural ones
     * otherwise. The marked list, its total size, the global grouped list and this fragment are
     * passed so the pop-up can delete and report back.
     */
    private void showDeleteDialog() {
        if (GlobalVarsAndFunctions.file_to_be_deleted_audios.size() == 1) {
            new PopUp(getActivity(), getActivity()).deleteAlertPopUp(
                    GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_AUDIO_SINGLE,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_AUDIO_SINGLE,
                    null, null,
                    GlobalVarsAndFunctions.file_to_be_deleted_audios,
                    null, null,
                    GlobalVarsAndFunctions.size_Of_File_audios, null, null,
                    GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios, null, null, null,
                    null, this, null, null);
        } else {
            new PopUp(getActivity(), getActivity()).deleteAlertPopUp(
                    GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_AUDIOS,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_AUDIOS,
                    null, null,
                    GlobalVarsAndFunctions.file_to_be_deleted_audios,
                    null, null,
                    GlobalVarsAndFunctions.size_Of_File_audios, null, null,
                    GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios, null, null, null,
                    null, this, null, null);
        }
    }

    @Override
    public void updateAudioPageDetails(String duplicateCount, String duplicateSize, int position, Object data) {
        // The count is only refreshed when duplicateCount is null; any other value leaves the label
        // unchanged.
        int totalDuplicatesFound = 0;
        // every file beyond the first in a group counts as a duplicate
        if (duplicateCount == null) {
            // A null groupOfDupes leaves the label as it was.
            if (groupOfDupes != null) {
                // For example, groups holding 3, 1 and 2 files give 2 + 0 + 1 = 3 duplicates; a
                // group of one adds nothing.
                for (int y = 0; y < groupOfDupes.size(); y++) {
                    IndividualGroupAudios group = groupOfDupes.get(y);
                    if (group.getIndividualGrpOfDupes().size() > 1) {
                        totalDuplicatesFound += (group.getIndividualGrpOfDupes().size() - 1);
                    }
                }
                updateDuplicateFoundAudios(totalDuplicatesFound);
            }
        }
    }

    /**
     * Posted to the UI thread because it is also called from the background task. When the
     * fragment is detached, getActivity returns null and the exception is caught, so the update is
     * dropped.
     */
    @Override
    public void updateDuplicateFoundAudios(int totalDuplicatesFound) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView tv = view.findViewById(R.id.dupes_found);
                    tv.setText(GlobalVarsAndFunctions.DUPLICATE_FOUND + totalDuplicatesFound);
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Shows the marked label with the count and formatted size of the global marked list as they
     * stand when the runnable runs, not when it was posted; a detached fragment drops the update
     * as above.
     */
    @Override
    public void updateMarkedAudios() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView marked = view.findViewById(R.id.marked);
                    marked.setVisibility(View.VISIBLE);
                    marked.setText(
                            "Marked: " + GlobalVarsAndFunctions.file_to_be_deleted_audios.size() + " ("
                                    + GlobalVarsAndFunctions
                                        .getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_audios)
                                    + ")");
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Adds count to the stored cleaned total, shows it in the host activity's photos_cleaned view
     * and saves it back. checkNumberOfDigits results above 7 set 20sp and above 4 set 35sp;
     * smaller values keep the current size.
     */
    @Override
    public void photosCleanedAudios(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int filesCleaned =
                            DuplicateFileRemoverSharedPreferences
                                    .getFilesCleaned(getActivity()) + count;

                    CommonlyUsed.logError("Number of digits in Photo cleaned: " +
                            GlobalVarsAndFunctions.checkNumberOfDigits(filesCleaned));
                    TextView tvFilesCleaned = activity.findViewById(R.id.photos_cleaned);

                    if (GlobalVarsAndFunctions.checkNumberOfDigits(filesCleaned) > 7) {
                        tvFilesCleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    } else if (GlobalVarsAndFunctions.checkNumberOfDigits(filesCleaned) > 4) {
                        tvFilesCleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);

                    }

                    tvFilesCleaned.setText("" + filesCleaned);
                    DuplicateFileRemoverSharedPreferences.setFilesCleaned(getActivity(), filesCleaned);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // get the current position
        index = layoutManager.findFirstVisibleItemPosition();
        // get the top most view position which is mostly hidden under the navigation bar.
        View startView = recyclerViewForIndividualGrp.getChildAt(0);
        if (startView != null) {
            top = (startView.getTop() - recyclerViewForIndividualGrp.getPaddingTop());
        } else {
            top = 0;
        }
    }

}
