/*
 * Side price box that reuses the parent's price update and changes what happens when there is no
 * full price. When the parent leaves the full price GONE, the full price and its currency become
 * INVISIBLE and the discount row is hidden.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.ticketstours.R;

public class DestinationServiceLateralPriceBoxView extends AbstractDestinationServicePriceBoxView {

    public DestinationServiceLateralPriceBoxView(Context context) {
        super(context);
    }

    public DestinationServiceLateralPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tkt_details_lateral_price_box;
    }

    @Override
    public void updatePrice(PriceMapi price) {
        super.updatePrice(price);

        // After hidePreviousSelection the full price is INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        if (fullPrice.getVisibility() == View.GONE) {
            // full price not displayed , so we hide discount row too
            hidePreviousSelection();
        }
    }

    @Override
    public void hidePreviousSelection() {
        // INVISIBLE is used so that these views, unlike GONE ones, still take up their space in
        // the layout.
        fullPrice.setVisibility(View.INVISIBLE);
        fullPriceCurrency.setVisibility(View.INVISIBLE);
        setDiscountLabelRowVisible(false);
    }
}
