/*
 * Adapter that fills a CheckedTextView with each special request option's description; both the
 * type step and the subtype step use it, and the check mark is left to the ListView's choice mode.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.List;

public class SpecialRequestOptionListAdapter extends BaseHolderArrayAdapter<ISpecialRequest, SpecialRequestOptionListAdapter.SpecialRequestHolder> {

    public SpecialRequestOptionListAdapter(Activity context, int resouceId, List<ISpecialRequest> objects) {
        super(context, resouceId, objects);
    }

    @Override
    protected void fillHolderFromItem(ISpecialRequest item, SpecialRequestHolder holder) {
        // Only the text is set here; checking comes from the list's single-choice state.
        holder.checketTextView.setText(item.getDescription());
    }

    @Override
    protected SpecialRequestHolder createViewHolderFromConvertView(View convertView) {
        SpecialRequestHolder holder = new SpecialRequestHolder();
        // The holder caches the row's CheckedTextView so recycled rows skip the lookup.
        holder.checketTextView = (CheckedTextView) convertView.findViewById(R.id.specialRequestItem);
        return holder;
    }

    public static class SpecialRequestHolder {

        protected CheckedTextView checketTextView;

    }
}
