/*
 * Holds shared dialog and asset state in one lazily created instance that callers reach through
 * getInstance. showprogress builds a transparent-backed progress dialog that a touch outside
 * cannot close, and keeps it in progressDialog so that hideprogress can dismiss it later. getfont
 * lists the names of the font assets. getstickerfromasset decodes every image in two asset folders
 * into Drawable arrays and wraps each array in a named model category appended to stickerlist.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class loadpopup {
    public static loadpopup mInstance;
    public AlertDialog progressDialog;
    public File file;
    public String[] fontpath;
    public Bitmap bitmap;

    public static final int[] COLORS = {0, -1, -10215914, -5688794, -2520960, -11918502, -15383712, -14388829, -5649181,
            -15443406, -14509740, -8532320, -8559096, -2839539, -399457, -9556992, -4568576, -1197159, -14997967,
            -13746093, -5327169, -16777216, -16776961, -16711936, -65536, -256, -16711681, -65281, -12566464, -8355712,
            -8355585, -8323200, -32640, -128, -8323073, -32513, -1499549, -769226, -43230, -26624, -16121, -8569704,
            -5317, -3285959, -7617718, -11751600, -16738680, -16728876, -16537100, -14575885, -12627531, -10011977,
            -6543440, -5434281, -3790808, -2604267, -1086464, -28928, -415707, -6382300, -11171025, -13730510,
            -16750244, -16743537, -16615491, -15374912, -14142061, -12245088, -9823334, -16777088, -16744448, -2968354,
            -8388608, -8388480, -8355840, -16744320, -8355712, -12566464, -16776961, -16711936, -65536, -65281, -256,
            -16711681};

    public Drawable[] bday;
    public Drawable[] number;
    public Drawable[] sticker;
    public Drawable[] cakes;
    public Drawable[] text;
    public ArrayList<model> stickerlist = new ArrayList<>();


    /**
     * Created on the first call and reused afterwards, so fields such as stickerlist and
     * progressDialog are shared by every caller.
     */
    public static loadpopup getInstance() {
        if (mInstance == null) {
            mInstance = new loadpopup();
        }
        return mInstance;
    }


    @SuppressLint("WrongConstant")
    public void showprogress(Activity context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.progressdialog, null);
        alertDialog.setView(dialogView);
        // Each call makes a new dialog and replaces the stored one, so hideprogress can only
        // dismiss the dialog shown most recently.
        progressDialog = alertDialog.create();
        progressDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated progress layout visible,
        // without the default dialog background.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

    }



    public String[] getfont(Activity context) {
        try {
            // On IOException the field keeps its previous value, which is null if no listing has
            // succeeded yet.
            fontpath = context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fontpath;
    }


    public void getstickerfromasset(Activity context) throws IOException {
        // Cleared first so that a second call rebuilds the two categories instead of adding
        // duplicates; the list ends as B'day, then Number.
        stickerlist.clear();

        String[] filename = context.getAssets().list("bday");

        // The array is sized from the folder listing, so index i of the Drawable array holds the
        // image from file i.
        bday = new Drawable[filename.length];
        for (int i = 0; i < filename.length; i++) {
            // An IOException from listing or opening stops the method and reaches the caller,
            // leaving stickerlist with only the categories finished so far.
            InputStream in = context.getAssets().open("bday/" + filename[i]);
            bday[i] = Drawable.createFromStream(in, null);
            in.close();

        }
        model category=new model();
        category.setCatname("B'day");
        category.setList(bday);
        stickerlist.add(category);

         // The same steps repeat for the number folder, and the reused filename and category
         // variables are reassigned before use.
         filename = context.getAssets().list("number");

        number= new Drawable[filename.length];
        for (int i = 0; i < filename.length; i++) {
            InputStream in = context.getAssets().open("number/" + filename[i]);
            number[i] = Drawable.createFromStream(in, null);
            in.close();

        }
        category=new model();
        category.setCatname("Number");
        category.setList(number);
        stickerlist.add(category);


    }


    public void hideprogress() {
        try {
            // The null and isShowing checks make this do nothing when showprogress was never
            // called or the dialog is already closed; other exceptions from dismiss are caught and
            // printed.
            if ((progressDialog != null) && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
