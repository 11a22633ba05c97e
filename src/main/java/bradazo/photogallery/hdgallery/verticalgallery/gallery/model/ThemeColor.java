/*
 * Mutable holder for one theme's colour ints plus a selected flag, each reachable through a plain
 * getter and setter; the constructor sets every field except primaryDarkColor.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.model;

public class ThemeColor
{

    // Class attributes
    public int primaryDarkColor;
    public int primaryColor;
    public int accentColor;
    public int textColor;
    /**
     * Only stored; nothing in this class reacts when it changes.
     */
    public boolean selected;

    // Constructor
    public ThemeColor(int primaryColor, int accentColor, int textColor, boolean selected) {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.textColor = textColor;
        this.selected = selected;
    }

    // Accessors and mutators methods for attributes.
    public int getAccentColor() {
        return accentColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getPrimaryDarkColor() {
        return primaryDarkColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setPrimaryDarkColor(int primaryDarkColor) {
        this.primaryDarkColor = primaryDarkColor;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

}
