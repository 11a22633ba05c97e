/*
 * Builds a gallery settings screen: each switch mirrors a flag held by the shared application
 * object, and several rows open dialogs that edit grid column counts, the base theme, or the
 * primary and accent colours. onViewCreated runs its steps in a fixed order, because the view
 * fields must be looked up before they are filled from stored values and given listeners. The
 * colour dialog serves both primary and accent picks, switched by isPrimaryColorDialog, and shares
 * state with the swatch adapter through fields such as color, currentSelectedPosition, mColors and
 * seekBarColorPrimary. In primary mode a pick is previewed at once on the action bar, status bar,
 * title and back arrow. OK saves it into the stored ThemeColor, and Cancel repaints those bars
 * from the stored theme.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.TransferActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.model.ThemeColor;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen hosted by an activity that must be a TransferActivity with a support action bar,
 * since the theme preview casts to both.
 */
public class SettingsFragment extends BaseFragment {

    /**
     * Clickable rows of the settings layout; setListeners wires those that open dialogs.
     */
    public LinearLayout llBtnBreakInAlert, llBtnMultiColumn, llBtnBaseTheme, llBtnPrimaryColor, llBtnAccentColor,
            llBtnMediaViewer, llBtnAlbumCardView, llBtnMapProvider;
    /**
     * Switches whose checked state is loaded from the application object in updateViews and
     * written back from setListeners only on a user press.
     */
    public SwitchCompat switchBreakInAlert, switchShowFAB, switchShowTips, switchCustomIconColor,
            switchTranslucentStatusBar, switchColoredNavigationBar,
            switchHighBrightness, switchForceAccelerometer, switchIncludeVideo, switchInstantPlay,
            switchSubScaling, switchAutoUpdateMedia, switchAnimation, switchTimeline;

    /**
     * Base colour of the swatch last picked in the colour dialog, before alpha is applied; it
     * starts as opaque white. setAlpha always derives from this, so repeated slider moves
     * never compound alpha.
     */
    public int color = Color.WHITE;
    /**
     * Index into themeColors of the swatch last tapped; showPrimaryColorDialog resets it to 0, and
     * updateResultData reads the title text colour from that entry.
     */
    public int currentSelectedPosition = 0;
    /**
     * Chosen by the primary or accent row just before showPrimaryColorDialog runs; it picks the
     * dialog title, which swatch colour the adapter shows and which pending field a pick is
     * written to.
     */
    public boolean isPrimaryColorDialog = false;
    /**
     * Colours of the alpha slider's track gradient; index 0 is set to the current base colour and
     * index 1 is not changed anywhere in this class.
     */
    public int[] mColors = {Color.WHITE, Color.WHITE};
    /**
     * Alpha slider of the colour dialog, held as a field so the swatch click handler and
     * setGradients can reach it; it stays null until the dialog has been opened once.
     */
    public SeekBar seekBarColorPrimary;
    /**
     * Pending accent pick; it is saved only when OK is pressed in accent mode.
     */
    public int selectedAccentColor = Color.WHITE;
    /**
     * Pending primary pick; it is previewed live and saved only when OK is pressed in primary
     * mode.
     */
    public int selectedPrimaryColor = Color.WHITE;
    /**
     * Title text colour that goes with the pending primary pick, taken from the tapped swatch's
     * entry.
     */
    public int selectedTitleTextColor = Color.WHITE;
    public RelativeLayout ll_Ad_Progress;
    /**
     * Swatches shown in the colour dialog; list order fixes adapter positions, and each entry's
     * selected flag controls its padding.
     */
    public List<ThemeColor> themeColors = new ArrayList<>();

