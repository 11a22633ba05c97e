/*
 * Holds one custom permission name, formed as the app package plus .permission.C2D_MESSAGE.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="bradazo.photogallery.hdgallery.verticalgallery.gallery.permission.C2D_MESSAGE";
    }
}
