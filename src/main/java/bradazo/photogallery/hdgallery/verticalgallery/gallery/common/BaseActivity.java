/*
 * Base for screens. Each instance holds itself, the application singleton and a
 * CompositeDisposable; subclasses register RxJava subscriptions through disposeLater, and
 * onDestroy disposes all of them before the superclass runs. Static helpers read the lock
 * question, answer and flag from the "islock" preferences that BaseFragment writes.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.common;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    public AppCompatActivity activity;
    public MyApplication application;
    public CompositeDisposable disposables;


    public BaseActivity() {
        activity = this;
        disposables = new CompositeDisposable();
        application = MyApplication.getInstance();
    }

    public static String getanswer(final Activity context) {
        final SharedPreferences prefs = context.getSharedPreferences("islock", MODE_PRIVATE);
        return prefs.getString("Answer", "");
    }

    public static String getquestion(final Activity context) {
        final SharedPreferences prefs = context.getSharedPreferences("islock", MODE_PRIVATE);
        return prefs.getString("Question", "");
    }

    public static Boolean getislockasBoolean(final Activity context) {
        final SharedPreferences prefs = context.getSharedPreferences("islock", MODE_PRIVATE);
        // An unset flag reads as true here, while BaseFragment's reader of the same key defaults
        // to false.
        return prefs.getBoolean("adddetail", true);
    }

    public void disposeLater(Disposable disposable) {
        disposables.add(disposable);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Disposing first stops subscriptions from reaching the activity while it is torn down. A
        // disposed CompositeDisposable also disposes anything added to it later.
        disposables.dispose();
        super.onDestroy();
    }
}
