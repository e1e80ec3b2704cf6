/*
 * Fills one list row per modality with its name and an adult and a child price, each shown with
 * the currency mask. The age ranges given to the constructor are shared by all rows and appear
 * only in the two price labels. createViewHolderFromConvertView looks up a row's seven text views
 * once, and fillHolderFromItem then writes an item's values into those references.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.AgeRange;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public class DestinationServiceDisneyModalityAdapter extends BaseHolderArrayAdapter<Modality, DestinationServiceDisneyModalityAdapter.DisneyModalityHolder> {

    /**
     * Both ranges are set once in the constructor and reused for every row.
     */
    private AgeRange adultAgeRange;
    private AgeRange childAgeRange;

    public DestinationServiceDisneyModalityAdapter(Context context, List<Modality> items, AgeRange adultAgeRange, AgeRange childAgeRange) {
        super(context, R.layout.tkt_details_disney_modality_list_item, items);
        this.adultAgeRange = adultAgeRange;
        this.childAgeRange = childAgeRange;
    }

    @Override
    protected void fillHolderFromItem(Modality item, DisneyModalityHolder holder) {
        holder.modalityName.setText(item.getName());
        // The adult minimum age is turned into text with String.valueOf, so the adult format
        // string's placeholder must accept a string.
        holder.modalityAdultLabelPrice.setText(String.format(getContext().getResources().getString(R.string.tktModalityAdultPrice), String.valueOf(this.adultAgeRange.getMinAge())));
        holder.modalityAdultCurrencyPrice.setText(item.getPrice().getCurrency().getMask());
        // intValue drops any fractional part before formatting, so a best price of 49.99 is shown
        // as 49, and the child price below is handled the same way.
        holder.modalityAdultPrice.setText(Utils.formatPrice(item.getPrice().getBest().intValue()));
        // The child minimum and maximum ages are passed as getMinAge and getMaxAge return them, so
        // the child format string's placeholders must match those types.
        holder.modalityChildLabelPrice.setText(String.format(getContext().getResources().getString(R.string.tktModalityChildPrice), this.childAgeRange.getMinAge(), this.childAgeRange.getMaxAge()));
        holder.modalitChildCurrenceyPrice.setText(item.getPrice().getCurrency().getMask());
        holder.modalityChildPrice.setText(Utils.formatPrice(item.getPrice().getChild().intValue()));
    }

    @Override
    protected DisneyModalityHolder createViewHolderFromConvertView(View convertView) {
        // Each field is a direct reference into the row view, and fillHolderFromItem writes into
        // these references.
        DisneyModalityHolder holder = new DisneyModalityHolder();
        holder.modalityName = (TextView) convertView.findViewById(R.id.modalitytName);
        holder.modalityAdultLabelPrice = (TextView) convertView.findViewById(R.id.modalityAdultPriceLabel);
        holder.modalityAdultCurrencyPrice = (TextView) convertView.findViewById(R.id.modalityAdultPriceCurrency);
        holder.modalityAdultPrice = (TextView) convertView.findViewById(R.id.modalityAdultPrice);
        holder.modalityChildLabelPrice = (TextView) convertView.findViewById(R.id.modalityChildPriceLabel);
        holder.modalitChildCurrenceyPrice = (TextView) convertView.findViewById(R.id.modalityChildPriceCurrency);
        holder.modalityChildPrice = (TextView) convertView.findViewById(R.id.modalityChildPrice);
        return holder;
    }

    /**
     * Plain reference holder with private fields, which the enclosing adapter can still read and
     * write because it is a nested class.
     */
    public static class DisneyModalityHolder {
        private TextView modalityName;
        private TextView modalityAdultLabelPrice;
        private TextView modalityAdultCurrencyPrice;
        private TextView modalityAdultPrice;
        private TextView modalityChildLabelPrice;
        private TextView modalitChildCurrenceyPrice;
        private TextView modalityChildPrice;

    }

}
