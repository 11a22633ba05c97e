/*
 * Stand-in for Android's MediaStore provider (authority "media"), which Robolectric does not have.
 * Its rows are the photo and video files really on external storage, found again before every call
 * (folders whose name starts with "." are left out, as the real one does). Query, insert, update
 * and delete run as SQL on those rows, for the uris .../images/media, .../video/media and
 * .../file (each optionally with an id); delete removes the files too. Tests and the start
 * example register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] types = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "webp", "image/webp", "bmp", "image/bmp", "mp4", "video/mp4", "3gp", "video/3gpp",
                "mkv", "video/x-matroska", "webm", "video/webm"};
        for (int i = 0; i < types.length; i += 2) MIME_TYPES.put(types[i], types[i + 1]);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                + " orientation INTEGER DEFAULT 0, latitude REAL, longitude REAL)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = row(new File(values.getAsString("_data")));
        if (row == null) row = new ContentValues();
        row.putAll(values);
        return ContentUris.withAppendedId(uri, db.insertWithOnConflict("files", null, row, SQLiteDatabase.CONFLICT_REPLACE));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        scan();
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return db.update("files", values, where, args.toArray(new String[0]));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        scan();
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        Cursor cursor = db.query("files", new String[]{"_data"}, where, args.toArray(new String[0]), null, null, null);
        while (cursor.moveToNext()) new File(cursor.getString(0)).delete();
        cursor.close();
        return db.delete("files", where, args.toArray(new String[0]));
    }

    /**
     * An item uri's mime type; null for a whole table.
     */
    @Override
    public String getType(Uri uri) {
        if (!uri.getLastPathSegment().matches("\\d+")) return null;
        Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
        String type = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return type;
    }

    /**
     * The uri's table (images, video or all files) and id, then the caller's selection.
     */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> parts = new ArrayList<>();
        String table = uri.getPathSegments().get(1);
        if (table.equals("images")) parts.add("media_type=1");
        else if (table.equals("video")) parts.add("media_type=3");
        if (uri.getLastPathSegment().matches("\\d+")) {
            parts.add("_id=?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null) {
            parts.add("(" + selection + ")");
            if (selectionArgs != null) for (String arg : selectionArgs) args.add(arg);
        }
        return parts.isEmpty() ? null : android.text.TextUtils.join(" AND ", parts);
    }

    /**
     * Adds rows for new media files and refreshes known ones (keeping an inserted date taken),
     * then drops the rows whose file is gone.
     */
    private void scan() {
        walk(Environment.getExternalStorageDirectory());
        Cursor cursor = db.query("files", new String[]{"_data"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (!new File(cursor.getString(0)).exists()) db.delete("files", "_data=?", new String[]{cursor.getString(0)});
        }
        cursor.close();
    }

    private void walk(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) {
                walk(file);
                continue;
            }
            ContentValues row = row(file);
            if (row != null && db.update("files", row, "_data=?", new String[]{file.getPath()}) == 0) {
                row.put("datetaken", file.lastModified());
                row.put("date_added", System.currentTimeMillis() / 1000);
                db.insert("files", null, row);
            }
        }
    }

    /**
     * The columns that the file itself gives, or null when it is not a photo or video.
     */
    private static ContentValues row(File file) {
        String name = file.getName();
        String mime = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (mime == null) return null;
        File parent = file.getAbsoluteFile().getParentFile();
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("mime_type", mime);
        row.put("media_type", mime.startsWith("image") ? 1 : 3);
        row.put("_size", file.length());
        row.put("date_modified", file.lastModified() / 1000);
        row.put("bucket_id", parent.getPath().toLowerCase().hashCode());
        row.put("bucket_display_name", parent.getName());
        return row;
    }
}
