package bradazo.photogallery.hdgallery.verticalgallery.gallery.data;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingOrder;

/**
 * A folder of media. The all-media album has no path: it stands for every folder.
 */
public class Album {
    private String name;
    private String path;
    private String cover;
    private SortingMode sortingMode = SortingMode.DATE;
    private SortingOrder sortingOrder = SortingOrder.DESCENDING;

    public Album(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public static Album getAllMediaAlbum() {
        return new Album(null, "All Media");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public SortingMode getSortingMode() {
        return sortingMode;
    }

    public void setSortingMode(SortingMode sortingMode) {
        this.sortingMode = sortingMode;
    }

    public SortingOrder getSortingOrder() {
        return sortingOrder;
    }

    public void setSortingOrder(SortingOrder sortingOrder) {
        this.sortingOrder = sortingOrder;
    }
}
