/*
 * Hosts one of several fragments, chosen by the intent's "type" extra, and connects the shared
 * toolbar and options panels to it. onCreate runs in a fixed order: find the views, set up the
 * toolbar, choose and attach the fragment, attach the listeners, then apply the theme colors. The
 * fragment field is the shared state that every listener and the back handler checks. The action
 * buttons close the rlOptions panel and then act only when a MediaFragment is hosted, so for other
 * types they just close the panel. The settings button launches this same activity with type
 * "settings" for a result, and when it returns the theme, menu and media grid columns are
 * refreshed.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.AppLockFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.MediaFragment;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments.SettingsFragment;

public class TransferActivity extends BaseActivity {
    /**
     * Request code the settings button sends and onActivityResult matches to run the theme and
     * grid refresh.
     */
    public static final int REQUEST_UPDATE_SETTINGS = 454;
    public RelativeLayout rlOptions;
    public RadioGroup rgSortAlbum;
    public CheckBox cbOrder;

    public RelativeLayout cvOptions;
    public RelativeLayout cvExtraOptions;

    public TextView tvBtnSelectAll;
    public TextView tvBtnHide;
    public TextView tvBtnSettings;
    public TextView tvBtnslidshow;

    public LinearLayout llOptionMultiple;
    public LinearLayout llOptionSingle;
    public TextView tvBtnAffix;
    public TextView tvBtnCopyTo;
    public TextView tvBtnMoveTo;
    public TextView tvBtnPalette;
    public TextView tvBtnSetAsPreview;
    public TextView tvBtnRename;

    /**
     * Assigned only in loadFragment and stays null when type matches none of the handled values,
     * "slidshow" included. In that case nothing is attached, and the listeners only hide panels.
     */
    public Fragment fragment;
    /**
     * Replaced in onCreate by the intent's "type" extra, which must be present because
     * loadFragment calls equalsIgnoreCase on it.
     */
    public String type = "";
    public String title = "";
    /**
     * Public so that ToolbarInsetListener can pad it by the top of the visible window frame.
     */
    public Toolbar toolbar;

    /**
     * Must run before loadFragment and updateTheme, because both use getSupportActionBar, which
     * this method sets through setSupportActionBar.
     */
    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_more_vert_black_24dp));
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.black_1000));
        // This indicator does not last, because updateTitle and then updateTheme each set their
        // own in onCreate.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    /**
     * Runs last in onCreate and again on every onResume. Its tinted back arrow and text color
     * therefore override those set by setUpToolbar and updateTitle.
     */
    private void updateTheme() {
        int primaryColor = application.getThemeColor().getPrimaryColor();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(primaryColor));
        setStatusBarColor(primaryColor);
        toolbar.setTitleTextColor(application.getThemeColor().getTextColor());
        Drawable back = getResources().getDrawable(R.drawable.ic_action_back_white);
        // SRC_ATOP paints the theme text color over the icon's opaque pixels only, so the arrow
        // keeps its shape.
        back.setColorFilter(application.getThemeColor().getTextColor(), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(back);
    }

    private void updateTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            // Hides the home indicator, so the icon set on the next line shows only if the up
            // button is enabled again.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_action_back));
        }
    }

    public void initViews() {
        rlOptions = findViewById(R.id.rlOptions);
        rgSortAlbum = findViewById(R.id.rgSortAlbum);
        cbOrder = findViewById(R.id.cbOrder);

        cvOptions = findViewById(R.id.cvOptions);
        cvExtraOptions = findViewById(R.id.cvExtraOptions);

        tvBtnSelectAll = findViewById(R.id.tvBtnSelectAll);
        tvBtnHide = findViewById(R.id.tvBtnHide);
        tvBtnSettings = findViewById(R.id.tvBtnSettings);
        tvBtnslidshow = findViewById(R.id.tvBtnslidshow);

        llOptionMultiple = findViewById(R.id.llOptionMultiple);
        llOptionSingle = findViewById(R.id.llOptionSingle);
        tvBtnAffix = findViewById(R.id.tvBtnAffix);
        tvBtnCopyTo = findViewById(R.id.tvBtnCopyTo);
        tvBtnMoveTo = findViewById(R.id.tvBtnMoveTo);
        tvBtnPalette = findViewById(R.id.tvBtnPalette);
        tvBtnSetAsPreview = findViewById(R.id.tvBtnSetAsPreview);
        tvBtnRename = findViewById(R.id.tvBtnRename);

        // The label follows the application's hidden flag only when the views are found and is not
        // updated here after a click.
        tvBtnHide.setText(application.isHidden() ? "Unhide" : "Hide");
    }

    public void setUpListeners() {
        rlOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the options overlay is handed to MediaFragment. For other fragments the
                // tap does nothing.
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onOptionParentClick();
                }
            }
        });

        rgSortAlbum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Reads the selected id from the group itself rather than using the checkId
                // argument.
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onSortAlbumClick(rgSortAlbum.getCheckedRadioButtonId());
                }
            }
        });

        cbOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onSortOrderClick(isChecked);
                }
            }
        });


        tvBtnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the type check, so it closes even when no
                // MediaFragment is hosted.
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onClickSelectAll();
                }
            }
        });

        tvBtnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onClickHide();
                }
            }
        });

        tvBtnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOptions.setVisibility(View.GONE);
                // Opens a second instance of this activity that hosts SettingsFragment. Its result
                // returns to onActivityResult under REQUEST_UPDATE_SETTINGS.
                startActivityForResult(new Intent(activity, TransferActivity.class).putExtra("type", "settings"), REQUEST_UPDATE_SETTINGS);
            }
        });

        tvBtnslidshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onClickSlidshow();
                }
            }
        });

        tvBtnAffix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onClickAffix();
                }
            }
        });

        tvBtnCopyTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onClickCopyTo();
                }
            }
        });

        tvBtnMoveTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onClickMoveTo();
                }
            }
        });

        tvBtnPalette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onClickPalette();
                }
            }
        });

        tvBtnSetAsPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onClickSetAsPreview();
                }
            }
        });

        tvBtnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOptions.setVisibility(View.GONE);
                if (fragment instanceof MediaFragment) {
                    ((MediaFragment) fragment).onClickRename();
                }
            }
        });
    }

    public void loadFragment() {
        // The match ignores case, so "Media" or "MEDIA" also selects MediaFragment.
        if (type.equalsIgnoreCase("media")) {
            fragment = new MediaFragment();
            if (getIntent().getExtras() != null) {
                // All intent extras, type and title among them, become the fragment's arguments.
                fragment.setArguments(getIntent().getExtras());
                title = getIntent().getStringExtra("title");
                updateTitle();
            }
        } else if (type.equalsIgnoreCase("appLock")) {
            fragment = new AppLockFragment();
            title = "App Lock";
            updateTitle();
        } else if (type.equalsIgnoreCase("settings")) {
            fragment = new SettingsFragment();
            title = "Settings";
            updateTitle();
        } else if (type.equalsIgnoreCase("slidshow")) {
            // The slideshow type opens no fragment here.
        }

        if (fragment != null) {
            // replace removes whatever flContainer held before. commitAllowingStateLoss lets the
            // commit go through even after the state has been saved, although the change may then
            // be missing when the activity is restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Every result goes to super once, which hands fragments theirs. REQUEST_CODE_ENABLE only
     * checks whether a passcode now exists, and sets app lock to 1 only then. The settings code
     * reapplies the theme, rebuilds the menu and resizes the media grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MediaFragment.REQUEST_CODE_ENABLE) {
            Log.e("Password set ", " : " + application.lockManager.getAppLock().isPasscodeSet());
            if (application.lockManager.getAppLock().isPasscodeSet()) {
                application.setAppLock(1);
                Toast.makeText(getApplicationContext(), "AppLock enabled", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_UPDATE_SETTINGS) {
            updateTheme();
            invalidateOptionsMenu();
            // The rvMedia check skips a fragment whose view does not exist yet. The cast requires
            // the grid to use a GridLayoutManager. If getPortraitMediaCount returns 4, the grid
            // becomes 4 columns and the adapter rebinds every item.
            if (fragment instanceof MediaFragment && ((MediaFragment) fragment).rvMedia != null) {
                ((GridLayoutManager) ((MediaFragment) fragment).rvMedia.getLayoutManager()).setSpanCount(application.getPortraitMediaCount());
                ((MediaFragment) fragment).mediaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With a MediaFragment hosted, a back press first clears a non-empty selection, then closes
     * open option cards, and only then leaves. For example, with 3 items selected and a card open,
     * the first press clears the selection, the second hides the panels, and the third calls
     * super.
     */
    @Override
    public void onBackPressed() {
        if (fragment instanceof MediaFragment) {
            if (((MediaFragment) fragment).selectedCount != 0) {
                ((MediaFragment) fragment).clearSelected();
            } else if (cvOptions.getVisibility() != View.VISIBLE && cvExtraOptions.getVisibility() != View.VISIBLE) {
                super.onBackPressed();
            } else {
                rlOptions.setVisibility(View.GONE);
                cvOptions.setVisibility(View.GONE);
                cvExtraOptions.setVisibility(View.GONE);
            }
        } else if (cvOptions.getVisibility() != View.VISIBLE && cvExtraOptions.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            rlOptions.setVisibility(View.GONE);
            cvOptions.setVisibility(View.GONE);
            cvExtraOptions.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        // Must be read before loadFragment, which branches on it.
        type = getIntent().getStringExtra("type");

        initViews();

        setUpToolbar();

        loadFragment();

        setUpListeners();

        updateTheme();
    }

    /**
     * Adds no items of its own and leaves the menu to the base class and the fragments.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so that it follows the same selection and panel rules,
        // and the item is still passed to super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applying the theme again on resume picks up changes made while another screen was in front,
     * not only those from the settings result.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTheme();
    }

    /**
     * Clears FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only when both the requested color and the current
     * navigation bar color are pure black. Otherwise it adds the flag, which the window needs for
     * setStatusBarColor to take effect. For example, a black primary color with a black navigation
     * bar leaves the system bars undrawn by the window, while any other pair makes the window draw
     * them.
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();

        if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        window.setStatusBarColor(color);
    }


}
