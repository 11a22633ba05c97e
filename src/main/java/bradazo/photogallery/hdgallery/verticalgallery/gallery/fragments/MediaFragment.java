/*
 * Shows one album's media, or all media when no album is requested, in a grid and runs the actions
 * taken on a selection: copy, move, hide or unhide, delete, share, rename, cover and palette. All
 * of it shares mediaItems: loadAlbum fills it from a reactive query filtered by filterMode, sort
 * orders it, the adapter reads it by position, and the actions remove entries or reload. Selection
 * is each Media's selected flag, mirrored by selectedCount and isSelecting, which drive the
 * toolbar title and the host TransferActivity's panels. onCreateView picks the album and sort
 * settings before onViewCreated binds views, sets listeners and loads.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.Utils.MyProgressDialog;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.CustomPinActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MediaViewPagerActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.TransferActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.AlbumsHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.HandlingAlbums;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.MediaHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.StorageHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.filter.FilterMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.filter.MediaFilter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.provider.CPHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.MediaComparators;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingOrder;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs.PaletteBottomDialogFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs.SelectAlbumBuilder;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.util.AlertDialogsHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.util.StringUtils;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.util.preferences.Prefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The host activity must be a TransferActivity, because the option panels are reached by casting
 * getActivity(). The inherited application field is used as the shared MyApplication, which
 * supplies theme colors, lock state, the chosen album and the list handed to the viewer.
 */
public class MediaFragment extends BaseFragment {
    /**
     * Request code for the PIN setup screen. This fragment's onActivityResult does not handle it,
     * so a result with this code falls through to the superclass.
     */
    public static final int REQUEST_CODE_ENABLE = 111;
    /**
     * Request code used whenever the full-screen viewer is opened, from a grid tap or a slideshow;
     * a return with it reloads the album and refreshes the menu whatever the result code.
     */
    public static final int REQUEST_HIDE_MEDIA = 222;
    public static String TAG = "MediaFragment";
    /**
     * Set in onCreateView from the arguments. The hide flow overwrites its name and path for each
     * item it handles, so after a hide it points at the last handled item's folder.
     */
    public Album album;
    public BottomNavigationView bottomNavigation;
    public CardView cv_native_ad;
    public InterstitialAd mInterstitialAd;
    /**
     * Built in initViews. It reads mediaItems directly, so every change to that list must be
     * followed by one of its notify calls.
     */
    public MediaAdapter mediaAdapter;
    public RecyclerView rvMedia;
    public SortingMode sortingMode;
    public SortingOrder sortingOrder;
    public SwipeRefreshLayout srl;
    public TextView tvError;
    /**
     * Decides which media types loadAlbum lets through; the bottom bar buttons and the bottom
     * navigation change it and each of them reloads.
     */
    public FilterMode filterMode = FilterMode.ALL;
    /**
     * True when the arguments ask for a single album; passed on to the viewer as the isAlbum
     * extra.
     */
    public boolean isAlbum = false;
    public boolean isHidden = false;
    /**
     * True from the start of loadAlbum until it completes or fails. Grid taps are ignored
     * meanwhile, because the list is still being filled and is only sorted at the end.
     */
    public boolean isRefreshing = false;
    // The running load, disposed when a new one starts so only the latest fills the grid.
    private Disposable loading;
    // Picasso holds its target weakly; this keeps the palette's target until it is called.
    private Target paletteTarget;
    /**
     * True between startSelection and stopSelection. In that state a grid tap toggles an item
     * instead of opening it, and the menu shows the edit group.
     */
    public boolean isSelecting = false;
    public LinearLayout llBtnAll;
    public LinearLayout llBtnGif;
    public LinearLayout llBtnImage;
    public LinearLayout llBtnVideo;
    /**
     * The list behind the grid, in display order. The viewer is handed this list through
     * application.setMediaItems, and positions sent to it index into this order.
     */
    public List<Media> mediaItems = new ArrayList<>();
    public RelativeLayout ll_Ad_Progress;
    public ImageView ivMenuAll;
    public ImageView ivMenuGif;
    public ImageView ivMenuImage;
    public ImageView ivMenuVideo;
    public TextView tvLabelAll;
    public TextView tvLabelGif;
    public TextView tvLabelImage;
    public TextView tvLabelVideo;
    /**
     * Receives the palette built in generatePalette and opens the palette dialog with it.
     */
    public Palette.PaletteAsyncListener paletteListener = new Palette.PaletteAsyncListener() {
        @Override
        public void onGenerated(@Nullable Palette palette) {
            showPaletteDialog(palette);
        }
    };
    /**
     * Number of selected items. notifySelected adjusts it by one per tap, selectAll and
     * clearSelected set it outright, and invalidateSelectedCount recounts it from the items'
     * flags.
     */
    public int selectedCount = 0;

    /**
     * Static forwarders: each passes its fragment on to the instance member of the same name, and
     * the listeners and callbacks below reach private members through them.
     */
    public static void sortOf(MediaFragment fragment) {
        fragment.sort();
    }

    public static void setActivityResultOf(MediaFragment fragment, int resultCode) {
        fragment.setActivityResult(resultCode);
    }

    public static void showPaletteDialogOf(MediaFragment fragment, Palette palette) {
        fragment.showPaletteDialog(palette);
    }

    public static void updateTitleOf(MediaFragment fragment, String title) {
        fragment.updateTitle(title);
    }

    public static void notifySelectedOf(MediaFragment fragment, boolean isSelected) {
        fragment.notifySelected(isSelected);
    }

    public static MyApplication getApp(MediaFragment fragment) {
        return fragment.application;
    }

    public static int selectedCountOf(MediaFragment fragment) {
        return fragment.getSelectedCount();
    }

    public static void reloadOf(MediaFragment fragment) {
        fragment.reload();
    }

    public static void showDeleteBottomSheetOf(MediaFragment fragment) {
        fragment.showDeleteBottomSheet();
    }

