/*
 * Shows one swipeable page per media item. onCreate loads the list through loadMediaItems, which a
 * subclass can override, reads the start position and an optional Gson-encoded album, opens the
 * favourites database and sets the pager's adapter. The position field follows the visible page,
 * and the title, menu, favourite toggle, editor and delete all act on the item at that position.
 * The slideshow is a Runnable reposted on the handler until the last page and stopped on pause.
 * Video pages save their playback point on pause and, on resume, either play at once or wait on
 * the resume dialog, whose clicks come back through onClicked.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.MediaHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fav.DBManager;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.BaseMediaFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.GifFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerDbHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerDbModel;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerResumeDialog;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.player.HDMXPlayerSessionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Pages through MyApplication's media list from extra "position". Extra "anim" = "yes" starts the
 * slideshow. The result is RESULT_OK once media were deleted or edited here.
 */
public class MediaViewPagerActivity extends BaseActivity implements HDMXPlayerResumeDialog.ResumeDialogListener, HDMXPlayerResumeDialog.ResumeDialogListenerDismiss {
    /**
     * Any return from the editor under this code marks the activity's result RESULT_OK.
     */
    public static final int REQUEST_EDIT = 5;
    /**
     * The delay in milliseconds between slides.
     */
    public static final long SLIDESHOW_DELAY = 3000;

    public Toolbar toolbar;
    public ViewPager viewPager;
    public List<Media> mediaItems;
    public int position;
    public Album album;
    public DBManager dbManager;
    public boolean isSlideshow = false;
    /**
     * Created while the activity is built on the main thread, so every slide runs on the main
     * thread.
     */
    public Handler handler = new Handler();
    public Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            // The slideshow stops on the last item.
            if (position + 1 < mediaItems.size()) {
                // Moving the pager fires onPageSelected, which advances position before the next
                // run. For example, with 5 items at position 3 it moves to 4 and reposts, and at
                // position 4 it stops.
                viewPager.setCurrentItem(position + 1);
                handler.postDelayed(this, SLIDESHOW_DELAY);
            } else {
                setSlideshow(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_media_viewer);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.viewPager);

        // Must run before the adapter is set, because getCount reads mediaItems.
        mediaItems = loadMediaItems();
        position = getIntent().getIntExtra("position", 0);
        // A missing "album" extra gives null from Gson, which only drops the subtitle.
        album = new Gson().fromJson(getIntent().getStringExtra("album"), Album.class);
        // Stays open for the activity's whole life and is closed in onDestroy.
        dbManager = new DBManager(this).open();

