/*
 * Names the SQLite database, its version, the two tables and their columns, along with the CREATE
 * statements for duration_table and watched_videos. The UNIQUE on name in CREATE_TABLE2 limits
 * watched_videos to one row per name.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.player;

public class HDMXPlayerDbConstant {
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PERCENTAGE = "percentage";
    /**
     * id autoincrements, so each inserted duration row gets a fresh key.
     */
    public static final String CREATE_TABLE = "CREATE TABLE duration_table(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,duration INTEGER,percentage INTEGER)";
    public static final String CREATE_TABLE2 = "CREATE TABLE watched_videos(name TEXT UNIQUE,watched INTEGER)";
    public static final String DATABASE_NAME = "video_duration";
    public static final int DATABASE_VERSION = 1;

    public static final int selected = 0;
    public static final String TABLE_NAME = "duration_table";
    public static final String TABLE_NAME2 = "watched_videos";
}
