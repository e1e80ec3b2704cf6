/*
 * Builds the price breakdown of a package booking from a PackagesBookingPriceCalculator.
 * setContent clears a list container and adds one row per price item, some only when the
 * calculator reports them. It then either fills the nested total row and the price disclaimer or
 * hides the total row. Two flags decide whether the total row and the commercial policy label
 * appear. They are read only inside setContent, so changing them afterwards takes effect on the
 * next call.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;

public class PackagesBookingPricesView extends LinearLayout {

    /**
     * Container that setContent empties and refills; it is found once in init.
     */
    private LinearLayout priceListLinearLayout;
    private boolean showTotalPrice = true;
    private boolean showCommercialPolicy = true;

    public PackagesBookingPricesView(Context context) {
        super(context);
        init(context);
    }

    public PackagesBookingPricesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pkg_price_view, this, true);
        priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
    }

    /**
     * Same as the full overload with no remittance message, so no remittance row is added.
     */
    public void setContent(PackagesBookingPriceCalculator priceCalculator, String commercialPolicyDescription, Integer numberOfPassengers, CountryType countryType) {
        setContent(priceCalculator, commercialPolicyDescription, numberOfPassengers, countryType, null);
    }

    /**
     * Adds rows in a fixed order: traveller price, optional remittance message, optional
     * commercial policy, per-passenger subtotal, then taxes, charges and CFT, each only when the
     * calculator says it exists. numberOfPassengers is unboxed for the plural lookup, so it must
     * be non-null.
     */
    public void setContent(PackagesBookingPriceCalculator priceCalculator, String commercialPolicyDescription, Integer numberOfPassengers, CountryType countryType, String remittanceMessage) {
        String currencySymbol = priceCalculator.getCheckoutCurrencySymbol();
        // Removes the rows from any earlier call, so repeated calls don't stack duplicate rows.
        priceListLinearLayout.removeAllViews();
        priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.chk_price_view_without_conversion_row, getContext().getString(R.string.pkgPriceTraveller), currencySymbol, Utils.formatPrice(priceCalculator.getTravellerPrice())));

        if (StringUtils.isNotBlank(remittanceMessage)) {
            LinearLayout remittanceMessageView = (LinearLayout) inflate(getContext(), R.layout.pkg_centered_label_view_row, null);         
            ((TextView) remittanceMessageView.findViewById(R.id.label)).setText(remittanceMessage);
            priceListLinearLayout.addView(remittanceMessageView);
        }
        
        // A blank or null description skips this row even when the flag is on.
        if (showCommercialPolicy && StringUtils.isNotBlank(commercialPolicyDescription)) {
            LinearLayout commercialPolicyView = (LinearLayout) inflate(getContext(), R.layout.pkg_centered_label_view_row, null);            
            ((TextView) commercialPolicyView.findViewById(R.id.label)).setText(commercialPolicyDescription);
            priceListLinearLayout.addView(commercialPolicyView);
        }

        // The passenger count is passed twice to the plural resource: once to choose the plural
        // form and once as the format argument. The subtotal goes through intValue before
        // formatting, so only its whole part is shown.
        priceListLinearLayout.addView(new BookingPriceView(getContext(),
                R.layout.price_view_row,
                getContext().getResources().getQuantityString(R.plurals.pkgNumberOfPeople, numberOfPassengers, numberOfPassengers),
                currencySymbol,
                Utils.formatPrice(priceCalculator.getSubTotal().intValue()),
                false));

        if (priceCalculator.hasTaxes()) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext()
                    .getString(R.string.chkBookTaxes), currencySymbol, Utils.formatPrice(priceCalculator.getTaxes())));
        }

        if (priceCalculator.hasCharges()) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext()
                    .getString(R.string.pkgCharges), currencySymbol, Utils.formatPrice(priceCalculator.getCharges())));
        }

        if (priceCalculator.hasCft()) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(),
                    R.layout.price_view_row,
                    getContext().getString(R.string.pkgCft),
                    currencySymbol,
                    Utils.formatPrice(priceCalculator.getCft()))
                    );
        }

        // The total row is part of this view's own layout and is found by id. When the total row
        // is hidden, the disclaimer container is left as it was.
        if (showTotalPrice) { 
            ((PackagesBookingPricesTotalView) this.findViewById(R.id.totalPriceRow)).setContent(priceCalculator);
            this.checkTaxAtDestination(priceCalculator);
        } else {
            this.findViewById(R.id.totalPriceRow).setVisibility(View.GONE);
        }

    }

    public void setShowTotalPrice(boolean showTotalPrice) {
        this.showTotalPrice = showTotalPrice;
    }

    public void setShowCommercialPolicy(boolean showCommercialPolicy) {
        this.showCommercialPolicy = showCommercialPolicy;
    }

    /**
     * Shows the disclaimer container with the calculator's message when one exists and hides it
     * otherwise, so a message from an earlier call does not linger.
     */
    private void checkTaxAtDestination(PackagesBookingPriceCalculator priceCalculator) {
        View taxAtDestinationContainer = this.findViewById(R.id.pricesTaxAtDestinationContainer);
        if (priceCalculator.hasPriceDisclaimerMessage()) {
            TextView taxAtDestinationText = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
            taxAtDestinationText.setText(priceCalculator.getPriceDisclaimerMessage());
            taxAtDestinationContainer.setVisibility(VISIBLE);
        } else {
            taxAtDestinationContainer.setVisibility(GONE);
        }
    }
}
