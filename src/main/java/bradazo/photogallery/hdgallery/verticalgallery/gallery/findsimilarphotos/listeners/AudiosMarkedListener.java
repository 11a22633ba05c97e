/*
 * Callbacks that report audio duplicates found, mark changes, page details with an untyped
 * payload, and deleted counts; the interface extends Serializable.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

import java.io.Serializable;

public interface AudiosMarkedListener extends Serializable {

    void updateDuplicateFoundAudios(int duplicateAudios);

    void updateMarkedAudios();

    void updateAudioPageDetails(String duplicateCount, String duplicateSize, int position, Object data);

    void photosCleanedAudios(int deletedCount);
}
