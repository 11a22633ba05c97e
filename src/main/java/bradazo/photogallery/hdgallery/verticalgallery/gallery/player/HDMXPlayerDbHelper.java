/*
 * Opens the "video_duration" database at version 1 and manages two tables. duration_table holds
 * name, duration and percentage rows keyed by an autoincrement id, and watched_videos maps a
 * unique name to a watched int. The table, column and database names appear here as literals
 * matching HDMXPlayerDbConstant, so a change must be made in both places. deleteNote,
 * getAllDurationFiles, insert and insertData each open the database and close it before returning.
 * onUpgrade drops both tables and recreates them, losing stored rows.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.player;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class HDMXPlayerDbHelper extends SQLiteOpenHelper {
    public HDMXPlayerDbHelper(Context context) {
        // Raising the version number passed here makes SQLiteOpenHelper call onUpgrade on the next
        // open.
        super(context, "video_duration", null, 1);
    }

    public void deleteNote(HDMXPlayerDbModel note) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches by id only; the note's other fields are ignored, and an unknown id deletes
        // nothing.
        db.delete("duration_table", "id = ?", new String[]{String.valueOf(note.getId())});
        db.close();
    }

    public ArrayList<HDMXPlayerDbModel> getAllDurationFiles() {
        ArrayList<HDMXPlayerDbModel> durationFilesList = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        // Column indices are looked up by name, so the column order in the table does not matter.
        // An empty table makes moveToFirst return false, and the method returns an empty list.
        Cursor cursor = db.rawQuery("SELECT  * FROM duration_table", null);
        if (cursor.moveToFirst()) {
            do {
                HDMXPlayerDbModel note = new HDMXPlayerDbModel();
                note.setId(cursor.getInt(cursor.getColumnIndex("id")));
                note.setName(cursor.getString(cursor.getColumnIndex("name")));
                note.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                note.setPercentage(cursor.getInt(cursor.getColumnIndex("percentage")));
                durationFilesList.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return durationFilesList;
    }

    public HDMXPlayerDbModel getSingleFileFromDb(int id) {
        // Filters on the primary key id, so at most one row matches.
        Cursor cursor = getReadableDatabase().query("duration_table", new String[]{"id", "name", "percentage", "duration"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        HDMXPlayerDbModel model = new HDMXPlayerDbModel();
        model.setId(cursor.getInt(cursor.getColumnIndex("id")));
        model.setName(cursor.getString(cursor.getColumnIndex("name")));
        model.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        model.setPercentage(cursor.getInt(cursor.getColumnIndex("percentage")));
        cursor.close();
        return model;
    }

    /**
     * Inserts into watched_videos. Because name is UNIQUE, inserting an existing name fails, and
     * SQLiteDatabase.insert then returns -1 instead of throwing, so existing names go through
     * update.
     */
    public long insert(String name, int status) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("watched", status);
        long id = db.insert("watched_videos", null, values);
        db.close();
        return id;
    }

    /**
     * Returns the new row's autoincrement id, or -1 if the insert fails.
     */
    public long insertData(String name, long duration, int percentage) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("duration", duration);
        values.put("percentage", percentage);
        long id = db.insert("duration_table", null, values);
        db.close();
        return id;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE duration_table(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,duration INTEGER,percentage INTEGER)");
        db.execSQL("CREATE TABLE watched_videos(name TEXT UNIQUE,watched INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables before onCreate rebuilds them, so their stored rows are gone after an
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS duration_table");
        db.execSQL("DROP TABLE IF EXISTS watched_videos");
        onCreate(db);
    }

    /**
     * Finds the row by name and writes the same name back, so only watched changes. Returns the
     * number of rows changed: 0 when the name is absent, at most 1 given UNIQUE.
     */
    public int update(String name, int status) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("watched", status);
        return db.update("watched_videos", values, "name = ?", new String[]{String.valueOf(name)});
    }

    /**
     * Overwrites name, duration and percentage on the row whose id matches the note, and returns
     * the count of rows changed.
     */
    public int updateData(HDMXPlayerDbModel note) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", note.getName());
        values.put("duration", note.getDuration());
        values.put("percentage", note.getPercentage());
        return db.update("duration_table", values, "id = ?", new String[]{String.valueOf(note.getId())});
    }
}
