/*
 * Declares callbacks for a chosen position, a select-mode switch, and selected-out-of-total
 * counts.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.items;

public interface ActionsListener {

    public void onItemSelected(int position);

    public void onSelectMode(boolean selectMode);

    public void onSelectionCountChanged(int selectedCount, int totalCount);
}
