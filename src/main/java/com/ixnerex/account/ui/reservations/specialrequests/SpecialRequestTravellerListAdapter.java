/*
 * Adapter for the passenger list that keeps the selection on the passenger objects through
 * setSelected, not in the ListView. In selectAll mode every passenger is marked selected, but the
 * rows are drawn unchecked. The first tap in that mode leaves only the tapped passenger selected
 * and ends the mode. getSelectedItems collects whichever passengers are marked.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class SpecialRequestTravellerListAdapter extends BaseHolderArrayAdapter<ISpecialRequestPassenger, SpecialRequestTravellerListAdapter.SpecialRequestHolder> {

    private boolean selectAll = true;

    public SpecialRequestTravellerListAdapter(Activity context, int resouceId, List<ISpecialRequestPassenger> objects, boolean selectAll) {
        super(context, resouceId, objects);
        this.selectAll = selectAll;
        // Marks every passenger with the starting mode: true selects all of them, false clears all
        // of them.
        init(objects);
    }

    private void init(List<ISpecialRequestPassenger> obj) {
        for (int i = 0; i < obj.size(); i++) {
            getItem(i).setSelected(selectAll);
        }
    }

    @Override
    protected void fillHolderFromItem(ISpecialRequestPassenger item, SpecialRequestHolder holder) {
        holder.checketTextView.setText(item.getFullName());
        // In selectAll mode the check mark stays off even though each item is selected.
        if (selectAll) {
            holder.checketTextView.setChecked(false);
        } else {
            holder.checketTextView.setChecked(item.isSelected());
        }
    }

    @Override
    protected SpecialRequestHolder createViewHolderFromConvertView(View convertView) {
        SpecialRequestHolder holder = new SpecialRequestHolder();
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);
        return holder;
    }

    public void setItemSelected(int position, boolean isSelected, View convertView) {
        // Example: in selectAll mode with 3 passengers, tapping position 1 leaves only passenger 1
        // selected. In this branch isSelected sets only the check mark, not the flags.
        if (selectAll) {
            for (int i = 0; i < getCount(); i++) {
                getItem(i).setSelected(i == position);
            }
        } else {
            getItem(position).setSelected(isSelected);
        }

        View view = convertView;
        // When no view is passed, a row is built through getView so that there is a
        // CheckedTextView to update.
        if (view == null) {
            view = getView(position, null, null);
        }
        CheckedTextView checkedTextView = (CheckedTextView) view;
        checkedTextView.setChecked(isSelected);

        // Any tap ends selectAll mode, so later taps toggle just their own passenger.
        selectAll = false;
    }

    public List<ISpecialRequestPassenger> getSelectedItems() {
        List<ISpecialRequestPassenger> selectedItems = Lists.newArrayList();
        for (int i = 0; i < getCount(); i++) {
            ISpecialRequestPassenger item = getItem(i);
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * Marks every passenger selected and redraws; in this mode fillHolderFromItem draws the rows
     * unchecked.
     */
    public void selectAll() {
        selectAll = true;
        for (int i = 0; i < getCount(); i++) {
            if (selectAll) {
                getItem(i).setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    public static class SpecialRequestHolder {

        protected CheckedTextView checketTextView;

    }
}
