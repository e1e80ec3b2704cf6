/*
 * List adapter for the modalities of a universal destination service. Each row shows the name and
 * description, the best total price and the price per day, both prefixed by the currency mask. A
 * more-info icon is shown only when the modality has a use policy, and tapping it passes the
 * modality to the OnShowUsePolicyListener. Unlike the tours options adapter, the constructor takes
 * the listener first and the context second. Views are looked up once per row into a
 * ModalityHolder and filled on each bind.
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

public class DestinationServiceUniversalModalityAdapter extends BaseHolderArrayAdapter<Modality, DestinationServiceUniversalModalityAdapter.ModalityHolder> {

    private OnShowUsePolicyListener showUsePolicyListener;

    public DestinationServiceUniversalModalityAdapter(final OnShowUsePolicyListener showUsePolicyListener, final Context context,
            final List<Modality> items) {
        super(context, R.layout.tkt_details_universal_modality_list_item, items);
        this.showUsePolicyListener = showUsePolicyListener;
    }

    @Override
    protected void fillHolderFromItem(final Modality item, final ModalityHolder holder) {
        holder.modalityName.setText(item.getName());
        holder.modalityDescription.setText(item.getDescription());

        holder.modalityFinalPriceCurrency.setText(item.getPrice().getCurrency().getMask());
        // The total and per-day prices are both cut to their integer part before formatting, so
        // 80.50 is shown as 80.
        holder.modalityFinalPrice.setText(String.valueOf(Utils.formatPrice(item.getPrice().getBest().intValue())));

        holder.modalityPerDayPriceCurrency.setText(item.getPrice().getCurrency().getMask());
        holder.modalityPerDayPrice.setText(Utils.formatPrice(item.getPrice().getPricePerDay().intValue()));

        // The icon depends on the use policy, not the description, because the use policy is the
        // text the listener shows.
        if (item.getUsePolicy() != null) {
            holder.moreInfo.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind and captures the current item, so a reused
            // row reports the modality it now displays.
            holder.moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showUsePolicyListener.OnShowUsePolicy(item);

                }
            });
        } else {
            // On a reused row the branch above makes the icon visible again.
            holder.moreInfo.setVisibility(View.GONE);
        }

    }

    @Override
    protected ModalityHolder createViewHolderFromConvertView(final View convertView) {
        ModalityHolder holder = new ModalityHolder();
        holder.modalityName = (TextView) convertView.findViewById(R.id.modalitytName);
        holder.modalityDescription = (TextView) convertView.findViewById(R.id.modalityDescription);
        holder.modalityFinalPriceCurrency = (TextView) convertView.findViewById(R.id.modalityFinalPriceCurrencyLabel);
        holder.modalityFinalPrice = (TextView) convertView.findViewById(R.id.modalityFinalPriceLabel);

        holder.modalityPerDayPriceCurrency = (TextView) convertView.findViewById(R.id.modalityPerDayPriceCurrencyLabel);
        holder.modalityPerDayPrice = (TextView) convertView.findViewById(R.id.modalityPerDayPrice);

        holder.moreInfo = (ImageView) convertView.findViewById(R.id.moreInfoIcon);
        return holder;
    }

    /**
     * Per-row view cache filled once by createViewHolderFromConvertView; the price and currency
     * views come in pairs for the total price and the per-day price.
     */
    protected static class ModalityHolder {

        private TextView  modalityName;
        private TextView  modalityDescription;
        private TextView  modalityFinalPrice;
        private TextView  modalityFinalPriceCurrency;
        private TextView  modalityPerDayPriceCurrency;
        private TextView  modalityPerDayPrice;
        private ImageView moreInfo;

    }

    /**
     * Implemented by the list fragment, which shows the modality's use policy in a dialog.
     */
    public static interface OnShowUsePolicyListener {
        void OnShowUsePolicy(Modality modality);
    }
}
