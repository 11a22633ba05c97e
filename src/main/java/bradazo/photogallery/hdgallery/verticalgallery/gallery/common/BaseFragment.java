/*
 * Base for fragments. It gives them the application singleton, host-activity helpers that guard
 * against a null activity, and the writer for the "islock" preferences that BaseActivity reads.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

public abstract class BaseFragment extends Fragment {

    public MyApplication application;

    public BaseFragment() {
        application = MyApplication.getInstance();
    }

    public static Boolean getislockasBoolean(final Activity context) {
        final SharedPreferences prefs = context.getSharedPreferences("islock", Context.MODE_PRIVATE);
        // An unset flag reads as false here, unlike BaseActivity's reader of the same key.
        return prefs.getBoolean("adddetail", false);
    }

    public void setActivityResult(int resultCode) {
        // getActivity returns null when the fragment is not attached, and then the call does
        // nothing. goBack follows the same rule.
        if (getActivity() != null)
            getActivity().setResult(resultCode);
    }

    public static void setislockasBoolean(final Activity context, final Boolean showAllTemplates, String question, String answer) {
        final SharedPreferences prefs = context.getSharedPreferences("islock", Context.MODE_PRIVATE);
        // The flag, question and answer go into one apply, so they are saved together and
        // asynchronously.
        prefs.edit().putBoolean("adddetail", showAllTemplates).putString("Question", question).putString("Answer", answer).apply();
    }

    public void goBack() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }
}
