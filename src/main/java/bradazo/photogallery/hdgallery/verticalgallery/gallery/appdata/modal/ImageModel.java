/*
 * Plain data holder for one app entry. It keeps a name, an image reference, a link and an int
 * drawable resource, each in a public field that is also reachable through a matching getter and
 * setter pair with no checks or conversion.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.modal;

public class ImageModel {

    public String appName;
    public String appImage;
    public String appUrl;
    public int image_drawable;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public int getImage_drawable() {
        return image_drawable;
    }

    public void setImage_drawable(int image_drawable) {
        this.image_drawable = image_drawable;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
