/*
 * Hosts the duplicate-file results in five swipeable tabs (images, videos, audios, documents,
 * others), with a tab strip, a navigation drawer for feedback, rating and more apps, and a themed
 * toolbar. onCreate binds the views in initUi before anything else, because tab, drawer and theme
 * setup all read those fields. Each time a page is selected, initializePage runs: until the global
 * ONE_TIME_DUPLICATE_INFORMATION_POPUP flag is set, it shows a summary dialog of counts per group;
 * afterwards it shows a per-category popup once per category flag. State is shared through static
 * flags in GlobalVarsAndFunctions, counts in DuplicateFoundAndSize, and static overlay views held
 * by the fragment classes and by this class.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.MoreActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.CommonlyUsed;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.DuplicateFileRemoverSharedPreferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateAudios;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateDocuments;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateImages;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.fragment.DuplicateVideos;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.DuplicateFoundAndSize;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.utility.PopUp;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class DisplayDuplicateMediaActivity extends AppCompatActivity {

    public Context appContext;
    /**
     * Static, so other classes can reach the tab strip without a reference to this activity; it is
     * rebound on each onCreate.
     */
    public static TabLayout tabLayout;
    public RelativeLayout ll_Ad_Progress;
    public Fragment fragment;
    public ViewPager viewPager;
    /**
     * Supplies the theme colors that updateTheme applies to the toolbar, status bar and title.
     */
    public MyApplication appInstance = MyApplication.getInstance();
    public DrawerLayout mDrawerLayout;
    public NavigationView mNavigationView;

    /**
     * Static full-screen overlay that the Others and Documents row handlers hide; rebound in
     * initUi.
     */
    public static LinearLayout llOverlayLayout;

    public Toolbar toolbar;
    public ImageView moreButton;
    /**
     * Static; bound lazily each time the drawer opens, so it stays null until the first open.
     */
    public static TextView photosCleanedTotal;
    public TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_duplicate_media);
        appContext = this.getApplicationContext();
        FrameLayout fragmentFrame = findViewById(R.id.fl_fragment);
        moreButton=findViewById(R.id.iv_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DisplayDuplicateMediaActivity.this, MoreActivity.class));
            }
        });
        // Order matters: initUi fills the view fields that the next three calls dereference.
        initUi();
        initializeTabLayoutAndViewPager();
        initializeDrawerLayoutAndNavigationView();
        updateTheme();
    }

    private void initUi() {
        llOverlayLayout = findViewById(R.id.ll_overlay_screen);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mNavigationView = findViewById(R.id.shitstuff);
        tabLayout = findViewById(R.id._tabs);
        viewPager = findViewById(R.id.view_pager);
        toolbar=findViewById(R.id.toolbarsim);
        titleTextView=findViewById(R.id.tv_title);



    }

    private void initializeDrawerLayoutAndNavigationView() {
        // Each drawer item closes the drawer first, then starts feedback, rating or the more-apps
        // page.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //Closing drawer on item click
                mDrawerLayout.closeDrawers();
                if (menuItem.getItemId() == R.id.menu_1) {
                    CommonlyUsed.logError("feedback : os version - " + Build.VERSION.RELEASE + "Model number - " + Build.MODEL);
                    sendFeedback();
                }
                if (menuItem.getItemId() == R.id.menu_2) {
                    CommonlyUsed.logError("rate");
                    goRateOrSeePlayStoreApps("RATE");
                }
                if (menuItem.getItemId() == R.id.menu_3) {
                    CommonlyUsed.logError("More Apps");
                    goRateOrSeePlayStoreApps("MORE_APPS");
                }
                // Returning false keeps the tapped item from being shown as selected in the
                // NavigationView.
                return false;
            }
        });

        // The action bar and drawer toggle use the R.id.toolbar view, which is a separate view
        // from the toolbar field that updateTheme colors.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // The toggle wires the hamburger icon on this toolbar to open and close mDrawerLayout; the
        // open callback also refreshes the cleaned-files counter.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Re-read on every open so the label shows the count saved in preferences at that
                // moment, not at activity start.
                photosCleanedTotal = findViewById(R.id.photos_cleaned);
                photosCleanedTotal.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/steelfish rg.ttf"));
                // A count with five or more digits, such as 12345 (5 digits), is drawn at 35sp;
                // shorter counts keep the size set in the layout.
                if (GlobalVarsAndFunctions.checkNumberOfDigits(DuplicateFileRemoverSharedPreferences.getFilesCleaned(appContext)) > 4) {
                    photosCleanedTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                } else if (GlobalVarsAndFunctions.checkNumberOfDigits(DuplicateFileRemoverSharedPreferences.getFilesCleaned(appContext)) > 7) {
                    photosCleanedTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                photosCleanedTotal.setText("" + DuplicateFileRemoverSharedPreferences.getFilesCleaned(appContext));
            }
        };

        // Registers the toggle so drawer slide, open and close events drive the icon animation and
        // the open callback above.
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));

        // Matches the icon to the drawer's current open or closed state; needed after setup,
        // otherwise the icon can show the wrong state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Puts the held fragment into fl_fragment; does nothing while fragment is null, and the commit
     * is allowed even after state has been saved.
     */
    private void setupFragment() {
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commitAllowingStateLoss();
    }


    /**
     * Builds a send intent with address, subject and body from GlobalVarsAndFunctions and wraps it
     * in a chooser so the user picks the mail app.
     */
    public void sendFeedback() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType(GlobalVarsAndFunctions.FEEDBACK_TYPE);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{GlobalVarsAndFunctions.FEEDBACK_MAIL_ID});
        email.putExtra(Intent.EXTRA_SUBJECT, GlobalVarsAndFunctions.getFeedbackSubject());
        email.putExtra(Intent.EXTRA_TEXT, GlobalVarsAndFunctions.getFeedbackContent());

        startActivity(Intent.createChooser(email, GlobalVarsAndFunctions.FEEDBACK_TITLE));
    }

    /**
     * Positions 0 to 4 follow the order of the tabs added in setupViewPager; any other position
     * does nothing. Each category's static flag is set after its popup is shown, so each popup
     * appears at most once while that flag stays true.
     */
    private void showPopUpDialog(int position) {
        if (position == 0) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS) {
                // For example, with 3 duplicate photos the description is PHOTO followed by "3",
                // and the size line is MEMORY_OCCUPIED followed by the regained size for photos.
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicatePhotos(), "" + GlobalVarsAndFunctions.PHOTO + DuplicateFoundAndSize.getTotalDuplicatePhotos(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedPhotos(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_PHOTO);
                GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS = true;
            }
        } else if (position == 1) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_VIDEOS) {
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicateVideos(), "" + GlobalVarsAndFunctions.VIDEO + DuplicateFoundAndSize.getTotalDuplicateVideos(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedVideos(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_VIDEO);
                GlobalVarsAndFunctions.ONE_TIME_POPUP_VIDEOS = true;
            }
        } else if (position == 2) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_AUDIOS) {
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicateAudios(), "" + GlobalVarsAndFunctions.AUDIO + DuplicateFoundAndSize.getTotalDuplicateAudios(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedAudios(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_AUDIO);
                GlobalVarsAndFunctions.ONE_TIME_POPUP_AUDIOS = true;
            }
        } else if (position == 3) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_DOCUMENTS) {
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicateDocuments(), "" + GlobalVarsAndFunctions.DOCUMENT + DuplicateFoundAndSize.getTotalDuplicateDocuments(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedDocuments(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_DOCUMENT);
                GlobalVarsAndFunctions.ONE_TIME_POPUP_DOCUMENTS = true;
            }
        } else if (position == 4) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_OTHERS) {
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicateOthers(), "" + GlobalVarsAndFunctions.OTHER + DuplicateFoundAndSize.getTotalDuplicateOthers(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedOthers(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_OTHER);
                GlobalVarsAndFunctions.ONE_TIME_POPUP_OTHERS = true;
            }
        }
    }

    /**
     * With at least one duplicate, the popup shows the description and regained size; with zero or
     * fewer, it shows only the not-found message and an empty size line.
     */
    private void showDuplicateInfoPopUp(int totalDuplicates, String description,
                                        String sizeRegained, String noDuplicatesFound) {
        if (totalDuplicates > 0) {
            CommonlyUsed.logError(sizeRegained + description);
            PopUp popUp = new PopUp(appContext, DisplayDuplicateMediaActivity.this);
            popUp.memoryRegainedPopUpDialog(description, sizeRegained);
        } else {
            PopUp popUp = new PopUp(appContext, DisplayDuplicateMediaActivity.this);
            popUp.memoryRegainedPopUpDialog(noDuplicatesFound, "");
        }
    }

    /**
     * Fills the adapter in a fixed order: image 0, video 1, audio 2, document 3, other 4. The
     * title and tag for each tab are stored at the same index.
     */
    public void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new DuplicateImages(), "Image", "images");
        viewPagerAdapter.addFragment(new DuplicateVideos(), "Video", "videos");
        viewPagerAdapter.addFragment(new DuplicateAudios(), "Audio", "audios");
        viewPagerAdapter.addFragment(new DuplicateDocuments(), "Document", "documents");
        viewPagerAdapter.addFragment(new DuplicateOthers(), "Other", "others");
        // A limit equal to the page count (5) keeps all five fragments alive instead of only the
        // neighbours of the visible page.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        viewPager.setAdapter(viewPagerAdapter);

        CommonlyUsed.logError("which tab selected: " + getIntent().getStringExtra("tS"));


        // The launching intent must carry a "tS" extra, because equalsIgnoreCase is called on its
        // value and a missing extra would throw. An unmatched value leaves the pager on its
        // current item.
        if (getIntent().getStringExtra("tS").equalsIgnoreCase("images"))
            viewPager.setCurrentItem(0);
        else if (getIntent().getStringExtra("tS").equalsIgnoreCase("videos"))
            viewPager.setCurrentItem(1);
        else if (getIntent().getStringExtra("tS").equalsIgnoreCase("audios"))
            viewPager.setCurrentItem(2);
        else if (getIntent().getStringExtra("tS").equalsIgnoreCase("documents"))
            viewPager.setCurrentItem(3);
        else if (getIntent().getStringExtra("tS").equalsIgnoreCase("others"))
            viewPager.setCurrentItem(4);
    }

    /**
     * Connecting the TabLayout creates one tab per adapter page, using getPageTitle for the
     * labels.
     */
    public void initializeTabLayoutAndViewPager() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Called directly because the listener below is added afterwards, so the first page is set
        // up without a page-change event. The stored tab selection here overrides the page chosen
        // from the "tS" extra.
        initializePage(GlobalVarsAndFunctions.getTabSelected());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                initializePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Stores the position globally, so initializePage(GlobalVarsAndFunctions.getTabSelected()) on
     * a later create returns to this tab.
     */
    public void initializePage(int position) {
        viewPager.setCurrentItem(position);
        GlobalVarsAndFunctions.setTabSelected(position);
        // Once the summary dialog has been dismissed through any path that sets this flag, later
        // page changes only show the category popup.
        if (GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP) {
            showPopUpDialog(position);
        } else {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(true);
            // A back press or outside tap cancels the dialog and falls back to the image page. The
            // row handlers call dismiss, which does not fire this listener.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    loadImagePageWithAllDefaultProperties();
                }
            });

            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_duplicate_information, null);
            dialog.setView(layout);
            final AlertDialog alertDialog = dialog.create();
            alertDialog.show();

            TableRow tr_image, tr_document, tr_other;
            tr_image = layout.findViewById(R.id.tr_media);
            tr_document = layout.findViewById(R.id.tr_document);
            tr_other = layout.findViewById(R.id.tr_other);

            TextView tv_document, tv_other, tv_media;

            tv_document = layout.findViewById(R.id.tv_document_count);
            tv_other = layout.findViewById(R.id.tv_other_count);
            tv_media = layout.findViewById(R.id.tv_media_count);
            // Images, audio and video are counted together as media; for example, 2 photos, 1
            // audio and 0 videos give "3".
            tv_media.setText("" + (DuplicateFoundAndSize.getTotalDuplicatePhotos() + DuplicateFoundAndSize.getTotalDuplicateAudios() + DuplicateFoundAndSize.getTotalDuplicateVideos()));
            tv_document.setText("" + DuplicateFoundAndSize.getTotalDuplicateDocuments());
            tv_other.setText("" + DuplicateFoundAndSize.getTotalDuplicateOthers());

            // The media row has no flag logic of its own; it reuses the same path as cancelling.
            tr_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertDialog.dismiss();
                    loadImagePageWithAllDefaultProperties();

                }
            });

            tr_document.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertDialog.dismiss();
                    // Both flags are set before setCurrentItem, so the onPageSelected that this
                    // may trigger runs initializePage with the flags already set. Neither the
                    // summary dialog nor the documents popup is shown again.
                    GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP = true;
                    GlobalVarsAndFunctions.ONE_TIME_POPUP_DOCUMENTS = true;
                    viewPager.setCurrentItem(3);
                    // The overlays are touched only when this group has duplicates and the user
                    // arrived from home. The stored preference then decides between hiding just
                    // the fragment overlays and also hiding this activity's overlay.
                    if (DuplicateFoundAndSize.getTotalDuplicateDocuments() != 0 && DuplicateFileRemoverSharedPreferences.isNavigateFromHome(appContext)) {
                        if (DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(appContext).getBoolean("is_overlay_screen_shown", false)) {
                            hideOverlayScreens();
                        } else {
                            llOverlayLayout.setVisibility(View.GONE);
                            DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                            DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
                            DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });

            tr_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertDialog.dismiss();
                    GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP = true;
                    GlobalVarsAndFunctions.ONE_TIME_POPUP_OTHERS = true;
                    viewPager.setCurrentItem(4);
                    if (DuplicateFoundAndSize.getTotalDuplicateOthers() != 0 && DuplicateFileRemoverSharedPreferences.isNavigateFromHome(appContext)) {
                        if (DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(appContext).getBoolean("is_overlay_screen_shown", false)) {
                            hideOverlayScreens();
                        } else {
                            llOverlayLayout.setVisibility(View.GONE);
                            // Unlike the documents row, this branch leaves the Others overlay
                            // visible while hiding the activity, image and document overlays.
                            DuplicateOthers.llOtherOverlayLayout.setVisibility(View.VISIBLE);
                            DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
                            DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The builder adds no buttons, and these are hidden so the dialog closes only through
            // a row tap or cancel.
            Button negButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button posButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            negButton.setVisibility(View.GONE);
            posButton.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the summary dialog and the photo popup as shown before moving to page 0, so the
     * page-change callback does not reopen either one.
     */
    public void loadImagePageWithAllDefaultProperties() {

        GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP = true;
        GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS = true;
        viewPager.setCurrentItem(0);
        // The overlays are touched only when there are duplicate photos and the user came from
        // home; otherwise the overlays stay as the fragments left them.
        if (DuplicateFoundAndSize.getTotalDuplicatePhotos() != 0 && DuplicateFileRemoverSharedPreferences.isNavigateFromHome(appContext)) {
            if (DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(appContext).getBoolean("is_overlay_screen_shown", false)) {
                hideOverlayScreens();
            } else {
                DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
                DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the static overlays of the images, documents and others fragments; the activity
     * overlay and any audio or video overlays are not changed here.
     */
    public void hideOverlayScreens() {
        DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
        DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
        DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
    }

    /**
     * Accepts only "MORE_APPS" or "RATE"; any other key returns without starting anything.
     */
    public void goRateOrSeePlayStoreApps(String appToVisit) {
        String link = "";
        switch (appToVisit) {
            case ("MORE_APPS"):
                link = GlobalVarsAndFunctions.MORE_APP_LINKS;
                break;
            case ("RATE"):
                link = GlobalVarsAndFunctions.getMarketLink(appContext);
                break;
            default:
                return;
        }

        // The link comes from GlobalVarsAndFunctions and is parsed as given; opening it depends on
        // some installed app handling ACTION_VIEW for that URI.
        Uri uri = Uri.parse(link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Open the store page in its own document task, kept out of the history
        if (GlobalVarsAndFunctions.CURRENT_OS_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When nothing can handle the first link, a second view intent opens the link returned
            // by getPlayStoreErrorLink instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalVarsAndFunctions.getPlayStoreErrorLink(appContext))));
        }
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly, without first closing an open drawer.
        finish();

    }

    /**
     * Does nothing below Lollipop, where the window has no status-bar color API.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // When both the status bar and the navigation bar would be black, the flag is cleared and
        // the system draws its own bar backgrounds. Otherwise the flag is set, which the window
        // needs before the color given to setStatusBarColor is drawn.
        if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(color);
    }

    /**
     * Reads the current theme from the application instance, so the colors reflect the theme at
     * creation time only.
     */
    private void updateTheme() {
        int primaryColor = appInstance.getThemeColor().getPrimaryColor();
        toolbar.setBackgroundColor(primaryColor);
        setStatusBarColor(primaryColor);
        titleTextView.setTextColor(appInstance.getThemeColor().getTextColor());
    }

    /**
     * Keeps three lists that addFragment always grows together, so index i gives one tab's
     * fragment, title and tag.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTag = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instance built in setupViewPager; it does not create a new fragment, and
            // an index outside 0 to getCount()-1 throws.
            return this.mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return this.mFragmentList.size();
        }

        /**
         * Adding to all three lists in one call keeps them the same length, which getItem and
         * getPageTitle rely on.
         */
        public void addFragment(Fragment fragment, String title, String tag) {
            this.mFragmentList.add(fragment);
            this.mFragmentTitleList.add(title);
            this.mFragmentTag.add(tag);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.mFragmentTitleList.get(i);
        }
    }


}
