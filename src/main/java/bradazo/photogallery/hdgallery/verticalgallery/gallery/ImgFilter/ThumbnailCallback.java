/*
 * Declares an interface in the image filter package that has no methods.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.ImgFilter;

public interface ThumbnailCallback {
}
