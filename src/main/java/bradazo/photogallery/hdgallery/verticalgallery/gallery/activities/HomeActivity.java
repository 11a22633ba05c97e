/*
 * Runs the gallery's main screen. onCreate checks the storage and camera permissions, finds the
 * views, sets up the toolbar, wires the listeners and applies the theme, then shows the timeline
 * fragment and, when an "albumPath" extra is present, opens that album on top. The drawer's rows
 * come from loadMenuItems; a tap goes through MyListAdapter into displaySelectedFragment, which
 * either starts another screen or swaps the field fragment into flContainer. The search box, sort
 * groups, order box and option buttons act on whatever fragment that field holds, checking its
 * type first and doing nothing when it does not match.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Album;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.HandlingAlbums;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.TimelineFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.ScanningActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.AlbumsFragmenthid;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.FavoriteFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.model.Modelother;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The main screen, twin of HiddenActivity: the drawer, the toolbar with its search and the option
 * panels, over the fragment that the drawer picks.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Request code for the settings screen. Both the drawer's Settings row and the options panel's
     * settings button use it, and its return makes onActivityResult re-tint the bars.
     */
    public static final int REQUEST_THEME_UPDATE = 989;
    /**
     * "Yes" while the PIN screen started for the hidden folders is open; CustomPinActivity sets it
     * back to "Done".
     */
    public static String hideFolder = "Done";
    public static boolean isUnlock = false;
    public DrawerLayout drawer;
    public Toolbar toolbar;
    /**
     * The drawer rows. loadMenuItems clears the list before refilling it, so calling it again does
     * not duplicate rows.
     */
    public ArrayList<Modelother> menuItems = new ArrayList<>();
    public ListView menuListView;

    public SearchView searchViewTop;
    public LinearLayout llSearchView;
    public TextView tvBtnCancel;

    public RelativeLayout rlOptions;
    public RadioGroup rgSortAlbum, rgTimeline;
    public CheckBox cbOrder;
    public TextView rbedit;
    public TextView rbslidshow;
    public RelativeLayout cvOptions, cvExtraOptions, cvTimelineOptions;
    public TextView tvBtnSelectAll, tvBtnInstallShortcut, tvBtnHide, tvBtnPinToTop, tvBtnSettings;
    public LinearLayout llOptionEdit;

    /**
     * The fragment placed in flContainer, or the one about to be placed there. The search, sort,
     * option and Back handlers dispatch on its runtime type, so it has to match what setupFragment
     * last committed.
     */
    public Fragment fragment;

    /**
     * Titles are the names in loadMenuItems. A row that starts another screen leaves the current
     * fragment in place.
     */
    private void displaySelectedFragment(String title) {
        // Closes the drawer first, so it is shut whether the row starts a screen or swaps the
        // fragment.
        drawer.closeDrawers();
        // Opens the store page for this package's id through an ACTION_VIEW intent.
        if (title.equals("Rate App")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            return;
        }
        if (title.equals("Hidden Folders")) {
            startActivity(new Intent(HomeActivity.this, HiddenActivity.class));
            return;
        }
        // Clears the same hidden flag that onStart resets before TransferActivity opens in media
        // mode.
        if (title.equals("All Media")) {
            application.setHidden(false);
            startActivity(new Intent(activity, TransferActivity.class).putExtra("type", "media").putExtra("isAlbum", false).putExtra("title", "All Media"));
            return;
        }
        if (title.equals("Settings")) {
            // Started for a result so that onActivityResult can re-tint the screen when settings
            // returns.
            startActivityForResult(new Intent(activity, TransferActivity.class).putExtra("type", "settings"), REQUEST_THEME_UPDATE);
            return;
        }
        if (title.equals("App Lock")) {
            startActivity(new Intent(activity, TransferActivity.class).putExtra("type", "appLock"));
            return;
        }
        if (title.equals("Find Similar Photos")) {
            startActivity(new Intent(HomeActivity.this, ScanningActivity.class));
            return;
        }
        if (title.equals("Moments")) {
            startActivity(new Intent(HomeActivity.this, MainActivity.class));
            return;
        }
        // Timeline leaves the toolbar title as it is, while Local Folders and Favorite each set
        // their own title.
        if (title.equals("Timeline")) {
            fragment = new TimelineFragment("ALL");
        }
        if (title.equals("Local Folders")) {
            application.setHidden(false);
            fragment = new AlbumsFragmenthid();
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
        if (title.equals("Favorite")) {
            application.setHidden(false);
            fragment = new FavoriteFragment();
            getSupportActionBar().setTitle("Favorite");
        }
        // Reached only by Timeline, Local Folders, Favorite or a title that matches no row. With
        // an unmatched title the field is unchanged, so the fragment already held is committed
        // again.
        setupFragment();
    }

    /**
     * Requests all three permissions in one call under request code 1. These are the same three
     * that checkPermission tests.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                1);
    }

    /**
     * True only when all three permissions are granted. If any one is missing, onCreate requests
     * the whole set again.
     */
    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Set here without a tint. updateTheme replaces it with a tinted copy later in onCreate.
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_action_more));
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.black_1000));
    }

    /**
     * Does nothing while the field is null. commitAllowingStateLoss lets the swap go through even
     * after the state has been saved, at the cost of losing the swap if the activity is then
     * restored.
     */
    private void setupFragment() {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.flContainer, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Tints the action bar, status bar, title and icons with the current theme colours.
     */
    private void updateTheme() {
        // The theme colours are read on every call, so a return from settings picks up any new
        // choice.
        int primaryColor = application.getThemeColor().getPrimaryColor();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(primaryColor));
        setStatusBarColor(primaryColor);
        toolbar.setTitleTextColor(application.getThemeColor().getTextColor());
        // The overflow icon is tinted with the text colour so that it stays visible on the
        // primary-coloured bar.
        Drawable drawableMore = getResources().getDrawable(R.drawable.ic_action_more);
        drawableMore.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        toolbar.setOverflowIcon(drawableMore);
        // Asks for the options menu to be rebuilt so it matches the new colours.
        invalidateOptionsMenu();
    }

    public void setStatusBarColor(int color) {
        // Setting the status-bar colour needs API 21, so on older versions this does nothing. The
        // flag lets the window paint the bar's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public void initViews() {
        drawer = findViewById(R.id.drawer_layout);
        menuListView = findViewById(R.id.lst_menu_items);
        // Must come after menuListView is found, because loadMenuItems sets that list's adapter.
        loadMenuItems();

        tvBtnCancel = findViewById(R.id.tvBtnCancel);
        searchViewTop = findViewById(R.id.searchViewTop);
        llSearchView = findViewById(R.id.llSearchView);
        // The search area starts hidden; the Cancel button hides it again later.
        searchViewTop.setVisibility(View.GONE);
        llSearchView.setVisibility(View.GONE);
        // search_src_text is the SearchView's inner text field, and colouring it directly makes
        // both the hint and the typed text black.
        AutoCompleteTextView searchET = searchViewTop.findViewById(R.id.search_src_text);
        searchET.setHintTextColor(getResources().getColor(R.color.black_1000));
        searchET.setTextColor(getResources().getColor(R.color.black_1000));

        rlOptions = findViewById(R.id.rlOptions);
        rgSortAlbum = findViewById(R.id.rgSortAlbum);
        rgTimeline = findViewById(R.id.rgTimeline);
        cbOrder = findViewById(R.id.cbOrder);
        rbedit = findViewById(R.id.rbedit);
        rbslidshow = findViewById(R.id.rbslidshow);
        cvOptions = findViewById(R.id.cvOptions);
        cvExtraOptions = findViewById(R.id.cvExtraOptions);
        cvTimelineOptions = findViewById(R.id.cvTimelineOptions);
        tvBtnSelectAll = findViewById(R.id.tvBtnSelectAll);
        tvBtnInstallShortcut = findViewById(R.id.tvBtnInstallShortcut);
        tvBtnHide = findViewById(R.id.tvBtnHide);
        tvBtnPinToTop = findViewById(R.id.tvBtnPinToTop);
        tvBtnSettings = findViewById(R.id.tvBtnSettings);
        llOptionEdit = findViewById(R.id.llOptionEdit);
    }

    /**
     * Needs initViews to have run first, because every listener here is attached to a view found
     * there.
     */
    public void setUpListeners() {
        // A tap on the panel's backdrop closes all of the option panels.
        rlOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideOptions();
            }
        });

        searchViewTop.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // Filters the folder adapter as the text changes; other fragments ignore the
                // query. Returning false leaves the SearchView's default handling in place.
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).albumsAdapter.getFilter().filter(newText);
                }
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        rgSortAlbum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).onSortAlbumClick(checkedId);
                }
            }
        });

        cbOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).onSortOrderClick(isChecked);
                }
            }
        });

        // One listener serves the four folder buttons. It hides the backdrop, then acts only for
        // the folder fragment, choosing the action by which view was tapped.
        View.OnClickListener albumOption = new View.OnClickListener() {
            public void onClick(View view) {
                rlOptions.setVisibility(View.GONE);
                if (!(fragment instanceof AlbumsFragmenthid)) return;
                AlbumsFragmenthid albums = (AlbumsFragmenthid) fragment;
                if (view == tvBtnSelectAll) albums.onClickSelectAll();
                else if (view == tvBtnInstallShortcut) albums.onClickInstallShortcut();
                else if (view == tvBtnHide) albums.onClickHide();
                else if (view == tvBtnPinToTop) albums.onClickPinToTop();
            }
        };
        tvBtnSelectAll.setOnClickListener(albumOption);
        tvBtnInstallShortcut.setOnClickListener(albumOption);
        tvBtnHide.setOnClickListener(albumOption);
        tvBtnPinToTop.setOnClickListener(albumOption);

        tvBtnSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rlOptions.setVisibility(View.GONE);
                startActivityForResult(new Intent(activity, TransferActivity.class).putExtra("type", "settings"), REQUEST_THEME_UPDATE);
            }
        });

        // Emptying the query fires onQueryTextChange with "", which resets the folder filter. The
        // false argument sets the text without submitting it.
        tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchViewTop.setVisibility(View.GONE);
                searchViewTop.setQuery("", false);
                llSearchView.setVisibility(View.GONE);
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).isSearch = false;
                    invalidateOptionsMenu();
                }
            }
        });

        rgTimeline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (fragment instanceof TimelineFragment) {
                    ((TimelineFragment) fragment).onSortAlbumClick(rgTimeline.getCheckedRadioButtonId());
                }
            }
        });

        rbedit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (fragment instanceof TimelineFragment) {
                    ((TimelineFragment) fragment).onEditClick();
                }
            }
        });

        rbslidshow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (fragment instanceof TimelineFragment) {
                    ((TimelineFragment) fragment).onSlidshowClick();
                }
            }
        });
    }

    /**
     * Hides the backdrop and all three panels, whichever of them was open.
     */
    private void hideOptions() {
        rlOptions.setVisibility(View.GONE);
        cvOptions.setVisibility(View.GONE);
        cvTimelineOptions.setVisibility(View.GONE);
        cvExtraOptions.setVisibility(View.GONE);
    }

    /**
     * The drawer's rows, in order; the names are the keys of displaySelectedFragment.
     */
    public void loadMenuItems() {
        menuItems.clear();
        // The names and icons are parallel arrays, ten of each, where the icon at index i belongs
        // to the name at index i. The loop runs over names.length, so a name added without an icon
        // makes icons[i] throw.
        String[] names = {"Timeline", "Local Folders", "All Media", "Favorite", "Hidden Folders",
                "Find Similar Photos", "Moments", "Settings", "App Lock", "Rate App"};
        int[] icons = {R.drawable.nav_timeline, R.drawable.nav_local_folder, R.drawable.nav_all_media,
                R.drawable.nav_favorite, R.drawable.nav_hidden_folders, R.drawable.nav_similar,
                R.drawable.nav_moments, R.drawable.nav_settings, R.drawable.nav_app_lock, R.drawable.nav_app_rate};
        for (int i = 0; i < names.length; i++) {
            Modelother modelother = new Modelother();
            modelother.setName(names[i]);
            modelother.setImg(icons[i]);
            menuItems.add(modelother);
        }
        // A new adapter is created on each call, over the same menuItems list.
        menuListView.setAdapter(new MyListAdapter(this, menuItems));
    }

    /**
     * 123: the PIN screen that sets a PIN came back; the lock goes on only if a PIN was set.
     * 989: the settings may have changed the theme.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // REQUEST_CODE_ENABLE is AlbumsFragmenthid's code. resultCode is not consulted; only
        // whether a passcode now exists decides what happens.
        if (requestCode == AlbumsFragmenthid.REQUEST_CODE_ENABLE) {
            if (application.lockManager.getAppLock().isPasscodeSet()) {
                application.setAppLock(1);
                Toast.makeText(activity, "AppLock enabled", Toast.LENGTH_SHORT).show();
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).hideOnAppLockEnabled();
                }
            }
        } else if (requestCode == REQUEST_THEME_UPDATE) {
            // Re-tints whatever resultCode the settings screen returned.
            updateTheme();
        }
    }

    /**
     * Back clears the timeline's selection first, then closes an open option panel; with nothing open
     * it leaves through the exit screen.
     */
    @Override
    public void onBackPressed() {
        // The checks run in order, so a selection takes priority over search, and search over open
        // panels. For example, during a folder search with two folders selected, the first Back
        // clears the selection and the second ends the search.
        if (fragment instanceof TimelineFragment && ((TimelineFragment) fragment).isSelecting()) {
            ((TimelineFragment) fragment).clearSelected();
            ((TimelineFragment) fragment).updateTitleOnSelection("Timeline");
        } else if (fragment instanceof AlbumsFragmenthid && ((AlbumsFragmenthid) fragment).selectedCount != 0) {
            ((AlbumsFragmenthid) fragment).clearSelected();
        } else if (fragment instanceof AlbumsFragmenthid && ((AlbumsFragmenthid) fragment).isSearch) {
            // Goes through the Cancel button so that Back and Cancel share one way out of search.
            tvBtnCancel.performClick();
        } else if (cvOptions.getVisibility() == View.VISIBLE
                || cvExtraOptions.getVisibility() == View.VISIBLE
                || cvTimelineOptions.getVisibility() == View.VISIBLE) {
            hideOptions();
        } else {
            showExitConfirmationDialog();
        }
    }

    /**
     * ExitActivity's "No" starts this screen again, so this one finishes.
     */
    private void showExitConfirmationDialog() {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);

        View decorView = getWindow().getDecorView();
        // ORs the light-status-bar flag into the existing flags so the status icons are drawn dark
        // without dropping any other flag.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Permissions are only requested here; the views and the timeline are set up straight away
        // either way.
        if (!checkPermission()) {
            requestPermission();
        }

        // Order matters: views are found before listeners are attached to them, and the toolbar is
        // installed before getSupportActionBar is used for the title and the theme.
        initViews();
        setUpToolbar();
        setUpListeners();
        getSupportActionBar().setTitle(getString(R.string.app_name));
        updateTheme();

        // The timeline is the starting fragment and is committed even when a shortcut then opens
        // an album on top of it.
        fragment = new TimelineFragment("ALL");
        setupFragment();

        // An album shortcut (through SplashActivity) opens its album as a tap on its folder does.
        String albumPath = getIntent().getStringExtra("albumPath");
        if (albumPath != null) {
            // The album name is the last path segment, so "/storage/emulated/0/DCIM/Camera" gives
            // "Camera".
            Album album = new Album(albumPath, new File(albumPath).getName());
            // Loads the album's saved settings before the album screen is built from it.
            HandlingAlbums.getInstance(this).loadSettings(album);
            startActivity(AlbumsFragmenthid.albumScreen(this, album));
        }
    }

    /**
     * HiddenActivity sets MyApplication.isHidden for its folder grid; this one lists the visible
     * folders.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only in onCreate, so coming back to this screen resets the
        // flag.
        application.setHidden(false);
    }

    /**
     * Drawer adapter: a row's tap opens its title.
     */
    public class MyListAdapter extends ArrayAdapter<Modelother> {
        /**
         * The activity whose layout inflater builds the rows.
         */
        public final Activity context;
        public final ArrayList<Modelother> items;

        public MyListAdapter(Activity context, ArrayList<Modelother> arrayList) {
            super(context, R.layout.listitemnavigation, arrayList);
            this.context = context;
            items = arrayList;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view, so each call
            // rebuilds both the layout and the listener.
            View inflate = context.getLayoutInflater().inflate(R.layout.listitemnavigation, null, true);
            ImageView imageView = inflate.findViewById(R.id.img);
            LinearLayout linearLayout = inflate.findViewById(R.id.llmenu);
            ((TextView) inflate.findViewById(R.id.title)).setText(items.get(position).getName());
            imageView.setImageResource(items.get(position).getImg());
            // The tap is caught on the row's llmenu layout rather than through the ListView. When
            // tapped, it looks up the name by the row's position.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    displaySelectedFragment(items.get(position).getName());
                }
            });
            return inflate;
        }
    }
}
