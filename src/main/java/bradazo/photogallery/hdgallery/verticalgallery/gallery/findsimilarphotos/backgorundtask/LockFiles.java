/*
 * Takes one kind of media (photos, videos or audios) out of its duplicate groups on a worker
 * thread, then rebuilds that kind's on-screen duplicate list and reports how many files were
 * "added to exceptions". The constructor receives the selected items and their groups.
 * doInBackground and onPostExecute both act only on the first non-null item list, checked in the
 * order images, videos, audios. After the removals, the matching fragment's static groupOfDupes is
 * rebuilt from the global grouped duplicates: it is sorted by the saved sort setting and filtered
 * by the chosen extensions. The global marked-for-deletion totals are then recomputed and a new
 * adapter is attached. A non-cancelable progress dialog created in onPreExecute lasts from the
 * start of the work until onPostExecute, which then shows a success popup.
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualAudiosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualPhotosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters.IndividualVideosAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateImages;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.AudiosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.ImagesMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.VideosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupPhotos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Takes no params and reports no progress or result. All inputs come through the constructor, and
 * all output is side effects on the group lists, the fragments' static lists, the global deletion
 * totals and the views.
 */
public class LockFiles extends AsyncTask<Void, Void, Void> {
    /**
     * The refresh step passes all three listeners to the new adapter. It calls the listener for
     * the locked kind once per non-first item while rebuilding the marked totals.
     */
    public ImagesMarkedListener imagesMarkedListener;
    public VideosMarkedListener videosMarkedListener;
    public AudiosMarkedListener audiosMarkedListener;
    /**
     * Looked up by id from the activity in onPreExecute.
     */
    public TextView marked, duplicatesFound;
    /**
     * Item counts are captured in the constructor, before any removal, and become the number in
     * the success message. A null item list leaves its count at 0.
     */
    public int audioItemSize = 0, imageItemSize = 0, videoItemSize = 0;
    public Context lockFilesContext;
    public Activity lockFilesActivity;
    /**
     * These start as empty lists, but the constructor replaces them with the caller's arguments,
     * which may be null. A null item list means that kind is not being locked, and the null checks
     * in doInBackground and onPostExecute use this to pick the branch.
     */
    public ArrayList<AudioItem> audioItems = new ArrayList<>();
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
    public ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * The lock methods index these groups by each item's group tag and edit them in place.
     */
    public List<IndividualGroupAudios> audioGroups = new ArrayList<>();
    public List<IndividualGroupPhotos> photoGroups = new ArrayList<>();
    public List<IndividualGroupVideos> videoGroups = new ArrayList<>();

    /**
     * Message shown in the progress dialog that onPreExecute creates.
     */
    public String dialogMessage;
    /**
     * Created in onPreExecute and read in onPostExecute, so the task must be started through
     * execute, which runs onPreExecute first.
     */
    public ProgressDialog lockDialog;
    /**
     * Shared loader and display options from GlobalVarsAndFunctions, handed unchanged to each new
     * adapter.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions options;

    /**
     * Stores references to the caller's lists, not copies, so the removals in doInBackground
     * change the caller's groups directly. Pass one non-null item list together with its group
     * list. If several are non-null, only the first in image, video, audio order is used.
     */
    public LockFiles(Context lockFilesContext, Activity lockFilesActivity, ImagesMarkedListener imagesMarkedListener, VideosMarkedListener videosMarkedListener, AudiosMarkedListener audiosMarkedListener, String dialogMessage, ArrayList<ImageItem> imageItems, ArrayList<VideoItem> videoItems, ArrayList<AudioItem>	 audioItems, List<IndividualGroupPhotos> photoGroups, List<IndividualGroupVideos> videoGroups, List<IndividualGroupAudios> audioGroups) {
        this.lockFilesContext=lockFilesContext;
        this.lockFilesActivity = lockFilesActivity;
        this.dialogMessage=dialogMessage;
        this.imageItems = imageItems;
        this.videoItems = videoItems;
        this.audioItems = audioItems;
        this.photoGroups = photoGroups;
        this.videoGroups = videoGroups;
        this.audioGroups = audioGroups;
        if (audioItems != null)
            audioItemSize = audioItems.size();
        if (videoItems != null)
            videoItemSize = videoItems.size();
        if (imageItems != null)
            imageItemSize = imageItems.size();
        // Fetched once here. onPreExecute then configures this same loader against the activity
        // before any adapter is built with it.
        imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
        options = GlobalVarsAndFunctions.getOptions();
        this.imagesMarkedListener = imagesMarkedListener;
        this.videosMarkedListener = videosMarkedListener;
        this.audiosMarkedListener = audiosMarkedListener;
    }

