package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.modal;

/**
 * One app of the app-list server's "data" array: name, store link and icon URL.
 */
public class AppList {

    public String appName;
    public String appImage;
    public String appUrl;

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

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
