/*
 * Suggestion adapter over stored credit cards for the fast-checkout card number field, built on
 * the shared autocomplete adapter with one text label per row.
 */
package com.ixnerex.checkout.v1.ui.fastcheckout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.R;
import com.ixnerex.core.ui.AutocompleteBaseAdapter;

import java.util.List;

public class FastCheckoutCreditCardAdapter extends AutocompleteBaseAdapter<ICreditCard> {

    public FastCheckoutCreditCardAdapter(Activity context, List<ICreditCard> items) {
        super(context, items, R.layout.search_autocomplete_item);
    }

    @Override
    protected void fillHolderFromItem(ICreditCard item, AutocompleteHolder holder) {
        // The label uses a different getter from the one that matches tests, so what a row shows
        // can differ from the digits typed.
        holder.label.setText(item.getCardNumberObfuscated());
    }

    @Override
    protected AutocompleteHolder createViewHolderFromConvertView(View convertView) {
        AutocompleteHolder holder = new AutocompleteHolder();
        holder.label = (TextView) convertView.findViewById(R.id.text);
        return holder;
    }

    @Override
    protected boolean matches(ICreditCard item, String constraint) {
        // Prefix match on the full card number: typing 45 keeps 4512... but drops 1245..., and an
        // empty constraint keeps every card.
        return item.getCardNumber().startsWith(constraint.toString());
    }
}
