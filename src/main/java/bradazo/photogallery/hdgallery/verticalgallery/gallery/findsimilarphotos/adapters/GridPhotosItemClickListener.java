package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.view.View;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.ImageItem;

/**
 * Handles a click on one photo's checkbox. It updates the item, the shared deletion list, the
 * running size and the group's parent checkbox, and it refuses to mark every photo in the group.
 */
public class GridPhotosItemClickListener implements View.OnClickListener {
    public final GridPhotosCheckedListener outer;
    public final boolean checked;

    public GridPhotosItemClickListener(GridPhotosCheckedListener gridPhotosCheckedListener, boolean isChecked) {
        outer=gridPhotosCheckedListener;
        checked=isChecked;
    }

    @Override
    public void onClick(final View v) {
        final ImageItem item = outer.adapter.image.get(outer.position);
        item.setImageCheckBox(checked);

        // Example: in a group of 3 with 2 already marked, marking the third gives marked = 3 = size.
        // Nothing is added, and the mark is undone below.
        final int size = outer.adapter.getCount();
        int marked = 0;
        if (item.isImageCheckBox()) {
            // Count the marked photos of this group
            for (int i = 0; i < outer.adapter.getCount(); i++) {
                if (outer.adapter.image.get(i).isImageCheckBox()) {
                    marked++;
                }
            }

            if (marked != size) {
                GlobalVarsAndFunctions.file_to_be_deleted_images.add(item);
                GlobalVarsAndFunctions.addSizeImages(item.getSizeOfTheFile());

                outer.adapter.imagesMarkedListener.updateMarkedImages();
                outer.adapter.parentCheckbox.setChecked(true);
                outer.adapter.individualGroupPhotos.setCheckBox(true);


            }
        }

        else {

            // On unmark, marked is reset to 0. In groups of two or more, this makes the next step clear
            // the parent checkbox.
            GlobalVarsAndFunctions.file_to_be_deleted_images.remove(item);
            GlobalVarsAndFunctions.subSizeImages(item.getSizeOfTheFile());

            outer.adapter.imagesMarkedListener.updateMarkedImages();
            marked = 0;

        }

        // The parent checkbox is checked only when marked is at least size - 1, for example 2 marked
        // out of 3.
        if (marked < size -1) {

            outer.adapter.parentCheckbox.setChecked(false);
            outer.adapter.individualGroupPhotos.setCheckBox(false);
        }

        else{
            outer.adapter.parentCheckbox.setChecked(true);
            outer.adapter.individualGroupPhotos.setCheckBox(true);
        }
        // At least one photo of a group has to stay unmarked
        if (size == marked) {
            CommonlyUsed.showToastMsg(outer.adapter.gridMediaAdapterContext, "All photos of the same group cannot be selected.");
            item.setImageCheckBox(false);
            // setChecked(false) fires the checked listener again, which replaces this click
            // listener with one that carries false.
            outer.holder.checkBox.setChecked(false);
            return;
        }
        item.setImageCheckBox(checked);

    }
}
