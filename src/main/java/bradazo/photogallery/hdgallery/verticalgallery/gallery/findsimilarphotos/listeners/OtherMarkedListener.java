package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

/**
 * These callbacks have the same shape as the audio and image listeners, applied to other files,
 * but this interface does not extend Serializable.
 */
public interface OtherMarkedListener  {

    void updateDuplicateFoundOthers(int duplicatesFound);

    void updateMarkedOthers();

    void updateOtherPageDetails(String duplicateCount, String duplicateSize, int position, Object data);

    void photosCleanedOthers(int deletedCount);
}
