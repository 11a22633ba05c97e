/*
 * Mutable record for one entry of another file kind: a string naming the file, a long timestamp, a
 * size, a list position, a group tag and a checked flag. Every field is public, so accessors are
 * optional. Because the class is Serializable, whole instances can be passed wherever Java
 * serialization is used.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

import java.io.Serializable;

public class OtherItem implements Serializable {
 public long dateAndTime;
    public String other;
    public int position;
    /**
     * Held as a long, so values beyond int range fit.
     */
    public long sizeOfTheFile;
    public boolean otherCheckBox;
    /**
     * Defaults to 0 until it is set, so an untagged item matches group 0.
     */
    public int otherItemGrpTag;

    public boolean isOtherCheckBox() {
        return otherCheckBox;
    }

    public void setOtherCheckBox(boolean otherCheckBox) {
        this.otherCheckBox = otherCheckBox;
    }

    public int getOtherItemGrpTag() {
        return otherItemGrpTag;
    }

    public void setOtherItemGrpTag(int otherItemGrpTag) {
        this.otherItemGrpTag = otherItemGrpTag;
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
    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
