package bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort;

/**
 * How the media of an album are ordered. The value is what HandlingAlbums stores per album.
 */
public enum SortingMode {
    DATE(0), NAME(1), NUMERIC(2), SIZE(3);

    private final int value;

    SortingMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