    //number of files locked
    public static String getExceptionsText(int count, int type) {
        // The noun depends on type: 0 gives photo, 1 video, 2 audio. The plural is used only when
        // count is above 1, so a count of 0 gets the singular form, and any other type returns
        // null. For example, count 3 with type 1 yields "Successfully added 3 videos to
        // exceptions", while count 1 with type 0 yields "Successfully added 1 photo to
        // exceptions".
        String text = null;
        if (type == 0) {
            if (count > 1) {
                text = "Successfully added " + count + " photos to exceptions";
            } else if (count > 1) {

            } else {
                text = "Successfully added " + count + " photo to exceptions";
            }
        } else if (type == 1) {
            if (count > 1) {
                text = "Successfully added " + count + " videos to exceptions";
            } else if (count > 1) {

            } else {
                text = "Successfully added " + count + " video to exceptions";
            }
        } else if (type == 2) {
            if (count > 1) {
                text = "Successfully added " + count + " audios to exceptions";
            } else if (count > 1) {

            } else {
                text = "Successfully added " + count + " audio to exceptions";
            }
        }

        return text;
    }

    /**
     * For each selected audio, finds its group and drops that group's entries whose position value
     * equals the selected item's position. Matching uses the position number, not object identity.
     * An empty item list leaves every group untouched.
     */
    private void lockAudiosByPosition(ArrayList<AudioItem> audioItemsNew, List<IndividualGroupAudios> audioGroups) {
        for (int i = 0; i < audioItemsNew.size(); i++) {
            AudioItem audioItem = audioItemsNew.get(i);
            int audioItemGrpTag = audioItem.getAudioItemGrpTag();
            int position = audioItem.getPosition();
            // The group tag is a 1-based index, so tag 3 reads audioGroups.get(2). A tag of 0, or
            // one above the number of groups, throws IndexOutOfBoundsException.
            IndividualGroupAudios individualGroupAudios = audioGroups.get(audioItemGrpTag - 1);
            List<AudioItem> individualGrpOfDupes = individualGroupAudios.getIndividualGrpOfDupes();
            for (int j = 0; j < individualGrpOfDupes.size(); j++) {
                AudioItem dupeItem = individualGrpOfDupes.get(j);
                int dupePosition = dupeItem.getPosition();
                if (dupePosition == position) {
                    individualGrpOfDupes.remove(dupeItem);
                }
            }

            // The list was already changed in place, so this stores the same list back into the
            // group.
            individualGroupAudios.setIndividualGrpOfDupes(individualGrpOfDupes);
            // Clears the group-level checkbox of every group the selected items point at.
            individualGroupAudios.setCheckBox(false);
        }
    }

