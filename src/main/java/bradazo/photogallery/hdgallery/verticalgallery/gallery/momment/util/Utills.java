/*
 * Holds app-wide static state that every screen shares. It keeps mode flags for long press, copy,
 * move, password and hide; lists of selected, copy, move and collage entries; preference file and
 * key names; and a folder path under external storage. The screen Width and Hieght start at 0 and
 * must be assigned before getWidth and getHeight return nonzero sizes.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util;

import android.os.Environment;

import java.util.ArrayList;

public class Utills {
    public static String IsRateGive = "isrategiven";
    public static boolean isLongPress = false;
    public static ArrayList<String> collageArray = new ArrayList<>();
    public static ArrayList<ImagesData> selectedimagesData = new ArrayList<>();
    public static boolean ISCopy = false;
    public static boolean ISMove = false;
    public static boolean ISPassSet = false;
    public static boolean ISHide = false;
    public static ArrayList<ImagesData> Array_CopyList = new ArrayList<>();
    public static ArrayList<ImagesData> Array_MoveList = new ArrayList<>();
    /**
     * Computed once when the class loads. It ends with a slash so file names can be appended
     * directly.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    public static final String ACTULPHOTOSPATHLIST = "actualphotopathist";

    public static int Hieght = 0;
    public static int Width = 0;

    public static int getWidth(float percent) {
        // Turns a percentage of screen width into pixels. With Width 1080 and percent 50 it gives
        // 540; the int cast truncates fractions toward zero.
        return (int) (percent * Utills.Width / 100.0F);
    }

    public static int getHeight(float percent) {
        // Same as getWidth but against Hieght. For example, 1920 at 25 percent gives 480.
        return (int) (percent * Utills.Hieght / 100.0F);
    }

    public static final String LOGIN_PREFERENCE = "momentsgallery";
    public static final String LOGIN_PREFERENCE_KEY_QUESTIONS = "securityquestion";
    public static final String LOGIN_PREFERENCE_KEY_ANSWER = "securityanswer";
    public static final String PASSWORD = "passwordpin";
    public static String ISSECURITYQUESTTIONSET = "issecurityquestionset";
}
