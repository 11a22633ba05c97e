/*
 * Shows one moment: a header with a cover image, a title and image and video counts, above a
 * three-column asymmetric grid of the moment's items. The item list arrives only through the
 * static field filled by setArrayListData before the activity starts, and that setter also gives
 * each item a random grid span. The date key and the count string come in as intent extras. The
 * title comes from saved edit data for the key when there is some, and otherwise from the key
 * itself. onResume recomputes the title and counts and writes the fresh counts back to
 * LoadDataService.count for the moment list.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.melnykov.fab.FloatingActionButton;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.adapter.ParticularMomentDataAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.services.LoadDataService;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.ImagesData;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.preferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import java.util.ArrayList;
import java.util.regex.Pattern;

@SuppressLint("WrongConstant")
public class ParticularMomentDataActivity extends AppCompatActivity {

    public static final String TAG = "ParticularMomentData";
    public FloatingActionButton btn_play;
    public AsymmetricGridView asymmetric_gridView;
    public ParticularMomentDataAdapter customListAdapter;
    public TextView titleText, dateText, imageCountText, videoCountText;
    /**
     * Static so the previous screen can hand over the list before this activity exists. The
     * adapter, the cover image, the counts and the play button all read it.
     */
    public static ArrayList<ImagesData> imagesData;
    public Toolbar particular_moment_data_toolbar;
    public ImageView cover_image;
    public ViewGroup header;
    public MyApplication app = MyApplication.getInstance();

    /**
     * The moment's date key, and its count string in the form images,videos, such as 5,2.
     */
    public String count = "", date = "";

    /**
     * All of init runs in one try, so an exception from any step, such as a missing extra, skips
     * the rest of the setup without closing the screen.
     */
    private void init() {

        try {

            date = getIntent().getStringExtra("date");
            count = getIntent().getStringExtra("count");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            }

            particular_moment_data_toolbar = findViewById(R.id.particular_moment_data_toolbar);
            setSupportActionBar(particular_moment_data_toolbar);
            // Finds the toolbar's title TextView by matching its text against the activity title,
            // then makes it black at 18sp and stops at the first match.
            for (int i = 0; i < particular_moment_data_toolbar.getChildCount(); i++) {
                View view = particular_moment_data_toolbar.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    getAssets();
                    if (tv.getText().equals(getTitle())) {
                        tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                        tv.setTextSize(18);
                        break;
                    }
                }
            }


            btn_play = findViewById(R.id.btn_play);
            asymmetric_gridView = findViewById(R.id.asymmetric_gridView);
            // Three columns; items given a span of 2 in setArrayListData take two of them.
            asymmetric_gridView.setRequestedColumnCount(3);
            // Ties the floating button's showing and hiding to the grid's scrolling.
            btn_play.attachToListView(asymmetric_gridView);
            customListAdapter = new ParticularMomentDataAdapter(getApplicationContext(),
                    imagesData);
            // The grid is passed only for layout parameters, with attach set to false, because
            // addHeaderView adds the header below.
            header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, asymmetric_gridView, false);
            titleText = header.findViewById(R.id.txt_title);
            dateText = header.findViewById(R.id.txt_moment_date);
            imageCountText = header.findViewById(R.id.txt_no_image_count);
            videoCountText = header.findViewById(R.id.txt_no_video_count);

            // Edit data is a comma-separated string: a title, then an optional second part that is
            // shown as that part followed by on and the date.
            String editTitle = preferences.getEditData(ParticularMomentDataActivity.this, date);
            // With no saved title the last calls win, so the header and toolbar show the whole key
            // and the date line is hidden.
            if (editTitle.equalsIgnoreCase("")) {
                titleText.setText("" + date.split(Pattern.quote("/"))[1]);
                getSupportActionBar().setTitle("" + date.split(Pattern.quote("/"))[1]);
                dateText.setVisibility(View.GONE);
                titleText.setText("" + date);
                getSupportActionBar().setTitle("" + date);
                dateText.setVisibility(View.GONE);

            } else {
                String[] temp = (editTitle.split(Pattern.quote(",")));
                // With exactly two parts, the second becomes the date line; a single part, or more
                // than two, sets only the title and hides the date line.
                if (temp.length == 2) {
                    if (!temp[1].equalsIgnoreCase("")) {
                        dateText.setVisibility(View.VISIBLE);
                        dateText.setText(temp[1] + " on " + date.split(Pattern.quote("/"))[1]);
                    }
                    titleText.setText("" + temp[0]);
                    getSupportActionBar().setTitle("" + temp[0]);

                } else {
                    titleText.setText("" + temp[0]);
                    getSupportActionBar().setTitle("" + temp[0]);

                    dateText.setVisibility(View.GONE);
                }
            }

            // The count string splits into image and video counts; for 4,0 the header reads 4
            // image and the video text is left blank.
            String[] temp = (count.split(Pattern.quote(",")));
            imageCountText.setText(temp[0] + " image");
            if (temp[1].equalsIgnoreCase("0")) {
                videoCountText.setText("");
            } else {
                videoCountText.setText(temp[1] + " video");
            }

            cover_image = header.findViewById(R.id.cover_image);

            try {
                // The header is added before setAdapter and cannot be selected. A failure here
                // only prints a message, so the grid still gets its adapter.
                asymmetric_gridView.addHeaderView(header, null,
                        false);
            } catch (Exception e) {
                System.out.println("=>Header error" + e.getMessage());
            }
            asymmetric_gridView.setAdapter(new AsymmetricGridViewAdapter(
                    this, asymmetric_gridView, customListAdapter));
            asymmetric_gridView.setAllowReordering(true);

            // The cover index is size modulo max(1, size/3): 10 items give 10 % 3 = 1 and 2 items
            // give 2 % 1 = 0. An empty list gives 0, whose get throws and is absorbed by the
            // enclosing catch.
            int coverImagePosition = imagesData.size() % Math.max(1, imagesData.size() / 3);


            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            ViewGroup.LayoutParams lp = cover_image.getLayoutParams();
            // Sets the cover height to 40% of the screen height by changing the existing layout
            // params object before Glide loads the image.
            lp.height = (int) (displayMetrics.heightPixels/ 2.5);
            Glide.with(getApplicationContext()).load(
                    imagesData.get(coverImagePosition).getPath()).apply(
                    new RequestOptions().placeholder(R.drawable.placeholder)).into(
                    cover_image);

        } catch (Exception e) {
        }
    }

    /**
     * Must run after init, because it needs the toolbar and the button found there.
     */
    private void click() {
        particular_moment_data_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list reaches PlayImagesActivity through setData on an instance that is never
                // started; only the date key goes in the intent.
                PlayImagesActivity playImagesActivity = new PlayImagesActivity();
                playImagesActivity.setData(imagesData);
                Intent intent = new Intent(ParticularMomentDataActivity.this, PlayImagesActivity.class);
                intent.putExtra("date", date);
                startActivity(intent);
            }
        });
    }


    /**
     * Sets the given flag bits when on is true and clears them otherwise, leaving every other bit
     * as it was.
     */
    private void setWindowFlag(final int bits, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Lets the layout extend under the system bars; on Lollipop and later it also drops the
     * translucent flags and paints both bars black.
     */
    private void transparentStatusAndNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list comes only through the static field, which a restarted process has lost.
        if (imagesData == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_particular_moment_data);

        init();
        click();
        updateTheme();
    }

    /**
     * Recounts the list on every resume, so changes made on other screens show in the header. It
     * writes the new images,videos string into LoadDataService.count under the same key so the
     * moment list shows matching numbers. With no edit data, the title here is only the part after
     * the first slash of the key.
     */
    @Override
    public void onResume() {
        super.onResume();

        final String editTitle = preferences.getEditData(ParticularMomentDataActivity.this, date);


        if (editTitle.equalsIgnoreCase("")) {
            int imageCount = 0;
            int videoCount = 0;
            // Type 1 is an image and any other type is a video.
            for (int i = 0; i < imagesData.size(); i++) {
                if (imagesData.get(i).getType() == 1) {
                    imageCount = imageCount + 1;
                } else {
                    videoCount = videoCount + 1;
                }
            }
            LoadDataService.count.put(date, "" + imageCount + "," + videoCount);
            imageCountText.setText("" + imageCount + " image");
            if (videoCount == 0) {
                videoCountText.setText("");
            } else {
                videoCountText.setText("" + videoCount + " video");
            }

            titleText.setText("" + date.split(Pattern.quote("/"))[1]);
            getSupportActionBar().setTitle("" + date.split(Pattern.quote("/"))[1]);
            dateText.setVisibility(View.GONE);

        } else {
            String temp[] = (editTitle.split(Pattern.quote(",")));

            if (temp.length == 2) {
                if (!temp[1].equalsIgnoreCase("")) {
                    dateText.setVisibility(View.VISIBLE);
                    dateText.setText("" + temp[1] + " on " + date.split(Pattern.quote("/"))[1]);
                }
                titleText.setText("" + temp[0]);
                getSupportActionBar().setTitle("" + temp[0]);

            } else {
                titleText.setText("" + temp[0]);
                getSupportActionBar().setTitle("" + temp[0]);

                dateText.setVisibility(View.GONE);
            }
            int imageCount = 0;
            int videoCount = 0;
            for (int i = 0; i < imagesData.size(); i++) {
                if (imagesData.get(i).getType() == 1) {
                    imageCount = imageCount + 1;
                } else {
                    videoCount = videoCount + 1;
                }
            }
            LoadDataService.count.put(date, "" + imageCount + "," + videoCount);
            imageCountText.setText("" + imageCount + " image");
            if (videoCount == 0) {
                videoCountText.setText("");
            } else {
                videoCountText.setText("" + videoCount + " video");
            }
        }

        // Exceptions from the adapter refresh or the cover reload, such as those from an empty
        // list, are dropped so the resume still completes.
        try {
            if (customListAdapter != null) {
                customListAdapter.notifyDataSetChanged();

            }
            int coverImagePosition = imagesData.size() % Math.max(1, imagesData.size() / 3);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            ViewGroup.LayoutParams lp = cover_image.getLayoutParams();
            lp.height = (int) (displayMetrics.heightPixels / 2.5);
            Glide.with(getApplicationContext()).load(
                    imagesData.get(coverImagePosition).getPath()).apply(
                    new RequestOptions().placeholder(R.drawable.placeholder)).into(
                    cover_image);
        } catch (Exception e) {
        }

    }

    /**
     * Must be called before the activity starts, because onCreate finishes at once when the static
     * list is null. It calls setData on each item with the chosen span twice and the item's
     * position, so the same objects handed to other screens carry these values.
     */
    public void setArrayListData(ArrayList<ImagesData> arrayListData) {
        imagesData = arrayListData;
        // Give about one in five items a double span in the grid
        for (int i = 0; i < imagesData.size(); i++) {
            int span;
            // The spans are drawn again each time a list is set, so the grid layout can differ
            // between visits.
            if (Math.random() < .2f) {
                span = 2;
            } else {
                span = 1;
            }
            imagesData.get(i).setData(span, span, i);
        }
    }

    /**
     * Clears the system-bar background flag only when both the requested colour and the navigation
     * bar colour are pure black, and sets it otherwise.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(color);
        }
    }

    /**
     * Runs after init so the toolbar exists; the primary colour here replaces the black status bar
     * that init set.
     */
    private void updateTheme() {
        final int primaryColor = app.getThemeColor().getPrimaryColor();
        particular_moment_data_toolbar.setBackgroundColor(primaryColor);
        setStatusBarColor(primaryColor);

        particular_moment_data_toolbar.setTitleTextColor(app.getThemeColor().getTextColor());
    }
}
