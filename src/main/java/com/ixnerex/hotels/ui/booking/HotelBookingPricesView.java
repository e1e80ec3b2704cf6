/*
 * Builds a price breakdown from a HotelBookingPriceCalculator. It adds a room-price row, either
 * converted or plain, then common rows: the average price for nights and rooms, taxes, and gross
 * income. After that come the total, the discount banner, the tax-at-destination disclaimer and
 * the Cadivi legend. Depending on the setContent overload and the screen, rows go into one list or
 * are split between a per-night list and a common list. Each overload clears the lists it fills
 * first, so repeated calls replace rows rather than append. setShowTotalPrice must be called
 * before setContent, because buildCommonPrices reads the flag.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.checkout.v1.ui.BookingPriceViewWithConversion;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.ResourceUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;

public class HotelBookingPricesView extends LinearLayout {

    /**
     * The single list used on 10-inch landscape and by the checkout and room-details overloads.
     */
    private LinearLayout allPricesListLinearLayout;
    /**
     * In the divided layout it holds only the room-price row. It lives inside
     * perNightPriceListContainer, which controls its visibility.
     */
    private LinearLayout perNightPriceListLinearLayout;
    private View         perNightPriceListContainer;
    /**
     * In the divided layout it holds the common rows.
     */
    private LinearLayout commonPricesListLinearLayout;
    /**
     * Read only when rows are built, so a change takes effect on the next setContent.
     */
    private boolean      showTotalPrice = true;

    public HotelBookingPricesView(Context context) {
        super(context);
        init(context);
    }

    public HotelBookingPricesView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Vertical orientation is set before inflating. The list references are looked up once here
     * and reused by every setContent call.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.htl_price_view, this, true);
        allPricesListLinearLayout = (LinearLayout) findViewById(R.id.priceList);

        perNightPriceListLinearLayout = (LinearLayout) findViewById(R.id.perNightPriceList);
        perNightPriceListContainer = findViewById(R.id.perNightPriceListContainer);

        commonPricesListLinearLayout = (LinearLayout) findViewById(R.id.commonPriceList);
    }

    /**
     * Only shows the legend. A null phone leaves the legend and its top underline as they already
     * are.
     */
    private void checkCadiviVenezuela(HotelBookingPriceCalculator priceCalculator) {
        String contactTelephone = priceCalculator.getCadiviContactPhone();
        if (contactTelephone != null) {
            TextView cadiviView = (TextView) findViewById(R.id.cadivi_legend);
            cadiviView.setText(String.format(getContext().getString(R.string.chkBookingCheckoutCadiviMessage), contactTelephone));
            cadiviView.setVisibility(View.VISIBLE);
            findViewById(R.id.underlineCadiviTop).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or blank disclaimer hides the container; otherwise its text is set and it is shown.
     */
    private void checkTaxAtDestination(HotelBookingPriceCalculator priceCalculator) {
        String taxAtDestinationMessage = priceCalculator.getPriceDisclaimerMessage();
        View taxAtDestinationContainer = findViewById(R.id.pricesTaxAtDestinationContainer);
        if (StringUtils.isNotBlank(taxAtDestinationMessage)) {
            TextView taxAtDestinationText = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
            taxAtDestinationText.setText(taxAtDestinationMessage);
            taxAtDestinationContainer.setVisibility(View.VISIBLE);
        } else {
            taxAtDestinationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The screen decides the layout. Smaller screens split the per-night row and the common rows
     * into separate lists with no dividers or backgrounds. 10-inch landscape puts everything in
     * one list, with a background on the room row and dividers on the common rows.
     */
    public void setContent(HotelBookingPriceCalculator priceCalculator) {
        if (!ScreenUtils.is10InchesLand()) {
            initDividedPriceLayout();
            buildRoomPricePerNightView(perNightPriceListLinearLayout, R.layout.htl_booking_price_per_night_row, priceCalculator, false, false);
            buildCommonPrices(commonPricesListLinearLayout, R.layout.htl_booking_price_view_row, priceCalculator, false, false);
        } else {
            initAllPricesLayout();
            buildRoomPricePerNightView(allPricesListLinearLayout, R.layout.htl_booking_price_per_night_row, priceCalculator, false, true);
            buildCommonPrices(allPricesListLinearLayout, R.layout.htl_price_view_row, priceCalculator, true, false);
        }
    }

    /**
     * Checkout variant. It ignores screen size and uses the single list, with the checkout row
     * layouts and both divider and background turned on.
     */
    public void setContent(HotelBookingPriceCalculator priceCalculator, MethodPaymentAdditionalWarning hotelAditionalFees) {
        initAllPricesLayout();
        buildRoomPricePerNightView(allPricesListLinearLayout, R.layout.chk_price_view_without_conversion_row, priceCalculator, true, true);
        buildCommonPrices(allPricesListLinearLayout, R.layout.price_view_row, priceCalculator, true, true);
        //Agregamos la alerta de aditional fees
        if (hotelAditionalFees != null) {
            buildHotelAditionalFeesWarningMessage(hotelAditionalFees);
        }
    }

    /**
     * Replaces the room-price row with a BookingRoomDetailsView that also shows availability
     * details and the destination disclaimer. The common rows follow in the same list.
     */
    public void setContent(Fragment targetFragment, HotelBookingPriceCalculator priceCalculator, HotelAvailabilityDetailMapi hotelAvailability, CurrentConfiguration currentConfiguration, DestinationPrice destinationPrice) {
        initAllPricesLayout();
        buildRoomDetailsView(allPricesListLinearLayout, targetFragment, priceCalculator, hotelAvailability, currentConfiguration, destinationPrice);
        buildCommonPrices(allPricesListLinearLayout, R.layout.price_view_row, priceCalculator, true, true);
    }

    /**
     * Clearing removes rows from any earlier setContent call before new ones are added.
     */
    private void initAllPricesLayout() {
        allPricesListLinearLayout.removeAllViews();
        allPricesListLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both divided lists are cleared. The per-night list becomes visible through its container
     * rather than directly.
     */
    private void initDividedPriceLayout() {
        commonPricesListLinearLayout.removeAllViews();
        commonPricesListLinearLayout.setVisibility(View.VISIBLE);

        perNightPriceListLinearLayout.removeAllViews();
        perNightPriceListContainer.setVisibility(View.VISIBLE);
    }

    /**
     * When the calculator asks for conversion, the row shows the room price plus its USD amount,
     * with the search and checkout currency masks. That branch ignores layout and showDivider.
     * With showBackground, it picks grey11 below 10-inch landscape and yellowPriceBox on it.
     * Otherwise a plain BookingPriceView shows the formatted price in the checkout currency.
     */
    private void buildRoomPricePerNightView(ViewGroup rootView, int layout, HotelBookingPriceCalculator priceCalculator, boolean showDivider, boolean showBackground) {
        String title = priceCalculator.getDisplayedPriceMessage();
        View priceView;
        if (priceCalculator.shouldConvertBookingRoomPrices()) {
            priceView = new BookingPriceViewWithConversion(getContext(),
                            title,
                            priceCalculator.getRoomPriceToShow(),
                            priceCalculator.getRoomPriceToShowInUsd(),
                            priceCalculator.getSearchCurrency().getMask(),
                            priceCalculator.getCheckoutCurrency().getMask());
            rootView.addView(priceView);
            if (showBackground) {
                if (!ScreenUtils.is10InchesLand()) {
                    priceView.setBackgroundResource(R.color.grey11);
                } else {
                    priceView.setBackgroundResource(R.color.yellowPriceBox);
                }
            }
        } else {
            rootView.addView(new BookingPriceView(getContext(), layout, title,
                            priceCalculator.getCheckoutCurrency().getMask(),
                            Utils.formatPrice(priceCalculator.getRoomPriceToShow()),
                            showDivider,
                            showBackground));
        }
    }

    /**
     * The disclaimer stays null when there is no destination price. The two fillData overloads
     * mirror the conversion split in buildRoomPricePerNightView.
     */
    private void buildRoomDetailsView(ViewGroup rootView, Fragment targetFragment, HotelBookingPriceCalculator priceCalculator, HotelAvailabilityDetailMapi hotelAvailability, CurrentConfiguration currentConfiguration, DestinationPrice destinationPrice) {
        BookingRoomDetailsView bookingRoomDetailsView = new BookingRoomDetailsView(getContext());
        String destinationPriceDisclaimer = null;
        if(destinationPrice!=null){
        	destinationPriceDisclaimer = destinationPrice.getMessage();
        }
        if (priceCalculator.shouldConvertBookingRoomPrices()) {

            bookingRoomDetailsView.fillData(targetFragment, priceCalculator.getRoomPriceToShow(), priceCalculator.getRoomPriceToShowInUsd(), priceCalculator.getDisplayedPriceMessage(), priceCalculator.getSearchCurrency().getMask(), priceCalculator.getCheckoutCurrency(), hotelAvailability, destinationPriceDisclaimer);
        } else {
            bookingRoomDetailsView.fillData(targetFragment, priceCalculator.getCheckoutCurrency().getMask(), Utils.formatPrice(priceCalculator.getRoomPriceToShow()), priceCalculator.getDisplayedPriceMessage(), hotelAvailability, destinationPriceDisclaimer);
        }
        rootView.addView(bookingRoomDetailsView);
    }

    /**
     * The first row's label fills htlBookNightRoom with plural-aware strings. For example, 3
     * nights and 2 rooms pick the htlNights and htlRooms forms, while 1 and 1 pick htlNight and
     * htlRoom. That row never gets a divider. The taxes and gross-income rows are added only when
     * the calculator reports them.
     */
    private void buildCommonPrices(ViewGroup rootView, int layout, HotelBookingPriceCalculator priceCalculator, boolean showDivider, boolean showBackground) {
        ICurrency checkoutCurrency = priceCalculator.getCheckoutCurrency();

        rootView.addView(new BookingPriceView(getContext(), layout, String.format(getContext().getString(R.string.htlBookNightRoom), ResourceUtils.getPluralString(getContext(), priceCalculator.getNights(), R.string.htlNight, R.string.htlNights), ResourceUtils.getPluralString(getContext(), priceCalculator.getRoomCount(), R.string.htlRoom, R.string.htlRooms)), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getTotalAveragePrice()), false, showBackground));

        if (priceCalculator.hasTaxes()) {
            rootView.addView(new BookingPriceView(getContext(), layout, getContext().getString(R.string.chkBookTaxes), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getTaxes()), showDivider, showBackground));
        }

        if (priceCalculator.hasGrossIncome()) {
            rootView.addView(new BookingPriceView(getContext(), layout, getContext().getString(R.string.htlGrossIncomeLabel), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getGrossIncomeAmount()), showDivider, showBackground));
        }

        // The total and the discount banner are fixed parts of the inflated layout, not added
        // rows. The tax-at-destination check runs only on this branch, so with the total hidden
        // that container keeps its previous visibility.
        if (showTotalPrice) {
            ((HotelBookingPricesTotalView) findViewById(R.id.totalList)).setContent(priceCalculator);
            findViewById(R.id.discountAmountBannerContainer).setVisibility(VISIBLE);
            checkTaxAtDestination(priceCalculator);
        } else {
            findViewById(R.id.totalList).setVisibility(GONE);
            findViewById(R.id.discountAmountBannerContainer).setVisibility(GONE);
        }

        // Runs whether or not the total is shown.
        checkCadiviVenezuela(priceCalculator);
    }

    /**
     * Combines the warning title and its messages into one text. A null warning hides the text
     * view.
     */
    private void buildHotelAditionalFeesWarningMessage(MethodPaymentAdditionalWarning hotelAditionalFees) {
        TextView hotelAditionalFeesWarningTextView = (TextView) findViewById(R.id.warningHotelAditionalFees);
        if (hotelAditionalFees != null) {
            hotelAditionalFeesWarningTextView.setText(StringUtils.buildTextWithTitleAndDescription(hotelAditionalFees.getTitle(), hotelAditionalFees.getMessages()));
            hotelAditionalFeesWarningTextView.setVisibility(View.VISIBLE);
        } else {
            hotelAditionalFeesWarningTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag. It has no effect on screen until the next setContent rebuilds the
     * rows.
     */
    public void setShowTotalPrice(boolean showTotalPrice) {
        this.showTotalPrice = showTotalPrice;
    }
}
