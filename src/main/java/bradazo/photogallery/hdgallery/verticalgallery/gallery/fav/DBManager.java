/*
 * Stores image paths, each with an integer flag, in one SQLite table and reads them back by path
 * or by flag. open() creates the helper and the writable database that every other method uses
 * through the shared database field, so it must run before any query, and close() releases the
 * helper afterwards.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fav;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;

public class DBManager {
    public Context context;

    public SQLiteDatabase database;

    public DatabaseHelper dbHelper;

    public DBManager(Context c) {
        context = c;
    }

    public void close() {
        dbHelper.close();
    }

    public void delete(String path) {
        database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.IMG_PATH + "=?", new String[]{String.valueOf(path)});
    }

    /**
     * Returns a cursor over the path and flag of every row, already moved to the first row; the
     * cursor is left open for the caller.
     */
    public Cursor fetch() {

        Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, new String[]{DatabaseHelper.IMG_PATH, DatabaseHelper.FLAG}, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Matches only rows whose path equals the argument exactly; with no match the cursor is empty
     * and moveToFirst returns false.
     */
    public Cursor getdata(String path) {
        String sql = "SELECT * FROM " + DatabaseHelper.TABLE_NAME + " WHERE " + DatabaseHelper.IMG_PATH + "=?";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(path)});
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public ArrayList<String> getdatawithflag(int flag) {
        // The int flag is written straight into the SQL, so flag 1 gives "... WHERE flag=1".
        String sql = "SELECT * FROM " + DatabaseHelper.TABLE_NAME + " WHERE " + DatabaseHelper.FLAG + "=" + flag;

        ArrayList<String> imgpathlist = new ArrayList<>();

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        // Collects the path of every matching row in cursor order, and leaves the list empty when
        // nothing matches.
        if (cursor.moveToFirst()) {
            do {
                imgpathlist.add(cursor.getString(cursor.getColumnIndex(DatabaseHelper.IMG_PATH)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return imgpathlist;
    }

    /**
     * No check for an existing path is made, so calling this twice with one path stores two rows.
     */
    public void insert(String path, int flag) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.IMG_PATH, path);
        contentValue.put(DatabaseHelper.FLAG, flag);

        database.insert(DatabaseHelper.TABLE_NAME, null, contentValue);
    }

    public DBManager open() {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();

        // disableWriteAheadLogging exists only from API 16, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            database.disableWriteAheadLogging();
        }
        return this;
    }

    /**
     * Changes the flag on every row with this path; if no row has it, nothing is inserted.
     */
    public void update(String path, int flag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.IMG_PATH, path);
        contentValues.put(DatabaseHelper.FLAG, flag);
        database.update(DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper.IMG_PATH + " = ?", new String[]{String.valueOf(path)});
    }
}
