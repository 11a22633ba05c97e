package bradazo.photogallery.hdgallery.verticalgallery.gallery.data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /**
     * Copies the file into the folder under its own name and adds the copy's MediaStore row.
     * False when a file of that name is already there or the copy fails.
     */
    public static boolean copyMedia(Context context, Media media, String folder) {
        File source = new File(media.getPath());
        File target = new File(folder, source.getName());
        if (target.exists()) return false;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        } catch (IOException e) {
            target.delete();
            return false;
        }
        addRow(context, media, target);
        return true;
    }

    /**
     * Moves the file into the folder under its own name: its old row goes, the new one comes.
     */
    public static boolean moveMedia(Context context, Media media, String folder) {
        return moveFile(context, media, new File(folder, new File(media.getPath()).getName()));
    }

    /**
     * Gives the file a new name in its folder, keeping its extension.
     */
    public static boolean renameMedia(Context context, Media media, String newName) {
        File source = new File(media.getPath());
        String name = source.getName();
        return moveFile(context, media, new File(source.getParentFile(), newName + (name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "")));
    }

    private static boolean moveFile(Context context, Media media, File target) {
        if (target.exists() || !new File(media.getPath()).renameTo(target)) return false;
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{media.getPath()});
        addRow(context, media, target);
        return true;
    }

    /**
     * Like MediaStore itself, keeps no rows for files under a folder whose name starts with ".".
     */
    private static void addRow(Context context, Media media, File file) {
        if (file.getAbsolutePath().contains("/.")) return;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        context.getContentResolver().insert(media.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
