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
import com.bumptech.glide.RequestBuilder;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.appdata.modal.AppList;

import java.util.ArrayList;

public class AppListAdapterExit extends RecyclerView.Adapter<AppListAdapterExit.ViewHolder> {
    public ArrayList<AppList> appList = new ArrayList<AppList>();
    public Context context;
    public LayoutInflater inflater;
    public View itemLayout;

    public AppListAdapterExit(Context context, ArrayList<AppList> arrayList) {
        this.context = context;
        this.appList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    public int getItemCount() {
        return this.appList.size();
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public int getItemViewType(int i) {
        return i;
    }

    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.txtAppName.setText(((AppList) this.appList.get(i)).getAppName());
        String valueOf = String.valueOf((Math.random() * 0.789999973773956d) + 4.300000190734863d);
        TextView textView =viewHolder.textrate;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(valueOf.substring(0, 3));
        textView.setText(stringBuilder.toString());
        ((RequestBuilder) Glide.with(this.context).load(((AppList) this.appList.get(i)).getAppImage()).placeholder((int) R.mipmap.ic_launcher)).into(viewHolder.imgAppImage);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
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
            this.txtAppName = (TextView) view.findViewById(R.id.txt_explore_app_name);
            this.textrate = (TextView) view.findViewById(R.id.textrate);
            this.txtAppName.setSelected(true);
            this.imgAppImage = (ImageView) view.findViewById(R.id.img_explore_app_icon);
            this.rlAppSingleMain = (RelativeLayout) view.findViewById(R.id.rl_explore_app_single_main);
            this.rlAppSingleMain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((AppList) appList.get(getAdapterPosition())).getAppUrl())));
                    } catch (ActivityNotFoundException unused) {
                        Toast makeText = Toast.makeText(context, "You don't have Google Play installed", 1);
                        makeText.show();
                    }
                }
            });
        }
    }
}
