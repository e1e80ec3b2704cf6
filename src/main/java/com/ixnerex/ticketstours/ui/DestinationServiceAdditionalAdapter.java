/*
 * Lists ticket add-ons. Each row shows a name and, except at position 0, a description plus adult
 * and child prices whose labels carry the age ranges given to the constructor.
 * createViewHolderFromConvertView caches a row's views in a holder, and fillHolderFromItem binds
 * one item into it.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Additional;
import com.ixnerex.ticketstours.domain.AgeRange;

import java.util.List;

public class DestinationServiceAdditionalAdapter extends BaseHolderArrayAdapter<Additional, DestinationServiceAdditionalAdapter.AdditionalHolder> {

    /**
     * The same two ranges label the prices of every row. They are used only in label text.
     */
    private AgeRange adultAgeRange;
    private AgeRange childAgeRange;

    /**
     * Cached views of one row, so binding needs no repeated lookups.
     */
    public static class AdditionalHolder {
        private TextView additionalName;
        private TextView additionalDescription;
        private TextView additionalAdultPriceLabel;
        private TextView additionalAdultPriceCurrency;
        private TextView additionalAdultPrice;
        private TextView additionalChildPriceLabel;
        private TextView additionalChildPriceCurrency;
        private TextView additionalChildPrice;
        private LinearLayout additionalAdultPriceView;
        private LinearLayout additionalChildPriceView;
    }

    public DestinationServiceAdditionalAdapter(Context context, List<Additional> additionals, AgeRange adultAgeRange, AgeRange childAgeRange) {
        super(context, R.layout.tkt_details_tickets_additional_item, additionals);
        this.adultAgeRange = adultAgeRange;
        this.childAgeRange = childAgeRange;
    }

    @Override
    protected void fillHolderFromItem(Additional item, AdditionalHolder holder) {
        holder.additionalName.setText(item.getName());

        // The item at position 0 shows only its name. Both branches set every visibility, because
        // a row bound again may still carry the other branch's state, and the hidden texts keep
        // whatever they last held.
        if (getPosition(item) == 0) {
            holder.additionalDescription.setVisibility(View.GONE);
            holder.additionalAdultPriceView.setVisibility(View.GONE);
            holder.additionalChildPriceView.setVisibility(View.GONE);
        } else {
            holder.additionalDescription.setVisibility(View.VISIBLE);
            holder.additionalAdultPriceView.setVisibility(View.VISIBLE);
            holder.additionalChildPriceView.setVisibility(View.VISIBLE);

            holder.additionalDescription.setText(item.getDescription());
            // The adult minimum age goes in as a string: a range starting at 12 fills the
            // placeholder with "12".
            holder.additionalAdultPriceLabel.setText(String.format(getContext().getResources().getString(R.string.tktModalityAdultPrice), String.valueOf(adultAgeRange.getMinAge())));
            holder.additionalAdultPriceCurrency.setText(item.getPrice().getCurrency().getMask());
            // The adult amount is the best price, truncated by intValue, so 30.99 shows as 30.
            holder.additionalAdultPrice.setText(Utils.formatPrice(item.getPrice().getBest().intValue()));

            // Minimum and maximum ages are passed unconverted, so the resource's placeholders must
            // match their types.
            holder.additionalChildPriceLabel.setText(String.format(getContext().getResources().getString(R.string.tktModalityChildPrice), childAgeRange.getMinAge(), childAgeRange.getMaxAge()));
            holder.additionalChildPriceCurrency.setText(item.getPrice().getCurrency().getMask());
            // The child price is truncated the same way as the adult one.
            holder.additionalChildPrice.setText(Utils.formatPrice(item.getPrice().getChild().intValue()));
        }
    }

    @Override
    protected AdditionalHolder createViewHolderFromConvertView(View convertView) {
        AdditionalHolder holder = new AdditionalHolder();
        holder.additionalName = (TextView) convertView.findViewById(R.id.additionalName);
        holder.additionalDescription = (TextView) convertView.findViewById(R.id.description);
        holder.additionalAdultPriceLabel = (TextView) convertView.findViewById(R.id.additionalAdultPriceLabel);
        holder.additionalAdultPriceCurrency = (TextView) convertView.findViewById(R.id.additionalAdultPriceCurrency);
        holder.additionalAdultPrice = (TextView) convertView.findViewById(R.id.additionalAdultPrice);
        holder.additionalChildPriceLabel = (TextView) convertView.findViewById(R.id.additionalChildPriceLabel);
        holder.additionalChildPriceCurrency = (TextView) convertView.findViewById(R.id.additionalChildPriceCurrency);
        holder.additionalChildPrice = (TextView) convertView.findViewById(R.id.additionalChildPrice);
        holder.additionalAdultPriceView = (LinearLayout) convertView.findViewById(R.id.adultPriceView);
        holder.additionalChildPriceView = (LinearLayout) convertView.findViewById(R.id.childPriceView);
        return holder;
    }
}
