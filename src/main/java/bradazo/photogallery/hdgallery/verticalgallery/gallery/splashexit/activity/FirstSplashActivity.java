package bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial shown when the splash hands over to the home screen.
 */
public class FirstSplashActivity {
    public static InterstitialAd mInterstitialAd;

    /**
     * Shows the interstitial only once it has loaded; otherwise nothing happens.
     */
    public static void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
