/*
 * Holds shared static values: a preferences file name, mutable flags and a date string that any
 * class can change, and -1 as an invalid-resource marker.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.multichoicerecyclerview;

public class Constants {

    public static final String SHARED_PREFS = "ConnectPreferences";

    public static boolean fullview = false;
    public static String date = "";
    public static boolean Crop  = false;
    public static boolean delete  = false;

    public final static int INVALID_RES = -1;


}
