// Stand-in for the image picker library (com.mlsdev.rximagepicker), which no registry serves:
// requestImage adds a headless fragment to the activity that asks the gallery app (ACTION_PICK)
// for an image and emits the uri it returns, then completes; a cancelled pick emits nothing.
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxImagePicker {
    private final Activity activity;

    private RxImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker((Activity) context);
    }

    public Observable<Uri> requestImage(Sources source) {
        return Observable.create(emitter -> {
            PickFragment fragment = new PickFragment();
            fragment.emitter = emitter;
            activity.getFragmentManager().beginTransaction().add(fragment, "rximagepicker").commit();
            activity.getFragmentManager().executePendingTransactions();
        });
    }

    public static class PickFragment extends Fragment {
        ObservableEmitter<Uri> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (emitter != null) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    emitter.onNext(data.getData());
                }
                emitter.onComplete();
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
