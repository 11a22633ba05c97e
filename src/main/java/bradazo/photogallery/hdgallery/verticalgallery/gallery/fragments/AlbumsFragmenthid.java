/*
 * Builds the folder list in loadAlbums on an io thread: it either groups MediaStore media by
 * parent directory or collects dot-named directories from the file system. On the main thread it
 * then replaces folders, resets the selection and sorts. The adapter shows `shown`, a filtered
 * copy of references from folders, which every sort or search rebuilds with the saved query.
 * Selection lives in each Folder's flag plus the selectedCount counter, and the action bar title
 * is saved on the first selection and restored at zero. Pinned paths persist in a string-set
 * preference, and sort mode and order through Prefs. Hiding moves files between a folder and its
 * twin, records paths with AlbumsHelper, sets the host result and reloads.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.CustomPinActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.SplashActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.TransferActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.AlbumsHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.HandlingAlbums;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.MediaHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.provider.CPHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingMode;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.sort.SortingOrder;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.util.AlertDialogsHelper;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.util.preferences.Prefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The folder grid of HomeActivity and HiddenActivity: the visible folders (from MediaStore), or
 * with MyApplication.isHidden() the hidden ones (folders named "." + name, found on the file
 * system and from AlbumsHelper's recorded paths). The option panels of the host's layout drive
 * sorting, selection, shortcuts, hiding and pinning.
 */
public class AlbumsFragmenthid extends BaseFragment {
    /**
     * The request code the hosts answer by turning the app lock on and calling
     * hideOnAppLockEnabled.
     */
    public static final int REQUEST_CODE_ENABLE = 123;
    /**
     * Request code of the album screen opened by open(); onActivityResult reloads the folders only
     * for this code together with RESULT_OK.
     */
    private static final int REQUEST_ALBUM = 222;
    /**
     * Preference key of a string set of full folder paths. A folder counts as pinned when its
     * exact path is in the set, so hiding or unhiding, which changes the path to or from the "."
     * twin, drops the pin.
     */
    private static final String PREF_PINNED = "pinned_albums";

    /**
     * Created in onCreateView. sort() calls into it, so loadAlbums is first started from
     * onViewCreated, after the adapter exists.
     */
    public AlbumsAdapter albumsAdapter;
    public boolean isSearch = false;
    /**
     * Number of folders whose selected flag is true. toggle, clearSelected and onClickSelectAll
     * keep it in step, and loadAlbums resets it to zero because freshly built Folder objects start
     * unselected.
     */
    public int selectedCount = 0;

    private RecyclerView rvAlbums;
    private TextView tvError;
    /**
     * Every folder of the last load, in sorted order. The adapter's shown list is rebuilt from it
     * and holds the same Folder objects, so flags set through either are seen by both.
     */
    private final ArrayList<Folder> folders = new ArrayList<>();
    private SortingMode sortingMode;
    private SortingOrder sortingOrder;
    /**
     * Action bar title saved when the first folder gets selected; updateSelection puts it back
     * when the count returns to zero.
     */
    private CharSequence title;

    /**
     * An album with what the grid shows of it: newest media as cover, media count, total size.
     */
    public static class Folder {
        public final Album album;
        public int count;
        /**
         * date holds the largest dateModified seen so far and size the sum of getSize() over the
         * added media. Both start at 0, as count does, and a Folder with no media has a null
         * cover.
         */
        public long date, size;
        public String cover;
        public boolean selected, pinned;

        public Folder(Album album) {
            this.album = album;
        }

