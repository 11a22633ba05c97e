/*
 * Holds one group of DocumentItem entries with a group tag, extension text and a group checkbox.
 * That checkbox is separate from each item's documentCheckBox, and nothing here keeps them
 * consistent.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

import java.util.List;

public class IndividualGroupDocuments {
    public boolean checkBox;
    /**
     * Starts null. The setter keeps the caller's list reference, so any later change to that list
     * is visible here.
     */
    public List<DocumentItem> individualGrpOfDupes;
    public int groupTag;
    public String groupExtension;

    public String getGroupExtension() {
        return groupExtension;
    }

    public void setGroupExtension(String groupExtension) {
        this.groupExtension = groupExtension;
    }

    public List<DocumentItem> getIndividualGrpOfDupes() {
        return individualGrpOfDupes;
    }

    public void setIndividualGrpOfDupes(List<DocumentItem> individualGrpOfDupes) {
        this.individualGrpOfDupes = individualGrpOfDupes;
    }


    public int getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(int groupTag) {
        this.groupTag = groupTag;
    }

    public boolean isCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }
}