    /**
     * Inflates the settings layout without attaching it, because the fragment framework adds the
     * returned view to the container itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.frag_settings, container, false);
    }

    /**
     * Order matters: initViews sets every view field that updateViews and setListeners use, and
     * the swatch list must be filled before the colour dialog can open.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        initViews(view);
        updateViews();
        setListeners();
        prepareThemeColors();
        updateTheme();
    }

    /**
     * Looks up each row and switch once and keeps it in its field, then wires the rate button.
     */
    public void initViews(@NonNull View root) {
        llBtnBreakInAlert = root.findViewById(R.id.llBtnBreakInAlert);
        llBtnMultiColumn = root.findViewById(R.id.llBtnMultiColumn);
        llBtnBaseTheme = root.findViewById(R.id.llBtnBaseTheme);
        llBtnPrimaryColor = root.findViewById(R.id.llBtnPrimaryColor);
        llBtnAccentColor = root.findViewById(R.id.llBtnAccentColor);
        llBtnMediaViewer = root.findViewById(R.id.llBtnMediaViewer);
        llBtnAlbumCardView = root.findViewById(R.id.llBtnAlbumCardView);
        llBtnMapProvider = root.findViewById(R.id.llBtnMapProvider);
        switchBreakInAlert = root.findViewById(R.id.switchBreakInAlert);
        switchShowFAB = root.findViewById(R.id.switchShowFAB);
        switchShowTips = root.findViewById(R.id.switchShowTips);
        switchCustomIconColor = root.findViewById(R.id.switchCustomIconColor);
        switchTranslucentStatusBar = root.findViewById(R.id.switchTranslucentStatusBar);
        switchColoredNavigationBar = root.findViewById(R.id.switchColoredNavigationBar);
        switchHighBrightness = root.findViewById(R.id.switchHighBrightness);
        switchForceAccelerometer = root.findViewById(R.id.switchForceAccelerometer);
        switchIncludeVideo = root.findViewById(R.id.switchIncludeVideo);
        switchInstantPlay = root.findViewById(R.id.switchInstantPlay);
        switchSubScaling = root.findViewById(R.id.switchSubScaling);
        switchAutoUpdateMedia = root.findViewById(R.id.switchAutoUpdateMedia);
        switchAnimation = root.findViewById(R.id.switchAnimation);
        switchTimeline = root.findViewById(R.id.switchTimeline);
        // Opens the store page for this package through an ACTION_VIEW intent, so the URL always
        // follows the running app's package name.
        root.findViewById(R.id.btnrate).setOnClickListener(v -> {
            Intent intent;
            String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });
    }

    /**
     * Sets every switch from its stored flag; these are programmatic changes, so the listeners'
     * isPressed check keeps them from being written back.
     */
    public void updateViews() {
        switchBreakInAlert.setChecked(application.isBreakInAlert());
        switchShowFAB.setChecked(application.isShowFAB());
        switchShowTips.setChecked(application.isShowTips());
        switchCustomIconColor.setChecked(application.isShowCustomIconColor());
        switchTranslucentStatusBar.setChecked(application.isShowTranslucentStatusBar());
        switchColoredNavigationBar.setChecked(application.isShowColoredNavigationBar());
        switchHighBrightness.setChecked(application.isHighBrightnessEnabled());
        switchForceAccelerometer.setChecked(application.isAccelerometerEnabled());
        switchIncludeVideo.setChecked(application.isIncludeVideos());
        switchInstantPlay.setChecked(application.isInstantPlayEnabled());
        switchSubScaling.setChecked(application.isSubScalingImageEnabled());
        switchAutoUpdateMedia.setChecked(application.isAutoUpdateMediaEnabled());
        switchAnimation.setChecked(application.isAnimationEnabled());
        switchTimeline.setChecked(application.isTimelineEnabled());
    }

    private void showAlbumViewerDialog() {

    }

    private void showMediaViewerDialog() {

    }

    /**
     * Dialog for four grid column counts (portrait and landscape, folders and media), each on its
     * own slider. It is not cancelable, so only Cancel or OK closes it, and only OK saves.
     */
    private void showMultiColumnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_multi_column, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnOK = view.findViewById(R.id.btnOK);

