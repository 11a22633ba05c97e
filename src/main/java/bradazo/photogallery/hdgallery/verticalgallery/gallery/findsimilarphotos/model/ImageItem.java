/*
 * Carries one photo's path, size, timestamp, place and tag in its group, resolution text and
 * selection flag. DBHandler fills every field but the flag when it builds a group, and
 * Serializable lets the item be written with standard Java serialization.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

import java.io.Serializable;

/**
 * One photo of a duplicate group; fields are public and also have setters, as in VideoItem.
 */
public class ImageItem implements Serializable {
    /**
     * Last-modified time in milliseconds, as File.lastModified gives it, 0 for a missing file.
     */
    public long dateAndTime;
    /**
     * Index within the group; 0 marks the file that is kept.
     */
    public int position;
    /**
     * Bytes, from File.length.
     */
    public long sizeOfTheFile;
    public String image;
    /**
     * Selection flag, false until set.
     */
    public boolean imageCheckBox;
    /**
     * "width x height" in pixels, empty when the file does not decode.
     */
    public String imageResolution;
    /**
     * Place of the group in its list plus one, so tags start at 1.
     */
    public int imageItemGrpTag;

    public int getImageItemGrpTag() {
        return imageItemGrpTag;
    }

    public void setImageItemGrpTag(int imageItemGrpTag) {
        this.imageItemGrpTag = imageItemGrpTag;
    }

    public boolean isImageCheckBox() {
        return imageCheckBox;
    }

    public void setImageCheckBox(boolean imageCheckBox) {
        this.imageCheckBox = imageCheckBox;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
