/*
 * Shows groups of duplicate files of other types, one row per group, with a "Set:" label, a group
 * checkbox and an inner list from ListOthersAdapter. Every bind builds a new inner adapter and
 * layout manager for the row and hooks up the group checkbox. Clicking the box records the group
 * flag and calls setCheckBox. setCheckBox marks or unmarks all items past the first, updates
 * GlobalVarsAndFunctions' deletion list and size total for each item whose flag flips, and
 * notifies the listener. The inner list is then replaced with an adapter over the updated items.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.common.GlobalVarsAndFunctions;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.listeners.OtherMarkedListener;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.IndividualGroupOthers;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model.OtherItem;

import java.util.ArrayList;
import java.util.List;

public class IndividualOtherAdapter extends RecyclerView.Adapter<IndividualOtherAdapter.OthersViewHolder> {

    public Context context;
    public Activity activity;
    public OtherMarkedListener otherMarkedListener;
    /**
     * Looked up by position on each bind and click, so structural changes must be reported to the
     * adapter.
     */
    public List<IndividualGroupOthers> otherGroups;
    /**
     * Replaced on every bind; it refers only to the last row's manager.
     */
    public LinearLayoutManager layoutManager;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayImageOptions;

    public IndividualOtherAdapter(Context context, Activity activity, OtherMarkedListener otherMarkedListener, List<IndividualGroupOthers> otherGroups, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        this.context = context;
        this.activity = activity;
        this.otherMarkedListener = otherMarkedListener;
        this.otherGroups = otherGroups;
        this.imageLoader = imageLoader;
        this.displayImageOptions = displayImageOptions;
    }

    @NonNull
    @Override
    public OthersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false leaves attaching the row view to RecyclerView.
        return new OthersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_others, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OthersViewHolder holder, int position) {
        IndividualGroupOthers individualGroupOthers = otherGroups.get(position);

        holder.groupName.setText("Set: " + individualGroupOthers.getGroupTag());
        // Restores the stored group flag so a recycled view matches this group.
        holder.groupCheckBox.setChecked(individualGroupOthers.isCheckBox());

        // Every inner list needs its own manager because one manager cannot be attached to two
        // RecyclerViews.
        layoutManager = new LinearLayoutManager(context);
        ListOthersAdapter listOthersAdapter = new ListOthersAdapter(context, activity, otherMarkedListener, otherGroups.get(position), individualGroupOthers.getIndividualGrpOfDupes(), holder.groupCheckBox, imageLoader, displayImageOptions);
        holder.othersList.setLayoutManager(layoutManager);
        holder.othersList.setAdapter(listOthersAdapter);

        // On a click the box toggles first, so this runs before the click listener and installs a
        // handler carrying the new state isChecked. setChecked from code never triggers that handler.
        holder.groupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                compoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IndividualGroupOthers selectedGroup = otherGroups.get(position);
                        // Saved on the group so a later bind shows the box in this state.
                        selectedGroup.setCheckBox(isChecked);

                        // The items are re-marked first, then a new inner adapter is built over
                        // the returned list of the same objects.
                        ListOthersAdapter checkedAdapter = new ListOthersAdapter(context, activity, otherMarkedListener, otherGroups.get(position), setCheckBox(selectedGroup.getIndividualGrpOfDupes(), isChecked), holder.groupCheckBox, imageLoader, displayImageOptions);
                        holder.othersList.setAdapter(checkedAdapter);
                        checkedAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row for each group.
        return otherGroups.size();
    }

    public class OthersViewHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public CheckBox groupCheckBox;
        public RecyclerView othersList;

        /**
         * Finds the row's views once, for reuse by every bind of this holder.
         */
        public OthersViewHolder(@NonNull View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.tv_grp_name);
            groupCheckBox = itemView.findViewById(R.id.cb_grp_checkbox);
            othersList = itemView.findViewById(R.id.rv_documents);
        }
    }

    /**
     * Returns the items in a new list, same objects and order, after clearing the first item's
     * mark and setting every other item's mark to checked. The deletion list and size total change
     * only for items whose flag flips, once per flip, each followed by a listener call. For
     * example, with P marked, Q marked and checked true: P is removed and its size subtracted, Q
     * is unchanged, and there is one listener call. An empty list returns empty with no side
     * effects.
     */
    public List<OtherItem> setCheckBox(List<OtherItem> otherItems, boolean checked) {
        List<OtherItem> mapChecked = new ArrayList<>();
        OtherItem duplicateOther;
        for (int i = 0; i < otherItems.size(); i++) {
            duplicateOther = otherItems.get(i);
            // The first item is always left unmarked; if it was marked, its deletion entry and
            // size are taken back first.
            if (i == 0) {


                if (duplicateOther.isOtherCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_others.remove(duplicateOther);
                    GlobalVarsAndFunctions.subSizeOthers(duplicateOther.getSizeOfTheFile());
                    otherMarkedListener.updateMarkedOthers();
                }

                duplicateOther.setOtherCheckBox(false);

            } else {

                if (!checked && duplicateOther.isOtherCheckBox()) {
                    GlobalVarsAndFunctions.file_to_be_deleted_others.remove(duplicateOther);

                    GlobalVarsAndFunctions.subSizeOthers(duplicateOther.getSizeOfTheFile());
                    otherMarkedListener.updateMarkedOthers();
                } else if (checked) {
                    // Skipping items that are already marked keeps them from being added to the
                    // list or counted twice.
                    if (!duplicateOther.isOtherCheckBox()) {
                        GlobalVarsAndFunctions.file_to_be_deleted_others.add(duplicateOther);


                        GlobalVarsAndFunctions.addSizeOthers(duplicateOther.getSizeOfTheFile());
                        otherMarkedListener.updateMarkedOthers();
                    }
                }

                duplicateOther.setOtherCheckBox(checked);
            }

            mapChecked.add(duplicateOther);
        }

        return mapChecked;

    }
}
