/*
 * Builds the price breakdown of a flight booking inside an inflated layout: setContent clears the
 * priceList container and refills it with one row per price component read from a
 * FlightBookingPriceCalculator, then fills or hides the totals section. The two flags
 * showTotalPrice and showAdultPrice are read during each setContent call, so their setters must
 * run before setContent to have any effect. The shorter setContent overloads all delegate to the
 * six-argument one with the row layout price_view_row, the row background on and no validating
 * carrier unless one is passed.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.checkout.v1.ui.BookingPriceViewWithConversion;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.ResourceUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;

/**
 * Its children come from flg_flight_price_view, so the priceList, totalList and
 * discountAmountBannerContainer ids looked up in setContent must exist in that layout.
 */
public class FlightBookingPricesView extends RelativeLayout {

    /**
     * Carrier code compared with validatingCarrier in getResourceCharge to pick the alternate
     * charges label.
     */
    public static final String AMERICAN_AIRLINES_CARRIER = "AA";

    /**
     * Decides whether setContent fills the totals view or hides it together with the discount
     * banner container; it starts as true, so totals are shown.
     */
    private boolean showTotalPrice = true;
    /**
     * Decides whether the two adult rows are added, and also shifts which child setContent treats
     * as the first row when it removes a divider.
     */
    private boolean showAdultPrice = true;

    public FlightBookingPricesView(Context context) {
        super(context);
        init(context);
    }

