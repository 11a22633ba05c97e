/*
 * Plays a slideshow for one date from the static imagesData list. First a cover image grows to
 * full height, with the date, location and item counts over it. Then five slots each cycle through
 * the list, using cross-fading Ken Burns pans, still frames or videos. init builds the cover and,
 * 3000 ms later, calls animate1 once per slot; after that each slot loops through setdata, which
 * takes the next item from a shared cursor and schedules itself again through the slot's Handler,
 * a pan's end listener or a video's completion listener. Slot state lives in parallel five-element
 * arrays indexed by slot, and istoggle picks which of each slot's two stacked views takes the new
 * image, flipping when settoggle's cross-fade ends. The shared activeVideoCount and activeSlot
 * decide which visible video keeps its volume, and onDestroy cancels the slot Handlers and stops
 * the videos.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.customview.TextureVideoView;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.kensburnview.KenBurnsView;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.kensburnview.Transition;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.ImagesData;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.preferences;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

import jp.wasabeef.blurry.Blurry;

/**
 * Expects imagesData to be filled before launch and reads an Intent extra "date"; the displayed
 * date is the second "/"-separated part of that text.
 */
@SuppressLint("WrongConstant")
public class PlayImagesActivity extends AppCompatActivity {


    /**
     * Static, so it is shared by every instance and outlives the activity; setData only swaps the
     * reference. Each index used below (openingItem, slotItems, nextItem) is computed against or
     * wrapped to its current size.
     */
    public static ArrayList<ImagesData> imagesData = new ArrayList<>();
    public RelativeLayout layout_top;
    public TextView txt_date,txt_location,txt_no_photos;
    /**
     * Byte limit of 100 × 1024 × 1024 = 104,857,600. It is compared with getByteCount, so a
     * 4000×3000 bitmap at 4 bytes per pixel (48,000,000 bytes) stays at full size.
     */
    public static final int MAX_BITMAP_SIZE = 100 * 1024 * 1024;
    public ImageView expandanimation;
    public TextureVideoView texture_expand;
    /**
     * Intent extra read in init; also passed to preferences.getEditData to look up edited text for
     * this date.
     */
    public String date;
    public LinearLayout layout_bottom;
    /**
     * Counts visible videos met by the volume loops in animate1 and setdata. It only grows there
     * and goes back to 0 when the slot named by activeSlot finishes its video.
     */
    public int activeVideoCount = 0;
    /**
     * Millisecond values picked at random: nextInt(10) can land on any of the ten, while
     * nextInt(7) only reaches the first seven, 100 to 700.
     */
    public int slotDurations[] = {
            100,
            200,
            300,
            400,
            500,
            600,
            700,
            900,
            1000,
            800
    };
    /**
     * firsttime, istoggle and slotItems are indexed by slot 0 to 4, matching layout, videoViews and
     * both KenBurnsView arrays.
     */
    public boolean firsttime[] = new boolean[5];
    /**
     * One Handler per slot, ha1 for slot 0 through ha5 for slot 4, each paired with the runnable
     * of the same slot; keeping them apart lets onDestroy drop the pending slot advances.
     */
    public Handler ha1 = new Handler();
    public Handler ha2 = new Handler();
    public Handler ha3 = new Handler();
    public Handler ha4 = new Handler();
    public Handler ha5 = new Handler();
    /**
     * Per slot, which stacked view gets the next image: false loads kenBurnsView, true loads
     * kenBurnsView1. It flips only when settoggle's 4000 ms cross-fade ends.
     */
    public boolean istoggle[] = new boolean[5];
    /**
     * Two KenBurnsViews per slot, created in animate1 and added to layout[i]; kenBurnsView1 is
     * added second, so the RelativeLayout draws it above kenBurnsView.
     */
    public KenBurnsView[] kenBurnsView = new KenBurnsView[5];
    public KenBurnsView[] kenBurnsView1 = new KenBurnsView[5];
    public RelativeLayout[] layout = new RelativeLayout[5];
    /**
     * Item index each slot currently shows. animate1 seeds it 0 to 4, and after that setdata
     * overwrites it from the shared next cursor.
     */
    public int[] slotItems = new int[5];
    public Random rand = new Random();
    /**
     * Each runnable advances one fixed slot, and setdata reposts the same runnable on the same
     * Handler, so a slot's timed loop stays on its own Handler.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setdata(0);
        }
    };
    public Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            setdata(1);
        }
    };
    public Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            setdata(2);
        }
    };
    public Runnable runnable3 = new Runnable() {
        @Override
        public void run() {
            setdata(3);
        }
    };
    public Runnable runnable4 = new Runnable() {
        @Override
        public void run() {
            setdata(4);
        }
    };

    /**
     * Number of items with orientation 90, counted in init and read only by a log line in setdata.
     */
    public int vertical = 0;


