/*
 * Holds one promotional entry as public string fields with matching getters and setters.
 * NativeListJSONParser fills the name, link, icon and description from JSON. PubNative reads the
 * native image URL and the link when it loads an ad, and keeps the link in its static adsAppUrl
 * for the call-to-action click.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.pubAd;

public class PubAdsList {

    public String adsAppName;
    public String adsAppImage;
    public String adsBanner;
    public String adsInterstitial;

    /**
     * PubNative.loadDetails passes this value to Glide as the image URL for the ad bitmap.
     */
    public String adsNative;
    /**
     * Copied into PubNative.adsAppUrl and opened through an ACTION_VIEW intent when the
     * call-to-action view is tapped.
     */
    public String adsAppUrl;

    /**
     * Filled from the "desc" key of each JSON element.
     */
    public String adsDescription;

    // Property accessors

    public String getAdsAppName() {
        return this.adsAppName;
    }

    public void setAdsAppName(String name) {
        this.adsAppName = name;
    }

    public String getAdsAppImage() {
        return this.adsAppImage;
    }

    public void setAdsAppImage(String image) {
        this.adsAppImage = image;
    }

    public String getAdsBanner() {
        return this.adsBanner;
    }

    public void setAdsBanner(String banner) {
        this.adsBanner = banner;
    }

    public String getAdsInterstitial() {
        return this.adsInterstitial;
    }

    public void setAdsInterstitial(String interstitial) {
        this.adsInterstitial = interstitial;
    }

    public String getAdsNative() {
        return adsNative;
    }

    public void setAdsNative(String adsNative) {
        this.adsNative = adsNative;
    }

    public String getAdsAppUrl() {
        return adsAppUrl;
    }

    public void setAdsAppUrl(String adsAppUrl) {
        this.adsAppUrl = adsAppUrl;
    }

    public String getAdsDescription() {
        return adsDescription;
    }

    public void setAdsDescription(String adsDescription) {
        this.adsDescription = adsDescription;
    }


}
