/*
 * List adapter for a tour's options. Each row shows the option name, its currency mask and the
 * best price as a whole number. A more-info icon appears only when the option has a description,
 * and tapping it passes that option to the OnMoreInfoListener given at construction. Views are
 * looked up once per row into an OptionHolder and filled from the item each time the row is bound.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public class DestinationServiceToursOptionsAdapter extends BaseHolderArrayAdapter<Modality, DestinationServiceToursOptionsAdapter.OptionHolder> {

    private OnMoreInfoListener onMoreInfoListener;

    public DestinationServiceToursOptionsAdapter(final Context context, final List<Modality> modalities, final OnMoreInfoListener onMoreInfoListener) {
        super(context, R.layout.tkt_details_tours_option_item, modalities);
        this.onMoreInfoListener = onMoreInfoListener;
    }

    @Override
    protected void fillHolderFromItem(final Modality item, final OptionHolder holder) {
        holder.optionName.setText(item.getName());
        holder.optionCurrency.setText(item.getPrice().getCurrency().getMask());
        // intValue drops the fractional part before formatting, so a best price of 149.99 is shown
        // as 149.
        holder.optionPrice.setText(Utils.formatPrice(item.getPrice().getBest().intValue()));

        if (item.getDescription() != null) {
            holder.moreInfo.setVisibility(View.VISIBLE);
            // A new listener is set on every bind and captures this row's item, so a reused row
            // reports the option it now shows.
            holder.moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onMoreInfoListener.onMoreInfo(item);
                }
            });
        } else {
            // Holders are reused by the adapter, so the branch above sets the icon back to
            // visible for later rows that have a description.
            holder.moreInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected OptionHolder createViewHolderFromConvertView(final View convertView) {
        OptionHolder holder = new OptionHolder();

        holder.optionName = (TextView) convertView.findViewById(R.id.optionName);
        holder.optionCurrency = (TextView) convertView.findViewById(R.id.optionCurrency);
        holder.optionPrice = (TextView) convertView.findViewById(R.id.optionPrice);
        holder.moreInfo = (ImageView) convertView.findViewById(R.id.moreInfoIcon);

        return holder;
    }

    /**
     * Implemented by the screen that shows an option's description when its more-info icon is
     * tapped.
     */
    public static interface OnMoreInfoListener {
        void onMoreInfo(Modality option);
    }

    /**
     * Caches the row's views so binding a reused row skips the lookups; the outer class can reach
     * the private fields because this class is nested.
     */
    public static class OptionHolder {
        private TextView  optionName;
        private TextView  optionCurrency;
        private TextView  optionPrice;
        private ImageView moreInfo;
    }
}
