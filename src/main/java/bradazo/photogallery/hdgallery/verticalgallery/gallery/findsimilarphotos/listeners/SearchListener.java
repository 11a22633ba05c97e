package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners;

/**
 * Scan-finish check plus a UI update that takes any number of strings.
 */
public interface SearchListener   {

    void checkScanFinish();
    void updateUi(String... values);

}
