package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

import java.io.Serializable;

public interface DocumentsMarkedListener extends Serializable {

    void updateDuplicateFoundDocuments(int duplicateDocuments);

    void updateMarkedDocuments();

    /**
     * executorService arrives as a plain Object, so implementations must cast it before use.
     */
    void updateDocumentPageDetails(String randomDocument, String noDocuments, int totalPhotosCount, Object executorService);

    void photosCleanedDocuments(int spaceSavedForDocuments);
}
