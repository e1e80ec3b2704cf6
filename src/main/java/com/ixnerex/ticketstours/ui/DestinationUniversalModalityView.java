/*
 * Row view for one modality in the universal list. It names its layout for the base class and,
 * after the base init, looks up its text and icon views. updateModality fills the description, the
 * two currency masks, the best price and the per-day price. It also shows or hides a more-info
 * icon whose click passes the modality to the use-policy listener.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;

public class DestinationUniversalModalityView extends AbstractDestinationTicketModalityView {

    private TextView modalityDescription;
    private TextView modalityFinalPrice;
    private TextView modalityFinalPriceCurrency;
    private ImageView moreInfo;
    private TextView modalityPerDayPrice;
    private TextView modalityPerDayPriceCurrency;
    /**
     * Assigned only after the super constructor returns. The click handler reads it when the icon
     * is tapped, not when the handler is built.
     */
    private DestinationServiceUniversalModalityAdapter.OnShowUsePolicyListener onShowUsePolicyListener;

    public DestinationUniversalModalityView(DestinationServiceUniversalModalityAdapter.OnShowUsePolicyListener onShowUsePolicyListener, Context context) {
        super(context);
        this.onShowUsePolicyListener = onShowUsePolicyListener;
    }

    public DestinationUniversalModalityView(DestinationServiceUniversalModalityAdapter.OnShowUsePolicyListener onShowUsePolicyListener, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onShowUsePolicyListener = onShowUsePolicyListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tkt_details_tickets_universal_modality;
    }

    @Override
    protected void init(Context context) {
        // super.init runs before the lookups below, which search this view's children by id.
        super.init(context);
        this.moreInfo = (ImageView) findViewById(R.id.moreInfoIcon);
        this.modalityDescription = (TextView) findViewById(R.id.modalityDescription);
        this.modalityFinalPriceCurrency = (TextView) findViewById(R.id.modalityFinalPriceCurrencyLabel);
        this.modalityFinalPrice = (TextView) findViewById(R.id.modalityFinalPriceLabel);
        this.modalityPerDayPriceCurrency = (TextView) findViewById(R.id.modalityPerDayPriceCurrencyLabel);
        this.modalityPerDayPrice = (TextView) findViewById(R.id.modalityPerDayPrice);
    }

    @Override
    protected void updateModality(final Modality selectedModality) {
        // The base update runs first, then this class fills its own fields.
        super.updateModality(selectedModality);
        this.modalityDescription.setText(selectedModality.getDescription());
        this.modalityFinalPriceCurrency.setText(selectedModality.getPrice().getCurrency().getMask());
        // intValue drops any fraction before formatting, so a best price of 129.99 is formatted as
        // 129.
        this.modalityFinalPrice.setText(String.valueOf(Utils.formatPrice(selectedModality.getPrice().getBest().intValue())));
        this.modalityPerDayPriceCurrency.setText(selectedModality.getPrice().getCurrency().getMask());
        // The per-day price is truncated the same way before formatting.
        this.modalityPerDayPrice.setText(Utils.formatPrice(selectedModality.getPrice().getPricePerDay().intValue()));
        // The icon is shown when there is a policy and hidden otherwise, so a reused row always
        // matches the modality it currently shows.
        if (selectedModality.getUsePolicy() != null) {
            this.moreInfo.setVisibility(VISIBLE);
            // A fresh click listener is set on each update, capturing the final selectedModality.
            // A tap therefore reports the modality this row was last bound to.
            this.moreInfo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The qualified this reaches the outer view's listener field from inside the
                    // anonymous class.
                    DestinationUniversalModalityView.this.onShowUsePolicyListener.OnShowUsePolicy(selectedModality);
                }
            });
        } else {
            this.moreInfo.setVisibility(GONE);
        }
    }
}
