package bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Folder picker over external storage. It lists the albums (folders that MediaStore holds media
 * in), or in explore mode walks the folders one level at a time and picks the one shown. Unless
 * forced, the neutral button switches between the two.
 */
public class SelectAlbumBuilder extends DialogFragment {

    public interface OnFolderSelected {
        void folderSelected(String path);
    }

    private FragmentManager fragmentManager;
    private String title = "";
    private boolean exploreMode = false;
    private boolean force = false;
    private OnFolderSelected onFolderSelected;

    private final File root = Environment.getExternalStorageDirectory();
    private File currentFolder = root;
    private final List<File> folders = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvPath;

    public static SelectAlbumBuilder with(FragmentManager fragmentManager) {
        SelectAlbumBuilder builder = new SelectAlbumBuilder();
        builder.fragmentManager = fragmentManager;
        return builder;
    }

    public SelectAlbumBuilder title(String title) {
        this.title = title;
        return this;
    }

    public SelectAlbumBuilder exploreMode(boolean exploreMode) {
        this.exploreMode = exploreMode;
        return this;
    }

    public SelectAlbumBuilder force(boolean force) {
        this.force = force;
        return this;
    }

    public SelectAlbumBuilder onFolderSelected(OnFolderSelected onFolderSelected) {
        this.onFolderSelected = onFolderSelected;
        return this;
    }

    public void show() {
        show(fragmentManager, "select_album");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        tvPath = new TextView(getActivity());
        tvPath.setPadding(24, 8, 24, 8);
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (exploreMode) {
                currentFolder = folders.get(position);
                loadFolders();
            } else {
                select(folders.get(position));
            }
        });
        content.addView(tvPath);
        content.addView(listView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setView(content)
                .setNegativeButton("Cancel", null).setPositiveButton("Select", null);
        if (!force) {
            builder.setNeutralButton("Explore", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> select(currentFolder));
            if (!force) {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
                    exploreMode = !exploreMode;
                    loadFolders();
                });
            }
            loadFolders();
        });
        return dialog;
    }

    private void select(File folder) {
        dismiss();
        if (onFolderSelected != null) {
            onFolderSelected.folderSelected(folder.getAbsolutePath());
        }
    }

    /**
     * Explore mode: ".." (above the storage root only) and the visible subfolders of the current
     * folder. Album mode: every folder that holds a photo or video, by MediaStore.
     */
    private void loadFolders() {
        folders.clear();
        adapter.clear();
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(exploreMode ? android.view.View.VISIBLE : android.view.View.GONE);
        if (!force) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(exploreMode ? "Albums" : "Explore");
        }
        if (exploreMode) {
            tvPath.setText(currentFolder.getPath());
            if (!currentFolder.equals(root)) {
                folders.add(currentFolder.getParentFile());
                adapter.add("..");
            }
            File[] children = currentFolder.listFiles();
            TreeSet<File> sorted = new TreeSet<>();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory() && !child.getName().startsWith(".")) {
                        sorted.add(child);
                    }
                }
            }
            for (File child : sorted) {
                folders.add(child);
                adapter.add(child.getName());
            }
        } else {
            tvPath.setText(root.getPath());
            TreeSet<String> albums = new TreeSet<>();
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns.DATA}, MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)",
                    new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    albums.add(new File(cursor.getString(0)).getParent());
                }
                cursor.close();
            }
            for (String album : albums) {
                folders.add(new File(album));
                adapter.add(album.startsWith(root.getPath() + "/") ? album.substring(root.getPath().length() + 1) : album);
            }
        }
    }
}
