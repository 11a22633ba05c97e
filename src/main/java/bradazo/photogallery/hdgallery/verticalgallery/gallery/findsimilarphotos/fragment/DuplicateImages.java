/*
 * Shows the groups of duplicate photos found by a scan as a list, and lets the user sort them,
 * filter them by file extension, select or deselect every removable copy, lock the marked copies
 * as exceptions, or delete them. onCreateView finds the views and sets up the list. It then starts
 * a background task that builds groupOfDupes from the shared scan result, marks copies, and then
 * either fills the adapter or shows an empty message. The marked copies and their total size live
 * in GlobalVarsAndFunctions.file_to_be_deleted_images and size_Of_File_images; setCheckBox and
 * reassignWithDefaultSelection rebuild both from scratch, and the lock and delete actions read
 * them. Many view and list fields are static, so every instance shares them, and the label
 * updaters go through runOnUiThread so the background task can call them. When getSDCardPath
 * reports a card path and no document-tree grant is stored, deleting first asks for that grant and
 * opens the delete dialog only after it is stored.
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.FilterActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.ScanningActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualPhotosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.ImagesMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupPhotos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This instance is handed to IndividualPhotosAdapter and PopUp, and its ImagesMarkedListener
 * methods below refresh the duplicate count, the marked count and the cleaned total.
 */
public class DuplicateImages extends Fragment implements ImagesMarkedListener {

    /**
     * Static: each onCreateView overwrites it with the list from the newest layout, and every
     * instance of this class then works with that list.
     */
    public static RecyclerView recyclerViewForIndividualGrp;
    /**
     * llOverlayLayout is looked up in the host activity, so the tabs share it;
     * llImageOverlayLayout comes from this fragment's own layout.
     */
    public static LinearLayout llOverlayLayout, llImageOverlayLayout;
    /**
     * Extensions chosen as filters. applyFilterIntDuplicatesUsingTempData reads only the keys, and
     * the rescan menu item clears the map.
     */
    public static HashMap<String, Boolean> filterListPhotos = new HashMap<>();
    /**
     * Root of the most recently inflated layout; the label updaters and
     * imagesSelectAllAndDeselectAll look up their views through it.
     */
    public static View view;
    /**
     * Groups currently shown, after sorting and filtering. setCheckBox and
     * reassignWithDefaultSelection read their groups from it, and when it is null they return an
     * empty list.
     */
    public static List<IndividualGroupPhotos> groupOfDupes;
    /**
     * Sorted but unfiltered groups, set on the first visit after a scan. Filtering always starts
     * from this list, so dropping a filter brings the hidden groups back.
     */
    public static List<IndividualGroupPhotos> tempGroupOfDupesAfter;
    /**
     * Scroll position saved in onPause and restored in onResume; -1 means nothing has been saved
     * yet.
     */
    public static int index = -1;
    /**
     * Pixel offset of the first visible row from the list's padded top, saved together with index.
     */
    public static int top = -1;

    public IndividualPhotosAdapter photosAdapter;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public ImageView deleteDuplicate;
    public ImageView lockSelected;
    public LinearLayout llNoDuplicateFoundLayout;
    public TextView tvNoDuplicateMessage;
    public FrameLayout deleteExceptionFrameLayout;
    /**
     * Result of the background task in initiateDataInPage. onPostExecute reads it to choose
     * between showing the list and showing the empty message.
     */
    public List<IndividualGroupPhotos> photoGroupsWithSelection;

    public Activity activity;
    public Context context;
    public LinearLayoutManager linearLayoutManager;

    /**
     * Takes the shared image loader and display options. The loader is configured against the
     * activity later, in onCreateView, once an activity exists.
     */
    public DuplicateImages() {

        imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
        options = GlobalVarsAndFunctions.getOptions();
    }