    /**
     * Same steps as lockAudiosByPosition, applied to photos. Clearing the group checkbox matters
     * more here, because setCheckBoxForImages derives each non-first item's mark from its group's
     * checkbox.
     */
    private void lockImagesByPosition(ArrayList<ImageItem> imageItemsNew, List<IndividualGroupPhotos> photoGroups) {
        for (int i = 0; i < imageItemsNew.size(); i++) {
            ImageItem imageItem = imageItemsNew.get(i);
            int imageItemGrpTag = imageItem.getImageItemGrpTag();
            int position = imageItem.getPosition();
            IndividualGroupPhotos individualGroupPhotos = photoGroups.get(imageItemGrpTag - 1);
            List<ImageItem> individualGrpOfDupes = individualGroupPhotos.getIndividualGrpOfDupes();
            for (int j = 0; j < individualGrpOfDupes.size(); j++) {
                ImageItem dupeItem = individualGrpOfDupes.get(j);
                int dupePosition = dupeItem.getPosition();
                if (dupePosition == position) {
                    individualGrpOfDupes.remove(dupeItem);
                }
            }

            individualGroupPhotos.setIndividualGrpOfDupes(individualGrpOfDupes);
            individualGroupPhotos.setCheckBox(false);
        }
    }

    /**
     * Same steps as lockAudiosByPosition, applied to videos. The group tag is again 1-based and
     * entries are matched by position value.
     */
    private void lockVideosByPosition(ArrayList<VideoItem> videoItemsNew, List<IndividualGroupVideos> videoGroups) {
        for (int i = 0; i < videoItemsNew.size(); i++) {
            VideoItem videoItem = videoItemsNew.get(i);
            int videoItemGrpTag = videoItem.getVideoItemGrpTag();
            int position = videoItem.getPosition();
            IndividualGroupVideos individualGroupVideos = videoGroups.get(videoItemGrpTag - 1);
            List<VideoItem> individualGrpOfDupes = individualGroupVideos.getIndividualGrpOfDupes();
            for (int j = 0; j < individualGrpOfDupes.size(); j++) {
                VideoItem dupeItem = individualGrpOfDupes.get(j);
                int dupePosition = dupeItem.getPosition();
                if (dupePosition == position) {
                    individualGrpOfDupes.remove(dupeItem);
                }
            }

            individualGroupVideos.setIndividualGrpOfDupes(individualGrpOfDupes);
            individualGroupVideos.setCheckBox(false);
        }
    }

