/*
 * Shows the media of the album chosen in onViewCreated as a grid grouped by date. A background
 * stream loads the media, keeps those that pass the current type filter and sorts them newest
 * first. Header rows are then inserted wherever the grouping period changes. Two lists are kept in
 * step: mediaItems holds only media and gives the viewer its positions, while timelineItems holds
 * headers and media and backs the adapter, the span lookup and the selection set, whose integers
 * are timelineItems indices. Pinching steps the grid between one and five columns, and long taps
 * build a selection that the menu can share or delete.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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
import com.google.gson.Gson;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MediaViewPagerActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MoreActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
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
import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.GroupingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.TimelineHeaderModel;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.timeline.TimelineItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The list state lives on this instance and is only written on the main thread, so adapter
 * callbacks read the current lists. The public onSlidshowClick, onEditClick and onSortAlbumClick
 * entry points cast the host to HomeActivity to hide its option panels.
 */
public class TimelineFragment extends BaseFragment {

    /**
     * Request code for the camera intent; onActivityResult matches on it to scan and reload the
     * new photo.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 111;
    /**
     * "IMAGES", "VIDEOS" and "GIFS" preset the filter in onViewCreated; any other value keeps
     * FilterMode.ALL.
     */
    public final String modetype;
    /**
     * Opened at the start of each fetch and closed in that fetch's completion callback.
     */
    public SQLiteDatabase db = null;
    /**
     * Created once in initViews with span counts 1 to 5 and then reused, because the pinch
     * listener identifies the current column count by comparing references to these five.
     */
    public GridLayoutManager mGridLayoutManager1, mGridLayoutManager2, mGridLayoutManager3, mGridLayoutManager4, mGridLayoutManager5;
    /**
     * Always one of the five grid managers; the pinch listener reads it by reference to pick the
     * next one.
     */
    public RecyclerView.LayoutManager mCurrentLayoutManager;
    public FilterMode filterMode = FilterMode.ALL;
    public GroupingMode groupingMode = GroupingMode.DAY;
    /**
     * Set at the start of a fetch and cleared when its stream completes or fails; tap and long-tap
     * handlers do nothing while it is true.
     */
    public boolean isRefreshing = false;
    // The running fetch, disposed when a new one starts so only the latest fills the list.
    private Disposable fetching;
    public SwipeRefreshLayout srl;
    public TextView tvError;
    public RecyclerView rvMedia;
    public ScaleGestureDetector mScaleGestureDetector;
    /**
     * Media that passed the filter, sorted newest first; an index here is the position handed to
     * the viewer.
     */
    public ArrayList<Media> mediaItems = new ArrayList<>();
    /**
     * Positions in timelineItems, not in mediaItems, so a selected index counts the header rows
     * before it.
     */
    public Set<Integer> selectedPositions = new HashSet<>();
    public Album album;
    public LinearLayout llBtnAll;
    public LinearLayout llBtnImage;
    public LinearLayout llBtnVideo;
    public LinearLayout llBtnGif;
    public ImageView ivMenuAll, ivMenuImage, ivMenuVideo, ivMenuGif;
    public TextView tvLabelAll, tvLabelImage, tvLabelVideo, tvLabelGif;
    /**
     * Headers interleaved with media in display order; buildTimelineItems replaces it with a new
     * list.
     */
    public List<TimelineItem> timelineItems = new ArrayList<>();
    public TimeLineAdapter timeLineAdapter;
    /**
     * Set by the camera menu action and read in onActivityResult to scan the new photo.
     */
    public File captureFile;
    public CardView cv_native_ad;
    /**
     * Set to null after a load failure or after the ad closes, so showAdmobIntrestitial then does
     * nothing.
     */
    public InterstitialAd mInterstitialAd;

    public TimelineFragment(String modetype) {
        this.modetype = modetype;
    }

