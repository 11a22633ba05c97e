package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

import java.io.Serializable;

public interface VideosMarkedListener extends Serializable {

    void updateDuplicateFoundVideos(int duplicatesFound);

    void updateMarkedVideos();

    /**
     * data is typed Object; implementations must cast it to the type they expect.
     */
    void updateVideoPageDetails(String duplicateCount, String duplicateSize, int position, Object data);

    void photosCleanedVideos(int deletedCount);

}
