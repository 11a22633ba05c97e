package bradazo.photogallery.hdgallery.verticalgallery.gallery.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingOrder;

/**
 * Per-album settings (cover, sorting mode and order), one row per album path.
 */
public class HandlingAlbums extends SQLiteOpenHelper {
    private static final String TABLE_ALBUMS = "albums";
    private static final String ALBUM_PATH = "path";
    private static final String ALBUM_COVER = "cover_path";
    private static final String ALBUM_SORTING_MODE = "sorting_mode";
    private static final String ALBUM_SORTING_ORDER = "sorting_order";

    private static HandlingAlbums instance;

    private HandlingAlbums(Context context) {
        super(context, "album_settings.db", null, 1);
    }

    public static synchronized HandlingAlbums getInstance(Context context) {
        if (instance == null) instance = new HandlingAlbums(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ALBUMS + " (" + ALBUM_PATH + " TEXT PRIMARY KEY, " + ALBUM_COVER + " TEXT, "
                + ALBUM_SORTING_MODE + " INTEGER, " + ALBUM_SORTING_ORDER + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setSortingMode(String path, int sortingMode) {
        set(path, ALBUM_SORTING_MODE, sortingMode);
    }

    public void setSortingOrder(String path, int sortingOrder) {
        set(path, ALBUM_SORTING_ORDER, sortingOrder);
    }

    public void setCover(String path, String coverPath) {
        set(path, ALBUM_COVER, coverPath);
    }

    /**
     * Puts the album's stored cover and sorting, where set, onto the album; the album list reads
     * them back so as it builds its albums.
     */
    public void loadSettings(Album album) {
        Cursor cursor = getReadableDatabase().query(TABLE_ALBUMS, new String[]{ALBUM_COVER, ALBUM_SORTING_MODE, ALBUM_SORTING_ORDER},
                ALBUM_PATH + "=?", new String[]{album.getPath()}, null, null, null);
        if (cursor.moveToFirst()) {
            if (!cursor.isNull(0)) album.setCover(cursor.getString(0));
            if (!cursor.isNull(1)) album.setSortingMode(SortingMode.values()[cursor.getInt(1)]);
            if (!cursor.isNull(2)) album.setSortingOrder(SortingOrder.fromValue(cursor.getInt(2) == SortingOrder.ASCENDING.getValue()));
        }
        cursor.close();
    }

    private void set(String path, String column, Object value) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO " + TABLE_ALBUMS + " (" + ALBUM_PATH + ") VALUES (?)", new Object[]{path});
        db.execSQL("UPDATE " + TABLE_ALBUMS + " SET " + column + "=? WHERE " + ALBUM_PATH + "=?", new Object[]{value, path});
    }
}
