package bradazo.photogallery.hdgallery.verticalgallery.gallery.model;

/**
 * An image entry of the app-wide image list that MyApplication holds.
 */
public class Image {
}
