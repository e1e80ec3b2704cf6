/*
 * Suggestion adapter over stored email addresses that shows each address as the row label of the
 * shared autocomplete item layout.
 */
package com.ixnerex.checkout.v1.ui.fastcheckout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.checkout.R;
import com.ixnerex.core.ui.AutocompleteBaseAdapter;

import java.util.List;

public class FastCheckoutEmailAdapter extends AutocompleteBaseAdapter<IEmail> {

    public FastCheckoutEmailAdapter(Context context, List<? extends IEmail> items) {
        super(context, items, R.layout.search_autocomplete_item);
    }

    @Override
    protected void fillHolderFromItem(IEmail item, AutocompleteHolder holder) {
        holder.label.setText(item.getEmail());
    }

    @Override
    protected AutocompleteHolder createViewHolderFromConvertView(View convertView) {
        AutocompleteHolder holder = new AutocompleteHolder();
        // The row layout must contain a TextView with id text, because fillHolderFromItem writes
        // into it.
        holder.label = (TextView) convertView.findViewById(R.id.text);

        return holder;
    }

    @Override
    protected boolean matches(IEmail item, String constraint) {
        return item.getEmail().toLowerCase().contains(constraint.toString().toLowerCase());
    }
}
