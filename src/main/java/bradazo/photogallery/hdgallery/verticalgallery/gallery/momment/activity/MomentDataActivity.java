/*
 * Shows the list of moments, which are groups of media keyed by a date string, once a background
 * service marks its loading finished. On creation it lays out a vertical list and starts a task
 * that waits off the main thread for the static flag MomentDataService.isMomentComplate. The task
 * then binds an adapter over the shared static maps LoadDataService.imagesDataHashMap and
 * LoadDataService.count. Tapping a row hands that group's list over through a static setter and
 * opens ParticularMomentDataActivity with the key and its count string. On return, onResume
 * reloads one group when the static Constants flags report a delete or crop, recounts it and
 * refreshes the list.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.adapter.MomentDataAdapter;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.interfaces.OnItemClickListner;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.multichoicerecyclerview.Constants;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.services.LoadDataService;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.services.MomentDataService;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.ImagesData;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.preferences;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

@SuppressLint("WrongConstant")
public class MomentDataActivity extends AppCompatActivity implements OnItemClickListner {
    public static final String TAG = "MomentDataActivity";
    public ImageView backImage;
    public RelativeLayout toolLayout;
    public static ArrayList<ImagesData> imagesData;
    public RecyclerView recyclerview_moment_data;
    public MomentDataAdapter momentDataAdapter;
    public Gson gson = new Gson();
    /**
     * Gson needs this TypeToken subclass to keep the generic element type, so fromJson in onResume
     * builds an ArrayList of ImagesData and not a list of raw maps.
     */
    public Type listType = new TypeToken<ArrayList<ImagesData>>() {
    }.getType();
    public ProgressBar progressbar;
    public TextView txt_no_moments;
    /**
     * Application instance whose theme colours updateTheme reads.
     */
    public MyApplication app = MyApplication.getInstance();
    public TextView txt_title;

    /**
     * Finds the views, sets a vertical LinearLayoutManager and starts the waiting task. It must
     * run after setContentView, because findViewById needs the inflated layout, and before click
     * and updateTheme, which use the views found here.
     */
    private void init() {
        backImage = findViewById(R.id.iv_back);
        txt_title = findViewById(R.id.txt_title);
        toolLayout = findViewById(R.id.tool);
        txt_title.setText("Moment");
        progressbar = findViewById(R.id.progressbar);
        txt_no_moments = findViewById(R.id.txt_no_moments);
        txt_no_moments.setVisibility(View.GONE);
        recyclerview_moment_data = findViewById(R.id.recyclerview_moment_data);
        recyclerview_moment_data.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is attached only in the task's onPostExecute, so the list stays empty with
        // the progress bar showing until the service flag turns true.
        new WaitForMomentsTask().execute();
    }

    /**
     * Keeps the screen in its loading state while doInBackground waits on the service flag, then
     * builds the adapter back on the main thread. The String parameter and result carry no data;
     * only the wait and the UI callbacks matter.
     */
    public class WaitForMomentsTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {

            // Wait until the moment data service has finished loading
            while (!MomentDataService.isMomentComplate) {


            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the wait starts; both branches of onPostExecute hide it again.
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(String result) {

            Log.e("=>", "" + LoadDataService.imagesDataHashMap.size());

            // An empty map is first replaced by the date-ordered TreeMap from getSortedMap, while
            // a non-empty map is bound in its existing order. Either way the adapter receives the
            // same map and count objects the service holds, so later changes to them show after
            // notifyDataSetChanged.
            if (LoadDataService.imagesDataHashMap == null || LoadDataService.imagesDataHashMap.size() == 0) {
                LoadDataService.imagesDataHashMap = getSortedMap(LoadDataService.imagesDataHashMap);
                progressbar.setVisibility(View.GONE);
                momentDataAdapter = new MomentDataAdapter(MomentDataActivity.this, LoadDataService.imagesDataHashMap, LoadDataService.count, MomentDataActivity.this);
                recyclerview_moment_data.setAdapter(momentDataAdapter);
                // The empty-state text shows only when the map has no keys.
                if (LoadDataService.imagesDataHashMap.size() == 0) {
                    txt_no_moments.setVisibility(View.VISIBLE);
                } else {
                    txt_no_moments.setVisibility(View.GONE);
                }
            } else {
                progressbar.setVisibility(View.GONE);
                momentDataAdapter = new MomentDataAdapter(MomentDataActivity.this, LoadDataService.imagesDataHashMap, LoadDataService.count, MomentDataActivity.this);
                recyclerview_moment_data.setAdapter(momentDataAdapter);
                if (LoadDataService.imagesDataHashMap.size() == 0) {
                    txt_no_moments.setVisibility(View.VISIBLE);
                } else {
                    txt_no_moments.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * The back arrow does the same as the system back key.
     */
    private void click() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state. It returns false when the service is missing, when the array is null, or when none is
     * connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (NetworkInfo anInfo : info) {
                if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets the given flag bits when on is true and clears them otherwise, leaving every other bit
     * as it was. For example, bits 0b0110 with on false turn flags 0b1111 into 0b1001.
     */
    private void setWindowFlag(final int bits, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Lets the layout extend under the status and navigation bars. On Lollipop and later it also
     * drops the translucent flags and paints both bars black.
     */
    private void transparentStatusAndNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, whose lookups and task start depend on it.
        // updateTheme comes last because it colours toolLayout and txt_title, which init found.
        setContentView(R.layout.activity_moment_data);
        init();
        click();

        updateTheme();
    }


    /**
     * Turns the row position into a key by copying the map's keySet in iteration order, which must
     * match the order the adapter lays out its rows. The group's list reaches the next screen
     * through a static setter called on a throwaway instance. The key and its images,videos count
     * string travel as the extras date and count.
     */
    @Override
    public void onItemClick(int position) {
        ArrayList<String> keys = new ArrayList<>();
        keys.addAll(LoadDataService.imagesDataHashMap.keySet());
        ParticularMomentDataActivity particularMomentDataActivity = new ParticularMomentDataActivity();
        particularMomentDataActivity.setArrayListData(LoadDataService.imagesDataHashMap.get(keys.get(position)));
        Intent intent = new Intent(this, ParticularMomentDataActivity.class);
        intent.putExtra("date", keys.get(position));
        intent.putExtra("count", LoadDataService.count.get(keys.get(position)));

        startActivity(intent);
    }

    /**
     * Stores the list in a static field shared by all instances.
     */
    public void setArrayListData(ArrayList<ImagesData> arrayListData) {
        imagesData = arrayListData;
    }

    /**
     * Constants.date names a group edited on another screen; when delete or Crop is also set, that
     * group is reloaded and recounted. All three Constants fields are reset whenever date is
     * non-empty, so a later resume does not repeat the reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!Constants.date.equalsIgnoreCase("")) {
                if (Constants.delete || Constants.Crop) {
                    ArrayList<ImagesData> imagesData;
                    // JSON saved in preferences under the key replaces the in-memory list; when
                    // nothing is stored, the service's existing list is recounted as it is.
                    if (!preferences.getImageData(getApplicationContext(), Constants.date).equals("")) {

                        imagesData = gson.fromJson(preferences.getImageData(getApplicationContext(), Constants.date), listType);
                        LoadDataService.imagesDataHashMap.put(Constants.date, imagesData);

                    } else {
                        imagesData = LoadDataService.imagesDataHashMap.get(Constants.date);

                    }

                    // Type 1 counts as an image and any other type as a video. For example, three
                    // type-1 items and one item of another type store the string 3,1 under the
                    // key.
                    int imageCount = 0;
                    int videoCount = 0;
                    for (int i = 0; i < imagesData.size(); i++) {
                        if (imagesData.get(i).getType() == 1) {
                            imageCount = imageCount + 1;
                        } else {
                            videoCount = videoCount + 1;
                        }
                    }

                    LoadDataService.count.put(Constants.date, "" + imageCount + "," + videoCount);
                }

                Constants.date = "";
                Constants.delete = false;
                Constants.Crop = false;
            }

            // The refresh picks up the changed map and counts because the adapter holds the same
            // shared objects.
            if (momentDataAdapter != null) {
                momentDataAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies the map into a TreeMap ordered by the date inside each key. Each key is split on
     * slashes and its second piece is parsed with the pattern MMM dd,yyyy, so every key needs a
     * slash followed by a date in that form. Keys whose dates parse equal compare as 0, and a
     * TreeMap keeps one entry for keys that compare equal. Such groups therefore merge into one
     * entry, keyed by the first key seen and holding the value put last.
     */
    public SortedMap<String, ArrayList<ImagesData>> getSortedMap(Map<String, ArrayList<ImagesData>> containerMap) {
        Comparator<String> comparator = new Comparator<String>() {

            public int compare(String entry0, String entry1) {
                Log.d(TAG, "compare: " + entry0 + "    " + entry1);
                String dateArr1[] = entry0.split("/");
                String dateArr2[] = entry1.split("/");

                String date1 = dateArr1[1];
                String date2 = dateArr2[1];
                Log.e(TAG, "compare: " + date1 + "    " + date2);

                if (date1 != null && date2 != null) {

                    Date parsedDate1 = null, parsedDate2 = null;
                    // A new SimpleDateFormat is built for each comparison and reads month names in
                    // the device's default locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy");

                    try {
                        parsedDate1 = dateFormat.parse(date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        parsedDate2 = dateFormat.parse(date2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Earlier dates compare lower, so the map iterates in ascending date order.
                    if (parsedDate1.equals(parsedDate2)) {
                        return 0;
                    } else if (parsedDate1.before(parsedDate2)) {
                        return -1;
                    } else if (parsedDate1.after(parsedDate2)) {
                        return 1;
                    }
                }

                return 0;
            }
        };
        SortedMap<String, ArrayList<ImagesData>> sortedMap = new TreeMap<>(comparator);
        sortedMap.putAll(containerMap);
        return sortedMap;
    }

    /**
     * On Lollipop and later, the system-bar background flag is cleared only when both the
     * requested colour and the current navigation bar colour are pure black. Any other colour sets
     * the flag before the status bar colour is applied.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(color);
        }
    }

    /**
     * Colours the toolbar and status bar with the application's primary theme colour, and the
     * title with its text colour.
     */
    private void updateTheme() {
        final int primaryColor = app.getThemeColor().getPrimaryColor();
        toolLayout.setBackgroundColor(primaryColor);
        setStatusBarColor(primaryColor);

        txt_title.setTextColor(app.getThemeColor().getTextColor());
    }
}
