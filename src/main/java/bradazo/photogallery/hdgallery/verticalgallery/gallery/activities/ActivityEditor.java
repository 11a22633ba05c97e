/*
 * Loads the image whose file path arrives in the "output" intent extra and shows it as the
 * background of a card. The user layers text and image stickers over it in a StickerView, then the
 * whole card is flattened into a JPEG beside the source file. Bottom-bar clicks all go through
 * onClick, which first closes open panels and then opens a panel or acts directly. Color buttons
 * set the shared TAG field, so later color picks and seekbar moves reach the chosen property of
 * the StickerView's current sticker through updateResultData. Crop, gallery-pick and
 * sticker-download results come back through onActivityResult, where the isCropping flag decides
 * whether an image replaces the background or becomes a new sticker. onCreate must bind every view
 * before initListeners runs.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import io.github.florent37.shapeofview.ShapeOfView;
import com.google.android.material.tabs.TabLayout;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.sticker.BitmapStickerIcon;
import com.sticker.DeleteIconEvent;
import com.sticker.DrawableSticker;
import com.sticker.FlipHorizontallyEvent;
import com.sticker.Sticker;
import com.sticker.StickerView;
import com.sticker.TextSticker;
import com.sticker.ZoomIconEvent;
import com.yalantis.ucrop.UCrop;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter.ColorPickerAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter.FontPickerAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter.StickerAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter.birthdaystickerviewPagerAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.ImgFilter.ThumbnailCallback;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.StorageHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs.loadpopup;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.viewcontroller.DottedSeekbar;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ActivityEditor extends AppCompatActivity implements View.OnClickListener, FontPickerAdapter.AdapterCallback, ColorPickerAdapter.AdapterCallback, StickerAdapter.AdapterstickerCallback, TextWatcher, ThumbnailCallback {
    public Toast toast;
    /**
     * Serves as the log tag and also as the selector that updateResultData reads. onClick sets it
     * to "T_color", "T_bgcolor", "T_shadowcolor", "T_bcolor" or "b_color", and it keeps that value
     * until another color button is pressed.
     */
    public String TAG = "";
    public CardView cardScreen;
    public ImageView bgImage;
    public ImageView doneButton;
    public LinearLayout backgroundButton;
    public LinearLayout textColorButton;
    public LinearLayout textStyleButton;
    public LinearLayout textAlignButton;
    public LinearLayout textShadowButton;
    public LinearLayout textEditorButton;
    public LinearLayout textBgButton;
    public LinearLayout stickerButton;
    public LinearLayout emojiButton;
    public LinearLayout addTextButton;
    public LinearLayout backButton;
    public LinearLayout colorPanel;
    public LinearLayout bgColorButton;
    public LinearLayout cropButton;
    public LinearLayout borderButton;
    public ShapeOfView shapeOfView;
    public ImageView tempShape;
    public LinearLayout scrollView, textScrollView;
    public SeekBar colorSeekBar, textSizeSeekBar, textPaddingSeekBar, borderSeekBar, textSpaceSeekBar;
    public DottedSeekbar shadowSeekBar;
    public RecyclerView fontList, colorList, shapeList, stickerList;
    public RelativeLayout textLayout;
    public CardView textCard;
    public AutoCompleteTextView editText;
    public StickerView stickerView;
    /**
     * Alignment cycle position used by the align button. Each press moves 0→1→2→0 and applies
     * center, normal and opposite in turn. Starting at 1 means the first press applies
     * ALIGN_NORMAL.
     */
    public int textAlign = 1;
    /**
     * Border stroke width that the T_bcolor branch applies. borderSeekBar sets it to progress/10,
     * so progress 15 gives 1.5, the starting value.
     */
    public float strokeWidth = 1.5f;
    /**
     * Parent folder of the input file. Saved captures are written here.
     */
    public File outputDir;
    /**
     * Last color picked from the color list. The shadow and border seekbars reapply it when they
     * move.
     */
    public int color = Color.BLACK;
    /**
     * Current background bitmap. It is set by the initial load and replaced when a crop result
     * arrives.
     */
    public Bitmap bitmap;
    /**
     * Font file names under assets/fonts. FontPickerAdapter receives the same array, so an adapter
     * position indexes straight into it in onMethodCallback.
     */
    public String[] fontpath = loadpopup.getInstance().fontpath;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public birthdaystickerviewPagerAdapter stickerPagerAdapter;
    public LottieAnimationView loadingAnimation;
    /**
     * True only after the crop button is pressed. Every onClick resets it to false, and
     * onActivityResult reads it to route the UCrop result.
     */
    public boolean isCropping = false;
    /**
     * The two gradient stops drawn on colorSeekBar. oncolorCallback replaces index 0 with the
     * picked color, and index 1 is never changed in this class.
     */
    public int[] mColors = new int[]{Color.BLACK, Color.WHITE};
    /**
     * Content Uri of the input file, built through StorageHelper. It is the crop source and the
     * source for the initial decode.
     */
    public Uri imageUri;
    /**
     * Shadow radius and offsets passed to setTextNeonDefault. The shadow seekbar rewrites the two
     * offsets.
     */
    public int shadowRadius = 3;
    public int shadowDx = 2;
    public int shadowDy = 2;
    /**
     * Written by DownloadFile on its background thread and read back in onPostExecute to decode
     * the sticker image.
     */
    public File tempFile;
    public ImageView downButton;
    public LinearLayout stickerPanel;
    public ImageView backImage;
    /**
     * Runs hideEditors first, then handles the returned request. Request 99 carries a sticker URL
     * that DownloadFile fetches. A UCrop result is either applied as the new background (crop
     * button) or masked by shapeOfView into a sticker (gallery pick).
     */
    @SuppressLint("MissingSuperCall")
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideEditors();
        if (requestCode == 99 && resultCode == RESULT_OK) {
            new DownloadFile().execute(data.getStringExtra("stickerurl"));
        }
        if (resultCode
                == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);



            // Crop path: the cropped image replaces the background. The card and the sticker view
            // are then sized to the bitmap's pixel width and height so stickers line up with the
            // image.
            if (isCropping) {
                Glide.with(this)
                        .asBitmap()
                        .load(resultUri)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                bgImage.setImageBitmap(resource);
                                // Keeps the field in step with what is shown, so later crops and
                                // sizing use the cropped image.
                                bitmap = resource;
                                cardScreen.requestLayout();
                                cardScreen.getLayoutParams().width = bitmap.getWidth();
                                cardScreen.getLayoutParams().height = bitmap.getHeight();
                                stickerView.getLayoutParams().width = bitmap.getWidth();
                                stickerView.getLayoutParams().height = bitmap.getHeight();
                                stickerView.invalidate();
                                cardScreen.invalidate();
                                bgImage.invalidate();


                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            } else {
                // Gallery path: the cropped image is loaded into tempShape inside shapeOfView,
                // which shapes it. The shape view is shown only long enough to be captured.
                loadingAnimation.setVisibility(View.VISIBLE);
                shapeOfView.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(resultUri)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(tempShape);
                // Drawing cache must be on before buildDrawingCache in the delayed runnable, or
                // getDrawingCache has nothing to copy.
                shapeOfView.setDrawingCacheEnabled(true);
                // A fixed one-second delay separates the Glide load from the capture; the code
                // does not wait on Glide's completion. The captured shape becomes a
                // DrawableSticker, and the shape view and spinner are hidden again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shapeOfView.buildDrawingCache();
                        Bitmap bitmap = Bitmap.createBitmap(shapeOfView.getDrawingCache());
                        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
                        shapeOfView.setVisibility(View.GONE);
                        loadingAnimation.setVisibility(View.GONE);
                    }
                }, 1000);
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
    }

    /**
     * Decodes the Uri through MediaStore, rotates it by its EXIF orientation and scales it to fit
     * the screen, keeping its aspect ratio. Any exception or OutOfMemoryError is printed and
     * yields null, as does a null decode.
     */
    private Bitmap createBitmap(Uri imgUri) {
        try {
            Bitmap resizedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
            if (resizedBitmap == null) {
                return resizedBitmap;
            }
            // Only the three plain rotations change the angle. Normal, undefined and mirrored
            // orientations leave it at 0.
            int rotation = 0;
            // getPath resolves the Uri to a file path for ExifInterface. If it cannot be read, the
            // failure lands in the catch below and the method returns null.
            switch (new ExifInterface(getPath(imgUri)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotation);
            resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int defaultHeight = displaymetrics.heightPixels;
            int defaultWidth = displaymetrics.widthPixels;
            // When at least one side already fits the screen, only an oversized side is shrunk.
            // For example, on a 1080×1920 screen an 800×2400 image goes to resize(800, 1920) and
            // comes back as 640×1920.
            if (resizedBitmap.getWidth() <= defaultWidth || resizedBitmap.getHeight() <= defaultHeight) {
                if (resizedBitmap.getHeight() > defaultHeight) {
                    resizedBitmap = resize(resizedBitmap, resizedBitmap.getWidth(), defaultHeight);
                } else if (resizedBitmap.getWidth() > defaultWidth) {
                    resizedBitmap = resize(resizedBitmap, defaultWidth, resizedBitmap.getHeight());
                }
                return resizedBitmap;
            }
            // Both sides exceed the screen, so the image is fitted to the full screen box. For
            // example, 3000×4000 on 1080×1920 gives 1080×1440.
            return resize(resizedBitmap, defaultWidth, defaultHeight);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("WrongConstant")
    private void initHorizontalList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
    }

    /**
     * Scales the image to the largest size that fits inside newWidth×newHeight with its aspect
     * ratio kept. A non-positive target returns the input unchanged.
     */
    private Bitmap resize(Bitmap image, int newWidth, int newHeight) {
        if (newHeight <= 0 || newWidth <= 0) {
            return image;
        }
        float image_w = (float) image.getWidth();
        float image_h = (float) image.getHeight();
        float width_i = (float) newWidth;
        float height_i = (float) newHeight;
        float max = image_w / image_h;
        // If the box is relatively wider than the image, height is the limit. For example, a
        // 1000×2000 image (ratio 0.5) in an 800×1000 box (ratio 0.8) becomes 500×1000; otherwise
        // width is the limit.
        if (width_i / height_i > max) {
            return Bitmap.createScaledBitmap(image, (int) (((float) newHeight) * max), newHeight, true);
        }
        return Bitmap.createScaledBitmap(image, newWidth, (int) (((float) newWidth) / max), true);
    }


    /**
     * Keeps the RGB of the current color, replaces only the alpha, and sends the result to
     * whichever target TAG selects.
     */
    private void setAlpha(int alpha) {
        updateResultData(Color.argb(alpha, Color.red(this.color), Color.green(this.color), Color.blue(this.color)));
    }

    /**
     * Recolors layer 0 of colorSeekBar's progress drawable with mColors, so the bar shows a
     * gradient from the picked color to white. Layer 0 must be a GradientDrawable or the cast
     * fails.
     */
    private void setGradients() {
        LayerDrawable progressDrawable = (LayerDrawable) colorSeekBar.getProgressDrawable();
        ((GradientDrawable) progressDrawable.getDrawable(0)).setColors(mColors);
        colorSeekBar.setProgressDrawable(progressDrawable);
    }


    /**
     * Routes a color to the target chosen by TAG. The text targets need a selected TextSticker
     * and silently do nothing for other stickers. "b_color" tints the background whether or not a
     * sticker is selected. Any other TAG with nothing selected shows the "select object" toast.
     */
    @SuppressLint("WrongConstant")
    private void updateResultData(int resultData) {
        // Any exception from the sticker calls is printed and swallowed, so a bad pick leaves the
        // sticker as it was.
        try {
            if (stickerView.getCurrentSticker() != null) {
                if (TAG.equals("T_color")) {
                    if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }
                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();


                    // The same color is passed for both arguments, so both take the picked color.
                    textSticker.setTextColor(resultData, resultData);
                    textSticker.resizeText();
                    stickerView.invalidate();

                } else if (TAG.equals("T_bgcolor")) {
                    if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }
                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                    // A fresh rectangle filled with the color and sized to the sticker's current
                    // bounds becomes the text background.
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE); // default is Rectangle
                    gd.setColor(resultData);
                    gd.setSize(textSticker.getWidth(), textSticker.getHeight());

                    textSticker.setDrawable(gd, resultData);
                    stickerView.invalidate();

                } else if (TAG.equals("T_shadowcolor")) {
                    if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }
                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();


                    // The shadow uses the current radius and the offsets last set by the shadow
                    // seekbar, so color picks and offset changes both go through this call.
                    textSticker.setTextNeonDefault(shadowRadius, shadowDx, shadowDy, resultData);
                    textSticker.resizeText();
                    stickerView.invalidate();

                } else if (TAG.equals("T_bcolor")) {
                    if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }
                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();

                    // Border color and the current strokeWidth are applied together, so a color
                    // pick also reapplies the last width from borderSeekBar.
                    textSticker.setBorderTextColor(resultData);
                    textSticker.setStrokeWidth(strokeWidth);
                    textSticker.resizeText();
                    stickerView.invalidate();

                } else if (TAG.equals("b_color")) {
                    this.bgImage.setColorFilter(resultData, PorterDuff.Mode.SRC_ATOP);
                }
            } else if (TAG.equals("b_color")) {
                // With no sticker selected, only the background tint can still apply; every other
                // target falls to the toast.
                this.bgImage.setColorFilter(resultData, PorterDuff.Mode.SRC_ATOP);
            } else {
                showAToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a preset multi-line greeting as a white, centered text sticker with max size 50. Its
     * shadow comes from the current shadow fields and color, and its font is fontpath[12], so the
     * font list needs at least 13 entries. It then gives the sticker a fully transparent
     * background drawable sized to its bounds.
     */
    @SuppressLint("WrongConstant")
    public void AddDefaultsticker() {
        TextSticker sticker = new TextSticker(this);
        sticker.setText("Many many\nhappy\nreturns\nof the\nday");
        sticker.setTextColor(Color.WHITE, Color.WHITE);

        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.setMaxTextSize(50f);
        sticker.setTextColor(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
        sticker.setShadowColor(Color.parseColor("#000000"));
        sticker.setTextNeonDefault(shadowRadius, shadowDx, shadowDy, color);
        sticker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontpath[12]));
        sticker.resizeText();
        stickerView.addSticker(sticker);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE); // default is Rectangle
        gd.setColor(Color.parseColor("#00000000"));
        gd.setSize(sticker.getWidth(), sticker.getHeight());
        sticker.setDrawable(gd, Color.parseColor("#00000000"));
        stickerView.invalidate();

    }

    /**
     * Adds the placeholder text sticker. onClick compares editText and sticker text against this
     * exact string, so changing it here means changing those comparisons too.
     */
    public void Addnewtext() {
        TextSticker sticker = new TextSticker(this);
        sticker.setText("Double tap\nTo add text !");
        sticker.setTextColor(Color.WHITE, Color.WHITE);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.setMaxTextSize(20f);
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }

    /**
     * Wires every button and seekbar to the currently selected sticker, loads the input image,
     * fills the font and color lists, and installs the sticker icons, text watcher, sticker
     * listener and sticker pager. It must run after onCreate has bound all the views it touches.
     */
    @SuppressLint("WrongConstant")
    public void initListeners() {
        downButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        textStyleButton.setOnClickListener(this);
        textAlignButton.setOnClickListener(this);
        textShadowButton.setOnClickListener(this);
        textEditorButton.setOnClickListener(this);
        textBgButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        borderButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        bgColorButton.setOnClickListener(this);
        // Marks positions 9, 19 and 29 on the shadow bar, next to the 10, 20 and 30 points where
        // the shadow offset becomes zero.
        shadowSeekBar.setDots(new int[]{9, 19, 29});
        shadowSeekBar.setDotsDrawable(R.drawable.seekbar_line);
        textSpaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showAToast();
                        return;
                    }
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        // Letter spacing is progress/100, so progress 25 gives 0.25. A selected
                        // non-text sticker is ignored without a toast.
                        textSticker.setLetterSpacing((float) progress / 100);
                        textSticker.resizeText();
                        stickerView.invalidate();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showAToast();
                        return;
                    }
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();


                        // Progress is used directly as the maximum text size, so the bar's range
                        // is the size range.
                        textSticker.setMaxTextSize(progress);
                        textSticker.resizeText();
                        stickerView.invalidate();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Maps progress to a shadow direction. Below 10 both offsets are p-10 (4 → -6,-6);
            // 11–19 gives dx=10-p, dy=p-10 (15 → -5,5); 21–29 gives dx=p-20, dy=20-p (25 → 5,-5);
            // above 30 both are p-30 (35 → 5,5); 10, 20 and 30 give 0,0.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 10) {
                    int ofset = progress - 10;
                    shadowDx = ofset;
                    shadowDy = ofset;
                } else if (progress == 10 || progress == 20 || progress == 30) {
                    shadowDx = 0;
                    shadowDy = 0;
                } else if (progress < 20 && progress > 10) {
                    shadowDx = 10 - progress;
                    shadowDy = progress - 10;
                } else if (progress < 30 && progress > 20) {
                    shadowDx = progress - 20;
                    shadowDy = 20 - progress;
                } else if (progress > 30) {
                    int ofset2 = progress - 30;
                    shadowDx = ofset2;
                    shadowDy = ofset2;
                }
                // The new offsets reach a sticker only when TAG is "T_shadowcolor". Under
                // "b_color" this call re-tints the background with color instead.
                updateResultData(color);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() != null) {
                        // Width is progress/10, e.g. 20 → 2.0. A selected non-text sticker fails
                        // the cast, and the exception is caught and printed.
                        strokeWidth = (float) progress / 10;
                        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                        textSticker.setBorderTextColor(color);
                        textSticker.setStrokeWidth(strokeWidth);
                        textSticker.resizeText();
                        stickerView.invalidate();

                        return;
                    }
                    showAToast();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Higher progress means more transparent. 0 gives alpha 255 and 100 gives 0; in
            // between alpha is 255 - (p/100·255) truncated, so 40 → 255 - 102 = 153.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 100) {
                    setAlpha(0);
                } else if (progress == 0) {
                    setAlpha(255);
                } else {
                    setAlpha(255 - ((int) ((((float) progress) / 100.0f) * 255.0f)));
                }
            }
        });
        try {
            loadingAnimation.setVisibility(View.GONE);
            // The "output" extra is a file path. Both the content Uri and the save folder come
            // from it, so a missing extra throws into the catch below.
            imageUri = StorageHelper.getUriForFile(this, new File(getIntent().getStringExtra("output")));

            outputDir = new File(new File(getIntent().getStringExtra("output")).getParent());
            System.gc();
            // This Glide load runs asynchronously and sets the bitmap field whenever it finishes.
            // The synchronous MediaStore decode just below is what gets displayed.
            Glide.with(this)
                    .asBitmap()
                    .load(imageUri)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bitmap = resource;

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            System.gc();
            // loadedBitmap is a local so the delayed runnable captures this decoded bitmap itself,
            // even if the field changes before it runs.
            Bitmap loadedBitmap = bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            bgColorButton.setVisibility(View.GONE);
            // The main tool bar shows only for one value of the "isfilter" extra; a missing extra
            // throws into the catch.
            if (getIntent().getStringExtra("isfilter").equals("")) {
                scrollView.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.GONE);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgImage.setImageBitmap(loadedBitmap);
                }
            }, 100);

        } catch (Exception e) {
            // On any load failure the background is tinted a solid color and the spinner hidden.
            // Setup then continues with the lists and listeners below.
            bgImage.setColorFilter(Color.parseColor("#56C1EC"), PorterDuff.Mode.SRC_ATOP);
            loadingAnimation.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // Four-column font grid. Taps come back as positions to onMethodCallback.
        fontList.setLayoutManager(new GridLayoutManager(ActivityEditor.this, 4));
        fontList.setHasFixedSize(true);
        fontList.setAdapter(new FontPickerAdapter(ActivityEditor.this, fontpath));

        colorList.setLayoutManager(new LinearLayoutManager(ActivityEditor.this, LinearLayoutManager.HORIZONTAL, false));
        colorList.setHasFixedSize(true);
        // Horizontal color row. Taps come back to oncolorCallback as indexes into
        // loadpopup.COLORS.
        colorList.setAdapter(new ColorPickerAdapter(ActivityEditor.this, loadpopup.COLORS));
        setstickerview();
        addTextWatcher();

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
                // Deleting a sticker while the text layout is open leaves text editing the same
                // way a back press would.
                if (textLayout.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                }

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");

                // Double tap on a text sticker switches to the text tool bar and loads its text
                // into editText. It then clicks the add-text button to open the text card. setText
                // fires onTextChanged, which writes the same text back to the sticker.
                if (sticker instanceof TextSticker) {
                    hideEditors();
                    textLayout.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                    slideUpdown(scrollView, textScrollView);
                    TextSticker currentSticker = (TextSticker) sticker;
                    editText.setText(currentSticker.getText());
                    addTextButton.performClick();
                }
            }

            public void onStickerNotClicked() {
                stickerView.invalidate();
            }
        });
        // Tabs and pager are looked up here rather than in onCreate, and setsticker needs both
        // assigned.
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        setsticker();
    }


    @Override
    public void afterTextChanged(Editable editable) {
    }

    public void hideEditors() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Registers the activity as the watcher, so each edit in editText reaches onTextChanged and is
     * copied into the selected text sticker.
     */
    public void addTextWatcher() {
        try {
            this.editText.addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideOptions() {

    }

    @SuppressLint("WrongConstant")
    public void dismissKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "_data" column for the Uri. With no cursor it falls back to the Uri's own path.
     * Other failures, such as a missing column, propagate to the caller, and createBitmap catches
     * them.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        int column_index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Each press closes only the first open panel, in the order color, sticker panel, text card,
     * sticker list, font list, shape list. With none open, it leaves text editing if active;
     * otherwise it asks before finishing the activity.
     */
    @Override
    public void onBackPressed() {
        hideEditors();
        downButton.setVisibility(View.GONE);
        dismissKeyboard();
        if (colorPanel.getVisibility() == View.VISIBLE) {
            slideDown(colorPanel);
        } else if (stickerPanel.getVisibility() == View.VISIBLE) {
            slideDown(stickerPanel);
        } else if (textCard.getVisibility() == View.VISIBLE) {
            slideDown(textCard);
        } else if (stickerList.getVisibility() == View.VISIBLE) {
            slideDown(stickerList);
        } else if (fontList.getVisibility() == View.VISIBLE) {
            slideDown(fontList);
        } else if (shapeList.getVisibility() == View.VISIBLE) {
            slideDown(shapeList);
        } else {
            if (textScrollView.getVisibility() == View.VISIBLE) {
                slideUpdown(textScrollView, scrollView);
                textLayout.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditor.this);
                builder.setMessage("Leave this page ?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();

                        finish();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Hides the option seekbars and clears isCropping before every action, so only the crop button
     * below can leave it set.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        setseekbarview();
        isCropping = false;
        // For the four color-panel buttons the panel is hidden at once instead of animated. The
        // case below then sees it gone and slides it up again, so switching color target keeps the
        // panel open.
        if (view.getId() == R.id.llTextColor || view.getId() == R.id.llTextbackground || view.getId() == R.id.llTextshadow || view.getId() == R.id.llborder) {
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
            }
        } else if (colorPanel.getVisibility() == View.VISIBLE) {
            slideDown(colorPanel);
        }
        // slideDown sets GONE only when its animation ends, so these panels still count as visible
        // until then.
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            slideDown(stickerPanel);
        }
        if (stickerList.getVisibility() == View.VISIBLE) {
            slideDown(stickerList);
        }
        if (fontList.getVisibility() == View.VISIBLE) {
            slideDown(fontList);
        }
        if (shapeList.getVisibility() == View.VISIBLE) {
            slideDown(shapeList);
        }
        if (textCard.getVisibility() == View.VISIBLE) {
            slideDown(textCard);
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        switch (view.getId()) {
            case R.id.imgdone:
                // Saving is refused while the loading spinner shows, because a shaped sticker may
                // still be in progress.
                if (loadingAnimation.getVisibility() == View.GONE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditor.this);
                    builder.setMessage("Are you sure want to save this image ?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            try {
                                arg0.cancel();
                                loadpopup.getInstance().file = null;
                                // Locking the sticker view before capturing the card's drawing
                                // cache fixes what is flattened. The bitmap is also stored on the
                                // loadpopup singleton, and onResume unlocks it again.
                                stickerView.setLocked(true);
                                cardScreen.setDrawingCacheEnabled(true);
                                loadpopup.getInstance().bitmap = Bitmap.createBitmap(cardScreen.getDrawingCache());
                                // Timestamp.getTime returns the same milliseconds, so the name is
                                // capture_<millis>.jpg in the input's folder, written as JPEG at
                                // quality 90.
                                long now = new Timestamp(System.currentTimeMillis()).getTime();
                                File file = new File(outputDir, "capture_" + now + ".jpg");
                                Log.i(TAG, "" + file);
                                if (file.exists()) {
                                    file.delete();
                                }
                                FileOutputStream fout = null;
                                try {
                                    fout = new FileOutputStream(file);
                                    loadpopup.getInstance().bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                                    fout.flush();
                                    fout.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failed write keeps the screen open with the edit, and
                                    // unlocked, so it can be saved again.
                                    stickerView.setLocked(false);
                                    Toast.makeText(ActivityEditor.this, "Error saving image!", Toast.LENGTH_SHORT).show();
                                    if (fout != null) {
                                        fout.close();
                                    }
                                    return;
                                }
                                // The activity finishes only after the media scanner reports the
                                // new file, not right after the write.
                                MediaScannerConnection.scanFile(ActivityEditor.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {

                                        finish();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                        }
                    });
                    builder.show();
                }
                return;
            case R.id.imgdown:

                onBackPressed();
                return;
            // The sticker button runs hideOptions and then shares the text-editor case below.
            case R.id.llsticker:
                hideOptions();
                // falls through
            case R.id.lltexteditor:
                // Adds a placeholder unless the selected sticker already is one. With nothing
                // selected or a non-text sticker, the cast or getText throws and the catch adds
                // the placeholder instead.
                try {
                    TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
                    if (!currentSticker.getText().equals("Double tap\nTo add text !")) {
                        Addnewtext();
                    }
                } catch (Exception e) {
                    Addnewtext();
                    e.printStackTrace();
                }
                return;
            case R.id.llAddText:
                hideOptions();
                // If editText still holds the placeholder it becomes "Hello !", which the text
                // watcher also writes into the selected sticker, and that sticker's background is
                // cleared to transparent. Otherwise editText is loaded from the selected text
                // sticker.
                if (editText.getText().toString().equals("Double tap\nTo add text !")) {
                    editText.setText("Hello !");
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();

                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE); // default is Rectangle
                        gd.setColor(Color.parseColor("#00000000"));
                        gd.setSize(currentSticker.getWidth(), currentSticker.getHeight());
                        currentSticker.setDrawable(gd, Color.parseColor("#00000000"));
                        stickerView.invalidate();
                    }
                } else {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
                        editText.setText(currentSticker.getText());
                    }
                }
                editText.setFocusable(true);
                if (textCard.getVisibility() != View.VISIBLE) {
                    slideUp(textCard);
                } else {
                    slideDown(textCard);
                }
                return;
            // Sets the mask shape, then picks a gallery image and sends it to UCrop. isCropping is
            // false here, so onActivityResult turns the result into a shaped sticker. The cache
            // file destination.jpg is shared with the crop button and overwritten each time.
            case R.id.llbackground:

                hideEditors();
                shapeOfView.setDrawable(R.drawable.shape5);
                RxImagePicker.with(ActivityEditor.this).requestImage(Sources.GALLERY).subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(@NonNull Uri uri) {
                        try {
                            UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "destination.jpg"))).start(ActivityEditor.this);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }


                    }
                });
                return;
            case R.id.llTextstyle:
                hideOptions();
                if (fontList.getVisibility() != View.VISIBLE) {
                    slideUp(fontList);
                } else {
                    slideDown(fontList);
                }
                return;
            case R.id.llTextalign:
                try {
                    if (stickerView.getCurrentSticker() != null) {
                        hideEditors();
                        if (textAlign == 0) {
                            textAlign = 1;
                            // textAlign advances before the cast, so a selected non-text sticker
                            // still moves the cycle even though the cast fails and is caught.
                            TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
                            currentSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            currentSticker.resizeText();
                            stickerView.invalidate();

                        } else if (textAlign == 1) {
                            textAlign = 2;
                            TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
                            currentSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                            currentSticker.resizeText();
                            stickerView.invalidate();

                        } else if (textAlign == 2) {
                            textAlign = 0;
                            TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
                            currentSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                            currentSticker.resizeText();
                            stickerView.invalidate();

                        }
                    } else {
                        showAToast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.llTextshadow:
                hideOptions();
                shadowSeekBar.setVisibility(View.VISIBLE);
                if (colorPanel.getVisibility() != View.VISIBLE) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                // TAG is set after the panel toggles, so the next color pick or shadow-bar move
                // targets the shadow.
                TAG = "T_shadowcolor";
                return;
            case R.id.llbgcolor:
                hideOptions();
                colorSeekBar.setVisibility(View.VISIBLE);
                if (colorPanel.getVisibility() != View.VISIBLE) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                TAG = "b_color";
                return;
            case R.id.llback:
                onBackPressed();

                return;
            case R.id.llborder:
                hideOptions();
                borderSeekBar.setVisibility(View.VISIBLE);
                if (colorPanel.getVisibility() != View.VISIBLE) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                TAG = "T_bcolor";
                return;
            case R.id.llTextColor:
                hideOptions();
                colorSeekBar.setVisibility(View.VISIBLE);
                if (colorPanel.getVisibility() != View.VISIBLE) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                TAG = "T_color";
                return;
            // Always crops from imageUri, the input file, not from the current background. A
            // second crop therefore starts again from the original, and its result replaces the
            // background.
            case R.id.llcrop:

                try {
                    isCropping = true;
                    UCrop.of(imageUri, Uri.fromFile(new File(getCacheDir(), "destination.jpg"))).start(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // Shown directly without the slide animation; onBackPressed or a sticker pick slides
            // it down.
            case R.id.llemoji:
                stickerPanel.setVisibility(View.VISIBLE);
                return;
            case R.id.llTextbackground:
                hideOptions();
                colorSeekBar.setVisibility(View.VISIBLE);
                // The background panel also hides the padding bar, which setseekbarview has
                // already hidden.
                textPaddingSeekBar.setVisibility(View.GONE);
                if (colorPanel.getVisibility() != View.VISIBLE) {
                    slideUp(colorPanel);
                } else {
                    slideDown(colorPanel);
                }
                TAG = "T_bgcolor";
                return;
            default:
                return;
        }
    }

    /**
     * Loads sticker assets into the loadpopup singleton before the layout is used, printing an
     * IOException and carrying on. It then binds every view and hands over to initListeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        try {
            loadpopup.getInstance().getstickerfromasset(ActivityEditor.this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cardScreen = findViewById(R.id.cardScreen);
        bgImage = findViewById(R.id.imgBg);
        doneButton = findViewById(R.id.imgdone);
        backgroundButton = findViewById(R.id.llbackground);
        textColorButton = findViewById(R.id.llTextColor);
        textStyleButton = findViewById(R.id.llTextstyle);
        textAlignButton = findViewById(R.id.llTextalign);
        textShadowButton = findViewById(R.id.llTextshadow);
        textEditorButton = findViewById(R.id.lltexteditor);
        textBgButton = findViewById(R.id.llTextbackground);
        stickerButton = findViewById(R.id.llsticker);
        emojiButton = findViewById(R.id.llemoji);
        borderButton = findViewById(R.id.llborder);
        addTextButton = findViewById(R.id.llAddText);
        backButton = findViewById(R.id.llback);
        colorPanel = findViewById(R.id.Llcolor);
        cropButton = findViewById(R.id.llcrop);
        shapeOfView = findViewById(R.id.imgaddl);
        tempShape = findViewById(R.id.tempshape);
        scrollView = findViewById(R.id.scrollView);
        textScrollView = findViewById(R.id.txtscrollView);
        bgColorButton = findViewById(R.id.llbgcolor);
        fontList = findViewById(R.id.RvFontlist);
        shapeList = findViewById(R.id.Rvshapelist);
        stickerList = findViewById(R.id.Rvstickerlist);
        textLayout = findViewById(R.id.Rltextview);
        textCard = findViewById(R.id.Cardtext);
        editText = findViewById(R.id.edttext);
        stickerView = findViewById(R.id.sticker_view);
        colorList = findViewById(R.id.Rvcolorlist);
        colorSeekBar = findViewById(R.id.seekBarColorPicker);
        shadowSeekBar = findViewById(R.id.seekBarshadowcolor);
        borderSeekBar = findViewById(R.id.borderSeekbar);
        textSizeSeekBar = findViewById(R.id.seekbartextsize);
        textPaddingSeekBar = findViewById(R.id.seekbartextpadding);
        textSpaceSeekBar = findViewById(R.id.seekbartextspace);
        loadingAnimation = findViewById(R.id.lotti);
        downButton = findViewById(R.id.imgdown);
        stickerPanel = findViewById(R.id.Llsticker);
        backImage = findViewById(R.id.Imgback);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        initListeners();
    }

    /**
     * Called by FontPickerAdapter with a position into fontpath. The typeface is created from
     * assets on each call and applied only to a selected text sticker.
     */
    public void onMethodCallback(int position) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showAToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/" + fontpath[position]);
                TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
                currentSticker.setTypeface(type);
                currentSticker.resizeText();
                stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the chosen drawable as a sticker. The following back press closes the first open panel,
     * which is the sticker panel when it is open.
     */
    @Override
    public void onMethodCallbackforsticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
        onBackPressed();
    }


    /**
     * Unlocks stickers on every resume, which undoes the lock taken while saving.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.stickerView.setLocked(false);
    }




    /**
     * With nothing selected, each keystroke calls showAToast, which reuses a single toast.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showAToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();
                currentSticker.setText(String.valueOf(s));
                currentSticker.resizeText();
                stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * color is set before setProgress(0), so if the progress changes, the seekbar listener already
     * applies the new color at full alpha. The explicit updateResultData covers the case where
     * progress was already 0. Then the gradient is redrawn.
     */
    public void oncolorCallback(int position) {
        color = loadpopup.COLORS[position];
        mColors[0] = loadpopup.COLORS[position];
        colorSeekBar.setProgress(0);
        updateResultData(mColors[0]);
        setGradients();
    }

    /**
     * Hides the four option bars. The text size and spacing bars are not touched.
     */
    public void setseekbarview() {
        colorSeekBar.setVisibility(View.GONE);
        shadowSeekBar.setVisibility(View.GONE);
        borderSeekBar.setVisibility(View.GONE);
        textPaddingSeekBar.setVisibility(View.GONE);

    }

    /**
     * The pager uses the support fragment manager, and the tabs mirror its pages. tabLayout and
     * viewPager must be assigned first.
     */
    public void setsticker() {


        stickerPagerAdapter = new birthdaystickerviewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(stickerPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @SuppressLint("WrongConstant")
    public void setstickerview() {
        // Three corner icons: delete, scale and horizontal flip, each bound to its library event.
        // The second constructor argument is passed through unchanged.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(ActivityEditor.this, R.drawable.sticker_ic_close_white_18dp),0);

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(ActivityEditor.this, R.drawable.sticker_ic_scale_white_18dp),3);

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(ActivityEditor.this, R.drawable.sticker_ic_flip_white_18dp),1);


        deleteIcon.setIconEvent(new DeleteIconEvent());
        zoomIcon.setIconEvent(new ZoomIconEvent());
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

        // Transparent background, so the background image behind the sticker view stays visible.
        stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);


    }

    /**
     * The first call finds no toast, fails in the check and creates one. Later calls reuse it
     * instead of stacking toasts.
     */
    @SuppressLint("WrongConstant")
    public void showAToast() {
        try {
            this.toast.getView().isShown();
        } catch (Exception e) {
            this.toast = Toast.makeText(this, "Please select object", Toast.LENGTH_SHORT);
        }
        this.toast.show();
    }

    /**
     * Hides the down button at once, but sets the view GONE only when the slide-out animation
     * ends.
     */
    public void slideDown(final View movedview) {
        downButton.setVisibility(View.GONE);
        Animation animSlide = AnimationUtils.loadAnimation(ActivityEditor.this, R.anim.bottom_down);
        movedview.startAnimation(animSlide);
        animSlide.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                movedview.setVisibility(View.GONE);
            }
        });
        hideEditors();
    }

    /**
     * The view is made visible before animating so the slide-in is seen. The down button appears
     * only once it finishes.
     */
    public void slideUp(final View movedview) {
        movedview.setVisibility(View.VISIBLE);
        Animation animSlide = AnimationUtils.loadAnimation(ActivityEditor.this, R.anim.bottom_up);
        movedview.startAnimation(animSlide);
        animSlide.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                downButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs in sequence: movedview1 slides out and is hidden, and only then does movedview2 slide
     * in. onDoubleTapped and onBackPressed use this to swap the main and text tool bars.
     */
    public void slideUpdown(final View movedview1, final View movedview2) {
        Animation animSlide = AnimationUtils.loadAnimation(ActivityEditor.this, R.anim.bottom_down);
        movedview1.startAnimation(animSlide);
        animSlide.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                movedview1.setVisibility(View.GONE);
                Animation animSlide2 = AnimationUtils.loadAnimation(ActivityEditor.this, R.anim.bottom_up);
                movedview2.startAnimation(animSlide2);
                movedview2.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * Saves a remote image as tempImg.jpg under "Share Images/sent" on external storage,
     * overwriting the previous download each time. The result is then added as a sticker; a
     * failed download is told and adds none.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... urls) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Server-reported size used for progress. Progress is total·100/fileLength, so 512
                // of 2048 bytes published gives 25.
                int fileLength = connection.getContentLength();
                // download the file
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                input = new BufferedInputStream(url.openStream());

                File dirOfCollect = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);
                dirOfCollect.mkdirs();


                // Every download writes to the same file name, so a new sticker download
                // overwrites the last one.
                tempFile = new File(dirOfCollect, "tempImg.jpg");

                output = new FileOutputStream(tempFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // The streams are closed and the error goes to onPostExecute.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
                return e.toString();
            }
            // null signals success to onPostExecute; any other value is the error text.
            return null;
        }

        @Override
        public void onPostExecute(String error) {
            super.onPostExecute(error);
            // A failed download adds no sticker.
            if (error != null) {
                loadpopup.getInstance().hideprogress();
                Toast.makeText(ActivityEditor.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                MediaScannerConnection.scanFile(ActivityEditor.this, new String[]{tempFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                // After the scan is requested, a fixed two-second delay passes before the progress
                // popup is hidden and the file is decoded into a new sticker.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadpopup.getInstance().hideprogress();
                        Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadpopup.getInstance().showprogress(ActivityEditor.this);

        }
    }
}
