package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

/**
 * Pairs an extension string with a checkbox flag. Both fields are public, and the flag starts
 * false, so a new entry is unchecked.
 */
public class Extension {
    public String extension;
    public boolean checkbox;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isCheckbox() {
        return checkbox;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
    }
}
