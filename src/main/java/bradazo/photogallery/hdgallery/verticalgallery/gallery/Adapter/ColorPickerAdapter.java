/*
 * Shows color swatches in a RecyclerView and reports which one the user taps. The hosting Context
 * must itself implement AdapterCallback; the constructor casts it once and every tap passes the
 * tapped index back through it. Index 0 is drawn from a transparent pattern image instead of from
 * the array, so items[0] is never shown as a color.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ReyclerViewHolder> {
    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * Color ints, one per swatch; its length is the item count.
     */
    public int[] items;
    public ColorPickerAdapter.AdapterCallback mAdapterCallback;


    public interface AdapterCallback {
        void oncolorCallback(int position);

    }

    public ColorPickerAdapter(Context context, int[] items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        try {
            // The cast fails while the adapter is built if the context does not implement
            // AdapterCallback, so a wrong host shows up before any row is bound.
            this.mAdapterCallback = ((ColorPickerAdapter.AdapterCallback) context);
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }

    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // RecyclerView to attach it.
        View view = this.layoutInflater.inflate(R.layout.colorlistitem, parent, false);
        ReyclerViewHolder viewHolder = new ReyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReyclerViewHolder holder, final int position) {
        ImageView imageView = holder.cardImage;
        // The first entry stands for "no color" and shows a transparent pattern
        if (position == 0) {
            imageView.setBackgroundResource(R.mipmap.transparentimg);
        } else {
            // Setting a color here also replaces the pattern background a recycled holder may
            // still carry from position 0.
            imageView.setBackgroundColor(items[position]);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sends the index, not the color, so the receiver has to look the value up;
                    // position is the one captured when this row was bound.
                    mAdapterCallback.oncolorCallback(position);
                } catch (ClassCastException e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.length;
    }

    public class ReyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;

        public ReyclerViewHolder(View itemView) {
            super(itemView);
            this.cardImage = itemView.findViewById(R.id.cardfont);
        }
    }
}
