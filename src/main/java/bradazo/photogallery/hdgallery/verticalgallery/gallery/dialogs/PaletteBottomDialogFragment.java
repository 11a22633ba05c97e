/*
 * Shows a bottom sheet that lists the color swatches of a palette held by the application object,
 * under the name and display path of a media item. newInstance stores the Media as JSON in the
 * fragment arguments, and onCreateView decodes it before inflating the layout. onViewCreated then
 * fetches the shared palette, binds the views, fills the header text and copies the swatches into
 * the list that PaletteAdapter draws as one colored row per swatch.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.data.Media;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.splashexit.gcm.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PaletteBottomDialogFragment extends BottomSheetDialogFragment {

    public RecyclerView rvPalette;
    public TextView tvTitle, tvPath;

    public PaletteAdapter paletteAdapter;
    /**
     * Backing list for PaletteAdapter; it stays empty when no palette is available, so the sheet
     * then shows no rows.
     */
    public List<Palette.Swatch> swatches = new ArrayList<>();
    public Palette palette;

    public Media media;

    /**
     * Must run before updateViews, which writes into the TextViews assigned here.
     */
    private void initViews(View v) {
        rvPalette = v.findViewById(R.id.rvPalette);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvPath = v.findViewById(R.id.tvPath);

        paletteAdapter = new PaletteAdapter();
        rvPalette.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPalette.setAdapter(paletteAdapter);


    }


    private void updateViews() {
        // media is null when the fragment was created without arguments, and the header then keeps
        // its inflated text.
        if (media != null) {
            tvTitle.setText(media.getName());
            tvPath.setText(media.getDisplayPath());
        }


    }


    private void setListeners() {


    }

    private void generatePalettes() {
        if (palette != null) {
            // Clearing first keeps a repeated call from appending the same swatches twice.
            swatches.clear();
            swatches.addAll(palette.getSwatches());

        }


    }


    public class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteHolder> {

        @NonNull
        @Override
        public PaletteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PaletteHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_palette, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PaletteHolder holder, int position) {
            // position ranges up to getItemCount, which is the size of swatches, so the index
            // stays in bounds.
            Palette.Swatch swatch = swatches.get(position);
            if (swatch != null) {
                holder.colorText.setBackgroundColor(swatch.getRgb());
                // Palette picks the title text color to stay readable on this swatch's background
                // color.
                holder.colorText.setTextColor(swatch.getTitleTextColor());

            }

        }

        @Override
        public int getItemCount() {
            return swatches.size();
        }


        public class PaletteHolder extends RecyclerView.ViewHolder {
            public TextView colorText;

            public PaletteHolder(@NonNull View itemView) {
                super(itemView);
                colorText = itemView.findViewById(R.id.tvColor);

            }
        }
    }


    public static PaletteBottomDialogFragment newInstance(Media media) {
        PaletteBottomDialogFragment fragment = new PaletteBottomDialogFragment();
        Bundle bundle = new Bundle();
        // The Media is stored as a JSON string in the arguments bundle, which the framework keeps
        // when it recreates the fragment.
        bundle.putString("media", new Gson().toJson(media));
        fragment.setArguments(bundle);
        return fragment;

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Rebuilt from the JSON written by newInstance, so this is a new Media object, not the
            // caller's instance.
            media = new Gson().fromJson(getArguments().getString("media"), Media.class);

        }
        return inflater.inflate(R.layout.frag_palette_bottom_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The palette comes from the application-wide instance, not from media, so the sheet lists
        // whatever palette was stored there last.
        palette = MyApplication.getInstance().getPalette();
        initViews(view);
        updateViews();

        setListeners();
        generatePalettes();
    }
}
