package bradazo.photogallery.hdgallery.verticalgallery.gallery.data;

import android.content.Context;
import android.provider.MediaStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;

/**
 * File operations on media that keep MediaStore's rows in step with the files.
 */
public class MediaHelper {

    /**
     * Removes the media's MediaStore row and its file, then emits the media once the file is gone.
     */
    public static Observable<Media> deleteMedia(final Context context, final Media media) {
        return Observable.create(new ObservableOnSubscribe<Media>() {
            @Override
            public void subscribe(ObservableEmitter<Media> emitter) {
                File file = new File(media.getPath());
                context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?", new String[]{media.getPath()});
                if (file.exists() && !file.delete()) {
                    emitter.onError(new IOException("Cannot delete " + media.getPath()));
                    return;
                }
                emitter.onNext(media);
                emitter.onComplete();
            }
        });
    }
}
