/*
 * Deletes one duplicate file picked from a group of duplicates, then redraws the list for that
 * media type. Each public delete method stores the given group list in its matching field and
 * takes the first item it was given. It removes that file from disk and from its group, then puts
 * a fresh adapter, built from the same field, on the fragment's shared RecyclerView. It then
 * lowers that type's running duplicate total by one, adds one to the stored cleaned-file count and
 * shows a space-recovered pop-up. The object implements five marked-listener interfaces so it can
 * be passed to the adapters and the pop-up, but every callback body here is empty.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.backgorundtask;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualAudiosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualDocumentAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualOtherAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualPhotosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualVideosAdapter;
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing all five listener interfaces lets one instance fill whichever listener slot an
 * adapter or the pop-up expects, whatever the media type being deleted.
 */
public class DeleteDuplicateSingleFile
        implements AudiosMarkedListener, DocumentsMarkedListener, ImagesMarkedListener, OtherMarkedListener, VideosMarkedListener {
    /**
     * Both are forwarded unchanged to file deletion, to each adapter and to the pop-up; the
     * activity is also what the image loader is configured against.
     */
    public Context context;
    public Activity activity;
    /**
     * Fetched once in initUi and handed to every adapter the refresh methods build, so each
     * rebuilt list shares one loader and one set of display options.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions options;

    /**
     * Each list is replaced by its matching delete method before deletion. The refresh methods
     * read these fields rather than any argument, so that assignment must come before the refresh
     * call.
     */
    public List<IndividualGroupAudios> audioGroups = new ArrayList<>();
    public List<IndividualGroupDocuments> documentGroups = new ArrayList<>();
    public List<IndividualGroupOthers> otherGroups = new ArrayList<>();
    public List<IndividualGroupPhotos> photoGroups = new ArrayList<>();
    public List<IndividualGroupVideos> videoGroups = new ArrayList<>();

    /**
     * initUi runs inside the constructor, so the loader and options are ready before any delete
     * method can build an adapter.
     */
    public DeleteDuplicateSingleFile(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        initUi();
    }


    /**
     * Gets the shared loader and options from GlobalVarsAndFunctions, then configures that loader
     * with the activity.
     */
    private void initUi() {
        imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
        options = GlobalVarsAndFunctions.getOptions();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, activity);
    }

    /**
     * Acts on the first element of items only; an empty list makes get(0) throw
     * IndexOutOfBoundsException before any file is touched.
     */
    public void deleteAudios(List<AudioItem> items, List<IndividualGroupAudios> audioGroups) {
        this.audioGroups = audioGroups;
        AudioItem audioItem = items.get(0);
        // The field, not the argument, is passed on, but both refer to the same list after the
        // assignment above.
        deleteAudiosByPosition(audioItem, this.audioGroups);
        refreshAudiosUi(audioItem);
    }

    /**
     * Same flow as deleteAudios for documents: store groups, take items.get(0), delete, then
     * rebuild the document list.
     */
    public void deleteDocuments(List<DocumentItem> items, List<IndividualGroupDocuments> documentGroups) {
        this.documentGroups = documentGroups;
        DocumentItem documentItem = items.get(0);
        deleteDocumentsByPosition(documentItem, this.documentGroups);
        refreshDocumentsUi(documentItem);
    }

    /**
     * Photo variant; its delete step also edits DuplicateImages.tempGroupOfDupesAfter, so that
     * static list must hold this item's group as well.
     */
    public void deleteImages(List<ImageItem> items, List<IndividualGroupPhotos> photoGroups) {
        this.photoGroups = photoGroups;
        ImageItem imageItem = items.get(0);
        deleteImagesByPosition(imageItem, this.photoGroups);
        refreshPhotosUi(imageItem);
    }

    /**
     * Same flow for the "others" category; an empty items list throws at get(0).
     */
    public void deleteOthers(List<OtherItem> items, List<IndividualGroupOthers> otherGroups) {
        this.otherGroups = otherGroups;
        OtherItem otherItem = items.get(0);
        deleteOthersByPosition(otherItem, this.otherGroups);
        refreshOthersUi(otherItem);
    }

    /**
     * Same flow for videos; refreshVideosUi reads videoGroups, which is why the assignment comes
     * first.
     */
    public void deleteVideos(List<VideoItem> items, List<IndividualGroupVideos> videoGroups) {
        this.videoGroups = videoGroups;
        VideoItem videoItem = items.get(0);
        deleteVideosByPosition(videoItem, this.videoGroups);
        refreshVideosUi(videoItem);
    }

    // Group tags are 1-based, hence grp - 1 as list index.
    private void deleteAudiosByPosition(AudioItem audioItem, List<IndividualGroupAudios> audioGroups) {
        // The tag selects the group and the position selects the entry to delete; for example tag
        // 3 and position 5 searches audioGroups.get(2) for an entry whose position is 5. A tag of
        // 0, or one above the list size, makes get throw.
        int grp = audioItem.getAudioItemGrpTag();
        int pos = audioItem.getPosition();
        IndividualGroupAudios individualGroup = audioGroups.get(grp - 1);
        List<AudioItem> individualGrpOfDupes = individualGroup.getIndividualGrpOfDupes();
        // A matching entry has its file deleted through GlobalVarsAndFunctions first and is then
        // dropped from the group's list with remove(Object), which matches by equals.
        for (int j = 0; j < individualGrpOfDupes.size(); j++) {
            AudioItem dupeItem = individualGrpOfDupes.get(j);
            if (dupeItem.getPosition() == pos) {
                GlobalVarsAndFunctions.deleteFile(activity, context, dupeItem.getAudio());
                individualGrpOfDupes.remove(dupeItem);
            }
        }
        // Stores the edited list and the group's current check state back onto the group, so the
        // check state is left as it was.
        individualGroup.setIndividualGrpOfDupes(individualGrpOfDupes);
        individualGroup.setCheckBox(individualGroup.isCheckBox());
    }

    /**
     * Document version of the same lookup: 1-based group tag, match on position, delete the
     * document file, then drop the entry.
     */
    private void deleteDocumentsByPosition(DocumentItem documentItem, List<IndividualGroupDocuments> documentGroups) {
        int grp = documentItem.getDocumentItemGrpTag();
        int pos = documentItem.getPosition();
        // The tag must lie between 1 and documentGroups.size(), or get throws.
        IndividualGroupDocuments individualGroup = documentGroups.get(grp - 1);
        List<DocumentItem> individualGrpOfDupes = individualGroup.getIndividualGrpOfDupes();
        for (int j = 0; j < individualGrpOfDupes.size(); j++) {
            DocumentItem dupeItem = individualGrpOfDupes.get(j);
            if (dupeItem.getPosition() == pos) {
                GlobalVarsAndFunctions.deleteFile(activity, context, dupeItem.getDocument());
                individualGrpOfDupes.remove(dupeItem);
            }
        }
        individualGroup.setIndividualGrpOfDupes(individualGrpOfDupes);
        individualGroup.setCheckBox(individualGroup.isCheckBox());
    }

    /**
     * Besides the shown group, edits the group at the same index in
     * DuplicateImages.tempGroupOfDupesAfter, so the two group lists stay in step.
     */
    private void deleteImagesByPosition(ImageItem imageItem, List<IndividualGroupPhotos> photoGroups) {
        int grp = imageItem.getImageItemGrpTag();
        int pos = imageItem.getPosition();
        IndividualGroupPhotos individualGroup = photoGroups.get(grp - 1);
        // Uses the same grp - 1 index into the static list, which must therefore hold at least grp
        // groups.
        IndividualGroupPhotos unfilteredGroup = DuplicateImages.tempGroupOfDupesAfter.get(grp - 1);

        List<ImageItem> individualGrpOfDupes = individualGroup.getIndividualGrpOfDupes();
        List<ImageItem> unfilteredGrpOfDupes = unfilteredGroup.getIndividualGrpOfDupes();

        for (int j = 0; j < individualGrpOfDupes.size(); j++) {
            ImageItem dupeItem = individualGrpOfDupes.get(j);
            // The two lists are paired by index j. The unfiltered list must be at least as long as
            // the shown one, or get(j) throws, and when a match is found the entries at the same
            // index are removed from both.
            ImageItem unfilteredItem = unfilteredGrpOfDupes.get(j);
            if (dupeItem.getPosition() == pos) {
                GlobalVarsAndFunctions.deleteFile(activity, context, dupeItem.getImage());
                individualGrpOfDupes.remove(dupeItem);
                unfilteredGrpOfDupes.remove(unfilteredItem);
            }
        }
        // Only the shown group is written back; the unfiltered list was edited in place above.
        individualGroup.setIndividualGrpOfDupes(individualGrpOfDupes);
        individualGroup.setCheckBox(individualGroup.isCheckBox());
    }

    /**
     * Same lookup and removal for the "others" category, deleting the file returned by getOther.
     */
    private void deleteOthersByPosition(OtherItem otherItem, List<IndividualGroupOthers> otherGroups) {
        int grp = otherItem.getOtherItemGrpTag();
        int pos = otherItem.getPosition();
        IndividualGroupOthers individualGroup = otherGroups.get(grp - 1);
        List<OtherItem> individualGrpOfDupes = individualGroup.getIndividualGrpOfDupes();
        for (int j = 0; j < individualGrpOfDupes.size(); j++) {
            OtherItem dupeItem = individualGrpOfDupes.get(j);
            if (dupeItem.getPosition() == pos) {
                GlobalVarsAndFunctions.deleteFile(activity, context, dupeItem.getOther());
                individualGrpOfDupes.remove(dupeItem);
            }
        }
        individualGroup.setIndividualGrpOfDupes(individualGrpOfDupes);
        individualGroup.setCheckBox(individualGroup.isCheckBox());
    }

    /**
     * Same lookup and removal for videos, deleting the file returned by getVideo.
     */
    private void deleteVideosByPosition(VideoItem videoItem, List<IndividualGroupVideos> videoGroups) {
        int grp = videoItem.getVideoItemGrpTag();
        int pos = videoItem.getPosition();
        IndividualGroupVideos individualGroup = videoGroups.get(grp - 1);
        List<VideoItem> individualGrpOfDupes = individualGroup.getIndividualGrpOfDupes();
        for (int j = 0; j < individualGrpOfDupes.size(); j++) {
            VideoItem dupeItem = individualGrpOfDupes.get(j);
            if (dupeItem.getPosition() == pos) {
                GlobalVarsAndFunctions.deleteFile(activity, context, dupeItem.getVideo());
                individualGrpOfDupes.remove(dupeItem);
            }
        }
        individualGroup.setIndividualGrpOfDupes(individualGrpOfDupes);
        individualGroup.setCheckBox(individualGroup.isCheckBox());
    }


    /**
     * A fresh adapter over audioGroups replaces the old one on the static RecyclerView held by
     * DuplicateAudios, so that view must already exist when a delete runs.
     */
    private void refreshAudiosUi(AudioItem audioItem) {
        IndividualAudiosAdapter individualAudiosAdapter = new IndividualAudiosAdapter(context, activity, this, null, null,
                audioGroups, imageLoader, options);
        DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(individualAudiosAdapter);
        individualAudiosAdapter.notifyDataSetChanged();

        // Lowers the audio duplicate total by exactly one per call.
        DuplicateFoundAndSize.setTotalDuplicateAudios(DuplicateFoundAndSize.getTotalDuplicateAudios() - 1);

        // Reads and then rewrites the persisted cleaned-file counter; for example a stored 7
        // becomes 8.
        int count = DuplicateFileRemoverSharedPreferences.getFilesCleaned(context);
        DuplicateFileRemoverSharedPreferences.setFilesCleaned(context, count + 1);

        // The pop-up takes five listener slots in the order photos, videos, audios, documents,
        // others, and only the audio slot gets this object here. The count text is the fixed "1",
        // and the size text is the deleted item's size formatted by getStringSizeLengthFile.
        PopUp popUp = new PopUp(context, activity);
        popUp.showSpaceRecoveredPopUpSingle(
                GlobalVarsAndFunctions.AUDIOS_CLEANED_SINGLE + "1",
                GlobalVarsAndFunctions.SPACE_REGAINED +
                        GlobalVarsAndFunctions.getStringSizeLengthFile(audioItem.getSizeOfTheFile()),
                null,
                null,
                this,
                null,
                null
        );
    }

    /**
     * Document adapters take no extra null arguments, unlike the audio, photo and video ones, and
     * are placed on DuplicateDocuments' static RecyclerView.
     */
    private void refreshDocumentsUi(DocumentItem documentItem) {
        IndividualDocumentAdapter individualDocumentAdapter = new IndividualDocumentAdapter(context, activity, this,
                documentGroups, imageLoader, options);
        DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(individualDocumentAdapter);
        individualDocumentAdapter.notifyDataSetChanged();

        // Lowers the document duplicate total by one.
        DuplicateFoundAndSize.setTotalDuplicateDocuments(DuplicateFoundAndSize.getTotalDuplicateDocuments() - 1);

        int count = DuplicateFileRemoverSharedPreferences.getFilesCleaned(context);
        DuplicateFileRemoverSharedPreferences.setFilesCleaned(context, count + 1);

        // This object fills the fourth listener slot, the documents one.
        PopUp popUp = new PopUp(context, activity);
        popUp.showSpaceRecoveredPopUpSingle(
                GlobalVarsAndFunctions.DOCUMENTS_CLEANED_SINGLE + "1",
                GlobalVarsAndFunctions.SPACE_REGAINED +
                        GlobalVarsAndFunctions.getStringSizeLengthFile(documentItem.getSizeOfTheFile()),
                null,
                null,
                null,
                this,
                null
        );
    }

    /**
     * Rebuilds the "others" list on DuplicateOthers' static RecyclerView from otherGroups.
     */
    private void refreshOthersUi(OtherItem otherItem) {
        IndividualOtherAdapter individualOtherAdapter = new IndividualOtherAdapter(context, activity, this,
                otherGroups, imageLoader, options);
        DuplicateOthers.recyclerViewForIndividualGrp.setAdapter(individualOtherAdapter);
        individualOtherAdapter.notifyDataSetChanged();

        // Lowers the "others" duplicate total by one.
        DuplicateFoundAndSize.setTotalDuplicateOthers(DuplicateFoundAndSize.getTotalDuplicateOthers() - 1);

        int count = DuplicateFileRemoverSharedPreferences.getFilesCleaned(context);
        DuplicateFileRemoverSharedPreferences.setFilesCleaned(context, count + 1);

        // This object fills the fifth listener slot, the others one.
        PopUp popUp = new PopUp(context, activity);
        popUp.showSpaceRecoveredPopUpSingle(
                GlobalVarsAndFunctions.OTHERS_CLEANED_SINGLE + "1",
                GlobalVarsAndFunctions.SPACE_REGAINED +
                        GlobalVarsAndFunctions.getStringSizeLengthFile(otherItem.getSizeOfTheFile()),
                null,
                null,
                null,
                null,
                this
        );
    }

    /**
     * Rebuilds the photo list from photoGroups, the shown groups; the unfiltered static groups are
     * not handed to the adapter.
     */
    private void refreshPhotosUi(ImageItem imageItem) {
        IndividualPhotosAdapter individualPhotosAdapter = new IndividualPhotosAdapter(context, activity, this,
                null, null, photoGroups, imageLoader, options);
        DuplicateImages.recyclerViewForIndividualGrp.setAdapter(individualPhotosAdapter);
        individualPhotosAdapter.notifyDataSetChanged();

        // Lowers the photo duplicate total by one.
        DuplicateFoundAndSize.setTotalDuplicatePhotos(DuplicateFoundAndSize.getTotalDuplicatePhotos() - 1);

        int count = DuplicateFileRemoverSharedPreferences.getFilesCleaned(context);
        DuplicateFileRemoverSharedPreferences.setFilesCleaned(context, count + 1);

        // Photos take the first listener slot, so this is passed first.
        PopUp popUp = new PopUp(context, activity);
        popUp.showSpaceRecoveredPopUpSingle(
                GlobalVarsAndFunctions.PHOTOS_CLEANED_SINGLE + "1",
                GlobalVarsAndFunctions.SPACE_REGAINED +
                        GlobalVarsAndFunctions.getStringSizeLengthFile(imageItem.getSizeOfTheFile()),
                this,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Rebuilds the video list on DuplicateVideos' static RecyclerView from videoGroups.
     */
    private void refreshVideosUi(VideoItem videoItem) {
        IndividualVideosAdapter individualVideosAdapter = new IndividualVideosAdapter(context, activity,
                this, null, null, videoGroups,
                imageLoader, options);
        DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(individualVideosAdapter);
        individualVideosAdapter.notifyDataSetChanged();

        // Lowers the video duplicate total by one.
        DuplicateFoundAndSize.setTotalDuplicateVideos(DuplicateFoundAndSize.getTotalDuplicateVideos() - 1);

        int count = DuplicateFileRemoverSharedPreferences.getFilesCleaned(context);
        DuplicateFileRemoverSharedPreferences.setFilesCleaned(context, count + 1);

        // Videos take the second listener slot.
        PopUp popUp = new PopUp(context, activity);
        popUp.showSpaceRecoveredPopUpSingle(
                GlobalVarsAndFunctions.VIDEOS_CLEANED_SINGLE + "1",
                GlobalVarsAndFunctions.SPACE_REGAINED +
                        GlobalVarsAndFunctions.getStringSizeLengthFile(videoItem.getSizeOfTheFile()),
                null,
                this,
                null,
                null,
                null
        );
    }

    /**
     * Duplicate-count updates from the adapters or pop-up have no effect on this object.
     */
    @Override
    public void updateDuplicateFoundAudios(int count) {

    }

    @Override
    public void updateDuplicateFoundDocuments(int count) {

    }

    @Override
    public void updateDuplicateFoundImages(int count) {

    }

    @Override
    public void updateDuplicateFoundOthers(int count) {

    }

    @Override
    public void updateDuplicateFoundVideos(int count) {

    }

    /**
     * Page-detail updates, with their count, size, pager position and extra object, are likewise
     * ignored.
     */
    @Override
    public void updateAudioPageDetails(String audioDuplicateCount, String duplicateAudioSize, int viewPagerPosition, Object t) {

    }

    @Override
    public void updateDocumentPageDetails(String documentDuplicateCount, String duplicateDocumentSize, int viewPagerPosition, Object t) {

    }

    @Override
    public void updateOtherPageDetails(String otherDuplicateCount, String duplicateOtherSize, int viewPagerPosition, Object t) {

    }

    @Override
    public void updatePhotoPageDetails(String duplicatePhotoCount, String duplicatePhotoSize, int viewPagerPosition, Object t) {

    }

    @Override
    public void updateVideoPageDetails(String duplicateVideoCount, String duplicateVideoSize, int viewPagerPosition, Object t) {

    }

    /**
     * Marked-item callbacks do nothing here, so marking items in a rebuilt list does not change
     * any state in this object.
     */
    @Override
    public void updateMarkedAudios() {

    }

    /**
     * The cleaned-count callbacks for every type, including the non-photo ones named
     * photosCleaned, are ignored too; the cleaned counter is raised directly in the refresh
     * methods instead.
     */
    @Override
    public void photosCleanedAudios(int count) {

    }

    @Override
    public void updateMarkedDocuments() {

    }

    @Override
    public void photosCleanedDocuments(int count) {

    }

    @Override
    public void updateMarkedOthers() {

    }

    @Override
    public void photosCleanedOthers(int count) {

    }

    @Override
    public void updateMarkedImages() {

    }

    @Override
    public void photosCleanedImages(int count) {

    }

    @Override
    public void updateMarkedVideos() {

    }

    /**
     * Last of the empty callbacks; any behaviour added to these would run whenever an adapter or
     * pop-up given this object calls back.
     */
    @Override
    public void photosCleanedVideos(int count) {

    }
}