    public FlightBookingPricesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so
     * findViewById on this view finds them; both constructors call this, so the children exist
     * before any setContent.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.flg_flight_price_view, this, true);
    }

    public void setContent(FlightBookingPriceCalculator priceCalculator, CountryType countryType, CurrentConfiguration currentConfiguration) {
        setContent(priceCalculator, countryType, currentConfiguration, R.layout.price_view_row, true, null);
    }

    public void setContent(FlightBookingPriceCalculator priceCalculator, CountryType countryType, CurrentConfiguration currentConfiguration, String validatingCarrier) {
        setContent(priceCalculator, countryType, currentConfiguration, R.layout.price_view_row, true, validatingCarrier);
    }

    public void setContent(FlightBookingPriceCalculator priceCalculator, CountryType countryType, CurrentConfiguration currentConfiguration, int priceViewRowLayout, boolean showPriceRowBackground) {
        setContent(priceCalculator, countryType, currentConfiguration, priceViewRowLayout, showPriceRowBackground, null);
    }

    /**
     * Rows are added in a fixed order: per-adult price, adults total, minors, infants, taxes,
     * charges, financial cost, and every row shows its amount with the checkout currency mask.
     * Minors and infants need a count above zero, and taxes and charges need the calculator's has
     * checks. The financial cost needs an amount above zero.
     */
    public void setContent(FlightBookingPriceCalculator priceCalculator, CountryType countryType, CurrentConfiguration currentConfiguration, int priceViewRowLayout, boolean showPriceRowBackground, String validatingCarrier) {

        LinearLayout priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
        // Clearing first makes a repeated call replace the rows instead of appending a second
        // copy.
        priceListLinearLayout.removeAllViews();

        String checkoutCurrencyMask = priceCalculator.getCheckoutCurrencyMask();

        // Adults Price
        if (showAdultPrice) {
            String totalAdultsLabel = ResourceUtils.getPluralString(getContext(), priceCalculator.getAdultCount(), R.string.adult, R.string.adults);
            String totalAdultsPrice = Utils.formatPrice(priceCalculator.getAdultTotalPrice());

            ICurrency searchCurrency = priceCalculator.getSearchCurrency();
            int adultPriceLabelResId = R.string.price_adult;
            // The per-adult price is rounded up to a whole unit, so 123.40 is shown as 124, while
            // the adults total is formatted from the calculator's own value without that rounding.
            int adultPrice = (int) Math.ceil(priceCalculator.getAdultPrice());

            // With conversion, the row shows the rounded price with the search currency mask next
            // to the USD amount, truncated by intValue, with the checkout mask. Without it, a
            // plain row uses a fixed layout and ignores priceViewRowLayout.
            if (priceCalculator.shouldConvertBookingAdultPrice()) {
                priceListLinearLayout.addView(new BookingPriceViewWithConversion(getContext(), getContext().getString(adultPriceLabelResId), adultPrice, priceCalculator.getAdultPriceUSD().intValue(),
                        searchCurrency.getMask(), checkoutCurrencyMask));
            } else {
                priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.chk_price_view_without_conversion_row, getContext().getString(adultPriceLabelResId), checkoutCurrencyMask,
                        Utils.formatPrice(adultPrice), true, showPriceRowBackground));
            }
            // The label is singular or plural from the adult count: one adult selects
            // R.string.adult, two select R.string.adults.
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, totalAdultsLabel, checkoutCurrencyMask, totalAdultsPrice, true, showPriceRowBackground));
        }

        // Minors Price
        if (priceCalculator.getChildrenCount() > 0) {
            String totalMinorsLabel = ResourceUtils.getPluralString(getContext(), priceCalculator.getChildrenCount(), R.string.minor, R.string.minors);
            String totalMinorsPrice = Utils.formatPrice(priceCalculator.getChildrenTotalPrice());
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, totalMinorsLabel, checkoutCurrencyMask, totalMinorsPrice, true,
                    showPriceRowBackground));
        }

        // Infants Price
        if (priceCalculator.getInfantCount() > 0) {
            String totalInfantsLabel = ResourceUtils.getPluralString(getContext(), priceCalculator.getInfantCount(), R.string.infant, R.string.infants);
            String totalInfantsPrice = Utils.formatPrice(priceCalculator.getInfantTotalPrice());
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, totalInfantsLabel, checkoutCurrencyMask, totalInfantsPrice, true, showPriceRowBackground));
        }

        // Taxes
        if (priceCalculator.hasTaxes()) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, getContext().getString(R.string.chkBookTaxes), checkoutCurrencyMask,
                    Utils.formatPrice(priceCalculator.getTaxes()), true, showPriceRowBackground));
        }

        // Charges
        if (priceCalculator.hasCharges()) {

            // AA Rule
            int resourceCharge = getResourceCharge(validatingCarrier);
            // Only the label depends on the carrier, through getResourceCharge; the amount shown
            // is always getCharges.
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, getContext().getString(resourceCharge), checkoutCurrencyMask,
                    Utils.formatPrice(priceCalculator.getCharges()), true, showPriceRowBackground));
        }

        // financialCost
        if (priceCalculator.getTotalFinancialCost() > 0) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, getContext().getString(R.string.flgCft), checkoutCurrencyMask,
                    Utils.formatPrice(priceCalculator.getTotalFinancialCost()), true, showPriceRowBackground));
        }

        // remove dividerLine from first row
        BookingPriceView firstPriceRow = (BookingPriceView) priceListLinearLayout.getChildAt(showAdultPrice ? 1 : 0);
        // With adults shown, index 1 skips the per-adult row, so the adults total row loses its
        // divider; without adults, index 0 is whichever row came first. getChildAt returns null
        // when the index is past the last child, as when no row was added, hence the check.
        if (firstPriceRow != null) {
            firstPriceRow.showDividerLine(false);
        }

        // The totals view only receives the calculator. The banner container is made visible again
        // in this branch, so a hide from an earlier call with showTotalPrice false is undone.
        if (showTotalPrice) {
            FlightBookingPricesTotalView totalView = (FlightBookingPricesTotalView) findViewById(R.id.totalList);
            totalView.setContent(priceCalculator);
            findViewById(R.id.discountAmountBannerContainer).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.totalList).setVisibility(View.GONE);
            findViewById(R.id.discountAmountBannerContainer).setVisibility(View.GONE);
        }

    }

    /**
     * Returns the default charges string unless validatingCarrier equals
     * AMERICAN_AIRLINES_CARRIER; calling equals on the constant keeps a null carrier on the
     * default.
     */
    private int getResourceCharge(String validatingCarrier) {
        int resourceCharges = R.string.flgCharges;
        if (AMERICAN_AIRLINES_CARRIER.equals(validatingCarrier)) {
            resourceCharges = R.string.flgChargesAmericanAirlines;
        }
        return resourceCharges;
    }

    /**
     * Takes effect on the next setContent call only; rows already built are not touched.
     */
    public void setShowTotalPrice(boolean showTotalPrice) {
        this.showTotalPrice = showTotalPrice;
    }

    /**
     * Must be set before setContent; changing it afterwards leaves the current rows and the
     * removed divider as they are.
     */
    public void setShowAdultPrice(boolean showAdultPrice) {
        this.showAdultPrice = showAdultPrice;
    }
}
