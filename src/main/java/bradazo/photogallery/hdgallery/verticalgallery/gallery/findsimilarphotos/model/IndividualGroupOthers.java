package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

import java.util.List;

/**
 * Holds one group of OtherItem entries with a group tag, extension text and a group checkbox. The
 * group checkbox is separate from each item's otherCheckBox, and nothing here keeps the two in
 * step.
 */
public class IndividualGroupOthers {
    public boolean checkBox;
    /**
     * Starts null. The setter stores the caller's list reference, so later edits to that list show
     * through here.
     */
    public List<OtherItem> individualGrpOfDupes;
    public int groupTag;
    public String groupExtension;

    public String getGroupExtension() {
        return groupExtension;
    }

    public void setGroupExtension(String groupExtension) {
        this.groupExtension = groupExtension;
    }

    public List<OtherItem> getIndividualGrpOfDupes() {
        return individualGrpOfDupes;
    }

    public void setIndividualGrpOfDupes(List<OtherItem> individualGrpOfDupes) {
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