    public static void loadAlbumOf(MediaFragment fragment) {
        fragment.loadAlbum();
    }

    public static void updateBottomSelectionOf(MediaFragment fragment) {
        fragment.updateBottomSelection();
    }

    public static void showAdmobIntrestitialOf(MediaFragment fragment) {
        fragment.showAdmobIntrestitial();
    }

    /**
     * Asks for a folder, then copies each selected item there. Any success sets RESULT_OK and
     * clears the whole selection; the loop keeps going because it walks the list getSelected built
     * before it began. Each failure shows its own toast.
     */
    private void copyFilesTo() {
        SelectAlbumBuilder.with(getFragmentManager()).title("Copy to").onFolderSelected(new SelectAlbumBuilder.OnFolderSelected() {
            public void folderSelected(String folderPath) {
                for (Media item : getSelected()) {
                    if (MediaHelper.copyMedia(MediaFragment.this.getContext(), item, folderPath)) {
                        setActivityResult(Activity.RESULT_OK);
                        clearSelected();
                    } else {
                        Toast.makeText(getActivity(), "Error copying file!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).show();
    }

    /**
     * Same flow as copying, but each moved item is also taken out of mediaItems. The selection is
     * cleared and the grid redrawn once after the loop, so even a partial failure leaves every
     * item deselected.
     */
    private void moveFilesTo() {
        SelectAlbumBuilder.with(getFragmentManager()).title("Move to").exploreMode(true).force(true).onFolderSelected(new SelectAlbumBuilder.OnFolderSelected() {
            public void folderSelected(String folderPath) {
                for (Media item : getSelected()) {
                    if (MediaHelper.moveMedia(getContext(), item, folderPath)) {
                        mediaItems.remove(item);
                        setActivityResult(Activity.RESULT_OK);
                        mediaAdapter.getItemCount();
                    } else {
                        Toast.makeText(getContext(), "Error moving files!", Toast.LENGTH_SHORT).show();
                    }
                }
                clearSelected();
                mediaAdapter.notifyDataSetChanged();
            }
        }).show();
    }

    /**
     * Deselects every item, redrawing only those for which setSelected returns true, then zeroes
     * the count and leaves selection mode, which also puts the album name back as the title.
     */
    public void clearSelected() {
        for (int i = 0; i < mediaItems.size(); i++) {
            if (mediaItems.get(i).setSelected(false)) {
                mediaAdapter.notifyItemChanged(i);
            }
        }
        selectedCount = 0;
        stopSelection();
    }

    /**
     * Confirms before deleting: No only closes the dialog, Yes closes it and runs the deletion in
     * showDeleteBottomSheet.
     */
    private void deleteSelectedFiles() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirmation, null);
        dialog.setView(dialogView);
        final AlertDialog alertDialog = dialog.create();
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        Button btnNo = dialogView.findViewById(R.id.btnNo);
        Button btnYes = dialogView.findViewById(R.id.btnYes);
        tvTitle.setText("Are you sure you want to delete this media?");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                showDeleteBottomSheet();
            }
        });
        // A transparent window background leaves only what the inflated layout draws visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Returns a new list of the selected items in grid order. Both branches give the same result;
     * the stream branch needs API 24. With items [a*, b, c*] it returns [a, c].
     */
    public ArrayList<Media> getSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new ArrayList<Media>(mediaItems.stream().filter(new java.util.function.Predicate<Media>() {
                @Override
                public boolean test(Media input) {
                    return input.isSelected();
                }
            }).collect(Collectors.toList()));
        } else {
            // selectedCount only sets the initial capacity, so a stale count affects allocation
            // and nothing else.
            ArrayList<Media> selection = new ArrayList<Media>(selectedCount);
            for (Media item : mediaItems) {
                if (item.isSelected()) {
                    selection.add(item);
                }
            }
            return selection;
        }
    }

    /**
     * Binds views and sets up the grid. updateTitle reads album, so onCreateView must already have
     * set it. The column count comes from the application's portrait setting.
     */
    public void initViews(View view) {
        updateTitle(album.getName());
        srl = view.findViewById(R.id.srl);
        rvMedia = view.findViewById(R.id.rvMedia);
        tvError = view.findViewById(R.id.tvError);
        bottomNavigation = view.findViewById(R.id.bottomNavigation);
        llBtnAll = view.findViewById(R.id.llBtnAll);
        llBtnImage = view.findViewById(R.id.llBtnImage);
        llBtnVideo = view.findViewById(R.id.llBtnVideo);
        llBtnGif = view.findViewById(R.id.llBtnGif);
        ivMenuAll = view.findViewById(R.id.ivMenuAll);
        ivMenuImage = view.findViewById(R.id.ivMenuImage);
        ivMenuVideo = view.findViewById(R.id.ivMenuVideo);
        ivMenuGif = view.findViewById(R.id.ivMenuGif);
        tvLabelAll = view.findViewById(R.id.tvLabelAll);
        tvLabelImage = view.findViewById(R.id.tvLabelImage);
        tvLabelVideo = view.findViewById(R.id.tvLabelVideo);
        tvLabelGif = view.findViewById(R.id.tvLabelGif);
        mediaAdapter = new MediaAdapter();
        rvMedia.setLayoutManager(new GridLayoutManager(getActivity(), application.getPortraitMediaCount()));
        rvMedia.setAdapter(mediaAdapter);
    }