        public void add(Media media) {
            // The comparison runs before date is updated and uses >=, so media as new as the
            // current newest still takes the cover: dates 5, 9, 9 end with the third media as
            // cover and date 9.
            if (media.getDateModified() >= date) cover = media.getPath();
            date = Math.max(date, media.getDateModified());
            size += media.getSize();
            count++;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sortingMode = Prefs.getAlbumSortingMode();
        sortingOrder = Prefs.getAlbumSortingOrder();
        View view = inflater.inflate(R.layout.frag_albums, container, false);
        rvAlbums = view.findViewById(R.id.rvAlbums);
        tvError = view.findViewById(R.id.tvError);
        // The column count is the portrait folder count, whatever the orientation.
        rvAlbums.setLayoutManager(new GridLayoutManager(getActivity(), application.getPortraitFolderCount()));
        albumsAdapter = new AlbumsAdapter();
        rvAlbums.setAdapter(albumsAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        loadAlbums();
    }

    /**
     * The list is built off the main thread and shown, sorted, on it.
     */
    public void loadAlbums() {
        // Read on the calling thread before the work is scheduled, so the io task builds the list
        // for the mode in force at this call.
        final boolean hidden = application.isHidden();
        Observable.fromCallable(new Callable<List<Folder>>() {
            public List<Folder> call() {
                // Runs on Schedulers.io() because both builders do blocking queries or walk the
                // file system; accept then gets the list on the main thread.
                return hidden ? hiddenFolders() : visibleFolders();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Folder>>() {
            public void accept(List<Folder> list) {
                // The list is refilled in place rather than replaced, because the adapter's
                // filterBy reads this same field.
                folders.clear();
                folders.addAll(list);
                selectedCount = 0;
                sort();
                // tvError shows when the load found no folders at all, regardless of what the
                // current search hides.
                tvError.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * MediaStore's media grouped by folder.
     */
    private List<Folder> visibleFolders() {
        LinkedHashMap<String, Folder> map = new LinkedHashMap<>();
        // blockingIterable holds this io thread until CPHelper has emitted every media item of the
        // all-media album.
        for (Media media : CPHelper.getMedia(getContext(), Album.getAllMediaAlbum()).blockingIterable()) {
            // Media are grouped by the path of their parent directory. LinkedHashMap keeps
            // first-seen order, which sort() replaces anyway.
            File dir = new File(media.getPath()).getParentFile();
            Folder folder = map.get(dir.getPath());
            // A directory met for the first time gets a Folder through newFolder, which also reads
            // stored album settings and the pinned set.
            if (folder == null) map.put(dir.getPath(), folder = newFolder(dir));
            folder.add(media);
        }
        return new ArrayList<>(map.values());
    }

    /**
     * Folders named "." + name that hold media: those under external storage, and the hidden
     * twins of the paths that AlbumsHelper recorded when they were hidden.
     */
    private List<Folder> hiddenFolders() {
        Set<File> dirs = new HashSet<>();
        // Walks the whole external storage tree. Hidden directories are collected and also
        // descended into, so a dot directory nested inside another one is found too.
        findHidden(Environment.getExternalStorageDirectory(), dirs);
        ArrayList<String> recorded = AlbumsHelper.getLastHiddenPaths();
        // Recorded paths are the visible ones, so each is turned into its "." twin. A twin that
        // the scan already found is not added twice, because File equality compares paths.
        if (recorded != null) for (String path : recorded) dirs.add(hiddenTwin(new File(path)));
        ArrayList<Folder> list = new ArrayList<>();
        for (File dir : dirs) {
            Folder folder = newFolder(dir);
            for (Media media : mediaIn(dir)) folder.add(media);
            // A directory is listed only if it directly holds at least one photo or video. A
            // recorded twin that no longer exists, or a dot directory with only subfolders or
            // other files, is dropped.
            if (folder.count > 0) list.add(folder);
        }
        return list;
    }

    private static void findHidden(File dir, Set<File> found) {
        File[] files = dir.listFiles();
        // listFiles returns null when the directory cannot be read, which quietly ends this
        // branch.
        if (files == null) return;
        for (File file : files) {
            if (!file.isDirectory()) continue;
            if (file.getName().startsWith(".")) found.add(file);
            findHidden(file, found);
        }
    }

    private static File hiddenTwin(File dir) {
        // Example: /sdcard/Pictures/Trip gives /sdcard/Pictures/.Trip in the same parent.
        return new File(dir.getParentFile(), "." + dir.getName());
    }

    /**
     * The photos and videos right in the folder, read from the file system.
     */
    public static List<Media> mediaIn(File dir) {
        ArrayList<Media> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) for (File file : files) {
            // The extension is everything after the last dot, lowercased, so "IMG.JPG" gives
            // "jpg". A name without a dot gives the whole name, because lastIndexOf returns -1 and
            // substring then starts at 0.
            String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
            // The mime type is built from the extension itself: "jpg" gives "image/jpg" and "mp4"
            // gives "video/mp4". Any other extension gives null and the file is skipped.
            String mime = ext.matches("jpe?g|png|gif|webp|bmp") ? "image/" + ext : ext.matches("mp4|3gp|mkv|webm") ? "video/" + ext : null;
            // The isFile check keeps a directory named like "a.png" out. The media's date and size
            // come from the file's lastModified and length.
            if (file.isFile() && mime != null) list.add(new Media(file.getPath(), file.lastModified(), mime, file.length()));
        }
        return list;
    }

    private Folder newFolder(File dir) {
        Album album = new Album(dir.getPath(), dir.getName());
        // Lets HandlingAlbums apply its stored settings to the new Album; onBindViewHolder then
        // prefers album.getCover() over the computed cover.
        HandlingAlbums.getInstance(getContext()).loadSettings(album);
        Folder folder = new Folder(album);
        // Reads the preference set again on every call, so once per new folder.
        folder.pinned = pinned().contains(dir.getPath());
        return folder;
    }

    private Set<String> pinned() {
        // Returns a copy, because the set that SharedPreferences.getStringSet returns must not be
        // changed; onClickPinToTop edits this copy and writes it back.
        return new HashSet<>(application.preferences.getStringSet(PREF_PINNED, new HashSet<String>()));
    }

    /**
     * Pinned folders first, then by the chosen mode (date of the newest media, name, number of
     * media, total size) and order.
     */
    public static Comparator<Folder> getComparator(final SortingMode mode, final SortingOrder order) {
        return new Comparator<Folder>() {
            public int compare(Folder a, Folder b) {
                // Pinned folders come first in both orders, because only the mode comparison below
                // is negated for descending order.
                if (a.pinned != b.pinned) return a.pinned ? -1 : 1;
                int c;
                switch (mode) {
                    case NAME:
                        c = a.album.getName().compareToIgnoreCase(b.album.getName());
                        break;
                    case NUMERIC:
                        c = Integer.compare(a.count, b.count);
                        break;
                    case SIZE:
                        c = Long.compare(a.size, b.size);
                        break;
                    default:
                        // DATE, and any mode not listed above, compares the newest media date.
                        c = Long.compare(a.date, b.date);
                }
                // Example: NUMERIC with counts 3 and 7 gives -1 when ascending, so the 3-media
                // folder comes first, and 1 when descending.
                return order == SortingOrder.ASCENDING ? c : -c;
            }
        };
    }

    private void sort() {
        Collections.sort(folders, getComparator(sortingMode, sortingOrder));
        // Refilters with the saved query so shown follows the new order of folders; filterBy also
        // refreshes the grid.
        albumsAdapter.filterBy(albumsAdapter.query);
    }

    private View hostView(int id) {
        // The option panels and search views belong to the host activity's layout, so these calls
        // need the fragment to be attached.
        return getActivity().findViewById(id);
    }

    private void closeOptions() {
        hostView(R.id.cvOptions).setVisibility(View.GONE);
        hostView(R.id.cvExtraOptions).setVisibility(View.GONE);
        hostView(R.id.rlOptions).setVisibility(View.GONE);
    }

    public void onOptionParentClick() {
        closeOptions();
    }

    public void onSortAlbumClick(int radioId) {
        // An unknown radio id keeps the current mode, which is still saved and the folders
        // resorted.
        if (radioId == R.id.rbSortAsDate) sortingMode = SortingMode.DATE;
        else if (radioId == R.id.rbSortAsName) sortingMode = SortingMode.NAME;
        else if (radioId == R.id.rbSortAsNumber) sortingMode = SortingMode.NUMERIC;
        else if (radioId == R.id.rbSortAsSize) sortingMode = SortingMode.SIZE;
        Prefs.setAlbumSortingMode(sortingMode);
        sort();
        closeOptions();
    }

    public void onSortOrderClick(boolean ascending) {
        // Saved through Prefs so that onCreateView restores it next time, then applied at once.
        sortingOrder = SortingOrder.fromValue(ascending);
        Prefs.setAlbumSortingOrder(sortingOrder);
        sort();
        closeOptions();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.grid_albums, menu);
        // While search is open the search item is hidden; invalidateOptionsMenu in
        // onOptionsItemSelected makes this run again.
        menu.findItem(R.id.action_search).setVisible(!isSearch);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Search opens the host's search box; sort and more toggle the host's option panels, the sort
     * panel showing the current mode and order first.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            isSearch = true;
            hostView(R.id.llSearchView).setVisibility(View.VISIBLE);
            hostView(R.id.searchViewTop).setVisibility(View.VISIBLE);
            ((SearchView) hostView(R.id.searchViewTop)).setIconified(false);
            getActivity().invalidateOptionsMenu();
        } else if (id == R.id.sort_action || id == R.id.action_more) {
            // Tapping the item whose panel is already open just closes it; tapping the other item
            // closes both panels and opens its own.
            View panel = hostView(id == R.id.sort_action ? R.id.cvOptions : R.id.cvExtraOptions);
            if (panel.getVisibility() == View.VISIBLE) {
                closeOptions();
                return true;
            }
            // closeOptions runs first, so at most one panel is visible at a time.
            closeOptions();
            if (id == R.id.sort_action) {
                // The array is indexed by sortingMode.getValue(), so its order must match the mode
                // values; a value outside 0 to 3 would throw.
                int[] radios = {R.id.rbSortAsDate, R.id.rbSortAsName, R.id.rbSortAsNumber, R.id.rbSortAsSize};
                ((RadioGroup) hostView(R.id.rgSortAlbum)).check(radios[sortingMode.getValue()]);
                ((CheckBox) hostView(R.id.cbOrder)).setChecked(sortingOrder == SortingOrder.ASCENDING);
            } else {
                ((TextView) hostView(R.id.tvBtnSelectAll)).setText(selectedCount == folders.size() && selectedCount > 0 ? "Clear Selected" : "Select All");
                ((TextView) hostView(R.id.tvBtnHide)).setText(application.isHidden() ? "Unhide" : "Hide");
            }
            // The panel is shown together with the rlOptions overlay, which closeOptions also
            // hides.
            panel.setVisibility(View.VISIBLE);
            hostView(R.id.rlOptions).setVisibility(View.VISIBLE);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void open(Folder folder) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(albumScreen(getActivity(), folder.album), REQUEST_ALBUM);
    }

    /**
     * Makes the album the app's current one and gives the album screen that shows it, as a tap on
     * its folder opens it (HomeActivity opens an album shortcut the same way).
     */
    public static Intent albumScreen(Context context, Album album) {
        ((MyApplication) context.getApplicationContext()).setAlbum(album);
        return new Intent(context, TransferActivity.class).putExtra("type", "media").putExtra("isAlbum", true).putExtra("title", album.getName());
    }

    /**
     * The album screen answers RESULT_OK when its media changed (moved, hidden, deleted).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK) loadAlbums();
    }

    private void toggle(Folder folder) {
        // The title is captured only when moving from no selection, so later toggles do not
        // overwrite it with the count text.
        if (selectedCount == 0) title = ((AppCompatActivity) getActivity()).getSupportActionBar().getTitle();
        folder.selected = !folder.selected;
        selectedCount += folder.selected ? 1 : -1;
        updateSelection();
    }

    private void updateSelection() {
        // Example: 2 of 10 folders selected shows toolbar_selection_count formatted with 2 and 10.
        // At zero with a saved title, that title is put back; with neither, the title is left
        // untouched.
        if (selectedCount > 0 || title != null) ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(selectedCount == 0 ? title
                : getString(R.string.toolbar_selection_count, selectedCount, folders.size()));
        // The whole grid is rebound because any item's selection mark may have changed.
        albumsAdapter.notifyDataSetChanged();
    }

    public void clearSelected() {
        for (Folder folder : folders) folder.selected = false;
        selectedCount = 0;
        updateSelection();
    }

    public void onClickSelectAll() {
        // When every folder is already selected this becomes a clear. An empty list, where 0
        // equals 0, is cleared too instead of selected.
        if (selectedCount == folders.size()) {
            clearSelected();
            return;
        }
        // Same title capture as in toggle, done only when nothing was selected before.
        if (selectedCount == 0) title = ((AppCompatActivity) getActivity()).getSupportActionBar().getTitle();
        for (Folder folder : folders) folder.selected = true;
        selectedCount = folders.size();
        updateSelection();
    }

    private List<Folder> getSelected() {
        ArrayList<Folder> list = new ArrayList<>();
        // Taken from folders, not shown, so selected folders that the current search filters out
        // are still acted on.
        for (Folder folder : folders) if (folder.selected) list.add(folder);
        return list;
    }

    /**
     * A launcher shortcut per selected album that opens the app on it.
     */
    public void onClickInstallShortcut() {
        // With no selection, only a toast appears.
        if (selectedCount == 0) {
            Toast.makeText(getActivity(), "Select an album first", Toast.LENGTH_SHORT).show();
            return;
        }
        for (Folder folder : getSelected()) {
            // The album path serves both as the shortcut id and as the extra that the intent hands
            // to SplashActivity with ACTION_OPEN_ALBUM.
            Intent intent = new Intent(getActivity(), SplashActivity.class).setAction(SplashActivity.ACTION_OPEN_ALBUM)
                    .putExtra("albumPath", folder.album.getPath());
            ShortcutManagerCompat.requestPinShortcut(getActivity(), new ShortcutInfoCompat.Builder(getActivity(), folder.album.getPath())
                    .setShortLabel(folder.album.getName()).setIcon(IconCompat.createWithResource(getActivity(), R.drawable.nav_local_folder))
                    .setIntent(intent).build(), null);
        }
        // The selection is cleared after every request has been made.
        clearSelected();
    }

    /**
     * Pins the selected folders to the top, or unpins them when all of them are pinned already.
     */
    public void onClickPinToTop() {
        Set<String> pinned = pinned();
        boolean allPinned = true;
        // allPinned ends true only if every selected folder is pinned. One pinned and one not
        // gives false, so both get pinned; if all are pinned, all get unpinned.
        for (Folder folder : getSelected()) allPinned &= folder.pinned;
        for (Folder folder : getSelected()) {
            folder.pinned = !allPinned;
            // The set holds paths, matching how newFolder reads it back.
            if (allPinned) pinned.remove(folder.album.getPath());
            else pinned.add(folder.album.getPath());
        }
        // Written even when the selection was empty and nothing changed.
        application.preferences.edit().putStringSet(PREF_PINNED, pinned).apply();
        clearSelected();
        // Sorting after the flags change moves newly pinned folders to the top and unpinned ones
        // back into place.
        sort();
    }

    /**
     * Asks first; hiding needs the app lock, so without one the user is offered to set a PIN
     * (the host then calls hideOnAppLockEnabled).
     */
    public void onClickHide() {
        // Nothing selected means no dialog.
        if (selectedCount == 0) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_confirmation, null);
        builder.setView(view);
        // The label follows the app mode, so in the hidden view the action offered is Unhide.
        final String action = application.isHidden() ? "Unhide" : "Hide";
        ((TextView) view.findViewById(R.id.tvTitle)).setText(action);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(action + " " + selectedCount + " folder(s)?");
        ((Button) view.findViewById(R.id.btnOK)).setText(action);
        ((Button) view.findViewById(R.id.btnCancel)).setText("Cancel");
        final AlertDialog dialog = builder.create();
        // A transparent window background, so only the inflated layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // When getAppLock() returns 1 the move happens at once. Otherwise a second dialog
                // offers to set a PIN first, and the selection is kept for when the lock is on.
                if (application.getAppLock() == 1) {
                    hideSelected();
                    return;
                }
                final AlertDialog alert = AlertDialogsHelper.getTextDialog((AppCompatActivity) getActivity(), action, "Hiding this folder will you create AppLock");
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (d, which) ->
                        getActivity().startActivityForResult(new Intent(getActivity(), CustomPinActivity.class).putExtra("type", 0), REQUEST_CODE_ENABLE));
                // Cancel only dismisses; the folders stay selected.
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", (d, which) -> alert.dismiss());
                alert.show();
            }
        });
        dialog.show();
    }

