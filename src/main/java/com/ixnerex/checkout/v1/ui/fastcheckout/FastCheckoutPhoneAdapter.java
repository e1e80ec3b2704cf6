/*
 * Suggestion adapter over stored phone numbers that shows each number as the row label and filters
 * by substring as the user types.
 */
package com.ixnerex.checkout.v1.ui.fastcheckout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.checkout.R;
import com.ixnerex.core.ui.AutocompleteBaseAdapter;

import java.util.List;

public class FastCheckoutPhoneAdapter extends AutocompleteBaseAdapter<IPhone> {

    public FastCheckoutPhoneAdapter(Context context, List<? extends IPhone> items) {
        super(context, items, R.layout.search_autocomplete_item);
    }

    @Override
    protected void fillHolderFromItem(IPhone item, AutocompleteHolder holder) {
        holder.label.setText(item.getNumber());
    }

    @Override
    protected AutocompleteHolder createViewHolderFromConvertView(View convertView) {
        AutocompleteHolder holder = new AutocompleteHolder();
        holder.label = (TextView) convertView.findViewById(R.id.text);

        return holder;
    }

    @Override
    protected boolean matches(IPhone item, String constraint) {
        // Matches a substring anywhere in the number, so 55 keeps both 5512 and 3455. Only the
        // constraint is lowercased, which changes nothing for digit input, and an empty constraint
        // keeps every number.
        return item.getNumber().contains(constraint.toString().toLowerCase());

    }
}
