/*
 * Starts push messaging, the app-wide PIN lock and foreground tracking when the process is
 * created, then acts as a process-wide store for gallery data and user settings. Settings live in
 * the private "GalleryApp" SharedPreferences file: each settings getter reads it with its own
 * default, and each setter writes it with apply(), most also copying the value into a matching
 * public field. Album, image, media and palette data are kept only in memory and reached through
 * getInstance(). onCreate must run before any settings accessor, since they all dereference
 * preferences. Foreground events show the PIN screen depending on the stored lock value, and push
 * ids trigger a token upload.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.Foreground;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.CustomPinActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.global.Globals;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.token.SendAppToken;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.model.Image;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.model.ThemeColor;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.util.ApplicationUtils;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.util.preferences.Prefs;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application implements Foreground.Listener, OneSignal.IdsAvailableHandler {
    /**
     * Assigned in onCreate, so getInstance returns null for code that runs before the Application
     * object is created; the suppression covers holding a Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static MyApplication ourInstance;

    /**
     * Keys in the "GalleryApp" preferences file; renaming one makes existing stored values
     * unreachable, so those settings fall back to their getter defaults.
     */
    public static final String PREF_ACCENT_COLOR = "accent_color";
    public static final String PREF_PRIMARY_COLOR = "primary_color";
    public static final String PREF_COLORED_NAVI_BAR = "show_colored_nav_bar";
    public static final String PREF_SHOW_CUSTOME_ICON_COLOR = "show_custom_icon_color";
    public static final String PREF_SHOW_FAB = "show_fab";
    public static final String PREF_SHOW_TIPS = "show_tips";
    public static final String PREF_INCLUDE_VIDEO = "include_video";
    public static final String PREF_SHOW_TRANS_STATUS_BAR = "show_trans_status_bar";
    public static final String PREF_TIMELINE_ENABLED = "timeline_enabled";
    public static final String PREF_ANIMATION_ENABLED = "animation_enabled";
    public static final String PREF_BREAK_IN_ALERT = "break_in_alert";
    public static final String PREF_APP_LOCK = "AppLock";
    public static final String PREF_IS_HIDDEN = "is_hidden";
    public static final String PREF_PASSWORD_ON_DELETE = "password_on_delete";

    public static final String PREF_UPDATE_MEDIA_ENABLED = "update_media_enabled";

    /**
     * Grid column keys for media and folder views in each orientation; each getter below applies
     * its own default.
     */
    public static final String PREF_PORTRAIT_MEDIA_COUNT = "p_media_count";
    public static final String PREF_PORTRAIT_FOLDER_COUNT = "p_folder_count";
    public static final String PREF_LANDSCAPE_MEDIA_COUNT = "l_media_count";
    public static final String PREF_LANDSCAPE_FOLDER_COUNT = "l_folder_count";

    public static final String PREF_THEME_COLOR = "theme_color";

    public static final String PREF_ACCELEROMETER = "accelerometer_enabled";

    public static final String PREF_HIGH_BRIGHTNESS = "high_brightness_enabled";
    public static final String PREF_INSTANT_PLAY = "instant_play_enabled";

    /**
     * Null until onCreate assigns it; every settings getter and setter depends on it.
     */
    public SharedPreferences preferences;
    public Palette palette;

    /**
     * Live lists handed out by the getters; setAlbums and setImages refill these same objects, so
     * references callers already hold see the new contents.
     */
    public List<Album> albums = new ArrayList<>();
    public List<Image> images = new ArrayList<>();
    public Album album;

    public static String TAG = "MyApp";
    /**
     * These fields mirror the last value a setter wrote in this process; the is/get methods read
     * preferences instead. For example includeVideos starts true, yet isIncludeVideos returns
     * false when nothing is stored.
     */
    public boolean showColoredNavigationBar = false, showTranslucentStatusBar = false,  includeVideos = true;
    public boolean showCustomIconColor = false, showFAB = false, showTips = false, animationEnabled = false, timelineEnabled = true;
    public boolean autoUpdateMediaEnabled = false, breakInAlert = false;

    public int portraitMediaCount = 1, portraitFolderCount = 1, landscapeMediaCount = 1, landscapeFolderCount = 1, appLock = 0;

    public ThemeColor themeColor;

    public boolean accelerometerEnabled = false;

    public boolean highBrightnessEnabled = false, instantPlayEnabled = false;

    /**
     * Holds the lollipin lock manager set up in onCreate with CustomPinActivity as the PIN screen.
     */
    public LockManager<CustomPinActivity> lockManager;

    /**
     * Unlike albums and images, setMediaItems replaces this reference, so lists obtained earlier
     * from getMediaItems are not updated.
     */
    public List<Media> mediaItems = new ArrayList<>();
    public boolean isHidden = false;
    /**
     * Set true by the first foreground event seen while the lock value is 1, and not cleared
     * anywhere in this class.
     */
    public boolean seenForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal is initialised before idsAvailable registers this as the ids handler.
        OneSignal.startInit(this).autoPromptLocation(false).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).filterOtherGCMReceivers(true).init();
        OneSignal.idsAvailable(this);
        ourInstance = this;

        Prefs.init(this);
        ApplicationUtils.init(this);

        // Must precede getThemeColor below and any Foreground callback, since onBecameForeground
        // reads the lock value from this file.
        preferences = getApplicationContext().getSharedPreferences("GalleryApp", Context.MODE_PRIVATE);

        lockManager = LockManager.getInstance();
        lockManager.enableAppLock(this, CustomPinActivity.class);
        // Passes this as the listener, so onBecameForeground and onBecameBackground here receive
        // the events.
        Foreground.init(this, this);

        // On first launch no theme is stored and getThemeColor yields null, so the default is
        // written once; later launches find it and skip this.
        if (getThemeColor() == null) {
            setThemeColor(new ThemeColor(Color.WHITE, 0xffD81B60, Color.BLACK, false));
        }

    }

    /**
     * Android calls onTerminate only in emulated processes, so no cleanup may depend on it.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    public static MyApplication getInstance() {
        return ourInstance;
    }

    public Album getAlbum() {
        return album;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Clears and then copies, so the argument must be a different list from this.albums; passing
     * getAlbums() would clear it first and leave it empty.
     */
    public void setAlbums(List<Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
    }

    public void setImages(List<Image> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    public Palette getPalette() {
        return palette;
    }

    public List<Media> getMediaItems() {
        return mediaItems;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up here.
     */
    public void setMediaItems(List<Media> mediaItems) {
        this.mediaItems = mediaItems;
    }

    public void setPalette(Palette palette) {
        this.palette = palette;
    }

    public int getAccentColor() {
        // The default matches the second value given to the default ThemeColor in onCreate.
        return preferences.getInt(PREF_ACCENT_COLOR, 0xffD81B60);
    }

    public void setAccentColor(int accentColor) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously;
        // unlike most setters, no field is updated.
        preferences.edit().putInt(PREF_ACCENT_COLOR, accentColor).apply();
    }

    public int getPrimaryColor() {
        return preferences.getInt(PREF_PRIMARY_COLOR, Color.WHITE);

    }

    public void setPrimaryColor(int primaryColor) {
        preferences.edit().putInt(PREF_PRIMARY_COLOR, primaryColor).apply();
    }

    public boolean isShowColoredNavigationBar() {
        return preferences.getBoolean(PREF_COLORED_NAVI_BAR, false);
    }

    public void setShowColoredNavigationBar(boolean showColoredNavigationBar) {
        this.showColoredNavigationBar = showColoredNavigationBar;
        preferences.edit().putBoolean(PREF_COLORED_NAVI_BAR, showColoredNavigationBar).apply();
    }

    public boolean isAutoUpdateMediaEnabled() {
        return preferences.getBoolean(PREF_UPDATE_MEDIA_ENABLED, false);
    }

    public void setAutoUpdateMediaEnabled(boolean autoUpdateMediaEnabled) {
        this.autoUpdateMediaEnabled = autoUpdateMediaEnabled;
        preferences.edit().putBoolean(PREF_UPDATE_MEDIA_ENABLED, autoUpdateMediaEnabled).apply();
    }

    public boolean isIncludeVideos() {
        return preferences.getBoolean(PREF_INCLUDE_VIDEO, false);
    }

    public void setIncludeVideos(boolean includeVideos) {
        this.includeVideos = includeVideos;
        preferences.edit().putBoolean(PREF_INCLUDE_VIDEO, includeVideos).apply();
    }

    public boolean isShowCustomIconColor() {
        return preferences.getBoolean(PREF_SHOW_CUSTOME_ICON_COLOR, false);
    }

    public void setShowCustomIconColor(boolean showCustomIconColor) {
        this.showCustomIconColor = showCustomIconColor;
        preferences.edit().putBoolean(PREF_SHOW_CUSTOME_ICON_COLOR, showCustomIconColor).apply();
    }

    public boolean isShowFAB() {
        return preferences.getBoolean(PREF_SHOW_FAB, false);
    }

    public void setShowFAB(boolean showFAB) {
        this.showFAB = showFAB;
        preferences.edit().putBoolean(PREF_SHOW_FAB, showFAB).apply();
    }

     public boolean isShowTips() {
        return preferences.getBoolean(PREF_SHOW_TIPS, false);
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
        preferences.edit().putBoolean(PREF_SHOW_TIPS, showTips ). apply();
    }

    public boolean isShowTranslucentStatusBar() {
        return preferences.getBoolean(PREF_SHOW_TRANS_STATUS_BAR, false);
    }

    public void setShowTranslucentStatusBar(boolean show) {
        this.showTranslucentStatusBar = show;
        preferences.edit().putBoolean(PREF_SHOW_TRANS_STATUS_BAR, show).apply();
    }

    /**
     * Kept only in memory, so it resets to false whenever a new process starts.
     */
    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public boolean isTimelineEnabled() {
        return preferences.getBoolean(PREF_TIMELINE_ENABLED, true);
    }

    public void setTimelineEnabled(boolean timelineEnabled) {
        this.timelineEnabled = timelineEnabled;
        preferences.edit().putBoolean(PREF_TIMELINE_ENABLED, timelineEnabled).apply();
    }

    public boolean isAnimationEnabled() {
        return preferences.getBoolean(PREF_ANIMATION_ENABLED, false);
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        preferences.edit().putBoolean(PREF_ANIMATION_ENABLED, animationEnabled).apply();
    }

    public boolean isBreakInAlert() {
        return preferences.getBoolean(PREF_BREAK_IN_ALERT, false);
    }

    public void setBreakInAlert(boolean breakInAlert) {
        this.breakInAlert = breakInAlert;
        preferences.edit().putBoolean(PREF_BREAK_IN_ALERT, breakInAlert).apply();
    }


    /**
     * onBecameForeground shows the PIN screen only for the value 1; the default 0 and any other
     * value leave the app unlocked.
     */
    public int getAppLock() {
        return preferences.getInt(PREF_APP_LOCK, 0);
    }

    public void setAppLock(int appLock) {
        this.appLock = appLock;
        preferences.edit().putInt(PREF_APP_LOCK, appLock).apply();
    }

    public int getPortraitMediaCount() {
        // A stored 0 becomes 1 and any other stored value is returned as is. With nothing stored,
        // the first read yields 2, which is not 0, so the second read returns its default 3.
        return preferences.getInt(PREF_PORTRAIT_MEDIA_COUNT, 2)== 0 ? 1: preferences.getInt(PREF_PORTRAIT_MEDIA_COUNT, 3);
    }

    public void setPortraitMediaCount(int portraitMediaCount) {
        this.portraitMediaCount = portraitMediaCount;
        preferences.edit().putInt(PREF_PORTRAIT_MEDIA_COUNT, portraitMediaCount).apply();
    }

    public int getPortraitFolderCount() {
        // Default 2 when unset; no zero guard here, unlike the portrait media count.
        return preferences.getInt(PREF_PORTRAIT_FOLDER_COUNT, 2);
    }

    public void setPortraitFolderCount(int portraitFolderCount) {
        this.portraitFolderCount = portraitFolderCount;
        preferences.edit().putInt(PREF_PORTRAIT_FOLDER_COUNT, portraitFolderCount).apply();

    }

    public int getLandscapeMediaCount() {
        return preferences.getInt(PREF_LANDSCAPE_MEDIA_COUNT, 2);
    }

    public void setLandscapeMediaCount(int landscapeMediaCount) {
        this.landscapeMediaCount = landscapeMediaCount;
        preferences.edit().putInt(PREF_LANDSCAPE_MEDIA_COUNT, landscapeMediaCount).apply();
    }

    public int getLandscapeFolderCount() {
        // Default 1 when unset; the stored value is returned unchanged.
        return preferences.getInt(PREF_LANDSCAPE_FOLDER_COUNT, 1);
    }

    public void setLandscapeFolderCount(int landscapeFolderCount) {
        this.landscapeFolderCount = landscapeFolderCount;
        preferences.edit().putInt(PREF_LANDSCAPE_FOLDER_COUNT, landscapeFolderCount).apply();
    }

    public ThemeColor getThemeColor() {
        // Builds a new Gson and a new ThemeColor on each call and never reads the themeColor
        // field; onCreate treats a null result as no stored theme.
        return new Gson().fromJson(preferences.getString(PREF_THEME_COLOR, ""), ThemeColor.class);
    }

    public void setThemeColor(ThemeColor themeColor) {
        this.themeColor = themeColor;
        // Stores the theme as a JSON string so getThemeColor can rebuild it.
        preferences.edit().putString(PREF_THEME_COLOR, new Gson().toJson(themeColor)).apply();
    }

    public boolean isAccelerometerEnabled() {
        return preferences.getBoolean(PREF_ACCELEROMETER, false);
    }

    public void setAccelerometerEnabled(boolean accelerometerEnabled) {
        this.accelerometerEnabled = accelerometerEnabled;
        preferences.edit().putBoolean(PREF_ACCELEROMETER, accelerometerEnabled).apply();
    }

    public boolean isHighBrightnessEnabled() {
        return preferences.getBoolean(PREF_HIGH_BRIGHTNESS, false);
    }

    public void setHighBrightnessEnabled(boolean highBrightnessEnabled) {
        this.highBrightnessEnabled = highBrightnessEnabled;
        preferences.edit().putBoolean(PREF_HIGH_BRIGHTNESS, highBrightnessEnabled).apply();
    }

    public boolean isInstantPlayEnabled() {
        return preferences.getBoolean(PREF_INSTANT_PLAY, false);
    }

    public void setInstantPlayEnabled(boolean instantPlayEnabled) {
        this.instantPlayEnabled = instantPlayEnabled;
        preferences.edit().putBoolean(PREF_INSTANT_PLAY, instantPlayEnabled).apply();
    }

    /**
     * Key for the sub-scaling image setting, read with default false.
     */
    public static final String PREF_SUB_SCALING_ENABLED = "sub_scaling_enabled";

    public boolean isSubScalingImageEnabled() {
        return preferences.getBoolean(PREF_SUB_SCALING_ENABLED, false);
    }

    public void setSubScalingImageEnabled(boolean subScalingImageEnabled) {
        this.subScalingImageEnabled = subScalingImageEnabled;
        preferences.edit().putBoolean(PREF_SUB_SCALING_ENABLED, subScalingImageEnabled).apply();
    }

    /**
     * Declared after its setter; declaration order does not matter for instance fields used by
     * methods.
     */
    public boolean subScalingImageEnabled = false;



    /**
     * The PIN screen is shown only when the stored app lock value is 1. Other values leave
     * seenForeground untouched.
     */
    @Override
    public void onBecameForeground() {
        if (getAppLock() == 1) {

            // The first foreground event after launch does not show the PIN screen
            if (seenForeground) {
                Intent intent = new Intent(this, CustomPinActivity.class);
                intent.putExtra("type", 4);
                // Starting an activity from the Application context, which is not an Activity,
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            seenForeground = true;

        }
    }

    /**
     * OneSignal calls this once the ids are known; the push token goes to the token server until
     * it has been accepted.
     */
    @Override
    public void idsAvailable(String userId, String registrationId) {
        // A null registration id sends nothing; since onCreate registers on each launch, the
        // "token" flag read through Globals decides on each start whether the upload runs.
        if (registrationId != null && !Globals.getPrefBoolean(this, "token", false)) {
            new SendAppToken(this).execute(registrationId);
        }
    }

    /**
     * Does nothing and leaves seenForeground set, so while the lock value stays 1 each later
     * return to the foreground opens the PIN screen.
     */
    @Override
    public void onBecameBackground() {
    }

}