    /**
     * Once the lock has been turned on, the folders still selected are hidden.
     */
    public void hideOnAppLockEnabled() {
        // If the selection was cleared in the meantime, nothing is moved.
        if (selectedCount > 0) hideSelected();
    }

    /**
     * Moves the media of each selected folder into its twin: "." + name to hide (the visible
     * path is recorded with AlbumsHelper), the name without its "." to unhide (the record goes).
     */
    private void hideSelected() {
        ArrayList<String> recorded = AlbumsHelper.getLastHiddenPaths();
        // With no record yet, an empty list is started to add to.
        if (recorded == null) recorded = new ArrayList<>();
        int failed = 0;
        for (Folder folder : getSelected()) {
            File dir = new File(folder.album.getPath());
            // The direction comes from each folder's own name, not from the app mode, so a
            // dot-named folder is unhidden and any other one is hidden.
            boolean hide = !dir.getName().startsWith(".");
            // Unhiding drops only the first character: /a/.Trip goes to /a/Trip.
            File target = hide ? hiddenTwin(dir) : new File(dir.getParentFile(), dir.getName().substring(1));
            // Creates the target and any missing parents; an existing directory is reused.
            target.mkdirs();
            // Only files that mediaIn accepts are moved; subfolders and other files stay behind.
            // Each file that MediaHelper fails to move adds one to failed.
            for (Media media : mediaIn(dir)) {
                if (!MediaHelper.moveMedia(getContext(), media, target.getPath())) failed++;
            }
            // The visible path is recorded once, so hiding the same folder again adds no
            // duplicate.
            if (hide && !recorded.contains(dir.getPath())) recorded.add(dir.getPath());
            if (!hide) {
                // Here target is the visible path, which is the form the record holds.
                recorded.remove(target.getPath());
                // File.delete removes only an empty directory, so a hidden folder with files left
                // in it stays on disk.
                dir.delete();
            }
        }
        // Saved once, after all folders are handled.
        AlbumsHelper.saveLastHiddenPaths(recorded);
        if (failed > 0) Toast.makeText(getActivity(), "Unable to move " + failed + " file(s)", Toast.LENGTH_SHORT).show();
        // Sets RESULT_OK on the host activity, so whatever started it for a result learns that
        // folders moved.
        getActivity().setResult(Activity.RESULT_OK);
        clearSelected();
        // Reloads from scratch so that moved folders appear or disappear; the selection was
        // cleared first.
        loadAlbums();
    }