        SeekBar seekBarPFolder = view.findViewById(R.id.seekBarPFolder);
        SeekBar seekBarPMedia = view.findViewById(R.id.seekBarPMedia);
        SeekBar seekBarLFolder = view.findViewById(R.id.seekBarLFolder);
        SeekBar seekBarLMedia = view.findViewById(R.id.seekBarLMedia);

        TextView tvPFolder = view.findViewById(R.id.tvPFolder);
        TextView tvPMedia = view.findViewById(R.id.tvPMedia);
        TextView tvLFolder = view.findViewById(R.id.tvLFolder);
        TextView tvLMedia = view.findViewById(R.id.tvLMedia);

        // Sliders start at the stored counts; the labels are set separately below because the
        // listeners are attached only afterwards.
        seekBarPFolder.setProgress(application.getPortraitFolderCount());
        seekBarPMedia.setProgress(application.getPortraitMediaCount());
        seekBarLFolder.setProgress(application.getLandscapeFolderCount());
        seekBarLMedia.setProgress(application.getLandscapeMediaCount());

        tvPFolder.setText("Folder columns: " + application.getPortraitFolderCount());
        tvPMedia.setText("Media columns: " + application.getPortraitMediaCount());
        tvLFolder.setText("Folder columns: " + application.getLandscapeFolderCount());
        tvLMedia.setText("Media columns: " + application.getLandscapeMediaCount());

