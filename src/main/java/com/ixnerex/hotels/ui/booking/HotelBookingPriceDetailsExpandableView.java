/*
 * Wraps a HotelBookingPricesView inside a toggle-header expandable view, with the header showing
 * the total with taxes in the checkout currency. The inner view's own total is suppressed so the
 * total is not shown twice. On expand and collapse the selector background moves between the total
 * box and the per-night list, so only one of them looks tappable.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;

public class HotelBookingPriceDetailsExpandableView extends ToggleHeaderExpandableView {

    private HotelBookingPricesView   detailsPricesView;
    private TextView                 totalPriceCurrencyEditText;
    private TextView                 totalPriceEditText;
    private View                     totalPriceBoxContainer;
    private View                     pricePerNightLayout;

    public HotelBookingPriceDetailsExpandableView(final Context context) {
        super(context);
    }

    public HotelBookingPriceDetailsExpandableView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the superclass init first, then inflates the expandable layout into this view.
     */
    @Override
    protected void init() {
        super.init();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.htl_booking_details_expandable_view, this, true);
    }

    /**
     * The child references are resolved here, after inflation. setPrices uses these fields, so it
     * must not be called before this runs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.detailsPricesView = (HotelBookingPricesView) findViewById(R.id.hotelBookingPrices);
        // Suppresses the inner view's total because this view's header already shows it.
        this.detailsPricesView.setShowTotalPrice(false);
        this.totalPriceCurrencyEditText = (TextView) findViewById(R.id.currency);
        this.totalPriceEditText = (TextView) findViewById(R.id.totalAmount);
    }

    public void setPrices(HotelBookingPriceCalculator priceCalculator) {
        // Set again right before setContent, because setContent reads the flag while building rows
        // and the setter is public.
        this.detailsPricesView.setShowTotalPrice(false);
        this.detailsPricesView.setContent(priceCalculator);
        this.totalPriceCurrencyEditText.setText(priceCalculator.getCheckoutCurrency().getMask());
        this.totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
    }

    @Override
    public void onCollapse() {
        super.onCollapse();
        updateClickableViews(true);
    }

    @Override
    public void onExpand() {
        super.onExpand();
        updateClickableViews(false);
    }

    /**
     * Views are looked up on every toggle. When collapsed, the total box gets the selector and the
     * per-night list gets none (0 clears it); when expanded, the reverse.
     */
    private void updateClickableViews(boolean isOnCollapse) {
        totalPriceBoxContainer = findViewById(R.id.totalPriceBoxContainer);
        pricePerNightLayout = findViewById(R.id.perNightPriceListContainer);
        totalPriceBoxContainer.setBackgroundResource(isOnCollapse ? R.drawable.htl_selector_price_box : 0);
        pricePerNightLayout.setBackgroundResource(!isOnCollapse ? R.drawable.htl_selector_price_box : 0);
    }
}
