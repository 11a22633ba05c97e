package bradazo.photogallery.hdgallery.verticalgallery.gallery.data;

import android.net.Uri;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.TimelineItem;

import java.io.File;

/**
 * A photo or video file. Only plain fields, so it survives a Gson round trip; two media are equal
 * when their paths are.
 */
public class Media implements TimelineItem {
    private String path;
    private long dateModified;
    private String mimeType;
    private long size;
    private boolean selected;

    public Media(String path, long dateModified, String mimeType, long size) {
        this.path = path;
        this.dateModified = dateModified;
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }

    public String getDisplayPath() {
        return path;
    }

    /**
     * Milliseconds, as File.lastModified.
     */
    public long getDateModified() {
        return dateModified;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    public Uri getUri() {
        return Uri.fromFile(new File(path));
    }

    /**
     * Changes with the file's date, so Glide loads an edited file again.
     */
    public Key getSignature() {
        return new ObjectKey(path + dateModified);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns whether the state changed.
     */
    public boolean setSelected(boolean selected) {
        if (this.selected == selected) {
            return false;
        }
        this.selected = selected;
        return true;
    }

    @Override
    public int getTimelineType() {
        return TYPE_MEDIA;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Media && path.equals(((Media) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