    /**
     * Recounts the selection from the items' flags instead of trusting selectedCount; the deletion
     * path calls it after removing items. With 3 of 10 remaining items selected the title format
     * is filled with 3 and 10; with none selected it leaves selection mode.
     */
    public void invalidateSelectedCount() {
        int count = 0;
        for (Media item : mediaItems) {
            count += item.isSelected() ? 1 : 0;
        }
        selectedCount = count;
        if (selectedCount == 0) {
            stopSelection();
        } else if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.toolbar_selection_count, selectedCount, mediaItems.size()));
        }
    }

    /**
     * Grid adapter with no state of its own: every position is an index into the fragment's
     * mediaItems.
     */
    public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {
        public MediaAdapter() {
        }

        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MediaHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_media, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
            Media item = mediaItems.get(position);
            // The value from item.getSignature is part of Glide's cache key, so a different
            // signature forces a fresh load. Glide prefers 2-byte RGB_565 pixels over 4-byte ARGB,
            // shows a half-size thumbnail first and keeps the cropped result in its disk cache.
            Glide.with(holder.image.getContext()).load(item.getUri()).apply(new RequestOptions().signature(item.getSignature()).format(DecodeFormat.PREFER_RGB_565).centerCrop().placeholder(R.color.grey_300).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).thumbnail(0.5f).into(holder.image);
            // Holders are recycled, so both the play icon and the overlay are set in each branch;
            // setting only one state would leave the other from a previous item.
            if (item.isVideo()) {
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }
            if (item.isSelected()) {
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.selectedOverlay.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }

        public class MediaHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView playIcon;
            public LinearLayout selectedOverlay;

            public MediaHolder(@NonNull final View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.ivImage);
                playIcon = itemView.findViewById(R.id.ivPlayIcon);
                selectedOverlay = itemView.findViewById(R.id.llSelected);
                // Taps are ignored while loading. In selection mode a tap flips the item's flag,
                // reports the new state to notifySelected and redraws that cell; otherwise the
                // viewer opens at the tapped position, provided the holder is still bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaFragment fragment = getOuterFragment();
                        if (fragment.isRefreshing) {
                            return;
                        }
                        if (fragment.isSelecting) {
                            fragment.mediaItems.get(MediaHolder.this.getAdapterPosition()).setSelected(!fragment.mediaItems.get(MediaHolder.this.getAdapterPosition()).isSelected());
                            notifySelected(fragment.mediaItems.get(MediaHolder.this.getAdapterPosition()).isSelected());
                            MediaAdapter.MediaHolder.this.getOuterAdapter().notifyItemChanged(MediaAdapter.MediaHolder.this.getAdapterPosition());
                            return;
                        }
                        int position = MediaAdapter.MediaHolder.this.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            application.setMediaItems(mediaItems);
                            // The position indexes the list just handed to the application, so
                            // both must come from the same mediaItems. The album travels as Gson
                            // JSON, and the request code makes the return reload the grid.
                            startActivityForResult(new Intent(getActivity(), MediaViewPagerActivity.class).putExtra("anim", "no").putExtra("position", position).putExtra("isAlbum", MediaFragment.this.isAlbum).putExtra("album", new Gson().toJson(album)), REQUEST_HIDE_MEDIA);
                            // An ad is shown right after the viewer starts, if one has loaded.
                            showAdmobIntrestitial();
                        }
                    }
                });
            }

            /**
             * Returns the enclosing adapter, used to redraw this holder's cell.
             */
            final MediaAdapter getOuterAdapter() {
                return MediaAdapter.this;
            }
        }

        /**
         * Returns the enclosing fragment, used by the holder's click listener.
         */
        final MediaFragment getOuterFragment() {
            return MediaFragment.this;
        }
    }

    /**
     * Decodes the first selected file with Picasso, then builds a palette from the bitmap
     * asynchronously; paletteListener opens the dialog. At least one item must be selected, since
     * get(0) throws on an empty selection. A failed load does nothing.
     */
    private void generatePalette() {
        Picasso.with(getActivity()).load(new File(getSelected().get(0).getPath())).into(paletteTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A missing or recycled bitmap cannot be read, so no palette is built.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                Palette.from(bitmap).generate(paletteListener);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    private int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Creates a new interstitial and starts loading it; onResume calls this every time, replacing
     * the previous one. The listener nulls the field after the ad closes or fails, so
     * showAdmobIntrestitial does nothing until the next resume loads another.
     */
    private void initAdmobInterstitial(Context activity) {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_inter));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd = null;
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mInterstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * The list is emptied first and refilled item by item on the main thread. The adapter is
     * notified again only on error or when sort runs at completion. isRefreshing blocks grid taps
     * until then. A load still running is disposed first.
     */
    private void loadAlbum() {
        srl.setRefreshing(true);
        isRefreshing = true;
        // Disposing the old subscription stops its items from being added to the list that is
        // about to be cleared.
        if (loading != null) {
            loading.dispose();
        }
        mediaItems.clear();
        // The adapter learns at once that the list is empty, so it does not bind positions that no
        // longer exist.
        mediaAdapter.notifyDataSetChanged();
        // The query runs on an io thread; observeOn moves filtering and adding to the main thread,
        // where the adapter also reads the list. The filter reads filterMode afresh for each item
        // as it arrives.
        loading = CPHelper.getMedia(getContext(), album).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<Media>() {
            public boolean test(Media media) {
                return MediaFilter.getFilter(filterMode).accept(media);
            }
        }).subscribe(new Consumer<Media>() {
            public void accept(Media item) {
                mediaItems.add(item);
            }
        }, new Consumer<Throwable>() {
            // On failure the items that arrived so far are shown unsorted, and the empty-state
            // text is left as it was.
            public void accept(Throwable error) {
                isRefreshing = false;
                srl.setRefreshing(false);
                MediaFragment.this.mediaAdapter.notifyDataSetChanged();
            }
        }, new Action() {
            // On completion sort orders the list and notifies the adapter; an empty result shows
            // tvError and any other hides it.
            public void run() {
                isRefreshing = false;
                srl.setRefreshing(false);
                sort();
                boolean isEmpty = mediaItems.size() == 0;
                tvError.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Incremental counterpart to invalidateSelectedCount. The 0→1 transition enters selection mode
     * and 1→0 leaves it; any other change refreshes the options for the new count. The title shows
     * the selection count against the total count.
     */
    private void notifySelected(boolean isSelected) {
        // Starting from 0, a first tap gives 1 and runs startSelection; two more taps give 3 and
        // only refresh the options; untapping all three returns to 0 and runs stopSelection.
        // getActivity is cast unchecked, so this must run while attached.
        selectedCount += isSelected ? 1 : -1;
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.toolbar_selection_count, selectedCount, mediaItems.size()));
        }
        if (selectedCount == 0 && isSelecting) {
            stopSelection();
        } else if (selectedCount > 0 && !isSelecting) {
            startSelection();
        } else if (isSelecting) {
            onSelectMode(true);
        }
    }

    /**
     * Shows or hides the host's extra options panel; the single-item row appears only when exactly
     * one item is selected. Leaving selection mode also hides rlOptions and the single-item row.
     */
    private void onSelectMode(boolean isSelectMode) {
        RelativeLayout cvExtraOptions = ((TransferActivity) getActivity()).cvExtraOptions;
        if (isSelectMode) {
            cvExtraOptions.setVisibility(View.VISIBLE);
            if (getSelectedCount() == 1) {
                ((TransferActivity) getActivity()).llOptionSingle.setVisibility(View.VISIBLE);
            } else {
                ((TransferActivity) getActivity()).llOptionSingle.setVisibility(View.GONE);
            }
        } else {
            cvExtraOptions.setVisibility(View.GONE);
            ((TransferActivity) getActivity()).rlOptions.setVisibility(View.GONE);
            ((TransferActivity) getActivity()).llOptionSingle.setVisibility(View.GONE);
        }
        // Pull-to-refresh is off during selection, because loadAlbum clears mediaItems and with it
        // every selected flag.
        srl.setEnabled(!isSelectMode);
        updateToolbar();
        // Rebuilding the menu makes onPrepareOptionsMenu switch between the edit group and the
        // sort item.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Handles the viewer's return: RESULT_OK is passed on through setActivityResult, and the album
     * is reloaded and the menu refreshed for any result. Other request codes, including the PIN
     * screen's, go to the superclass.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_HIDE_MEDIA) {
            if (resultCode == Activity.RESULT_OK) {
                setActivityResult(Activity.RESULT_OK);
            }
            loadAlbum();
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
                return;
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickAffix() {
        Toast.makeText(getActivity(), "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    public void onClickCopyTo() {
        copyFilesTo();
    }

    /**
     * Hides or unhides the selection after a confirmation whose texts depend on
     * application.isHidden(). With app lock value 1 the work runs one second later under a
     * progress dialog; with any other value a second dialog offers to set up a PIN.
     */
    public void onClickHide() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_confirmation, null);
        builder.setView(dialogView);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnOK = dialogView.findViewById(R.id.btnOK);
        tvTitle.setText(application.isHidden() ? "Unhide" : "Hide");
        tvMessage.setText(application.isHidden() ? "Unhiding this media will also make the media available for other apps." : "Hiding this media will create a .nomedia file in the folder; this could make the media inaccessible from other apps. Use the exclude option to avoid this.");
        btnOK.setText(!application.isHidden() ? "Hide".toUpperCase() : "Unhide");
        btnCancel.setText("Cancel");
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Nothing is moved unless the lock value is exactly 1.
                if (getApp(MediaFragment.this).getAppLock() == 1) {
                    MyProgressDialog.show(getActivity(), "Please wait...");
                    try {
                        // new Handler() binds to the current thread's looper, which inside this
                        // click listener is the main thread, so the moves run there after the
                        // delay.
                        new Handler().postDelayed(new Runnable() {
                            @SuppressLint({"WrongConstant"})
                            public void run() {
                                // Previously saved hidden folders, or a new list when none were
                                // saved; each newly hidden folder is added once.
                                ArrayList<String> hiddenAlbumPaths = AlbumsHelper.getLastHiddenPaths();
                                if (hiddenAlbumPaths == null) {
                                    hiddenAlbumPaths = new ArrayList<>();
                                }
                                try {
                                    // The iterator walks a snapshot from getSelected, so
                                    // remove(media) below does not disturb it.
                                    Iterator<Media> it = getSelected().iterator();
                                    while (it.hasNext()) {
                                        Media media = it.next();
                                        Log.e("#DEBUG", "   Media:  " + new Gson().toJson(media));
                                        // Before each item the album is pointed at that item's
                                        // parent directory, so its destination is built from its
                                        // own folder, as All Media mixes folders. For
                                        // "/sdcard/DCIM/.Cam/a.jpg" the path becomes
                                        // "/sdcard/DCIM/.Cam" and the name ".Cam".
                                        album.setName(media.getPath().substring(media.getPath().substring(0, media.getPath().lastIndexOf("/")).lastIndexOf("/") + 1, media.getPath().lastIndexOf("/")));
                                        album.setPath(media.getPath().substring(0, media.getPath().lastIndexOf("/")));
                                        album.getPath().lastIndexOf('/');
                                        album.getName().substring(0, 1).equalsIgnoreCase(".");
                                        if (!(album == null || TextUtils.isEmpty(album.getPath()))) {
                                            // The parent directory is everything before the
                                            // album's last path separator.
                                            int lastSeparator = album.getPath().lastIndexOf('/');
                                            // A visible album (name not starting with ".") is
                                            // hidden, which needs app lock value 1; otherwise the
                                            // user is sent to set up a PIN.
                                            if (!album.getName().substring(0, 1).equalsIgnoreCase(".")) {
                                                if (application.getAppLock() == 1) {
                                                    // For path /sdcard/DCIM/Cam and name Cam,
                                                    // lastSeparator points at /Cam, so destPath is
                                                    // /sdcard/DCIM/.Cam, a dot-prefixed sibling of the
                                                    // source folder.
                                                    String destPath = album.getPath().substring(0, lastSeparator) + "/." + album.getName();
                                                    File destFile = new File(destPath);
                                                    if (!destFile.exists()) {
                                                        // mkdirs also creates missing parents; its result is
                                                        // not checked, so a folder that cannot be made shows
                                                        // up as a failed move.
                                                        destFile.mkdirs();
                                                    }
                                                    // A successful move sets the host's result, removes
                                                    // the item from the grid and, if the selection count
                                                    // stands at zero, reloads the album.
                                                    if (MediaHelper.moveMedia(getActivity().getApplicationContext(), media, destFile.getAbsolutePath())) {
                                                        getActivity().setResult(Activity.RESULT_OK);
                                                        remove(media);
                                                        if (selectedCountOf(MediaFragment.this) == 0) {
                                                            reloadOf(MediaFragment.this);
                                                        }
                                                    } else {
                                                        Toast.makeText(getActivity().getApplicationContext(), "Unable to move this file", Toast.LENGTH_SHORT).show();
                                                    }
                                                    // The whole grid is redrawn whether or not the move
                                                    // worked.
                                                    mediaAdapter.notifyDataSetChanged();
                                                    // The album's current path, the item's visible
                                                    // source folder, is recorded once, and the list is
                                                    // saved after every hidden item.
                                                    if (!hiddenAlbumPaths.contains(album.getPath())) {
                                                        hiddenAlbumPaths.add(album.getPath());
                                                    }
                                                    AlbumsHelper.saveLastHiddenPaths(hiddenAlbumPaths);
                                                    Log.e("#HIDE", "  hide albums size:  " + hiddenAlbumPaths.size());
                                                } else {
                                                    // This text dialog's OK opens the PIN screen from
                                                    // this fragment with REQUEST_CODE_ENABLE; CANCEL
                                                    // only closes it.
                                                    AlertDialog alert = AlertDialogsHelper.getTextDialog((AppCompatActivity) MediaFragment.this.getActivity(), "Hide", "Hiding this image will you create AppLock");
                                                    alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent(getActivity(), CustomPinActivity.class);
                                                            intent.putExtra("type", 0);
                                                            startActivityForResult(intent, REQUEST_CODE_ENABLE);
                                                        }
                                                    });
                                                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            alert.dismiss();
                                                        }
                                                    });
                                                    alert.show();
                                                }
                                            } else {
                                                // Unhiding drops the leading dot: /sdcard/DCIM/.Cam
                                                // becomes /sdcard/DCIM/Cam.
                                                String destPath = album.getPath().substring(0, lastSeparator) + "/" + album.getName().substring(1);
                                                File destFile = new File(destPath);
                                                if (!destFile.exists()) {
                                                    destFile.mkdirs();
                                                }
                                                if (MediaHelper.moveMedia(getActivity().getApplicationContext(), media, destFile.getAbsolutePath())) {
                                                    getActivity().setResult(Activity.RESULT_OK);
                                                    remove(media);
                                                    if (selectedCountOf(MediaFragment.this) == 0) {
                                                        reloadOf(MediaFragment.this);
                                                    }
                                                } else {
                                                    Toast.makeText(getActivity().getApplicationContext(), "Unable to move this file", Toast.LENGTH_SHORT).show();
                                                }
                                                mediaAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    // After the last item the progress dialog closes and goBack
                                    // runs.
                                    MyProgressDialog.dismiss();
                                    goBack();
                                } catch (Exception e) {
                                    MyProgressDialog.dismiss();
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "Some error", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, 1000);
                    } catch (Exception e) {
                        MyProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    // No lock is set: this dialog's OK opens the PIN screen through the activity,
                    // so its result reaches the activity and not this fragment's onActivityResult.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_confirmation, null);
                    builder.setView(dialogView);
                    TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
                    TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
                    Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                    Button btnOK = dialogView.findViewById(R.id.btnOK);
                    tvTitle.setText("Hide");
                    tvMessage.setText("Hiding this image will you create AppLock");
                    btnCancel.setText("CANCEL");
                    btnOK.setText("OK");
                    final AlertDialog lockDialog = builder.create();
                    lockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            lockDialog.dismiss();
                        }
                    });
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            lockDialog.dismiss();
                            Intent intent = new Intent(getActivity(), CustomPinActivity.class);
                            intent.putExtra("type", 0);
                            getActivity().startActivityForResult(intent, REQUEST_CODE_ENABLE);
                        }
                    });
                    lockDialog.show();
                }
            }
        });
        dialog.show();
    }

    public void onClickMoveTo() {
        moveFilesTo();
    }

    public void onClickPalette() {
        generatePalette();
    }

    public void onClickRename() {
        showRenameDialog();
    }

    /**
     * Toggles: when every item is selected it clears, otherwise it selects all. An empty grid
     * counts as all selected, since 0 equals 0, so it clears and leaves selection mode.
     */
    public void onClickSelectAll() {
        if (getSelectedCount() == mediaItems.size()) {
            clearSelected();
        } else {
            selectAll();
        }
    }

    public void onClickSetAsPreview() {
        setAsPreview();
    }

    /**
     * Opens the viewer at the first item with anim set to yes, under the same request code as a
     * tap, so the return reloads the album.
     */
    public void onClickSlidshow() {
        application.setMediaItems(mediaItems);
        startActivityForResult(new Intent(getActivity(), MediaViewPagerActivity.class).putExtra("anim", "yes").putExtra("position", 0).putExtra("isAlbum", isAlbum).putExtra("album", new Gson().toJson(album)), REQUEST_HIDE_MEDIA);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.grid_media, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments choose the album. Without them album stays null, and initViews reads its
        // name, so arguments are required.
        if (getArguments() != null) {
            isAlbum = getArguments().getBoolean("isAlbum", false);
            album = isAlbum ? application.getAlbum() : Album.getAllMediaAlbum();
        }
        // Sort mode and order start from Prefs getters that take no album; choices made later are
        // stored per album path through HandlingAlbums.
        sortingOrder = Prefs.getAlbumSortingOrder();
        sortingMode = Prefs.getAlbumSortingMode();
        return inflater.inflate(R.layout.frag_media, container, false);
    }

    /**
     * Closes whichever options panel is open, the sort panel first, together with the shared
     * rlOptions layer.
     */
    public void onOptionParentClick() {
        if (((TransferActivity) getActivity()).cvOptions.getVisibility() == View.VISIBLE) {
            ((TransferActivity) getActivity()).cvOptions.setVisibility(View.GONE);
            ((TransferActivity) getActivity()).rlOptions.setVisibility(View.GONE);
        } else if (((TransferActivity) getActivity()).cvExtraOptions.getVisibility() == View.VISIBLE) {
            ((TransferActivity) getActivity()).cvExtraOptions.setVisibility(View.GONE);
            ((TransferActivity) getActivity()).rlOptions.setVisibility(View.GONE);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toggles the extra options panel. When opening, the multiple-item row shows only in
            // selection mode and the single-item row only with exactly one selected; the
            // select-all button reads Clear Selected when every item is selected.
            case R.id.action_more:
                if (((TransferActivity) getActivity()).cvExtraOptions.getVisibility() == View.VISIBLE) {
                    ((TransferActivity) getActivity()).cvExtraOptions.setVisibility(View.GONE);
                    ((TransferActivity) getActivity()).rlOptions.setVisibility(View.GONE);
                    break;
                } else {
                    if (isSelecting) {
                        if (getSelectedCount() == 1) {
                            ((TransferActivity) getActivity()).llOptionSingle.setVisibility(View.VISIBLE);
                        } else {
                            ((TransferActivity) getActivity()).llOptionSingle.setVisibility(View.GONE);
                        }
                        ((TransferActivity) getActivity()).llOptionMultiple.setVisibility(View.VISIBLE);
                    } else {
                        ((TransferActivity) getActivity()).llOptionMultiple.setVisibility(View.GONE);
                    }
                    ((TransferActivity) getActivity()).cvExtraOptions.setVisibility(View.VISIBLE);
                    ((TransferActivity) getActivity()).rlOptions.setVisibility(View.VISIBLE);
                    ((TransferActivity) getActivity()).tvBtnSelectAll.setText(getSelectedCount() == mediaItems.size() ? "Clear Selected" : "Select All");
                    break;
                }
            // Deletion always goes through the confirmation dialog first.
            case R.id.delete1:
                deleteSelectedFiles();
                break;
            // Paths are shared as the app's FileProvider addresses, with read access granted. A
            // failure to start the share shows a toast instead of throwing.
            case R.id.sharePhotos1:
                List<Media> list = getSelected();
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        imageUris.add(StorageHelper.getUriForFile(getActivity(), new File(list.get(i).getPath())));
                    }
                    Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    // A wildcard type is used because the shared files are not limited to one
                    // media type.
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(application, "Failed Sharing!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Toggles the sort panel together with its rlOptions layer.
            case R.id.sort_action1:
                if (((TransferActivity) getActivity()).cvOptions.getVisibility() == View.VISIBLE) {
                    ((TransferActivity) getActivity()).cvOptions.setVisibility(View.GONE);
                    ((TransferActivity) getActivity()).rlOptions.setVisibility(View.GONE);
                    break;
                } else {
                    ((TransferActivity) getActivity()).cvOptions.setVisibility(View.VISIBLE);
                    ((TransferActivity) getActivity()).rlOptions.setVisibility(View.VISIBLE);
                    break;
                }
        }
        // Every handled case breaks out of the switch and still returns the superclass's answer.
        return super.onOptionsItemSelected(item);
    }

    /**
     * In selection mode the edit group shows and the sort item hides; outside it the reverse. Each
     * icon is tinted with the theme's text color using SRC_ATOP, which keeps the icon's shape and
     * replaces its color.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        boolean isSelecting = this.isSelecting;
        getSelectedCount();
        menu.setGroupVisible(R.id.edit_mode_items1, isSelecting);
        menu.findItem(R.id.sort_action1).setVisible(!isSelecting);

        Drawable delete = getResources().getDrawable(R.drawable.ic_action_delete);
        delete.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        menu.findItem(R.id.delete1).setIcon(delete);

        Drawable sort = getResources().getDrawable(R.drawable.ic_action_sort);
        sort.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        menu.findItem(R.id.sort_action1).setIcon(sort);

        Drawable share = getResources().getDrawable(R.drawable.ic_action_share);
        share.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        menu.findItem(R.id.sharePhotos1).setIcon(share);

        Drawable more = getResources().getDrawable(R.drawable.ic_action_more);
        more.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        menu.findItem(R.id.action_more).setIcon(more);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * A fresh interstitial starts loading on every resume.
     */
    public void onResume() {
        super.onResume();
        initAdmobInterstitial(getActivity());
    }

    /**
     * For a known id the mode is set in three places, the field, HandlingAlbums under the album
     * path and the album object, then the grid scrolls to the top and re-sorts. Any other id
     * changes nothing, yet the sort panel still closes.
     */
    public void onSortAlbumClick(int id) {
        switch (id) {
            case R.id.rbSortAsDate:
                sortingMode = SortingMode.DATE;
                HandlingAlbums.getInstance(getContext()).setSortingMode(album.getPath(), SortingMode.DATE.getValue());
                album.setSortingMode(SortingMode.DATE);
                rvMedia.scrollToPosition(0);
                sort();
                break;
            case R.id.rbSortAsName:
                sortingMode = SortingMode.NAME;
                HandlingAlbums.getInstance(getContext()).setSortingMode(album.getPath(), SortingMode.NAME.getValue());
                album.setSortingMode(SortingMode.NAME);
                rvMedia.scrollToPosition(0);
                sort();
                break;
            case R.id.rbSortAsNumber:
                sortingMode = SortingMode.NUMERIC;
                HandlingAlbums.getInstance(getContext()).setSortingMode(album.getPath(), SortingMode.NUMERIC.getValue());
                album.setSortingMode(SortingMode.NUMERIC);
                rvMedia.scrollToPosition(0);
                sort();
                break;
            case R.id.rbSortAsSize:
                sortingMode = SortingMode.SIZE;
                HandlingAlbums.getInstance(getContext()).setSortingMode(album.getPath(), SortingMode.SIZE.getValue());
                album.setSortingMode(SortingMode.SIZE);
                rvMedia.scrollToPosition(0);
                sort();
                break;
        }
        ((TransferActivity) getActivity()).cvOptions.setVisibility(View.GONE);
        ((TransferActivity) getActivity()).rlOptions.setVisibility(View.GONE);
    }

    /**
     * The boolean becomes a SortingOrder through fromValue and is stored per album path the same
     * way as the mode before the grid re-sorts.
     */
    public void onSortOrderClick(boolean sortOrder) {
        sortingOrder = SortingOrder.fromValue(sortOrder);
        HandlingAlbums.getInstance(getContext()).setSortingOrder(album.getPath(), sortingOrder.getValue());
        album.setSortingOrder(sortingOrder);
        rvMedia.scrollToPosition(0);
        sort();
        ((TransferActivity) getActivity()).cvOptions.setVisibility(View.GONE);
        ((TransferActivity) getActivity()).rlOptions.setVisibility(View.GONE);
    }

    /**
     * The order matters: views and the adapter must exist before the listeners refer to them and
     * before loadAlbum touches srl and the adapter.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        initViews(view);
        updateViews();
        setListeners();
        loadAlbum();
    }

    /**
     * Removes one item and animates its removal. The item must be in the list: indexOf gives -1
     * otherwise, and remove(-1) throws. selectedCount is left as it is.
     */
    public void remove(Media item) {
        int index = mediaItems.indexOf(item);
        mediaItems.remove(index);
        mediaAdapter.notifyItemRemoved(index);
    }

    /**
     * Selects every item, redrawing only those whose flag changed, sets the count to the list
     * size, enters selection mode and shows the count in the title.
     */
    public void selectAll() {
        for (int i = 0; i < mediaItems.size(); i++) {
            if (mediaItems.get(i).setSelected(true)) {
                mediaAdapter.notifyItemChanged(i);
            }
        }
        selectedCount = mediaItems.size();
        startSelection();
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.toolbar_selection_count, selectedCount, mediaItems.size()));
        }
    }

    /**
     * Each filter control sets filterMode, reloads and resets the title; the four custom buttons
     * also restyle the bar through updateBottomSelection.
     */
    public void setListeners() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadAlbumOf(MediaFragment.this);
            }
        });
        llBtnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterMode = FilterMode.ALL;
                updateBottomSelectionOf(MediaFragment.this);
                loadAlbumOf(MediaFragment.this);
                updateTitleOf(MediaFragment.this, album.getName());
            }
        });
        llBtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterMode = FilterMode.IMAGES;
                updateBottomSelectionOf(MediaFragment.this);
                loadAlbumOf(MediaFragment.this);
                updateTitleOf(MediaFragment.this, album.getName());
            }
        });
        llBtnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterMode = FilterMode.VIDEO;
                updateBottomSelectionOf(MediaFragment.this);
                loadAlbumOf(MediaFragment.this);
                updateTitleOf(MediaFragment.this, album.getName());
            }
        });
        llBtnGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterMode = FilterMode.GIF;
                updateBottomSelectionOf(MediaFragment.this);
                loadAlbumOf(MediaFragment.this);
                updateTitleOf(MediaFragment.this, album.getName());
            }
        });
        // The listener returns false even for handled items, which BottomNavigationView takes as
        // not selecting them, so each branch checks its item itself.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_all:
                        filterMode = FilterMode.ALL;
                        item.setChecked(true);
                        MediaFragment.loadAlbumOf(MediaFragment.this);
                        break;
                    case R.id.nav_gif:
                        filterMode = FilterMode.GIF;
                        item.setChecked(true);
                        MediaFragment.loadAlbumOf(MediaFragment.this);
                        break;
                    case R.id.nav_image:
                        filterMode = FilterMode.IMAGES;
                        item.setChecked(true);
                        MediaFragment.loadAlbumOf(MediaFragment.this);
                        break;
                    case R.id.nav_video:
                        filterMode = FilterMode.VIDEO;
                        item.setChecked(true);
                        MediaFragment.loadAlbumOf(MediaFragment.this);
                        break;
                    default:
                        return false;
                }
                MediaFragment.updateTitleOf(MediaFragment.this, album.getName());
                return false;
            }
        });
    }

    public void updateViews() {
    }

    /**
     * Reloads the album from scratch.
     */
    private void reload() {
        loadAlbum();
    }

    /**
     * Selects a contiguous range ending at upUntil. The loop walks the selection in grid order and
     * keeps the last selected index not past upUntil, or the first one if all lie past it. With
     * selections at 2 and 7 and upUntil at 5 the range is 2 to 5; with only 8 selected it is 5 to
     * 8; with nothing selected nothing changes.
     */
    private void selectAllUpTo(Media upUntil) {
        int upUntilIndex = mediaItems.indexOf(upUntil);
        int lastSelectedIndex = -1;
        Iterator<Media> it = getSelected().iterator();
        while (it.hasNext()) {
            int selectedIndex = mediaItems.indexOf(it.next());
            if (lastSelectedIndex == -1) {
                lastSelectedIndex = selectedIndex;
            }
            if (selectedIndex > upUntilIndex) {
                break;
            }
            lastSelectedIndex = selectedIndex;
        }
        if (lastSelectedIndex != -1) {
            int min = Math.min(upUntilIndex, lastSelectedIndex);
            int max = Math.max(upUntilIndex, lastSelectedIndex);
            for (int i = min; i <= max; i++) {
                // Only items whose flag actually changes go through notifySelected, so already
                // selected items in the range are not counted twice.
                if (!(mediaItems.get(i) == null || !mediaItems.get(i).setSelected(true))) {
                    notifySelected(true);
                    mediaAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Makes the first selected item the cover, both on the album object and stored by album path,
     * then clears the selection. At least one item must be selected.
     */
    private void setAsPreview() {
        String previewPath = getSelected().get(0).getPath();
        album.setCover(previewPath);
        HandlingAlbums.getInstance(getContext().getApplicationContext()).setCover(album.getPath(), previewPath);
        setActivityResult(Activity.RESULT_OK);
        clearSelected();
    }

    /**
     * Shows the ad only when one exists and has finished loading; otherwise nothing happens.
     */
    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Deletes every selected item at once. mergeDelayError lets the other deletions go on when one
     * fails and reports the error only at the end; observeOn with delayError true keeps errors
     * from cutting ahead of items already emitted. Each deleted item leaves the grid as it
     * arrives.
     */
    private void showDeleteBottomSheet() {
        List<Media> items = getSelected();
        // A one-element array, because the anonymous error consumer can only change the contents
        // of an effectively final variable.
        final boolean[] failed = {false};
        ArrayList<Observable<Media>> sources = new ArrayList<>(items.size());
        Iterator<Media> it = items.iterator();
        while (it.hasNext()) {
            sources.add(MediaHelper.deleteMedia(getActivity(), it.next()));
        }
        Observable.mergeDelayError(sources).observeOn(AndroidSchedulers.mainThread(), true).subscribeOn(Schedulers.newThread()).doFinally(new Action() {
            // Afterwards the selection is recounted from what remains: with 3 selected and one
            // failure, 2 are removed and the count becomes 1. An emptied grid closes the screen.
            public void run() {
                setActivityResultOf(MediaFragment.this, Activity.RESULT_OK);
                invalidateSelectedCount();
                Toast.makeText(getActivity(), failed[0] ? "Delete failed" : "Successfully Deleted!", Toast.LENGTH_SHORT).show();
                if (mediaItems.size() == 0) {
                    getActivity().onBackPressed();
                }
            }
        }).subscribe(new Consumer<Media>() {
            public void accept(Media media) {
                // The emitted Media is looked up by equality in mediaItems to find its position.
                int index = mediaItems.indexOf(media);
                mediaItems.remove(index);
                mediaAdapter.notifyItemRemoved(index);
            }
        }, new Consumer<Throwable>() {
            // Errors are noted here for the toast. The doFinally block above runs after this.
            @Override
            public void accept(Throwable throwable) {
                failed[0] = true;
            }
        });
    }

    /**
     * The palette is passed through the application, and the dialog is built for the first
     * selected item.
     */
    private void showPaletteDialog(Palette palette) {
        application.setPalette(palette);
        PaletteBottomDialogFragment.newInstance(getSelected().get(0)).show(getActivity().getSupportFragmentManager(), "palette");
    }

    /**
     * The field is prefilled with the name taken from the first selection's path. Empty input
     * keeps the dialog open, a failed rename redraws the grid, and a done one reloads it.
     */
    private void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rename, null);
        builder.setView(dialog);
        final AlertDialog alertDialog = builder.create();
        final EditText etRename = dialog.findViewById(R.id.etRename);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnOK = dialog.findViewById(R.id.btnOK);
        etRename.setText(StringUtils.getPhotoNameByPath(getSelected().get(0).getPath()));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etRename.getText().toString())) {
                    Toast.makeText(getActivity(), "Enter file name!", Toast.LENGTH_SHORT).show();
                    etRename.requestFocus();
                    return;
                }
                alertDialog.dismiss();
                // The selection is read again here, at confirmation time, and only its first item
                // is renamed.
                if (!MediaHelper.renameMedia(getActivity(), getSelected().get(0), etRename.getText().toString())) {
                    StringUtils.showToast(getActivity(), "Unable to rename this file");
                    mediaAdapter.notifyDataSetChanged();
                } else {
                    setActivityResult(Activity.RESULT_OK);
                    clearSelected();
                    // After a rename the list is rebuilt from the provider.
                    loadAlbum();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Reorders the list in place by the current mode and order; every position may change, so the
     * whole grid is redrawn.
     */
    private void sort() {
        Collections.sort(mediaItems, MediaComparators.getComparator(sortingMode, sortingOrder));
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * The flag is set first, so the menu rebuilt by onSelectMode sees selection mode.
     */
    private void startSelection() {
        isSelecting = true;
        onSelectMode(true);
    }

    /**
     * Leaves selection mode and puts the album name back as the title.
     */
    private void stopSelection() {
        isSelecting = false;
        onSelectMode(false);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(album.getName());
        }
    }

    /**
     * Resets all four filter buttons to their plain icon and white label, then highlights the one
     * matching filterMode with its other icon and the white_500 color.
     */
    private void updateBottomSelection() {
        tvLabelAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvLabelImage.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvLabelVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvLabelGif.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        ivMenuAll.setImageResource(R.drawable.ic_all_uns);
        ivMenuImage.setImageResource(R.drawable.ic_img_new);
        ivMenuVideo.setImageResource(R.drawable.ic_video_new);
        ivMenuGif.setImageResource(R.drawable.ic_gif_new);
        if (filterMode.equals(FilterMode.ALL)) {
            tvLabelAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_500));
            ivMenuAll.setImageResource(R.drawable.ic_all_new);
        } else if (filterMode.equals(FilterMode.IMAGES)) {
            tvLabelImage.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_500));
            ivMenuImage.setImageResource(R.drawable.ic_img_38);
        } else if (filterMode.equals(FilterMode.VIDEO)) {
            tvLabelVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_500));
            ivMenuVideo.setImageResource(R.drawable.ic_video_38);
        } else if (filterMode.equals(FilterMode.GIF)) {
            tvLabelGif.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_500));
            ivMenuGif.setImageResource(R.drawable.ic_gif_41);
        }
    }

    /**
     * Does nothing while detached or when the host has no support action bar.
     */
    private void updateTitle(String title) {
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    private void updateToolbar() {
    }
}
