/*
 * Extends the shared price box with destination-service extras: large struck-through base-price
 * labels that replace the regular full price when a promotion arrives, a per-day price group, and
 * a book label that reads either per-adult or minimum-per-adult. The extra labels are looked up
 * once, after the superclass constructor has run. Subclasses define hidePreviousSelection.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.ui.AbstractPriceBoxView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;

public abstract class AbstractDestinationServicePriceBoxView extends AbstractPriceBoxView {

    private TextView fullLargePrice;
    private TextView fullLargePriceCurrency;
    private TextView perDayLabel;
    private TextView perDayCurrencyLabel;
    private TextView perDayPriceLabel;
    private TextView bookLabel;

    public AbstractDestinationServicePriceBoxView(Context context) {
        super(context);
        init(context);
    }

    public AbstractDestinationServicePriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs after super(...) returns, so it finds only children already attached by then.
     * findViewById returns null for an id it doesn't find, and the update methods use these
     * references without checks.
     */
    private void init(Context context) {
        perDayLabel = (TextView) findViewById(R.id.perDayLabel);
        perDayCurrencyLabel = (TextView) findViewById(R.id.perDayCurrencyLabel);
        perDayPriceLabel = (TextView) findViewById(R.id.perDayPriceLabel);
        fullLargePrice = (TextView) findViewById(R.id.priceLargeLabel);
        fullLargePriceCurrency = (TextView) findViewById(R.id.currencyLargeLabel);
        bookLabel = (TextView) findViewById(R.id.bookLabel);
    }

    /**
     * Does nothing when the superclass has no discount percentage view or when promotion is null,
     * so a null promotion leaves earlier visibility as it was. Otherwise the promotion text fills
     * the percentage view, the discount row shows and the mobile discount hides.
     */
    public void updateTextPromotion(String promotion, PriceMapi price) {
        if (discountPercentageView != null) {
            boolean hasPromotion = promotion != null;
            if (hasPromotion) {
                discountPercentageView.setText(promotion);
                setDiscountLabelRowVisible(hasPromotion);
                setDiscountPercentageVisible(hasPromotion);
                setMobileDiscountVisible(false);
                updateFullPriceView(promotion, price);
            }
        }
    }
    
    /**
     * Hides the regular full price and shows the base price struck through in the large labels;
     * when the price has no base, both full-price groups end up hidden.
     */
    private void updateFullPriceView(String promotion, PriceMapi price){
    	// INVISIBLE, unlike GONE, keeps the small labels' space in the layout, so the neighbouring
    	// views stay in place.
    	fullPrice.setVisibility(View.INVISIBLE);
    	fullPriceCurrency.setVisibility(View.INVISIBLE);
    	if (price.hasBase()){
    		fullLargePriceCurrency.setVisibility(View.VISIBLE);
    		fullLargePriceCurrency.setText(price.getCurrency().getMask());
    		fullLargePrice.setVisibility(View.VISIBLE);
    		// intValue drops the fraction, so a base price of 99.9 shows as 99.
    		fullLargePrice.setText(String.valueOf(Utils.formatPrice(price.getBase().intValue())));
    		// OR-ing keeps any flags already set on the label. This class never clears the
    		// strike-through once it is applied.
    		fullLargePrice.setPaintFlags(fullLargePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    	}
    }

    /**
     * Shows the group only when a per-day price exists and never hides it, so a later price
     * without one leaves the earlier values visible. The value is truncated too: 45.5 per day
     * shows as 45.
     */
    public void updatePricePerDay(PriceMapi price){
    	if (price.getPricePerDay() != null){
    		perDayLabel.setVisibility(View.VISIBLE);
    		perDayCurrencyLabel.setVisibility(View.VISIBLE);
    		perDayCurrencyLabel.setText(price.getCurrency().getMask());
    		perDayPriceLabel.setVisibility(View.VISIBLE);
    		perDayPriceLabel.setText(String.valueOf(Utils.formatPrice(price.getPricePerDay().intValue())));
    	}
    }
    
    public abstract void hidePreviousSelection();
    
    public void showPriceAsMin(boolean showPriceAsMin) {
        if (showPriceAsMin) {
            bookLabel.setText(getResources().getString(R.string.tktMinPricePerAdult));
        } else {
            bookLabel.setText(getResources().getString(R.string.tktPricePerAdult));
        }
    }
}
