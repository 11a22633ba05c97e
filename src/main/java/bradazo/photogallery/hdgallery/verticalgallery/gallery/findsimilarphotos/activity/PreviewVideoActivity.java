/*
 * Shows the details of one video passed in the launching intent and lets the user play, share or
 * delete it. onCreate calls assignValuesToWidgets to read the serializable "videoItem" extra and
 * derive the name, extension, size, duration, formatted date and path, then initUi binds the
 * views, fills them from those fields and wires the buttons. Deletion goes through
 * showDeleteDialog. If an SD card path exists and no Storage Access Framework tree URI is stored
 * yet, the user is first sent to a document-tree picker, and onActivityResult saves the grant
 * before showing the dialog.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.VideosMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewVideoActivity extends AppCompatActivity implements VideosMarkedListener {


    public ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    public DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();

    /**
     * Stays null until assignValuesToWidgets reads the "videoItem" extra; the launching intent
     * must carry it, or the reads that follow throw a NullPointerException.
     */
    public VideoItem videoItem = null;
    public String fileName;
    public String fileExtension;
    public String fileSize;
    public String videoDuration;
    public String modifiedDateText;
    public String videoPath;
    public TextView fileNameView;
    public TextView fileTypeView;
    public TextView fileSizeView;
    public TextView imageResolutionView;
    public TextView modifiedDateView;
    public AutoScrollableTextView pathView;
    public Button previewBackButton;
    public ImageView shareButton;
    public ImageView deleteButton;
    public ImageView zoomableImageView;
    public ImageButton playVideoButton;
    public VideosMarkedListener videosMarkedListener;
    public Context appContext;

    /**
     * Must run before initUi, which displays these strings and builds the thumbnail from
     * videoPath.
     */
    private void assignValuesToWidgets() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoItem = (VideoItem) bundle.getSerializable("videoItem");
        }

        fileName = GlobalVarsAndFunctions.getFileName(videoItem.getVideo());
        fileExtension = GlobalVarsAndFunctions.getExtension(videoItem.getVideo());
        fileSize = GlobalVarsAndFunctions.getStringSizeLengthFile(videoItem.getSizeOfTheFile());
        videoDuration = videoItem.getVideoDuration();

        //SimpledateFormat used for converting the milliseconds into particular date formats
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ");
        // getDateAndTime is read as milliseconds since the epoch and formatted in the default
        // locale. The result has an abbreviated month, a two-digit day, a comma with no following
        // space, a four-digit year, 24-hour time and a trailing space.
        modifiedDateText = simpleDateFormat.format(new Date(videoItem.getDateAndTime()));
        videoPath = videoItem.getVideo();

    }


    /**
     * Needs appContext and the fields from assignValuesToWidgets already set, since it reads both
     * to fill the views and load the placeholder drawable.
     */
    private void initUi() {


        zoomableImageView = findViewById(R.id.zoomableImageView);

        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);

        imageResolutionView = findViewById(R.id.imageResolution);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);

        previewBackButton = findViewById(R.id.previewBack);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.previewDelete);
        playVideoButton = findViewById(R.id.playVideo);

        // The extra defaults to 0, so with a missing count, or a group of 0 or 1 files, the delete
        // button is hidden.
        int totalNumberVideos = getIntent().getIntExtra("totalNumberOfFiles", 0);
        if (totalNumberVideos <= 1) {
            deleteButton.setVisibility(View.GONE);

        }

        // The small MICRO_KIND thumbnail is built even when it ends up unused, and ThumbnailUtils
        // returns null when no frame can be extracted.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        fileNameView.setText(fileName);
        fileTypeView.setText(fileExtension);
        fileSizeView.setText(fileSize);

        // The duration text is shown in the view that the layout names for image resolution.
        imageResolutionView.setText(videoDuration);
        // "NA" marks a video with no known duration; it gets a placeholder drawable instead of the
        // extracted frame. videoDuration must be non-null here.
        if (videoDuration.equals("NA")) {

            zoomableImageView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.no_video_preview));


        } else {

            zoomableImageView.setImageBitmap(bitmap);
        }
        modifiedDateView.setText(modifiedDateText);
        pathView.setText(videoPath);

        // This activity is handed to the delete popup in showDeleteDialog as the listener for
        // marked-video updates.
        videosMarkedListener = this;

        //To set the onclick Listeners
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for a document tree only when an SD card is present and no tree URI has
                // been saved. The picker's result comes back through onActivityResult, which opens
                // the dialog itself; otherwise the dialog opens at once.
                if (CommonlyUsed.getSDCardPath(appContext) != null && DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(appContext) == null) {

                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                } else {

                    showDeleteDialog();

                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File videoFile = new File(videoItem.getVideo());
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The file is exposed through a URI from StorageHelper, and the read-grant flag
                // lets the receiving app open it.
                intent.putExtra(Intent.EXTRA_STREAM, StorageHelper.getUriForFile(appContext, videoFile));
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PreviewVideoActivity.this.startActivity(Intent.createChooser(intent, "Share video File"));
            }
        });

        previewBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        playVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent play = new Intent();
                play.setAction(android.content.Intent.ACTION_VIEW);
                play.setDataAndType(StorageHelper.getUriForFile(appContext, new File(videoPath)), "video/*");
                play.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(play);
            }
        });
    }

    public void showDeleteDialog() {

        // Makes this item the only entry of the shared video-preview deletion list before the
        // confirmation popup is shown.
        GlobalVarsAndFunctions.file_to_be_deleted_videos_preview.clear();
        GlobalVarsAndFunctions.file_to_be_deleted_videos_preview.add(videoItem);

        PopUp popUp = new PopUp(appContext, PreviewVideoActivity.this);
        // Passes the single-video delete message and this activity as the listener; the other
        // popup arguments are null for this preview case.
        popUp.deleteAlertPopPreview(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_VIDEO_SINGLE, null, videosMarkedListener, null, null, null);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    //receives the storage tree chosen by the user for deleting from external storage
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful tree pick is handled; if the user cancels, nothing is stored and no
        // delete dialog appears.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {

            DocumentFile documentFile = DocumentFile.fromTreeUri(PreviewVideoActivity.this, data.getData());
            // A tree whose name fails the storage check gets a toast and a new picker, so the user
            // is asked again until a proper root is chosen or the picker is cancelled.
            if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(appContext, documentFile.getName())) {

                // The grant is kept across restarts, as the stored string skips asking for it again.
                getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Once this is non-null, the check in the delete button's listener goes straight
                // to the dialog.
                DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(appContext, String.valueOf(data.getData()));

                showDeleteDialog();

            } else {
                Toast.makeText(appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);

            }

        }

    }

    /**
     * appContext must be set before initUi, which uses it for the placeholder drawable and for the
     * URIs the buttons build.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);

        CommonlyUsed.logError("preview video Activity!!!");
        appContext = getApplicationContext();

        assignValuesToWidgets();
        initUi();


    }


    @Override
    public void updateMarkedVideos() {


    }

    @Override
    public void updateDuplicateFoundVideos(int mLength) {

    }

    @Override
    public void updateVideoPageDetails(String first, String second, int count, Object listeners) {

    }

    @Override
    public void photosCleanedVideos(int result) {
    }
}
