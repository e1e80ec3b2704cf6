/*
 * Adapter for travellers with one checkable row each, showing the traveller's full name. Selection
 * is kept on each traveller object, and rows take their check state from it whenever they are
 * bound, so rebinding a row does not lose its state.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;

import java.util.ArrayList;
import java.util.List;

public class TravellerListAdapter extends MultipleSelectionListAdapter<Traveller, TravellerListAdapter.TravellerHolder> {

    public TravellerListAdapter(Activity context, int resource, List<Traveller> items) {
        super(context, resource, items);
    }

    @Override
    protected void fillHolderFromItem(Traveller item, TravellerHolder holder) {
        holder.checketTextView.setText(item.getFullName());
        // Reading the flag on every bind keeps recycled rows in step with the travellers.
        holder.checketTextView.setChecked(item.isSelected());
    }

    @Override
    protected TravellerHolder createViewHolderFromConvertView(View convertView) {
        TravellerHolder holder = new TravellerHolder();
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);
        return holder;
    }

    public static class TravellerHolder {

        protected CheckedTextView checketTextView;
    }

    /**
     * Updates the traveller's flag, then the check mark on the tapped row, or on a newly built row
     * when the view is null; later binds show the flag.
     */
    @Override
    public void setItemSelected(int position, boolean selected, View view) {
        Traveller traveller = getItem(position);
        traveller.setSelected(selected);
        view = (view != null) ? view : getView(position, null, null);
        ((CheckedTextView) view).setChecked(selected);
    }

    /**
     * Walks the rows in order and collects the travellers whose flag is set into a new list; an
     * empty adapter gives an empty list.
     */
    public List<Traveller> getSelectedItems() {
        List<Traveller> selectedTravellers = new ArrayList<Traveller>();
        for (int i = 0; i < this.getCount(); i++) {
            Traveller traveller = this.getItem(i);
            if (traveller.isSelected()) {
                selectedTravellers.add(traveller);
            }
        }
        return selectedTravellers;
    }

    /**
     * Flags every traveller, then notifies so the visible rows are rebound as checked.
     */
    public void selectAll() {
        for (int i = 0; i < this.getCount(); i++) {
            this.getItem(i).setSelected(true);
        }
        this.notifyDataSetChanged();
    }
}