    /**
     * Per-slot video surfaces from the layout; a slot's video view is VISIBLE only while its
     * current item is of type 2 and GONE for images.
     */
    public TextureVideoView[] videoViews = new TextureVideoView[5];

    /**
     * Shared cursor into imagesData for all five slots, so the slots take items in turn instead of
     * each walking the list alone. With 3 items, successive setdata calls get 0, 1, 2; the fourth
     * gets 3, which wraps to 0, and next becomes 1.
     */
    public int next = 0;
    /**
     * Slot whose video keeps its sound; -1 until the first video loads.
     */
    public int activeSlot = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_images);
        // init reads the static list and the Intent, builds the cover screen and schedules the
        // slots, so the list must already be set here.
        init();
        click();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the five slot Handlers stops any setdata posted on them from running after the
        // activity is gone.
        ha1.removeCallbacksAndMessages(null);
        ha2.removeCallbacksAndMessages(null);
        ha3.removeCallbacksAndMessages(null);
        ha4.removeCallbacksAndMessages(null);
        ha5.removeCallbacksAndMessages(null);

        // Stops each slot's video and drops the reference; the loop expects init to have filled
        // all five entries.
        for (int i = 0; i < videoViews.length; i++) {
            videoViews[i].stop();
            videoViews[i] = null;
        }
    }



    /**
     * Switches the window flags to full screen and ORs the extra UI flags into the current
     * visibility, so flags already set are kept. IMMERSIVE_STICKY lets the bars reappear briefly
     * on a swipe and then hide again.
     */
    private void hideSystemUI() {
        Window w = getWindow();
        if (w != null) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = w.getDecorView();
            if (decorView != null) {
                int uiOptions = decorView.getSystemUiVisibility();
                uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
    /**
     * All setup runs in one try block, so any exception (an empty list, an unreadable file, a date
     * without "/") ends setup at that point and the slots are never scheduled.
     */
    private void init() {
        try {
            date = getIntent().getStringExtra("date");
            layout[0] = findViewById(R.id.layout1);
            layout[1] = findViewById(R.id.layout2);
            layout[2] = findViewById(R.id.layout3);
            layout[3] = findViewById(R.id.layout4);
            layout[4] = findViewById(R.id.layout5);


            videoViews[0] = findViewById(R.id.videoView1);
            videoViews[1] = findViewById(R.id.videoView2);
            videoViews[2] = findViewById(R.id.videoView3);
            videoViews[3] = findViewById(R.id.videoView4);
            videoViews[4] = findViewById(R.id.videoView5);

            // Starting item per slot, 0 to 4; animate1 wraps any value past the list size back to
            // 0.
            slotItems[0] = 0;
            slotItems[1] = 1;
            slotItems[2] = 2;
            slotItems[3] = 3;
            slotItems[4] = 4;
            // openingItem picks the item shown in the opening animation. With 10 items,
            // step is 3 and the index is 10 % 3 = 1.
            int itemCount=imagesData.size();
            // Math.max keeps step at 1 or more so the modulo is defined for lists of 1 or 2 items:
            // with 2 items, 2/3 is 0, step becomes 1 and openingItem is 0. An empty list also
            // gives index 0, and get(0) then throws into the catch.
            int step=Math.max(1, imagesData.size()/3);
            int openingItem = itemCount % step;

            expandanimation = findViewById(R.id.expandanimation);

            // Skips the bitmap work when the activity is already closing.
            if (!PlayImagesActivity.this.isFinishing()) {
                // Type 1 is decoded as an image; any other type is treated as a video and shown by
                // its thumbnail.
                if (imagesData.get(openingItem).getType() == 1) {

                    Log.d("TAG", "init====: "+imagesData.get(openingItem).getOrientation());

                    // Decodes at full resolution; BitmapFactory returns null for an unreadable
                    // file, which then throws at getByteCount and ends init through the catch.
                    Bitmap b = BitmapFactory.decodeFile(imagesData.get(openingItem).getPath());
                    // Size is taken before rotation; turning by 90 degrees only swaps width and
                    // height, so the byte count compared below is the same.
                    int bitmapSize = b.getByteCount();

                    // Orientation 90 rotates by +90 degrees and 270 by -90 degrees; any other
                    // value, 180 included, is shown as decoded.
                    if (imagesData.get(openingItem).getOrientation() == 90){
                        Matrix matrix = new Matrix();
                        matrix.setRotate(90);
                        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

                    }
                    else if (imagesData.get(openingItem).getOrientation() == 270) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(-90);
                        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                    }

                    // Example: a 110,000,000-byte bitmap is over the limit, and halving both sides
                    // brings it to about a quarter, 27,500,000 bytes.
                    if (bitmapSize > MAX_BITMAP_SIZE) {
                        // halve oversized bitmaps
                        b = Bitmap.createScaledBitmap(b, b.getWidth() / 2, b.getHeight() / 2, false);

                        expandanimation.setImageBitmap(b);
                    } else {
                        expandanimation.setImageBitmap(b);

                    }
                } else {
                    // MICRO_KIND asks for a small thumbnail; a null result throws at getByteCount
                    // and ends init through the catch.
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(imagesData.get(openingItem).getPath(),
                            MediaStore.Video.Thumbnails.MICRO_KIND);

                    int bitmapSize = thumb.getByteCount();
                    if (bitmapSize > MAX_BITMAP_SIZE) {
                        // halve oversized bitmaps
                        thumb = Bitmap.createScaledBitmap(thumb, thumb.getWidth() / 2, thumb.getHeight() / 2, false);

                        expandanimation.setImageBitmap(thumb);
                    } else {
                        expandanimation.setImageBitmap(thumb);

                    }
                }
            }


            txt_date = findViewById(R.id.txt_date);
            txt_location = findViewById(R.id.txt_location);
            txt_no_photos = findViewById(R.id.txt_no_photos);

            // Read as comma-separated text: the first part replaces the date label and a second
            // part, when present, is the location. An empty string leaves the plain date.
            String editdata=preferences.getEditData(PlayImagesActivity.this,date);
        if (!editdata.equalsIgnoreCase("")){


            String arr[] = editdata.split(Pattern.quote(","));
        // Example: date "a/b" with edit "x,y" shows "x" and "y on b". With "x,y,z" the else branch
        // shows "x" and hides the location. "x," also lands there, because split drops trailing
        // empty parts. With two parts and an empty location, txt_location keeps its layout text,
        // and expand hides it if that text is empty.
        if (arr.length==2)

        {
            if (!arr[1].equalsIgnoreCase("")) {
                txt_location.setText(arr[1] + " on " + date.split(Pattern.quote("/"))[1]);

            }

            txt_date.setText("" + arr[0]);

        }else {
            txt_date.setText("" +arr[0]);
            txt_location.setVisibility(View.GONE);

        }
    }
    else {


            // No edit: shows the second "/"-separated part of date, so "a/b" gives "b"; a date
            // with no "/" throws here.
            txt_date.setText("" + date.split(Pattern.quote("/"))[1]);
        txt_location.setVisibility(View.GONE);
    }






            // Type 1 counts as an image and every other type as a video. The label reads like "3
            // image 2 video" and leaves out the video part when there are none.
            int videoCount = 0;
            int imageCount = 0;
        for (int i = 0; i < imagesData.size(); i++) {

            if (imagesData.get(i).getType() == 1)
            {
                imageCount = imageCount+1;
            }else {
                videoCount = videoCount+1;
            }

            if (imagesData.get(i).getOrientation() == 90) {
                vertical = vertical + 1;
          }
        }
        if (videoCount!=0)
        {
            txt_no_photos.setText( imageCount+" "+ "image"+" "+videoCount+" "+"video");
        }else {
            txt_no_photos.setText( imageCount+" "+ "image"+" ");
        }


            // The bottom area stays INVISIBLE until expand finishes fading in the labels.
            layout_bottom = findViewById(R.id.layout_bottom);

            layout_bottom.setVisibility(View.INVISIBLE);
            layout_top = findViewById(R.id.layout_top);
            // Starts the cover animation now; its later steps use txt_date and layout_top, so
            // those lookups must come before it.
            expand(expandanimation);


            // Every slot starts on its first pass, which makes animate1 post setdata at once and
            // makes setdata's first run take the Ken Burns path.
            for (int i = 0; i < 5; i++) {
                firsttime[i] = true;
            }

            // The 3000 ms delay starts the slots while the cover labels are still fading in (1500
            // ms grow, then a 2000 ms fade).
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animate1(0);
                    animate1(1);
                    animate1(2);
                    animate1(3);
                    animate1(4);
                }
            }, 3000);
        }catch (Exception e){

        }


    }

    private void click() {

    }



    /**
     * Grows the cover view's height from half the screen width to the full screen height over 1500
     * ms, e.g. 540 to 2340 pixels on a 1080×2340 display. It then chains the label fade-in, the
     * blur, a hold and the fade-out of layout_top.
     */
    public void expand(ImageView v) {
        try {
            int targetHeight = v.getHeight();
            v.setVisibility(View.VISIBLE);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int defaultValueStart = displayMetrics.widthPixels / 2;
            int defaultValueEnd = displayMetrics.heightPixels;
            // Each frame writes the animated height into the view's existing layout params and
            // requests a layout, so the view must already be attached with params set.
            ValueAnimator va = ValueAnimator.ofInt(defaultValueStart, defaultValueEnd);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    layoutParams.height = val;
                    v.requestLayout();
                }
            });
            // Decelerating, so growth slows as it nears full height.
            va.setInterpolator(new DecelerateInterpolator());

            va.setDuration(1500);
            va.start();
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layout_top.setBackgroundColor(Color.BLACK);

                    // One AlphaAnimation object drives all three labels, so they fade in together
                    // over 2000 ms; its end listener starts the rest of the sequence.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setInterpolator(new LinearInterpolator());
                    alphaAnimation.setDuration(2000);

                   txt_date.setVisibility(View.VISIBLE);
                   // Hides the location line when neither the edit text nor the layout gave it any
                   // text.
                   if (txt_location.getText().toString().equalsIgnoreCase(""))
                   {
                       txt_location.setVisibility(View.GONE);
                   }else {
                       txt_location.setVisibility(View.VISIBLE);
                   }
                    txt_no_photos.setVisibility(View.VISIBLE);

                   txt_date.startAnimation(alphaAnimation);
                   txt_location.startAnimation(alphaAnimation);
                   txt_no_photos.startAnimation(alphaAnimation);

                    // Captures the cover, blurs it with radius 25 and draws the result back into
                    // the same view, animated over 1000 ms.
                    Blurry.with(PlayImagesActivity.this).radius(25).animate(1000).capture(v).into(v);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Holds the finished labels for 1500 ms, then fades layout_top out
                            // over 500 ms and sets the cover and labels to GONE, so they take no
                            // space.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0);
                                    alphaAnimation1.setInterpolator(new LinearInterpolator());
                                    alphaAnimation1.setDuration(500);
                                    layout_top.startAnimation(alphaAnimation1);
                                    alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            layout_top.setVisibility(View.GONE);
                                            txt_date.setVisibility(View.GONE);
                                            txt_location.setVisibility(View.GONE);
                                            txt_no_photos.setVisibility(View.GONE);
                                            v.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }, 1500);
                            // The bottom area appears as soon as the labels finish fading in,
                            // while the top layer is still shown for the hold and fade-out.
                            layout_bottom.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Sets or clears the given bits on the window's current attributes; the change takes effect
     * only when setAttributes writes them back.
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
     * Lays content out behind the status and navigation bars and clears the translucent flags,
     * because those flags would override the black bar colours set next.
     */
    private void transparentStatusAndNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
    }

    /**
     * Replaces the static list for every instance; it has to run before the activity starts, since
     * init reads the list during onCreate.
     */
    public void setData(ArrayList<ImagesData> list) {
        imagesData = list;
    }

    /**
     * Builds one slot by creating its two stacked KenBurnsViews, then either starts the current
     * item as a video or loads the current and next images and hands the slot to setdata. init
     * calls it once per slot, and each call adds two more views to layout[i].
     */
    public void animate1(int i) {
        try {
            // slotItems starts at 0 to 4. With fewer than five items, the extra slots wrap to
            // item 0 here.
            if (slotItems[i] >= imagesData.size()) {
                slotItems[i] = 0;
            }
            // Item after this slot's current one, wrapping to 0 at the end: with 3 items, slot 2
            // gets nextItem 3, which wraps to 0. Only the image path uses it, to preload
            // kenBurnsView1.
            int nextItem = slotItems[i] + 1;

            if (nextItem >= imagesData.size()) {
                nextItem = 0;
            }

            // MATCH_PARENT makes each view fill its slot, and the black background fills any area
            // the image leaves uncovered.
            kenBurnsView[i] = new KenBurnsView(this);
            RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            kenBurnsView[i].setBackgroundColor(Color.BLACK);
            kenBurnsView[i].setScaleType(ImageView.ScaleType.MATRIX);


            kenBurnsView[i].setLayoutParams(params8);
            int ms2 = slotDurations[new Random().nextInt(10)];

            layout[i].addView(kenBurnsView[i]);
            kenBurnsView1[i] = new KenBurnsView(this);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            kenBurnsView1[i].setBackgroundColor(Color.BLACK);
            kenBurnsView1[i].setLayoutParams(params6);
            kenBurnsView1[i].setScaleType(ImageView.ScaleType.MATRIX);


            int ms1 = slotDurations[new Random().nextInt(10)];
            layout[i].addView(kenBurnsView1[i]);
            // Type 2 is a video: both pan views are paused and center-cropped so they stop
            // panning, and the slot's video view plays the item.
            if (imagesData.get(slotItems[i]).getType() == 2) {


                kenBurnsView[i].pause();
                kenBurnsView1[i].pause();


                kenBurnsView1[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                kenBurnsView[i].setScaleType(ImageView.ScaleType.CENTER_CROP);


                videoViews[i].setVisibility(View.VISIBLE);
                videoViews[i].setScaleType(TextureVideoView.ScaleType.CENTER_CROP);

                videoViews[i].setDataSource(imagesData.get(slotItems[i]).getPath());

                    // only one visible video keeps its sound, the rest are muted
                    for (int j = 0; j < videoViews.length; j++) {
                        // Trace: with no sound given yet, slot 2 loads a video; j=2 is the only
                        // visible view, so the count becomes 1 and slot 2 is heard. Slot 4 then
                        // loads a video: j=2 raises the count to 2 and keeps its sound as
                        // activeSlot, and j=4 raises it to 3 and is muted.
                        if (videoViews[j].getVisibility() == View.VISIBLE) {
                            activeVideoCount++;

                            if (activeVideoCount == 1) {
                                videoViews[j].getMediaplayer().setVolume(1f, 1f);
                                activeSlot = i;
                            } else {
                                if (activeSlot == j) {
                                    videoViews[j].getMediaplayer().setVolume(1f, 1f);
                                } else {
                                    videoViews[j].getMediaplayer().setVolume(0f, 0f);
                                }
                            }
                        } else {
                            videoViews[j].getMediaplayer().setVolume(0f, 0f);
                        }
                    }



                    // On completion, the count resets only if this slot held the sound, which lets
                    // a later video take it; then setdata for this slot is posted on its Handler,
                    // moving the slot to its next item.
                    videoViews[i].getMediaplayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.d("TAG", "onVideoEnd: " + activeSlot + "   " + i);

                            if (activeSlot >= 0 && activeSlot == i) {
                                activeVideoCount = 0;
                            }
                            loadHandlerData(i);
                        }
                    });

                // Playback begins only once the source is prepared; the slot's advance comes from
                // the completion listener above, not from onVideoEnd.
                videoViews[i].setListener(new TextureVideoView.MediaPlayerListener() {
                    @Override
                    public void onVideoPrepared() {
                        videoViews[i].play();


                    }
                    @Override
                    public void onVideoEnd () {





                    }
                });



            } else {
                // Image path: the video view is hidden, the current item loads into kenBurnsView
                // and nextItem into kenBurnsView1. Glide loads asynchronously, so these calls
                // return before the images appear.
                videoViews[i].setVisibility(View.GONE);
                if (!PlayImagesActivity.this.isFinishing()) {
                    Glide.with(PlayImagesActivity.this).load(imagesData.get(slotItems[i]).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(kenBurnsView[i]);
                }
                if (!PlayImagesActivity.this.isFinishing()) {
                    Glide.with(PlayImagesActivity.this).load(imagesData.get(nextItem).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(kenBurnsView1[i]);

                }
                // Both branches post setdata(i) on this slot's Handler with no delay, so it runs
                // on a later looper pass after animate1 returns. init sets firsttime for every
                // slot, so the first call takes the else branch.
                if (!firsttime[i])
                {
                    loadHandlerData(i);
                }
                else {
                    if (i == 0)
                        ha1.postDelayed(runnable,0);
                    else if (i == 1)
                        ha2.postDelayed(runnable1,0);
                    else if (i == 2)
                        ha3.postDelayed(runnable2,0);
                    else if (i == 3)
                        ha4.postDelayed(runnable3,0);
                    else if (i == 4)
                        ha5.postDelayed(runnable4,0);

                }


            }


        }catch (Exception e){}
    }



    /**
     * Moves slot i to the next item from the shared cursor and shows it, then arranges the slot's
     * next call: a video's completion, a Ken Burns pan's end, or a 5000 ms repost for a still
     * frame.
     */
    public void setdata(int i) {
        try {
            // The slot's own previous item is ignored; it takes whatever the shared cursor holds.
            slotItems[i] = next;
            Log.d("TAG", "setdata12: "+i+"   "+slotItems[i]);
            next = next + 1;

            // Reaching the end restarts the list: this slot shows item 0 and the cursor moves to
            // 1, so the next slot to advance gets item 1.
            if (slotItems[i] >= imagesData.size()) {
                slotItems[i] = 0;
                next = 1;
            }

            // nextInt(2) gives 0 for a still frame or 1 for a Ken Burns pan, each about half the
            // time.
            int effect = rand.nextInt(2);
            // A slot's first pass always takes the effect == 1 Ken Burns path. Later passes pick
            // randomly between a Ken Burns pan and a still frame.
            if (firsttime[i]) {
                firsttime[i] = false;
                effect = 1;
            }
                    Log.d("TAG", "run:==== " + slotItems[i] + "   " + effect + "    " + imagesData.get(slotItems[i]).getType());
                    // Videos return early, so istoggle and the pan views keep their state; the
                    // slot moves on only from the completion listener.
                    if (imagesData.get(slotItems[i]).getType() == 2) {

                        kenBurnsView[i].pause();
                        kenBurnsView1[i].pause();

                        kenBurnsView1[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        kenBurnsView[i].setScaleType(ImageView.ScaleType.CENTER_CROP);


                        videoViews[i].setVisibility(View.VISIBLE);
                        videoViews[i].setScaleType(TextureVideoView.ScaleType.CENTER_CROP);

                        videoViews[i].setDataSource(imagesData.get(slotItems[i]).getPath());

                        // only one visible video keeps its sound, the rest are muted
                        for (int j = 0; j < videoViews.length; j++) {
                            if (videoViews[j].getVisibility() == View.VISIBLE) {
                                // The counter keeps its value from earlier loops, so once a video
                                // holds the sound, only the view matching activeSlot is unmuted. A
                                // new holder is chosen only after a completion has reset the
                                // counter to 0.
                                activeVideoCount++;

                                if (activeVideoCount == 1) {
                                    videoViews[j].getMediaplayer().setVolume(1f, 1f);
                                    activeSlot = i;
                                } else {
                                    if (activeSlot == j) {
                                        videoViews[j].getMediaplayer().setVolume(1f, 1f);
                                    } else {
                                        videoViews[j].getMediaplayer().setVolume(0f, 0f);
                                    }
                                }

                            } else {
                                videoViews[j].getMediaplayer().setVolume(0f, 0f);
                            }

                        }


                            // Same reset-and-advance step as in animate1.
                            videoViews[i].getMediaplayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    Log.d("TAG", "onVideoEnd: " + activeSlot + "   " + i);

                                    if (activeSlot >= 0 && activeSlot == i) {
                                        activeVideoCount = 0;
                                    }
                                    loadHandlerData(i);
                                }
                            });


                            videoViews[i].setListener(new TextureVideoView.MediaPlayerListener() {
                                @Override
                                public void onVideoPrepared() {
                                    videoViews[i].play();


                                }

                                @Override
                                public void onVideoEnd() {

                                    Log.d("TAG", "onVideoEnd12333: " + i);

                                }
                            });
                            return;

                    }


            Log.d("TAG", "animate1:===== "+imagesData.get(slotItems[i]).getOrientation()+"   "+vertical+"  "+i);

            // Hides the slot's video view so the pan views show.
            videoViews[i].setVisibility(View.GONE);

            // istoggle true puts the new image into kenBurnsView1 and fades it in over
            // kenBurnsView, and false does the mirror. On the first pass istoggle is false, so
            // kenBurnsView gets the image; 4000 ms later it flips to true and the next image goes
            // to kenBurnsView1.
            if (istoggle[i]) {
                if (effect == 1) {
                    kenBurnsView1[i].setScaleType(ImageView.ScaleType.MATRIX);
                    kenBurnsView[i].setScaleType(ImageView.ScaleType.MATRIX);
                    if (!PlayImagesActivity.this.isFinishing()) {
                        Glide.with(PlayImagesActivity.this).load(imagesData.get(slotItems[i]).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(kenBurnsView1[i]);

                    }

                    settoggle(kenBurnsView1[i], kenBurnsView[i],i);
                    int ms = slotDurations[new Random().nextInt(7)];




                    // The incoming view resumes 1500 ms in, partway through the 4000 ms
                    // cross-fade; resume undoes a pause left by an earlier still-frame or video
                    // pass.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            kenBurnsView1[i].resume();
                        }
                    }, 1500);
                    // On the Ken Burns path the slot advances only when the current pan finishes.
                    // setdata is then called again for this same slot index. The view fading out
                    // no longer advances it.
                    kenBurnsView[i].setTransitionListener(null);
                    kenBurnsView1[i].setTransitionListener(new KenBurnsView.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {

                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            setdata(i);
                        }
                    });
                } else {
                    // Still frame: both views are paused and center-cropped, the image cross-fades
                    // in, and the slot advances after a fixed 5000 ms, 1000 ms after the fade
                    // ends.
                    kenBurnsView[i].pause();
                    kenBurnsView1[i].pause();

                    kenBurnsView1[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                    kenBurnsView[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (!PlayImagesActivity.this.isFinishing()) {
                        Glide.with(PlayImagesActivity.this).load(imagesData.get(slotItems[i]).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(kenBurnsView1[i]);
                    }

                    settoggle(kenBurnsView1[i], kenBurnsView[i],i);
                    // Reposting this slot's runnable on its own Handler keeps the advance
                    // cancellable from onDestroy.
                    if (i == 0)
                        ha1.postDelayed(runnable, 5000);
                    else if (i == 1)
                        ha2.postDelayed(runnable1, 5000);
                    else if (i == 2)
                        ha3.postDelayed(runnable2, 5000);
                    else if (i == 3)
                        ha4.postDelayed(runnable3, 5000);
                    else if (i == 4)
                        ha5.postDelayed(runnable4, 5000);

                }
            } else {

                // Mirror of the branch above with the two views' roles swapped: kenBurnsView gets
                // the image and fades in, and kenBurnsView1's listener is cleared so only
                // kenBurnsView's pan end calls setdata.
                if (effect == 1) {
                    kenBurnsView1[i].setScaleType(ImageView.ScaleType.MATRIX);
                    kenBurnsView[i].setScaleType(ImageView.ScaleType.MATRIX);
                    if (!PlayImagesActivity.this.isFinishing()) {
                        Glide.with(PlayImagesActivity.this).load(imagesData.get(slotItems[i]).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(kenBurnsView[i]);
                    }

                    settoggle(kenBurnsView[i], kenBurnsView1[i],i);
                    int ms = slotDurations[new Random().nextInt(7)];


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            kenBurnsView[i].resume();
                        }
                    }, 1500);
                    kenBurnsView1[i].setTransitionListener(null);
                    kenBurnsView[i].setTransitionListener(new KenBurnsView.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {

                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            setdata(i);
                        }
                    });
                } else {
                    // Still-frame mirror: kenBurnsView gets the image while both views stay
                    // paused, and the slot's runnable fires again after 5000 ms.
                    kenBurnsView[i].pause();
                    kenBurnsView1[i].pause();

                    kenBurnsView1[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                    kenBurnsView[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (!PlayImagesActivity.this.isFinishing()) {
                        Glide.with(PlayImagesActivity.this).load(imagesData.get(slotItems[i]).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(kenBurnsView[i]);
                    }

                    settoggle(kenBurnsView[i], kenBurnsView1[i],i);
                    if (i == 0)
                        ha1.postDelayed(runnable, 5000);
                    else if (i == 1)
                        ha2.postDelayed(runnable1, 5000);
                    else if (i == 2)
                        ha3.postDelayed(runnable2, 5000);
                    else if (i == 3)
                        ha4.postDelayed(runnable3, 5000);
                    else if (i == 4)
                        ha5.postDelayed(runnable4, 5000);

                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Posts setdata for slot i on that slot's Handler with no delay, so it runs after the caller
     * returns instead of inside a media callback; values outside 0 to 4 post nothing.
     */
    public void loadHandlerData(int i) {
        if (i == 0)
            ha1.postDelayed(runnable, 0);
        else if (i == 1)
            ha2.postDelayed(runnable1, 0);
        else if (i == 2)
            ha3.postDelayed(runnable2, 0);
        else if (i == 3)
            ha4.postDelayed(runnable3, 0);
        else if (i == 4)
            ha5.postDelayed(runnable4, 0);
    }

    /**
     * incoming is faded up to alpha 1 and becomes visible, while outgoing is faded to 0. Callers
     * pass the view that just received the new image first.
     */
    public void settoggle(KenBurnsView incoming, KenBurnsView outgoing,int i) {
        // Both fades run together for 4000 ms. ofFloat with a single value starts from the view's
        // current alpha, so a view already at 1 stays at 1.
        AnimatorSet animationplay = new AnimatorSet();
        // fade the first view in to full alpha

        ObjectAnimator fadein = ObjectAnimator.ofFloat(incoming, "alpha", 1f);

        // fade the second view out to 0.0 alpha
        ObjectAnimator fadeout = ObjectAnimator.ofFloat(outgoing, "alpha", 0f);

        animationplay.playTogether(fadein, fadeout);
        animationplay.setDuration(4000);
        animationplay.start();


        // Flips this slot's istoggle once the fade ends, so the next setdata loads into the view
        // that is now faded out.
        animationplay.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (istoggle[i])
                {
                    istoggle[i] = false;

                }
                else {
                    istoggle[i] = true;

                }
            }
        });
    }


}
