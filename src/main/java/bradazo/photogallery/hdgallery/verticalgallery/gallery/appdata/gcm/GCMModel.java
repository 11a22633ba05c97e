package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.gcm;

/**
 * One app entry of a promo push; priority doubles as the notification id.
 */
public class GCMModel {

    public String message;
    public String icon;
    public String playlink;
    public String appname;
    public String banner;
    public int priority;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlaylink() {
        return playlink;
    }

    public void setPlaylink(String playlink) {
        this.playlink = playlink;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getBanner() {
        return banner;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
