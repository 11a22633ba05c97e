/*
 * Builds the extension filter screen for one duplicate category and keeps its checkbox choices in
 * the shared GlobalVarsAndFunctions temp maps until the user applies or backs out. onCreate takes
 * the category from the "fileType" extra, snapshots that category's temp map, and builds one row
 * per known extension, ticked when the extension is in the category's applied filter map. Toggles
 * from FilterAdapter and the select-all and clear-all buttons write into the temp map chosen by
 * GlobalVarsAndFunctions.getTabSelected() and record each key they touch. Apply copies the true
 * entries into the applied map and reopens DisplayDuplicateMediaActivity; back restores each
 * recorded key from the snapshot. After every change, the button states are recomputed from the
 * temp map's values.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.FilterAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateImages;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.AudiosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.DocumentsMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.FilterListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.ImagesMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.OtherMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.VideosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.Extension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen listing the file extensions of one duplicate category as checkboxes. Toggles go to the
 * matching GlobalVarsAndFunctions tempFilterList map. Apply copies the checked ones into the
 * category's applied filter map. Back puts the keys changed here back to their values at opening.
 */
public class FilterActivity extends AppCompatActivity implements DocumentsMarkedListener, ImagesMarkedListener, OtherMarkedListener, VideosMarkedListener, AudiosMarkedListener, FilterListener {


    /**
     * Select-all and clear-all are greyed and disabled by checkSelectAndClearAll when pressing
     * them would change nothing; back goes through onBackPressed, so the toolbar button and the
     * system back key both restore the temp map.
     */
    public Button filterBackButton, applyButton, clearAllButton, selectAllButton;

    /**
     * Title of the list, set once in onCreate from the "fileType" extra.
     */
    public TextView extensionHeader;

    /**
     * Application context, not the activity, so intents started with it need
     * FLAG_ACTIVITY_NEW_TASK, as the apply handler sets.
     */
    public Context context;

    /**
     * One row per extension of the current category, filled once in onCreate; clearAndSelectAll
     * rewrites the checkbox state of every row in place.
     */
    public List<Extension> extensions = new ArrayList<>();

    public RecyclerView recyclerView;
    public FilterAdapter filterAdapter;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Taken from GlobalVarsAndFunctions when the activity object is built, before onCreate;
     * onCreate then configures it with this activity.
     */
    public ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    public DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();

    /**
     * Set to this activity in initUi and handed to the adapters that clearAndSelectAll builds.
     */
    public FilterListener filterListener;

    /**
     * Every extension key written into the current temp map since the screen opened or since the
     * last apply. onBackPressed restores exactly these keys, and apply empties the list because
     * nothing is left to undo.
     */
    public List<String> selectedExtensionNames = new ArrayList<>();

    /**
     * The current category's temp map as it was when the screen opened, for back to restore.
     */
    public HashMap<String, Boolean> tempFilterListAtOpen = new HashMap<>();

    public int filterCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initUi must run before the branches below, because they set extensionHeader, and before
        // checkSelectAndClearAll, which styles the buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        context = getApplicationContext();