    /**
     * Displays shown, a filtered subset of folders; filterBy does the filtering on the calling
     * thread.
     */
    public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.AlbumHolder> implements Filterable {
        public final ArrayList<Folder> shown = new ArrayList<>();
        /**
         * Kept so that sort() can reapply the last search after reordering.
         */
        String query = "";

        void filterBy(CharSequence text) {
            query = text == null ? "" : text.toString();
            shown.clear();
            for (Folder folder : folders) {
                // Case-insensitive substring match on the album name; an empty query keeps every
                // folder.
                if (folder.album.getName().toLowerCase().contains(query.toLowerCase())) shown.add(folder);
            }
            notifyDataSetChanged();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                protected FilterResults performFiltering(CharSequence text) {
                    // No work happens on the filter's background thread. publishResults, which
                    // Filter calls on the main thread, hands the text to filterBy.
                    return new FilterResults();
                }

                protected void publishResults(CharSequence text, FilterResults results) {
                    filterBy(text);
                }
            };
        }

        @NonNull
        @Override
        public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
            final Folder folder = shown.get(position);
            // A cover stored in the album's settings wins over the newest media path.
            String cover = folder.album.getCover() != null ? folder.album.getCover() : folder.cover;
            Glide.with(holder.ivCover.getContext()).load(new File(cover)).apply(new RequestOptions().centerCrop().placeholder(R.color.grey_300)).into(holder.ivCover);
            holder.tvName.setText(folder.album.getName());
            holder.tvCount.setText(String.valueOf(folder.count));
            holder.llSelected.setVisibility(folder.selected ? View.VISIBLE : View.GONE);
            holder.ivPin.setVisibility(folder.pinned ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // While a selection is active a tap toggles the folder; otherwise it opens the
                    // album screen.
                    if (selectedCount > 0) toggle(folder);
                    else open(folder);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // A long press always toggles, which is how a selection starts.
                    toggle(folder);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        public class AlbumHolder extends RecyclerView.ViewHolder {
            final ImageView ivCover, ivPin;
            final TextView tvName, tvCount;
            final View llSelected;

            AlbumHolder(View view) {
                super(view);
                ivCover = view.findViewById(R.id.ivCover);
                ivPin = view.findViewById(R.id.ivPin);
                tvName = view.findViewById(R.id.tvName);
                tvCount = view.findViewById(R.id.tvCount);
                llSelected = view.findViewById(R.id.llSelected);
            }
        }
    }
}
