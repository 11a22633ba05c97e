/*
 * Works in the usual AsyncTask stages: onPreExecute shows a progress dialog that cannot be
 * dismissed, doInBackground deletes files and shortens the group lists in place, and onPostExecute
 * resets the type's shared marks and size, puts a new adapter on that type's static recycler view
 * and shows the tally. doInBackground and onPostExecute test the item lists in the same order, so
 * both act on the same type. The count and size in the popup come from deletedFiles and
 * deletedSize, which only successful deletions raise.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualAudiosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualDocumentAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualOtherAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualPhotosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualVideosAdapter;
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupPhotos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the marked files of one type (the first non-null list, in the order images, videos,
 * audios, documents, others): each file leaves the disk and its group, found by group tag and
 * position as in LockFiles. Then the type's page is redrawn, the marks are dropped and the space
 * recovered popup shows the count and the freed size.
 */
public class DeleteDuplicateFile extends AsyncTask<Void, Void, Void> {
    public Context context;
    public Activity activity;
    public ImagesMarkedListener imagesMarkedListener;
    public VideosMarkedListener videosMarkedListener;
    public AudiosMarkedListener audiosMarkedListener;
    public DocumentsMarkedListener documentsMarkedListener;
    public OtherMarkedListener otherMarkedListener;
    /**
     * Text shown in the progress dialog while the deletion runs.
     */
    public String dialogMessage;
    /**
     * Each list holds marked items of one type; an item's group tag and position locate its entry
     * in the matching group list.
     */
    public ArrayList<ImageItem> imageItems;
    public ArrayList<VideoItem> videoItems;
    public ArrayList<AudioItem> audioItems;
    public ArrayList<DocumentItem> documentItems;
    public ArrayList<OtherItem> otherItems;
    public long sizeOfFiles;
    /**
     * Group lists indexed by group tag minus one; their inner lists lose one entry for each file
     * deleted.
     */
    public List<IndividualGroupPhotos> photoGroups;
    public List<IndividualGroupVideos> videoGroups;
    public List<IndividualGroupAudios> audioGroups;
    public List<IndividualGroupDocuments> documentGroups;
    public List<IndividualGroupOthers> otherGroups;
    public ProgressDialog deleteDialog;
    /**
     * Shared loader and options, configured in onPreExecute and handed to the rebuilt adapter.
     */
    public ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    public DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();
    /**
     * Raised only by delete on the background thread and read in onPostExecute, which AsyncTask
     * runs after doInBackground returns.
     */
    public int deletedFiles = 0;
    public long deletedSize = 0;

    public DeleteDuplicateFile(Context context, Activity activity, ImagesMarkedListener imagesMarkedListener, VideosMarkedListener videosMarkedListener,
                               AudiosMarkedListener audiosMarkedListener, DocumentsMarkedListener documentsMarkedListener, OtherMarkedListener otherMarkedListener,
                               String dialogMessage, ArrayList<ImageItem> imageItems, ArrayList<VideoItem> videoItems, ArrayList<AudioItem> audioItems,
                               ArrayList<DocumentItem> documentItems, ArrayList<OtherItem> otherItems, long sizeOfFiles,
                               List<IndividualGroupPhotos> photoGroups, List<IndividualGroupVideos> videoGroups, List<IndividualGroupAudios> audioGroups,
                               List<IndividualGroupDocuments> documentGroups, List<IndividualGroupOthers> otherGroups) {
        this.context = context;
        this.activity = activity;
        this.imagesMarkedListener = imagesMarkedListener;
        this.videosMarkedListener = videosMarkedListener;
        this.audiosMarkedListener = audiosMarkedListener;
        this.documentsMarkedListener = documentsMarkedListener;
        this.otherMarkedListener = otherMarkedListener;
        this.dialogMessage = dialogMessage;
        this.imageItems = imageItems;
        this.videoItems = videoItems;
        this.audioItems = audioItems;
        this.documentItems = documentItems;
        this.otherItems = otherItems;
        this.sizeOfFiles = sizeOfFiles;
        this.photoGroups = photoGroups;
        this.videoGroups = videoGroups;
        this.audioGroups = audioGroups;
        this.documentGroups = documentGroups;
        this.otherGroups = otherGroups;
    }

