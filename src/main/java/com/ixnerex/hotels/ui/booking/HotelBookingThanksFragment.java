/*
 * Fills the thank-you screen shown after a hotel booking. onCreate reads the booking data from the
 * fragment arguments and, on a first creation with a discount, prepares a use case for that
 * discount. onViewCreated builds the request number, passenger list, price summary, booking
 * details, cross-selling and discount banner from that data and one shared price calculator.
 * onResume and onPause start and pause the discount use case and register and unregister promotion
 * banners. The plus-one button connector receives resume and activity-result calls.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.checkout.v1.ui.AmountBannerViewFactory;
import com.ixnerex.checkout.v1.usecase.MarkDiscountAsUsedUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.plus.DespegarPlusOneButtonConnector;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.ShoppingApi;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;
import com.jdroid.android.application.AppModule;

import java.util.List;

public class HotelBookingThanksFragment extends AbstractThanksFragment {

    /**
     * Null when no discount was applied; it decides whether the use case is created and is passed
     * into the price calculator.
     */
    private IDiscount appliedDiscount;
    private DespegarPlusOneButtonConnector plusButtonConnect;

    protected CurrentConfiguration currentConfiguration;
    protected HotelSearch hotelSearch;
    protected HotelAvailabilityDetailMapi hotelAvailability;
    protected NormalizedPayment selectedHotelPayment;

    private List<String> passengerNames;
    private HotelBookingResponse booking;
    private HotelMapi hotel;
    private MethodPaymentAdditionalWarning hotelAditionalFees;
    private PriceInfo priceInfo;
    /**
     * Created only in onCreate on a first creation with a discount; otherwise it stays null but is
     * still passed to onResumeUseCase and onPauseUseCase.
     */
    private MarkDiscountAsUsedUseCase markDiscountAsUsedUseCase;
    private static final String HOTELS_EXPERIENCE_SURVEY = "HOTELS_EXPERIENCE_SURVEY";

    /**
     * These keys are shared with HotelBookingThanksActivity.start; the other arguments use string
     * literals that must match there too.
     */
    public static final String BOOKING_EXTRA = "booking";
    public static final String HOTEL_ADITIONAL_FEES_EXTRA = "hotelAditionalFees";
    public static final String PASSENGER_NAMES_EXTRA = "passengerNames";
    public static final String DISCOUNT_EXTRA = "discount_extra";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields across configuration changes instead of
        // rebuilding them from the arguments.
        setRetainInstance(true);

        this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        this.hotelSearch = (HotelSearch) getArgument("hotelSearchExtra");
        this.selectedHotelPayment = (NormalizedPayment) getArgument("selectedPayment");
        this.passengerNames = (List<String>) getArgument(PASSENGER_NAMES_EXTRA);
        this.booking = (HotelBookingResponse) getArgument(BOOKING_EXTRA);
        this.hotelAvailability = (HotelAvailabilityDetailMapi) getArgument("hotelAvailabilityDetailExtra");
        this.hotelAditionalFees = (MethodPaymentAdditionalWarning) getArgument(HOTEL_ADITIONAL_FEES_EXTRA);
        this.priceInfo = (PriceInfo) getArgument("hotelPriceInfo");
        // The hotel is taken from the availability, so the availability argument must be present.
        this.hotel = this.hotelAvailability.getHotel();

        this.appliedDiscount = (IDiscount) getArgument(DISCOUNT_EXTRA);
        // The savedInstanceState check stops a restored fragment from creating the use case again,
        // so only a first creation prepares it.
        if (appliedDiscount != null && savedInstanceState == null) {
            markDiscountAsUsedUseCase = new MarkDiscountAsUsedUseCase();
            markDiscountAsUsedUseCase.setDiscount(appliedDiscount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.htl_booking_thanks_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The connector is created here and used by onResume and onActivityResult, so those calls
        // rely on the view having been created first.
        plusButtonConnect = new DespegarPlusOneButtonConnector(this, R.id.plusOneButton);

        TextView requestNumber = (TextView) findView(R.id.request_number);
        // The request number shown is the booking's checkout id, the same value getTransactionId
        // returns.
        requestNumber.setText(this.booking.getCheckoutId());

        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.summarySubtitle), R.string.chkBookingPricesTitle);
        buildPassengersListView();

        // One calculator feeds the prices view, the discount check, the discount banner and the
        // tracking call, so all of them read the same figures.
        HotelBookingPriceCalculator priceCalculator = new HotelBookingPriceCalculator(currentConfiguration, this.selectedHotelPayment, this.priceInfo, this.hotelAvailability.getSelectedCurrency(),
                this.hotelSearch, appliedDiscount);
        HotelBookingPricesView hotelBookingSummaryView = (HotelBookingPricesView) findView(R.id.hotelBookingDetails);
        hotelBookingSummaryView.setContent(priceCalculator, this.hotelAditionalFees);

        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.purchaseSubtitle), R.string.chkBookingDetails);
        HotelBookingDetailsView hotelBookingDetailsView = (HotelBookingDetailsView) findView(R.id.hotelBookingPurchaseDetails);
        hotelBookingDetailsView.setRoom(hotelAvailability, true);
        hotelBookingDetailsView.setHotel(currentConfiguration, this.hotel);
        hotelBookingDetailsView.setHotelSearch(hotelSearch);

        ExpandableTextView et = (ExpandableTextView) findView(R.id.conditions);
        // The conditions text is made non-collapsible.
        et.setColapsable(false);

        addCrossSellingView();

        // The banner is added only when the calculator reports a discount. It uses that discount's
        // HOTEL thanks banner and the checkout currency.
        if (priceCalculator.isDiscountApplied()) {
            ViewGroup discountAmountBannerContainer = (ViewGroup) getView().findViewById(R.id.discountAmountBannerContainer);
            IDiscountBanner discountAmountThanksBanner = priceCalculator.getDiscount().getDiscountAmountThanksBanner(ProductType.HOTEL);
            AmountBannerViewFactory.addDiscountAmountBanner(discountAmountBannerContainer, priceCalculator, discountAmountThanksBanner, priceCalculator.getCheckoutCurrency());
        }
        // Tracking runs only when there is no saved state, so recreating the view from saved state
        // does not send the thanks event again.
        if (savedInstanceState == null) {
            trackHotelThanks(priceCalculator);
        }
    }

    private void trackHotelThanks(HotelBookingPriceCalculator priceCalculator) {
        HotelsAppModule.get().getAnalyticsSender().trackHotelThanks(currentConfiguration, hotelSearch, hotelAvailability, booking, priceInfo, selectedHotelPayment, appliedDiscount);
    }

    private void addCrossSellingView() {
        // Cross-selling offers flights. Nothing is added when no flight component is returned or
        // when it is disabled for the current configuration.
        AbstractCrossSellingPlugableComponent flightCrossSellingPlugableComponent = ShoppingApi.get().getCrossSellingPlugableComponent(ProductType.FLIGHT);
        if (flightCrossSellingPlugableComponent != null && flightCrossSellingPlugableComponent.isCrossSellingEnabled(this.currentConfiguration)) {
            int width = ScreenUtils.getWindowWidth();
            // On a 10-inch landscape screen the view gets half the window width, e.g. 1280 becomes
            // 640; otherwise it gets the full width.
            if (ScreenUtils.is10InchesLand()) {
                width = width / 2;
            }
            flightCrossSellingPlugableComponent.addCrossSellingView(getActivity(), (ViewGroup) findView(R.id.crossSellingContainer), width, this.currentConfiguration, this.hotelSearch,
                    getAppModule());
        }
    }

    private void buildPassengersListView() {
        LinearLayout adultFullNamePlaceholder = (LinearLayout) findView(R.id.adultFullNamePlaceholder);

        // Numbering starts at 1 because i is pre-incremented, e.g. two names give rows 1 and 2; an
        // empty list adds no rows.
        int i = 0;
        for (String adultFullName : this.passengerNames) {
            adultFullNamePlaceholder.addView(new BookingAdultFullNameView(getActivity(), ++i, adultFullName));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The discount use case is run with the ONCE trigger. It is null when no discount applies
        // or when the fragment was restored.
        onResumeUseCase(markDiscountAsUsedUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        // Banners are registered on each resume and unregistered in onPause, so the two calls stay
        // paired.
        PromotionsApi.get().getPromotionsManager().registerForThanksBanner(this, ProductType.HOTEL, R.id.bannerContainer);

        plusButtonConnect.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the use case is paused and the banner registration is removed.
        onPauseUseCase(markDiscountAsUsedUseCase, this);
        PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
    }

    @Override
    protected String getTransactionId() {
        return booking.getCheckoutId();
    }

    @Override
    protected ProductType getRelatedProductType() {
        return ProductType.HOTEL;
    }

    @Override
    protected AppModule getAppModule() {
        return HotelsAppModule.get();
    }

    @Override
    protected Boolean isExperienceFeatureEnabled() {
        // The survey feature is looked up by the HOTELS_EXPERIENCE_SURVEY key, with true as the
        // second argument.
        return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(HOTELS_EXPERIENCE_SURVEY, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the plus-one connector after the base handling.
        plusButtonConnect.onActivityResult(requestCode, resultCode, data);
    }
}
