package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

/**
 * A single no-argument callback that carries no data to the implementer.
 */
public interface SecretScanListener    {

    void everyDayScan();
}
