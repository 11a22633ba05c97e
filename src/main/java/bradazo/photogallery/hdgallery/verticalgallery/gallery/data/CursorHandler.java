/*
 * Callback that turns a database cursor into a value of type T.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.data;

import android.database.Cursor;

public interface CursorHandler<T> {
    T handle(Cursor cursor);
}