    /**
     * Empties the stored list of locked images and returns true. It returns false, writing
     * nothing, when that list is null or already empty. The four methods that follow do the same
     * for videos, audio, documents and other files.
     */
    private boolean clearException() {

        if (DuplicateFileRemoverSharedPreferences.getLockedImages(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedImages(context).size() > 0) {

            ArrayList<ImageItem> isLockedImageLists = DuplicateFileRemoverSharedPreferences.getLockedImages(context);
            isLockedImageLists.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(context, isLockedImageLists);
            return true;
        }
        return false;
    }

    private boolean clearAudioException() {

        if (DuplicateFileRemoverSharedPreferences.getLockedAudios(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedAudios(context).size() > 0) {

            ArrayList<AudioItem> isLockedAudioFiles = DuplicateFileRemoverSharedPreferences.getLockedAudios(context);
            isLockedAudioFiles.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(context, isLockedAudioFiles);
            return true;
        }
        return false;
    }

    public boolean clearOtherException() {

        if (DuplicateFileRemoverSharedPreferences.getLockedOthers(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedOthers(context).size() > 0) {

            ArrayList<OtherItem> isLockedOthersFiles = DuplicateFileRemoverSharedPreferences.getLockedOthers(context);
            isLockedOthersFiles.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(context, isLockedOthersFiles);
            return true;
        }
        return false;
    }

    private boolean clearDocumentException() {

        if (DuplicateFileRemoverSharedPreferences.getLockedDocuments(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedDocuments(context).size() > 0) {

            ArrayList<DocumentItem> isLockedDocumentFiles = DuplicateFileRemoverSharedPreferences.getLockedDocuments(context);
            isLockedDocumentFiles.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(context, isLockedDocumentFiles);
            return true;
        }
        return false;
    }

    private boolean clearVideoExceptions() {

        if (DuplicateFileRemoverSharedPreferences.getLockedVideos(context) != null
                && DuplicateFileRemoverSharedPreferences.getLockedVideos(context).size() > 0) {

            ArrayList<VideoItem> isLockedVideoFiles = DuplicateFileRemoverSharedPreferences.getLockedVideos(context);
            isLockedVideoFiles.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(context, isLockedVideoFiles);
            return true;
        }
        return false;
    }

    /**
     * Rebuilds groupOfDupes from tempGroupOfDupesAfter using the extension filter. An empty
     * filter, or one holding as many extensions as uniquePhotosExtension, means no filtering, and
     * groupOfDupes then becomes the very same list object.
     */
    public void applyFilterIntDuplicatesUsingTempData() {


        List<IndividualGroupPhotos> tempData = new ArrayList<IndividualGroupPhotos>();

        if (filterListPhotos.size() == GlobalVarsAndFunctions.uniquePhotosExtension.size()
                || filterListPhotos.size() <= 0) {
            tempData = tempGroupOfDupesAfter;
        } else {

            // Only the keys are read; the Boolean values are not checked. Groups come out ordered
            // first by the map's iteration over extensions, then by their original order. For
            // example, the filter {jpg, png} over groups a.jpg, b.png and c.gif keeps a and b, in
            // either order, and drops c.
            for (Map.Entry<String, Boolean> entry : filterListPhotos.entrySet()) {
                String fileExt = entry.getKey();
                for (int i = 0; i < tempGroupOfDupesAfter.size(); i++) {
                    IndividualGroupPhotos individualGroupPhotos = tempGroupOfDupesAfter.get(i);
                    // Matching ignores case, so a filter key jpg also takes a group whose
                    // extension is JPG.
                    if (individualGroupPhotos.getGroupExtension().equalsIgnoreCase(fileExt)) {
                        tempData.add(individualGroupPhotos);
                    }
                }
            }
        }

        groupOfDupes = tempData;
    }

    /**
     * Opens the filter screen for images; this method reads no result back from it.
     */
    private void showFilters() {
        Intent filterIntent = new Intent(activity, FilterActivity.class);
        filterIntent.putExtra("fileType", "image");
        startActivity(filterIntent);
    }

    /**
     * Hands the sort pop-up this fragment, new instances of the other tab fragments, the current
     * groups and the image loader settings.
     */
    private void sortBy() {
        PopUp popUp = new PopUp(context, activity);
        popUp.sortByPhotos(context, activity, this, new DuplicateVideos(), new DuplicateAudios(), new DuplicateDocuments(), new DuplicateOthers(),
                groupOfDupes, imageLoader, options);
    }

    /**
     * Enables the options menu and gives the list its layout manager; onPause and onResume rely on
     * linearLayoutManager being set here.
     */
    private void initializeProperties() {
        setHasOptionsMenu(true);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewForIndividualGrp.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_1, menu);


        // With no duplicate photos, the sort, filter, select-all and deselect-all items are
        // hidden; otherwise all four are made visible.
        if (DuplicateFoundAndSize.getTotalDuplicatePhotos() == 0) {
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
     * Rebuilds the adapter around the result of setCheckBox, so every copy after the first in each
     * group becomes marked (true) or unmarked (false). The list view is found again and given a
     * new layout manager, which replaces linearLayoutManager, the one onPause later reads.
     */
    private void imagesSelectAllAndDeselectAll(boolean imageSelected) {

        photosAdapter = new IndividualPhotosAdapter(context, activity, this, new DuplicateVideos(), new DuplicateAudios(),
                setCheckBox(imageSelected), imageLoader, options);
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_images);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewForIndividualGrp.setLayoutManager(linearLayoutManager);
        recyclerViewForIndividualGrp.setAdapter(photosAdapter);
        photosAdapter.notifyDataSetChanged();
        // A null count makes updatePhotoPageDetails recount the removable copies.
        updatePhotoPageDetails(null, null, 0, null);

    }

    /**
     * Order matters here. activity and context must be set before initUI, which looks up the
     * activity's overlay. initUI must find the list before initializeProperties attaches its
     * layout manager. The data task starts last.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_images, container, false);
        activity = getActivity();
        // context holds the application context, not the activity; the dialogs below are built
        // with activity.
        context = activity.getApplicationContext();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, getActivity());
        initUI();
        initializeProperties();
        initiateDataInPage();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int itemId = item.getItemId();

        // Home and rescan both start a new activity, finish this one and report the item as
        // handled.
        if (itemId == R.id.action_home) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
            return true;

        } else if (itemId == R.id.action_rescan) {
            // A rescan drops the chosen extension filters, so the next result page starts
            // unfiltered.
            GlobalVarsAndFunctions.resetOneTimePopUp();
            filterListPhotos.clear();
            Intent i = new Intent(getActivity(), ScanningActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            activity.finish();
            return true;

        } else if (itemId == R.id.action_sort_by) {
            sortBy();

        } else if (itemId == R.id.action_clear_exception) {
            // Each category is cleared in its own statement before the test, so all five run even
            // when an earlier one has already returned true.
            boolean imagesCleared = clearException();
            boolean videosCleared = clearVideoExceptions();
            boolean audiosCleared = clearAudioException();
            boolean documentsCleared = clearDocumentException();
            boolean othersCleared = clearOtherException();

            if (!imagesCleared && !videosCleared && !audiosCleared && !documentsCleared && !othersCleared)
                CommonlyUsed.showToastMsg(context, "Exceptions are not found.");
            else
                CommonlyUsed.showToastMsg(context, "Exceptions are cleared successfully.");

        } else if (itemId == R.id.action_filter) {
            showFilters();

        } else if (itemId == R.id.action_selectall) {
            imagesSelectAllAndDeselectAll(true);
            return true;

        } else if (itemId == R.id.action_deselectall) {
            imagesSelectAllAndDeselectAll(false);
            return true;
        }

        // Sort, filter and clear-exception fall through to this line, so their return value is
        // whatever the base class returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remember the scroll position so it can be restored on resume
        index = linearLayoutManager.findFirstVisibleItemPosition();
        View firstChild = recyclerViewForIndividualGrp.getChildAt(0);
        // The offset is measured from inside the top padding, and an empty list gives 0. For
        // example, a first row at top 30 with padding 10 saves 20, and onResume scrolls that row
        // back to 20 pixels below the padded top.
        top = firstChild != null ? firstChild.getTop() - recyclerViewForIndividualGrp.getPaddingTop() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // index stays -1 until onPause has run once, so a first display keeps the default
        // position.
        if (index != -1) {
            linearLayoutManager.scrollToPositionWithOffset(index, top);
        }
    }


    /**
     * Prepares the groups and the selection off the main thread, then updates the views in
     * onPostExecute. The try covers only creating and starting the task; it does not catch errors
     * thrown later inside the task.
     */
    private void initiateDataInPage() {

        try {
            new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... params) {

                    // First visit after a scan: the flag is cleared so that later visits skip this
                    // branch. The shared scan result is sorted by the saved order, and the code
                    // then falls through to setCheckBox(true), which marks every copy except the
                    // first in each group.
                    if (DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterImagePageFirstTimeAfterScan(context)) {
                        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterImagePageFirstTimeAfterScan(context, false);

                        // DATE_UP maps to descending dates, DATE_DOWN to ascending dates, NAME_UP
                        // to descending names and NAME_DOWN to ascending names. If the saved key
                        // matches none of these, both lists keep whatever they held before.
                        if (DuplicateFileRemoverSharedPreferences.getSortBy(context).
                                equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {

                            groupOfDupes = PopUp.sortByPhotosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                            // tempGroupOfDupesAfter gets its own sort call, so it holds the
                            // sorted, unfiltered order that later visits filter from.
                            tempGroupOfDupesAfter = PopUp.sortByPhotosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);

                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).
                                equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {

                            groupOfDupes = PopUp.sortByPhotosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                            tempGroupOfDupesAfter = PopUp.sortByPhotosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);

                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).
                                equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {

                            groupOfDupes = PopUp.sortByPhotosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                            tempGroupOfDupesAfter = PopUp.sortByPhotosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);

                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).
                                equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {

                            groupOfDupes = PopUp.sortByPhotosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                            tempGroupOfDupesAfter = PopUp.sortByPhotosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);

                        }
                    } else {
                        // Later visits filter from the stored sorted list first. Unless the page
                        // was reopened right after a filter was applied, each group keeps its own
                        // checkbox state through reassignWithDefaultSelection, and the task ends
                        // here. Right after a filter, the flag is cleared and the code falls
                        // through to setCheckBox(true), so every copy in the filtered groups
                        // starts marked.
                        applyFilterIntDuplicatesUsingTempData();
                        if (!DuplicateFileRemoverSharedPreferences.isInitiateImagePageAfterApplyFilter(context)) {
                            photoGroupsWithSelection = reassignWithDefaultSelection();
                            updateMarkedImages();
                            return null;
                        } else
                            DuplicateFileRemoverSharedPreferences.setInitiateImagePageAfterApplyFilter(context, false);
                    }
                    // Reached on the first visit after a scan and right after a filter is applied;
                    // the marked set is rebuilt from scratch.
                    photoGroupsWithSelection = setCheckBox(true);
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Runs on the main thread after doInBackground. The recount writes the
                    // removable-copy total to the same label that setCheckBox and
                    // reassignWithDefaultSelection filled with the group count.
                    updatePhotoPageDetails(null, null, 0, null);

                    // A non-empty result shows the list along with the delete and lock bar. An
                    // empty result hides the list, the bar and the shared overlays on this tab and
                    // on the document and other tabs, then shows the no-duplicates message.
                    if (photoGroupsWithSelection.size() != 0) {

                        recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                        llNoDuplicateFoundLayout.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.VISIBLE);
                        // A new adapter is built on every run instead of the old one being
                        // updated.
                        photosAdapter = new IndividualPhotosAdapter(context, activity, DuplicateImages.this, new DuplicateVideos(),
                                new DuplicateAudios(), photoGroupsWithSelection, imageLoader, options);
                        recyclerViewForIndividualGrp.setAdapter(photosAdapter);
                        photosAdapter.notifyDataSetChanged();
                    } else {

                        llOverlayLayout.setVisibility(View.GONE);
                        if (DuplicateDocuments.llDocumentOverlayLayout != null)
                            DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                        if (DuplicateOthers.llOtherOverlayLayout != null)
                            DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
                        recyclerViewForIndividualGrp.setVisibility(View.GONE);
                        llNoDuplicateFoundLayout.setVisibility(View.VISIBLE);
                        deleteExceptionFrameLayout.setVisibility(View.GONE);
                        tvNoDuplicateMessage.setText("No image duplicates found");
                    }
                }

            }.execute("");
        } catch (Exception e) {

        }
    }

    /**
     * initUI all the views of {@link DuplicateImages} class screen
     */
    public void initUI() {
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_images);
        this.llNoDuplicateFoundLayout = view.findViewById(R.id.ll_no_duplicate);
        this.tvNoDuplicateMessage = view.findViewById(R.id.tv_empty_message);
        deleteExceptionFrameLayout = view.findViewById(R.id.delete_exception_frame_layout);


        deleteDuplicate = view.findViewById(R.id.delete);
        lockSelected = view.findViewById(R.id.lock);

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

        llImageOverlayLayout = view.findViewById(R.id.ll_image_overlay_screen);
        // Found through the activity, not through this fragment's view, because it sits in the
        // host activity's layout.
        llOverlayLayout = activity.findViewById(R.id.ll_overlay_screen);

        llOverlayLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Dismissing the overlay records that it was shown, counts the showing, and hides
                // the overlay on every tab whose view exists.
                DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(context).edit()
                        .putBoolean("is_overlay_screen_shown", true).commit();
                DuplicateFileRemoverSharedPreferences.setOverlayScreenCount(context,
                        DuplicateFileRemoverSharedPreferences.getOverlayScreenCount(context) + 1);
                llImageOverlayLayout.setVisibility(View.GONE);
                llOverlayLayout.setVisibility(View.GONE);
                if (DuplicateDocuments.llDocumentOverlayLayout != null)
                    DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                if (DuplicateOthers.llOtherOverlayLayout != null)
                    DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a tree picked for this page's request code with a positive result; a
        // cancelled picker does nothing here.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();

            DocumentFile documentFile = DocumentFile.fromTreeUri(activity, treeUri);
            // The grant is kept only when the picked folder's name passes
            // isSelectedStorageAccessFrameWorkPathIsProper. In that case read and write access is
            // made persistent, the tree URI is stored so that deleteDuplicate no longer asks, and
            // the delete dialog opens.
            if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(context, documentFile.getName())) {
                activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(context, String.valueOf(data.getData()));
                showDeleteDialog();
            } else {
                // Any other folder reopens the picker. This repeats until an accepted folder is
                // picked or the picker is cancelled.
                Toast.makeText(context, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        }
    }

    /**
     * Asks for folder access. The positive button opens the system folder picker with the request
     * code that onActivityResult checks. The dialog cannot be dismissed with back or an outside
     * tap, only through its buttons.
     */
    private void grantPermissionWithAlertDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_saf_permission, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton("Grand Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        // getButton is called after show because the dialog's buttons do not exist until it has
        // been shown.
        Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.colorPrimaryDark));
        okButton.setAllCaps(false);

        Button noButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        noButton.setAllCaps(false);
    }

    /**
     * With nothing marked, only a toast appears. When a card path is present and no tree URI is
     * stored, access is requested first, and the delete dialog then opens from onActivityResult;
     * otherwise it opens at once.
     */
    public void deleteDuplicate() {
        if (GlobalVarsAndFunctions.file_to_be_deleted_images.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one photo.");
        } else {
            if (CommonlyUsed.getSDCardPath(context) != null
                    && DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(context) == null) {
                grantPermissionWithAlertDialog();
            } else {
                showDeleteDialog();
            }
        }
    }

    /**
     * Chooses the singular or plural wording from the number of marked photos. It hands PopUp the
     * marked list, their total size, the shared grouped scan result and this fragment; every other
     * argument is null.
     */
    private void showDeleteDialog() {

        if (GlobalVarsAndFunctions.file_to_be_deleted_images.size() == 1) {
            PopUp popUp = new PopUp(getActivity(), activity);
            popUp.deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_PHOTO_SINGLE,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_PHOTO_SINGLE,
                    GlobalVarsAndFunctions.file_to_be_deleted_images, null, null, null, null,
                    GlobalVarsAndFunctions.size_Of_File_images, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos,
                    null, null, null, null, this,
                    null, null, null, null);
        } else {
            PopUp popUp = new PopUp(getActivity(), activity);
            popUp.deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_PHOTOS,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_PHOTOS,
                    GlobalVarsAndFunctions.file_to_be_deleted_images, null, null, null, null,
                    GlobalVarsAndFunctions.size_Of_File_images, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos,
                    null, null, null, null, this,
                    null, null, null, null);
        }
    }

    /**
     * Locks the marked photos as exceptions, then shows a pop-up whose text is built from how many
     * photos were marked.
     */
    public void lockSelected() {


        if (GlobalVarsAndFunctions.file_to_be_deleted_images.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one photo.");
            return;
        } else {

            // While getFirstTimeLockPhotos returns true, the marked photos replace whatever locked
            // list is stored; otherwise setLockPhotos appends them. This method never changes that
            // flag.
            if (DuplicateFileRemoverSharedPreferences.getFirstTimeLockPhotos(getActivity())) {
                ArrayList<ImageItem> lockedImages = new ArrayList<ImageItem>();
                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_images.size(); i++) {
                    lockedImages.add(GlobalVarsAndFunctions.file_to_be_deleted_images.get(i));
                }

                DuplicateFileRemoverSharedPreferences.setLockedImages(getActivity(), lockedImages);
            } else {
                setLockPhotos();
            }

            PopUp popUp = new PopUp(getActivity(), activity);
            popUp.showExceptionPopUp(GlobalVarsAndFunctions.getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_images.size(), 0),
                    GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS,
                    GlobalVarsAndFunctions.file_to_be_deleted_images, null, null,
                    GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos, null,
                    null, 0, this, null, null);
        }
    }

    /**
     * Appends the marked photos to the stored locked list and saves it. Nothing here checks
     * whether a photo is already locked, so locking it again adds a second entry.
     */
    private void setLockPhotos() {

        ArrayList<ImageItem> isLockedImageLists = DuplicateFileRemoverSharedPreferences.getLockedImages(getActivity());
        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_images.size(); i++) {
            isLockedImageLists.add(GlobalVarsAndFunctions.file_to_be_deleted_images.get(i));
        }

        DuplicateFileRemoverSharedPreferences.setLockedImages(getActivity(), isLockedImageLists);
    }

    @Override
    public void updatePhotoPageDetails(String duplicateCount, String duplicateSize, int position,
                                       Object data) {
        // Counts removable copies: every group keeps one file. For example, groups of 3, 2 and 1
        // give 2 + 1 + 0 = 3. Any non-null count skips the recount, and the other arguments are not
        // read.
        if (duplicateCount == null && groupOfDupes != null) {
            int size = 0;
            for (int i = 0; i < groupOfDupes.size(); i++) {

                IndividualGroupPhotos group = groupOfDupes.get(i);
                if (group.getIndividualGrpOfDupes().size() > 1)
                    size = size + group.getIndividualGrpOfDupes().size() - 1;
            }

            updateDuplicateFoundImages(size);
        }
    }

    /**
     * Posts the label update to the main thread so setCheckBox and reassignWithDefaultSelection
     * can call it from the background task. The label reads "Marked: 3", for example, followed by
     * the total size as formatted by getStringSizeLengthFile in parentheses. If the fragment is
     * detached, getActivity returns null, the exception is swallowed and the label stays
     * unchanged.
     */
    @Override
    public void updateMarkedImages() {

        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    TextView tvMarked = view.findViewById(R.id.marked);
                    tvMarked.setVisibility(View.VISIBLE);
                    tvMarked.setText("Marked: " + GlobalVarsAndFunctions.file_to_be_deleted_images.size() + " ("
                            + GlobalVarsAndFunctions.getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_images) + ")");
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sets the found-duplicates label to DUPLICATE_FOUND followed by the number, on the main
     * thread for the same reason as updateMarkedImages.
     */
    @Override
    public void updateDuplicateFoundImages(final int duplicatesFound) {

        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    TextView tvDuplicateFound = view.findViewById(R.id.dupes_found);
                    tvDuplicateFound.setText(GlobalVarsAndFunctions.DUPLICATE_FOUND + duplicatesFound);

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Adds the number just deleted to the stored cleaned total and shows the result on a view that
     * belongs to the host activity.
     */
    @Override
    public void photosCleanedImages(final int deletedCount) {

        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The total is cumulative: a stored 95 plus 5 deleted gives 100, which is
                    // shown and then saved for the next call to build on.
                    final int finalSize = DuplicateFileRemoverSharedPreferences.getFilesCleaned(getActivity()) + deletedCount;

                    CommonlyUsed.logError("Number of digits in Photo cleaned: " + GlobalVarsAndFunctions.checkNumberOfDigits(finalSize));

                    TextView tvFileCleaned = activity.findViewById(R.id.photos_cleaned);
                    // A total of more than seven digits is shown at 20sp, one of five to seven digits,
                    // such as 12345, at 35sp; shorter totals keep the layout's size.
                    if (GlobalVarsAndFunctions.checkNumberOfDigits(finalSize) > 7) {
                        tvFileCleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                    } else if (GlobalVarsAndFunctions.checkNumberOfDigits(finalSize) > 4) {
                        tvFileCleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35.0F);
                    }


                    tvFileCleaned.setText("" + finalSize);
                    DuplicateFileRemoverSharedPreferences.setFilesCleaned(getActivity(), finalSize);

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Sets the checkbox of every group to {@code isCheckBoxChecked};
     * the first item of each group stays unchecked.
     *
     * @param isCheckBoxChecked - Checkbox of the group
     */
    public List<IndividualGroupPhotos> setCheckBox(boolean isCheckBoxChecked) {

        List<IndividualGroupPhotos> finalGroup = new ArrayList<>();
        // The marked set and its size are rebuilt from nothing on each call, so repeated calls
        // never count a copy twice.
        GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
        GlobalVarsAndFunctions.size_Of_File_images = 0;

        if (groupOfDupes != null) {

            // Groups are changed in place, so the returned list holds the same group and item
            // objects as groupOfDupes. With true, groups A1 A2 A3 and B1 B2 mark A2, A3 and B2,
            // three copies whose sizes are summed. With false, nothing is marked and every item
            // checkbox ends up clear.
            for (int k = 0; k < groupOfDupes.size(); k++) {

                IndividualGroupPhotos individualGrp = groupOfDupes.get(k);

                individualGrp.setCheckBox(isCheckBoxChecked);

                List<ImageItem> finalList = new ArrayList<>();

                for (int m = 0; m < individualGrp.getIndividualGrpOfDupes().size(); m++) {
                    ImageItem individualItem = individualGrp.getIndividualGrpOfDupes().get(m);
                    // The first item of each group is the copy that is kept, so it is never marked
                    // or checked.
                    if (m == 0)
                        individualItem.setImageCheckBox(false);
                    else {
                        if (isCheckBoxChecked) {
                            GlobalVarsAndFunctions.file_to_be_deleted_images.add(individualItem);
                            GlobalVarsAndFunctions.addSizeImages(individualItem.getSizeOfTheFile());
                        }

                        // Posted once for each copy; the call after the loop also refreshes the
                        // label when there are no groups at all.
                        updateMarkedImages();
                        individualItem.setImageCheckBox(isCheckBoxChecked);
                    }

                    finalList.add(individualItem);
                }

                individualGrp.setIndividualGrpOfDupes(finalList);
                finalGroup.add(individualGrp);
            }
        }

        // Writes the number of groups, not the number of copies. onPostExecute and
        // imagesSelectAllAndDeselectAll then call updatePhotoPageDetails with a null count, which
        // writes the copy count.
        updateDuplicateFoundImages(finalGroup.size());
        updateMarkedImages();

        return finalGroup;
    }

    /**
     * Applies the default selection: the first item in every group
     * is unchecked, the others follow the group's checkbox.
     */
    public List<IndividualGroupPhotos> reassignWithDefaultSelection() {

        // Performs the same rebuild as setCheckBox, except that each group's own checkbox decides
        // whether its copies are marked. With group A checked and group B not, only A's copies
        // after the first are marked and their sizes counted.
        List<IndividualGroupPhotos> finalGroup = new ArrayList<>();
        GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
        GlobalVarsAndFunctions.size_Of_File_images = 0;

        if (groupOfDupes != null) {

            for (int k = 0; k < groupOfDupes.size(); k++) {

                IndividualGroupPhotos individualGrp = groupOfDupes.get(k);

                individualGrp.setCheckBox(individualGrp.isCheckBox());

                List<ImageItem> finalList = new ArrayList<>();

                for (int m = 0; m < individualGrp.getIndividualGrpOfDupes().size(); m++) {
                    ImageItem individualItem = individualGrp.getIndividualGrpOfDupes().get(m);
                    // As in setCheckBox, the first item stays unchecked whatever the group's
                    // state.
                    if (m == 0)
                        individualItem.setImageCheckBox(false);
                    else {
                        if (individualGrp.isCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_images.add(individualItem);
                            GlobalVarsAndFunctions.addSizeImages(individualItem.getSizeOfTheFile());
                        }

                        updateMarkedImages();
                        individualItem.setImageCheckBox(individualGrp.isCheckBox());
                    }
                    finalList.add(individualItem);
                }

                individualGrp.setIndividualGrpOfDupes(finalList);

                finalGroup.add(individualGrp);
            }
        }

        // Like setCheckBox, this reports the number of groups rather than the number of copies.
        updateDuplicateFoundImages(finalGroup.size());
        updateMarkedImages();

        return finalGroup;
    }
}
