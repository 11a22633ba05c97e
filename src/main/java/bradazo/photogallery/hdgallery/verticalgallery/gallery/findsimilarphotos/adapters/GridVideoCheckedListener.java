/*
 * Ties a video checkbox to its grid position: every checked-state change installs a
 * GridVideoItemClickListener holding the new state, and the click that follows applies it to the
 * item, the shared deletion list and the group checkbox.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.adapters;

import android.widget.CompoundButton;

public class GridVideoCheckedListener implements CompoundButton.OnCheckedChangeListener{

    public final GridVideoAdapter adapter;
    public final int position;
    public final GridVideoAdapter.ViewHolder holder;

    public GridVideoCheckedListener(GridVideoAdapter adapter,int position,GridVideoAdapter.ViewHolder holder){
        this.adapter=adapter;
        this.position=position;
        this.holder=holder;


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        buttonView.setOnClickListener(new GridVideoItemClickListener(GridVideoCheckedListener.this,isChecked));
    }
    }
