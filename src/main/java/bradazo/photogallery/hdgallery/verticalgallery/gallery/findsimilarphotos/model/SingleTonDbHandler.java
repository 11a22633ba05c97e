package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

import android.content.Context;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.db.DBHandler;

/**
 * Keeps one shared DBHandler, built lazily from a context stored in a static field.
 */
public class SingleTonDbHandler {
    public static DBHandler _instance;
    public static Context singleTonDbHandlerContext;

    public SingleTonDbHandler(Context context) {
        singleTonDbHandlerContext = context;
    }

    /**
     * The handler is built on the first call, using the context from the most recent constructor
     * call. If no constructor has run yet, that context is null, and later constructions leave an
     * existing handler unchanged.
     */
    public static DBHandler getInstance() {
        if (_instance == null) {
            _instance = new DBHandler(singleTonDbHandlerContext);
        }

        return _instance;
    }
}