        initUi();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, this);

        // The extra picks the header, the snapshot and the extension source. A value matching none
        // of the five names leaves the list empty and the snapshot empty.
        if (getIntent().getStringExtra("fileType").equalsIgnoreCase("image") ){
            extensionHeader.setText("Images");
            // Copied before any toggle can write to the shared map, so back can return to this
            // state.
            tempFilterListAtOpen.putAll(GlobalVarsAndFunctions.tempFilterListPhotos);
            for (String extension : GlobalVarsAndFunctions.uniquePhotosExtension) {
                Extension extensionItem = new Extension();
                extensionItem.setExtension(extension);
                // The tick comes from the applied map (DuplicateImages.filterListPhotos), not from
                // the temp map, so the rows show what is in force. For example, an applied map of
                // {jpg=true} ticks only jpg, even if png is true in the temp map.
                if (GlobalVarsAndFunctions.containsExtension(DuplicateImages.filterListPhotos.keySet(), extension)) {
                    extensionItem.setCheckbox(true);
                } else {
                    extensionItem.setCheckbox(false);
                }
                extensions.add(extensionItem);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("video") ){
            extensionHeader.setText("Videos");
            tempFilterListAtOpen.putAll(GlobalVarsAndFunctions.tempFilterListVideos);
            for (String extension : GlobalVarsAndFunctions.uniqueVideosExtension) {
                Extension extensionItem = new Extension();
                extensionItem.setExtension(extension);
                if (GlobalVarsAndFunctions.containsExtension(DuplicateVideos.filterListVideos.keySet(), extension)) {
                    extensionItem.setCheckbox(true);
                } else {
                    extensionItem.setCheckbox(false);
                }
                extensions.add(extensionItem);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("audio") ){
            extensionHeader.setText("Audios");
            tempFilterListAtOpen.putAll(GlobalVarsAndFunctions.tempFilterListAudios);
            for (String extension : GlobalVarsAndFunctions.uniqueAudiosExtension) {
                Extension extensionItem = new Extension();
                extensionItem.setExtension(extension);
                if (GlobalVarsAndFunctions.containsExtension(DuplicateAudios.filterListAudios.keySet(), extension)) {
                    extensionItem.setCheckbox(true);
                } else {
                    extensionItem.setCheckbox(false);
                }
                extensions.add(extensionItem);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("document") ){
            extensionHeader.setText("Documents");
            tempFilterListAtOpen.putAll(GlobalVarsAndFunctions.tempFilterListDocuments);
            for (String extension : GlobalVarsAndFunctions.uniqueDocumentsExtension) {
                Extension extensionItem = new Extension();
                extensionItem.setExtension(extension);
                if (GlobalVarsAndFunctions.containsExtension(DuplicateDocuments.filterListDocuments.keySet(), extension)) {
                    extensionItem.setCheckbox(true);
                } else {
                    extensionItem.setCheckbox(false);
                }
                extensions.add(extensionItem);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("other") ){
            extensionHeader.setText("Others");
            tempFilterListAtOpen.putAll(GlobalVarsAndFunctions.tempFilterListOthers);
            // Others read a list separate from the other four categories' unique-extension lists.
            for (String extension : GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates) {
                Extension extensionItem = new Extension();
                extensionItem.setExtension(extension);
                if (GlobalVarsAndFunctions.containsExtension(DuplicateOthers.filterListOthers.keySet(), extension)) {
                    extensionItem.setCheckbox(true);
                } else {
                    extensionItem.setCheckbox(false);
                }
                extensions.add(extensionItem);
            }
        }
        
        // The activity is passed both as the image-marked listener and as the FilterListener, so
        // row toggles come back to getExtension and its siblings.
        filterAdapter = new FilterAdapter(context, this, this, extensions);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();

        // Styles select-all and clear-all for the loaded temp map before the user touches
        // anything.
        checkSelectAndClearAll();
    }


    private void initUi() {
        recyclerView = findViewById(R.id.recycler_view_filter);
        extensionHeader = findViewById(R.id.extensionHeader);
        applyButton = findViewById(R.id.apply);
        clearAllButton = findViewById(R.id.clear_all);
        selectAllButton = findViewById(R.id.select_all);
        filterBackButton = findViewById(R.id.filterBack);

        // Stored so clearAndSelectAll can hand the same listener to the adapters it rebuilds.
        filterListener = this;


        // Apply goes by the tab index (0 images, 1 videos, 2 audios, 3 documents, 4 others), not
        // by the "fileType" extra used in onCreate.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After apply the temp map is the accepted state, so there is nothing left for a
                // later back press to undo.
                selectedExtensionNames.clear();
                DuplicateFileRemoverSharedPreferences.setNavigateFromHome(context, false);
                String tabSelected ;
                Intent i = new Intent(context, DisplayDuplicateMediaActivity.class);
                // Needed because the intent is started from the application context rather than
                // from an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (GlobalVarsAndFunctions.getTabSelected() == 0 ){
                    // The applied map is cleared and refilled, so it ends up holding only the
                    // extensions that are true in the temp map. For example, a temp map of
                    // {jpg=true, png=false} gives {jpg=true}.
                    DuplicateImages.filterListPhotos.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListPhotos.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateImages.filterListPhotos.put(entry.getKey(), entry.getValue());

                        }
                    }
                    // Sets the shared-preferences flag for this category's page, next to the "tS"
                    // extra that names the tab to show.
                    DuplicateFileRemoverSharedPreferences.setInitiateImagePageAfterApplyFilter(context, true);
                    tabSelected = "images";
                    i.putExtra("tS", tabSelected);
                } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
                    DuplicateVideos.filterListVideos.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListVideos.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateVideos.filterListVideos.put(entry.getKey(), entry.getValue());
                        }
                    }
                    DuplicateFileRemoverSharedPreferences.setInitiateVideoPageAfterApplyFilter(context, true);
                    tabSelected = "videos";
                    i.putExtra("tS", tabSelected);
                }  else if (GlobalVarsAndFunctions.getTabSelected() == 2) {
                    DuplicateAudios.filterListAudios.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListAudios.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateAudios.filterListAudios.put(entry.getKey(), entry.getValue());
                        }
                    }
                    DuplicateFileRemoverSharedPreferences.setInitiateAudioPageAfterApplyFilter(context, true);
                    tabSelected = "audios";
                    i.putExtra("tS", tabSelected);
                }   else if (GlobalVarsAndFunctions.getTabSelected() == 3) {
                    DuplicateDocuments.filterListDocuments.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListDocuments.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateDocuments.filterListDocuments.put(entry.getKey(), entry.getValue());
                        }
                    }
                    DuplicateFileRemoverSharedPreferences.setInitiateDocumentPageAfterApplyFilter(context, true);
                    tabSelected = "documents";
                    i.putExtra("tS", tabSelected);
                }  else if (GlobalVarsAndFunctions.getTabSelected() == 4) {
                    DuplicateOthers.filterListOthers.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListOthers.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateOthers.filterListOthers.put(entry.getKey(), entry.getValue());
                        }
                    }
                    DuplicateFileRemoverSharedPreferences.setInitiateOtherPageAfterApplyFilter(context, true);
                    tabSelected = "others";
                    i.putExtra("tS", tabSelected);
                }

                // If the tab index is outside 0 to 4, no applied map changes and the intent
                // carries no "tS" extra.
                startActivity(i);
                // Closes the filter screen, so back from the opened page does not return here.
                finish();
            }
        });

        // Select-all and clear-all share one path that differs only in the state written.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAndSelectAll(true);
            }
        });

        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAndSelectAll(false);
            }
        });

        filterBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same restore as the system back key.
                onBackPressed();
            }
        });
    }


    /**
     * The maps are written before the rows, so the adapter built below and checkSelectAndClearAll
     * both see the new state. Every name is added to selectedExtensionNames again on each press,
     * so a later back restores all of them.
     */
    public void clearAndSelectAll(boolean check) {

        // Every row's extension is set in the temp map, and recorded so onBackPressed puts it back.
        if (GlobalVarsAndFunctions.getTabSelected() == 0) {
            clearAllImageFilter(check);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
            clearAllVideoFilter(check);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 2) {
            clearAllAudioFilter(check);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 3) {
            clearAllDocumentFilter(check);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 4) {
            clearAllOthersFilter(check);
        }

        for (int i = 0; i < extensions.size(); i++) {
            extensions.get(i).setCheckbox(check);
            selectedExtensionNames.add(extensions.get(i).getExtension());
        }

        // A new adapter and layout manager replace the old ones, so every visible checkbox is
        // bound again from the rewritten rows.
        filterAdapter = new FilterAdapter(context, this, this.filterListener, extensions);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();
        // After select-all, every listed extension is true, so select-all greys out and clear-all
        // turns on; clear-all does the reverse.
        checkSelectAndClearAll();
    }

    /**
     * Puts each listed key of the filter map back to its value at opening, or removes it when it
     * had none. Names repeat when a box is toggled more than once, which is harmless.
     */
    private void removePressBack(List<String> selectedExtensionName, HashMap<String, Boolean> filterList ) {
        // Example: at opening, the temp map is {jpg=true}. The user unticks jpg and ticks png, so
        // the names are [jpg, png]. Back puts jpg back to true and removes png, because png was
        // not a key at opening.
        for (int i = 0; i < selectedExtensionName.size(); i++) {
            if (tempFilterListAtOpen.containsKey(selectedExtensionName.get(i))) {
                filterList.put(selectedExtensionName.get(i), tempFilterListAtOpen.get(selectedExtensionName.get(i)));
            } else {
                // A key absent at opening is removed, not set to false, so the map's keys return
                // to how they were.
                filterList.remove(selectedExtensionName.get(i));
            }
        }
    }


    /**
     * Counts the true and false values in the current temp map and compares each count with the
     * number of rows. Keys never written count as neither true nor false.
     */
    private void checkSelectAndClearAll() {
        List<Boolean> filterList = new ArrayList<>();
        List<Boolean> trueBoolean = new ArrayList<>();
        List<Boolean> falseBoolean = new ArrayList<>();

        if (GlobalVarsAndFunctions.getTabSelected() == 0) {
            filterList.addAll(GlobalVarsAndFunctions.tempFilterListPhotos.values());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
            filterList.addAll(GlobalVarsAndFunctions.tempFilterListVideos.values());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 2){
            filterList.addAll(GlobalVarsAndFunctions.tempFilterListAudios.values());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 3){
            filterList.addAll(GlobalVarsAndFunctions.tempFilterListDocuments.values());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 4){
            filterList.addAll(GlobalVarsAndFunctions.tempFilterListOthers.values());
        }

        // Example: with three rows and {jpg=true, png=true, gif=true}, there are three true
        // values, so select-all is disabled and clear-all is enabled.
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i)) {
                trueBoolean.add(filterList.get(i));
            } else {
                falseBoolean.add(filterList.get(i));
            }
        }

        if (trueBoolean.size() == extensions.size()) {
            selectAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            clearAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            selectAllButton.setClickable(false);
            selectAllButton.setEnabled(false);
            clearAllButton.setEnabled(true);
            clearAllButton.setClickable(true);
        }

        // With an empty temp map and three rows, both counts are 0 and neither equals 3, so the
        // third branch enables both buttons.
        if (falseBoolean.size() == extensions.size()) {
            selectAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            clearAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));

            selectAllButton.setClickable(true);
            selectAllButton.setEnabled(true);
            clearAllButton.setEnabled(false);
            clearAllButton.setClickable(false);
        }

        // With no rows and an empty map, both earlier branches match 0. The second one runs last,
        // so select-all ends up enabled and clear-all disabled, and this branch is skipped.
        if (trueBoolean.size() != extensions.size() && falseBoolean.size() != extensions.size()) {
            selectAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            clearAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            selectAllButton.setClickable(true);
            selectAllButton.setEnabled(true);
            clearAllButton.setEnabled(true);
            clearAllButton.setClickable(true);
        }
    }


    // Image Listener Methods Start
    @Override
    public void photosCleanedImages(int cleaned) {

    }

    /**
     * The count and page-detail callbacks of the marked listeners are left empty here; this screen
     * reacts only to extension toggles.
     */
    @Override
    public void updateDuplicateFoundImages(int duplicateFound) {

    }

    @Override
    public void updateMarkedImages() {

    }

    @Override
    public void updatePhotoPageDetails(String temptotalSize, String temptotalItem, int selectedCount, Object ex) {

    }

    /**
     * Called by the adapter when a row is toggled. It stores the row's current checkbox value
     * under its extension in the temp map chosen by the tab index.
     */
    @Override
    public void getExtension(Extension extensionName) {

        // Recorded before the write, so onBackPressed can restore this key.
        selectedExtensionNames.add(extensionName.getExtension());

        if (GlobalVarsAndFunctions.getTabSelected() == 0) {
            GlobalVarsAndFunctions.tempFilterListPhotos.put(extensionName.getExtension(), extensionName.isCheckbox());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
            GlobalVarsAndFunctions.tempFilterListVideos.put(extensionName.getExtension(), extensionName.isCheckbox());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 2){
            GlobalVarsAndFunctions.tempFilterListAudios.put(extensionName.getExtension(), extensionName.isCheckbox());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 3){
            GlobalVarsAndFunctions.tempFilterListDocuments.put(extensionName.getExtension(), extensionName.isCheckbox());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 4){
            GlobalVarsAndFunctions.tempFilterListOthers.put(extensionName.getExtension(), extensionName.isCheckbox());
        }
        // Button states are recomputed after each single toggle, so ticking the last unticked row
        // disables select-all at once.
        checkSelectAndClearAll();
    }

    /**
     * Writes to the Others temp map whatever the tab index is, and records the name for back the
     * same way as getExtension.
     */
    @Override
    public void getExtensionOthers(Extension extensionName) {
        selectedExtensionNames.add(extensionName.getExtension());
        GlobalVarsAndFunctions.tempFilterListOthers.put(extensionName.getExtension(), extensionName.isCheckbox());
        checkSelectAndClearAll();
    }

    /**
     * Writes to the Documents temp map whatever the tab index is, and records the name for back
     * the same way as getExtension.
     */
    @Override
    public void getExtensionDocuments(Extension extensionName) {
        selectedExtensionNames.add(extensionName.getExtension());
        GlobalVarsAndFunctions.tempFilterListDocuments.put(extensionName.getExtension(), extensionName.isCheckbox());
        checkSelectAndClearAll();
    }

    /**
     * Called only from clearAndSelectAll when the tab index is 0; it writes the new state for
     * every row's extension into the photos temp map.
     */
    private void clearAllImageFilter(boolean check) {
        // Every listed extension gets the state, also those never toggled and so not yet a key.
        for (Extension extension : extensions) {
            GlobalVarsAndFunctions.tempFilterListPhotos.put(extension.getExtension(), check);
        }
    }
    // Image Listener Methods End


    // Video Listener Methods Start
    private void clearAllVideoFilter(boolean check) {
        // Same as the image case, for the videos temp map when the tab index is 1.
        for (Extension extension : extensions) {
            GlobalVarsAndFunctions.tempFilterListVideos.put(extension.getExtension(), check);
        }
    }

    /**
     * Left empty, like the other video callbacks below.
     */
    @Override
    public void photosCleanedVideos(int cleaned) {

    }

    @Override
    public void updateDuplicateFoundVideos(int duplicateFound) {

    }

    @Override
    public void updateMarkedVideos() {

    }

    @Override
    public void updateVideoPageDetails(String temptotalSize, String temptotalItem, int selectedCount, Object ex) {

    }
    // Video Listener Methods End


    // Audio Listener Methods Start
    private void clearAllAudioFilter(boolean check) {
        // Same as the image case, for the audios temp map when the tab index is 2.
        for (Extension extension : extensions) {
            GlobalVarsAndFunctions.tempFilterListAudios.put(extension.getExtension(), check);
        }
    }

    /**
     * Left empty, like the other audio callbacks below.
     */
    @Override
    public void photosCleanedAudios(int cleaned) {

    }

    @Override
    public void updateDuplicateFoundAudios(int duplicateFound) {

    }

    @Override
    public void updateMarkedAudios() {

    }

    @Override
    public void updateAudioPageDetails(String temptotalSize, String temptotalItem, int selectedCount, Object ex) {

    }
    // Audio Listener Methods End


    // Document Listener Methods Start
    private void clearAllDocumentFilter(boolean check) {
        // Same as the image case, for the documents temp map when the tab index is 3.
        for (Extension extension : extensions) {
            GlobalVarsAndFunctions.tempFilterListDocuments.put(extension.getExtension(), check);
        }
    }

    /**
     * Left empty, like the other document callbacks below.
     */
    @Override
    public void photosCleanedDocuments(int cleaned) {

    }

    @Override
    public void updateDuplicateFoundDocuments(int duplicateFound) {

    }

    @Override
    public void updateMarkedDocuments() {

    }

    @Override
    public void updateDocumentPageDetails(String temptotalSize, String temptotalItem, int selectedCount, Object ex) {

    }

    // Document Listener Methods End


    // Other Listener Methods Start
    private void clearAllOthersFilter(boolean check) {
        // Same as the image case, for the others temp map when the tab index is 4.
        for (Extension extension : extensions) {
            GlobalVarsAndFunctions.tempFilterListOthers.put(extension.getExtension(), check);
        }
    }

    /**
     * Left empty, like the other "others" callbacks below.
     */
    @Override
    public void photosCleanedOthers(int cleaned) {

    }

    @Override
    public void updateDuplicateFoundOthers(int duplicateFound) {

    }

    @Override
    public void updateMarkedOthers() {

    }

    @Override
    public void updateOtherPageDetails(String temptotalSize, String temptotalItem, int selectedCount, Object ex) {

    }
    // Other Listener Methods End


    @Override
    public void onBackPressed() {
        // super finishes the screen first, and the restore below still runs in the same call. The
        // applied maps are never touched here, so backing out leaves the active filter as it was.
        super.onBackPressed();

        // The temp map is again picked by the tab index. An index outside 0 to 4 restores nothing,
        // and the toggles made on this screen stay in whichever map they were written to.
        if (GlobalVarsAndFunctions.getTabSelected() == 0){
            removePressBack(selectedExtensionNames, GlobalVarsAndFunctions.tempFilterListPhotos);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 1){
            removePressBack(selectedExtensionNames, GlobalVarsAndFunctions.tempFilterListVideos);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 2){
            removePressBack(selectedExtensionNames, GlobalVarsAndFunctions.tempFilterListAudios);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 3){
            removePressBack(selectedExtensionNames, GlobalVarsAndFunctions.tempFilterListDocuments);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 4){
            removePressBack(selectedExtensionNames, GlobalVarsAndFunctions.tempFilterListOthers);
        }
    }
}
