/*
 * Mutable record for one audio entry: a duration as text, a string naming the audio, a long
 * timestamp, a size, a list position, a group tag and a checked flag. Every field is public, so
 * callers can bypass the accessors. Because the class is Serializable, whole instances can be
 * passed wherever Java serialization is used.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

import java.io.Serializable;

public class AudioItem implements Serializable {
    /**
     * The duration is stored as text, so sorting or summing durations needs parsing first.
     */
    public String audioDuration;
    public String audio;
    public long dateAndTime;
    public int position;
    public long sizeOfTheFile;
    /**
     * Defaults to 0, so an item that was never tagged looks the same as one in group 0.
     */
    public int audioItemGrpTag;
    /**
     * Starts false, so a new item is unchecked until setAudioCheckBox(true) is called.
     */
    public boolean audioCheckBox;

    public int getAudioItemGrpTag() {
        return audioItemGrpTag;
    }

    public void setAudioItemGrpTag(int audioItemGrpTag) {
        this.audioItemGrpTag = audioItemGrpTag;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public long getSizeOfTheFile() {
        return sizeOfTheFile;
    }

    public void setSizeOfTheFile(long sizeOfTheFile) {
        this.sizeOfTheFile = sizeOfTheFile;
    }

    public boolean isAudioCheckBox() {
        return audioCheckBox;
    }

    public void setAudioCheckBox(boolean audioCheckBox) {
        this.audioCheckBox = audioCheckBox;
    }
    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
