package bradazo.photogallery.hdgallery.verticalgallery.gallery.util;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class AlertDialogsHelper {

    /**
     * A dialog with a title and a message; the caller adds its buttons and shows it.
     */
    public static AlertDialog getTextDialog(AppCompatActivity activity, String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).create();
    }
}
