/*
 * Keeps player settings, resume details, the private PIN values and two video lists in the app's
 * default SharedPreferences. Each setter looks the preferences up again, opens a fresh editor,
 * writes one key and then either commits or applies. commit writes to disk before returning, while
 * apply updates memory at once and writes later. Each getter returns a fixed default when its key
 * is absent. The video lists are stored as JSON strings through Gson and parsed back into
 * ArrayList<HDMXPlayerDbModel>. Apart from the context, no state carries between calls.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HDMXPlayerSessionManager {
    /**
     * Both fields are overwritten by every call, so they only hold whatever the last call left
     * there.
     */
    public SharedPreferences mPreferences;
    public SharedPreferences.Editor mEditor;
    public Context mCtx;

    public static final String KEY_VALUE_FOR_SERVICE = "service";
    public static final String KEY_VALUE_FOR_TREE_URI = "valid_path";
    public static final String KEY_VALUE_FOR_SETTING_REMEMBER_BRIGHTNESS = "remember_bright";
    public static final String KEY_VALUE_FOR_SETTING_AUTO_NEXT = "next_auto_setting";
    public static final String KEY_VALUE_FOR_SETTING_ORIENTATION = "screen";
    public static final String KEY_VALUE_FOR_GRID_VIEW = "grid_view";
    public static final String KEY_VALUE_SET_BRIGHTNESS = "last_bright";
    public static final String KEY_VALUE_FOR_BRIGHTNESS_PER = "bright_per";
    public static final String KEY_VALUE_COUNT_CLICK_FOR_AD = "click_count_ad";
    public static final String KEY_VALUE_DEFAULT = "default";
    /**
     * KEY_VALUE_FOR_PRIVATE_PIN_CONFORM and KEY_VALUE_FOR_PRIVATE_CONFORM hold the same string, so
     * they read and write one shared entry.
     */
    public static final String KEY_VALUE_FOR_PRIVATE_PIN_CONFORM = "private_pin_conform";
    public static final String KEY_VALUE_FOR_PRIVATE_PIN = "private_pin";
    public static final String KEY_VALUE_FOR_PRIVATE_CONFORM = "private_pin_conform";
    public static final String KEY_SEND_DATA_SERVICE = "send_data";

    public static final String KEY_VIDEO_CURRENT = "video_current";
    public static final String KEY_VIDEO_LIST = "video_list";
    public static final String KEY_VIDEO_LIST_PRIVATE = "video_list_private";


    public static final String KEY_VIDEO_TITLE = "video_title";
    public static final String KEY_VIDEO_DURATION_CURRENT = "video_duration";
    public static final String KEY_VIDEO_DURATION_TOTAL = "video_total";
    public static final String KEY_VIDEO_POSITION = "video_position";



    /**
     * Only the context is kept; the preferences are fetched inside each method.
     */
    public HDMXPlayerSessionManager(Context ctx) {
        mCtx = ctx;
    }

    public void setTreeUri(String uri) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_FOR_TREE_URI, uri);
        // commit makes the URI durable before the method returns, so a later process start sees
        // it.
        mEditor.commit();
    }

    public void setIsServiceRunning(boolean isRunning) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putBoolean(KEY_VALUE_FOR_SERVICE, isRunning);
        mEditor.commit();
    }

    public void setPinForPrivate(String pin) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_FOR_PRIVATE_PIN, pin);
        mEditor.commit();
    }

    public void setPinForPrivateConform(String pin) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_FOR_PRIVATE_CONFORM, pin);
        mEditor.commit();
    }

    public void setDataForSend(String data) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_SEND_DATA_SERVICE, data);
        // apply returns before the disk write, but a getter called right after still sees the new
        // value from memory.
        mEditor.apply();
    }

    public void setIsRememberBrightness(boolean isRemember) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putBoolean(KEY_VALUE_FOR_SETTING_REMEMBER_BRIGHTNESS, isRemember);
        mEditor.apply();
    }

    public void setIsPlayNext(boolean isPlayNext) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putBoolean(KEY_VALUE_FOR_SETTING_AUTO_NEXT, isPlayNext);
        mEditor.apply();
    }

    public void setDefault(String choice) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_DEFAULT, choice);
        mEditor.commit();
    }

    public void setOrientation(String ori) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_FOR_SETTING_ORIENTATION, ori);
        mEditor.apply();
    }

    /**
     * Stored as an int, not a boolean; getIsGridView returns 0 when it was never set.
     */
    public void setIsGridView(int isGrid) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putInt(KEY_VALUE_FOR_GRID_VIEW, isGrid);
        mEditor.commit();
    }

    public void setVideoDataList(ArrayList<HDMXPlayerDbModel> mModels) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        Gson mGson = new Gson();
        // The whole list is serialized in one JSON string, so each call replaces the previously
        // stored list rather than appending to it.
        String mJsonString = mGson.toJson(mModels);
        mEditor.putString(KEY_VIDEO_LIST, mJsonString);
        mEditor.commit();
    }

    public void setPrivateDataList(ArrayList<HDMXPlayerDbModel> mModels) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        Gson mGson = new Gson();
        String mJsonString = mGson.toJson(mModels);
        // Same encoding as setVideoDataList, but written with apply instead of commit.
        mEditor.putString(KEY_VIDEO_LIST_PRIVATE, mJsonString);
        mEditor.apply();
    }

    public String getTreeUri() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        return mPreferences.getString(KEY_VALUE_FOR_TREE_URI, "");
    }

    public void setBrightnessValue(String brightness) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VALUE_SET_BRIGHTNESS, brightness);
        mEditor.apply();
    }

    /**
     * Kept as a long under its own key, separate from the string durations used by the resume
     * methods.
     */
    public void setVideoCurrentDuration(long duration) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putLong(KEY_VIDEO_CURRENT, duration);
        mEditor.commit();
    }

    /**
     * Stored as display text; the matching getter falls back to "00:00" when unset.
     */
    public void setVideoDurationCurrentForResume(String duration) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VIDEO_DURATION_CURRENT, duration);
        mEditor.commit();
    }

    public void setVideoDurationTotalForResume(String duration) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VIDEO_DURATION_TOTAL, duration);
        mEditor.commit();
    }

    public void setVideoNameForResume(String name) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_VIDEO_TITLE, name);
        mEditor.commit();
    }

    /**
     * Kept under KEY_VIDEO_POSITION; getVideoPosition returns 0 when it was never set.
     */
    public void setVideoPosition(int position) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mEditor = mPreferences.edit();
        mEditor.putInt(KEY_VIDEO_POSITION, position);
        mEditor.commit();
    }

    public String getVideoNameForResume() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        return mPreferences.getString(KEY_VIDEO_TITLE, "");
    }

    public String getVideoDurationCurrentForResume() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        return mPreferences.getString(KEY_VIDEO_DURATION_CURRENT, "00:00");
    }

    public String getVideoDurationTotalForResume() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        return mPreferences.getString(KEY_VIDEO_DURATION_TOTAL, "00:00");
    }

    public int getVideoPosition() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        return mPreferences.getInt(KEY_VIDEO_POSITION, 0);
    }

    public boolean getIsRememberBrightness() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        return mPreferences.getBoolean(KEY_VALUE_FOR_SETTING_REMEMBER_BRIGHTNESS, false);
    }

    public String getOrientation() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // Falls back to "landscape" when no orientation was saved.
        return mPreferences.getString(KEY_VALUE_FOR_SETTING_ORIENTATION, "landscape");
    }

    public boolean getIsPlayNext() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // Auto-play of the next video is on by default, unlike remember-brightness, which defaults
        // to false.
        return mPreferences.getBoolean(KEY_VALUE_FOR_SETTING_AUTO_NEXT, true);
    }

    public int getIsGridView() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        return mPreferences.getInt(KEY_VALUE_FOR_GRID_VIEW, 0);
    }

    public String getBrightnessValue() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        return mPreferences.getString(KEY_VALUE_SET_BRIGHTNESS, "");
    }

    public String getDefault() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // Returns "Ask" until setDefault has stored a choice.
        return mPreferences.getString(KEY_VALUE_DEFAULT, "Ask");
    }

    public String getPinForPrivate() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // The default is the four-letter string "null", not a Java null, so callers check for an
        // unset PIN by comparing strings.
        return mPreferences.getString(KEY_VALUE_FOR_PRIVATE_PIN, "null");
    }

    public String getPinForPrivateConform() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // Reads the key that setPinForPrivateConform writes through KEY_VALUE_FOR_PRIVATE_CONFORM,
        // since both constants hold the same string.
        return mPreferences.getString(KEY_VALUE_FOR_PRIVATE_PIN_CONFORM, "null");
    }

    public String getDataForSend() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // The fallback is the value of KEY_VALUE_DEFAULT, the string "default", not a stored
        // setting.
        return mPreferences.getString(KEY_SEND_DATA_SERVICE, KEY_VALUE_DEFAULT);
    }

    public ArrayList<HDMXPlayerDbModel> getVideoDataList() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // With nothing stored, jsonString is null and Gson's fromJson returns null, so callers
        // receive null rather than an empty list.
        String jsonString = mPreferences.getString(KEY_VIDEO_LIST, null);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<HDMXPlayerDbModel>>() {
        }.getType();
        ArrayList<HDMXPlayerDbModel> fullArr = gson.fromJson(jsonString, type);
        return fullArr;
    }

    public long getVideoCurrentDuration() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        return mPreferences.getLong(KEY_VIDEO_CURRENT, 0);
    }

    public ArrayList<HDMXPlayerDbModel> getPrivateDataList() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        Gson mGson=new Gson();
        // The fallback is the JSON of an empty list, "[]", so with nothing stored this returns an
        // empty list instead of null.
        String mJsonString=mPreferences.getString(KEY_VIDEO_LIST_PRIVATE,mGson.toJson(new ArrayList<>()));
        Type type = new TypeToken<ArrayList<HDMXPlayerDbModel>>(){}.getType();
        ArrayList<HDMXPlayerDbModel> mList = mGson.fromJson(mJsonString, type);
        return mList;
    }
}