    /**
     * Rebuilds DuplicateAudios.groupOfDupes in three steps: sort the global audio groups by the
     * saved setting, filter them by the chosen extensions, then recompute the deletion totals
     * while building the new adapter. If the saved sort value matches none of the four constants,
     * groupOfDupes keeps its previous list. Called from onPostExecute because it touches the
     * RecyclerView.
     */
    private void setAudioDuplicateAdapterWithData(AudiosMarkedListener audiosMarkedListener) {
            // getSortBy is read again in each branch and compared ignoring case. DATE_UP selects
            // the descending date sort and DATE_DOWN the ascending one. NAME_UP and NAME_DOWN
            // follow the same pairing.
            if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)){
                List<IndividualGroupAudios> sortByAudiosDateDescending = PopUp.sortByAudiosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                DuplicateAudios.groupOfDupes = sortByAudiosDateDescending;
            }else if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
                List<IndividualGroupAudios> sortByAudiosDateAscending = PopUp.sortByAudiosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                DuplicateAudios.groupOfDupes = sortByAudiosDateAscending;
            }else if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
                List<IndividualGroupAudios> sortByAudiosNameDescending = PopUp.sortByAudiosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                DuplicateAudios.groupOfDupes = sortByAudiosNameDescending;
            }else if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
                List<IndividualGroupAudios> sortByAudiosNameAscending = PopUp.sortByAudiosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                DuplicateAudios.groupOfDupes = sortByAudiosNameAscending;
            }

            // Filtering applies only when the filter map is non-empty and its size differs from
            // the number of known extensions. An empty map, or one holding as many entries as
            // there are extensions, leaves the sorted list as it is. For example, with the single
            // key mp3 and three known extensions, only groups whose extension equals mp3 (ignoring
            // case) are kept.
            if(DuplicateAudios.filterListAudios.size() != GlobalVarsAndFunctions.uniqueAudiosExtension.size() && DuplicateAudios.filterListAudios.size() > 0){
                //means some option is selected
                List<IndividualGroupAudios> filteredListBasedOnOptions = new ArrayList<>();

                // Every key counts as selected, whatever its Boolean value.
                for(Map.Entry<String,Boolean> entry : DuplicateAudios.filterListAudios.entrySet()){
                    String extension = entry.getKey();

                    // The output is ordered by the map's entry order first, then by the sorted
                    // order within each extension.
                    for(int j=0;j<DuplicateAudios.groupOfDupes.size();j++){
                        IndividualGroupAudios individualGroupAudios = DuplicateAudios.groupOfDupes.get(j);
                        String groupExtension = individualGroupAudios.getGroupExtension();
                        if(groupExtension.equalsIgnoreCase(extension)){
                            filteredListBasedOnOptions.add(individualGroupAudios);
                        }
                    }
                }
                DuplicateAudios.groupOfDupes = filteredListBasedOnOptions;
            }

            // setCheckBoxForAudio runs as a constructor argument, so it sees the list that was
            // just sorted and filtered. The deletion totals are therefore rebuilt before the
            // adapter exists.
            IndividualAudiosAdapter mediaAdapter = new IndividualAudiosAdapter(lockFilesContext, lockFilesActivity, audiosMarkedListener, imagesMarkedListener, videosMarkedListener, setCheckBoxForAudio(true, audiosMarkedListener), imageLoader, options);
            // A new adapter is attached rather than the old one being updated, so the view shows
            // the reassigned groupOfDupes list.
            DuplicateAudios.recyclerViewForIndividualGrp.setAdapter(mediaAdapter);
            mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the global audio deletion list and byte total to empty and zero. It then re-adds each
     * non-first item whose own checkbox is set, so the totals match what is marked in the groups
     * being displayed. It returns the same group objects, each given a fresh list holding its
     * items in their original order.
     */
    private List<IndividualGroupAudios> setCheckBoxForAudio(boolean isChecked, AudiosMarkedListener audiosMarkedListener) {
        List<IndividualGroupAudios> audioTempGroupOfDupes = new ArrayList<>();

        GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
        GlobalVarsAndFunctions.size_Of_File_audios = 0;
        // A null groupOfDupes yields an empty result, with the totals left at zero.
        if(DuplicateAudios.groupOfDupes != null) {
            for (int i = 0; i < DuplicateAudios.groupOfDupes.size(); i++) {
                IndividualGroupAudios individualGroupAudios = DuplicateAudios.groupOfDupes.get(i);
                individualGroupAudios.setCheckBox(individualGroupAudios.isCheckBox());

                List<AudioItem> tmp = new ArrayList<>();
                for (int j = 0; j < individualGroupAudios.getIndividualGrpOfDupes().size(); j++) {
                    AudioItem audioItem = individualGroupAudios.getIndividualGrpOfDupes().get(j);

                    // the first item of each group is never marked for deletion
                    if (j != 0) {
                        if (audioItem.isAudioCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_audios.add(audioItem);
                            GlobalVarsAndFunctions.addSizeAudios(audioItem.getSizeOfTheFile());
                        }
                        // The listener is called for every non-first item, marked or not, so a
                        // group of 4 items triggers 3 updates.
                        audiosMarkedListener.updateMarkedAudios();
                    }

                    audioItem.setAudioCheckBox(audioItem.isAudioCheckBox());
                    tmp.add(audioItem);
                }


                individualGroupAudios.setIndividualGrpOfDupes(tmp);
                audioTempGroupOfDupes.add(individualGroupAudios);
            }
        }

        return audioTempGroupOfDupes;
    }

    /**
     * Unlike the audio and video versions, marks here come from the group rather than from each
     * item. The first item is always unmarked, and every other item takes the group's checkbox
     * value. When the group is checked, those items are also added to the deletion list and size
     * total. For example, a checked group of 3 adds items 1 and 2, with their sizes summed, to
     * file_to_be_deleted_images.
     */
    private List<IndividualGroupPhotos> setCheckBoxForImages(boolean isChecked, ImagesMarkedListener imagesMarkedListener) {
        List<IndividualGroupPhotos> photoTempGroupOfDupes = new ArrayList<>();

        GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
        GlobalVarsAndFunctions.size_Of_File_images = 0;
        // A null groupOfDupes leaves the image deletion list empty and its size at zero, and
        // returns an empty list.
        if(DuplicateImages.groupOfDupes != null) {
            for (int i = 0; i < DuplicateImages.groupOfDupes.size(); i++) {
                IndividualGroupPhotos individualGroupPhotos = DuplicateImages.groupOfDupes.get(i);
                individualGroupPhotos.setCheckBox(individualGroupPhotos.isCheckBox());

                List<ImageItem> tmp = new ArrayList<>();
                for (int j = 0; j < individualGroupPhotos.getIndividualGrpOfDupes().size(); j++) {
                    ImageItem imageItem = individualGroupPhotos.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        imageItem.setImageCheckBox(false);
                    } else {
                        if (individualGroupPhotos.isCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_images.add(imageItem);
                            GlobalVarsAndFunctions.addSizeImages(imageItem.getSizeOfTheFile());
                        }
                        imagesMarkedListener.updateMarkedImages();
                        // Copying the group flag onto the item means a group whose checkbox is
                        // cleared ends with none of its items marked.
                        imageItem.setImageCheckBox(individualGroupPhotos.isCheckBox());

                    }

                    tmp.add(imageItem);
                }


                individualGroupPhotos.setIndividualGrpOfDupes(tmp);
                photoTempGroupOfDupes.add(individualGroupPhotos);
            }
        }

        return photoTempGroupOfDupes;
    }


    /**
     * Same as setCheckBoxForAudio, applied to videos: each mark comes from the item's own
     * checkbox, never from the group. The first item of each group is skipped for both the totals
     * and the listener.
     */
    private List<IndividualGroupVideos> setCheckBoxForVideo(boolean isChecked, VideosMarkedListener videosMarkedListener) {
        List<IndividualGroupVideos> videoTempGroupOfDupes = new ArrayList<>();

        GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
        GlobalVarsAndFunctions.size_Of_File_videos = 0;
        if(DuplicateVideos.groupOfDupes != null) {
            for (int i = 0; i < DuplicateVideos.groupOfDupes.size(); i++) {
                IndividualGroupVideos individualGroupVideos = DuplicateVideos.groupOfDupes.get(i);
                individualGroupVideos.setCheckBox(individualGroupVideos.isCheckBox());

                List<VideoItem> tmp = new ArrayList<>();
                for (int j = 0; j < individualGroupVideos.getIndividualGrpOfDupes().size(); j++) {
                    VideoItem videoItem = individualGroupVideos.getIndividualGrpOfDupes().get(j);

                    // the first item of each group is never marked for deletion
                    if (j != 0) {
                        if (videoItem.isVideoCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_videos.add(videoItem);
                            GlobalVarsAndFunctions.addSizeVideos(videoItem.getSizeOfTheFile());
                        }
                        videosMarkedListener.updateMarkedVideos();
                    }

                    videoItem.setVideoCheckBox(videoItem.isVideoCheckBox());
                    tmp.add(videoItem);
                }


                individualGroupVideos.setIndividualGrpOfDupes(tmp);
                videoTempGroupOfDupes.add(individualGroupVideos);
            }
        }

        return videoTempGroupOfDupes;
    }

    /**
     * Photo counterpart of setAudioDuplicateAdapterWithData. It works over
     * listOfGroupedDuplicatesPhotos and DuplicateImages, with the same sort pairing and the same
     * filter rule.
     */
    private void setImageDuplicateAdapterWithData(ImagesMarkedListener imagesMarkedListener) {
            if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)){
                List<IndividualGroupPhotos> sortByPhotosDateDescending = PopUp.sortByPhotosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                DuplicateImages.groupOfDupes = sortByPhotosDateDescending;
            }else if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
                List<IndividualGroupPhotos> sortByPhotosDateAscending = PopUp.sortByPhotosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                DuplicateImages.groupOfDupes = sortByPhotosDateAscending;
            }else if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
                List<IndividualGroupPhotos> sortByPhotosNameDescending = PopUp.sortByPhotosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                DuplicateImages.groupOfDupes = sortByPhotosNameDescending;
            }else if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
                List<IndividualGroupPhotos> sortByPhotosNameAscending = PopUp.sortByPhotosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                DuplicateImages.groupOfDupes = sortByPhotosNameAscending;
            }

            // Filtering is skipped when the photo filter map is empty or has as many entries as
            // there are known photo extensions.
            if(DuplicateImages.filterListPhotos.size() != GlobalVarsAndFunctions.uniquePhotosExtension.size() && DuplicateImages.filterListPhotos.size() > 0){
                //means some option is selected
                List<IndividualGroupPhotos> filteredListBasedOnOptions = new ArrayList<>();

                for(Map.Entry<String,Boolean> entry : DuplicateImages.filterListPhotos.entrySet()){
                    String extension = entry.getKey();

                    for(int j=0;j<DuplicateImages.groupOfDupes.size();j++){
                        IndividualGroupPhotos individualGroupPhotos = DuplicateImages.groupOfDupes.get(j);
                        String groupExtension = individualGroupPhotos.getGroupExtension();
                        if(groupExtension.equalsIgnoreCase(extension)){
                            filteredListBasedOnOptions.add(individualGroupPhotos);
                        }
                    }
                }
                DuplicateImages.groupOfDupes = filteredListBasedOnOptions;
            }

            // The adapter receives the field this.imagesMarkedListener, while the deletion totals
            // use the parameter. The only caller, onPostExecute, passes the field, so both refer
            // to the same listener.
            IndividualPhotosAdapter mediaAdapter = new IndividualPhotosAdapter(lockFilesContext, lockFilesActivity, this.imagesMarkedListener, videosMarkedListener, audiosMarkedListener, setCheckBoxForImages(true, imagesMarkedListener), imageLoader, options);
            DuplicateImages.recyclerViewForIndividualGrp.setAdapter(mediaAdapter);
            mediaAdapter.notifyDataSetChanged();

    }

    /**
     * Video counterpart of setAudioDuplicateAdapterWithData. It works over
     * listOfGroupedDuplicatesVideos and DuplicateVideos, with the same sort pairing and filter
     * rule.
     */
    private void setVideoDuplicateAdapterWithData(VideosMarkedListener videosMarkedListener) {
            if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)){
                List<IndividualGroupVideos> sortByVideosDateDescending = PopUp.sortByVideosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                DuplicateVideos.groupOfDupes = sortByVideosDateDescending;
            }else if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)){
                List<IndividualGroupVideos> sortByVideosDateAscending = PopUp.sortByVideosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                DuplicateVideos.groupOfDupes = sortByVideosDateAscending;
            }else if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)){
                List<IndividualGroupVideos> sortByVideosNameDescending = PopUp.sortByVideosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                DuplicateVideos.groupOfDupes = sortByVideosNameDescending;
            }else if(DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)){
                List<IndividualGroupVideos> sortByVideosNameAscending = PopUp.sortByVideosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                DuplicateVideos.groupOfDupes = sortByVideosNameAscending;
            }
            // Filtering is skipped when the video filter map is empty or has as many entries as
            // there are known video extensions.
            if(DuplicateVideos.filterListVideos.size() != GlobalVarsAndFunctions.uniqueVideosExtension.size() && DuplicateVideos.filterListVideos.size() > 0){
                //means some option is selected
                List<IndividualGroupVideos> filteredListBasedOnOptions = new ArrayList<>();

                for(Map.Entry<String,Boolean> entry : DuplicateVideos.filterListVideos.entrySet()){
                    String extension = entry.getKey();

                    for(int j=0;j<DuplicateVideos.groupOfDupes.size();j++){
                        IndividualGroupVideos individualGroupVideos = DuplicateVideos.groupOfDupes.get(j);
                        String groupExtension = individualGroupVideos.getGroupExtension();
                        if(groupExtension.equalsIgnoreCase(extension)){
                            filteredListBasedOnOptions.add(individualGroupVideos);
                        }
                    }
                }
                DuplicateVideos.groupOfDupes = filteredListBasedOnOptions;
            }
            // As with the other kinds, the deletion totals for videos are recomputed inside this
            // call, before the adapter is attached.
            IndividualVideosAdapter mediaAdapter = new IndividualVideosAdapter(lockFilesContext, lockFilesActivity, videosMarkedListener, imagesMarkedListener, audiosMarkedListener, setCheckBoxForVideo(true, videosMarkedListener), imageLoader, options);
            DuplicateVideos.recyclerViewForIndividualGrp.setAdapter(mediaAdapter);
            mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Locks only one kind per task: the else-if chain stops at the first non-null item list,
     * images first. Runs on a worker thread and only edits the group lists. All view work waits
     * for onPostExecute.
     */
    @Override
    public Void doInBackground(Void... params) {
        if (imageItems != null) {
            lockImagesByPosition(imageItems, photoGroups);
        } else if (videoItems != null) {
            lockVideosByPosition(videoItems, videoGroups);
        } else if (audioItems != null) {
            lockAudiosByPosition(audioItems, audioGroups);
        }
        return null;

    }

    /**
     * Runs on the UI thread. All refreshing and the popup sit inside the isShowing check, so if
     * the dialog is already gone, neither the list nor the popup is updated. The branch order
     * mirrors doInBackground, so the kind refreshed is the kind that was locked.
     */
    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (lockDialog.isShowing()) {
            lockDialog.dismiss();
            if (imageItems != null) {
                DuplicateFileRemoverSharedPreferences.setFirstTimeLockPhotos(lockFilesContext,false);
                // The list must be rebuilt before the popup is shown, since rebuilding resets and
                // recomputes the marked totals the popup's listener may read.
                setImageDuplicateAdapterWithData(imagesMarkedListener);
                // The count is the number of items passed to the constructor. Only the photo
                // listener goes to the popup; the video and audio slots are null.
                new PopUp(lockFilesContext, lockFilesActivity).showExceptionSuccessPopUp(getExceptionsText(imageItemSize, 0),imagesMarkedListener,null, null);


            } else if (videoItems != null) {
                DuplicateFileRemoverSharedPreferences.setFirstTimeLockVideos(lockFilesContext,false);
                setVideoDuplicateAdapterWithData(videosMarkedListener);
                // Only the video listener is passed on; the photo and audio slots are null.
                new PopUp(lockFilesContext, lockFilesActivity).showExceptionSuccessPopUp(getExceptionsText(videoItemSize, 1),null,videosMarkedListener, null);
            } else if (audioItems != null) {
                DuplicateFileRemoverSharedPreferences.setFirstTimeLockAudios(lockFilesContext,false);
                setAudioDuplicateAdapterWithData(audiosMarkedListener);
                // Only the audio listener is passed on; the photo and video slots are null.
                new PopUp(lockFilesContext, lockFilesActivity).showExceptionSuccessPopUp(getExceptionsText(audioItemSize, 2),null,null, audiosMarkedListener);
            }

        }
    }

    /**
     * Runs on the UI thread before doInBackground. The dialog cannot be cancelled by the user, so
     * it stays up until onPostExecute dismisses it.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, lockFilesActivity);

        marked = lockFilesActivity.findViewById(R.id.marked);
        duplicatesFound = lockFilesActivity.findViewById(R.id.dupes_found);

        // Built on the activity rather than the plain context, because a dialog needs a window to
        // attach to.
        lockDialog = new ProgressDialog(lockFilesActivity);
        lockDialog.setMessage(dialogMessage);
        lockDialog.setCancelable(false);
        lockDialog.show();
    }

}
