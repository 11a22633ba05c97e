/*
 * Keeps at most one blocking progress dialog in a static field. show dismisses any earlier dialog
 * before making a new one the user cannot cancel, and dismiss closes a showing dialog and clears
 * the field.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {


    public static ProgressDialog progressDialog;

    public static void show(Context context, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
