package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.DisplayDuplicateMediaActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.ScanningActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualAudiosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualDocumentAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualOtherAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualPhotosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualVideosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask.DeleteDuplicateFile;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask.DeleteDuplicateSingleFile;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask.LockDocumentFiles;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask.LockFiles;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask.LockOtherFiles;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask.ReadingAllFiles;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateImages;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.AudiosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.DocumentsMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.ImagesMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.OtherMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.VideosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DocumentItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupPhotos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Beyond the two references set by the constructor, instances hold no state of their own. Every
 * dialog reads and writes static state in GlobalVarsAndFunctions, DuplicateFoundAndSize, the
 * Duplicate* fragments and the preference helper, so two PopUp objects made for the same screen
 * act on the same data.
 */
public class PopUp {
    /**
     * Used for preference reads and writes and as the context handed to the background tasks. In
     * the sort dialogs the anonymous listeners must reach this field as PopUp.this.context,
     * because method parameters with the same name shadow it inside those methods.
     */
    public Context context;
    /**
     * Every AlertDialog.Builder and LayoutInflater here is built from this activity. The
     * navigation prompts also start the next screen from it and, in several cases, finish it, so
     * it must be a live activity whenever a dialog is shown.
     */
    public Activity activity;

    /**
     * Stores both references as given, with no checks. A null activity shows up only when a dialog
     * is first built, because the builder and inflater need it.
     */
    public PopUp(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Confirms deleting the files picked in preview. The five listeners serve only to pick the
     * type. YES takes the first non-null one, in the order images, videos, audios, documents,
     * others, and passes that type's *_preview list and its grouped-duplicates list from
     * GlobalVarsAndFunctions to DeleteDuplicateSingleFile. The listener objects are not passed on.
     * If all five are null, YES only closes the dialog.
     */
    public void deleteAlertPopPreview(String sentence, ImagesMarkedListener imagesMarkedListener, VideosMarkedListener videosMarkedListener, AudiosMarkedListener audiosMarkedListener, DocumentsMarkedListener documentsMarkedListener, OtherMarkedListener otherMarkedListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // setCancelable(false) keeps the back key and outside touches from closing the prompt, so
        // it closes only through YES or NO. The message text is shown exactly as the caller passed
        // it.
        builder.setMessage(sentence).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The prompt is dismissed before the delete call, so it is already gone when
                // DeleteDuplicateSingleFile starts its work with the shared lists.
                dialog.dismiss();
                // Only one branch runs even when several listeners are set. For example, with both
                // the image and video listeners non-null, only file_to_be_deleted_images_preview
                // is handed over and the video selection is left alone.
                if (imagesMarkedListener != null) {
                    new DeleteDuplicateSingleFile(context, activity).deleteImages(GlobalVarsAndFunctions.file_to_be_deleted_images_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                } else if (videosMarkedListener != null) {
                    // The video branch pairs file_to_be_deleted_videos_preview with
                    // listOfGroupedDuplicatesVideos. Each branch keeps this pairing by type, and
                    // the helper method it calls is named for that type.
                    new DeleteDuplicateSingleFile(context, activity).deleteVideos(GlobalVarsAndFunctions.file_to_be_deleted_videos_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                } else if (audiosMarkedListener != null) {
                    new DeleteDuplicateSingleFile(context, activity).deleteAudios(GlobalVarsAndFunctions.file_to_be_deleted_audios_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                } else if (documentsMarkedListener != null) {
                    new DeleteDuplicateSingleFile(context, activity).deleteDocuments(GlobalVarsAndFunctions.file_to_be_deleted_documents_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                } else if (otherMarkedListener != null) {
                    // Others are checked last, so this branch runs only when the other four
                    // listeners are all null.
                    new DeleteDuplicateSingleFile(context, activity).deleteOthers(GlobalVarsAndFunctions.file_to_be_deleted_others_preview, GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                }
            }
        });
        // NO only closes the prompt. The preview lists keep their entries, so the same selection
        // is still in place if the user asks to delete again.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        // The title comes from the shared DELETE_ALERT_TITLE constant and is set on the built
        // dialog. The same constant is used by deleteAlertPopUp, so both delete prompts carry the
        // same heading.
        AlertDialog dialog = builder.create();
        dialog.setTitle(GlobalVarsAndFunctions.DELETE_ALERT_TITLE);
        dialog.show();
    }

    /**
     * Confirms a bulk delete. Unlike the preview variant, the type is picked from the file lists
     * rather than the listeners: the first non-null list in the order images, videos, audios,
     * documents, others wins. Only that list and its matching group list reach
     * DeleteDuplicateFile; every other list slot gets null. All five listeners, dialogMessage and
     * sizeOfFiles are passed to the task unchanged, whatever the type.
     */
    public void deleteAlertPopUp(String message, String dialogMessage, final ArrayList<ImageItem> listOfImages, final ArrayList<VideoItem> listOfVideos, final ArrayList<AudioItem> listOfAudios, final ArrayList<DocumentItem> listOfDocuments, final ArrayList<OtherItem> listOfOthers, final long sizeOfFiles, final List<IndividualGroupPhotos> listOfGroupImages, final List<IndividualGroupVideos> listOfGroupVideos, final List<IndividualGroupAudios> listOfGroupAudios, final List<IndividualGroupDocuments> listOfGroupDocuments, final List<IndividualGroupOthers> listOfGroupOthers, final ImagesMarkedListener imagesMarkedListener, final VideosMarkedListener videosMarkedListener, final AudiosMarkedListener audiosMarkedListener, final DocumentsMarkedListener documentsMarkedListener, final OtherMarkedListener otherMarkedListener) {


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The caller's message goes on the prompt, and dialogMessage is held for the task. The two
        // strings are separate parameters, so the prompt text and the text passed to
        // DeleteDuplicateFile can differ.
        builder.setMessage(message).setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // The test is for null, not for emptiness. An empty but non-null listOfImages
                // still picks the image branch and starts a task with zero files, while the video
                // list would be ignored even if it had entries.
                if (listOfImages != null) {
                    // The argument order is fixed: the five listeners, then dialogMessage, then
                    // the five item lists, then sizeOfFiles, then the five group lists. Here only
                    // the first item slot and the first group slot are filled; the other eight
                    // list slots are null.
                    new DeleteDuplicateFile(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, dialogMessage, listOfImages, null, null, null, null, sizeOfFiles, listOfGroupImages, null, null, null, null).execute();
                } else if (listOfVideos != null) {
                    // In the video branch the item list sits in the second item slot and
                    // listOfGroupVideos in the second group slot. This keeps each item list paired
                    // with the group list of the same type.
                    new DeleteDuplicateFile(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, dialogMessage, null, listOfVideos, null, null, null, sizeOfFiles, null, listOfGroupVideos, null, null, null).execute();
                } else if (listOfAudios != null) {
                    // Audios use the third slot in both runs. The same sizeOfFiles value is passed
                    // whichever branch runs, so the caller must compute it for the list it
                    // actually filled.
                    new DeleteDuplicateFile(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, dialogMessage, null, null, listOfAudios, null, null, sizeOfFiles, null, null, listOfGroupAudios, null, null).execute();

                } else if (listOfDocuments != null) {
                    // Documents use the fourth slot in each run of five. listOfGroupDocuments may
                    // be null if the caller has none, and it is forwarded as is.
                    new DeleteDuplicateFile(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, dialogMessage, null, null, null, listOfDocuments, null, sizeOfFiles, null, null, null, listOfGroupDocuments, null).execute();

                } else if (listOfOthers != null) {
                    // Others use the fifth slot in both runs. If all five lists are null, no task
                    // starts and YES only closes the dialog.
                    new DeleteDuplicateFile(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, dialogMessage, null, null, null, null, listOfOthers, sizeOfFiles, null, null, null, null, listOfGroupOthers).execute();

                }
            }
        });
        // NO leaves every list and count untouched, so the marked selection stays in place on the
        // page behind.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setTitle(GlobalVarsAndFunctions.DELETE_ALERT_TITLE);
        dialog.show();
    }

    /**
     * Shows how many duplicates were found and how much space they take, using the
     * memory_regain_info_popup layout. Both strings are displayed as given. The size line is
     * hidden when its text is too short, and OK sets the shown-once flag for the current tab
     * before closing.
     */
    public void memoryRegainedPopUpDialog(String totalDuplicateFileFound, String memoryRegained) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.memory_regain_info_popup, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        // The text colour is forced to black in code, so it does not depend on the colours set in
        // the layout or the theme.
        TextView total_duplicate = alertLayout.findViewById(R.id.totalDuplicate);

        total_duplicate.setTextColor(Color.BLACK);
        total_duplicate.setText(totalDuplicateFileFound);

        TextView size_of_dupes = alertLayout.findViewById(R.id.sizeOfDupes);
        size_of_dupes.setTextColor(Color.BLACK);
        size_of_dupes.setText(memoryRegained);

        // A size string of length 0 or 1 counts as absent. For example, "" or "0" hides the view,
        // while "2 MB" (four characters) shows it. memoryRegained must not be null, because
        // length() is called on it.
        if (memoryRegained.length() > 1) {
            size_of_dupes.setVisibility(View.VISIBLE);
        } else {
            // GONE, rather than INVISIBLE, also frees the space, so the count text is laid out as
            // though the size line were not there.
            size_of_dupes.setVisibility(View.GONE);

        }