        viewPager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager()));
        // The start page is set before the listener is added, which is why updateTitle is called
        // by hand below.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
                updateTitle();
            }
        });
        updateTitle();
        // Comparing from the literal tolerates a missing extra, which simply means no slideshow.
        if ("yes".equals(getIntent().getStringExtra("anim"))) setSlideshow(true);
    }

    /**
     * The video page that asked to resume, and whether its dialog's box is ticked.
     */
    public MediaPageFragment resumePage;
    public boolean rememberChoice;

    /**
     * The list to page; FavViewPagerActivity pages the favourites instead.
     */
    public List<Media> loadMediaItems() {
        return application.getMediaItems();
    }

    /**
     * The resume dialog's box and buttons: with the box ticked the choice is kept and not asked
     * again.
     */
    @Override
    public void onClicked(View view) {
        // Ticking the box only records the tick. Any other view plays the waiting page, resuming
        // only for tv_res_resume_dialog and starting over for every other id.
        if (view.getId() == R.id.cb_resume_dialog) {
            rememberChoice = ((CheckBox) view).isChecked();
        } else if (resumePage != null) {
            boolean resume = view.getId() == R.id.tv_res_resume_dialog;
            // With the box ticked, the choice is saved as the default, so later video pages skip
            // the dialog in onResume.
            if (rememberChoice) new HDMXPlayerSessionManager(this).setDefault(resume ? "Resume" : "Start over");
            resumePage.play(resume);
        }
    }

    @Override
    public void onClicked(String s) {
        // Dismissing the dialog clears the waiting page and the tick, so the next dialog starts
        // unticked.
        resumePage = null;
        rememberChoice = false;
    }

    public Media getCurrentMedia() {
        // Requires a non-empty list with position in range. deleteCurrentMedia finishes the
        // activity instead of leaving the list empty.
        return mediaItems.get(position);
    }

    public void updateTitle() {
        getSupportActionBar().setTitle(getCurrentMedia().getName());
        if (album != null) getSupportActionBar().setSubtitle(album.getName());
        // Rebuilding the menu makes the favourite, edit and slideshow items match the new page.
        invalidateOptionsMenu();
    }

    public boolean isFavourite(String path) {
        // A path counts as a favourite when the query returns at least one row for it. The cursor
        // is closed before returning.
        Cursor cursor = dbManager.getdata(path);
        boolean favourite = cursor.getCount() > 0;
        cursor.close();
        return favourite;
    }

    public void setSlideshow(boolean on) {
        isSlideshow = on;
        // Removing any pending slide first means that toggling never leaves two slides queued;
        // turning the slideshow on posts the first slide one delay later.
        handler.removeCallbacks(nextSlide);
        if (on) handler.postDelayed(nextSlide, SLIDESHOW_DELAY);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_pager, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Queries the database each time the menu is prepared, which invalidateOptionsMenu
        // triggers on page changes, favourite toggles and slideshow changes.
        boolean favourite = isFavourite(getCurrentMedia().getPath());
        menu.findItem(R.id.action_favourite).setTitle(favourite ? "Remove favourite" : "Favourite")
                .setIcon(favourite ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
        // Videos cannot be sent to the editor, so the edit item is hidden for them.
        menu.findItem(R.id.action_edit).setVisible(!getCurrentMedia().isVideo());
        menu.findItem(R.id.action_slideshow).setTitle(isSlideshow ? "Stop slideshow" : "Slideshow");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String path = getCurrentMedia().getPath();
        switch (item.getItemId()) {
            // The up arrow finishes the activity and returns whatever result has been set so far.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_favourite:
                if (isFavourite(path)) {
                    dbManager.delete(path);
                    Toast.makeText(this, "Removed from favourites", Toast.LENGTH_SHORT).show();
                } else {
                    dbManager.insert(path, 0);
                    Toast.makeText(this, "Added to favourites", Toast.LENGTH_SHORT).show();
                }
                invalidateOptionsMenu();
                return true;
            case R.id.action_edit:
                // Only the request code is checked when this returns, in onActivityResult.
                startActivityForResult(new Intent(this, ActivityEditor.class).putExtra("output", path).putExtra("isfilter", ""), REQUEST_EDIT);
                return true;
            case R.id.action_slideshow:
                setSlideshow(!isSlideshow);
                return true;
            case R.id.action_delete:
                new AlertDialog.Builder(this).setMessage("Are you sure you want to delete this media?")
                        .setNegativeButton("No", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteCurrentMedia();
                            }
                        }).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void deleteCurrentMedia() {
        // The delete runs on an io thread and reports back on the main thread. The subscription is
        // handed to the base class's disposeLater.
        disposeLater(MediaHelper.deleteMedia(this, getCurrentMedia())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Media>() {
                    @Override
                    public void accept(Media media) {
                        // The deleted file's favourite row is removed as well, so the favourites
                        // do not keep a deleted path.
                        dbManager.delete(media.getPath());
                        setResult(RESULT_OK);
                        // Removes the item from mediaItems, which the adapter's getCount and
                        // getItem both read.
                        mediaItems.remove(media);
                        if (mediaItems.isEmpty()) {
                            finish();
                            return;
                        }
                        // Clamps position after the removal. Deleting the last of 4 items at
                        // position 3 leaves 3 items and moves to 2, while deleting a middle item
                        // keeps the index, which now shows the next item.
                        position = Math.min(position, mediaItems.size() - 1);
                        // Because getItemPosition returns POSITION_NONE, every page is rebuilt
                        // against the shortened list.
                        viewPager.getAdapter().notifyDataSetChanged();
                        updateTitle();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Toast.makeText(MediaViewPagerActivity.this, "Delete failed", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * The editor saves its result as a new file beside the photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets RESULT_OK whatever result the editor itself returned.
        if (requestCode == REQUEST_EDIT) setResult(RESULT_OK);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slideshow when the screen leaves view so no slide is posted in the background.
        // It is not restarted on resume.
        if (isSlideshow) setSlideshow(false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the open call in onCreate.
        dbManager.close();
        super.onDestroy();
    }

    public class MediaPagerAdapter extends FragmentStatePagerAdapter {
        public MediaPagerAdapter(FragmentManager fm) {
            // Only the visible page reaches onResume, so only that page starts its video or shows
            // the resume dialog.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Media media = mediaItems.get(position);
            // GIFs get their own fragment; every other item gets a MediaPageFragment with its
            // media set through BaseMediaFragment.
            if (media.isGif()) return GifFragment.newInstance(media);
            MediaPageFragment page = new MediaPageFragment();
            BaseMediaFragment.setMedia(page, media);
            return page;
        }

        @Override
        public int getCount() {
            return mediaItems.size();
        }

        /**
         * Pages are rebuilt after a delete.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * A photo, fitted to the screen, or a video with the platform's play controls.
     */
    public static class MediaPageFragment extends BaseMediaFragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (media.isVideo()) {
                VideoView videoView = new VideoView(getActivity());
                videoView.setMediaController(new MediaController(getActivity()));
                // Returning true marks the error as handled, which suppresses the platform's own
                // error dialog in favour of the toast.
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Toast.makeText(getActivity(), "Can't play this video", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                videoView.setVideoURI(media.getUri());
                return videoView;
            }
            ImageView imageView = new ImageView(getActivity());
            // The signature keys Glide's cache on the media's signature as well as its uri.
            Glide.with(this).load(media.getUri())
                    .apply(new RequestOptions().signature(media.getSignature()).fitCenter())
                    .into(imageView);
            return imageView;
        }

        /**
         * The saved row for this video, read in onResume; null means there is no saved point.
         */
        public HDMXPlayerDbModel resumeRow;
        /**
         * Set by play, so that onPause saves a position only after playback has started.
         */
        public boolean played;

        /**
         * A video plays when its page comes up; one left part-way asks first (or follows the
         * kept choice).
         */
        @Override
        public void onResume() {
            super.onResume();
            if (!media.isVideo()) return;
            // The helper is opened only for this lookup and closed straight after it.
            HDMXPlayerDbHelper db = new HDMXPlayerDbHelper(getActivity());
            resumeRow = findRow(db, media.getPath());
            db.close();
            String choice = new HDMXPlayerSessionManager(getActivity()).getDefault();
            // With no saved point, or with a kept choice, the video plays at once. For example, no
            // row with "Ask" plays from 0, while a row with "Resume" seeks to the saved point.
            if (resumeRow == null || !choice.equals("Ask")) {
                play(choice.equals("Resume"));
                return;
            }
            ((MediaViewPagerActivity) getActivity()).resumePage = this;
            HDMXPlayerResumeDialog dialog = new HDMXPlayerResumeDialog();
            Bundle args = new Bundle();
            args.putString(HDMXPlayerSessionManager.KEY_VIDEO_TITLE, media.getName());
            dialog.setArguments(args);
            dialog.show(getParentFragmentManager(), "resume");
        }

        public void play(boolean resume) {
            VideoView videoView = (VideoView) getView();
            // Seeks to the saved point only when resuming and a row exists; otherwise playback
            // starts at 0.
            videoView.seekTo(resume && resumeRow != null ? (int) resumeRow.getDuration() : 0);
            videoView.start();
            played = true;
        }

        /**
         * Leaving a played video keeps where it was (one row per video, "duration" holding the
         * position); leaving it at the start or the end drops the row.
         */
        @Override
        public void onPause() {
            super.onPause();
            if (!media.isVideo() || !played) return;
            VideoView videoView = (VideoView) getView();
            videoView.pause();
            // For example, at 30000 ms of 120000 ms the stored percentage is 30000*100/120000 =
            // 25.
            int at = videoView.getCurrentPosition(), total = videoView.getDuration();
            HDMXPlayerDbHelper db = new HDMXPlayerDbHelper(getActivity());
            HDMXPlayerDbModel row = findRow(db, media.getPath());
            // At 0, or at or past the end, there is nothing to resume, so any existing row is
            // dropped. A total of 0 or less never counts as the end.
            if (at <= 0 || (total > 0 && at >= total)) {
                if (row != null) db.deleteNote(row);
            } else if (row == null) {
                db.insertData(media.getPath(), at, total > 0 ? at * 100 / total : 0);
            } else {
                row.setDuration(at);
                row.setPercentage(total > 0 ? at * 100 / total : 0);
                db.updateData(row);
            }
            db.close();
        }

        public static HDMXPlayerDbModel findRow(HDMXPlayerDbHelper db, String name) {
            // Scans every row in order, comparing the stored name with the path, and returns the
            // first match.
            for (HDMXPlayerDbModel row : db.getAllDurationFiles()) {
                if (row.getName().equals(name)) return row;
            }
            return null;
        }
    }
}
