/*
 * Shows the total row of a package booking. The constructors inflate the total_fee layout into
 * this vertical layout. setContent then writes the checkout currency symbol and the formatted
 * total price from a PackagesBookingPriceCalculator into it.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;

public class PackagesBookingPricesTotalView extends LinearLayout {

    public PackagesBookingPricesTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PackagesBookingPricesTotalView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.total_fee, this, true);
    }

    /**
     * Looks the text views up on each call, so it can be called repeatedly, with each call
     * overwriting the values shown before.
     */
    public void setContent(PackagesBookingPriceCalculator priceCalculator) {
        ((TextView)findViewById(R.id.totalPriceCurrency)).setText(priceCalculator.getCheckoutCurrencySymbol());
        ((TextView)findViewById(R.id.totalPrice)).setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
    }

}
