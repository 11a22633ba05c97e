/*
 * Shows a list of file extensions, each with a checkbox, in a RecyclerView and reports the user's
 * toggles to a FilterListener. onCreateViewHolder inflates the extension row and FilterViewHolder
 * caches its text and checkbox. onBindViewHolder fills the row from the Extension at that position
 * and wires the checkbox. A toggle first fires the checked-change listener, which installs a click
 * listener. The click that follows passes the listener a new Extension that holds the name and the
 * checked state, and the list's own Extension objects are left unchanged.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.FilterListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.Extension;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>{
    /**
     * Backing list, kept by reference; getItemCount and binding read it directly, so changes made
     * to it elsewhere only show after the adapter is notified.
     */
    public List<Extension> extensions ;
    public FilterListener filterListener;

    public FilterAdapter(final Context context, final Activity activity, final FilterListener filterListener, final List<Extension> extensions) {
        // Only the listener and the list are stored; context and activity are not kept.
        this.filterListener=filterListener;
        this.extensions=extensions;
    }

    @Override
    public int getItemCount() {
        return extensions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterViewHolder holder, final int position) {
        // The item captured here is the one the later click reports, by its extension name.
        final Extension item = extensions.get(position);
        holder.extensionText.setText(item.getExtension());
        holder.extensionCheckBox.setChecked(item.isCheckbox());
        // The click listener reports the extension with the latest checked state
        holder.extensionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A fresh Extension is built, so the listener gets the toggled state
                        // without the bound item's checkbox flag being changed.
                        Extension extension = new Extension();
                        extension.setExtension(item.getExtension());
                        extension.setCheckbox(isChecked);
                        filterListener.getExtension(extension);
                    }
                });
            }
        });


    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.extension, parent, false));
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView extensionText;
        public CheckBox extensionCheckBox;

        public FilterViewHolder(final View view) {
            super(view);
            extensionText = view.findViewById(R.id.extension);
            extensionCheckBox = view.findViewById(R.id.extension_checkbox);
        }

    }
}
