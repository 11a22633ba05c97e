/*
 * Loads and presents one promotional ad chosen at random from a shared list. loadPubAd shuffles
 * pubNativeAdsList, takes its first entry, stores its link and starts an asynchronous Glide bitmap
 * load; setLoaded reports onPubAdLoad only once both the link and the bitmap are present. The
 * loaded state lives in static fields, so all instances share one ad. clear() resets that state
 * for all of them, and is run by the constructor, by load failures and by the default
 * onPubAdClosed. Callers set the listener, then call loadPubAd, then bind views with the setter
 * methods.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.pubAd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;

public class PubNative {

    public Context context;
    public PubNative.OnPubAdListener objOnPubAdListener;
    /**
     * Static, so these flags, the bitmap, the list and the link are shared by every PubNative
     * instance. isAdLoad turns true only inside setLoaded.
     */
    public static boolean isAdLoad;
    public static boolean isShow;

    public static Bitmap adsBannerBitmap;

    /**
     * Filled from outside this class. loadPubAd shuffles it in place, so its order changes for
     * every reader.
     */
    public static ArrayList<PubAdsList> pubNativeAdsList = new ArrayList<>();

    public static String adsAppUrl = "";

    /**
     * Base class with empty callbacks that subclasses override as needed. The default close
     * handler clears the shared ad state.
     */
    public static class OnPubAdListener {
        public void onPubAdLoad() {
        }

        public void onPubAdFailedToLoad(String error) {
        }

        public void onPubAdClosed() {
            clear();
        }
    }

    /**
     * Calling clear() here discards any ad another instance had loaded, because the state is
     * static.
     */
    public PubNative(Context ctx) {
        context = ctx;
        clear();
    }

    /**
     * Shared state is reset before notifying, so the listener sees isAdLoaded() as false.
     */
    private void adLoadFailed(String error) {

        clear();

        if (objOnPubAdListener != null) {
            objOnPubAdListener.onPubAdFailedToLoad(error);
        }
    }

    public static void clear() {

        adsAppUrl = "";
        adsBannerBitmap = null;

        isShow = false;
        isAdLoad = false;
    }

    /**
     * The bitmap request starts before the link is stored, and setLoaded runs both here and in the
     * Glide callback. Whichever call runs once both values are set raises onPubAdLoad, so it works
     * whether the bitmap arrives before or after the link.
     */
    private void loadDetails(final PubAdsList objPubAds) {

        try {

            saveBanner(objPubAds.getAdsNative());

            adsAppUrl = objPubAds.getAdsAppUrl();

            setLoaded();
        } catch (Exception ex) {
            adLoadFailed("" + ex.getMessage());
        }
    }

    /**
     * Starts no load when context is null; otherwise the result comes back through
     * onResourceReady.
     */
    private void saveBanner(String url) {
        if (context != null) {
            Glide.with(context).asBitmap().load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                adsBannerBitmap = resource;
                                setLoaded();
                            } else {
                                adLoadFailed("Can't load ad try again");
                            }
                        }
                    });
        }
    }

    /**
     * The isAdLoad guard stops repeat notifications until the flag is reset. For example, a set
     * link with a null bitmap leaves the flag false; the later call, made with the bitmap in
     * place, sets it true and notifies once.
     */
    private void setLoaded() {

        if (!isAdLoad) {

            if (adsAppUrl.equalsIgnoreCase("") || adsBannerBitmap == null) {

                isAdLoad = false;

            } else {

                isAdLoad = true;

                if (objOnPubAdListener != null) {
                    objOnPubAdListener.onPubAdLoad();
                }
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public Boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isAdLoaded() {
        return isAdLoad;
    }

    /**
     * Requires a listener and isShow false. With a non-empty list a random entry is loaded; a null
     * or empty list reports "No Ads Found" through the failure callback.
     */
    public void loadPubAd() {
        if (CheckNet(context)) {
            if (objOnPubAdListener == null) {

                isAdLoad = false;

                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
                return;
            }

            if (isShow) {

                isAdLoad = false;

                Log.v("PubAdInterstitial", "Can't load while showing ad.");
                return;
            }

            if (pubNativeAdsList == null || pubNativeAdsList.size() <= 0) {

                adLoadFailed("No Ads Found");
                return;
            }
            // Shuffling and then taking index 0 picks a random entry, without tracking which entry
            // was shown before.
            Collections.shuffle(pubNativeAdsList);

            try {
                if (pubNativeAdsList.get(0) != null) {

                    loadDetails(pubNativeAdsList.get(0));
                } else {
                    adLoadFailed("No Ads Found");
                }
            } catch (Exception ex) {
                adLoadFailed("" + ex.getMessage());
            }

        } else {
            // Offline, the same checks and load are repeated against the list already held, and
            // the connection message is logged after whichever branch ran.
            isAdLoad = false;
            if (objOnPubAdListener == null) {

                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            } else if (isShow) {

                isAdLoad = false;

                Log.v("PubAdInterstitial", "Can't load while showing ad.");
            } else if (pubNativeAdsList == null || pubNativeAdsList.size() <= 0) {

                adLoadFailed("No Ads Found");
            } else {
                Collections.shuffle(pubNativeAdsList);

                try {
                    if (pubNativeAdsList.get(0) != null) {

                        loadDetails(pubNativeAdsList.get(0));
                    } else {
                        adLoadFailed("No Ads Found");
                    }
                } catch (Exception ex) {
                    adLoadFailed("" + ex.getMessage());
                }
            }

            Log.v("PubAdInterstitial", "Check your internet connection.");
        }
    }

    public void setAdsIconView(ImageView ivAdsIcon) {

        ivAdsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed sponsor info page rather than the ad's own link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://sponsor-info.example/")));
            }
        });
    }

    public void setCallToActionView(View btnCallToAction) {

        btnCallToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the static link at click time, so a later load or clear changes where
                    // the tap leads.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsAppUrl)));
                } catch (ActivityNotFoundException anfe) {
                    if (context != null) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public void setImageView(ImageView imageView) {

        // Shows whatever bitmap is currently shared. Before a load completes it is null, which
        // leaves the view without an image.
        imageView.setImageBitmap(adsBannerBitmap);
    }

    /**
     * Must be called before loadPubAd, which otherwise logs a message and returns without loading.
     */
    public void setPubAdListener(PubNative.OnPubAdListener listener) {

        objOnPubAdListener = listener;
    }
}
