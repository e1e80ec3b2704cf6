/*
 * Shows the confirmation of a flight booking: onCreate copies the booking data from the fragment
 * arguments into fields, and onViewCreated builds the screen from them. The screen holds a price
 * breakdown from a FlightBookingPriceCalculator, route views for a single or multi-part
 * availability, and a hotel cross-selling block. It also shows the request number, an optional
 * discount banner, and a ticketed or plain success message. Tracking and the discount-used mark
 * are set up only when there is no saved state. onResume and onPause pair the discount use case
 * with the promotions banner registration, and the plus-one connector created in onViewCreated
 * receives resume and activity-result callbacks.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.checkout.v1.ui.AmountBannerViewFactory;
import com.ixnerex.checkout.v1.usecase.MarkDiscountAsUsedUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.plus.DespegarPlusOneButtonConnector;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.crossselling.FlightCrossSellingContext;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.domain.FlightAvailabilityMulti;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.ui.FlightRouteOptionsBodyView;
import com.ixnerex.flights.ui.FlightRouteOptionsView;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.ShoppingApi;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class FlightBookingThanksFragment extends AbstractThanksFragment {

	/**
	 * Fields below are filled once in onCreate and then read by onViewCreated, the cross-selling
	 * view and tracking.
	 */
	private CurrentConfiguration currentConfiguration;
	private FlightSearchBase flightSearchBase;
	private BaseFlightAvailability flightAvailabilityBase;
	private Integer outboundChoice;
	private Integer inboundChoice;
	private String idCro;
	private PriceInfo priceInfo;
	private NormalizedPayment selectedPayment;
	private LocationRequirement locationRequirement;
    private IDiscount appliedDiscount;
    /**
     * Created in onViewCreated and used in onResume and onActivityResult, so those callbacks rely
     * on the view having been created first.
     */
    private DespegarPlusOneButtonConnector plusOneConnect;
	/**
	 * Stays null unless a discount was applied and onCreate ran without saved state.
	 */
	private MarkDiscountAsUsedUseCase markDiscountAsUsedUseCase;
	
	/**
	 * Keys shared with FlightBookingThanksActivity.start, which writes the extras under these same
	 * names.
	 */
	public static final String MAIL_EXTRA = "mailExtra";
	public static final String LOCATION_REQUERIMENT_EXTRA = "locationRequerimentExtra";
	public static final String TICKETED_EXTRA = "ticketedExtra";
	public static final String DISCOUNT_EXTRA = "discount_extra";
	
	private static final String FLIGHTS_EXPERIENCE_SURVEY = "FLIGHTS_EXPERIENCE_SURVEY";
	
	/**
	 * Boxed because it is read back from the arguments; onViewCreated unboxes it to choose the
	 * title and message.
	 */
	private Boolean isTicketed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps these fields and the use case across configuration changes,
		// because onCreate is not run again for a retained fragment.
		setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
		flightAvailabilityBase = (BaseFlightAvailability) getArgument("flightAvailability");
		outboundChoice = (Integer) getArgument("flightOutboundChoice");
		inboundChoice = (Integer) getArgument("flightInboundChoice");
		idCro = (String) getArgument("idCro");
		priceInfo = (PriceInfo) getArgument("flightPriceInfoExtra");
		selectedPayment = (NormalizedPayment) getArgument("selectedPayment");
		locationRequirement = (LocationRequirement) getArgument(FlightBookingThanksFragment.LOCATION_REQUERIMENT_EXTRA);
        appliedDiscount = (IDiscount) getArgument(DISCOUNT_EXTRA);
		isTicketed = (Boolean) getArgument(TICKETED_EXTRA);
		// The savedInstanceState check means the discount is queued to be marked as used only on a
		// fresh creation.
		if(appliedDiscount != null && savedInstanceState == null){
			markDiscountAsUsedUseCase = new MarkDiscountAsUsedUseCase();
			markDiscountAsUsedUseCase.setDiscount(appliedDiscount);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flg_flight_booking_thanks_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		plusOneConnect = new DespegarPlusOneButtonConnector(this, R.id.plusOneButton);
		// Built from the price info, the selected payment, the availability's currency and the
		// discount; this one instance feeds the prices view, the discount banner and tracking.
		FlightBookingPriceCalculator priceCalculator = new FlightBookingPriceCalculator(priceInfo, selectedPayment, flightAvailabilityBase.getCurrency(), appliedDiscount);
		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.howToProceedSubtitle), R.string.chkBookingSuccessNextStep);
		// The location requirement section is made visible only when a requirement with a
		// non-blank title is present.
		if (locationRequirement != null && StringUtils.isNotBlank(locationRequirement.getTitle())) {
		    findView(R.id.locationRequerimentContainer).setVisibility(View.VISIBLE);
		    UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) findView(R.id.locationRequirementTitle), locationRequirement.getTitle());
		    LocationRequirementView locationRequirementView = (LocationRequirementView) findView(R.id.locationRequirementView);
		    locationRequirementView.buildView(locationRequirement);
		}

		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.summarySubtitle), R.string.chkBookingPricesTitle);
		FlightBookingPricesView flightBookingSummaryView = (FlightBookingPricesView) findView(R.id.flightBookingDetails);
		// Uses the three-argument setContent, so the default row layout with background and no
		// validating carrier apply, and the totals and banner container are shown.
		flightBookingSummaryView.setContent(priceCalculator, currentConfiguration.getCountryType(), currentConfiguration);

		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) view.findViewById(R.id.purchaseSubtitle), R.string.chkBookingDetails);
		ViewGroup routeOptionsViewGroup = (ViewGroup) findView(R.id.flightRouteContainer);
		// A FlightAvailability gets one non-selectable body view with the chosen outbound and
		// inbound options; any other availability is cast to FlightAvailabilityMulti and gets one
		// view per route.
		if (flightAvailabilityBase instanceof FlightAvailability) {
			FlightRouteOptionsBodyView flightRouteOptionsBodyView = new FlightRouteOptionsBodyView(getContext());
			flightRouteOptionsBodyView.initViewDataWithInboundAndOutboundChoice(this, (FlightAvailability) flightAvailabilityBase, inboundChoice, outboundChoice);
			flightRouteOptionsBodyView.setRadioButtonIsVisible(false);
			flightRouteOptionsBodyView.setIsSelectable(false);
			routeOptionsViewGroup.addView(flightRouteOptionsBodyView);
		} else {
			addMultiFlightRoutesView(flightAvailabilityBase.getId(), ((FlightAvailabilityMulti) flightAvailabilityBase).getRoutes(), routeOptionsViewGroup);
		}

		addCrossSellingView();

		((TextView) findView(R.id.request_number)).setText(idCro);

        // The banner goes into discountAmountBannerContainer inside the prices view, which
        // setContent has just made visible because showTotalPrice starts as true.
        if(priceCalculator.isDiscountApplied()) {
            ViewGroup bannerContainer = (ViewGroup) getView().findViewById(R.id.discountAmountBannerContainer);
            IDiscountBanner discountAmountThanksBanner = priceCalculator.getDiscount().getDiscountAmountThanksBanner(ProductType.FLIGHT);
            AmountBannerViewFactory.addDiscountAmountBanner(bannerContainer, priceCalculator, discountAmountThanksBanner, priceInfo.getCurrency());
        }

		// Skipped when there is saved state, so recreating the fragment does not send the thanks
		// event a second time.
		if (savedInstanceState == null) {
			trackFlightThanks(priceCalculator);
		}
		
		// Ticketed bookings replace the title and put the selected mail into the message; all
		// others get only the default success message.
		if (isTicketed) {
		    String selectedMail = (String) getArgument(MAIL_EXTRA);
		    ((TextView)findView(R.id.bookingThanksTitle)).setText(R.string.flgBookingSuccessTicketedTitle);
		    ((TextView)findView(R.id.success_message)).setText(getString(R.string.flgBookingSuccessTicketedMessage, selectedMail));
		} else {
		    ((TextView)findView(R.id.success_message)).setText(getString(R.string.flgBookingSuccessMessage));
		}
	}

	/**
	 * Headers are numbered from one, so the routes at index 0 and 1 read as route 1 and route 2
	 * through flgRouteIndexUpperCase. Each view gets a single-route list, with radio buttons
	 * hidden and the view disabled.
	 */
	private void addMultiFlightRoutesView(String flightId, List<IRoute> routes, ViewGroup viewGroup) {
		for (int i = 0; i < routes.size(); i++) {
			FlightRouteOptionsView flightRouteOptionsView = new FlightRouteOptionsView(getContext());

			String routeListDescription = getContext().getResources().getString(R.string.flgRouteIndexUpperCase, i + 1);
			flightRouteOptionsView.initHeader(routes.get(i).getDepartureDateTime(), routeListDescription, AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE, routes.get(i));
			flightRouteOptionsView.initViewElements(this, Lists.newArrayList(routes.get(i)), routeListDescription, flightId, AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE);
			flightRouteOptionsView.setShowRadioButtons(false);
			flightRouteOptionsView.setEnabled(false);
			viewGroup.addView(flightRouteOptionsView);
		}
	}

	/**
	 * The hotel block is added only when the shopping API returns a hotel component and that
	 * component reports cross-selling enabled for the current configuration.
	 */
	private void addCrossSellingView() {

		AbstractCrossSellingPlugableComponent hotelCrossSellingPlugableComponent = ShoppingApi.get().getCrossSellingPlugableComponent(ProductType.HOTEL);
		if (hotelCrossSellingPlugableComponent != null && hotelCrossSellingPlugableComponent.isCrossSellingEnabled(currentConfiguration)) {

			FlightCrossSellingContext flightCrossSelling = new FlightCrossSellingContext(flightSearchBase, flightAvailabilityBase, outboundChoice, inboundChoice);
			int imageWidth = ScreenUtils.getWindowWidth();
			if (ScreenUtils.is10InchesLand()) {
				// On a 10-inch landscape screen the image takes half the window width, so 1280
				// becomes 640; otherwise it takes the full width.
				imageWidth = imageWidth / 2;
			}
			hotelCrossSellingPlugableComponent.addCrossSellingView(getActivity(), (ViewGroup) findView(R.id.crossSellingContainer), imageWidth, currentConfiguration, flightCrossSelling,
					getAppModule());
		}
	}

	private void trackFlightThanks(FlightBookingPriceCalculator priceCalculator) {

		FlightsAppModule.get().getAnalyticsSender()
            .trackFlightThanks(currentConfiguration, flightSearchBase, flightAvailabilityBase, idCro, outboundChoice, inboundChoice, appliedDiscount, selectedPayment, priceInfo);		
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the discount-marking use case with the ONCE trigger and registers for the flight
        // thanks banner in bannerContainer. onPause undoes both, so the registration lasts only
        // while the fragment is resumed.
        onResumeUseCase(markDiscountAsUsedUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        PromotionsApi.get().getPromotionsManager().registerForThanksBanner(this, ProductType.FLIGHT, R.id.bannerContainer);
        plusOneConnect.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(markDiscountAsUsedUseCase, this);
        //Stop receiving callbacks for PromotionsManager
        PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
    }

	@Override
	protected String getTransactionId() {
		// The request number is also the transaction id given to the base thanks fragment.
		return idCro;
	}

	@Override
	protected ProductType getRelatedProductType() {
		return ProductType.FLIGHT;
	}

	@Override
	protected AppModule getAppModule() {
		return FlightsAppModule.get();
	}

	@Override
	protected Boolean isExperienceFeatureEnabled() {
		// Checks the FLIGHTS_EXPERIENCE_SURVEY feature key, passing true as the second argument.
		return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(FLIGHTS_EXPERIENCE_SURVEY , true);
	}

	@Override
	protected Boolean isTicketEmitted() {
		// Returns the ticketed flag read from the arguments in onCreate.
		return isTicketed;
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class handles the result; the connector must already exist from
        // onViewCreated.
        plusOneConnect.onActivityResult(requestCode, resultCode, data);
    }
}
