package bradazo.photogallery.hdgallery.verticalgallery.gallery.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.CursorHandler;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.MediaComparators;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingOrder;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.AlbumsFragmenthid;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads media from MediaStore.
 */
public class CPHelper {

    private static final String[] PROJECTION = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};

    private static final CursorHandler<Media> MEDIA_HANDLER = new CursorHandler<Media>() {
        @Override
        public Media handle(Cursor cursor) {
            // DATE_MODIFIED is in seconds.
            return new Media(cursor.getString(0), cursor.getLong(1) * 1000, cursor.getString(2), cursor.getLong(3));
        }
    };

    /**
     * The album's photos, and its videos when the settings include them, newest first. The
     * all-media album (no path) takes every folder; another album only the files right in its
     * folder, which MediaStore names by BUCKET_ID (the folder path's lower-case hash). MediaStore
     * leaves "." folders out, so a hidden album's photos and videos are read from the folder itself.
     */
    public static Observable<Media> getMedia(final Context context, final Album album) {
        return Observable.create(new ObservableOnSubscribe<Media>() {
            @Override
            public void subscribe(ObservableEmitter<Media> emitter) {
                if (album.getPath() != null && new File(album.getPath()).getName().startsWith(".")) {
                    List<Media> list = AlbumsFragmenthid.mediaIn(new File(album.getPath()));
                    Collections.sort(list, MediaComparators.getComparator(SortingMode.DATE, SortingOrder.DESCENDING));
                    for (Media media : list) emitter.onNext(media);
                    emitter.onComplete();
                    return;
                }
                ArrayList<String> args = new ArrayList<>();
                String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
                args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
                if (((MyApplication) context.getApplicationContext()).isIncludeVideos()) {
                    selection = "(" + selection + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
                    args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
                }
                if (album.getPath() != null) {
                    selection += " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
                    args.add(String.valueOf(new File(album.getPath()).getAbsolutePath().toLowerCase().hashCode()));
                }
                Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), PROJECTION,
                        selection, args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) emitter.onNext(MEDIA_HANDLER.handle(cursor));
                    } finally {
                        cursor.close();
                    }
                }
                emitter.onComplete();
            }
        });
    }
}
