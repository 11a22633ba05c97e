/*
 * Shows one audio item received through the launching Intent (name, extension, size, duration,
 * modified date and path) and lets the user open it in another app, share it or delete it.
 * onCreate keeps the application context, then assignValuesToWidgets turns the item into display
 * strings, and initUi binds those strings to views and attaches click handlers, so extraction has
 * to run before binding. Deleting ends in showDeleteDialog. When an SD card path exists and no
 * tree URI is saved, the user first goes through a permission dialog and the system folder picker,
 * and onActivityResult saves the grant before opening the same popup. The activity passes itself
 * to that popup as its AudiosMarkedListener, though every callback here is empty.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.AudiosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.AudioItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewAudioActivity extends AppCompatActivity implements AudiosMarkedListener {
    public ImageView previewImage, deleteButton, shareButton;
    public TextView fileNameView, fileTypeView, fileSizeView, durationView, modifiedDateView;
    public AudioItem audioItem = null;
    /**
     * The application context set in onCreate, used for URIs, preferences, toasts, colors and the
     * popup; the permission dialog is built on the activity itself.
     */
    public Context context;
    public String fileName, fileType, fileSize, audioDuration, modifiedDate, filePath;
    public Button previewBackButton;
    public AutoScrollableTextView pathView;
    /**
     * Set to this activity in initUi and handed to the delete popup in its audio listener slot.
     */
    public AudiosMarkedListener listener;



    /**
     * Reads the serialized AudioItem stored under the "audioFile" extra and fills the string
     * fields that initUi later shows.
     */
    private void assignValuesToWidgets() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            audioItem = (AudioItem) bundle.getSerializable("audioFile");
        }
        fileName = GlobalVarsAndFunctions.getFileName(audioItem.getAudio());
        fileType = GlobalVarsAndFunctions.getExtension(audioItem.getAudio());
        fileSize = GlobalVarsAndFunctions.getStringSizeLengthFile(audioItem.getSizeOfTheFile());
        audioDuration = audioItem.getAudioDuration();
        // getDateAndTime is taken as epoch milliseconds and formatted in the default locale and
        // time zone: abbreviated month, day, comma with no space, four-digit year, 24-hour time
        // and a trailing space.
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(audioItem.getDateAndTime()));
        filePath = audioItem.getAudio();
    }

    /**
     * Looks up the views in activity_preview_audio, fills them from the fields set by
     * assignValuesToWidgets, and attaches the four click handlers.
     */
    private void initUi() {
        previewImage = findViewById(R.id.zoomableImageView);
        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        // The duration is shown in the view whose id is imageResolution.
        durationView = findViewById(R.id.imageResolution);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        previewBackButton = findViewById(R.id.previewBack);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.previewDelete);

        // A missing extra counts as 0, so delete shows only when the caller reports at least two
        // files: 1 hides it, 2 shows it.
        int totalNumberOfFiles = getIntent().getIntExtra("totalNumberOfFiles", 0);
        if (totalNumberOfFiles <= 1) {
            deleteButton.setVisibility(View.GONE);
        }

        fileNameView.setText(fileName);
        fileTypeView.setText(fileType);
        fileSizeView.setText(fileSize);
        durationView.setText(audioDuration);
        modifiedDateView.setText(modifiedDate);
        pathView.setText(filePath);



        listener = PreviewAudioActivity.this;
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(StorageHelper.getUriForFile(context, new File(filePath)), "audio/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A folder grant is asked for only when an SD card path exists and no tree URI has
                // been saved yet; otherwise the confirmation popup opens directly.
                if (CommonlyUsed.getSDCardPath(context) != null &&
                        DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(context) == null) {
                    grantPermissionWithAlertDialog();
                } else {
                    showDeleteDialog();
                }
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same kind of content URI through a chooser; the read flag lets the
                // receiving app open the stream.
                Uri audioUri = StorageHelper.getUriForFile(context, new File(filePath));
                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, audioUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share audio File"));
            }
        });


        previewBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows a non-cancelable dialog built from dialog_saf_permission. Its positive button starts
     * the system tree picker with REQUEST_CODE_OPEN_DOCUMENT_TREE, whose result comes back in
     * onActivityResult, and its negative button only closes the dialog.
     */
    public void grantPermissionWithAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Set the custom layout
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_saf_permission, null);
        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Grand Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
        // getButton is called after show() because the dialog's buttons are available only once it
        // is shown; the labels keep their case, and the positive one takes the primary dark color.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        positiveButton.setAllCaps(false);

        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setAllCaps(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful pick from the tree request is handled; a cancelled picker leaves the
        // file untouched.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {
            if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(context, DocumentFile.fromTreeUri(this, intent.getData()).getName())) {
                // The grant is kept across restarts, as the stored string skips asking for it again.
                getContentResolver().takePersistableUriPermission(intent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The deletion click handler checks this saved string for null, so it is asked for
                // only once.
                DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(context, String.valueOf(intent.getData()));
                // With access stored, the deletion the user started goes on at once.
                showDeleteDialog();
            } else {
                // The wrong folder reopens the picker, which repeats until a proper folder is
                // picked or the picker is cancelled.
                Toast.makeText(context, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                Intent intentAgain = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intentAgain, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_audio);
        CommonlyUsed.logError("preview Audio Activity!!!");
        // Set before the helpers below because the click handlers, the dialog colors and the popup
        // all read it.
        context = getApplicationContext();
        assignValuesToWidgets();
        initUi();
    }

    /**
     * This callback and the other AudiosMarkedListener callbacks do nothing on this screen.
     */
    @Override
    public void photosCleanedAudios(int cleanedPhotos) {

    }

    /**
     * Makes this item the only entry of the shared file_to_be_deleted_audios_preview list and opens the popup. The
     * audio listener goes in the fourth argument slot.
     */
    public void showDeleteDialog() {

        // The list is static and shared between screens, so entries left behind by an earlier
        // preview are dropped here.
        GlobalVarsAndFunctions.file_to_be_deleted_audios_preview.clear();
        GlobalVarsAndFunctions.file_to_be_deleted_audios_preview.add(audioItem);
        new PopUp(context, PreviewAudioActivity.this).deleteAlertPopPreview(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_AUDIO_SINGLE, null, null,
                listener, null, null);
    }

    @Override
    public void updateMarkedAudios() {

    }

    @Override
    public void updateDuplicateFoundAudios(int numberOfAudios) {

    }

    @Override
    public void updateAudioPageDetails(String title, String subTitle, int imageViewVisibility, Object imageViewItem) {

    }
}
