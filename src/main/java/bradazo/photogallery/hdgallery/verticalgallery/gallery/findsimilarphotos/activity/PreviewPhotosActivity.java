/*
 * Shows one image handed over in the launching Intent under "imageItem": a preview bitmap, name,
 * extension, size, resolution, modified date and path, with share, open and delete actions.
 * onCreate configures the shared image loader, then reads and formats the item into fields before
 * initUi binds views and click handlers that read those fields. When CommonlyUsed.getSDCardPath
 * returns a path, deleting needs a saved Storage Access Framework tree URI. That URI is obtained
 * through a dialog, the system folder picker and onActivityResult. showDeleteDialog puts the photo
 * in a shared global list for the delete popup and passes this activity as the image listener;
 * every audio, image and video callback here is empty.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.StorageHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.customviews.AutoScrollableTextView;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.AudiosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.ImagesMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.VideosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.BitmapLoader;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * All three listener interfaces are implemented, but only the image one is handed on, through the
 * listener field.
 */
public class PreviewPhotosActivity extends AppCompatActivity implements AudiosMarkedListener, ImagesMarkedListener, VideosMarkedListener {
    public TextView fileNameView, fileTypeView, fileSizeView, modifiedDateView, imageResolutionView, noPreviewView;
    public AutoScrollableTextView pathView;
    public Button backButton;

    public ImageView previewImageView;
    public ImageView shareButton, deleteButton;

    /**
     * Display strings set by assignValuesToWidgets and copied into the views by initUi. path is
     * the image's file path, also used for the bitmap and the open action.
     */
    public String fileName, fileType, fileSize, imageResolution, modifiedDate, path;

    /**
     * Application context, used for preferences, the URI helper, toasts, drawables and colours.
     * Dialogs are built on the activity itself.
     */
    public Context context;

    /**
     * The shared loader and options are fetched when the activity object is built. In onCreate,
     * configureImageLoader sets the loader up with this activity before any view is bound.
     */
    public ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    public DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();
    public ImagesMarkedListener listener;

    /**
     * The launching Intent must carry the item under "imageItem". With no extras this stays null,
     * and the reads in assignValuesToWidgets fail.
     */
    public ImageItem imageItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        CommonlyUsed.logError("preview Activity!!!");
        context = getApplicationContext();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, PreviewPhotosActivity.this);
        assignValuesToWidgets();
        initUi();
    }

    private void assignValuesToWidgets() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageItem = (ImageItem) bundle.getSerializable("imageItem");
        }
        fileName = GlobalVarsAndFunctions.getFileName(imageItem.getImage());
        fileType = GlobalVarsAndFunctions.getExtension(imageItem.getImage());
        fileSize = GlobalVarsAndFunctions.getStringSizeLengthFile(imageItem.getSizeOfTheFile());
        imageResolution = imageItem.getImageResolution();
        // getDateAndTime is read as epoch milliseconds and formatted in the device's locale and
        // time zone, with a trailing space. For example, 0 ms in UTC gives "Jan 01,1970 00:00:00
        // ".
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(imageItem.getDateAndTime()));
        path = imageItem.getImage();
    }

    private void initUi() {
        noPreviewView = findViewById(R.id.tv_no_preview);
        previewImageView = findViewById(R.id.zoomableImageView);
        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        imageResolutionView = findViewById(R.id.imageResolution);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        backButton = findViewById(R.id.previewBack);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.previewDelete);
        // A missing extra reads as 0. A count of 0 or 1 hides delete; a count of 2 or more keeps
        // it.
        int totalNumberOfFiles = getIntent().getIntExtra("totalNumberOfFiles", 0);
        if (totalNumberOfFiles <= 1) {
            deleteButton.setVisibility(View.GONE);
        }

        // When BitmapLoader returns null, the no-preview label and placeholder are shown. The
        // image is also disabled and made unclickable, so its open handler can't fire.
        Bitmap bitmap = BitmapLoader.loadBitmap(path, 300, 300);
        if (bitmap != null) {
            noPreviewView.setVisibility(View.GONE);
            previewImageView.setImageBitmap(bitmap);
            previewImageView.setEnabled(true);
            previewImageView.setClickable(true);
        } else {
            noPreviewView.setVisibility(View.VISIBLE);
            previewImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_no_preview));
            previewImageView.setEnabled(false);
            previewImageView.setClickable(false);
        }

        fileNameView.setText(fileName);
        fileTypeView.setText(fileType);
        fileSizeView.setText(fileSize);
        imageResolutionView.setText(imageResolution);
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
                File sharefile = new File((imageItem.getImage()));
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_STREAM, StorageHelper.getUriForFile(context, sharefile));
                i.setType("image/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(i, "Share image File"));
                // The activity finishes as soon as the chooser starts. After sharing, the user
                // lands on the previous screen, not back on this preview.
                PreviewPhotosActivity.this.finish();
            }
        });
        previewImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                // Only reachable when the bitmap loaded, because the null branch above disables
                // the view.
                i.setDataAndType(StorageHelper.getUriForFile(context, new File(path)), "image/*");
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
     * system folder picker, and the chosen tree returns in onActivityResult under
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
     * The audio, image and video callbacks below are all empty; the popup only receives this
     * activity as its image listener.
     */
    @Override
    public void updateAudioPageDetails(String fileName, String fileType, int FileSize, Object data) {

    }

    @Override
    public void updateDuplicateFoundAudios(int dupFoundNumber) {

    }

    @Override
    public void photosCleanedAudios(int deletedFileNumber) {

    }

    @Override
    public void updateMarkedAudios() {

    }

    @Override
    public void updatePhotoPageDetails(String fileName, String fileType, int FileSize, Object data) {

    }

    @Override
    public void updateDuplicateFoundImages(int dupFoundNumber) {

    }

    @Override
    public void photosCleanedImages(int deletedFileNumber) {

    }

    @Override
    public void updateMarkedImages() {

    }

    public void showDeleteDialog() {
        // The shared list is emptied first, so the popup only ever sees this one photo.
        GlobalVarsAndFunctions.file_to_be_deleted_images_preview.clear();
        GlobalVarsAndFunctions.file_to_be_deleted_images_preview.add(imageItem);
        // Uses the single-photo message. The image listener fills the first listener slot, and the
        // other four slots are null.
        new PopUp(context, this).deleteAlertPopPreview(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_PHOTO_SINGLE, listener, null, null, null, null);
    }

    @Override
    public void updateVideoPageDetails(String fileName, String fileType, int FileSize, Object data) {

    }

    @Override
    public void updateDuplicateFoundVideos(int files) {

    }

    @Override
    public void photosCleanedVideos(int files) {

    }

    @Override
    public void updateMarkedVideos() {

    }
}
