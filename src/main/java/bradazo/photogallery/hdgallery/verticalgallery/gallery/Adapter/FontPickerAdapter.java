/*
 * Lists font names as sample text rows, each drawn in its own typeface, and reports the tapped
 * index to the host. Each entry in items is a file name under the assets fonts folder, and the
 * typeface is loaded again on every bind. The hosting Context must implement AdapterCallback,
 * which the constructor checks with a cast.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;

public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.ReyclerViewHolder> {
    public FontPickerAdapter.AdapterCallback mAdapterCallback;
    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * Font file names relative to assets/fonts; for example "a.ttf" loads assets/fonts/a.ttf.
     */
    public String[] items;


    public interface AdapterCallback {
        void onMethodCallback(int position);

    }

    public FontPickerAdapter(Context context, String[] items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        try {
            // The cast fails at construction when the context does not implement AdapterCallback,
            // before any row exists.
            this.mAdapterCallback = ((FontPickerAdapter.AdapterCallback) context);
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }

    }

    @Override
    public FontPickerAdapter.ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.layoutInflater.inflate(R.layout.fontlistitem, parent, false);
        FontPickerAdapter.ReyclerViewHolder viewHolder = new FontPickerAdapter.ReyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FontPickerAdapter.ReyclerViewHolder holder, final int position) {
        AssetManager am = this.context.getAssets();
        // Builds the path by prefixing "fonts/", so item "x.ttf" reads fonts/x.ttf;
        // createFromAsset throws when that file is absent.
        Typeface typeface = Typeface.createFromAsset(am, new StringBuilder().append("fonts/").append(this.items[position]).toString());
        holder.txtfont.setTypeface(typeface);
        // This undoes any hiding left on a recycled row.
        holder.txtfont.setVisibility(View.VISIBLE);
        // Row 1 gets 13sp and every other row 25sp; both branches set a size so a recycled row
        // never keeps the size of the row it last showed.
        if (position == 1) {
            holder.txtfont.setTextSize(13.0f);
        } else {
            holder.txtfont.setTextSize(25.0f);
        }
        holder.txtfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the index goes back; the receiver maps it to a font name itself.
                    mAdapterCallback.onMethodCallback(position);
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
        public TextView txtfont;

        public ReyclerViewHolder(View itemView) {
            super(itemView);
            this.txtfont = itemView.findViewById(R.id.app_name);
        }
    }
}
