/*
 * Shows a list of AppList entries as RecyclerView rows, each with the app name, a made-up rating
 * and an icon that Glide loads. Tapping a row opens that entry's URL with an ACTION_VIEW intent,
 * and shows a toast if no app can handle it. The adapter keeps the list passed to its constructor
 * by reference, so resetAppList and the click handler both work on the caller's list object.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.adapter;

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

public class AppListAdapterSecSplash extends RecyclerView.Adapter<AppListAdapterSecSplash.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * This empty list is replaced in the constructor, which keeps a reference to the caller's list
     * rather than a copy.
     */
    public ArrayList<AppList> appList = new ArrayList<>();
    /**
     * Holds only the row inflated most recently, and is overwritten on each onCreateViewHolder
     * call.
     */
    public View rowView;

    public AppListAdapterSecSplash(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row's holder is only recycled for that same
        // position, never for another one.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(appList.get(position).getAppName());
        // random display rating, cut to one decimal
        String rate = (4.3f + (Math.random() * 0.78999996f))+"";
        holder.rateView.setText(rate.substring(0,3));
        // The launcher icon shows until the image loads, and stays if the load fails.
        Glide.with(context)
                .load(appList.get(position).getAppImage())
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.iconView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        rowView = inflater.inflate(R.layout.ad_list_item_sec_splash, parent, false);
        return new ViewHolder(rowView);
    }

    /**
     * value must be a different list from the held one: passing the same object clears it first,
     * so addAll copies nothing and the list ends empty.
     */
    public void resetAppList(ArrayList<AppList> value) {
        appList.clear();
        appList.addAll(value);
        // The whole list is redrawn, because there is no per-item change tracking.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView rateView;
        public ImageView iconView;
        public RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);


            rateView = itemView.findViewById(R.id.textrate);
            nameView = itemView.findViewById(R.id.txt_explore_app_name);
            // A TextView must be selected for marquee scrolling to run.
            nameView.setSelected(true);
            iconView = itemView.findViewById(R.id.img_explore_app_icon);
            mainLayout = itemView.findViewById(R.id.rl_explore_app_single_main);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No position while the list relayouts: the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    try {
                        // The URL is read at the current adapter position, not the bound one, so
                        // the tap opens the entry now shown in that row.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
