/*
 * Mutable bean for one drawer row: a title string and an int icon resource id, exposed as public
 * fields and through plain accessors that do no checking.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.model;

/**
 * A drawer row: its title and icon resource.
 */
public class Modelother {
    public String name;
    public int img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
