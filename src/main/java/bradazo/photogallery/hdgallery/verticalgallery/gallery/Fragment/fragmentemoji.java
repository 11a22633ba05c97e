/*
 * Shows one sticker category as a five-column grid. It reads its category index from the
 * "position" argument, takes that category's list from the loadpopup singleton and hands it to a
 * StickerAdapter, whose cast requires the activity to implement the sticker callback.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter.StickerAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs.loadpopup;

public class fragmentemoji extends Fragment {
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_tab, viewGroup, false);
        // Needs the bundle set by birthdaystickerviewPagerAdapter; without arguments
        // getArguments() returns null and this call throws.
        int position = getArguments().getInt("position");
        this.recyclerView = inflate.findViewById(R.id.Rvthumbnails);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // Tells RecyclerView that changes to the items do not change the grid's own size, which
        // lets it skip relayouts.
        this.recyclerView.setHasFixedSize(true);
        StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), loadpopup.getInstance().stickerlist.get(position).getList());
        recyclerView.setAdapter(stickerAdapter);
        return inflate;
    }
}
