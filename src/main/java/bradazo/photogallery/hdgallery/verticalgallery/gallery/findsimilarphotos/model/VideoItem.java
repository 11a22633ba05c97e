package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

import java.io.Serializable;

/**
 * Mutable record for one video entry: a string naming the video, a duration as text, a long
 * timestamp, a size, a list position, a group tag and a checked flag. Every field is public, so
 * callers can bypass the accessors. Because the class is Serializable, whole instances can be
 * passed wherever Java serialization is used.
 */
public class VideoItem implements Serializable {
    public long dateAndTime;
    public int position;
    public long sizeOfTheFile;
    public String video;
    /**
     * Starts false, so a new item is unchecked until setVideoCheckBox(true) is called.
     */
    public boolean videoCheckBox;
    /**
     * The duration is stored as text, so sorting or summing durations needs parsing first.
     */
    public String videoDuration;
    /**
     * Defaults to 0, so an item that was never tagged looks the same as one in group 0.
     */
    public int videoItemGrpTag;

    public int getVideoItemGrpTag() {
        return videoItemGrpTag;
    }

    public void setVideoItemGrpTag(int videoItemGrpTag) {
        this.videoItemGrpTag = videoItemGrpTag;
    }

    public boolean isVideoCheckBox() {
        return videoCheckBox;
    }

    public void setVideoCheckBox(boolean videoCheckBox) {
        this.videoCheckBox = videoCheckBox;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getSizeOfTheFile() {
        return sizeOfTheFile;
    }

    public void setSizeOfTheFile(long sizeOfTheFile) {
        this.sizeOfTheFile = sizeOfTheFile;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }
    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