        // The dialog is built before the OK listener is attached, so the listener can capture it
        // as a final local and close it. The layout's own button is used, and a custom button does
        // not close the dialog by itself.
        final AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.dialogButtonAccept);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tab index 0 sets the PHOTOS flag, 1 VIDEOS, 2 AUDIOS, 3 DOCUMENTS and 4 OTHERS.
                // Any other index sets no flag, but the dialog still closes. getTabSelected() is
                // called again for each comparison.
                if (GlobalVarsAndFunctions.getTabSelected() == 0) {
                    // The flag is a static field, so it is kept in memory only. Nothing here
                    // writes it to preferences, and nothing here reads it back.
                    GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS = true;

                } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
                    GlobalVarsAndFunctions.ONE_TIME_POPUP_VIDEOS = true;

                } else if (GlobalVarsAndFunctions.getTabSelected() == 2) {
                    GlobalVarsAndFunctions.ONE_TIME_POPUP_AUDIOS = true;

                } else if (GlobalVarsAndFunctions.getTabSelected() == 3) {
                    GlobalVarsAndFunctions.ONE_TIME_POPUP_DOCUMENTS = true;

                } else if (GlobalVarsAndFunctions.getTabSelected() == 4) {
                    GlobalVarsAndFunctions.ONE_TIME_POPUP_OTHERS = true;

                }
                // Closing comes last, after the flag is set, so the flag is already in place by
                // the time the dialog is gone.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Puts the audio adapter passed in, already built around sorted groups, on the audios list.
     * Then it re-sorts and rebinds the other four tabs from their fragments' groupOfDupes, using
     * the stored sort choice, so every tab shows items in the same order. changeInAudios is left
     * out because the caller's adapter is the one meant to be shown.
     */
    public void refreshAudiosRecyclerViewForIndividualGrp(Context context, Activity activity, AudiosMarkedListener audiosMarkedListener, ImagesMarkedListener imagesMarkedListener, VideosMarkedListener videosMarkedListener, DocumentsMarkedListener documentsMarkedListener, OtherMarkedListener otherMarkedListener, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, IndividualAudiosAdapter individualAudiosAdapter) {
        // recyclerViewForIndividualGrp is a static field on the fragment class, so it must already
        // hold the audios list view when this runs.
        DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(individualAudiosAdapter);
        individualAudiosAdapter.notifyDataSetChanged();
        // The changeIn* methods read the sortBy preference, which the sort dialog's OK handler has
        // just set. They therefore apply the same key to photos, videos, documents and others as
        // the caller applied to audios.
        changeInPhotos(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, imageLoader, displayImageOptions);
        changeInVideos(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, imageLoader, displayImageOptions);
        // changeInDocuments and changeInOthers take the documents and others listeners as well,
        // because their adapters are built with those. The photo and video calls above do not need
        // them.
        changeInDocuments(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions);
        changeInOthers(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions);
    }

    /**
     * Document version of the refresh. The given adapter goes on DuplicateDocuments' list, then
     * photos, videos, audios and others are re-sorted by the stored choice and rebound.
     * changeInDocuments is skipped because the caller's adapter is already in place.
     */
    public void refreshDocumentsRecyclerViewForIndividualGrp(Context context, Activity activity, ImagesMarkedListener imagesMarkedListener, VideosMarkedListener videosMarkedListener, AudiosMarkedListener audiosMarkedListener, DocumentsMarkedListener documentsMarkedListener, OtherMarkedListener otherMarkedListener, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, IndividualDocumentAdapter individualDocumentAdapter) {
        // The given adapter must be built around the sorted document groups. This method does not
        // sort documents itself; it only binds and notifies.
        DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(individualDocumentAdapter);
        individualDocumentAdapter.notifyDataSetChanged();
        // The order of the four calls does not matter for the result, because each sorts and binds
        // a different fragment's static list.
        changeInPhotos(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, imageLoader, displayImageOptions);
        changeInVideos(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, imageLoader, displayImageOptions);
        changeInAudios(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, imageLoader, displayImageOptions);
        changeInOthers(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions);
    }

    /**
     * Others version of the refresh. It binds the given adapter on DuplicateOthers' list, then
     * rebuilds photos, videos, audios and documents in the stored order. changeInOthers is the one
     * left out.
     */
    public void refreshOthersRecyclerViewForIndividualGrp(Context context, Activity activity, ImagesMarkedListener imagesMarkedListener, VideosMarkedListener videosMarkedListener, AudiosMarkedListener audiosMarkedListener, DocumentsMarkedListener documentsMarkedListener, OtherMarkedListener otherMarkedListener, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, IndividualOtherAdapter individualOtherAdapter) {
        // Requires DuplicateOthers.recyclerViewForIndividualGrp to be set up already, just as the
        // other refresh methods need their own fragment's static view.
        DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(individualOtherAdapter);
        individualOtherAdapter.notifyDataSetChanged();
        changeInPhotos(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, imageLoader, displayImageOptions);
        changeInVideos(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, imageLoader, displayImageOptions);
        changeInAudios(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, imageLoader, displayImageOptions);
        changeInDocuments(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions);
    }

    /**
     * Photo version of the refresh. It binds the given adapter on DuplicateImages' list, then
     * rebuilds videos, audios, documents and others. changeInPhotos is skipped because the
     * caller's adapter already holds the sorted photo groups.
     */
    public void refreshPhotosRecyclerViewForIndividualGrp(Context context, Activity activity, ImagesMarkedListener imagesMarkedListener, VideosMarkedListener videosMarkedListener, AudiosMarkedListener audiosMarkedListener, DocumentsMarkedListener documentsMarkedListener, OtherMarkedListener otherMarkedListener, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, IndividualPhotosAdapter individualPhotosAdapter) {
        // The photo adapter passed in was built by sortByPhotos from the caller's
        // listOfGroupImages. The other tabs are rebuilt from their fragments' groupOfDupes
        // instead.
        DuplicateImages.recyclerViewForIndividualGrp.setAdapter(individualPhotosAdapter);
        individualPhotosAdapter.notifyDataSetChanged();
        changeInVideos(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, imageLoader, displayImageOptions);
        changeInAudios(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, imageLoader, displayImageOptions);
        changeInDocuments(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions);
        changeInOthers(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions);
    }

    /**
     * Video version of the refresh. Its parameter list puts the video listener first, which
     * matches IndividualVideosAdapter's constructor and changeInVideos, so callers must watch the
     * order. The other four tabs are rebuilt, and changeInVideos is skipped.
     */
    public void refreshVideosRecyclerViewForIndividualGrp(Context context, Activity activity, VideosMarkedListener videosMarkedListener, ImagesMarkedListener imagesMarkedListener, AudiosMarkedListener audiosMarkedListener, DocumentsMarkedListener documentsMarkedListener, OtherMarkedListener otherMarkedListener, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, IndividualVideosAdapter individualVideosAdapter) {
        // The given video adapter replaces whatever adapter the list had. The old adapter is
        // simply dropped, because a new one is built for each sort.
        DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(individualVideosAdapter);
        individualVideosAdapter.notifyDataSetChanged();
        changeInPhotos(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, imageLoader, displayImageOptions);
        changeInAudios(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, imageLoader, displayImageOptions);
        changeInDocuments(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions);
        changeInOthers(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions);
    }

    /**
     * Opens the sort picker for the audio tab. Two preference keys drive it: sortBy holds the
     * choice being made while the dialog is open, and lastSortBy holds the last choice confirmed.
     * Tapping an icon writes sortBy and repaints the icons. OK copies sortBy into lastSortBy,
     * sorts listOfGroupAudios in place and rebinds every tab. Cancel copies lastSortBy back into
     * sortBy, so the pending choice is dropped.
     */
    public void sortByAudios(
            final Context context, final Activity activity,
            final ImagesMarkedListener imagesMarkedListener,
            final VideosMarkedListener videosMarkedListener,
            final AudiosMarkedListener audiosMarkedListener,
            final DocumentsMarkedListener documentsMarkedListener,
            final OtherMarkedListener otherMarkedListener,
            final List<IndividualGroupAudios> listOfGroupAudios, final ImageLoader imageLoader, final DisplayImageOptions displayImageOptions) {
        // The builder and inflater use the activity field. The adapters built in the OK handler
        // get the activity parameter, which the anonymous classes capture because it shadows the
        // field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.sortby_audio, null);
        builder.setView(alertLayout);
        builder.setCancelable(false);

        // Created before the handlers are attached so that OK and Cancel can capture and close it.
        // The buttons come from the layout rather than the builder, so the dialog stays open
        // unless a handler calls dismiss.
        final AlertDialog dialog = builder.create();

        Button sortOk = alertLayout.findViewById(R.id.sortOk);
        Button sortCancel = alertLayout.findViewById(R.id.sortCancel);

        final ImageView nameUp = alertLayout.findViewById(R.id.nameUp);
        final ImageView nameDown = alertLayout.findViewById(R.id.nameDown);
        final ImageView dateUp = alertLayout.findViewById(R.id.dateUp);
        final ImageView dateDown = alertLayout.findViewById(R.id.dateDown);

        // The icons start from the confirmed choice (lastSortBy), not from the pending sortBy, so
        // the picker opens on the last choice confirmed with OK.
        setSortOption(DuplicateFileRemoverSharedPreferences.getLastSortBy(this.context), dateDown, dateUp, nameDown, nameUp);

        dateDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped icon gets its selected drawable here, and again from setSortOption
                // below, which also resets the other three. The preference write in between is the
                // value that OK will later read.
                dateDown.setImageResource(R.drawable.selected_date_asc_down);
                // Writing sortBy sorts nothing. The lists do not change until OK, which is why
                // Cancel only has to restore the preference.
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        dateUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateUp.setImageResource(R.drawable.selected_date_desc_up);
                // DATE_UP is a string constant stored in preferences. OK and setSortOption compare
                // against it case-insensitively, so a value stored with different letter case
                // still matches.
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDown.setImageResource(R.drawable.selected_name_asc_down);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameUp.setImageResource(R.drawable.selected_name_desc_up);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        sortOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The stored sortBy is read again for each test. A value matching none of the four
                // constants sorts nothing, though the dialog still closes. DATE_UP is served by
                // sortByAudiosDateDescending, whose comparator puts the earlier date first, so
                // dates 5, 9, 2 in a group come out 2, 5, 9.
                if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                    // CommonlyUsed.logError records which branch ran. The text is fixed per
                    // branch, so the log shows the chosen order.
                    CommonlyUsed.logError("Date up");
                    // lastSortBy is committed before sorting. From here on, a Cancel in any of the
                    // five sort dialogs restores this choice rather than the earlier one.
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);
                    // The sorter changes listOfGroupAudios in place and returns the same list, so
                    // the caller's groups stay re-ordered after the dialog closes, not only the
                    // new adapter's view of them.
                    IndividualAudiosAdapter individualAudiosAdapter = new IndividualAudiosAdapter(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, sortByAudiosDateDescending(listOfGroupAudios), imageLoader, displayImageOptions);
                    refreshAudiosRecyclerViewForIndividualGrp(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualAudiosAdapter);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                    CommonlyUsed.logError("Date down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                    // DATE_DOWN uses sortByAudiosDateAscending, whose comparator puts the later
                    // date first: 5, 9, 2 becomes 9, 5, 2. That sorter calls size() without a null
                    // check, so this branch needs a non-null list.
                    IndividualAudiosAdapter individualAudiosAdapter = new IndividualAudiosAdapter(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, sortByAudiosDateAscending(listOfGroupAudios), imageLoader, displayImageOptions);
                    refreshAudiosRecyclerViewForIndividualGrp(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualAudiosAdapter);

                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                    CommonlyUsed.logError("Name up");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);

                    // NAME_UP uses sortByAudiosNameDescending, which compares the names in
                    // reverse: "b.mp3", "a.mp3", "c.mp3" become c, b, a. Like the DATE_DOWN
                    // sorter, it needs a non-null list.
                    IndividualAudiosAdapter individualAudiosAdapter = new IndividualAudiosAdapter(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, sortByAudiosNameDescending(listOfGroupAudios), imageLoader, displayImageOptions);
                    refreshAudiosRecyclerViewForIndividualGrp(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualAudiosAdapter);

                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                    CommonlyUsed.logError("Name down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);

                    // NAME_DOWN uses sortByAudiosNameAscending, plain String.compareTo order.
                    // Character codes decide, so "Z.mp3" sorts before "a.mp3" because uppercase
                    // letters have lower codes.
                    IndividualAudiosAdapter individualAudiosAdapter = new IndividualAudiosAdapter(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, sortByAudiosNameAscending(listOfGroupAudios), imageLoader, displayImageOptions);
                    refreshAudiosRecyclerViewForIndividualGrp(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualAudiosAdapter);

                }
                // The dialog closes after the rebind on every path, including when no branch
                // matched.
                dialog.dismiss();
            }
        });

        sortCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only restores the pending choice. The lists were never touched, because
                // sorting happens only on OK.
                CommonlyUsed.logError("What is last sort by: " + DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                // Copying lastSortBy back into sortBy matters because changeIn* read sortBy.
                // Without this copy, the next refresh from any tab would use the abandoned choice.
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sort picker for the document tab, built from the sortby_document layout. It keeps the same
     * two-key flow as the audio picker: icon taps set sortBy, OK commits it to lastSortBy and
     * sorts listOfGroupDocuments in place, and Cancel restores sortBy from lastSortBy. The refresh
     * then rebuilds the other four tabs as well.
     */
    public void sortByDocuments(
            final Context context, final Activity activity,
            final ImagesMarkedListener imagesMarkedListener,
            final VideosMarkedListener videosMarkedListener,
            final AudiosMarkedListener audiosMarkedListener,
            final DocumentsMarkedListener documentsMarkedListener,
            final OtherMarkedListener otherMarkedListener,
            final List<IndividualGroupDocuments> listOfGroupDocuments, final ImageLoader imageLoader, final DisplayImageOptions displayImageOptions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // Each type has its own layout, but all of them must provide the ids sortOk, sortCancel,
        // nameUp, nameDown, dateUp and dateDown, since the same lookups are used for all five.
        View alertLayout = inflater.inflate(R.layout.sortby_document, null);
        builder.setView(alertLayout);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        Button sortOk = alertLayout.findViewById(R.id.sortOk);
        Button sortCancel = alertLayout.findViewById(R.id.sortCancel);

        final ImageView nameUp = alertLayout.findViewById(R.id.nameUp);
        final ImageView nameDown = alertLayout.findViewById(R.id.nameDown);
        final ImageView dateUp = alertLayout.findViewById(R.id.dateUp);
        final ImageView dateDown = alertLayout.findViewById(R.id.dateDown);

        // The opening state comes from lastSortBy, which every sort dialog shares. A choice
        // confirmed on the audio tab therefore also shows as selected here.
        setSortOption(DuplicateFileRemoverSharedPreferences.getLastSortBy(this.context), dateDown, dateUp, nameDown, nameUp);

        dateDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDown.setImageResource(R.drawable.selected_date_asc_down);
                // This handler, like the others, writes one shared sortBy key. The pending choice
                // is therefore common to all types, not kept per tab.
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        dateUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateUp.setImageResource(R.drawable.selected_date_desc_up);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDown.setImageResource(R.drawable.selected_name_asc_down);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameUp.setImageResource(R.drawable.selected_name_desc_up);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        sortOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The mapping of choice to sorter matches the audio picker: DATE_UP gives the
                // earliest first, DATE_DOWN the latest first, NAME_UP reverse name order, and
                // NAME_DOWN name order.
                if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                    CommonlyUsed.logError("Date up");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);

                    // The document adapter takes only the documents listener, unlike the photo,
                    // video and audio adapters, which take three. sortByDocumentsDateDescending
                    // returns null unchanged when listOfGroupDocuments is null.
                    IndividualDocumentAdapter individualDocumentAdapter = new IndividualDocumentAdapter(context, activity, documentsMarkedListener, sortByDocumentsDateDescending(listOfGroupDocuments), imageLoader, displayImageOptions);
                    refreshDocumentsRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualDocumentAdapter);

                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                    CommonlyUsed.logError("Date down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                    // sortByDocumentsDateAscending calls size() on its argument without a check,
                    // so this branch needs listOfGroupDocuments to be non-null.
                    IndividualDocumentAdapter individualDocumentAdapter = new IndividualDocumentAdapter(context, activity, documentsMarkedListener, sortByDocumentsDateAscending(listOfGroupDocuments), imageLoader, displayImageOptions);
                    refreshDocumentsRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualDocumentAdapter);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                    CommonlyUsed.logError("Name up");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);
                    IndividualDocumentAdapter individualDocumentAdapter = new IndividualDocumentAdapter(context, activity, documentsMarkedListener, sortByDocumentsNameDescending(listOfGroupDocuments), imageLoader, displayImageOptions);
                    refreshDocumentsRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualDocumentAdapter);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                    CommonlyUsed.logError("Name down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);
                    IndividualDocumentAdapter individualDocumentAdapter = new IndividualDocumentAdapter(context, activity, documentsMarkedListener, sortByDocumentsNameAscending(listOfGroupDocuments), imageLoader, displayImageOptions);
                    refreshDocumentsRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualDocumentAdapter);
                }
                // The dialog closes only after the rebind of all five tabs has finished, because
                // everything runs in this click handler.
                dialog.dismiss();
            }
        });

        sortCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonlyUsed.logError("What is last sort by: " + DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                // Restores the pending choice to the last confirmed one. The document groups were
                // not sorted, since nothing in this picker sorts before OK.
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sort picker for the others tab, using the sortby_others layout. OK sorts listOfGroupOthers
     * in place, builds an IndividualOtherAdapter that takes only the others listener, and calls
     * refreshOthersRecyclerViewForIndividualGrp, which rebinds the other four tabs too. Cancel
     * drops the pending choice.
     */
    public void sortByOthers(
            final Context context, final Activity activity,
            final ImagesMarkedListener imagesMarkedListener,
            final VideosMarkedListener videosMarkedListener,
            final AudiosMarkedListener audiosMarkedListener,
            final DocumentsMarkedListener documentsMarkedListener,
            final OtherMarkedListener otherMarkedListener,
            final List<IndividualGroupOthers> listOfGroupOthers, final ImageLoader imageLoader, final DisplayImageOptions displayImageOptions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.sortby_others, null);
        builder.setView(alertLayout);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        Button sortOk = alertLayout.findViewById(R.id.sortOk);
        Button sortCancel = alertLayout.findViewById(R.id.sortCancel);

        final ImageView nameUp = alertLayout.findViewById(R.id.nameUp);
        final ImageView nameDown = alertLayout.findViewById(R.id.nameDown);
        final ImageView dateUp = alertLayout.findViewById(R.id.dateUp);
        final ImageView dateDown = alertLayout.findViewById(R.id.dateDown);

        // The icons are painted from lastSortBy before any listener is attached. Painting does not
        // touch preferences, so opening and then cancelling leaves both keys as they were.
        setSortOption(DuplicateFileRemoverSharedPreferences.getLastSortBy(this.context), dateDown, dateUp, nameDown, nameUp);

        dateDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDown.setImageResource(R.drawable.selected_date_asc_down);
                // After a tap, sortBy holds DATE_DOWN, and setSortOption repaints from the stored
                // value, so the icons show whatever the preference now holds.
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        dateUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateUp.setImageResource(R.drawable.selected_date_desc_up);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDown.setImageResource(R.drawable.selected_name_asc_down);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameUp.setImageResource(R.drawable.selected_name_desc_up);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        sortOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // As in the other pickers, DATE_UP sorts each others group with the earliest date
                // first, and NAME_DOWN sorts by plain String.compareTo order of the names from
                // getOther().
                if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                    CommonlyUsed.logError("Date up");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);
                    IndividualOtherAdapter individualOtherAdapter = new IndividualOtherAdapter(context, activity, otherMarkedListener, sortByOthersDateDescending(listOfGroupOthers), imageLoader, displayImageOptions);
                    refreshOthersRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualOtherAdapter);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                    CommonlyUsed.logError("Date down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                    // This branch and the NAME_UP branch need a non-null listOfGroupOthers; the
                    // other two sorters return null unchanged.
                    IndividualOtherAdapter individualOtherAdapter = new IndividualOtherAdapter(context, activity, otherMarkedListener, sortByOthersDateAscending(listOfGroupOthers), imageLoader, displayImageOptions);
                    refreshOthersRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualOtherAdapter);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                    CommonlyUsed.logError("Name up");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);
                    IndividualOtherAdapter individualOtherAdapter = new IndividualOtherAdapter(context, activity, otherMarkedListener, sortByOthersNameDescending(listOfGroupOthers), imageLoader, displayImageOptions);
                    refreshOthersRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualOtherAdapter);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                    CommonlyUsed.logError("Name down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);
                    IndividualOtherAdapter individualOtherAdapter = new IndividualOtherAdapter(context, activity, otherMarkedListener, sortByOthersNameAscending(listOfGroupOthers), imageLoader, displayImageOptions);
                    refreshOthersRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualOtherAdapter);
                }
                // The dialog closes after the adapter swap on every path, so no separate close is
                // needed for the branch where nothing matched.
                dialog.dismiss();
            }
        });

        sortCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonlyUsed.logError("What is last sort by: " + DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                // Same restore as the other pickers. The shared sortBy key goes back to
                // lastSortBy, so later changeIn* calls sort by the confirmed choice.
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sort picker for the photo tab, using the sortby_photo layout. OK commits the choice, sorts
     * listOfGroupImages in place and binds an IndividualPhotosAdapter built with the image, video
     * and audio listeners. refreshPhotosRecyclerViewForIndividualGrp then rebuilds videos, audios,
     * documents and others from their fragments.
     */
    public void sortByPhotos(
            final Context context, final Activity activity,
            final ImagesMarkedListener imagesMarkedListener,
            final VideosMarkedListener videosMarkedListener,
            final AudiosMarkedListener audiosMarkedListener,
            final DocumentsMarkedListener documentsMarkedListener,
            final OtherMarkedListener otherMarkedListener,
            final List<IndividualGroupPhotos> listOfGroupImages, final ImageLoader imageLoader, final DisplayImageOptions displayImageOptions) {
        // The builder is named alert here and builder in the other pickers; the code after it is
        // the same in all five.
        AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.sortby_photo, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        final AlertDialog dialog = alert.create();

        Button sortOk = alertLayout.findViewById(R.id.sortOk);
        Button sortCancel = alertLayout.findViewById(R.id.sortCancel);

        final ImageView nameUp = alertLayout.findViewById(R.id.nameUp);
        final ImageView nameDown = alertLayout.findViewById(R.id.nameDown);
        final ImageView dateUp = alertLayout.findViewById(R.id.dateUp);
        final ImageView dateDown = alertLayout.findViewById(R.id.dateDown);

        // Opening state comes from the shared lastSortBy key, exactly as in the other four
        // pickers.
        setSortOption(DuplicateFileRemoverSharedPreferences.getLastSortBy(this.context), dateDown, dateUp, nameDown, nameUp);

        dateDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected drawable names pair DATE_DOWN with an "asc_down" icon.
                // setSortOption applies the same pairing, so the tap and the repaint agree.
                dateDown.setImageResource(R.drawable.selected_date_asc_down);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        dateUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateUp.setImageResource(R.drawable.selected_date_desc_up);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDown.setImageResource(R.drawable.selected_name_asc_down);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameUp.setImageResource(R.drawable.selected_name_desc_up);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        sortOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tests run in the order DATE_UP, DATE_DOWN, NAME_UP, NAME_DOWN, and the first
                // match wins. The constants are distinct, so at most one branch can match anyway.
                if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                    CommonlyUsed.logError("Date up");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);
                    // sortByPhotosDateDescending orders each photo group with the earliest date
                    // first: 5, 9, 2 becomes 2, 5, 9. Its null check passes a null list through to
                    // the adapter unchanged.
                    IndividualPhotosAdapter individualPhotosAdapter = new IndividualPhotosAdapter(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, sortByPhotosDateDescending(listOfGroupImages), imageLoader, displayImageOptions);
                    refreshPhotosRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualPhotosAdapter);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                    CommonlyUsed.logError("Date down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                    IndividualPhotosAdapter individualPhotosAdapter = new IndividualPhotosAdapter(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, sortByPhotosDateAscending(listOfGroupImages), imageLoader, displayImageOptions);
                    refreshPhotosRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualPhotosAdapter);

                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                    CommonlyUsed.logError("Name up");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);

                    // NAME_UP sorts the names in reverse String.compareTo order, and the sorter
                    // needs a non-null listOfGroupImages.
                    IndividualPhotosAdapter individualPhotosAdapter = new IndividualPhotosAdapter(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, sortByPhotosNameDescending(listOfGroupImages), imageLoader, displayImageOptions);
                    refreshPhotosRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualPhotosAdapter);

                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                    CommonlyUsed.logError("Name down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);

                    IndividualPhotosAdapter individualPhotosAdapter = new IndividualPhotosAdapter(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, sortByPhotosNameAscending(listOfGroupImages), imageLoader, displayImageOptions);
                    refreshPhotosRecyclerViewForIndividualGrp(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualPhotosAdapter);
                }

                // The dialog closes after whichever rebind ran, or right away when the stored
                // value matched none of the four.
                dialog.dismiss();
            }
        });

        sortCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonlyUsed.logError("What is last sort by: " + DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                // The pending choice is discarded. Photo groups keep the order they had when the
                // dialog opened.
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sort picker for the video tab, using the sortby_video layout. OK commits the choice, sorts
     * listOfGroupVideos in place and binds an IndividualVideosAdapter whose listener order is
     * video, image, audio. refreshVideosRecyclerViewForIndividualGrp then rebuilds the other four
     * tabs.
     */
    public void sortByVideos(
            final Context context, final Activity activity,
            final ImagesMarkedListener imagesMarkedListener,
            final VideosMarkedListener videosMarkedListener,
            final AudiosMarkedListener audiosMarkedListener,
            final DocumentsMarkedListener documentsMarkedListener,
            final OtherMarkedListener otherMarkedListener,
            final List<IndividualGroupVideos> listOfGroupVideos, final ImageLoader imageLoader, final DisplayImageOptions displayImageOptions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.sortby_video, null);
        builder.setView(alertLayout);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        Button sortOk = alertLayout.findViewById(R.id.sortOk);
        Button sortCancel = alertLayout.findViewById(R.id.sortCancel);

        final ImageView nameUp = alertLayout.findViewById(R.id.nameUp);
        final ImageView nameDown = alertLayout.findViewById(R.id.nameDown);
        final ImageView dateUp = alertLayout.findViewById(R.id.dateUp);
        final ImageView dateDown = alertLayout.findViewById(R.id.dateDown);

        // The icons open on the shared confirmed choice, so they match the order the other tabs
        // were last rebuilt with.
        setSortOption(DuplicateFileRemoverSharedPreferences.getLastSortBy(this.context), dateDown, dateUp, nameDown, nameUp);

        dateDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDown.setImageResource(R.drawable.selected_date_asc_down);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        dateUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateUp.setImageResource(R.drawable.selected_date_desc_up);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDown.setImageResource(R.drawable.selected_name_asc_down);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        nameUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameUp.setImageResource(R.drawable.selected_name_desc_up);
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);
                setSortOption(DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context), dateDown, dateUp, nameDown, nameUp);
            }
        });

        sortOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                    CommonlyUsed.logError("Date up");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_UP);
                    // The adapter and the refresh both take the video listener first. Passing the
                    // image listener in that slot would type-check only if the listener types were
                    // compatible, so the order here follows the declared parameter order.
                    IndividualVideosAdapter individualVideosAdapter = new IndividualVideosAdapter(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, sortByVideosDateDescending(listOfGroupVideos), imageLoader, displayImageOptions);
                    refreshVideosRecyclerViewForIndividualGrp(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualVideosAdapter);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                    CommonlyUsed.logError("Date down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.DATE_DOWN);
                    // DATE_DOWN puts the latest video first; like NAME_UP, it needs a non-null
                    // listOfGroupVideos because that sorter has no null check.
                    IndividualVideosAdapter individualVideosAdapter = new IndividualVideosAdapter(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, sortByVideosDateAscending(listOfGroupVideos), imageLoader, displayImageOptions);
                    refreshVideosRecyclerViewForIndividualGrp(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualVideosAdapter);

                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                    CommonlyUsed.logError("Name up");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_UP);

                    IndividualVideosAdapter individualVideosAdapter = new IndividualVideosAdapter(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, sortByVideosNameDescending(listOfGroupVideos), imageLoader, displayImageOptions);
                    refreshVideosRecyclerViewForIndividualGrp(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualVideosAdapter);

                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(PopUp.this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                    CommonlyUsed.logError("Name down");
                    DuplicateFileRemoverSharedPreferences.setLastSortBy(PopUp.this.context, GlobalVarsAndFunctions.NAME_DOWN);

                    IndividualVideosAdapter individualVideosAdapter = new IndividualVideosAdapter(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, sortByVideosNameAscending(listOfGroupVideos), imageLoader, displayImageOptions);
                    refreshVideosRecyclerViewForIndividualGrp(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, documentsMarkedListener, otherMarkedListener, imageLoader, displayImageOptions, individualVideosAdapter);
                }
                // The dialog closes after the refresh, on every path out of the chain.
                dialog.dismiss();
            }
        });

        sortCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonlyUsed.logError("What is last sort by: " + DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                // Cancel writes lastSortBy over sortBy and closes. No adapter is rebuilt, because
                // none was changed.
                DuplicateFileRemoverSharedPreferences.setSortBy(PopUp.this.context, DuplicateFileRemoverSharedPreferences.getLastSortBy(PopUp.this.context));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds the audio tab from DuplicateAudios.groupOfDupes in the order named by the sortBy
     * preference, read through the field context. The fragment's static group list is sorted in
     * place, and a new adapter is built around it and installed. A preference value matching none
     * of the four constants leaves the tab as it was.
     */
    private void changeInAudios(
            Context context, Activity activity, AudiosMarkedListener audiosMarkedListener,
            ImagesMarkedListener imagesMarkedListener,
            VideosMarkedListener videosMarkedListener,
            ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {

        // getSortBy is called again in each else-if. It returns the same stored value each time,
        // since nothing between the calls writes it.
        if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
            // The audio adapter takes the audio, image and video listeners in that order. The
            // documents and others listeners never reach this method.
            IndividualAudiosAdapter individualAudiosAdapter = new IndividualAudiosAdapter(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, sortByAudiosDateDescending(DuplicateAudios.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(individualAudiosAdapter);
            individualAudiosAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {

            // This branch and the NAME_UP branch call sorters that do not test for null, so they
            // need DuplicateAudios.groupOfDupes to be non-null. The DATE_UP and NAME_DOWN sorters
            // return null unchanged.
            IndividualAudiosAdapter individualAudiosAdapter = new IndividualAudiosAdapter(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, sortByAudiosDateAscending(DuplicateAudios.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(individualAudiosAdapter);
            individualAudiosAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {

            // NAME_UP reverses the name order within each group; "a", "c", "b" becomes c, b, a.
            // The order of the groups themselves is kept.
            IndividualAudiosAdapter individualAudiosAdapter = new IndividualAudiosAdapter(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, sortByAudiosNameDescending(DuplicateAudios.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(individualAudiosAdapter);
            individualAudiosAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {

            IndividualAudiosAdapter individualAudiosAdapter = new IndividualAudiosAdapter(context, activity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, sortByAudiosNameAscending(DuplicateAudios.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(individualAudiosAdapter);
            // A fresh adapter is made on every call, even when the order has not changed, so
            // whatever state the previous adapter held is dropped with it.
            individualAudiosAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Does for documents what changeInAudios does for audios, with one difference: it reads the
     * sort preference through the context parameter instead of the field. It also accepts the
     * audio, image, video and others listeners, but only the documents listener reaches the
     * adapter.
     */
    private void changeInDocuments(
            Context context, Activity activity, AudiosMarkedListener audiosMarkedListener,
            ImagesMarkedListener imagesMarkedListener,
            VideosMarkedListener videosMarkedListener,
            DocumentsMarkedListener documentsMarkedListener,
            OtherMarkedListener otherMarkedListener,
            ImageLoader imageLoader, DisplayImageOptions
                    displayImageOptions) {

        // The context parameter is used for this preference read, so the caller's context must
        // reach the same preferences as the field does.
        if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
            // DuplicateDocuments.groupOfDupes is sorted in place, so the fragment's own data ends
            // up re-ordered, not just the adapter's view of it.
            IndividualDocumentAdapter individualDocumentAdapter = new IndividualDocumentAdapter(context, activity, documentsMarkedListener, sortByDocumentsDateDescending(DuplicateDocuments.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(individualDocumentAdapter);
            individualDocumentAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {

            // DATE_DOWN puts the latest first and needs a non-null groupOfDupes, because
            // sortByDocumentsDateAscending calls size() without a check.
            IndividualDocumentAdapter individualDocumentAdapter = new IndividualDocumentAdapter(context, activity, documentsMarkedListener, sortByDocumentsDateAscending(DuplicateDocuments.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(individualDocumentAdapter);
            individualDocumentAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {

            IndividualDocumentAdapter individualDocumentAdapter = new IndividualDocumentAdapter(context, activity, documentsMarkedListener, sortByDocumentsNameDescending(DuplicateDocuments.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(individualDocumentAdapter);
            individualDocumentAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {

            // NAME_DOWN sorts by the names GlobalVarsAndFunctions.getFileName gives for
            // getDocument(), in String.compareTo order.
            IndividualDocumentAdapter individualDocumentAdapter = new IndividualDocumentAdapter(context, activity, documentsMarkedListener, sortByDocumentsNameAscending(DuplicateDocuments.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(individualDocumentAdapter);
            individualDocumentAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Others counterpart of changeInDocuments. It reads sortBy through the context parameter,
     * sorts DuplicateOthers.groupOfDupes in place in the matching order, and installs a new
     * IndividualOtherAdapter that receives only the others listener.
     */
    private void changeInOthers(
            Context context, Activity activity, AudiosMarkedListener audiosMarkedListener,
            ImagesMarkedListener imagesMarkedListener,
            VideosMarkedListener videosMarkedListener,
            DocumentsMarkedListener documentsMarkedListener,
            OtherMarkedListener otherMarkedListener,
            ImageLoader imageLoader, DisplayImageOptions
                    displayImageOptions) {

        // A value matching none of the four constants skips every branch, and the others list
        // keeps its current adapter.
        if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
            IndividualOtherAdapter individualOtherAdapter = new IndividualOtherAdapter(context, activity, otherMarkedListener, sortByOthersDateDescending(DuplicateOthers.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(individualOtherAdapter);
            individualOtherAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {

            // DATE_DOWN and NAME_UP call sorters that need DuplicateOthers.groupOfDupes to be
            // non-null.
            IndividualOtherAdapter individualOtherAdapter = new IndividualOtherAdapter(context, activity, otherMarkedListener, sortByOthersDateAscending(DuplicateOthers.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(individualOtherAdapter);
            individualOtherAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {

            IndividualOtherAdapter individualOtherAdapter = new IndividualOtherAdapter(context, activity, otherMarkedListener, sortByOthersNameDescending(DuplicateOthers.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(individualOtherAdapter);
            individualOtherAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {

            // Name order here comes from GlobalVarsAndFunctions.getFileName applied to getOther();
            // its String.compareTo ordering is case-sensitive.
            IndividualOtherAdapter individualOtherAdapter = new IndividualOtherAdapter(context, activity, otherMarkedListener, sortByOthersNameAscending(DuplicateOthers.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(individualOtherAdapter);
            individualOtherAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Rebuilds the photo tab from DuplicateImages.groupOfDupes in the order named by sortBy, read
     * through the field context. The groups are sorted in place, and a new IndividualPhotosAdapter
     * built with the image, video and audio listeners replaces the old one.
     */
    private void changeInPhotos(
            Context context, Activity activity,
            ImagesMarkedListener imagesMarkedListener,
            VideosMarkedListener videosMarkedListener,
            AudiosMarkedListener audiosMarkedListener,
            ImageLoader imageLoader,
            DisplayImageOptions displayImageOptions
    ) {
        // The field context is used for this preference read, while the adapter is built with the
        // context parameter. The two are only interchangeable if they reach the same preferences.
        if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
            IndividualPhotosAdapter individualPhotosAdapter = new IndividualPhotosAdapter(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, sortByPhotosDateDescending(DuplicateImages.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateImages.recyclerViewForIndividualGrp.setAdapter(individualPhotosAdapter);
            individualPhotosAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {

            // DATE_DOWN and NAME_UP need DuplicateImages.groupOfDupes to be non-null, because
            // their sorters call size() straight away.
            IndividualPhotosAdapter individualPhotosAdapter = new IndividualPhotosAdapter(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, sortByPhotosDateAscending(DuplicateImages.groupOfDupes), imageLoader, displayImageOptions);

            DuplicateImages.recyclerViewForIndividualGrp.setAdapter(individualPhotosAdapter);
            individualPhotosAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {

            // NAME_UP sorts in reverse String.compareTo order of the names from getImage();
            // "IMG_2", "IMG_10" become IMG_2, IMG_10, because '2' is greater than '1'.
            IndividualPhotosAdapter individualPhotosAdapter = new IndividualPhotosAdapter(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, sortByPhotosNameDescending(DuplicateImages.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateImages.recyclerViewForIndividualGrp.setAdapter(individualPhotosAdapter);
            individualPhotosAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {

            IndividualPhotosAdapter individualPhotosAdapter = new IndividualPhotosAdapter(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, sortByPhotosNameAscending(DuplicateImages.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateImages.recyclerViewForIndividualGrp.setAdapter(individualPhotosAdapter);
            // notifyDataSetChanged follows setAdapter in every branch, so the list redraws from
            // the new adapter at once.
            individualPhotosAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Rebuilds the video tab from DuplicateVideos.groupOfDupes in the stored sortBy order, reading
     * the preference through the field context. It sorts the groups in place and installs a new
     * IndividualVideosAdapter; with an unknown value it does nothing.
     */
    private void changeInVideos(
            Context context, Activity activity, VideosMarkedListener videosMarkedListener,
            ImagesMarkedListener imagesMarkedListener,
            AudiosMarkedListener audiosMarkedListener,
            ImageLoader imageLoader,
            DisplayImageOptions

                    displayImageOptions
    ) {
        // Same four-way choice as the other changeIn methods. DATE_UP gives the earliest first,
        // for example 5, 9, 2 becoming 2, 5, 9 in each group.
        if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
            IndividualVideosAdapter individualVideosAdapter = new IndividualVideosAdapter(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, sortByVideosDateDescending(DuplicateVideos.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(individualVideosAdapter);
            individualVideosAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {

            // The DATE_DOWN sorter has no null check, so DuplicateVideos.groupOfDupes must be set
            // before this runs with that choice.
            IndividualVideosAdapter individualVideosAdapter = new IndividualVideosAdapter(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, sortByVideosDateAscending(DuplicateVideos.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(individualVideosAdapter);
            individualVideosAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {

            IndividualVideosAdapter individualVideosAdapter = new IndividualVideosAdapter(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, sortByVideosNameDescending(DuplicateVideos.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(individualVideosAdapter);
            individualVideosAdapter.notifyDataSetChanged();

        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(this.context).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {

            // NAME_DOWN sorts by the names GlobalVarsAndFunctions.getFileName gives for
            // getVideo(), in plain String.compareTo order.
            IndividualVideosAdapter individualVideosAdapter = new IndividualVideosAdapter(context, activity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, sortByVideosNameAscending(DuplicateVideos.groupOfDupes), imageLoader, displayImageOptions);
            DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(individualVideosAdapter);
            individualVideosAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Sorts each group's duplicate list in place so that the later date comes first; the
     * comparator compares o2's date to o1's, reversing natural Date order. Dates 5, 9, 2 in a
     * group become 9, 5, 2. The groups keep their order, and only the items inside each group
     * move. The argument must be non-null, since size() is called on it unchecked, and the same
     * list object is returned.
     */
    public static List<IndividualGroupAudios> sortByAudiosDateAscending(List<IndividualGroupAudios> listOfGroupAudios) {
        for (int i = 0; i < listOfGroupAudios.size(); i++)
        {
            // The list from the getter is sorted and then set back on the group, so the group ends
            // up with the sorted order whether or not the getter hands out its own list.
            List<AudioItem> list = listOfGroupAudios.get(i).getIndividualGrpOfDupes();
            // Collections.sort is stable, so items with equal dates keep their previous relative
            // order. Sorting by name and then by date therefore leaves same-date items in name
            // order.
            Collections.sort(list, new Comparator<AudioItem>() {
                @Override
                public int compare(AudioItem o1, AudioItem o2) {

                    // Building date1 from o2 and date2 from o1 is what reverses the order. When o1
                    // is later, date1.compareTo(date2) is negative, so o1 is placed first.
                    Date date1 = new Date(o2.getDateAndTime());
                    Date date2 = new Date(o1.getDateAndTime());
                    return date1.compareTo(date2);
                }
            });
            listOfGroupAudios.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupAudios;
    }

    /**
     * Sorts each audio group in place in natural Date order, with the earliest first, because the
     * comparator takes o1's date first: 5, 9, 2 becomes 2, 5, 9. A null argument is returned as
     * null with no work done. The returned object is the one passed in.
     */
    public static List<IndividualGroupAudios> sortByAudiosDateDescending(List<IndividualGroupAudios> listOfGroupAudios) {

        if (listOfGroupAudios != null)
        {
            for (int i = 0; i < listOfGroupAudios.size(); i++)
            {
                List<AudioItem> list = listOfGroupAudios.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<AudioItem>() {
                    @Override
                    public int compare(AudioItem o1, AudioItem o2) {

                        // Each comparison wraps the values from getDateAndTime in new Date
                        // objects, so the ordering is Date.compareTo on those values.
                        Date date1 = new Date(o1.getDateAndTime());
                        Date date2 = new Date(o2.getDateAndTime());
                        return date1.compareTo(date2);
                    }
                });
                listOfGroupAudios.get(i).setIndividualGrpOfDupes(list);
            }
        }

        return listOfGroupAudios;
    }

    /**
     * Orders each audio group by the names GlobalVarsAndFunctions.getFileName gives for
     * getAudio(), using String.compareTo. That comparison goes by character code, so case matters
     * and "B.mp3" sorts before "a.mp3". Null input is returned as null.
     */
    public static List<IndividualGroupAudios> sortByAudiosNameAscending(List<IndividualGroupAudios> listOfGroupAudios) {
        if (listOfGroupAudios != null)
        {
            for (int i = 0; i < listOfGroupAudios.size(); i++)
            {
                List<AudioItem> list = listOfGroupAudios.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<AudioItem>() {
                    @Override
                    public int compare(AudioItem o1, AudioItem o2) {

                        // Each comparison calls getFileName twice, so the names are worked out
                        // again on every comparison rather than once per item.
                        return GlobalVarsAndFunctions.getFileName(o1.getAudio()).compareTo(GlobalVarsAndFunctions.getFileName(o2.getAudio()));
                    }

                });
                listOfGroupAudios.get(i).setIndividualGrpOfDupes(list);
            }
        }
        return listOfGroupAudios;
    }

    /**
     * Reverse of the audio name order, since o2's name is compared to o1's: "a", "c", "b" becomes
     * c, b, a within each group. There is no null check, so the argument must be non-null.
     */
    public static List<IndividualGroupAudios> sortByAudiosNameDescending(List<IndividualGroupAudios> listOfGroupAudios) {
        for (int i = 0; i < listOfGroupAudios.size(); i++)
        {
            List<AudioItem> list = listOfGroupAudios.get(i).getIndividualGrpOfDupes();
            Collections.sort(list, new Comparator<AudioItem>() {
                @Override
                public int compare(AudioItem o1, AudioItem o2) {

                    // Swapping o1 and o2 reverses the result of compareTo. Stability is kept, so
                    // items with equal names keep their relative order.
                    return GlobalVarsAndFunctions.getFileName(o2.getAudio()).compareTo(GlobalVarsAndFunctions.getFileName(o1.getAudio()));
                }

            });
            listOfGroupAudios.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupAudios;
    }


    /**
     * Document version of the latest-first sort. The comparator compares o2's date to o1's, so 5,
     * 9, 2 becomes 9, 5, 2 inside each group. The argument must be non-null, and the same list is
     * returned after every group has been re-ordered in place.
     */
    public static List<IndividualGroupDocuments> sortByDocumentsDateAscending(List<IndividualGroupDocuments> listOfGroupDocuments) {
        for (int i = 0; i < listOfGroupDocuments.size(); i++)
        {
            List<DocumentItem> list = listOfGroupDocuments.get(i).getIndividualGrpOfDupes();
            Collections.sort(list, new Comparator<DocumentItem>() {
                @Override
                public int compare(DocumentItem o1, DocumentItem o2) {

                    // Reversed operands again: date1 comes from o2, so the later document sorts
                    // first.
                    Date date1 = new Date(o2.getDateAndTime());
                    Date date2 = new Date(o1.getDateAndTime());
                    return date1.compareTo(date2);
                }
            });
            listOfGroupDocuments.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupDocuments;
    }

    /**
     * Sorts each document group with the earliest date first. A null list comes back as null
     * untouched, which lets the DATE_UP branches hand a null group list straight on to the
     * adapter.
     */
    public static List<IndividualGroupDocuments> sortByDocumentsDateDescending(List<IndividualGroupDocuments> listOfGroupDocuments) {

        if (listOfGroupDocuments != null)
        {
            for (int i = 0; i < listOfGroupDocuments.size(); i++)
            {
                List<DocumentItem> list = listOfGroupDocuments.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<DocumentItem>() {
                    @Override
                    public int compare(DocumentItem o1, DocumentItem o2) {

                        // Natural operand order, o1 then o2, gives ascending dates: 7, 3, 5
                        // becomes 3, 5, 7.
                        Date date1 = new Date(o1.getDateAndTime());
                        Date date2 = new Date(o2.getDateAndTime());
                        return date1.compareTo(date2);
                    }
                });
                listOfGroupDocuments.get(i).setIndividualGrpOfDupes(list);
            }
        }

        return listOfGroupDocuments;
    }

    /**
     * Orders each document group by the names from getDocument(), in String.compareTo order. A
     * null list is returned as null.
     */
    public static List<IndividualGroupDocuments> sortByDocumentsNameAscending(List<IndividualGroupDocuments> listOfGroupDocuments) {
        if (listOfGroupDocuments != null)
        {
            for (int i = 0; i < listOfGroupDocuments.size(); i++)
            {
                List<DocumentItem> list = listOfGroupDocuments.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<DocumentItem>() {
                    @Override
                    public int compare(DocumentItem o1, DocumentItem o2) {

                        // Names come from GlobalVarsAndFunctions.getFileName; the comparison is on
                        // those strings exactly, with no case folding or trimming.
                        return GlobalVarsAndFunctions.getFileName(o1.getDocument()).compareTo(GlobalVarsAndFunctions.getFileName(o2.getDocument()));
                    }

                });
                listOfGroupDocuments.get(i).setIndividualGrpOfDupes(list);
            }
        }
        return listOfGroupDocuments;
    }

    /**
     * Reverse name order for document groups, with o2 compared to o1. There is no null check, so
     * the list must be non-null.
     */
    public static List<IndividualGroupDocuments> sortByDocumentsNameDescending(List<IndividualGroupDocuments> listOfGroupDocuments) {
        for (int i = 0; i < listOfGroupDocuments.size(); i++)
        {
            List<DocumentItem> list = listOfGroupDocuments.get(i).getIndividualGrpOfDupes();
            Collections.sort(list, new Comparator<DocumentItem>() {
                @Override
                public int compare(DocumentItem o1, DocumentItem o2) {

                    // "b.pdf", "a.pdf", "c.pdf" come out c, b, a within each group; the group list
                    // keeps its own order.
                    return GlobalVarsAndFunctions.getFileName(o2.getDocument()).compareTo(GlobalVarsAndFunctions.getFileName(o1.getDocument()));
                }

            });
            listOfGroupDocuments.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupDocuments;
    }


    /**
     * Latest-first sort for the groups of other files. The operands are reversed in the
     * comparator, the argument must be non-null, and each group's list is replaced by its sorted
     * form.
     */
    public static List<IndividualGroupOthers> sortByOthersDateAscending(List<IndividualGroupOthers> listOfGroupOthers) {
        for (int i = 0; i < listOfGroupOthers.size(); i++)
        {
            List<OtherItem> list = listOfGroupOthers.get(i).getIndividualGrpOfDupes();
            Collections.sort(list, new Comparator<OtherItem>() {
                @Override
                public int compare(OtherItem o1, OtherItem o2) {

                    // With dates 1, 4, 2, the reversed comparison yields 4, 2, 1 within the group.
                    Date date1 = new Date(o2.getDateAndTime());
                    Date date2 = new Date(o1.getDateAndTime());
                    return date1.compareTo(date2);
                }
            });
            listOfGroupOthers.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupOthers;
    }

    /**
     * Earliest-first sort for the groups of other files, done in place. A null argument is
     * returned as null.
     */
    public static List<IndividualGroupOthers> sortByOthersDateDescending(List<IndividualGroupOthers> listOfGroupOthers) {

        if (listOfGroupOthers != null)
        {
            for (int i = 0; i < listOfGroupOthers.size(); i++)
            {
                List<OtherItem> list = listOfGroupOthers.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<OtherItem>() {
                    @Override
                    public int compare(OtherItem o1, OtherItem o2) {

                        // o1's date is compared to o2's, which is natural ascending Date order.
                        Date date1 = new Date(o1.getDateAndTime());
                        Date date2 = new Date(o2.getDateAndTime());
                        return date1.compareTo(date2);
                    }
                });
                listOfGroupOthers.get(i).setIndividualGrpOfDupes(list);
            }
        }

        return listOfGroupOthers;
    }

    /**
     * Name order for the groups of other files, using the names GlobalVarsAndFunctions.getFileName
     * gives for getOther(). Null input is passed back unchanged.
     */
    public static List<IndividualGroupOthers> sortByOthersNameAscending(List<IndividualGroupOthers> listOfGroupOthers) {
        if (listOfGroupOthers != null)
        {
            for (int i = 0; i < listOfGroupOthers.size(); i++)
            {
                List<OtherItem> list = listOfGroupOthers.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<OtherItem>() {
                    @Override
                    public int compare(OtherItem o1, OtherItem o2) {

                        // Plain String.compareTo, so digits sort before uppercase letters, and
                        // uppercase letters before lowercase ones.
                        return GlobalVarsAndFunctions.getFileName(o1.getOther()).compareTo(GlobalVarsAndFunctions.getFileName(o2.getOther()));
                    }

                });
                listOfGroupOthers.get(i).setIndividualGrpOfDupes(list);
            }
        }
        return listOfGroupOthers;
    }

    /**
     * Reverse name order for the groups of other files. The argument must be non-null; the loop
     * calls size() on it first.
     */
    public static List<IndividualGroupOthers> sortByOthersNameDescending(List<IndividualGroupOthers> listOfGroupOthers) {
        for (int i = 0; i < listOfGroupOthers.size(); i++) {
            List<OtherItem> list = listOfGroupOthers.get(i).getIndividualGrpOfDupes();
            Collections.sort(list, new Comparator<OtherItem>() {
                @Override
                public int compare(OtherItem o1, OtherItem o2) {

                    // o2's name goes first in the comparison, giving the reverse of the order
                    // sortByOthersNameAscending produces.
                    return GlobalVarsAndFunctions.getFileName(o2.getOther()).compareTo(GlobalVarsAndFunctions.getFileName(o1.getOther()));
                }

            });
            listOfGroupOthers.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupOthers;
    }

    /**
     * Latest-first sort for photo groups. The comparator compares o2's date to o1's, and the
     * argument must be non-null. Each group's list is sorted in place and set back, and the same
     * outer list is returned.
     */
    public static List<IndividualGroupPhotos> sortByPhotosDateAscending(List<IndividualGroupPhotos> listOfGroupPhotos) {
        for (int i = 0; i < listOfGroupPhotos.size(); i++)
        {
            List<ImageItem> list = listOfGroupPhotos.get(i).getIndividualGrpOfDupes();
            Collections.sort(list, new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem o1, ImageItem o2) {

                    // With dates 10, 30, 20 in a group, the reversed operands give 30, 20, 10.
                    Date date1 = new Date(o2.getDateAndTime());
                    Date date2 = new Date(o1.getDateAndTime());
                    return date1.compareTo(date2);
                }
            });
            listOfGroupPhotos.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupPhotos;
    }

    /**
     * Earliest-first sort for photo groups. A null list comes back as null, so callers that pass a
     * null group list get null back rather than an exception.
     */
    public static List<IndividualGroupPhotos> sortByPhotosDateDescending(List<IndividualGroupPhotos> listOfGroupPhotos) {

        if (listOfGroupPhotos != null)
        {
            for (int i = 0; i < listOfGroupPhotos.size(); i++)
            {
                List<ImageItem> list = listOfGroupPhotos.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<ImageItem>() {
                    @Override
                    public int compare(ImageItem o1, ImageItem o2) {

                        // o1 before o2 in the comparison gives ascending dates: 30, 10, 20 becomes
                        // 10, 20, 30.
                        Date date1 = new Date(o1.getDateAndTime());
                        Date date2 = new Date(o2.getDateAndTime());
                        return date1.compareTo(date2);
                    }
                });
                listOfGroupPhotos.get(i).setIndividualGrpOfDupes(list);
            }
        }

        return listOfGroupPhotos;
    }

    /**
     * Orders each photo group by the names from getImage(), in String.compareTo order. Null input
     * is returned as null.
     */
    public static List<IndividualGroupPhotos> sortByPhotosNameAscending(List<IndividualGroupPhotos> listOfGroupPhotos) {
        if (listOfGroupPhotos != null)
        {
            for (int i = 0; i < listOfGroupPhotos.size(); i++)
            {
                List<ImageItem> list = listOfGroupPhotos.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<ImageItem>() {
                    @Override
                    public int compare(ImageItem o1, ImageItem o2) {

                        // The order is by character code, so "IMG_10" sorts before "IMG_2",
                        // because '1' is less than '2'.
                        return GlobalVarsAndFunctions.getFileName(o1.getImage()).compareTo(GlobalVarsAndFunctions.getFileName(o2.getImage()));
                    }

                });
                listOfGroupPhotos.get(i).setIndividualGrpOfDupes(list);
            }
        }
        return listOfGroupPhotos;
    }

    /**
     * Reverse name order for photo groups; the argument must be non-null.
     */
    public static List<IndividualGroupPhotos> sortByPhotosNameDescending(List<IndividualGroupPhotos> listOfGroupPhotos) {
        for (int i = 0; i < listOfGroupPhotos.size(); i++) {
            List<ImageItem> list = listOfGroupPhotos.get(i).getIndividualGrpOfDupes();
            Collections.sort(list, new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem o1, ImageItem o2) {

                    // Comparing o2's name to o1's reverses the ordering, so "IMG_2" now comes
                    // before "IMG_10".
                    return GlobalVarsAndFunctions.getFileName(o2.getImage()).compareTo(GlobalVarsAndFunctions.getFileName(o1.getImage()));
                }

            });
            listOfGroupPhotos.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupPhotos;
    }


    /**
     * Latest-first sort for video groups, with the comparator's operands reversed. The argument
     * must be non-null, and the same list is returned after the groups are sorted in place.
     */
    public static List<IndividualGroupVideos> sortByVideosDateAscending(List<IndividualGroupVideos> listOfGroupVideos) {
        for (int i = 0; i < listOfGroupVideos.size(); i++)
        {
            List<VideoItem> list = listOfGroupVideos.get(i).getIndividualGrpOfDupes();
            Collections.sort(list, new Comparator<VideoItem>() {
                @Override
                public int compare(VideoItem o1, VideoItem o2) {

                    // date1 comes from o2, so a later video is placed before an earlier one.
                    Date date1 = new Date(o2.getDateAndTime());
                    Date date2 = new Date(o1.getDateAndTime());
                    return date1.compareTo(date2);
                }
            });
            listOfGroupVideos.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupVideos;
    }

    /**
     * Earliest-first sort for video groups. A null argument is returned as null with no sorting.
     */
    public static List<IndividualGroupVideos> sortByVideosDateDescending(List<IndividualGroupVideos> listOfGroupVideos) {

        if (listOfGroupVideos != null)
        {
            for (int i = 0; i < listOfGroupVideos.size(); i++)
            {
                List<VideoItem> list = listOfGroupVideos.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<VideoItem>() {
                    @Override
                    public int compare(VideoItem o1, VideoItem o2) {

                        // Natural Date order on the getDateAndTime values: 8, 2, 5 becomes 2, 5,
                        // 8.
                        Date date1 = new Date(o1.getDateAndTime());
                        Date date2 = new Date(o2.getDateAndTime());
                        return date1.compareTo(date2);
                    }
                });
                listOfGroupVideos.get(i).setIndividualGrpOfDupes(list);
            }
        }

        return listOfGroupVideos;
    }

    /**
     * Orders each video group by the names from getVideo(), in String.compareTo order; null input
     * is passed back.
     */
    public static List<IndividualGroupVideos> sortByVideosNameAscending(List<IndividualGroupVideos> listOfGroupVideos) {
        if (listOfGroupVideos != null)
        {
            for (int i = 0; i < listOfGroupVideos.size(); i++)
            {
                List<VideoItem> list = listOfGroupVideos.get(i).getIndividualGrpOfDupes();
                Collections.sort(list, new Comparator<VideoItem>() {
                    @Override
                    public int compare(VideoItem o1, VideoItem o2) {

                        // The comparison is case-sensitive and by character code, like the other
                        // name sorts here.
                        return GlobalVarsAndFunctions.getFileName(o1.getVideo()).compareTo(GlobalVarsAndFunctions.getFileName(o2.getVideo()));
                    }

                });
                listOfGroupVideos.get(i).setIndividualGrpOfDupes(list);
            }
        }
        return listOfGroupVideos;
    }


    /**
     * Reverse name order for video groups; there is no null check, so the list must be non-null.
     */
    public static List<IndividualGroupVideos> sortByVideosNameDescending(List<IndividualGroupVideos> listOfGroupVideos) {
        for (int i = 0; i < listOfGroupVideos.size(); i++) {
            List<VideoItem> list = listOfGroupVideos.get(i).getIndividualGrpOfDupes();
            Collections.sort(list, new Comparator<VideoItem>() {
                @Override
                public int compare(VideoItem o1, VideoItem o2) {

                    // o2 compared to o1 reverses the name order within each group; the order of
                    // the groups is left as it is.
                    return GlobalVarsAndFunctions.getFileName(o2.getVideo()).compareTo(GlobalVarsAndFunctions.getFileName(o1.getVideo()));
                }

            });
            listOfGroupVideos.get(i).setIndividualGrpOfDupes(list);
        }
        return listOfGroupVideos;
    }

    /**
     * Paints the four sort icons so that only the one matching sortBy shows its selected drawable.
     * Each branch sets the selected icon and resets the others. The first three branches leave
     * name_down to the shared reset after the chain, while NAME_DOWN returns early so that reset
     * cannot undo its selection. A value matching none of the constants returns at once and leaves
     * every icon unchanged. sortBy must not be null.
     */
    public void setSortOption(String sortBy, ImageView date_down, ImageView date_up, ImageView name_down, ImageView name_up) {
        // Trace for DATE_UP: date_up is selected, date_down and name_up are reset here, and
        // control then falls past the chain, where name_down is reset as well.
        if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
            date_up.setImageResource(R.drawable.selected_date_desc_up);
            date_down.setImageResource(R.drawable.date_asc_down);
            name_up.setImageResource(R.drawable.name_desc_up);

        } else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
            // Every branch except DATE_UP logs its name through CommonlyUsed.logError before
            // painting.
            CommonlyUsed.logError("Date down");
            date_down.setImageResource(R.drawable.selected_date_asc_down);
            date_up.setImageResource(R.drawable.date_desc_up);
            // name_up is reset here, and name_down is reset after the chain, so only date_down
            // stays selected.
            name_up.setImageResource(R.drawable.name_desc_up);

        } else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
            CommonlyUsed.logError("Name up");
            // For NAME_UP the selected drawable goes on name_up, and both date icons are reset
            // here; name_down is reset after the chain.
            name_up.setImageResource(R.drawable.selected_name_desc_up);
            date_up.setImageResource(R.drawable.date_desc_up);
            date_down.setImageResource(R.drawable.date_asc_down);

        } else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
            CommonlyUsed.logError("Name down");
            // name_down is selected here and the other three icons are reset inside this branch,
            // because the reset after the chain is skipped.
            name_down.setImageResource(R.drawable.selected_name_asc_down);
            date_up.setImageResource(R.drawable.date_desc_up);
            date_down.setImageResource(R.drawable.date_asc_down);
            name_up.setImageResource(R.drawable.name_desc_up);
            // The early return keeps the name_down selection; without it, the reset after the
            // chain would overwrite it straight away.
            return;

        } else {
            // An unknown value leaves the icons as they were, whether those were the layout
            // defaults or an earlier paint.
            return;
        }
        // Reached only from the DATE_UP, DATE_DOWN and NAME_UP branches, none of which sets
        // name_down themselves.
        name_down.setImageResource(R.drawable.name_asc_down);
    }

    /**
     * Asks before leaving the results. YES starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and
     * then finishes the current activity; NO only closes the prompt. The message and title come
     * from GlobalVarsAndFunctions constants.
     */
    public void showAlertBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(GlobalVarsAndFunctions.BACK_PRESSED_MESSAGE)
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(activity, HomeActivity.class);
                        // With CLEAR_TOP, if HomeActivity is already in the task, the activities
                        // above it are closed and that instance is brought forward instead of
                        // stacking a new one on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        // finish() runs after startActivity, so the current screen goes away even
                        // when it is not above HomeActivity in the task, and back from Home does
                        // not return to it.
                        activity.finish();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(GlobalVarsAndFunctions.BACK_PRESSED_ALERT);
        alert.show();

    }


    /**
     * Prompt shown while a scan runs. YES saves a stop request in preferences, calls stopAsyncTask
     * on the running ReadingAllFiles, and goes back to HomeActivity the same way
     * showAlertBackPressed does. NO leaves the scan running. readAllFiles must be non-null when
     * YES is pressed.
     */
    public void showAlertStopScanning(final ReadingAllFiles readAllFiles) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(GlobalVarsAndFunctions.STOP_SCANNING_MESSAGE)
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The stop flag is saved before stopAsyncTask is called, so it is already
                        // set when the task is told to stop.
                        DuplicateFileRemoverSharedPreferences.setStopScan(context, true);
                        readAllFiles.stopAsyncTask();
                        // Navigation happens after the stop call returns, with CLEAR_TOP as in the
                        // back prompt, and the scanning screen is finished.
                        Intent intent = new Intent(activity, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(GlobalVarsAndFunctions.STOP_SCANNING_ALERT);
        alert.show();

    }

    /**
     * Result dialog shown after documents are locked. OK closes it and, if a listener was given,
     * takes the marked documents off the duplicate counts: it reads the marked count, clears the
     * marked list and its size total, lowers the stored total by that count, blanks the memory
     * string, and then tells the listener to refresh. With a null listener, OK only closes the
     * dialog.
     */
    public void showExceptionDocumentsSuccessPopUp(String message, final DocumentsMarkedListener documentsMarkedListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.lock_success_pop_up, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        TextView messageText = alertLayout.findViewById(R.id.afterLockPopupText);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(message);

        final android.app.AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.afterLockPopupBtn);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (documentsMarkedListener != null) {
                    // The size is read before clear(); in the other order the count would be zero
                    // and nothing would be subtracted. For example, 12 duplicates with 3 marked
                    // leaves 9, which is both stored and passed to updateDuplicateFoundDocuments.
                    int markedFiles = GlobalVarsAndFunctions.file_to_be_deleted_documents.size();
                    GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
                    GlobalVarsAndFunctions.size_Of_File_documents = 0;
                    // The total is an int, computed here from the stored total and then written
                    // back, so the stored value and the one sent to the listener are always the
                    // same number.
                    int totalDuplicateFiles = (DuplicateFoundAndSize.getTotalDuplicateDocuments()) - markedFiles;
                    DuplicateFoundAndSize.setMemoryRegainedDocuments("");
                    DuplicateFoundAndSize.setTotalDuplicateDocuments(totalDuplicateFiles);
                    // The listener calls run in the order marked list, found count, page details,
                    // each after the shared state has been updated, so each one sees the new
                    // values.
                    documentsMarkedListener.updateMarkedDocuments();
                    documentsMarkedListener.updateDuplicateFoundDocuments(totalDuplicateFiles);
                    // The page-details call gets null, null, 0, null, the same values the other
                    // success dialogs send to their listeners.
                    documentsMarkedListener.updateDocumentPageDetails(null, null, 0, null);
                }
            }
        });
        dialog.show();
    }

    /**
     * Others version of the lock-success dialog. OK closes it, and with a listener present it
     * subtracts the marked count from the stored total of others, clears the marked list and size,
     * blanks the memory string and tells the listener to refresh.
     */
    public void showExceptionOthersSuccessPopUp(String message, final OtherMarkedListener otherMarkedListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.lock_success_pop_up, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        TextView messageText = alertLayout.findViewById(R.id.afterLockPopupText);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(message);

        final android.app.AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.afterLockPopupBtn);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (otherMarkedListener != null) {
                    // Count first, clear second: with 4 marked and a stored total of 10, the total
                    // becomes 6 and the marked list ends up empty.
                    int markedFiles = GlobalVarsAndFunctions.file_to_be_deleted_others.size();
                    GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
                    GlobalVarsAndFunctions.size_Of_File_others = 0;
                    int totalDuplicateFiles = (DuplicateFoundAndSize.getTotalDuplicateOthers()) - markedFiles;
                    DuplicateFoundAndSize.setMemoryRegainedOthers("");
                    DuplicateFoundAndSize.setTotalDuplicateOthers(totalDuplicateFiles);
                    otherMarkedListener.updateMarkedOthers();
                    otherMarkedListener.updateDuplicateFoundOthers(totalDuplicateFiles);
                    // Same reset arguments as the document dialog, so both page-detail updates get
                    // identical inputs.
                    otherMarkedListener.updateOtherPageDetails(null, null, 0, null);
                }
            }
        });
        dialog.show();
    }

    /**
     * Lock confirmation for images, videos or audios, picked by lockType 0, 1 or 2. OK starts
     * LockFiles with that type's list and group list, nulls in the other slots, and then closes;
     * any other lockType only closes. All three listeners are passed to LockFiles whatever the
     * type.
     */
    public void showExceptionPopUp(String message, final String dialogMessage, final ArrayList<ImageItem> listOfImages, final ArrayList<VideoItem> listOfVideos, final ArrayList<AudioItem> listOfAudios, final List<IndividualGroupPhotos> listOfGroupImages, final List<IndividualGroupVideos> listOfGroupVideos, final List<IndividualGroupAudios> listOfGroupAudios, final int lockType, final ImagesMarkedListener imagesMarkedListener, final VideosMarkedListener videosMarkedListener, final AudiosMarkedListener audiosMarkedListener) {


        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The lock_popup layout is shared with the document and others lock prompts, which look up
        // the same lockText, lockOk and lockCancel ids.
        View alertLayout = inflater.inflate(R.layout.lock_popup, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        TextView messageText = alertLayout.findViewById(R.id.lockText);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(message);

        final AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.lockOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Here the type comes from an explicit code rather than from which argument is
                // non-null, so the list matching the code must be the one filled in.
                if (lockType == 0) {
                    // The item list for the chosen type goes in its item slot and the group list
                    // in the matching group slot; this image call fills the first of each.
                    new LockFiles(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, dialogMessage, listOfImages, null, null, listOfGroupImages, null, null).execute();

                } else if (lockType == 1) {
                    new LockFiles(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, dialogMessage, null, listOfVideos, null, null, listOfGroupVideos, null).execute();

                } else if (lockType == 2) {
                    new LockFiles(context, activity, imagesMarkedListener, videosMarkedListener, audiosMarkedListener, dialogMessage, null, null, listOfAudios, null, null, listOfGroupAudios).execute();

                }
                // The dialog closes after LockFiles has been built and execute() called; nothing
                // else runs after the task has started.
                dialog.dismiss();
            }
        });

        Button buttonCancel = alertLayout.findViewById(R.id.lockCancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fragment stored the selection before asking, at the end of the locked list for
                // the chosen type; Cancel takes those entries back out and keeps earlier ones.
                dialog.dismiss();
                // Trace: with 10 stored locked images and a selection of 3, subList(7, 10).clear()
                // removes entries 7, 8 and 9, and the remaining 7 are saved back. The selection
                // for the chosen type must be non-null and no larger than the stored list.
                if (lockType == 0) {
                    ArrayList<ImageItem> locked = DuplicateFileRemoverSharedPreferences.getLockedImages(context);
                    // subList is a view of the stored list, so clear() removes those entries from
                    // locked itself before it is written back.
                    locked.subList(locked.size() - listOfImages.size(), locked.size()).clear();
                    DuplicateFileRemoverSharedPreferences.setLockedImages(context, locked);
                } else if (lockType == 1) {
                    ArrayList<VideoItem> locked = DuplicateFileRemoverSharedPreferences.getLockedVideos(context);
                    // The same tail removal for videos: a selection of 2 out of 4 stored keeps
                    // entries 0 and 1.
                    locked.subList(locked.size() - listOfVideos.size(), locked.size()).clear();
                    DuplicateFileRemoverSharedPreferences.setLockedVideos(context, locked);
                } else if (lockType == 2) {
                    ArrayList<AudioItem> locked = DuplicateFileRemoverSharedPreferences.getLockedAudios(context);
                    // The audio list is trimmed the same way; a lockType other than 0, 1 or 2
                    // leaves every stored list untouched.
                    locked.subList(locked.size() - listOfAudios.size(), locked.size()).clear();
                    DuplicateFileRemoverSharedPreferences.setLockedAudios(context, locked);
                }
            }
        });
        dialog.show();
    }

    /**
     * Lock confirmation for documents. OK starts LockDocumentFiles, and Cancel takes the selection
     * back out of the stored locked documents, but both do so only when listOfDocuments is non-null.
     */
    public void showExceptionPopUpDocuments(String message, final String dialogMessage, final ArrayList<DocumentItem> listOfDocuments, final List<IndividualGroupDocuments> listOfGroupDocuments, final DuplicateDocuments duplicate) {


        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.lock_popup, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        TextView messageText = alertLayout.findViewById(R.id.lockText);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(message);

        final AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.lockOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listOfDocuments makes OK a plain close, and no task is started.
                if (listOfDocuments != null) {
                    // The DuplicateDocuments instance is passed to LockDocumentFiles along with
                    // the lists, whereas LockFiles receives the three listeners.
                    new LockDocumentFiles(context, activity, dialogMessage, listOfDocuments, listOfGroupDocuments, duplicate).execute();
                }
                dialog.dismiss();
            }
        });

        Button buttonCancel = alertLayout.findViewById(R.id.lockCancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listOfDocuments != null) {
                    ArrayList<DocumentItem> locked = DuplicateFileRemoverSharedPreferences.getLockedDocuments(context);
                    // Trace: with 5 stored and a selection of 5, subList(0, 5).clear() empties the
                    // stored list before it is saved back.
                    locked.subList(locked.size() - listOfDocuments.size(), locked.size()).clear();
                    DuplicateFileRemoverSharedPreferences.setLockedDocuments(context, locked);
                }
            }
        });
        dialog.show();
    }

    /**
     * Lock confirmation for the others tab. OK starts LockOtherFiles, and Cancel takes the selection
     * back out of the stored locked others, but both do so only when listOfOthers is non-null.
     */
    public void showExceptionPopUpOthers(String message, final String dialogMessage, final ArrayList<OtherItem> listOfOthers, final List<IndividualGroupOthers> listOfGroupOthers, final DuplicateOthers duplicate) {


        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.lock_popup, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        TextView messageText = alertLayout.findViewById(R.id.lockText);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(message);

        final AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.lockOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listOfOthers != null) {
                    // The DuplicateOthers instance goes to LockOtherFiles, just as the document
                    // prompt passes its fragment.
                    new LockOtherFiles(context, activity, dialogMessage, listOfOthers, listOfGroupOthers, duplicate).execute();
                }
                dialog.dismiss();
            }
        });

        Button buttonCancel = alertLayout.findViewById(R.id.lockCancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listOfOthers != null) {
                    ArrayList<OtherItem> locked = DuplicateFileRemoverSharedPreferences.getLockedOthers(context);
                    // Trace: with 6 stored and a selection of 2, subList(4, 6).clear() keeps the
                    // first four entries.
                    locked.subList(locked.size() - listOfOthers.size(), locked.size()).clear();
                    DuplicateFileRemoverSharedPreferences.setLockedOthers(context, locked);
                }
            }
        });
        dialog.show();
    }

    /**
     * Result dialog shown after LockFiles finishes for images, videos or audios. OK closes it and
     * updates the counts of the first non-null listener's type, images before videos before
     * audios. Documents and others have their own success dialogs and are not handled here.
     */
    public void showExceptionSuccessPopUp(String message, final ImagesMarkedListener imagesMarkedListener, final VideosMarkedListener videosMarkedListener, final AudiosMarkedListener audiosMarkedListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.lock_success_pop_up, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        TextView messageText = alertLayout.findViewById(R.id.afterLockPopupText);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(message);

        final AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.afterLockPopupBtn);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (imagesMarkedListener != null) {
                    // Trace for photos: a stored total of 20 with 4 marked gives 16, which is
                    // stored and reported, and file_to_be_deleted_images and size_Of_File_images
                    // are reset to empty and 0.
                    int markedFiles = GlobalVarsAndFunctions.file_to_be_deleted_images.size();
                    GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
                    GlobalVarsAndFunctions.size_Of_File_images = 0;
                    int totalDuplicateFiles = (DuplicateFoundAndSize.getTotalDuplicatePhotos()) - markedFiles;
                    DuplicateFoundAndSize.setMemoryRegainedPhotos("");
                    DuplicateFoundAndSize.setTotalDuplicatePhotos(totalDuplicateFiles);
                    imagesMarkedListener.updateMarkedImages();
                    imagesMarkedListener.updateDuplicateFoundImages(totalDuplicateFiles);
                    imagesMarkedListener.updatePhotoPageDetails(null, null, 0, null);
                } else if (videosMarkedListener != null) {
                    // The video branch runs only when the image listener is null, whatever the
                    // video list holds.
                    int markedFiles = GlobalVarsAndFunctions.file_to_be_deleted_videos.size();
                    GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
                    GlobalVarsAndFunctions.size_Of_File_videos = 0;
                    int totalDuplicateFiles = (DuplicateFoundAndSize.getTotalDuplicateVideos()) - markedFiles;
                    DuplicateFoundAndSize.setMemoryRegainedVideos("");
                    DuplicateFoundAndSize.setTotalDuplicateVideos(totalDuplicateFiles);
                    videosMarkedListener.updateMarkedVideos();
                    videosMarkedListener.updateDuplicateFoundVideos(totalDuplicateFiles);
                    videosMarkedListener.updateVideoPageDetails(null, null, 0, null);

                } else if (audiosMarkedListener != null) {
                    // The audio branch is last; with all three listeners null, OK only closes the
                    // dialog.
                    int markedFiles = GlobalVarsAndFunctions.file_to_be_deleted_audios.size();
                    GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
                    GlobalVarsAndFunctions.size_Of_File_audios = 0;
                    int totalDuplicateFiles = (DuplicateFoundAndSize.getTotalDuplicateAudios()) - markedFiles;
                    DuplicateFoundAndSize.setMemoryRegainedAudios("");
                    DuplicateFoundAndSize.setTotalDuplicateAudios(totalDuplicateFiles);
                    audiosMarkedListener.updateMarkedAudios();
                    audiosMarkedListener.updateDuplicateFoundAudios(totalDuplicateFiles);
                    audiosMarkedListener.updateAudioPageDetails(null, null, 0, null);

                }
            }
        });
        dialog.show();
    }

    /**
     * Invites the user to rate the app. This dialog is cancelable, unlike the others here, so back
     * or an outside touch simply closes it. OK opens GlobalVarsAndFunctions.getMarketLink(context)
     * with ACTION_VIEW.
     */
    public void showRateMePopUp() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.rateus, null);
        alert.setView(alertLayout);
        alert.setCancelable(true);

        final android.app.AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.rateUsOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the intent is started, so it is already gone if
                // the other app opens.
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalVarsAndFunctions.getMarketLink(context)));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // If no app handles the first intent, the ActivityNotFoundException leads to a
                // second try with the same URI and no flags. An exception from that second try is
                // not caught here.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(GlobalVarsAndFunctions.getMarketLink(context))));
                }
            }
        });
        dialog.show();
    }

    /**
     * Summary shown after a bulk delete, with num as the number of files removed. OK updates the
     * counts for the first non-null listener's type and may chain the rate-us popup. Rescan clears
     * that type's state and starts ScanningActivity. With every listener null, both buttons only
     * close the dialog, although OK still runs the rate-us counter.
     */
    public void showSpaceRecoveredPopUp(String photoDeleted, String memoryCleaned,
                                        final ImagesMarkedListener imagesMarkedListener,
                                        final VideosMarkedListener videosMarkedListener,
                                        final AudiosMarkedListener audiosMarkedListener,
                                        final DocumentsMarkedListener documentsMarkedListener,
                                        final OtherMarkedListener otherMarkedListener,
                                        final int num) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.memory_regained_popup, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        TextView cleanedFilesText = alertLayout.findViewById(R.id.cleaned_photo);
        cleanedFilesText.setTextColor(Color.BLACK);
        // The two strings are shown as given; unlike memoryRegainedPopUpDialog, neither line is
        // hidden when its text is short.
        cleanedFilesText.setText(photoDeleted);

        TextView memoryRegainedText = alertLayout.findViewById(R.id.cleaned_memory);
        memoryRegainedText.setTextColor(Color.BLACK);
        memoryRegainedText.setText(memoryCleaned);

        final AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.dialogButtonok);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imagesMarkedListener != null) {
                    int markedFiles = num;
                    // Two different totals are used here. The listener gets the number of
                    // duplicate groups minus num, while the stored total becomes the previous
                    // stored count minus num. Example: 4 groups, a stored total of 10 and num 3
                    // send 1 to the listener and store 7.
                    int totalDuplicateFiles = (DuplicateImages.groupOfDupes.size()) - markedFiles;

                    DuplicateFoundAndSize.setTotalDuplicatePhotos(DuplicateFoundAndSize.getTotalDuplicatePhotos() - markedFiles);
                    DuplicateFoundAndSize.setMemoryRegainedPhotos("");
                    imagesMarkedListener.updateDuplicateFoundImages(totalDuplicateFiles);
                    // photosCleanedImages gets num as is. Unlike the Rescan handler, this path
                    // leaves file_to_be_deleted_images as it is.
                    imagesMarkedListener.photosCleanedImages(markedFiles);
                    imagesMarkedListener.updatePhotoPageDetails(null, null, 0, null);
                    imagesMarkedListener.updateMarkedImages();
                } else if (videosMarkedListener != null) {
                    int markedFiles = num;
                    int totalDuplicateFiles = (DuplicateVideos.groupOfDupes.size()) - markedFiles;

                    DuplicateFoundAndSize.setTotalDuplicateVideos(DuplicateFoundAndSize.getTotalDuplicateVideos() - markedFiles);
                    // Same pair of totals for videos: DuplicateVideos.groupOfDupes.size() minus
                    // num for the listener, and the stored total minus num for
                    // DuplicateFoundAndSize.
                    DuplicateFoundAndSize.setMemoryRegainedVideos("");
                    videosMarkedListener.updateDuplicateFoundVideos(totalDuplicateFiles);
                    videosMarkedListener.photosCleanedVideos(markedFiles);
                    videosMarkedListener.updateVideoPageDetails(null, null, 0, null);
                    videosMarkedListener.updateMarkedVideos();
                } else if (audiosMarkedListener != null) {
                    int markedFiles = num;
                    int totalDuplicateFiles = DuplicateAudios.groupOfDupes.size() - markedFiles;

                    // In the audio branch the memory string is blanked before the total changes,
                    // the reverse of the photo and video order; both are plain setters, so the
                    // result is the same.
                    DuplicateFoundAndSize.setMemoryRegainedAudios("");
                    DuplicateFoundAndSize.setTotalDuplicateAudios(DuplicateFoundAndSize.getTotalDuplicateAudios() - markedFiles);
                    audiosMarkedListener.updateDuplicateFoundAudios(totalDuplicateFiles);
                    audiosMarkedListener.photosCleanedAudios(markedFiles);
                    audiosMarkedListener.updateAudioPageDetails(null, null, 0, null);
                    audiosMarkedListener.updateMarkedAudios();
                } else if (documentsMarkedListener != null) {
                    int markedFiles = num;
                    // groupOfDupes on the documents fragment must be non-null here, because its
                    // size() is read directly.
                    int totalDuplicateFiles = DuplicateDocuments.groupOfDupes.size() - markedFiles;

                    DuplicateFoundAndSize.setMemoryRegainedDocuments("");
                    DuplicateFoundAndSize.setTotalDuplicateDocuments(DuplicateFoundAndSize.getTotalDuplicateDocuments() - markedFiles);
                    documentsMarkedListener.updateDuplicateFoundDocuments(totalDuplicateFiles);
                    documentsMarkedListener.photosCleanedDocuments(markedFiles);
                    documentsMarkedListener.updateDocumentPageDetails(null, null, 0, null);
                    documentsMarkedListener.updateMarkedDocuments();
                } else if (otherMarkedListener != null) {
                    int markedFiles = num;
                    // The others branch follows the same pattern, and its listener calls come in
                    // the same order as the other four.
                    int totalDuplicateFiles = DuplicateOthers.groupOfDupes.size() - markedFiles;

                    DuplicateFoundAndSize.setMemoryRegainedOthers("");
                    DuplicateFoundAndSize.setTotalDuplicateOthers(DuplicateFoundAndSize.getTotalDuplicateOthers() - markedFiles);
                    otherMarkedListener.updateDuplicateFoundOthers(totalDuplicateFiles);
                    otherMarkedListener.photosCleanedOthers(markedFiles);
                    otherMarkedListener.updateOtherPageDetails(null, null, 0, null);
                    otherMarkedListener.updateMarkedOthers();
                }
                // The previous count is saved in resetDeleteClickAction_temp before the increment,
                // so the check below sees whether this is the first OK since the counter was last
                // zero: 0 then 1 passes, 1 then 2 does not.
                GlobalVarsAndFunctions.resetDeleteClickAction_temp = GlobalVarsAndFunctions.resetDeleteClickAction;
                GlobalVarsAndFunctions.resetDeleteClickAction++;
                if (GlobalVarsAndFunctions.resetDeleteClickAction_temp == 0) {

                    // Rate-us alternation. If the mandatory flag is set, this pass only clears it.
                    // Otherwise, while the stored limit is 2 or less, the popup is shown, the flag
                    // is set and the limit goes up by one. Starting from a limit of 0, qualifying
                    // passes go show, skip, show, skip, show, and then stop once the limit reaches
                    // 3.
                    if (DuplicateFileRemoverSharedPreferences.getMandatoryRateUsPopUsFlag(context)) {
                        DuplicateFileRemoverSharedPreferences.setMandatoryRateUsPopUsFlag(context, false);
                    } else if (DuplicateFileRemoverSharedPreferences.getRateUsPopUpLimit(context) <= 2) {
                        // The rate-us dialog is shown before this summary is dismissed, so the
                        // summary closes underneath it.
                        showRateMePopUp();
                        DuplicateFileRemoverSharedPreferences.setMandatoryRateUsPopUsFlag(context, true);
                        // The limit is read again and increased by one, so it goes up by exactly
                        // one for each time the popup is shown.
                        DuplicateFileRemoverSharedPreferences.setRateUsPopUpLimit(context, DuplicateFileRemoverSharedPreferences.getRateUsPopUpLimit(context) + 1);

                    }
                }

                // The dismiss comes last, after the count updates and the rate-us check, on every
                // path through this handler.
                dialog.dismiss();
            }
        });

        Button rescan = alertLayout.findViewById(R.id.dialogButtonrescan);

        rescan.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // Each Rescan branch empties that type's marked list, zeroes its size, blanks its
                // memory string, sets its stored total to 0, reports num through photosCleaned*,
                // then starts ScanningActivity and finishes this screen.
                Intent intent;
                if (imagesMarkedListener != null) {
                    int markedFiles = num;
                    GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
                    GlobalVarsAndFunctions.size_Of_File_images = 0;
                    DuplicateFoundAndSize.setMemoryRegainedPhotos("");
                    // The stored total is set to 0 rather than lowered by num, and the scan screen
                    // started next begins from that state.
                    DuplicateFoundAndSize.setTotalDuplicatePhotos(0);
                    imagesMarkedListener.photosCleanedImages(markedFiles);
                    intent = new Intent(activity, ScanningActivity.class);
                    // setFlags replaces every flag on the intent with FLAG_ACTIVITY_NEW_TASK
                    // alone, whereas addFlags, used elsewhere in this class, would keep existing
                    // ones.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    // finish() removes the result screen, so back from the scan does not return to
                    // it.
                    activity.finish();
                } else if (videosMarkedListener != null) {
                    int markedFiles = num;
                    GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
                    GlobalVarsAndFunctions.size_Of_File_videos = 0;
                    DuplicateFoundAndSize.setMemoryRegainedVideos("");
                    DuplicateFoundAndSize.setTotalDuplicateVideos(0);
                    videosMarkedListener.photosCleanedVideos(markedFiles);
                    intent = new Intent(activity, ScanningActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (audiosMarkedListener != null) {
                    int markedFiles = num;
                    GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
                    GlobalVarsAndFunctions.size_Of_File_audios = 0;
                    DuplicateFoundAndSize.setMemoryRegainedAudios("");
                    DuplicateFoundAndSize.setTotalDuplicateAudios(0);
                    audiosMarkedListener.photosCleanedAudios(markedFiles);
                    intent = new Intent(activity, ScanningActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (documentsMarkedListener != null) {
                    int markedFiles = num;
                    GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
                    GlobalVarsAndFunctions.size_Of_File_documents = 0;
                    DuplicateFoundAndSize.setMemoryRegainedDocuments("");
                    DuplicateFoundAndSize.setTotalDuplicateDocuments(0);
                    documentsMarkedListener.photosCleanedDocuments(markedFiles);
                    intent = new Intent(activity, ScanningActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (otherMarkedListener != null) {
                    int markedFiles = num;
                    GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
                    GlobalVarsAndFunctions.size_Of_File_others = 0;
                    DuplicateFoundAndSize.setMemoryRegainedOthers("");
                    DuplicateFoundAndSize.setTotalDuplicateOthers(0);
                    otherMarkedListener.photosCleanedOthers(markedFiles);
                    intent = new Intent(activity, ScanningActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
                // Dismiss runs after the activity switch has been requested; if every listener is
                // null, Rescan does nothing but close.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Summary shown after a single-file delete from the preview. OK clears the preview selection
     * for the first non-null listener's type and reopens DisplayDuplicateMediaActivity with the
     * extra "tS" naming that type: images, videos, audios, documents or others. No counts are
     * changed here.
     */
    public void showSpaceRecoveredPopUpSingle(String photoDeleted, String memoryCleaned,
                                              final ImagesMarkedListener imagesMarkedListener,
                                              final VideosMarkedListener videosMarkedListener,
                                              final AudiosMarkedListener audiosMarkedListener,
                                              final DocumentsMarkedListener documentsMarkedListener,
                                              final OtherMarkedListener otherMarkedListener) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.memory_single_regained_popup, null);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        TextView duplicatesfoundafter = alertLayout.findViewById(R.id.duplicatesfoundafter);
        duplicatesfoundafter.setTextColor(Color.BLACK);
        // The text is set exactly as passed in, and neither string is checked or hidden when
        // empty.
        duplicatesfoundafter.setText(photoDeleted);

        TextView sizeofdupes = alertLayout.findViewById(R.id.sizeofdupes);
        sizeofdupes.setTextColor(Color.BLACK);
        sizeofdupes.setText(memoryCleaned);

        final AlertDialog dialog = alert.create();

        Button buttonOk = alertLayout.findViewById(R.id.dialogButtonAccept);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent;
                if (imagesMarkedListener != null) {
                    CommonlyUsed.logError("Image marked listener!!!");
                    // Only the image branch sets navigateFromHome to false; the other four
                    // branches leave that preference as it is.
                    DuplicateFileRemoverSharedPreferences.setNavigateFromHome(context, false);
                    // The preview list is cleared before navigating, so the reopened screen starts
                    // with nothing marked for that type.
                    GlobalVarsAndFunctions.file_to_be_deleted_images_preview.clear();
                    intent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task before the
                    // activity starts, so the current screen is dropped without a finish() call.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The "tS" extra carries the type word, and each branch puts in its own
                    // lowercase plural.
                    intent.putExtra("tS", "images");
                    activity.startActivity(intent);
                } else if (videosMarkedListener != null) {
                    CommonlyUsed.logError("videos marked listener!!!");
                    GlobalVarsAndFunctions.file_to_be_deleted_videos_preview.clear();
                    intent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tS", "videos");
                    activity.startActivity(intent);
                } else if (audiosMarkedListener != null) {

                    CommonlyUsed.logError("audios marked listener!!!");
                    GlobalVarsAndFunctions.file_to_be_deleted_audios_preview.clear();
                    intent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tS", "audios");
                    activity.startActivity(intent);
                } else if (documentsMarkedListener != null) {
                    CommonlyUsed.logError("document marked listener!!!");
                    GlobalVarsAndFunctions.file_to_be_deleted_documents_preview.clear();
                    intent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tS", "documents");

                    activity.startActivity(intent);
                } else if (otherMarkedListener != null) {
                    CommonlyUsed.logError("other marked listener!!!");
                    GlobalVarsAndFunctions.file_to_be_deleted_others_preview.clear();
                    intent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tS", "others");

                    activity.startActivity(intent);
                }
                // Closing comes after the navigation request; with no listener set, OK only closes
                // the dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
