/*
 * Shows one file handed over in the launching Intent under "otherFiles": its name, extension,
 * size, modified date and path, with share, open and delete actions. onCreate reads and formats
 * the item into fields before initUi binds the views and click handlers, and initUi reads those
 * fields, so that order matters. When CommonlyUsed.getSDCardPath returns a path, deleting needs a
 * saved Storage Access Framework tree URI. That URI is obtained through a dialog, the system
 * folder picker and onActivityResult. showDeleteDialog puts the item in a shared global list for
 * the delete popup and passes this activity as its listener; the listener callbacks here are
 * empty.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.StorageHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.customviews.AutoScrollableTextView;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.OtherMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewOthersActivity extends AppCompatActivity implements OtherMarkedListener {
    public TextView fileNameView, fileTypeView, fileSizeView, modifiedDateView;
    public AutoScrollableTextView pathView;
    public Button backButton;

    public ImageView previewImageView;
    public ImageView shareButton, deleteButton;

    /**
     * Display strings set by assignValuesToWidgets and copied into the views by initUi. path is
     * the raw file path, the same value the share handler reads through otherItem.getOther().
     */
    public String fileName, fileType, fileSize, modifiedDate, path;

    /**
     * Application context, used for preferences, the URI helper, toasts and colours. The dialog
     * builder is given the activity itself (this) instead.
     */
    public Context context;

    /**
     * Set to this activity in initUi and passed to the delete popup as its callback.
     */
    public OtherMarkedListener listener;

    /**
     * The launching Intent must carry the item under "otherFiles". If it has no extras this stays
     * null, and the reads in assignValuesToWidgets fail.
     */
    public OtherItem otherItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_other);
        CommonlyUsed.logError("preview Others Activity!!!");
        context = getApplicationContext();
        assignValuesToWidgets();
        initUi();
    }

    private void assignValuesToWidgets() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            otherItem = (OtherItem) bundle.getSerializable("otherFiles");
        }
        fileName = GlobalVarsAndFunctions.getFileName(otherItem.getOther());
        fileType = GlobalVarsAndFunctions.getExtension(otherItem.getOther());
        fileSize = GlobalVarsAndFunctions.getStringSizeLengthFile(otherItem.getSizeOfTheFile());
        // getDateAndTime is read as epoch milliseconds. The pattern uses the device's default
        // locale and time zone, and the output ends with a space. For example, 0 ms in UTC gives
        // "Jan 01,1970 00:00:00 ".
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(otherItem.getDateAndTime()));
        path = otherItem.getOther();
    }

    private void initUi() {
        previewImageView = findViewById(R.id.zoomableImageView);
        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        backButton = findViewById(R.id.previewBack);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.previewDelete);
        // A missing extra reads as 0. A count of 0 or 1 hides the delete button; a count of 2 or
        // more keeps it.
        int totalNumberOfFiles = getIntent().getIntExtra("totalNumberOfFiles", 0);
        if (totalNumberOfFiles <= 1) {
            deleteButton.setVisibility(View.GONE);
        }
        fileNameView.setText(fileName);
        fileTypeView.setText(fileType);
        fileSizeView.setText(fileSize);
        modifiedDateView.setText(modifiedDate);
        pathView.setText(path);

        listener = this;
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With an SD card present, deleting needs a Storage Access Framework grant first
                if (CommonlyUsed.getSDCardPath(context) != null) {
                    // A non-null saved URI string is the only test for an existing grant; it is
                    // not checked against the content resolver here.
                    if (DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(context) != null) {
                        showDeleteDialog();
                    } else {
                        grantPermissionWithAlertDialog();
                    }
                } else {
                    showDeleteDialog();
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                File sharefile = new File((otherItem.getOther()));
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_STREAM, StorageHelper.getUriForFile(context, sharefile));
                i.setType("application/*");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(i, "Share other File"));
            }
        });
        previewImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setDataAndType(StorageHelper.getUriForFile(context, new File(path)), "*/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(i);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Builds a dialog that can't be dismissed by tapping outside. Its positive button opens the
     * system folder picker, and the chosen tree comes back in onActivityResult under
     * REQUEST_CODE_OPEN_DOCUMENT_TREE.
     */
    public void grantPermissionWithAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_saf_permission, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Grand Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent in = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(in, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // AlertDialog creates its buttons during show(), so the styling has to come after that
        // call.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        positiveButton.setAllCaps(false);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setAllCaps(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or a cancelled picker fall through, and nothing else happens.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE && resultCode == RESULT_OK) {
            DocumentFile docFile = DocumentFile.fromTreeUri(this, data.getData());
            String docName = docFile.getName();
            // If the folder name is rejected, a toast appears and the picker reopens. This repeats
            // until an accepted folder is chosen or the user cancels.
            if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(context, docName)) {
                // The grant is kept across restarts and the URI saved as a string. Its presence is
                // what the delete button tests next time.
                getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(context, String.valueOf(data.getData()));
                // Goes straight on to the delete prompt the user asked for before the grant.
                showDeleteDialog();
            } else {
                Toast.makeText(context, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(in, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The four listener callbacks are empty; this activity is only handed to the popup as its
     * listener.
     */
    @Override
    public void updateOtherPageDetails(String fileName, String fileType, int FileSize, Object data) {

    }

    @Override
    public void updateDuplicateFoundOthers(int dupFoundNumber) {

    }

    @Override
    public void photosCleanedOthers(int deletedFileNumber) {

    }

    @Override
    public void updateMarkedOthers() {

    }

    public void showDeleteDialog() {
        // The shared list is emptied first, so the popup only ever sees this one file.
        GlobalVarsAndFunctions.file_to_be_deleted_others_preview.clear();
        GlobalVarsAndFunctions.file_to_be_deleted_others_preview.add(otherItem);
        // Uses the single-file message. The listener goes in the last argument, and the four other
        // listener slots are null.
        new PopUp(context, this).deleteAlertPopPreview(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_OTHER_SINGLE, null, null, null, null, listener);
    }
}