    /**
     * Binds the views, builds the five grid managers and the pinch detector, and installs the grid
     * at 3 columns. It must run before setListeners, which uses srl and the filter buttons found
     * here.
     */
    public void initViews(View view) {
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Timeline");

        srl = view.findViewById(R.id.srl);
        tvError = view.findViewById(R.id.tvError);
        rvMedia = view.findViewById(R.id.rvMedia);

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

        mGridLayoutManager1 = new GridLayoutManager(getActivity(), 1);
        mGridLayoutManager2 = new GridLayoutManager(getActivity(), 2);
        mGridLayoutManager3 = new GridLayoutManager(getActivity(), 3);
        mGridLayoutManager4 = new GridLayoutManager(getActivity(), 4);
        mGridLayoutManager5 = new GridLayoutManager(getActivity(), 5);
        mScaleGestureDetector = new ScaleGestureDetector(getActivity(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Steps only when the fingers are more than 200 px apart and more than 200 ms have
                // passed since the last event the detector accepted. Returning false below these
                // limits lets the span change build up until a step is taken.
                if (detector.getCurrentSpan() > 200 && detector.getTimeDelta() > 200) {
                    // A shrinking span (fingers closing) moves to more columns, 1 to 2 to 3 to 4
                    // to 5. At 5 no branch matches and false is returned.
                    if ((detector.getCurrentSpan() - detector.getPreviousSpan()) < -1) {

                        // Each branch does the same three steps: record the new manager, give it
                        // the header span lookup, and reattach the adapter so every row is laid
                        // out again with the new span count.
                        if (mCurrentLayoutManager == mGridLayoutManager1) {
                            mCurrentLayoutManager = mGridLayoutManager2;
                            rvMedia.setLayoutManager(mGridLayoutManager2);
                            setGridLayoutManager(mGridLayoutManager2);
                            rvMedia.setAdapter(timeLineAdapter);
                            return true;
                        } else if (mCurrentLayoutManager == mGridLayoutManager2) {
                            mCurrentLayoutManager = mGridLayoutManager3;
                            rvMedia.setLayoutManager(mGridLayoutManager3);
                            setGridLayoutManager(mGridLayoutManager3);
                            rvMedia.setAdapter(timeLineAdapter);
                            return true;
                        } else if (mCurrentLayoutManager == mGridLayoutManager3) {
                            mCurrentLayoutManager = mGridLayoutManager4;
                            rvMedia.setLayoutManager(mGridLayoutManager4);
                            setGridLayoutManager(mGridLayoutManager4);
                            rvMedia.setAdapter(timeLineAdapter);
                            return true;
                        } else if (mCurrentLayoutManager == mGridLayoutManager4) {
                            mCurrentLayoutManager = mGridLayoutManager5;
                            rvMedia.setLayoutManager(mGridLayoutManager5);
                            setGridLayoutManager(mGridLayoutManager5);
                            rvMedia.setAdapter(timeLineAdapter);
                            return true;
                        }

                    } else if ((detector.getCurrentSpan() - detector.getPreviousSpan()) > 1) {

                        // A growing span (fingers opening) moves to fewer columns, 5 to 4 to 3 to
                        // 2 to 1. The checks are in a different order but each still steps down by
                        // one, and at 1 column nothing matches.
                        if (mCurrentLayoutManager == mGridLayoutManager3) {
                            mCurrentLayoutManager = mGridLayoutManager2;
                            rvMedia.setLayoutManager(mGridLayoutManager2);
                            setGridLayoutManager(mGridLayoutManager2);
                            rvMedia.setAdapter(timeLineAdapter);
                            return true;
                        } else if (mCurrentLayoutManager == mGridLayoutManager2) {
                            mCurrentLayoutManager = mGridLayoutManager1;
                            rvMedia.setLayoutManager(mGridLayoutManager1);
                            setGridLayoutManager(mGridLayoutManager1);
                            rvMedia.setAdapter(timeLineAdapter);
                            return true;
                        } else if (mCurrentLayoutManager == mGridLayoutManager5) {
                            mCurrentLayoutManager = mGridLayoutManager4;
                            rvMedia.setLayoutManager(mGridLayoutManager4);
                            setGridLayoutManager(mGridLayoutManager4);
                            rvMedia.setAdapter(timeLineAdapter);
                            return true;
                        } else if (mCurrentLayoutManager == mGridLayoutManager4) {
                            mCurrentLayoutManager = mGridLayoutManager3;
                            rvMedia.setLayoutManager(mGridLayoutManager3);
                            setGridLayoutManager(mGridLayoutManager3);
                            rvMedia.setAdapter(timeLineAdapter);
                            return true;
                        }
                    }
                }
                // Below the thresholds or at either end of the range the event is not consumed.
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
            }
        });
        rvMedia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the list goes to the pinch detector first.
                mScaleGestureDetector.onTouchEvent(event);
                // Returning false leaves the event to the RecyclerView, so scrolling, taps and
                // long taps still work during and after a pinch.
                return false;
            }
        });

        timeLineAdapter = new TimeLineAdapter();
        // The grid starts at 3 columns.
        mCurrentLayoutManager = mGridLayoutManager3;
        rvMedia.setLayoutManager(mCurrentLayoutManager);
        // Adds the same pixel gap around every cell, headers included.
        rvMedia.addItemDecoration(new TimelineItemDecorator(getActivity(), R.dimen.timeline_decorator_spacing));
        // Without this lookup a header would take one column like a media cell instead of the full
        // row.
        setGridLayoutManager(mGridLayoutManager3);
        rvMedia.setAdapter(timeLineAdapter);
        view.findViewById(R.id.imgrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store page address from this app's package name and opens it with
                // whatever app handles ACTION_VIEW.
                String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }


    /**
     * Regroups mediaItems into a new timelineItems and refreshes every row. The adapter and the
     * span lookup read the field on each call, so they pick up the new list without being rebuilt.
     */
    private void buildTimelineItems() {
        timelineItems.clear();
        timelineItems = getTimelineItems(mediaItems);
        timeLineAdapter.notifyDataSetChanged();
    }

    /**
     * Each selected media becomes its own delete observable. mergeDelayError runs them all and
     * defers any error until every one has finished, so one failed delete does not stop the rest;
     * the toast then tells of the failure.
     */
    private void deleteSelectedItems() {
        // The selected media are read from the current positions before any deletion changes
        // timelineItems.
        List<Media> mediaToDelete = getSelectedMedia();
        // A one-element array so the error callback of the anonymous class can set the flag, since
        // captured locals must be effectively final.
        final boolean[] failed = {false};

        ArrayList<Observable<Media>> deleteObservables = new ArrayList<>(mediaToDelete.size());
        // One delete observable is made per media, so N selected items give N streams merged
        // below.
        for (Media media : mediaToDelete) deleteObservables.add(MediaHelper.deleteMedia(getActivity(), media));

        // Deletes are subscribed on a new thread. Results come back on the main thread, and the
        // true flag delays any error until the items already emitted have been delivered.
        Observable.mergeDelayError(deleteObservables)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeOn(Schedulers.newThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // doFinally runs once, after either completion or error. It reports the
                        // outcome, drops the selection, reloads the media and refreshes the menu.
                        Toast.makeText(getActivity(), failed[0] ? "Delete failed" : "Successfully Deleted!", Toast.LENGTH_SHORT).show();
                        clearSelected();
                        fetchAllMedia();
                        if (getActivity() != null)
                            getActivity().invalidateOptionsMenu();

                        updateTitle("Timeline");
                    }
                }).subscribe(new Consumer<Media>() {
            @Override
            public void accept(Media media) {
                // Each media that reports as deleted is removed from the visible list at once.
                // Headers are skipped, and the loop stops at the first match.
                for (int i = 0; i < timelineItems.size(); i++) {
                    TimelineItem item = timelineItems.get(i);
                    if (item.getTimelineType() != TimelineItem.TYPE_HEADER && item.equals(media)) {
                        timelineItems.remove(i);
                        timeLineAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                failed[0] = true;
            }
        });
    }

    /**
     * Finds the tapped media in mediaItems by equality and opens the viewer at that index.
     * Example: timelineItems [header, m0, m1, header, m2] and a tap on row 4 gives m2, which is
     * index 2 in mediaItems, so "position" is 2. The album goes along as JSON.
     */
    private void displayMedia(TimelineItem item, String anim) {
        for (int i = 0; i < mediaItems.size(); i++) {
            if (mediaItems.get(i).equals(item)) {
                startActivity(
                        new Intent(getActivity(), MediaViewPagerActivity.class)
                                .putExtra("anim", anim)
                                .putExtra("position", i)
                                .putExtra("isAlbum", false)
                                .putExtra("album", new Gson().toJson(album))
                );
                // The interstitial is shown after the viewer starts, and only if one is loaded.
                showAdmobIntrestitial();
                break;
            }
        }
    }

    /**
     * isRefreshing stays true until the stream completes or fails. While it is true, taps and long
     * taps on media are ignored. A fetch still running is disposed first.
     */
    private void fetchAllMedia() {
        // The pull-to-refresh spinner is turned off at once; progress is tracked only by
        // isRefreshing.
        srl.setRefreshing(false);
        isRefreshing = true;
        if (fetching != null) {
            // Disposing the old stream keeps its remaining items out of the list that is cleared
            // next.
            fetching.dispose();
        }
        mediaItems.clear();

        // Opened for this fetch and closed in its completion callback.
        db = HandlingAlbums.getInstance(getContext()).getReadableDatabase();

        // Media are produced on the io scheduler. Because filter comes after observeOn, the filter
        // and all three callbacks run on the main thread, so mediaItems is only changed there.
        fetching = CPHelper.getMedia(getActivity(), album).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Media>() {
                    @Override
                    public boolean test(Media media) throws Exception {
                        // The filter is looked up for each item from the current filterMode field.
                        return MediaFilter.getFilter(filterMode).accept(media);
                    }
                })
                .subscribe(new Consumer<Media>() {
                    @Override
                    public void accept(Media media) {
                        mediaItems.add(media);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        isRefreshing = false;
                        srl.setRefreshing(false);
                        e.printStackTrace();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        isRefreshing = false;
                        srl.setRefreshing(false);

                        SortingMode mode = SortingMode.DATE;
                        SortingOrder order = SortingOrder.DESCENDING;
                        // Always newest first by date, whatever else is set; getTimelineItems
                        // depends on this order to keep each period's media next to each other.
                        Collections.sort(mediaItems, MediaComparators.getComparator(mode, order));

                        buildTimelineItems();

                        db.close();
                        // The error text shows only when no media passed the filter.
                        tvError.setVisibility(mediaItems.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Walks the media in order and inserts a header before the first item and before each item
     * that groupingMode.isInGroup does not place with the date of the last header. Example with
     * DAY and dates A, A, B: header A, m0, m1, header B, m2. An exception on one item returns the
     * rows built so far; one outside the loop returns null.
     */
    private List<TimelineItem> getTimelineItems(@NonNull List<Media> items) {
        try {
            List<TimelineItem> timelineItems = new ArrayList<>();

            Calendar lastDate = null;
            int headerItemsCount = 0;

            for (int i = 0; i < items.size(); i++) {
                try {
                    Calendar itemDate = new GregorianCalendar();
                    // The media's getDateModified value is read as epoch milliseconds.
                    itemDate.setTimeInMillis(items.get(i).getDateModified());

                    if (lastDate == null || !groupingMode.isInGroup(lastDate, itemDate)) {
                        TimelineHeaderModel headerModel = new TimelineHeaderModel(itemDate);
                        Log.e("#DEBUG", "    getTimelineItems:   Date:  " + itemDate.getTimeInMillis());
                        // DAY headers use getFormattedDate, which gives "Today", "Yesterday" or a
                        // date; the other modes use groupingMode.getGroupHeader.
                        headerModel.setHeaderText(groupingMode == GroupingMode.DAY ? getFormattedDate(getActivity(), itemDate.getTimeInMillis()) : groupingMode.getGroupHeader(itemDate));
                        // i + headerItemsCount is always the list's current size here, so this
                        // appends. For example, at i = 2 after one header it is 3, the row after
                        // m1.
                        timelineItems.add(i + headerItemsCount, headerModel);

                        // lastDate is the header's date, not the previous item's, so each later
                        // item is compared with the start of its group.
                        lastDate = itemDate;
                        headerItemsCount++;
                    }
                    timelineItems.add(items.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                    return timelineItems;
                }
            }
            return timelineItems;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Makes a new interstitial with the unit id from resources and starts loading it at once.
     * onResume calls this each time, so each resume gets a fresh ad.
     */
    private void initAdmobInterstitial(Context mContext) {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.admob_inter));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed ad is dropped so showAdmobIntrestitial skips it.
                mInterstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + errorCode);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A closed ad is dropped so it is not shown again; the next onResume loads
                // another.
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Does nothing when no ad exists or the ad has not finished loading.
     */
    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Shows the custom confirmation layout. Only the Yes button starts deleteSelectedItems, and
     * the selection is read when Yes is pressed.
     */
    private void showDeleteConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_confirmation, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        Button btnNo = dialogView.findViewById(R.id.btnNo);
        Button btnYes = dialogView.findViewById(R.id.btnYes);
        tvTitle.setText("Are you sure you want to delete this media?");

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteSelectedItems();
            }
        });
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Toggles one position and sets the title from the count before the toggle. From 0 to selected
     * gives the selection-count string; from 1 to none gives "Timeline"; every other case gives
     * the count string with the new size and mediaItems.size() as the total.
     */
    private void triggerSelection(int position) {
        int count = selectedPositions.size();

        if (selectedPositions.contains(position)) selectedPositions.remove(position);
        else selectedPositions.add(position);

        String title = (count == 0 && isSelecting()) ? getString(R.string.toolbar_selection_count,
                selectedPositions.size(),
                mediaItems.size()) : (count == 1 && !isSelecting()) ? "Timeline" : getString(R.string.toolbar_selection_count,
                selectedPositions.size(),
                mediaItems.size());
        // updateTitleOnSelection also rebuilds the menu, so the selection actions appear or hide
        // with the first or last selected item.
        updateTitleOnSelection(title);

        // Rebinds only this row so its selection overlay matches the set.
        timeLineAdapter.notifyItemChanged(position);
    }


    /**
     * Header rows span all columns and media rows span 1, so every header starts a new full-width
     * row.
     */
    public void setGridLayoutManager(GridLayoutManager mGridLayoutManager) {
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads timelineItems at layout time, so it follows rebuilds. With 4 columns a
                // header takes 4 spans and a media cell takes 1.
                return (timelineItems.get(position).getTimelineType() == TimelineItem.TYPE_HEADER) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * Selects every media row between the target and the already selected position nearest to it,
     * both ends included. Example: selected {2, 9} and target 6 give distances 4 and 3, so rows 6
     * to 9 are added. On a tie the one iterated first is kept.
     */
    private void triggerSelectionAllUpTo(int targetPosition) {
        // -1 means nothing is selected yet, and then nothing changes.
        int sourcePointSelection = -1, distance = Integer.MAX_VALUE;

        for (int value : selectedPositions) {
            int valueDistance = Math.abs(targetPosition - value);
            if (valueDistance < distance) {
                distance = valueDistance;
                sourcePointSelection = value;
            }
        }

        if (sourcePointSelection != -1) {
            int greaterLimit = Math.max(targetPosition, sourcePointSelection);

            for (int position = Math.min(targetPosition, sourcePointSelection); position <= greaterLimit; position++) {
                // The instanceof check leaves header rows in the range unselected.
                if (timelineItems.get(position) != null && timelineItems.get(position) instanceof Media) {
                    selectedPositions.add(position);
                    timeLineAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Sets all four filter buttons to the plain colour and icon, then highlights only the one
     * matching filterMode.
     */
    private void updateBottomSelection() {

        // Resetting Labels
        tvLabelAll.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvLabelImage.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvLabelVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvLabelGif.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        // Cleaning Icons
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
     * Sets the action bar title to "Timeline" when an activity and an action bar are present.
     */
    private void updateTitle(String title) {
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Timeline");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This album is what CPHelper.getMedia loads and what displayMedia passes to the viewer.
        album = Album.getAllMediaAlbum();

        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // initViews must come before setListeners, which uses the views it finds.
        initViews(view);
        updateViews();
        setListeners();

        // Maps modetype to the starting filter. The first fetch happens in onResume, which runs
        // after this, so it uses the chosen filter. Any other value returns early, keeping ALL and
        // skipping the button highlight and title update.
        switch (modetype) {
            case "IMAGES":
                filterMode = FilterMode.IMAGES;
                break;
            case "VIDEOS":
                filterMode = FilterMode.VIDEO;
                break;
            case "GIFS":
                filterMode = FilterMode.GIF;
                break;
            default:
                return;
        }
        updateBottomSelection();
        updateTitle(album.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_timeline, container, false);
    }

    public void updateViews() {

    }

    public void setListeners() {
        // A pull reloads with the current filter and grouping.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchAllMedia();
            }
        });
        llBtnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each filter button sets the mode, updates the highlight and reloads, because
                // filtering is done while the media are fetched rather than over the loaded list.
                filterMode = FilterMode.ALL;
                updateBottomSelection();
                fetchAllMedia();
                updateTitle(album.getName());
            }
        });
        llBtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMode = FilterMode.IMAGES;
                updateBottomSelection();
                fetchAllMedia();
                updateTitle(album.getName());
            }
        });
        llBtnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMode = FilterMode.VIDEO;
                updateBottomSelection();
                fetchAllMedia();
                updateTitle(album.getName());
            }
        });
        llBtnGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMode = FilterMode.GIF;
                updateBottomSelection();
                fetchAllMedia();
                updateTitle(album.getName());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_timeline, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.actionMore:
                // The host's two option panels are always shown or hidden together.
                if (((HomeActivity) getActivity()).cvTimelineOptions.getVisibility() != View.VISIBLE) {
                    ((HomeActivity) getActivity()).cvTimelineOptions.setVisibility(View.VISIBLE);
                    ((HomeActivity) getActivity()).rlOptions.setVisibility(View.VISIBLE);
                } else {
                    ((HomeActivity) getActivity()).cvTimelineOptions.setVisibility(View.GONE);
                    ((HomeActivity) getActivity()).rlOptions.setVisibility(View.GONE);
                }
                break;

            case R.id.deleteSelected:
                showDeleteConfirmationDialog();
                break;

            case R.id.more_action:
                try {
                    startActivity(new Intent(getActivity(), MoreActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.selectAll:
                // Compares the selected count with the media count, so a second tap after
                // everything is selected clears the selection and resets the title.
                if (selectedPositions.size() != mediaItems.size()) selectAll();
                else {
                    clearSelected();
                    updateTitleOnSelection("Timeline");
                }
                break;

            case R.id.shareSelected:
                List<Media> selection = getSelectedMedia();
                ArrayList<Uri> uris = new ArrayList<>();

                try {
                    for (int i = 0; i < selection.size(); i++)
                        uris.add(StorageHelper.getUriForFile(getActivity(), new File(selection.get(i).getPath())));
                    // Shares every selected file in a single SEND_MULTIPLE intent. The URIs are
                    // the app's FileProvider addresses of the media paths, readable by the receiver.
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    // A wildcard type lets images and videos be shared in one intent.
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    // Any failure while building URIs or starting the share ends here with a
                    // toast.
                    Toast.makeText(application, "Failed Sharing!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.sort_camera:
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The photo goes to DCIM/Camera as capture_<millis>.jpeg; the Timestamp's
                    // getTime gives back the same millisecond value.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                    long timeAppend = new Timestamp(System.currentTimeMillis()).getTime();
                    captureFile = new File(file, "capture_" + timeAppend + ".jpeg");
                    Uri uri = StorageHelper.getUriForFile(getActivity(), captureFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // The result comes back to onActivityResult under REQUEST_CAPTURE_IMAGE. Any
                    // exception from this block shows the permission toast.
                    startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "You need to allow camera permission", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Android calls this after invalidateOptionsMenu, so the menu follows the selection state.
        boolean isSelecting = isSelecting();
        // Non-null only when exactly one media is selected; it only chooses which select-all icon
        // is shown.
        Integer selectedMediaCount = (getSelectedMedia().size() == 1) ? 1 : null;
        // The selection actions show only while selecting, and actionMore only while not.
        menu.setGroupVisible(R.id.groupSelection, isSelecting);

        menu.findItem(R.id.actionMore).setVisible(!isSelecting);
        Drawable moreIcon = getResources().getDrawable(R.drawable.ic_action_more);
        // Each icon is tinted with the theme text colour; SRC_ATOP keeps the icon's own
        // transparency.
        moreIcon.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        menu.findItem(R.id.actionMore).setIcon(moreIcon);

        Drawable iconCam = getResources().getDrawable(R.drawable.ic_menu_camera);
        iconCam.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        menu.findItem(R.id.sort_camera).setIcon(iconCam);

        Drawable shareIcon = getResources().getDrawable(R.drawable.ic_action_share);
        shareIcon.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        menu.findItem(R.id.shareSelected).setIcon(shareIcon);

        Drawable iconDel = getResources().getDrawable(R.drawable.ic_action_delete);
        iconDel.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        menu.findItem(R.id.deleteSelected).setIcon(iconDel);

        Drawable selectAllIcon = (selectedMediaCount != null) ? getResources().getDrawable(R.drawable.ic_action_single_selected) : getResources().getDrawable(R.drawable.ic_action_select_all);
        selectAllIcon.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        menu.findItem(R.id.selectAll).setIcon(selectAllIcon);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the viewer or elsewhere, and a new
        // interstitial is loaded each time.
        fetchAllMedia();
        initAdmobInterstitial(getActivity());

    }

    /**
     * Opens the viewer at timelineItems row 1 with animation "yes". Row 1 is the first media,
     * because getTimelineItems always puts a header at row 0 when there is any media. The host's
     * option panels are hidden in every case.
     */
    public void onSlidshowClick() {
        if (mediaItems.size() == 0) {
            Toast.makeText(application, "No Files Found!", Toast.LENGTH_SHORT).show();
        } else {
            // The full media list is handed to the application before the viewer starts, as in the
            // tap handler.
            application.setMediaItems(mediaItems);
            int targetPosition = 1;

            displayMedia(timelineItems.get(targetPosition), "yes");
        }
        ((HomeActivity) getActivity()).cvTimelineOptions.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).rlOptions.setVisibility(View.GONE);
    }

    /**
     * Acts on row 1, the first media row. While a selection exists it extends the selection up to
     * that row; otherwise it selects that row and starts selection mode. Nothing happens while a
     * fetch is running or when there is no media.
     */
    public void onEditClick() {
        if (mediaItems.size() == 0) {
            Toast.makeText(application, "No Files Found!", Toast.LENGTH_SHORT).show();
        } else {
            if (!isRefreshing) {
                if (isSelecting()) {
                    triggerSelectionAllUpTo(1);
                } else {
                    triggerSelection(1);
                }
            }
        }
        ((HomeActivity) getActivity()).cvTimelineOptions.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).rlOptions.setVisibility(View.GONE);

    }

    /**
     * Maps the radio button id to a grouping and rebuilds headers from the loaded media without
     * fetching again. An unknown id leaves the grouping as it is, but the panels are still hidden.
     */
    public void onSortAlbumClick(int id) {

        switch (id) {
            case R.id.rbDay:
                groupingMode = GroupingMode.DAY;
                setGroupingMode(GroupingMode.DAY);
                break;
            case R.id.rbWeek:
                groupingMode = GroupingMode.WEEK;
                setGroupingMode(GroupingMode.WEEK);
                break;
            case R.id.rbMonth:
                groupingMode = GroupingMode.MONTH;
                setGroupingMode(GroupingMode.MONTH);
                break;
            case R.id.rbYear:
                groupingMode = GroupingMode.YEAR;
                setGroupingMode(GroupingMode.YEAR);
                break;
        }

        ((HomeActivity) getActivity()).cvTimelineOptions.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).rlOptions.setVisibility(View.GONE);
    }

    /**
     * Regroups the media already loaded; there is no new fetch.
     */
    public void setGroupingMode(@NonNull GroupingMode groupingMode) {
        this.groupingMode = groupingMode;
        if (mediaItems != null)
            buildTimelineItems();
    }

    /**
     * Copies the set first so each row that was selected can be rebound after the clear and then
     * draws unselected. The return value is always true.
     */
    public boolean clearSelected() {
        Set<Integer> selectionToClear = new HashSet<>(selectedPositions);
        selectedPositions.clear();

        for (int position : selectionToClear) {
            timeLineAdapter.notifyItemChanged(position);
        }
        return true;
    }

    /**
     * Adds every non-header row, so the count equals the number of media rows.
     */
    public void selectAll() {
        int itemCount = timelineItems.size();

        for (int position = 0; position < itemCount; position++) {
            // Only media rows are selectable. Header rows are never added.
            if (timelineItems.get(position).getTimelineType() != TimelineItem.TYPE_HEADER) {
                selectedPositions.add(position);
            }
        }

        // Every row is rebound so each overlay is redrawn.
        timeLineAdapter.notifyDataSetChanged();
        updateTitleOnSelection(getString(R.string.toolbar_selection_count, selectedPositions.size(), mediaItems.size()));
    }

    public void updateTitleOnSelection(String title) {
        // Rebuilding the menu shows or hides the selection actions through onPrepareOptionsMenu.
        getActivity().invalidateOptionsMenu();

        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    public boolean isSelecting() {
        return !selectedPositions.isEmpty();
    }

    /**
     * Casts each selected row to Media. The order follows the HashSet's iteration, not the list
     * order.
     */
    public List<Media> getSelectedMedia() {
        List<Media> selectedMedia = new ArrayList<>();

        for (int position : selectedPositions) {
            selectedMedia.add(((Media) timelineItems.get(position)));
        }
        return selectedMedia;
    }

    /**
     * Returns "Today" or "Yesterday" when the date falls on those days. For other dates in the
     * current year it returns day and short month, then a comma and the short weekday. For other
     * years it returns the full month, two-digit day, year and 12-hour time.
     */
    public String getFormattedDate(Context context, long timeInMillis) {
        Calendar date = Calendar.getInstance();

        date.setTimeInMillis(timeInMillis);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Yesterday is found by subtracting a day from now, and its YEAR is compared too, so a
        // date on the last day of last year still reads "Yesterday" on the first day of this one.
        yesterday.add(Calendar.DATE, -1);

        final String dateTimeFormatString = "d MMM";
        final String MonthFormatString = "MMMM dd yyyy, h:mm aa";

        if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
            return "Today";
        } else if (yesterday.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday";
        } else if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            return DateFormat.format(dateTimeFormatString, date) + ", " + DateFormat.format("EEE", date);

        } else {
            return DateFormat.format(MonthFormatString, date).toString();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE: {
                // Scanning adds the new file to the system media index so the next fetch can find
                // it; the callback only logs.
                MediaScannerConnection.scanFile(getActivity(), new String[]{
                        captureFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("timeline", "call");
                    }
                });
                // The reload runs after a fixed 1000 ms on this thread's looper rather than from
                // the scan callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchAllMedia();
                    }
                }, 1000);
                break;
            }

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Puts pixelOffset on all four sides of every cell, so two neighbouring cells are 2 ×
     * pixelOffset apart and the list edges get 1 ×.
     */
    public static class TimelineItemDecorator extends RecyclerView.ItemDecoration {
        public int pixelOffset;

        public TimelineItemDecorator(@NonNull Context context, @DimenRes int resId) {
            // The dimension resource is turned into whole pixels once, at construction.
            pixelOffset = context.getResources().getDimensionPixelOffset(resId);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(pixelOffset, pixelOffset, pixelOffset, pixelOffset);
        }
    }

    public class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The view type is the item's timeline type. TYPE_HEADER means a header, and anything
            // else is inflated as a media cell.
            return timelineItems.get(position).getTimelineType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Headers and media use different layouts; the span lookup widens the header rows.
            if (viewType == TimelineItem.TYPE_HEADER) {
                return new HeaderViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_timeline_header, parent, false));
            } else {
                return new MediaViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_timeline_media, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Each holder is bound with a cast chosen by its class, which matches the view type
            // from getItemViewType.
            Object object = timelineItems.get(position);
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).bind((TimelineHeaderModel) object);
            } else if (holder instanceof MediaViewHolder) {
                ((MediaViewHolder) holder).bind((Media) object, selectedPositions.contains(position));
            }
        }

        @Override
        public int getItemCount() {
            return timelineItems.size();
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView tvHeader;

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                tvHeader = itemView.findViewById(R.id.tvHeader);
            }

            public void bind(@NonNull TimelineHeaderModel model) {
                // Shows the header text set when the timeline was built.
                tvHeader.setText(model.getHeaderText());
            }
        }

        public class MediaViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivImage, ivPlayIcon;
            public LinearLayout llSelected;

            public MediaViewHolder(@NonNull View itemView) {
                super(itemView);
                TextView filePath = itemView.findViewById(R.id.tvPath);
                ivImage = itemView.findViewById(R.id.ivImage);
                ivPlayIcon = itemView.findViewById(R.id.ivPlayIcon);
                llSelected = itemView.findViewById(R.id.llSelected);
                RelativeLayout rlParent = itemView.findViewById(R.id.rlParent);


                // A long tap while a selection exists extends it to this row; otherwise it selects
                // this row. It is ignored while a fetch runs.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!isRefreshing) {
                            // getAdapterPosition is read at tap time because a holder is reused
                            // for different rows.
                            if (isSelecting()) triggerSelectionAllUpTo(getAdapterPosition());
                            else triggerSelection(getAdapterPosition());
                        }
                        // Returning true consumes the long tap, so the click listener does not
                        // fire as well.
                        return true;
                    }
                });

                // While selecting, a tap toggles this row. Otherwise the media list goes to the
                // application and the viewer opens on this item with animation "no".
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isRefreshing) {
                            if (isSelecting()) {
                                triggerSelection(getAdapterPosition());
                            } else {
                                application.setMediaItems(mediaItems);
                                displayMedia(timelineItems.get(getAdapterPosition()), "no");
                            }
                        }
                    }
                });
            }

            /**
             * Loads the thumbnail and sets the play and selection overlays. Every field is set on
             * each bind, because holders are reused for other rows.
             */
            public void bind(@NonNull Media item, boolean isSelected) {
                // The item's signature is part of Glide's cache key, so a changed signature forces
                // a new load. RGB_565 uses 2 bytes per pixel instead of 4.
                RequestOptions options = new RequestOptions()
                        .signature(item.getSignature())
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .placeholder(R.color.grey_300)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(ivImage.getContext())
                        .load(item.getUri())
                        .apply(options)
                        .thumbnail(0.5f)
                        .into(ivImage);
                // The play icon shows only on videos.
                if (item.isVideo())
                    ivPlayIcon.setVisibility(View.VISIBLE);
                else
                    ivPlayIcon.setVisibility(View.GONE);

                // The selection overlay shows only on selected rows.
                if (isSelected) llSelected.setVisibility(View.VISIBLE);
                else llSelected.setVisibility(View.GONE);
            }
        }
    }
}