        seekBarPFolder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A progress of 0 is shown as 1, matching the value OK stores for 0; for example
                // progress 0 gives "Folder columns: 1" and progress 3 gives "Folder columns: 3".
                if (progress == 0) {
                    tvPFolder.setText("Folder columns: 1");
                } else {
                    tvPFolder.setText("Folder columns: " + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        seekBarPMedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    tvPMedia.setText("Media columns: 1");
                } else {
                    tvPMedia.setText("Media columns: " + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        seekBarLFolder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    tvLFolder.setText("Folder columns: 1");
                } else {
                    tvLFolder.setText("Folder columns: " + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarLMedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    tvLMedia.setText("Media columns: 1");
                } else {
                    tvLMedia.setText("Media columns: " + progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Saves all four counts, replacing 0 with 1 each time; getAppForMultiColumn returns the
        // same application object used on the following lines.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getAppForMultiColumn(SettingsFragment.this).setLandscapeFolderCount(seekBarLFolder.getProgress() == 0 ? 1 : seekBarLFolder.getProgress());
                application.setLandscapeMediaCount(seekBarLMedia.getProgress() == 0 ? 1 : seekBarLMedia.getProgress());
                application.setPortraitFolderCount(seekBarPFolder.getProgress() == 0 ? 1 : seekBarPFolder.getProgress());
                application.setPortraitMediaCount(seekBarPMedia.getProgress() == 0 ? 1 : seekBarPMedia.getProgress());
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Base theme dialog; setCancelable is not called, so Back or a tap outside also closes it.
     */
    private void showBaseThemeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_base_theme, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnOK = view.findViewById(R.id.btnOK);
        CardView cvThemeWhite = view.findViewById(R.id.cvThemeWhite);
        CardView cvThemeDark = view.findViewById(R.id.cvThemeDark);
        CardView cvThemeAMOLED = view.findViewById(R.id.cvThemeAMOLED);

        cvThemeWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cvThemeDark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cvThemeAMOLED.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the shared colour dialog in the mode set by isPrimaryColorDialog. Each opening starts
     * from opaque white at swatch 0: color, mColors[0] and currentSelectedPosition are reset
     * before any preview is drawn.
     */
    private void showPrimaryColorDialog() {
        color = Color.WHITE;
        mColors[0] = color;
        currentSelectedPosition = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_primary_color, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(isPrimaryColorDialog ? "Primary Color" : "Accent Color");

        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnOK = view.findViewById(R.id.btnOK);

        RecyclerView rvColors = view.findViewById(R.id.rvColors);
        seekBarColorPrimary = view.findViewById(R.id.seekBarColorPrimary);

        // Progress 0 means fully opaque. updateResultData(white) then stores white as the pending
        // pick, so OK without a tap saves white; in primary mode it also previews white with the
        // text colour of swatch 0.
        seekBarColorPrimary.setProgress(0);
        seekBarColorPrimary.getThumb().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        updateResultData(color);

        seekBarColorPrimary.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to alpha with 0 fully opaque and 100 fully clear; for example
                // progress 50 gives 255 - (int) 127.5 = 255 - 127 = 128.
                if (progress == 100) {
                    setAlpha(0);
                } else if (progress == 0) {
                    setAlpha(255);
                } else {
                    setAlpha((255 - (int) (255 * ((float) progress / 100f))));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Swatches scroll in one horizontal row; a tap sets color and repaints through setAlpha.
        ColorsAdapter colorsAdapter = new ColorsAdapter();
        rvColors.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvColors.setAdapter(colorsAdapter);

        // In primary mode, Cancel repaints the action bar, status bar, title and back arrow from
        // the stored theme, undoing the live preview. Accent picks draw no preview, so accent mode
        // only dismisses.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isPrimaryColorDialog) {
                    selectedPrimaryColor = application.getThemeColor().getPrimaryColor();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(selectedPrimaryColor));
                    setStatusBarColor(selectedPrimaryColor);
                    ((TransferActivity) getActivity()).toolbar.setTitleTextColor(application.getThemeColor().getTextColor());
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back_white);
                    drawable.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(drawable);
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the stored ThemeColor object in place and passes it back to setThemeColor.
                // If none is stored yet, a new default object is built first.
                ThemeColor themeColor = getAppForThemeColor(SettingsFragment.this).getThemeColor();
                if (themeColor == null) {
                    themeColor = new ThemeColor(Color.WHITE, 0XFFD81B60, Color.BLACK, false);
                }
                if (isPrimaryColorDialog) {
                    themeColor.setPrimaryColor(selectedPrimaryColor);
                    // The text colour follows the primary swatch; accent mode keeps the stored one.
                    themeColor.setTextColor(selectedTitleTextColor);
                } else {
                    themeColor.setAccentColor(selectedAccentColor);
                }
                application.setThemeColor(themeColor);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Always rebuilds from the base colour's red, green and blue, replacing only the alpha, so
     * repeated slider moves never stack; for example alpha 128 turns a base of 0xFF2962FF into
     * 0x802962FF.
     */
    private void setAlpha(int alpha) {
        int alphaValue = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        updateResultData(alphaValue); //now you have your color with alpha
    }

    /**
     * The parameter hides the field of the same name, so the base colour used by setAlpha stays
     * unchanged here. Primary mode stores the pick, takes the text colour from the swatch at
     * currentSelectedPosition and previews both on the bars. Accent mode only stores the pick.
     * Both modes then tint the slider thumb and refresh the track gradient.
     */
    private void updateResultData(int color) {
        if (isPrimaryColorDialog) {
            selectedPrimaryColor = color;
            selectedTitleTextColor = themeColors.get(currentSelectedPosition).getTextColor();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
            setStatusBarColor(color);
            ((TransferActivity) getActivity()).toolbar.setTitleTextColor(selectedTitleTextColor);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back_white);
            drawable.setColorFilter(selectedTitleTextColor, PorterDuff.Mode.SRC_ATOP);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(drawable);
        } else {
            selectedAccentColor = color;
        }
        seekBarColorPrimary.getThumb().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        setGradients();
    }

    /**
     * Expects the slider's progress drawable to be a LayerDrawable whose first layer is a
     * GradientDrawable; those casts fail with any other drawable. The gradient is refilled from
     * mColors and the drawable is set back on the slider.
     */
    private void setGradients() {
        LayerDrawable drawable = (LayerDrawable) seekBarColorPrimary.getProgressDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable) drawable.getDrawable(0);
        gradientDrawable.setColors(mColors);
        seekBarColorPrimary.setProgressDrawable(drawable);
    }

    private void showAccentColorDialog() {

    }

    /**
     * Appends twenty swatches in display order; their positions are what currentSelectedPosition
     * and the adapter index. The first entry is the only one built with true as its last argument.
     */
    private void prepareThemeColors() {
        themeColors.add(new ThemeColor(Color.WHITE, Color.BLACK, Color.BLACK, true));
        themeColors.add(new ThemeColor(0XFFD50000, 0XFFD50000, Color.WHITE, false));
        themeColors.add(new ThemeColor(0XFFC51162, 0XFFC51162, Color.WHITE, false));
        themeColors.add(new ThemeColor(0XFFAA00FF, 0XFFAA00FF, Color.WHITE, false));
        themeColors.add(new ThemeColor(0XFF6200EA, 0XFF6200EA, Color.WHITE, false));
        themeColors.add(new ThemeColor(0XFF304FFE, 0XFF304FFE, Color.WHITE, false));
        themeColors.add(new ThemeColor(0XFF2962FF, 0XFF2962FF, Color.WHITE, false));
        themeColors.add(new ThemeColor(0XFF0091EA, 0XFF0091EA, Color.BLACK, false));
        themeColors.add(new ThemeColor(0XFF00B8D4, 0XFF00B8D4, Color.BLACK, false));
        themeColors.add(new ThemeColor(0XFF00BFA5, 0XFF00BFA5, Color.BLACK, false));
        themeColors.add(new ThemeColor(0XFF00C853, 0XFF00C853, Color.BLACK, false));
        themeColors.add(new ThemeColor(0XFF64DD17, 0XFF64DD17, Color.BLACK, false));
        themeColors.add(new ThemeColor(0XFFAEEA00, 0XFFAEEA00, Color.BLACK, false));
        themeColors.add(new ThemeColor(0XFFFFD600, 0XFFFFD600, Color.BLACK, false));
        themeColors.add(new ThemeColor(0XFFFFAB00, 0XFFFFAB00, Color.BLACK, false));
        themeColors.add(new ThemeColor(0XFFFF6D00, 0XFFFF6D00, Color.BLACK, false));
        themeColors.add(new ThemeColor(0XFFDD2C00, 0XFFDD2C00, Color.WHITE, false));
        themeColors.add(new ThemeColor(0XFF3E2723, 0XFF3E2723, Color.WHITE, false));
        themeColors.add(new ThemeColor(0XFF212121, 0XFF212121, Color.WHITE, false));
        themeColors.add(new ThemeColor(0XFF263238, 0XFF263238, Color.WHITE, false));
    }

    /**
     * Paints the action bar, status bar, title and back arrow from the stored theme, just as
     * Cancel does in the colour dialog.
     */
    private void updateTheme() {
        selectedPrimaryColor = application.getThemeColor().getPrimaryColor();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(selectedPrimaryColor));
        setStatusBarColor(selectedPrimaryColor);
        ((TransferActivity) getActivity()).toolbar.setTitleTextColor(application.getThemeColor().getTextColor());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back_white);
        drawable.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    /**
     * Sets the status bar colour. Opaque black is compared as Color.BLACK, which is 0xFF000000.
     */
    public void setStatusBarColor(int color) {
        Window window = getActivity().getWindow();
        // The flag is cleared only when both the new status bar colour and the current navigation
        // bar colour are exactly opaque black; any other pair sets it. A half-transparent black
        // such as 0x80000000 is not equal to Color.BLACK, so it also sets the flag.
        if (color != Color.BLACK || window.getNavigationBarColor() != Color.BLACK) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(color);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Row listeners open the dialogs. Each switch listener saves only when buttonView.isPressed()
     * is true, so programmatic setChecked calls are not written back.
     */
    public void setListeners() {

        llBtnBreakInAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        llBtnMultiColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiColumnDialog();
            }
        });

        llBtnBaseTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBaseThemeDialog();
            }
        });

        llBtnPrimaryColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens, because the title and the first
                // preview in showPrimaryColorDialog read it.
                isPrimaryColorDialog = true;
                showPrimaryColorDialog();
            }
        });

        llBtnAccentColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrimaryColorDialog = false;
                showPrimaryColorDialog();
            }
        });

        llBtnMediaViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMediaViewerDialog();
            }
        });

        llBtnAlbumCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbumViewerDialog();
            }
        });

        llBtnMapProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        switchBreakInAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForBreakInAlert(SettingsFragment.this).setBreakInAlert(isChecked);
                }
            }
        });

        switchShowFAB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForShowFAB(SettingsFragment.this).setShowFAB(isChecked);
                }
            }
        });

        switchShowTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForShowTips(SettingsFragment.this).setShowTips(isChecked);
                }
            }
        });

        switchCustomIconColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForCustomIconColor(SettingsFragment.this).setShowCustomIconColor(isChecked);
                }
            }
        });

        switchTranslucentStatusBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForTranslucentStatusBar(SettingsFragment.this).setShowTranslucentStatusBar(isChecked);
                }
            }
        });

        switchColoredNavigationBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForColoredNavigationBar(SettingsFragment.this).setShowColoredNavigationBar(isChecked);
                }
            }
        });

        switchHighBrightness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForHighBrightness(SettingsFragment.this).setHighBrightnessEnabled(isChecked);
                }
            }
        });

        switchForceAccelerometer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForAccelerometer(SettingsFragment.this).setAccelerometerEnabled(isChecked);
                }
            }
        });

        switchIncludeVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForIncludeVideo(SettingsFragment.this).setIncludeVideos(isChecked);
                }
            }
        });

        switchInstantPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForInstantPlay(SettingsFragment.this).setInstantPlayEnabled(isChecked);
                }
            }
        });

        switchSubScaling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForSubScaling(SettingsFragment.this).setSubScalingImageEnabled(isChecked);
                }
            }
        });

        switchAutoUpdateMedia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForAutoUpdateMedia(SettingsFragment.this).setAutoUpdateMediaEnabled(isChecked);
                }
            }
        });

        switchAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForAnimation(SettingsFragment.this).setAnimationEnabled(isChecked);
                }
            }
        });

        switchTimeline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    getAppForTimeline(SettingsFragment.this).setTimelineEnabled(isChecked);
                }
            }
        });
    }

    /**
     * Binds themeColors to the colour dialog's row of swatch circles; a tap selects a swatch and
     * resets the alpha slider to opaque.
     */
    public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ColorsHolder> {

        @NonNull
        @Override
        public ColorsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root's layout_ attributes are not applied.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_color_rounded, null);
            return new ColorsHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorsHolder holder, int position) {
            ThemeColor themeColor = themeColors.get(position);

            // Selected swatches get 0 padding and all others get 6 pixels, so the selected circle
            // is drawn larger.
            int padding = 6;
            if (themeColor.isSelected()) {
                padding = 0;
            }
            holder.parentLayout.setPadding(padding, padding, padding, padding);
            boolean isPrimary = isPrimaryColorDialog;
            // A fresh circle drawable is fetched for each bind and tinted with the swatch's
            // primary or accent colour, following the current dialog mode.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_circle_primary);
            if (isPrimary) {
                drawable.setColorFilter(new PorterDuffColorFilter(themeColor.getPrimaryColor(), PorterDuff.Mode.SRC));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(themeColor.getAccentColor(), PorterDuff.Mode.SRC));
            }
            holder.colorImage.setImageDrawable(drawable);
        }

        @Override
        public int getItemCount() {
            return themeColors.size();
        }

        public class ColorsHolder extends RecyclerView.ViewHolder {

            public ImageView colorImage;
            public LinearLayout parentLayout;

            public ColorsHolder(@NonNull View itemView) {
                super(itemView);

                colorImage = itemView.findViewById(R.id.ivColorImage);
                parentLayout = itemView.findViewById(R.id.llParent);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position must be stored before setAlpha runs below, because
                        // updateResultData reads the title text colour from it.
                        ColorsHolder.this.getColorsAdapter().getSettingsFragment().currentSelectedPosition = ColorsHolder.this.getAdapterPosition();
                        // Runs only once a colour dialog has set the slider field.
                        if (getSettingsFragment().seekBarColorPrimary != null) {
                            SettingsFragment fragment = ColorsHolder.this.getColorsAdapter().getSettingsFragment();
                            int swatchColor;
                            if (fragment.isPrimaryColorDialog) {
                                swatchColor = fragment.themeColors.get(ColorsHolder.this.getAdapterPosition()).getPrimaryColor();
                            } else {
                                swatchColor = fragment.themeColors.get(ColorsHolder.this.getAdapterPosition()).getAccentColor();
                            }
                            // The base colour must be stored before setAlpha, because setAlpha
                            // builds the result from it. For example, tapping swatch 3 in primary
                            // mode makes the pending primary colour opaque swatch 3 with swatch
                            // 3's text colour.
                            fragment.color = swatchColor;
                            mColors[0] = color;
                            // setProgress(0) raises no change callback if the slider is already at
                            // 0, so setAlpha(255) is called directly to make sure the preview is
                            // redrawn.
                            seekBarColorPrimary.setProgress(0);
                            seekBarColorPrimary.getThumb().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                            setAlpha(255);
                            // Leaves exactly one entry marked selected, then rebinds every item so
                            // the padding change shows.
                            for (int index = 0; index < themeColors.size(); index++) {
                                if (index == ColorsHolder.this.getAdapterPosition()) {
                                    themeColors.get(index).setSelected(true);
                                } else {
                                    themeColors.get(index).setSelected(false);
                                }
                            }

                            ColorsAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }

            /**
             * Gives the click handler the enclosing adapter instance.
             */
            final ColorsAdapter getColorsAdapter() {
                return ColorsAdapter.this;
            }
        }

        /**
         * Gives the holder the enclosing fragment instance.
         */
        final SettingsFragment getSettingsFragment() {
            return SettingsFragment.this;
        }
    }


    /**
     * Each getAppFor... helper returns the fragment's own application object, the same one its
     * methods read as application.
     */
    public static MyApplication getAppForMultiColumn(SettingsFragment fragment) {
        return fragment.application;
    }

    /**
     * Each open... and show... helper forwards to a private dialog method of the given fragment.
     */
    public static void openMultiColumnDialog(SettingsFragment fragment) {
        fragment.showMultiColumnDialog();
    }

    public static void openBaseThemeDialog(SettingsFragment fragment) {
        fragment.showBaseThemeDialog();
    }

    /**
     * Does not set isPrimaryColorDialog, so callers choose the mode on the fragment before calling
     * it.
     */
    public static void openPrimaryColorDialog(SettingsFragment fragment) {
        fragment.showPrimaryColorDialog();
    }


    public static void showMediaViewer(SettingsFragment fragment) {
        fragment.showMediaViewerDialog();
    }

    /**
     * Same as the private setAlpha. It needs the colour dialog to have been opened at least once,
     * because updateResultData tints seekBarColorPrimary's thumb.
     */
    public static void applyAlpha(SettingsFragment fragment, int alpha) {
        fragment.setAlpha(alpha);
    }

    public static void openAlbumViewer(SettingsFragment fragment) {
        fragment.showAlbumViewerDialog();
    }


    public static MyApplication getAppForBreakInAlert(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForShowFAB(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForShowTips(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForCustomIconColor(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForTranslucentStatusBar(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForColoredNavigationBar(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForHighBrightness(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForAccelerometer(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForIncludeVideo(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForInstantPlay(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForSubScaling(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForAutoUpdateMedia(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForAnimation(SettingsFragment fragment) {
        return fragment.application;
    }

    public static MyApplication getAppForTimeline(SettingsFragment fragment) {
        return fragment.application;
    }

    /**
     * The colour dialog's OK button uses this helper to read the stored ThemeColor before editing
     * it.
     */
    public static MyApplication getAppForThemeColor(SettingsFragment fragment) {
        return fragment.application;
    }

}
