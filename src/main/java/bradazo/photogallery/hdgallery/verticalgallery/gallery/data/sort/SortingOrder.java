package bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort;

public enum SortingOrder {
    DESCENDING(0), ASCENDING(1);

    private final int value;

    SortingOrder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * true (the order box checked) is ascending.
     */
    public static SortingOrder fromValue(boolean ascending) {
        return ascending ? ASCENDING : DESCENDING;
    }
}
