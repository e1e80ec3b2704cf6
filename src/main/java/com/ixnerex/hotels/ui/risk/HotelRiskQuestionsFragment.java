/*
 * Shows the hotel version of the risk-questions step. It restores the hotel booking state passed
 * in as arguments, supplies the use case that sends the answers, and builds a side panel
 * summarising the booking. onCreate must run before the other overrides, because
 * getSendRiskQuestionsUseCase and onCreateRightSideView read the fields it fills. The side panel
 * builds one HotelBookingPriceCalculator and hands it to every price view, so they all show the
 * same figures.
 */
package com.ixnerex.hotels.ui.risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.checkout.v1.ui.risk.AbstractSimpleRiskQuestionsFragment;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.ui.booking.HotelBookingDetailsView;
import com.ixnerex.hotels.ui.booking.HotelBookingPricesTotalView;
import com.ixnerex.hotels.ui.booking.HotelBookingPricesView;
import com.ixnerex.hotels.usecase.HotelSendRiskQuestionsUseCase;

public class HotelRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment {

	/**
	 * The activity uses this same key string when it puts the room pack id into the intent.
	 */
	public static final String ROOM_PACK_ITEM_ID_EXTRA = "roomPackItemIdExtra";

	private HotelAvailabilityDetailMapi hotelAvailability;
	private HotelSearch hotelSearch;
	private PriceInfo priceInfo;
	private HotelMapi hotel;
	
	private HotelSendRiskQuestionsUseCase sendRiskQuestionsUseCase;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps these fields and the use case across configuration changes, so
		// onCreate is not repeated and the use case built below is not recreated.
		this.setRetainInstance(true);
		this.hotelSearch = (HotelSearch)getArgument("hotelSearchExtra");
		this.hotelAvailability = (HotelAvailabilityDetailMapi)getArgument("hotelAvailabilityDetailExtra");
		this.priceInfo = (PriceInfo) getArgument("hotelPriceInfo");
		String roomPackItemId = (String)getArgument(ROOM_PACK_ITEM_ID_EXTRA);
		// hotelAvailability must be present in the arguments; if that extra is missing, this line
		// fails with a NullPointerException.
		this.hotel = this.hotelAvailability.getHotel();
		
		this.sendRiskQuestionsUseCase = new HotelSendRiskQuestionsUseCase();
		// The room pack id is set once here, and getSendRiskQuestionsUseCase always returns this
		// one instance.
		this.sendRiskQuestionsUseCase.setRoomPackItemId(roomPackItemId);
	}
	
	@Override
	protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
		return this.sendRiskQuestionsUseCase;
	}
	
	
	
	@Override
	protected View onCreateRightSideView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so no layout params from a parent are applied to the returned
		// view.
		View rightSideView = inflater.inflate(R.layout.htl_side_detail, null);
		
		CurrentConfiguration currentConfiguration = getCurrentConfiguration();
		HotelBookingPriceCalculator priceCalculator = new HotelBookingPriceCalculator(currentConfiguration, getSelectedPayment(), 
																							this.priceInfo, this.hotelAvailability.getSelectedCurrency(), 
																							this.hotelSearch, getDiscount());
		HotelBookingPricesView bookingSummaryView = (HotelBookingPricesView) rightSideView.findViewById(R.id.hotelBookingPrices);
		// The total is shown by hotelTotalPriceView below, so this view shows only the price
		// breakdown.
		bookingSummaryView.setShowTotalPrice(false);
		bookingSummaryView.setContent(priceCalculator);
		
		HotelBookingPricesTotalView hotelTotalPriceView = (HotelBookingPricesTotalView) rightSideView.findViewById(R.id.hotelBookingTotalPrice);
		hotelTotalPriceView.setContent(priceCalculator);
		
		showTaxAtDestinationMessageIfNeeded(rightSideView.findViewById(R.id.taxAtDestinationContainer), priceCalculator);
		
		HotelBookingDetailsView hotelBookingDetails = (HotelBookingDetailsView) rightSideView.findViewById(R.id.hotelBookingDetails);
		hotelBookingDetails.setRoom(this.hotelAvailability, true);
		hotelBookingDetails.setHotel(currentConfiguration, this.hotel);
		hotelBookingDetails.setHotelSearch(this.hotelSearch);
		
		// The discount banner uses the same calculator, and its checkout currency, as the price
		// views above.
		loadDiscountBanner(rightSideView, priceCalculator, priceCalculator.getCheckoutCurrency());
		
		return rightSideView;
	}
	
	/**
	 * Both branches set the visibility explicitly. The container shows only when the calculator
	 * returns a non-blank disclaimer, and an empty or whitespace-only message hides it.
	 */
	private void showTaxAtDestinationMessageIfNeeded(View taxAtDestinationContainer, HotelBookingPriceCalculator priceCalculator){
		String taxAtDestinationMessage = priceCalculator.getPriceDisclaimerMessage();
		if (StringUtils.isNotBlank(taxAtDestinationMessage)) {
			TextView taxAtDestinationTextView = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
			taxAtDestinationTextView.setText(taxAtDestinationMessage);
			taxAtDestinationContainer.setVisibility(View.VISIBLE);
		} else {
			taxAtDestinationContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void trackPressBuy() {
		// The press-buy event is tied to the hotel search that was restored in onCreate.
		HotelsAppModule.get().getAnalyticsSender().trackPressBuy(this.hotelSearch);
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.HOTEL;
	}
	
}
