package bradazo.photogallery.hdgallery.verticalgallery.gallery;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities across the app and tells its listener when the app as a whole comes
 * to the foreground (first activity started) or goes to the background (last one stopped).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private final Listener listener;
    private int started;

    private Foreground(Listener listener) {
        this.listener = listener;
    }

    public static Foreground init(Application application, Listener listener) {
        Foreground foreground = new Foreground(listener);
        application.registerActivityLifecycleCallbacks(foreground);
        return foreground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            listener.onBecameForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            listener.onBecameBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
