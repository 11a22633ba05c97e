package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

import java.io.Serializable;

public interface DocumentsMarkedListener extends Serializable {

    void updateDuplicateFoundDocuments(int duplicateDocuments);

    void updateMarkedDocuments();

    /**
     * data arrives as a plain Object, so implementations must cast it before use.
     */
    void updateDocumentPageDetails(String duplicateCount, String duplicateSize, int position, Object data);

    void photosCleanedDocuments(int deletedCount);
}
