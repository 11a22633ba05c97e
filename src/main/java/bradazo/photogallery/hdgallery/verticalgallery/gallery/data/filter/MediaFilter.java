package bradazo.photogallery.hdgallery.verticalgallery.gallery.data.filter;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;

/**
 * Accepts the media of one FilterMode. IMAGES means still photos: GIFs have their own mode.
 */
public class MediaFilter {
    private final FilterMode mode;

    private MediaFilter(FilterMode mode) {
        this.mode = mode;
    }

    public static MediaFilter getFilter(FilterMode mode) {
        return new MediaFilter(mode);
    }

    public boolean accept(Media media) {
        switch (mode) {
            case IMAGES:
                return !media.isVideo() && !media.isGif();
            case VIDEO:
                return media.isVideo();
            case GIF:
                return media.isGif();
            default:
                return true;
        }
    }
}
