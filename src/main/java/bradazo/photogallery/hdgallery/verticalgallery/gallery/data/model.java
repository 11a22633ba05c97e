/*
 * A mutable record that holds one gallery item: an image id or URL, a name, a text colour, a font
 * name, category keys and names, a title, a link, drawables, and purchase and click flags. Each
 * constructor fills only its own subset of fields. Every other field keeps the Java default (null,
 * 0 or false), except catname, which starts as an empty string. The fields are public and also
 * have getters and setters, so callers can read and write them either way.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.data;

import android.graphics.drawable.Drawable;

public  class model {
    public Drawable[] list;
    public int imgid;
    public boolean ispurchase,iscurrentclick;
    /**
     * catname starts as "" so getCatname returns a non-null value until setCatname stores
     * something else; every other String here starts as null.
     */
    public String fontname,image_name,image_url,coloroftxt,catname="",catkeynm,catnm,title,url;








    public model() {
    }

    /**
     * Only imgid is set; both flags stay false and all Strings except catname stay null.
     */
    public model(int imgid) {
        this.imgid=imgid;
    }

    public String getCatkeynm() {
        return catkeynm;
    }

    public String getCatnm() {
        return catnm;
    }

    public void setCatnm(String catnm) {
        this.catnm = catnm;
    }

    public void setCatkeynm(String catkeynm) {
        this.catkeynm = catkeynm;
    }

    public model(int imgid, String image_name, String coloroftxt) {
        this.imgid=imgid;
        this.image_name=image_name;
        this.coloroftxt=coloroftxt;
    }

    public model(int imgid, String image_name) {
        this.imgid=imgid;
        this.image_name=image_name;

        this.catkeynm=catkeynm;
    }

    public model(int imgid, String image_name, String coloroftxt, String catkeynm) {
        this.imgid=imgid;
        this.image_name=image_name;
        this.coloroftxt=coloroftxt;
        this.catkeynm=catkeynm;
    }

    /**
     * Unlike the URL-based constructors, this one identifies the item by its int id, and
     * image_name stays null.
     */
    public model(int imgid, boolean ispurchase) {
        this.imgid=imgid;
        this.ispurchase=ispurchase;
    }

    public model(String fontname) {
        this.fontname=fontname;
    }

    /**
     * Here the item is identified by its URL, so imgid stays 0 unless setImgid is called later.
     */
    public model(String image_url, String image_name, boolean ispurchase ) {
        this.image_url=image_url;
        this.image_name=image_name;
        this.ispurchase=ispurchase;
    }

    /**
     * This is the only constructor that sets iscurrentclick and catnm together with the URL, name
     * and id.
     */
    public model(String image_url, String image_name, int imgid, boolean iscurrentclick, String catnm) {
        this.image_url=image_url;
        this.image_name=image_name;
        this.imgid=imgid;
        this.iscurrentclick=iscurrentclick;
        this.catnm=catnm;

    }

    public boolean isIscurrentclick() {
        return iscurrentclick;
    }

    public void setIscurrentclick(boolean iscurrentclick) {
        this.iscurrentclick = iscurrentclick;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public boolean isIspurchase() {
        return ispurchase;
    }

    public void setIspurchase(boolean ispurchase) {
        this.ispurchase = ispurchase;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's changes to its elements are seen
     * through this object.
     */
    public Drawable[] getList() {
        return list;
    }

    public void setList(Drawable[] list) {
        this.list = list;
    }

    public String getFontname() {
        return fontname;
    }

    public void setFontname(String fontname) {
        this.fontname = fontname;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getColoroftxt() {
        return coloroftxt;
    }

    public void setColoroftxt(String coloroftxt) {
        this.coloroftxt = coloroftxt;
    }

}
