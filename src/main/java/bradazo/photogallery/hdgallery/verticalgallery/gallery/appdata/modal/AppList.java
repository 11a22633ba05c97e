package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.modal;

/**
 * One app of the app-list server's "data" array: name, store link and icon URL, held as ImageModel
 * holds a listed app.
 */
public class AppList extends ImageModel {
}
