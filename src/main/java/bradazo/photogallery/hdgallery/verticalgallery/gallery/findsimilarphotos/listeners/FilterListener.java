package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.Extension;

/**
 * Three callbacks each hand over one Extension, and only the method that is called tells the
 * general, document and other cases apart.
 */
public interface FilterListener {
    void getExtension(Extension extension);

    void getExtensionDocuments(Extension extension);

    void getExtensionOthers(Extension extension);
}
