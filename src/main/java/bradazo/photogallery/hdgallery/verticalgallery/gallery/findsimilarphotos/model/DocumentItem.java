/*
 * Mutable record for one document entry: a string naming the document, a long timestamp, a size, a
 * list position, a group tag and a checked flag. Every field is public, so accessors are optional.
 * Because the class is Serializable, whole instances can be passed wherever Java serialization is
 * used.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

import java.io.Serializable;

public class DocumentItem implements Serializable {
    public long dateAndTime;
    public String document;
    public int position;
    /**
     * Held as a long, so values beyond int range fit.
     */
    public long sizeOfTheFile;
    public boolean documentCheckBox;
    /**
     * Defaults to 0 until it is set, so an untagged item matches group 0.
     */
    public int documentItemGrpTag;

    public int getDocumentItemGrpTag() {
        return documentItemGrpTag;
    }

    public void setDocumentItemGrpTag(int documentItemGrpTag) {
        this.documentItemGrpTag = documentItemGrpTag;
    }

    public boolean isDocumentCheckBox() {
        return documentCheckBox;
    }

    public void setDocumentCheckBox(boolean documentCheckBox) {
        this.documentCheckBox = documentCheckBox;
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
    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
