/*
 * Links a photo's checkbox to its grid position: each checked-state change installs a new
 * GridPhotosItemClickListener carrying the new state, and the click that follows applies it to the
 * item, the deletion list and the group checkbox.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.widget.CompoundButton;

public class GridPhotosCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final GridPhotosAdapter adapter;
    public final int position;
    public final GridPhotosAdapter.ViewHolder holder;

    public GridPhotosCheckedListener(GridPhotosAdapter adapter,int position,GridPhotosAdapter.ViewHolder holder){
        this.adapter=adapter;
        this.position=position;
        this.holder=holder;


    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        buttonView.setOnClickListener(new GridPhotosItemClickListener(GridPhotosCheckedListener.this,isChecked));
        }

    }
