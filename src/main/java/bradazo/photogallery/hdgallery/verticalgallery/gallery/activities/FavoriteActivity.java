/*
 * Shows stored favourite media paths in a three-column grid, read through DBManager, with
 * pull-to-refresh and a toolbar coloured from MyApplication's theme. loadFav reads the paths into
 * favPaths and builds a new MediaAdapter, which reads favPaths directly for its item count and
 * cells. Each cell loads a thumbnail with Glide and shows a play icon when the content resolver
 * reports a video MIME type. Tapping a cell opens FavViewPagerActivity with the whole list and the
 * tapped position.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fav.DBManager;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import java.io.File;
import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {
        public DBManager dbManager;
        public ArrayList<String> favPaths;
        public MediaAdapter mediaAdapter;
        public RecyclerView rvMedia;
        public SwipeRefreshLayout srl;
        public TextView emptyView;
        public Toolbar toolbar;
        /**
         * Read once when the activity object is constructed, before onCreate runs.
         */
        public MyApplication myApplication = MyApplication.getInstance();
        public RelativeLayout ll_Ad_Progress;

/**
 * Static entry point that reloads the given activity's favourites; the swipe-refresh listener
 * calls it.
 */
public static void refreshFav(FavoriteActivity favoriteActivity) {
        favoriteActivity.loadFav();
        }

/**
 * Runs synchronously. It opens the database, reads the entries for flag 0 and closes it before
 * touching the views, so the refresh spinner is on only during this call. A new adapter and layout
 * manager replace any earlier ones each time.
 */
private void loadFav() {
        srl.setRefreshing(true);
        favPaths = new ArrayList<>();
        favPaths.clear();
        dbManager = new DBManager(this);
        dbManager.open();
        favPaths = dbManager.getdatawithflag(0);
        dbManager.close();
        // An empty result shows the empty view in place of the grid.
        if (favPaths.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
        rvMedia.setVisibility(View.GONE);
        } else {
        emptyView.setVisibility(View.GONE);
        rvMedia.setVisibility(View.VISIBLE);
        }
        mediaAdapter = new MediaAdapter();
        rvMedia.setLayoutManager(new GridLayoutManager(this, 3));
        rvMedia.setAdapter(mediaAdapter);
        srl.setRefreshing(false);
        }

private void updateTheme() {
        int primaryColor = myApplication.getThemeColor().getPrimaryColor();
        toolbar.setBackgroundColor(primaryColor);
        setStatusBarColor(primaryColor);
        toolbar.setTitleTextColor(myApplication.getThemeColor().getTextColor());
        }

/**
 * The views are looked up before loadFav, which uses srl, emptyView and rvMedia; updateTheme needs
 * toolbar to be set.
 */
public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.frag_fav);
        rvMedia = findViewById(R.id.rvFav);
        srl = findViewById(R.id.srl);
        emptyView =findViewById(R.id.tvError);
        toolbar =findViewById(R.id.tool);
        toolbar.setTitle("Favorite");
        toolbar.setVisibility(View.VISIBLE);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
@Override
public void onRefresh() {
        refreshFav(FavoriteActivity.this);
        }
        });
        loadFav();
        updateTheme();
        }

    public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {
        public int getItemCount() {
            return favPaths.size();
        }

        public void onBindViewHolder(@NonNull MediaHolder mediaHolder, final int position) {
            // Thumbnails decode as RGB_565, centre-cropped, with a grey placeholder, and only the
            // transformed result is disk-cached. thumbnail(0.5f) shows a half-size version first.
            Glide.with(mediaHolder.thumbView.getContext()).load(favPaths.get(position))
                    .apply((new RequestOptions())
                            .format(DecodeFormat.PREFER_RGB_565)
                            .centerCrop()
                            .placeholder(R.color.grey_300)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .thumbnail(0.5f)
                    .into(mediaHolder.thumbView);
            Uri uri;
            // From Android M on, the path becomes a content URI through the app's FileProvider
            // authority; older versions parse the raw path as a URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(FavoriteActivity.this, "bradazo.photogallery.hdgallery.verticalgallery.gallery.provider", new File(favPaths.get(position)));
            } else {
                uri = Uri.parse(favPaths.get(position));
            }
            Log.d("UCropFragment", "onBindViewHolder: " + uri);

            // The first part of the MIME type decides the play icon. For example, "video/mp4"
            // splits to "video" and shows it, while a null type or any other kind hides it.
            String type = getContentResolver().getType(uri);
            if (type != null && type.split("/")[0].equals("video")) {
                mediaHolder.playIconView.setVisibility(View.VISIBLE);
            } else {
                mediaHolder.playIconView.setVisibility(View.GONE);
            }
            // The selection overlay is always hidden on this screen.
            mediaHolder.selectedLayout.setVisibility(View.GONE);
            mediaHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // A negative request code means no result comes back, so this acts like a
                    // plain start. The full path list and the tapped position travel as extras.
                    startActivityForResult(new Intent(FavoriteActivity.this, FavViewPagerActivity.class).putExtra("ARYLST", favPaths).putExtra("position", position), -1);

                }
            });
        }

        @NonNull
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MediaHolder(LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.item_media, viewGroup, false));
        }

        public class MediaHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView,playIconView;
            public LinearLayout selectedLayout;

            public MediaHolder(@NonNull View view) {
                super(view);
                thumbView = view.findViewById(R.id.ivImage);
                playIconView = view.findViewById(R.id.ivPlayIcon);
                selectedLayout = view.findViewById(R.id.llSelected);
            }
        }
    }

    /**
     * The system-bar-background flag is cleared only when both the requested color and the current
     * navigation bar color are black. In every other case it is added, and the status bar color is
     * set either way.
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(color);
    }


}
