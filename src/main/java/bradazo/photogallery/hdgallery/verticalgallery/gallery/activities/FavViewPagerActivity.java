package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.webkit.MimeTypeMap;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The viewer over the favourites: pages the files of extra "ARYLST" from extra "position"; its
 * favourite toggle removes a file's row from the favourites.
 */
public class FavViewPagerActivity extends MediaViewPagerActivity {

    @Override
    public List<Media> loadMediaItems() {
        List<Media> items = new ArrayList<>();
        for (String path : getIntent().getStringArrayListExtra("ARYLST")) {
            File file = new File(path);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
            items.add(new Media(path, file.lastModified(), type, file.length()));
        }
        return items;
    }
}
