package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

import java.io.Serializable;

public interface VideosMarkedListener extends Serializable {

    void updateDuplicateFoundVideos(int duplicatesFound);

    void updateMarkedVideos();

    /**
     * executorService is typed Object; implementations must cast it to the type they expect.
     */
    void updateVideoPageDetails(String randomVideo, String noVideos, int globalPhotosTrash, Object executorService);

    void photosCleanedVideos(int globalSpaceSavedList);

}
