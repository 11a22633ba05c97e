/*
 * Callback interface that is given the integer position of a clicked item.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.interfaces;

public interface OnItemClickListner {

    void onItemClick(int position);

}
