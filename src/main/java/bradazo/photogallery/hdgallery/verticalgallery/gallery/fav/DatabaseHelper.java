/*
 * Defines the single table of paths and flags and creates it when the database file is first made.
 * A version change drops the table, with all its rows, and recreates it empty.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fav;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Table Name
    public static final String TABLE_NAME = "FAVIMG_TABLE";

    public static final String _ID = "_id";
    public static final String IMG_PATH = "imgpath";
    public static final String FLAG = "flag";
    // Database Information
    static final String DB_NAME = "FAVORITE_DB.DB";
    // database version
    static final int DB_VERSION = 1;
    // Creating table query
    public static final String CREATE_TABLE = "create table "
            + TABLE_NAME
            + "("
            + IMG_PATH
            + " TEXT NOT NULL, "
            + FLAG
            + " INTEGER"
            + ");";

    /**
     * The file name and version passed here decide whether onCreate or onUpgrade runs when a
     * database is first requested.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old rows are discarded rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
