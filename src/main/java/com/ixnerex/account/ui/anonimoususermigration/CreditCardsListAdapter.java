/*
 * Binds a list of credit cards to multiple-choice rows, each showing a check state, the card
 * description and a display number. Selection lives on each CreditCard's selected flag, not in the
 * views. setItemSelected and selectAll write that flag, getSelectedItems reads it, and rows redraw
 * from it each time they are bound.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsListAdapter extends MultipleSelectionListAdapter<CreditCard, CreditCardsListAdapter.CreditCardHolder> {

    public CreditCardsListAdapter(Activity context, int resource, List<CreditCard> objects) {
        super(context, resource, objects);
    }

    @Override
    protected void fillHolderFromItem(CreditCard item, CreditCardHolder holder) {
        // The check state comes from the model flag on every bind, so a recycled row never keeps a
        // stale check.
        holder.checketTextView.setChecked(item.isSelected());

        holder.titleView.setText(item.getCardDescription());

        holder.fieldSummaryView.setText(item.getCardNumberObfuscated());
    }

    @Override
    protected CreditCardHolder createViewHolderFromConvertView(View convertView) {
        CreditCardHolder holder = new CreditCardHolder();
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);

        holder.titleView = (TextView) convertView.findViewById(R.id.title);

        holder.fieldSummaryView = (TextView) convertView.findViewById(R.id.fieldSummary);
        return holder;
    }

    @Override
    public void setItemSelected(int position, boolean selected, View view) {
        this.getItem(position).setSelected(selected);
        // The model flag is set first so later rebinds agree with it. With no view given, a row is
        // requested from getView with no convert view and is checked there.
        CheckedTextView checkedTextView = getSelectionView(view == null ? this.getView(position, null, null) : view);
        checkedTextView.setChecked(selected);
    }

    protected CheckedTextView getSelectionView(View view) {
        return (CheckedTextView) view.findViewById(R.id.multipleSelectionItem);
    }

    /**
     * Returns the flagged cards in adapter order, or an empty list when none is flagged.
     */
    public List<CreditCard> getSelectedItems() {
        List<CreditCard> selectedItems = new ArrayList<CreditCard>();
        for (int i = 0; i < getCount(); i++) {
            CreditCard item = getItem(i);
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setSelected(true);
        }
        // Rebinds the visible rows so fillHolderFromItem shows the new flags.
        this.notifyDataSetChanged();
    }

    /**
     * Caches the three row child views that createViewHolderFromConvertView finds, so binding
     * needs no further lookups.
     */
    public static class CreditCardHolder {
        protected TextView fieldSummaryView;
        protected CheckedTextView checketTextView;
        protected TextView titleView;
    }

}
