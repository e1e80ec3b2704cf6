/*
 * Binds a list of emails to single-view checkable rows, where the CheckedTextView shows the
 * address and its check state. Selection lives on each Email's selected flag. setItemSelected and
 * selectAll write it, and getSelectedItems reads it.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Email;

import java.util.ArrayList;
import java.util.List;

public class EmailsListAdapter extends MultipleSelectionListAdapter<Email, EmailsListAdapter.EmailHolder> {

    public EmailsListAdapter(Activity context, int resource, List<Email> objects) {
        super(context, resource, objects);
    }

    @Override
    protected void fillHolderFromItem(Email item, EmailHolder holder) {
        holder.checketTextView.setText(item.getEmail());
        // The check state is refreshed from the model on every bind, so recycled rows stay
        // correct.
        holder.checketTextView.setChecked(item.isSelected());
    }

    @Override
    protected EmailHolder createViewHolderFromConvertView(View convertView) {
        EmailHolder holder = new EmailHolder();
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);
        return holder;
    }

    @Override
    public void setItemSelected(int position, boolean selected, View view) {
        this.getItem(position).setSelected(selected);
        // Casts the row view itself, not a child, so the row's root must be a CheckedTextView.
        // With no view given, a row is requested from getView with no convert view.
        CheckedTextView checkedTextView = (CheckedTextView) (view == null ? this.getView(position, null, null) : view);
        checkedTextView.setChecked(selected);
    }

    public List<Email> getSelectedItems() {
        List<Email> selectedItems = new ArrayList<Email>();
        for (int i = 0; i < getCount(); i++) {
            Email item = getItem(i);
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
        // Rebinding the visible rows makes them show the new flags.
        this.notifyDataSetChanged();
    }

    public static class EmailHolder {
        protected CheckedTextView checketTextView;
    }

}
