/*
 * Hosts a navigation drawer whose rows open content fragments or other screens; it starts on the
 * hidden albums view. A row tap goes from MyListAdapter through openFragmentFor to
 * displaySelectedFragment. That method either places a fragment in flContainer through
 * setupFragment or starts another activity. The option panels, search box and back key forward
 * their actions to whatever the fragment field holds, checked with instanceof at the moment of
 * use. The static hideFolder string is shared between onCreate, the menu and onStart, and decides
 * which albums view onStart rebuilds. In onCreate, menuListView must be found before initViews,
 * and the toolbar installed before updateTheme.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.FragmentA;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity.ScanningActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.AlbumsFragmenthid;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.FavoriteFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.TimelineFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.model.Modelother;

import java.util.ArrayList;
import java.util.List;

public class HiddenActivity extends BaseActivity {

    /**
     * Request code handled in onActivityResult: the result clears isUnlock, and any result other
     * than RESULT_OK restarts the app.
     */
    public static final int REQUEST_APP_LOCK = 777;
    /**
     * Request code used by both Settings launches; a result with this code re-applies the theme.
     */
    public static final int REQUEST_THEME_UPDATE = 989;
    /**
     * Static, so shared by every instance. onStart compares it, ignoring case, with "Yes" and
     * "Done" and rebuilds the fragment only for those two values.
     */
    public static String hideFolder = "Done";
    /**
     * Static flag; the only assignment shown clears it when a REQUEST_APP_LOCK result arrives.
     */
    public static boolean isUnlock = false;
    /**
     * Set to "1" whenever the hidden view is chosen, in onCreate, onStart and the Hidden Folders
     * entry.
     */
    public static String hiddenId = "1";
    public DrawerLayout drawer;
    public Toolbar toolbar;
    /**
     * Backs the drawer adapter; loadMenuItems refills this same list, so the adapter and the field
     * share one instance.
     */
    public ArrayList<Modelother> menuItems = new ArrayList<>();
    /**
     * Must be assigned before initViews, because loadMenuItems calls setAdapter on it.
     */
    public ListView menuListView;

    public SearchView searchViewTop;
    public LinearLayout llSearchView;
    public TextView tvBtnCancel;

    /**
     * rlOptions is the overlay that holds the option cards; each option button hides it before
     * acting.
     */
    public RelativeLayout ll_Ad_Progress, rlOptions;
    public RadioGroup rgSortAlbum, rgTimeline;
    public CheckBox cbOrder;
    public TextView rbedit;
    public TextView rbslidshow;
    public RelativeLayout cvOptions, cvExtraOptions, cvTimelineOptions;
    public TextView tvBtnSelectAll, tvBtnInstallShortcut, tvBtnHide, tvBtnPinToTop, tvBtnSettings;
    public LinearLayout llOptionEdit;

    /**
     * Current content fragment. Every listener reads it when it fires, so null or an unhandled
     * type turns those taps into no-ops. It keeps the last fragment even when a branch only starts
     * another activity.
     */
    public Fragment fragment;


    /**
     * Static entry point used by drawer rows, which reach the outer activity through
     * MyListAdapter.getHiddenActivity.
     */
    public static void openFragmentFor(HiddenActivity activity, String title) {
        activity.displaySelectedFragment(title);
    }

    /**
     * Matches the exact menu string, so any title must equal a name in loadMenuItems. Branches
     * that launch another screen return early. Only branches that assign fragment reach
     * setupFragment at the end. Example: "Favorite" builds a FavoriteFragment and replaces
     * flContainer, while "All Media" only starts TransferActivity.
     */
    private void displaySelectedFragment(String title) {
        //Initializing the fragment object which is selected
        if (!title.equals("Local Folders")) {
            if (title.equals("Find Similar Photos")) {
                Intent intent = new Intent(HiddenActivity.this, ScanningActivity.class);
                this.startActivity(intent);
                return;
            } else if (title.equals("Favorite")) {
                // Each in-app view sets the application hidden flag before showing content;
                // initViews and onStart read the same flag to label tvBtnHide.
                application.setHidden(false);
                fragment = new FavoriteFragment();
                getSupportActionBar().setTitle("Favorite");
            } else if (title.equals("All Media")) {
                application.setHidden(false);
                this.startActivity(new Intent(activity, TransferActivity.class).putExtra("type", "media").putExtra("isAlbum", false).putExtra("title", "All Media"));
                return;
            } else if (title.equals("Timeline")) {
                application.setHidden(false);
                // This entry shows AlbumsFragmenthid titled "Local", so it never reaches the
                // TimelineFragment branches in the listeners or in onBackPressed.
                fragment = new AlbumsFragmenthid();
                getSupportActionBar().setTitle("Local");
            } else if (title.equals("Hidden Folders")) {
                // Mirrors the start-up path in onCreate: lock on goes to the PIN screen, lock off
                // builds the hidden albums fragment at once.
                hiddenId = "1";
                getSupportActionBar().setTitle("Hidden");
                // 1 means app lock is on, as set in onActivityResult once a passcode exists. No
                // fragment is built here; the PIN screen turns "Yes" into "Done" and the next onStart
                // loads the hidden albums.
                if (application.getAppLock() == 1) {
                    HiddenActivity.hideFolder = "Yes";
                    application.setHidden(true);
                    Intent intent = new Intent(activity, CustomPinActivityhid.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                    return;
                } else {
                    application.setHidden(true);
                    fragment = new AlbumsFragmenthid();
                }
            } else {
                if (title.equals("Settings")) {
                    this.startActivityForResult(new Intent(activity, TransferActivity.class).putExtra("type", "settings"), REQUEST_THEME_UPDATE);
                    return;
                } else if (title.equals("App Lock")) {
                    this.startActivity(new Intent(activity, TransferActivity.class).putExtra("type", "appLock"));
                    return;
                } else if (title.equals("Rate App")) {
                    // Builds the store page link from this app's own package name.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    return;
                }
                // Any title not matched above leaves the screen unchanged.
                return;
            }
        } else {
            // Local Folders shows the non-hidden albums fragment titled "Gallery".
            application.setHidden(false);
            fragment = new AlbumsFragmenthid();
            getSupportActionBar().setTitle("Gallery");
        }
        setupFragment();
    }

    /**
     * Asks for all three permissions in one request with code 1. onCreate does not wait for the
     * answer and goes on building the screen.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                1);
    }

    /**
     * Installs the toolbar as the support action bar. getSupportActionBar in updateTheme, onCreate
     * and displaySelectedFragment depends on this having run.
     */
    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Leaves the toolbar with no navigation button.
        toolbar.setNavigationIcon(null);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_action_more));
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.black_1000));
    }

    /**
     * Replaces whatever is in flContainer. commitAllowingStateLoss lets the change go through from
     * onStart or a menu tap even after the state was saved, at the risk of the change being lost
     * on restore. A null fragment does nothing.
     */
    private void setupFragment() {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.flContainer, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Pages appear in the order they are added, and each title sits at the same index as its
     * FragmentA.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentA(), "IMAGES");
        adapter.addFragment(new FragmentA(), "LOCAL");
        adapter.addFragment(new FragmentA(), "VIDEOS");
        adapter.addFragment(new FragmentA(), "More");
        viewPager.setAdapter(adapter);
    }

    /**
     * Finishes the activity at once; no dialog is shown.
     */
    private void showExitConfirmationDialog() {
        finish();
    }

    /**
     * Reads the theme colours each time it runs: the primary colour fills the action bar and
     * status bar, and the text colour tints the title, back arrow and overflow icon.
     */
    private void updateTheme() {
        int primaryColor = application.getThemeColor().getPrimaryColor();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(primaryColor));
        // setStatusBarColor does nothing below Lollipop, so older devices keep their default
        // status bar.
        setStatusBarColor(primaryColor);

        toolbar.setTitleTextColor(application.getThemeColor().getTextColor());
        Drawable backIcon = getResources().getDrawable(R.drawable.ic_action_back_white);

        backIcon.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backIcon);

        getResources().getDrawable(R.drawable.ic_action_drawer_menu_black).setColorFilter(
                application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        // Drops the navigation button again, so the drawer icon tinted just above is never shown
        // on the toolbar.
        toolbar.setNavigationIcon(null);

        Drawable drawableMore = getResources().getDrawable(R.drawable.ic_action_more);
        drawableMore.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        toolbar.setOverflowIcon(drawableMore);
        // Asks for the options menu to be rebuilt so it picks up the new colours.
        invalidateOptionsMenu();
    }

    /**
     * Builds the drawer list first, then finds the search and option views. Search starts hidden,
     * and the Hide button label follows the current hidden flag.
     */
    public void initViews() {
        drawer = findViewById(R.id.drawer_layout);

        loadMenuItems();

        tvBtnCancel = findViewById(R.id.tvBtnCancel);
        searchViewTop = findViewById(R.id.searchViewTop);
        llSearchView = findViewById(R.id.llSearchView);
        searchViewTop.setVisibility(View.GONE);
        llSearchView.setVisibility(View.GONE);
        // Reaches the SearchView's inner text field through the appcompat id search_src_text, so
        // its hint and typed text can be set to black.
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
        tvBtnHide.setText(application.isHidden() ? "Unhide" : "Hide");
    }

    /**
     * Every callback checks the fragment field when it fires, not when it is registered, so
     * replacing the fragment redirects all these controls without re-registering.
     */
    public void setUpListeners() {
        searchViewTop.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // Filters the albums adapter on every keystroke. Returning false leaves the
                // SearchView's default handling in place.
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).albumsAdapter.getFilter().filter(newText);
                }
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                // Submit is not consumed; filtering already happens as the user types.
                return false;
            }
        });

        // A tap on the overlay background goes to the albums fragment. For the timeline fragment
        // it closes the overlay only while its options card is showing.
        rlOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).onOptionParentClick();
                } else if (fragment instanceof TimelineFragment && cvTimelineOptions.getVisibility() == View.VISIBLE) {
                    cvTimelineOptions.setVisibility(View.GONE);
                    rlOptions.setVisibility(View.GONE);
                }
            }
        });

        rgSortAlbum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Passes the group's checked id, which equals checkedId here, to the albums sort
            // handler.
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).onSortAlbumClick(rgSortAlbum.getCheckedRadioButtonId());
                }
            }
        });

        rgTimeline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Sort changes from the timeline group reach only a TimelineFragment.
                if (fragment instanceof TimelineFragment) {
                    ((TimelineFragment) fragment).onSortAlbumClick(rgTimeline.getCheckedRadioButtonId());
                }
            }
        });

        // The checkbox state is passed straight through as the sort order flag.
        cbOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).onSortOrderClick(isChecked);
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

        tvBtnSelectAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The overlay is hidden even when the current fragment is not an albums fragment
                // and the action goes nowhere.
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).onClickSelectAll();
                }
            }
        });

        tvBtnInstallShortcut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).onClickInstallShortcut();
                }
            }
        });

        tvBtnHide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).onClickHide();
                }
            }
        });

        tvBtnPinToTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).onClickPinToTop();
                }
            }
        });

        tvBtnSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rlOptions.setVisibility(View.GONE);
                // Uses the same request code as the Settings entry, so its result also re-applies
                // the theme.
                startActivityForResult(new Intent(activity, TransferActivity.class).putExtra("type", "settings"), REQUEST_THEME_UPDATE);
            }
        });

        tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchViewTop.setVisibility(View.GONE);
                // An empty query with submit off fires onQueryTextChange with "", which resets the
                // album filter before the box is hidden.
                searchViewTop.setQuery("", false);
                llSearchView.setVisibility(View.GONE);
                getResources().getDrawable(R.drawable.ic_action_drawer_menu_black).setColorFilter(
                        application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
                toolbar.setNavigationIcon(null);

                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).isSearch = false;
                    // The menu is rebuilt only when search state was cleared on an albums
                    // fragment.
                    invalidateOptionsMenu();
                }
            }
        });
    }

    /**
     * Clears the list first, so repeated calls do not duplicate rows. The add order is the drawer
     * order, and each name is the exact string displaySelectedFragment compares.
     */
    public void loadMenuItems() {
        menuItems.clear();
        Modelother modelother = new Modelother();
        modelother.setName("Timeline");
        modelother.setImg(R.drawable.nav_timeline);
        menuItems.add(modelother);

        modelother = new Modelother();
        modelother.setName("Local Folders");
        modelother.setImg(R.drawable.nav_local_folder);
        menuItems.add(modelother);

        modelother = new Modelother();
        modelother.setName("All Media");
        modelother.setImg(R.drawable.nav_all_media);
        menuItems.add(modelother);

        modelother = new Modelother();
        modelother.setName("Favorite");
        modelother.setImg(R.drawable.nav_favorite);
        menuItems.add(modelother);

        modelother = new Modelother();
        modelother.setName("Hidden Folders");
        modelother.setImg(R.drawable.nav_hidden_folders);
        menuItems.add(modelother);

        modelother = new Modelother();
        modelother.setName("Find Similar Photos");
        modelother.setImg(R.drawable.nav_similar);
        menuItems.add(modelother);

        modelother = new Modelother();
        modelother.setName("Settings");
        modelother.setImg(R.drawable.nav_settings);
        menuItems.add(modelother);

        modelother = new Modelother();
        modelother.setName("App Lock");
        modelother.setImg(R.drawable.nav_app_lock);
        menuItems.add(modelother);

        modelother = new Modelother();
        modelother.setName("Rate App");
        modelother.setImg(R.drawable.nav_app_rate);
        menuItems.add(modelother);

        // Sets a new adapter over the same list each time this runs.
        menuListView.setAdapter(new MyListAdapter(this, menuItems));
    }

    /**
     * True only when all three permissions are granted; if any one is missing, onCreate asks for
     * all three again.
     */
    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Empty hook called from onCreate between toolbar setup and listener setup.
     */
    public void setUpExtras() {
    }

    /**
     * updateTheme runs for every result, whatever the request code, before the code is checked.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        updateTheme();
        if (requestCode == AlbumsFragmenthid.REQUEST_CODE_ENABLE) {
            Log.e("Password set ", " : " + application.lockManager.getAppLock().isPasscodeSet());
            // App lock becomes 1 only when a passcode was actually set; coming back without one
            // leaves the setting unchanged.
            if (application.lockManager.getAppLock().isPasscodeSet()) {
                application.setAppLock(1);
                Toast.makeText(activity, "AppLock enabled", Toast.LENGTH_SHORT).show();
                // Lets the albums fragment react to the newly enabled lock.
                if (fragment instanceof AlbumsFragmenthid) {
                    ((AlbumsFragmenthid) fragment).hideOnAppLockEnabled();
                }
            }
        } else if (requestCode == REQUEST_APP_LOCK) {
            // isUnlock is cleared whatever the result code.
            isUnlock = false;
            // Any result but RESULT_OK restarts from SplashActivity in a new task and closes this
            // screen.
            if (resultCode != Activity.RESULT_OK) {
                startActivity(new Intent(activity, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        } else if (requestCode != REQUEST_THEME_UPDATE) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else {
            // Theme results apply the theme a second time after the update at the top.
            updateTheme();
        }
    }

    /**
     * Closes one layer per press, in priority order. For albums that order is selection, then
     * search, then open option cards, and only then finishing. A timeline fragment clears its
     * selection or finishes. Any other fragment only closes option cards or finishes.
     */
    public void onBackPressed() {
        if (fragment instanceof AlbumsFragmenthid) {
            // A non-zero selection count means items are selected, so the press clears them and
            // nothing else.
            if (((AlbumsFragmenthid) fragment).selectedCount != 0) {
                ((AlbumsFragmenthid) fragment).clearSelected();
            } else if (((AlbumsFragmenthid) fragment).isSearch) {
                ((AlbumsFragmenthid) fragment).isSearch = false;
                searchViewTop.setQuery("", false);
                searchViewTop.setVisibility(View.GONE);
                llSearchView.setVisibility(View.GONE);
                getResources().getDrawable(R.drawable.ic_action_drawer_menu_black).setColorFilter(
                        application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
                toolbar.setNavigationIcon(null);
                invalidateOptionsMenu();
            } else if (cvOptions.getVisibility() == View.VISIBLE
                    || cvExtraOptions.getVisibility() == View.VISIBLE
                    || cvTimelineOptions.getVisibility() == View.VISIBLE) {
                // All four panels are hidden together, so no option card stays visible without its
                // overlay.
                rlOptions.setVisibility(View.GONE);
                cvOptions.setVisibility(View.GONE);
                cvTimelineOptions.setVisibility(View.GONE);
                cvExtraOptions.setVisibility(View.GONE);
            } else {
                showExitConfirmationDialog();
            }
        } else if (fragment instanceof TimelineFragment) {
            // Clearing a timeline selection also resets its title to "Timeline".
            if (((TimelineFragment) fragment).isSelecting()) {
                ((TimelineFragment) fragment).clearSelected();
                ((TimelineFragment) fragment).updateTitleOnSelection("Timeline");
            } else {
                showExitConfirmationDialog();
                return;
            }
        } else if (cvOptions.getVisibility() == View.VISIBLE
                || cvExtraOptions.getVisibility() == View.VISIBLE
                || cvTimelineOptions.getVisibility() == View.VISIBLE) {
            rlOptions.setVisibility(View.GONE);
            cvOptions.setVisibility(View.GONE);
            cvTimelineOptions.setVisibility(View.GONE);
            cvExtraOptions.setVisibility(View.GONE);
        } else
            showExitConfirmationDialog();
    }

    /**
     * View lookup, toolbar, listeners and then content, in that order; listeners and updateTheme
     * need the views and action bar set up by the earlier calls.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);

        View decorView = getWindow().getDecorView();
        // Dark status bar icons on a light status bar.
        int uiOptions = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);

        if (!checkPermission()) {
            requestPermission();
        }

        // Found here because initViews calls loadMenuItems, which sets this list's adapter.
        menuListView = findViewById(R.id.lst_menu_items);
        initViews();
        setUpToolbar();
        setUpExtras();
        setUpListeners();

        // The screen always opens on the hidden view, using the same steps as the Hidden Folders
        // entry.
        hiddenId = "1";
        getSupportActionBar().setTitle("Hidden");
        // With the lock on, no fragment is built here and the PIN screen is launched instead.
        if (application.getAppLock() == 1) {
            HiddenActivity.hideFolder = "Yes";
            application.setHidden(true);
            Intent intent = new Intent(activity, CustomPinActivityhid.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        } else {
            application.setHidden(true);
            fragment = new AlbumsFragmenthid();
            setupFragment();
        }

        // Runs last, once the toolbar and action bar exist.
        updateTheme();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after onCreate and on each return to the screen. "Yes" loads the non-hidden albums
     * under the app name, and "Done" loads the hidden albums titled Hidden. Both branches leave
     * the value at "Done", so a later start shows the hidden view again. Any other value keeps the
     * current fragment.
     */
    public void onStart() {
        super.onStart();
        Log.e("Is refresh ", " : " + HiddenActivity.hideFolder);
        if (HiddenActivity.hideFolder.equalsIgnoreCase("Yes")) {
            toolbar.setTitle(getString(R.string.app_name));
            application.setHidden(false);
            HiddenActivity.hideFolder = "Done";
            fragment = new AlbumsFragmenthid();
            setupFragment();
        } else if (HiddenActivity.hideFolder.equalsIgnoreCase("Done")) {
            toolbar.setTitle("Hidden");
            hiddenId = "1";
            application.setHidden(true);
            HiddenActivity.hideFolder = "Done";
            fragment = new AlbumsFragmenthid();
            setupFragment();
        }
        // Refreshes the Hide or Unhide label after the branches above may have changed the hidden
        // flag.
        tvBtnHide.setText(application.isHidden() ? "Unhide" : "Hide");
    }

    /**
     * Sets the status bar colour on Lollipop and later; on earlier versions the call does nothing.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The window draws its own bar backgrounds unless both the status colour and the
            // current navigation bar colour are opaque black.
            if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(color);
        }
    }

    /**
     * Drawer row adapter; it keeps its own reference to the list it was given, which is the
     * activity's menuItems.
     */
    public class MyListAdapter extends ArrayAdapter<Modelother> {
        public final Activity context;
        public final ArrayList<Modelother> items;

        public MyListAdapter(Activity context, ArrayList<Modelother> arrayList) {
            super(context, R.layout.listitemnavigation, arrayList);
            this.context = context;
            items = arrayList;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores any recycled view. With a null root
            // the third argument has no effect and the row's own root is returned.
            View inflate = context.getLayoutInflater().inflate(R.layout.listitemnavigation, null, true);

            ImageView imageView = inflate.findViewById(R.id.img);
            LinearLayout linearLayout = inflate.findViewById(R.id.llmenu);
            ((TextView) inflate.findViewById(R.id.title)).setText(items.get(position).getName());
            // getImg holds a drawable resource id set in loadMenuItems.
            imageView.setImageResource(items.get(position).getImg());

            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // position is captured when the row is bound, so a tap opens that row's title.
                    openFragmentFor(getHiddenActivity(), items.get(position).getName());
                }
            });
            return inflate;
        }

        /**
         * Lets the row click listener pass the outer activity to the static openFragmentFor.
         */
        final HiddenActivity getHiddenActivity() {
            return HiddenActivity.this;
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i in
     * one always matches index i in the other.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * The page count is the number of added fragments; getItem and getPageTitle expect
         * positions below it.
         */
        public int getCount() {
            return mFragmentList.size();
        }

        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
