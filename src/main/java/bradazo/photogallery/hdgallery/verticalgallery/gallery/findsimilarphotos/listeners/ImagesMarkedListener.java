package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

import java.io.Serializable;

/**
 * Callbacks that report image duplicates found, mark changes, page details with an untyped payload
 * that must be cast, and deleted counts.
 */
public interface ImagesMarkedListener extends Serializable {

    void updateDuplicateFoundImages(int duplicatesFound);

    void updateMarkedImages();

    void updatePhotoPageDetails(String duplicateCount, String duplicateSize, int position, Object data);

    void photosCleanedImages(int deletedCount);
}
