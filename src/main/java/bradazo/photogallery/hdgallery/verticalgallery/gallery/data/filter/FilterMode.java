package bradazo.photogallery.hdgallery.verticalgallery.gallery.data.filter;

/**
 * Which kind of media a list shows.
 */
public enum FilterMode {
    ALL, IMAGES, VIDEO, GIF
}
