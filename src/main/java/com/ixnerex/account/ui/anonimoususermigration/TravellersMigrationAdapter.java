/*
 * Array adapter for the single-choice traveller list, showing each traveller's full name in a
 * CheckedTextView row. It never sets the check state itself; in single-choice mode the list view
 * checks the chosen row.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

public class TravellersMigrationAdapter extends BaseHolderArrayAdapter<Traveller, TravellersMigrationAdapter.MigrationTravellersHolder> {

    public TravellersMigrationAdapter(Context context) {
        super(context, R.layout.acc_migration_travellers_list_item);
    }

    @Override
    protected void fillHolderFromItem(Traveller traveller, MigrationTravellersHolder holder) {
        holder.textView.setText(traveller.getFullName());
    }

    @Override
    protected MigrationTravellersHolder createViewHolderFromConvertView(View convertView) {
        MigrationTravellersHolder holder = new MigrationTravellersHolder();
        // The row layout must contain a CheckedTextView with id text, or this cast fails.
        holder.textView = (CheckedTextView) convertView.findViewById(R.id.text);
        return holder;
    }

    public static class MigrationTravellersHolder {

        protected CheckedTextView textView;
    }

}
