package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.view.View;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.VideoItem;

/**
 * Handles a click on one video's checkbox. It updates the item, the shared deletion list, the
 * running size and the parent checkbox, and it refuses to mark every video in the group.
 */
public class GridVideoItemClickListener implements View.OnClickListener{

    public final GridVideoCheckedListener outer;
    public final boolean checked;

    public GridVideoItemClickListener(GridVideoCheckedListener gridVideoCheckedListener, boolean isChecked) {
        outer=gridVideoCheckedListener;
        checked=isChecked;
    }

    @Override
    public void onClick(View v) {
        final VideoItem item = outer.adapter.video.get(outer.position);
        item.setVideoCheckBox(checked);

        // Example: in a group of 4 with 3 already marked, marking the fourth gives marked = 4 = size.
        // Nothing is added, and the mark is undone below.
        final int size = outer.adapter.getCount();
        int marked = 0;
        if (item.isVideoCheckBox()) {
            // Count the marked videos of this group
            for (int i = 0; i < outer.adapter.getCount(); i++) {
                if (outer.adapter.video.get(i).isVideoCheckBox()) {
                    marked++;
                }
            }

            if (marked != size) {
                GlobalVarsAndFunctions.file_to_be_deleted_videos.add(item);
                GlobalVarsAndFunctions.addSizeVideos(item.getSizeOfTheFile());
                outer.adapter.videosMarkedListener.updateMarkedVideos();

                outer.adapter.individualGroupVideos.setCheckBox(true);
                outer.adapter.parentCheckbox.setChecked(true);
            }
        } else {
            // On unmark, marked is reset to 0. In groups of two or more, this makes the next step clear
            // the parent checkbox.
            GlobalVarsAndFunctions.file_to_be_deleted_videos.remove(item);
            GlobalVarsAndFunctions.subSizeVideos(item.getSizeOfTheFile());
            outer.adapter.videosMarkedListener.updateMarkedVideos();
            marked = 0;

        }

        // The parent checkbox is checked only when marked is at least size - 1, for example 3 marked
        // out of 4.
        if (marked < size - 1) {
            outer.adapter.parentCheckbox.setChecked(false);
            outer.adapter.individualGroupVideos.setCheckBox(false);
        }

        else{
            outer.adapter.individualGroupVideos.setCheckBox(true);
            outer.adapter.parentCheckbox.setChecked(true);
        }

        // At least one video of a group has to stay unmarked
        if (size == marked) {
            CommonlyUsed.showToastMsg(outer.adapter.gridVideoAdapterContext, "All videos of the same group cannot be selected.");
            item.setVideoCheckBox(false);
            // setChecked(false) fires the checked listener again, which replaces this click
            // listener with one that carries false.
            outer.holder.checkBox.setChecked(false);
            return;
        }
        item.setVideoCheckBox(checked);



    }
}
