/*
 * Shows a grid or list of promoted apps in a RecyclerView. Each cell has a name, an icon loaded
 * through Glide and a displayed rating, and tapping it opens that app's stored link. The adapter
 * works on the list it was built with, and resetAppList swaps that list's contents and redraws.
 * Taps go through the ViewHolder, which looks up the tapped row's AppList entry when the tap
 * happens and shows a toast when no activity can open the link.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.modal.AppList;

import java.util.ArrayList;

public class AppListAdapterExit extends RecyclerView.Adapter<AppListAdapterExit.ViewHolder> {
    public ArrayList<AppList> appList = new ArrayList<AppList>();
    public Context context;
    public LayoutInflater inflater;
    public View itemLayout;

    /**
     * Keeps the passed list object itself rather than a copy, so resetAppList later clears and
     * refills that same object.
     */
    public AppListAdapterExit(Context context, ArrayList<AppList> arrayList) {
        this.context = context;
        this.appList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    public int getItemCount() {
        return this.appList.size();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then never recycles a
     * holder from one position into another, and it inflates a fresh cell per position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.txtAppName.setText(this.appList.get(position).getAppName());
        // The rating is drawn at random on every bind, at roughly 4.3 plus up to 0.79, so about
        // 4.30 to 5.09. For example, a draw of 0.5 gives about 4.695, and the first three
        // characters make "4.6".
        String rating = String.valueOf((Math.random() * 0.789999973773956d) + 4.300000190734863d);
        viewHolder.textrate.setText(rating.substring(0, 3));
        Glide.with(this.context).load(this.appList.get(position).getAppImage()).placeholder(R.mipmap.ic_launcher).into(viewHolder.imgAppImage);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        itemLayout = this.inflater.inflate(R.layout.ad_list_item_exit, viewGroup, false);
        return new ViewHolder(itemLayout);
    }

    public void resetAppList(ArrayList<AppList> arrayList) {
        this.appList.clear();
        this.appList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAppImage;
        public RelativeLayout rlAppSingleMain;
        public TextView textrate;
        public TextView txtAppName;

        public ViewHolder(View view) {
            super(view);
            this.txtAppName = view.findViewById(R.id.txt_explore_app_name);
            this.textrate = view.findViewById(R.id.textrate);
            // Selecting the name view is needed for a TextView marquee to run; whether one is set
            // depends on the layout.
            this.txtAppName.setSelected(true);
            this.imgAppImage = view.findViewById(R.id.img_explore_app_icon);
            this.rlAppSingleMain = view.findViewById(R.id.rl_explore_app_single_main);
            this.rlAppSingleMain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // The adapter position is read at tap time, so the opened link matches the
                        // row currently bound to this holder.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
