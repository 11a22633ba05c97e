/*
 * Feeds a RecyclerView with one row per moment, where a moment is a key in a map of image lists.
 * The constructor snapshots the map's keys into listkeys, and every later method turns an adapter
 * position into a key through that list, so the map and listkeys must hold the same keys in the
 * same order. getItemViewType picks one of six layouts from the size of the key's list, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder then loads up to six
 * thumbnails with Glide and fills the date and image/video count labels. Each grid holder sizes
 * its container to a third of the screen height and reports taps to the shared listener with its
 * current adapter position.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.interfaces.OnItemClickListner;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.ImagesData;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.momment.util.preferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint({"WrongConstant"})
public class MomentDataAdapter extends RecyclerView.Adapter {
    // Tag for the Log.d calls in getItemViewType and onBindViewHolder.
    public static final String TAG = "MomentDataAdapter";
    // Used as Glide's request scope, so loads follow this activity's lifecycle. It is also passed
    // to the preferences lookups and read by the holder constructors for display metrics.
    public Activity mContext;
    // Moment key to its media list. The size of a key's list decides the view type, and only its
    // first entries, up to six, are ever shown.
    public Map<String, ArrayList<ImagesData>> listLinkedHashMap;
    // Snapshot of the map's keys in iteration order, taken once in the constructor; adapter
    // position n means listkeys.get(n). It is not refreshed if the map gains or loses keys
    // afterwards.
    public ArrayList<String> listkeys = new ArrayList<>();
    // May be null. The holders read it at each tap, so it can be set or replaced after
    // construction.
    public OnItemClickListner onItemClickListner;
    // Per moment key, a string of two comma-separated values, image count then video count, such
    // as "12,3". Every key bound to a grid row needs an entry with a comma, or the split in
    // onBindViewHolder fails.
    public LinkedHashMap<String, String> counts;

    // Row order follows listLinkedHashMap's iteration order, which is insertion order for a
    // LinkedHashMap and unspecified for a plain HashMap. The map must not be null, since its
    // keySet is read here.
    public MomentDataAdapter(Activity mContext, Map<String, ArrayList<ImagesData>> listLinkedHashMap, LinkedHashMap<String, String> counts, OnItemClickListner onItemClickListner) {
        this.mContext = mContext;
        this.listLinkedHashMap = listLinkedHashMap;
        this.onItemClickListner = onItemClickListner;
        // Copies the current keys into listkeys; later changes to the map's key set are not seen
        // here.
        this.listkeys.addAll(this.listLinkedHashMap.keySet());
        this.counts = counts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 1 to 6: type 1 maps to the ad layout and types 2 to 6 to
        // grids with that many image slots. Any other type falls through to null.
        switch (viewType) {
            case 1:
                // Inflating with attachToRoot false lets RecyclerView attach the view itself while
                // the parent still supplies the layout params.
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_layout, parent, false));

            case 2:
                return new TwoLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_2, parent, false));
            case 3:
                return new ThreeLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_3, parent, false));
            case 4:
                return new FourLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_4, parent, false));
            case 5:
                return new FiveLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_5, parent, false));
            case 6:
                return new SixLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_6, parent, false));
            default:
                return null;
        }
    }


    // Picks the layout by the number of items in the moment; an empty moment gets the ad layout.
    @Override
    public int getItemViewType(int position) {

        // Throws if position has no key in listkeys or the key maps to null, so listkeys and the
        // map must agree.
        int itemCount = listLinkedHashMap.get(listkeys.get(position)).size();
        if (itemCount == 0) {
            return 1;
        }

        Log.d(TAG, "getItemViewType: " + itemCount);

        // Worked ranges: 1 to 3 items give 2, exactly 4 gives 3, 5 to 7 give 4, 8 to 15 give 5,
        // and 16 or more give 6. For example, 10 items fail the test against 8 and pass the test
        // against 16, so the type is 5.
        if (itemCount < 4) {
            return 2;
        } else if (itemCount < 5) {
            return 3;
        } else if (itemCount < 8) {
            return 4;
        } else if (itemCount < 16) {
            return 5;
        } else {
            return 6;
        }

    }


    // Counts the map's entries rather than listkeys, so both must have the same size for every
    // position to resolve to a key.
    @Override
    public int getItemCount() {
        return listLinkedHashMap.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The type is recomputed here rather than read from the holder, so each cast below holds
        // only while the list's size stays in the range used when the holder was chosen. Type 1
        // has no case because the ad holder needs no binding.
        switch (getItemViewType(position)) {

            case 2:
                // The cast relies on RecyclerView passing back a holder that onCreateViewHolder
                // built for type 2.
                final TwoLayoutViewHolder twoLayoutViewHolder = (TwoLayoutViewHolder) holder;
                ArrayList<ImagesData> listImageData = listLinkedHashMap.get(listkeys.get(position));
                Log.d(TAG, "onBindViewHolder: " + listImageData.size());


                if (listImageData.size() != 0) {


                    // DiskCacheStrategy.ALL keeps both the source and the resized image on disk,
                    // and the placeholder drawable shows until the load finishes. Type 2 means at
                    // least one item, so this guard passes here.
                    Glide.with(mContext).load(listImageData.get(0).getPath()).

                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).

                            placeholder(R.drawable.placeholder)).into(twoLayoutViewHolder.image21);

                }

                // Layout 2 serves 1 to 3 items but has only two slots, so a third item is never
                // shown. The second slot is filled only when there are at least two items, and
                // cleared otherwise.
                if (listImageData.size() > 1) {

                    Glide.with(mContext).load(listImageData.get(1).getPath()).

                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).

                            placeholder(R.drawable.placeholder)).into(twoLayoutViewHolder.image22);


                } else {
                    // Clearing cancels any pending load and removes the image a recycled holder
                    // showed for an earlier moment.
                    Glide.with(mContext).clear(twoLayoutViewHolder.image22);
                }


                // An empty result means no stored edit. A non-empty result is read as
                // comma-separated text, and its first part becomes the date label. The result must
                // not be null, since equalsIgnoreCase is called on it.
                String editData3 = preferences.getEditData(mContext, listkeys.get(position));


                if (editData3.equalsIgnoreCase("")) {
                    // Without an edit, the label is the second "/"-separated part of the key, so a
                    // key "a/b/c" shows "b". A key with no "/" throws here, and outside type 6
                    // nothing catches it.
                    twoLayoutViewHolder.txt_moment_date.setText(listkeys.get(position).split(Pattern.quote("/"))[1]);
                } else {
                    // Pattern.quote makes split treat the separator as literal text rather than a
                    // regex. A stored value "d1,d2" shows "d1".
                    String[] dates = editData3.split(Pattern.quote(","));
                    twoLayoutViewHolder.txt_moment_date.setText(dates[0] + "");
                }

                // For a value "12,3", s2 is ["12", "3"]. A value without a comma gives a single
                // element, and a missing key makes get return null; either case throws on this
                // line or at the s2[1] read below.
                String[] s2 = counts.get(listkeys.get(position)).split(Pattern.quote(","));


                // This layout uses singular labels, so 12 shows " 12 image"; the other layouts
                // append " images" and " videos".
                twoLayoutViewHolder.txt_no_image_count.setText(" " + s2[0] + " image");


                // A video count of exactly "0" clears the video text view. Any other value,
                // including "00", is shown.
                if (s2[1].equalsIgnoreCase("0")) {
                    twoLayoutViewHolder.txt_no_video_count.setText("");
                } else {


                    twoLayoutViewHolder.txt_no_video_count.setText(" " + s2[1] + " video");
                }

                break;

            case 3:

                // Type 3 means exactly four items, so all three guards below pass and the fourth
                // item has no slot.
                ThreeLayoutViewHolder threeLayoutViewHolder = (ThreeLayoutViewHolder) holder;

                ArrayList<ImagesData> listImageData1 = listLinkedHashMap.get(listkeys.get(position));

                Log.d(TAG, "onBindViewHolder:1 " + listImageData1.size());


                if (listImageData1.size() != 0) {


                    Glide.with(mContext).load(listImageData1.get(0).getPath()).

                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).

                            placeholder(R.drawable.placeholder)).into(threeLayoutViewHolder.image31);


                }

                if (listImageData1.size() > 1) {


                    Glide.with(mContext).load(listImageData1.get(1).getPath()).

                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).

                            placeholder(R.drawable.placeholder)).into(threeLayoutViewHolder.image32);


                }

                if (listImageData1.size() > 2) {


                    Glide.with(mContext).load(listImageData1.get(2).getPath()).

                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).

                            placeholder(R.drawable.placeholder)).into(threeLayoutViewHolder.image33);


                }

                // Same date rule as type 2: without a stored edit, the label comes from the second
                // "/"-separated part of the key.
                String editData2 = preferences.getEditData(mContext, listkeys.get(position));

                if (editData2.equalsIgnoreCase("")) {
                    threeLayoutViewHolder.txt_moment_date.setText(listkeys.get(position).split(Pattern.quote("/"))[1]);
                } else {
                    String[] dates = editData2.split(Pattern.quote(","));
                    threeLayoutViewHolder.txt_moment_date.setText("" + dates[0]);
                }


                // Same "images,videos" split as type 2, but the labels below use the plural form.
                String[] ss2 = counts.get(listkeys.get(position)).split(Pattern.quote(","));

                threeLayoutViewHolder.txt_no_image_count.setText(" " + ss2[0] + " images");


                if (ss2[1].equalsIgnoreCase("0")) {
                    threeLayoutViewHolder.txt_no_video_count.setText("");
                } else {


                    threeLayoutViewHolder.txt_no_video_count.setText(" " + ss2[1] + " videos");
                }
                break;

            case 4:


                // Type 4 covers five to seven items, so all four slots below are filled and items
                // from the fifth on are not shown.
                FourLayoutViewHolder fourLayoutViewHolder = (FourLayoutViewHolder) holder;

                ArrayList<ImagesData> listImageData2 = listLinkedHashMap.get(listkeys.get(position));

                Log.d(TAG, "onBindViewHolder:2 " + listImageData2.size());


                if (listImageData2.size() != 0) {


                    Glide.with(mContext).load(listImageData2.get(0).getPath()).

                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).

                            placeholder(R.drawable.placeholder)).into(fourLayoutViewHolder.image41);


                }

                if (listImageData2.size() > 1) {


                    Glide.with(mContext).load(listImageData2.get(1).getPath()).

                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).

                            placeholder(R.drawable.placeholder)).into(fourLayoutViewHolder.image42);


                }

                if (listImageData2.size() > 2) {


                    Glide.with(mContext).load(listImageData2.get(2).getPath()).

                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).

                            placeholder(R.drawable.placeholder)).into(fourLayoutViewHolder.image43);


                }

                if (listImageData2.size() > 3) {


                    Glide.with(mContext).load(listImageData2.get(3).getPath()).

                            apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).

                            placeholder(R.drawable.placeholder)).into(fourLayoutViewHolder.image44);


                }

                String editData1 = preferences.getEditData(mContext, listkeys.get(position));
                if (editData1.equalsIgnoreCase("")) {
                    fourLayoutViewHolder.txt_moment_date.setText(listkeys.get(position).split(Pattern.quote("/"))[1]);
                } else {
                    String[] dates = editData1.split(Pattern.quote(","));
                    fourLayoutViewHolder.txt_moment_date.setText("" + dates[0]);
                }

                String[] ss3 = counts.get(listkeys.get(position)).split(Pattern.quote(","));

                fourLayoutViewHolder.txt_no_image_count.setText(" " + ss3[0] + " images");


                if (ss3[1].equalsIgnoreCase("0")) {
                    fourLayoutViewHolder.txt_no_video_count.setText("");
                } else {


                    fourLayoutViewHolder.txt_no_video_count.setText(" " + ss3[1] + " videos");
                }


                break;

            case 5:
                // Type 5 covers eight to fifteen items, so each of the five guards passes and only
                // the first five items are loaded.
                FiveLayoutViewHolder fiveLayoutViewHolder = (FiveLayoutViewHolder) holder;
                ArrayList<ImagesData> listImageData3 = listLinkedHashMap.get(listkeys.get(position));
                Log.d(TAG, "onBindViewHolder:3 " + listImageData3.size());
                if (listImageData3.size() != 0) {
                    Glide.with(mContext).load(listImageData3.get(0).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(fiveLayoutViewHolder.image51);
                }
                if (listImageData3.size() > 1) {
                    Glide.with(mContext).load(listImageData3.get(1).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(fiveLayoutViewHolder.image52);
                }
                if (listImageData3.size() > 2) {
                    Glide.with(mContext).load(listImageData3.get(2).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(fiveLayoutViewHolder.image53);
                }
                if (listImageData3.size() > 3) {
                    Glide.with(mContext).load(listImageData3.get(3).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(fiveLayoutViewHolder.image54);
                }
                if (listImageData3.size() > 4) {
                    Glide.with(mContext).load(listImageData3.get(4).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(fiveLayoutViewHolder.image55);
                }
                String editData = preferences.getEditData(mContext, listkeys.get(position));
                if (editData.equalsIgnoreCase("")) {
                    fiveLayoutViewHolder.txt_moment_date.setText(listkeys.get(position).split(Pattern.quote("/"))[1]);
                } else {
                    String[] dates = editData.split(Pattern.quote(","));
                    fiveLayoutViewHolder.txt_moment_date.setText("" + dates[0]);
                }
                String[] ss4 = counts.get(listkeys.get(position)).split(Pattern.quote(","));
                fiveLayoutViewHolder.txt_no_image_count.setText(" " + ss4[0] + " images");
                if (ss4[1].equalsIgnoreCase("0")) {
                    fiveLayoutViewHolder.txt_no_video_count.setText("");
                } else {


                    fiveLayoutViewHolder.txt_no_video_count.setText(" " + ss4[1] + " videos");
                }
                break;

            case 6:

                // Type 6 means sixteen or more items, so the six slots show the first six items of
                // the list.
                SixLayoutViewHolder sixLayoutViewHolder = (SixLayoutViewHolder) holder;

                // Any exception in this branch is swallowed, such as a key missing from counts or
                // a value without a comma. The holder is then left partly bound, with whatever it
                // showed before.
                try {
                    // A null list for the key throws here and is caught below, leaving the row as
                    // it was.
                    ArrayList<ImagesData> listImageData4 = listLinkedHashMap.get(listkeys.get(position));
                    Log.d(TAG, "onBindViewHolder:4 " + listImageData4.size());
                    if (listImageData4.size() != 0) {
                        Glide.with(mContext).load(listImageData4.get(0).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(sixLayoutViewHolder.image61);
                    }
                    if (listImageData4.size() > 1) {
                        Glide.with(mContext).load(listImageData4.get(1).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(sixLayoutViewHolder.image62);
                    }
                    if (listImageData4.size() > 2) {
                        Glide.with(mContext).load(listImageData4.get(2).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(sixLayoutViewHolder.image63);
                    }
                    if (listImageData4.size() > 3) {
                        Glide.with(mContext).load(listImageData4.get(3).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(sixLayoutViewHolder.image64);
                    }
                    if (listImageData4.size() > 4) {
                        Glide.with(mContext).load(listImageData4.get(4).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(sixLayoutViewHolder.image65);
                    }
                    if (listImageData4.size() > 5) {
                        Glide.with(mContext).load(listImageData4.get(5).getPath()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder)).into(sixLayoutViewHolder.image66);
                    }
                    String editDatas = preferences.getEditData(mContext, listkeys.get(position));
                    if (editDatas.equalsIgnoreCase("")) {
                        sixLayoutViewHolder.txt_moment_date.setText(listkeys.get(position).split(Pattern.quote("/"))[1]);
                    } else {
                        String[] dates = editDatas.split(Pattern.quote(","));
                        sixLayoutViewHolder.txt_moment_date.setText("" + dates[0]);
                    }
                    String[] ss6 = counts.get(listkeys.get(position)).split(Pattern.quote(","));
                    sixLayoutViewHolder.txt_no_image_count.setText(" " + ss6[0] + " images");
                    if (ss6[1].equalsIgnoreCase("0")) {
                        sixLayoutViewHolder.txt_no_video_count.setText("");
                    } else {


                        sixLayoutViewHolder.txt_no_video_count.setText(" " + ss6[1] + " videos");
                    }
                } catch (Exception e) {
                }
                break;
        }

    }

    // Holder for type 1, which is chosen for a moment with an empty list. Its constructor only
    // hides the ad container, and onBindViewHolder has no case for it, so nothing else is ever set
    // on it.
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout layout_ads;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_ads = itemView.findViewById(R.id.layout_ads);
            // If the inflated layout lacks layout_ads, findViewById returns null, and the
            // NullPointerException from setVisibility is swallowed here.
            try {
                layout_ads.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    // Holder for moments of one to three items: two image slots, a date label, and image and video
    // count labels.
    public class TwoLayoutViewHolder extends RecyclerView.ViewHolder {
        public ImageView image21, image22;
        public LinearLayout layout2;
        public TextView txt_no_image_count, txt_no_video_count, txt_moment_date;


        public TwoLayoutViewHolder(@NonNull View itemView) {
            super(itemView);
            image21 = itemView.findViewById(R.id.image21);
            image22 = itemView.findViewById(R.id.image22);
            layout2 = itemView.findViewById(R.id.layout2);
            txt_moment_date = itemView.findViewById(R.id.txt_moment_date);
            txt_no_image_count = itemView.findViewById(R.id.txt_no_image_count);
            txt_no_video_count = itemView.findViewById(R.id.txt_no_video_count);


            // The cast requires layout2's parent to be a LinearLayout, or it throws
            // ClassCastException. On a 1080 by 2400 screen this gives a height of 800 and a width
            // of 1080, with the integer division dropping any remainder. The size is set once, at
            // creation, and kept through recycling.
            LinearLayout.LayoutParams imageParams2 = (LinearLayout.LayoutParams) layout2.getLayoutParams();
            DisplayMetrics displayMetrics2 = mContext.getResources().getDisplayMetrics();
            imageParams2.height = displayMetrics2.heightPixels / 3;
            imageParams2.width = displayMetrics2.widthPixels;
            layout2.setLayoutParams(imageParams2);


            // Set once per holder. getAdapterPosition is read at tap time, so it reflects the
            // row's current position. It can be RecyclerView.NO_POSITION (-1) while the holder is
            // being removed, and that value is passed to the listener unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapter().onItemClickListner != null) {
                        getAdapter().onItemClickListner.onItemClick(getAdapterPosition());
                    }

                }
            });


        }

        /**
         * Returns the enclosing adapter, so the listener field is read at tap time rather than
         * captured when the holder is built.
         */
        final MomentDataAdapter getAdapter() {
            return MomentDataAdapter.this;
        }
    }

    // Holder for moments of exactly four items, with three image slots plus the same three labels
    // as the other grids.
    public class ThreeLayoutViewHolder extends RecyclerView.ViewHolder {

        public ImageView image31, image32, image33;
        public LinearLayout layout3;
        public TextView txt_no_image_count, txt_no_video_count, txt_moment_date;

        public ThreeLayoutViewHolder(@NonNull View itemView) {
            super(itemView);

            image31 = itemView.findViewById(R.id.image31);
            image32 = itemView.findViewById(R.id.image32);
            image33 = itemView.findViewById(R.id.image33);
            layout3 = itemView.findViewById(R.id.layout3);
            txt_moment_date = itemView.findViewById(R.id.txt_moment_date);
            txt_no_image_count = itemView.findViewById(R.id.txt_no_image_count);
            txt_no_video_count = itemView.findViewById(R.id.txt_no_video_count);


            // Same sizing as the other grid holders: full screen width and a third of the screen
            // height, which needs a LinearLayout parent for the cast.
            LinearLayout.LayoutParams imageParams2 = (LinearLayout.LayoutParams) layout3.getLayoutParams();
            DisplayMetrics displayMetrics2 = mContext.getResources().getDisplayMetrics();
            imageParams2.height = displayMetrics2.heightPixels / 3;
            imageParams2.width = displayMetrics2.widthPixels;
            layout3.setLayoutParams(imageParams2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapter().onItemClickListner != null) {
                        getAdapter().onItemClickListner.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        final MomentDataAdapter getAdapter() {
            return MomentDataAdapter.this;
        }
    }

    // Holder for moments of five to seven items, with four image slots.
    public class FourLayoutViewHolder extends RecyclerView.ViewHolder {
        public ImageView image41, image42, image43, image44;
        public LinearLayout layout4;
        public TextView txt_no_image_count, txt_no_video_count, txt_moment_date;


        public FourLayoutViewHolder(@NonNull View itemView) {
            super(itemView);

            image41 = itemView.findViewById(R.id.image41);
            image42 = itemView.findViewById(R.id.image42);
            image43 = itemView.findViewById(R.id.image43);
            image44 = itemView.findViewById(R.id.image44);
            layout4 = itemView.findViewById(R.id.layout4);
            txt_moment_date = itemView.findViewById(R.id.txt_moment_date);
            txt_no_image_count = itemView.findViewById(R.id.txt_no_image_count);
            txt_no_video_count = itemView.findViewById(R.id.txt_no_video_count);

            // Sized like the other grids; the width comes from the display metrics rather than
            // from the parent RecyclerView.
            LinearLayout.LayoutParams imageParams2 = (LinearLayout.LayoutParams) layout4.getLayoutParams();
            DisplayMetrics displayMetrics2 = mContext.getResources().getDisplayMetrics();
            imageParams2.height = displayMetrics2.heightPixels / 3;
            imageParams2.width = displayMetrics2.widthPixels;
            layout4.setLayoutParams(imageParams2);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapter().onItemClickListner != null) {
                        getAdapter().onItemClickListner.onItemClick(getAdapterPosition());
                    }

                }
            });
        }

        final MomentDataAdapter getAdapter() {
            return MomentDataAdapter.this;
        }
    }

    // Holder for moments of eight to fifteen items, with five image slots.
    public class FiveLayoutViewHolder extends RecyclerView.ViewHolder {

        public ImageView image51, image52, image53, image54, image55;
        public LinearLayout layout5;
        public TextView txt_no_image_count, txt_no_video_count, txt_moment_date;

        public FiveLayoutViewHolder(@NonNull View itemView) {
            super(itemView);

            image51 = itemView.findViewById(R.id.image51);
            image52 = itemView.findViewById(R.id.image52);
            image53 = itemView.findViewById(R.id.image53);
            image54 = itemView.findViewById(R.id.image54);
            image55 = itemView.findViewById(R.id.image55);
            layout5 = itemView.findViewById(R.id.layout5);
            txt_moment_date = itemView.findViewById(R.id.txt_moment_date);
            txt_no_image_count = itemView.findViewById(R.id.txt_no_image_count);
            txt_no_video_count = itemView.findViewById(R.id.txt_no_video_count);


            // Same one-third-height sizing, so every grid row has the same height whatever its
            // slot count.
            LinearLayout.LayoutParams imageParams2 = (LinearLayout.LayoutParams) layout5.getLayoutParams();
            DisplayMetrics displayMetrics2 = mContext.getResources().getDisplayMetrics();
            imageParams2.height = displayMetrics2.heightPixels / 3;
            imageParams2.width = displayMetrics2.widthPixels;
            layout5.setLayoutParams(imageParams2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapter().onItemClickListner != null) {
                        getAdapter().onItemClickListner.onItemClick(getAdapterPosition());
                    }
                }
            });


        }

        final MomentDataAdapter getAdapter() {
            return MomentDataAdapter.this;
        }
    }

    // Holder for moments of sixteen or more items, with six image slots.
    public class SixLayoutViewHolder extends RecyclerView.ViewHolder {
        public ImageView image61, image62, image63, image64, image65, image66;
        public LinearLayout layout6;
        public TextView txt_no_image_count, txt_no_video_count, txt_moment_date;

        public SixLayoutViewHolder(@NonNull View itemView) {
            super(itemView);

            image61 = itemView.findViewById(R.id.image61);
            image62 = itemView.findViewById(R.id.image62);
            image63 = itemView.findViewById(R.id.image63);
            image64 = itemView.findViewById(R.id.image64);
            image65 = itemView.findViewById(R.id.image65);
            image66 = itemView.findViewById(R.id.image66);
            layout6 = itemView.findViewById(R.id.layout6);
            txt_moment_date = itemView.findViewById(R.id.txt_moment_date);
            txt_no_image_count = itemView.findViewById(R.id.txt_no_image_count);
            txt_no_video_count = itemView.findViewById(R.id.txt_no_video_count);


            // Same sizing as the other grids. Like them, it reads mContext from the enclosing
            // adapter, which is why these holders are inner classes.
            LinearLayout.LayoutParams imageParams2 = (LinearLayout.LayoutParams) layout6.getLayoutParams();
            DisplayMetrics displayMetrics2 = mContext.getResources().getDisplayMetrics();
            imageParams2.height = displayMetrics2.heightPixels / 3;
            imageParams2.width = displayMetrics2.widthPixels;
            layout6.setLayoutParams(imageParams2);


            // Tap handling matches the other grid holders. The listener receives only the
            // position, so it must resolve the moment through the same key order as listkeys.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapter().onItemClickListner != null) {
                        getAdapter().onItemClickListner.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        final MomentDataAdapter getAdapter() {
            return MomentDataAdapter.this;
        }
    }


}