    /**
     * Deletes the file and counts it; the caller then takes the item out of its group.
     */
    private boolean delete(String path, long size) {
        // On failure nothing is counted and false is returned, so the caller keeps the entry in
        // its group.
        if (GlobalVarsAndFunctions.deleteFile(activity, context, path)) {
            deletedFiles++;
            deletedSize += size;
            return true;
        }
        return false;
    }

    @Override
    public void onPreExecute() {
        // The loader is set up on the UI thread before the new adapter uses it in onPostExecute.
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, activity);
        deleteDialog = new ProgressDialog(activity);
        deleteDialog.setMessage(dialogMessage);
        // Not cancellable, so the dialog stays until onPostExecute dismisses it.
        deleteDialog.setCancelable(false);
        deleteDialog.show();
    }

    @Override
    public Void doInBackground(Void... params) {
        if (imageItems != null) {
            for (ImageItem item : imageItems) {
                // Group tags count from 1: an item tagged 3 is looked up in photoGroups.get(2).
                List<ImageItem> group = photoGroups.get(item.getImageItemGrpTag() - 1).getIndividualGrpOfDupes();
                // Walking from the end means remove(j) shifts only entries already visited, so
                // none is skipped.
                for (int j = group.size() - 1; j >= 0; j--) {
                    // The && means delete runs only for an entry at the item's position, and the
                    // entry is removed only if the file was deleted. Example: entries at positions
                    // 4, 5, 6 and an item at 5 give a miss at j = 2, a match at j = 1, and the
                    // group becomes 4, 6.
                    if (group.get(j).getPosition() == item.getPosition() && delete(item.getImage(), item.getSizeOfTheFile())) {
                        group.remove(j);
                    }
                }
            }
        } else if (videoItems != null) {
            for (VideoItem item : videoItems) {
                // Same walk as for images, keyed by the video group tag and video path.
                List<VideoItem> group = videoGroups.get(item.getVideoItemGrpTag() - 1).getIndividualGrpOfDupes();
                for (int j = group.size() - 1; j >= 0; j--) {
                    if (group.get(j).getPosition() == item.getPosition() && delete(item.getVideo(), item.getSizeOfTheFile())) {
                        group.remove(j);
                    }
                }
            }
        } else if (audioItems != null) {
            for (AudioItem item : audioItems) {
                // Same walk, keyed by the audio group tag and audio path.
                List<AudioItem> group = audioGroups.get(item.getAudioItemGrpTag() - 1).getIndividualGrpOfDupes();
                for (int j = group.size() - 1; j >= 0; j--) {
                    if (group.get(j).getPosition() == item.getPosition() && delete(item.getAudio(), item.getSizeOfTheFile())) {
                        group.remove(j);
                    }
                }
            }
        } else if (documentItems != null) {
            for (DocumentItem item : documentItems) {
                // Same walk for documents; a tag of 1 again maps to index 0.
                List<DocumentItem> group = documentGroups.get(item.getDocumentItemGrpTag() - 1).getIndividualGrpOfDupes();
                for (int j = group.size() - 1; j >= 0; j--) {
                    if (group.get(j).getPosition() == item.getPosition() && delete(item.getDocument(), item.getSizeOfTheFile())) {
                        group.remove(j);
                    }
                }
            }
        } else if (otherItems != null) {
            for (OtherItem item : otherItems) {
                // Same walk for other files, using the other group tag and path.
                List<OtherItem> group = otherGroups.get(item.getOtherItemGrpTag() - 1).getIndividualGrpOfDupes();
                for (int j = group.size() - 1; j >= 0; j--) {
                    if (group.get(j).getPosition() == item.getPosition() && delete(item.getOther(), item.getSizeOfTheFile())) {
                        group.remove(j);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Dismissed before the page is rebuilt and the popup shown.
        deleteDialog.dismiss();
        // The regained-space text is SPACE_REGAINED followed by deletedSize as formatted by
        // getStringSizeLengthFile.
        String freed = GlobalVarsAndFunctions.SPACE_REGAINED + GlobalVarsAndFunctions.getStringSizeLengthFile(deletedSize);
        PopUp popUp = new PopUp(context, activity);
        if (imageItems != null) {
            // The shared delete list and its running size are emptied, since every file they named
            // was either deleted or left in place.
            GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
            // Resetting to 0 keeps the running total from still counting the deleted files.
            GlobalVarsAndFunctions.size_Of_File_images = 0;
            // A new adapter over DuplicateImages.groupOfDupes redraws the page from the groups as
            // they now stand.
            DuplicateImages.recyclerViewForIndividualGrp.setAdapter(new IndividualPhotosAdapter(context, activity, imagesMarkedListener, null, null, DuplicateImages.groupOfDupes, imageLoader, options));
            // The title is PHOTOS_CLEANED_SINGLE with the count appended, so 3 deletions append 3;
            // only the image listener slot is filled and the other four are null.
            popUp.showSpaceRecoveredPopUp(GlobalVarsAndFunctions.PHOTOS_CLEANED_SINGLE + deletedFiles, freed, imagesMarkedListener, null, null, null, null, deletedFiles);
        } else if (videoItems != null) {
            // Same reset for videos: delete list and running size.
            GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
            GlobalVarsAndFunctions.size_Of_File_videos = 0;
            DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(new IndividualVideosAdapter(context, activity, videosMarkedListener, null, null, DuplicateVideos.groupOfDupes, imageLoader, options));
            // Only the second listener slot, the one for videos, is filled.
            popUp.showSpaceRecoveredPopUp(GlobalVarsAndFunctions.VIDEOS_CLEANED_SINGLE + deletedFiles, freed, null, videosMarkedListener, null, null, null, deletedFiles);
        } else if (audioItems != null) {
            GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
            GlobalVarsAndFunctions.size_Of_File_audios = 0;
            // The audio page is rebuilt the same way from DuplicateAudios.groupOfDupes.
            DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(new IndividualAudiosAdapter(context, activity, audiosMarkedListener, null, null, DuplicateAudios.groupOfDupes, imageLoader, options));
            popUp.showSpaceRecoveredPopUp(GlobalVarsAndFunctions.AUDIOS_CLEANED_SINGLE + deletedFiles, freed, null, null, audiosMarkedListener, null, null, deletedFiles);
        } else if (documentItems != null) {
            GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
            GlobalVarsAndFunctions.size_Of_File_documents = 0;
            // Unlike the photo, video and audio adapters, this one is built without the two null
            // arguments.
            DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(new IndividualDocumentAdapter(context, activity, documentsMarkedListener, DuplicateDocuments.groupOfDupes, imageLoader, options));
            // The fourth listener slot carries the document listener.
            popUp.showSpaceRecoveredPopUp(GlobalVarsAndFunctions.DOCUMENTS_CLEANED_SINGLE + deletedFiles, freed, null, null, null, documentsMarkedListener, null, deletedFiles);
        } else if (otherItems != null) {
            GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
            GlobalVarsAndFunctions.size_Of_File_others = 0;
            // The other-files page is rebuilt from DuplicateOthers.groupOfDupes in the same way.
            DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(new IndividualOtherAdapter(context, activity, otherMarkedListener, DuplicateOthers.groupOfDupes, imageLoader, options));
            // The last listener slot carries the other-files listener, and deletedFiles is passed
            // again as the final argument.
            popUp.showSpaceRecoveredPopUp(GlobalVarsAndFunctions.OTHERS_CLEANED_SINGLE + deletedFiles, freed, null, null, null, null, otherMarkedListener, deletedFiles);
        }
    }
}
