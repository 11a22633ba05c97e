/*
 * Shows stickers in a grid and hands the tapped Drawable itself to the host. One constructor
 * stores a given drawable array, the other loads a drawable for each resource id in items.
 * Binding, tapping and counting read only stickerDrawables, so items stays null after the first
 * constructor. The hosting Context must implement AdapterstickerCallback, which each constructor
 * checks with a cast.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ReyclerViewHolder> {
    public AdapterstickerCallback mAdapterCallback;
    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * Drawable resource ids, set only by the int[] constructor.
     */
    public int[] items;
    /**
     * The drawables shown in the grid and passed on tap; its length is the item count.
     */
    public Drawable[] stickerDrawables;


    public interface AdapterstickerCallback {
        void onMethodCallbackforsticker(Drawable drawable);
    }

    /**
     * Keeps the given array itself, so later changes to its entries appear on the next bind.
     */
    public StickerAdapter(Context context, Drawable[] stickerDrawables) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.stickerDrawables = stickerDrawables;
        try {
            this.mAdapterCallback = ((AdapterstickerCallback) context);
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    /**
     * The ids are drawable resources, loaded here into the drawables the grid shows.
     */
    public StickerAdapter(Context context, int[] items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        // Sized to items so index i in both arrays refers to the same sticker.
        this.stickerDrawables = new Drawable[items.length];
        for (int i = 0; i < items.length; i++) {
            // Every drawable loads here, up front, so a long id list costs time and memory before
            // the grid appears; an unknown id throws Resources.NotFoundException.
            this.stickerDrawables[i] = context.getResources().getDrawable(items[i]);
        }
        try {
            this.mAdapterCallback = ((AdapterstickerCallback) context);
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }

    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.layoutInflater.inflate(R.layout.listitemstickeremoji, parent, false);
        ReyclerViewHolder viewHolder = new ReyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReyclerViewHolder holder, final int position) {
        ImageView imageView = holder.imgShape;
        imageView.setImageDrawable(stickerDrawables[position]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes the very Drawable instance the grid displays, not a new one.
                    mAdapterCallback.onMethodCallbackforsticker(stickerDrawables[position]);
                } catch (ClassCastException e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts drawables rather than ids so the count is right after either constructor.
        return stickerDrawables.length;
    }

    public class ReyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgShape;

        public ReyclerViewHolder(View itemView) {
            super(itemView);
            this.imgShape = itemView.findViewById(R.id.imgShape);
        }
    }
}
