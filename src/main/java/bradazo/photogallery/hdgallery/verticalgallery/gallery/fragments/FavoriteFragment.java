/*
 * Shows the favourite media paths in a three-column grid with pull-to-refresh. loadFav reads the
 * paths from DBManager with getdatawithflag(0), switches between the grid and the empty message,
 * and installs a new MediaAdapter that reads favoritePaths directly. Each cell loads its image
 * with Glide and shows a play icon when the content resolver reports a video type. Tapping a cell
 * opens FavViewPagerActivity with the full list and the tapped position.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.FavViewPagerActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fav.DBManager;

import java.io.File;
import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    public RecyclerView rvMedia;
    public SwipeRefreshLayout srl;
    public MediaAdapter mediaAdapter;
    /**
     * Shared with MediaAdapter, which indexes into it on every bind, and replaced as a whole on
     * each load.
     */
    public ArrayList<String> favoritePaths;
    public DBManager dbManager;
    public TextView emptyView;
    public RelativeLayout ll_Ad_Progress;

    public FavoriteFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_fav, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        rvMedia = view.findViewById(R.id.rvFav);
        srl = view.findViewById(R.id.srl);
        emptyView = view.findViewById(R.id.tvError);
        // A pull-to-refresh runs the same full reload as the first display.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFav();
            }
        });
        loadFav();
    }

    /**
     * Each load opens a new DBManager, closed once read, and replaces both the list and the adapter.
     */
    private void loadFav() {
        srl.setRefreshing(true);
        this.favoritePaths = new ArrayList<>();
        this.favoritePaths.clear();
        dbManager = new DBManager(getActivity());
        dbManager.open();
        this.favoritePaths = dbManager.getdatawithflag(0);
        dbManager.close();
        // An empty result shows the error text in place of the grid. The adapter is still
        // installed, with zero items.
        if (this.favoritePaths.size() != 0) {
            this.emptyView.setVisibility(View.GONE);
            this.rvMedia.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.rvMedia.setVisibility(View.GONE);
        }
        // The adapter and the layout manager are both replaced on every load, so the grid redraws
        // from the new list.
        this.mediaAdapter = new MediaAdapter();
        this.rvMedia.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        this.rvMedia.setAdapter(this.mediaAdapter);
        this.srl.setRefreshing(false);
    }

    public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {


        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new MediaHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_media, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final MediaHolder mediaHolder, final int position) {
            // Cells decode in RGB_565 with a centre crop and load a half-size thumbnail first,
            // with grey as the placeholder.
            Glide.with(mediaHolder.imageView.getContext()).load(FavoriteFragment.this.favoritePaths.get(position))
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).centerCrop().placeholder(R.color.grey_300).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .thumbnail(0.5f)
                    .into(mediaHolder.imageView);
            Uri uri;
            // On API 23 and above, the path becomes a content URI through FileProvider, and that
            // authority must match the provider the app declares. Below that, the raw path is
            // parsed as a Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(getActivity(), "bradazo.photogallery.hdgallery.verticalgallery.gallery.provider", (new File(FavoriteFragment.this.favoritePaths.get(position))));
            } else {
                uri = Uri.parse(FavoriteFragment.this.favoritePaths.get(position));
            }
            Log.d("UCropFragment", "onBindViewHolder: " + uri);
            // The resolver has no type for plain paths
            String type = getActivity().getContentResolver().getType(uri);
            // A type such as "video/mp4" splits to "video" and shows the play icon. A null or
            // non-video type hides it.
            if (type != null && type.split("/")[0].equals("video")) {
                mediaHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                mediaHolder.playIcon.setVisibility(View.GONE);
            }
            // Favourites have no selection mode, so the overlay is always hidden.
            mediaHolder.selectedOverlay.setVisibility(View.GONE);
            mediaHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Request code -1 means no result is sent back to this fragment.
                    startActivityForResult(new Intent(getActivity(), FavViewPagerActivity.class).putExtra("ARYLST", FavoriteFragment.this.favoritePaths).putExtra("position", position), -1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows whichever list the latest loadFav stored.
            return FavoriteFragment.this.favoritePaths.size();
        }

        public class MediaHolder extends RecyclerView.ViewHolder {
            public ImageView imageView, playIcon;
            public LinearLayout selectedOverlay;

            public MediaHolder(@NonNull View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.ivImage);
                this.playIcon = itemView.findViewById(R.id.ivPlayIcon);
                this.selectedOverlay = itemView.findViewById(R.id.llSelected);
            }
        }

    }
}
