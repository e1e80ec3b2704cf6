/*
 * List adapter for phones, one checkable row each, where each phone's own selected flag holds the
 * check state. Rows show the complete phone number and take their check mark from that flag
 * whenever they are bound.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Phone;

import java.util.ArrayList;
import java.util.List;

public class PhoneListAdapter extends MultipleSelectionListAdapter<Phone, PhoneListAdapter.PhoneHolder> {

    public PhoneListAdapter(Activity context, int resource, List<Phone> items) {
        super(context, resource, items);
    }

    @Override
    protected void fillHolderFromItem(Phone item, PhoneHolder holder) {
        holder.checketTextView.setText(item.getCompletePhone());
        // Binding from the flag keeps recycled rows showing the right state.
        holder.checketTextView.setChecked(item.isSelected());
    }

    @Override
    protected PhoneHolder createViewHolderFromConvertView(View convertView) {
        PhoneHolder holder = new PhoneHolder();
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);
        return holder;
    }

    public static class PhoneHolder {

        protected CheckedTextView checketTextView;
    }

    /**
     * Writes the flag on the phone first, then checks the given row; with a null view it checks a
     * freshly built row instead, so the flag is what later binds show.
     */
    @Override
    public void setItemSelected(int position, boolean selected, View view) {
        Phone phone = getItem(position);
        phone.setSelected(selected);
        view = (view != null) ? view : getView(position, null, null);
        ((CheckedTextView) view).setChecked(selected);
    }

    /**
     * Scans every row in adapter order and returns a new list of the phones whose flag is set; the
     * list is empty if none are.
     */
    public List<Phone> getSelectedItems() {
        List<Phone> selectedPhones = new ArrayList<Phone>();
        for (int i = 0; i < this.getCount(); i++) {
            Phone phone = this.getItem(i);
            if (phone.isSelected()) {
                selectedPhones.add(phone);
            }
        }
        return selectedPhones;
    }

    /**
     * Sets every flag, then notifyDataSetChanged rebinds the visible rows so they show as checked.
     */
    public void selectAll() {
        for (int i = 0; i < this.getCount(); i++) {
            this.getItem(i).setSelected(true);
        }
        this.notifyDataSetChanged();
    }
}
