/*
 * Submits a flight checkout. innerExecute builds a checkout request from the filled form, attaches
 * risk-analysis session ids, and tokenizes the card through the DVault service. It then sends a
 * second request in which the card data is replaced by the token. completeOrResumeCheckout either
 * books against an earlier checkout id when retrying with a new or fixed card, or completes a
 * fresh checkout for the itinerary and chosen outbound and inbound options. It keeps the response
 * for callers, and setData must be called before execution.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.debug.FlightsDebugContext;
import com.ixnerex.flights.domain.booking.FlightBookingStatus;
import com.ixnerex.flights.domain.booking.FlightFormDefinition;
import com.ixnerex.flights.domain.booking.KeeperCheckoutRequest;
import com.ixnerex.flights.domain.booking.KeeperCheckoutResponse;
import com.ixnerex.flights.domain.booking.KeeperRiskAnalysisProvider;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCardMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableDiscreteMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableTextFieldMetadata;
import com.iovation.mobile.android.DevicePrint;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Maps;

import java.util.Map;

public class FlightBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = 1201551549604884141L;

	private FlightInputDefinitionMetadata flightDefinition;
	private KeeperCheckoutResponse response;

	private Integer outboundChoice;
	private Integer inboundChoice;
	private String itineraryId;
	private String threatMetrixSessionId;
	private FlightFormDefinition.CuponBeneficiaryIdType cuponBeneficiaryIdType;
	/**
	 * The default NEW_BOOKING sends the first attempt down the completeCheckout path.
	 */
	private FlightBookingStatus bookingStatus = FlightBookingStatus.NEW_BOOKING;
	/**
	 * When true, a device print id is added under the VOLARIS provider key.
	 */
	private boolean generateVolarisId = false;

	public Integer getOutboundChoice() {
		return outboundChoice;
	}

	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public Integer getInboundChoice() {
		return inboundChoice;
	}

	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}

	public String getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public void setThreatMetrixSessionId(String threatMetrixSessionId) {
		this.threatMetrixSessionId = threatMetrixSessionId;
	}

	@Override
	protected void innerExecute() {
		// To validate debug context constraints
		FlightsDebugContext.validateDebugConstraints(flightDefinition);

		// Create request
		KeeperCheckoutRequest keeperCheckoutRequest = new KeeperCheckoutRequest();
		keeperCheckoutRequest.setForm(flightDefinition);

		// Ids are keyed by each provider's description; the ThreatMetrix entry is added even when
		// no session id was set.
		Map<String, String> riskAnalysisIds = Maps.newHashMap();
		riskAnalysisIds.put(KeeperRiskAnalysisProvider.THREAT_METRIX.getDescription(), threatMetrixSessionId);

		if (generateVolarisId) {
			riskAnalysisIds.put(KeeperRiskAnalysisProvider.VOLARIS.getDescription(),
				DevicePrint.ioBegin(CoreAndroidApplication.get().getApplicationContext()));
		}

		keeperCheckoutRequest.setRiskAnalysisSessionIds(riskAnalysisIds);

		// Tokenize card before send
		if (flightDefinition.getTokenizationKey() == null || flightDefinition.getTokenizationKey().getToken() == null) {
			throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
		}
		
		// The card data to tokenize is read from the form on the first request.
		DVaultCardData cardData = DVaultCardData.toDVaultCardData(keeperCheckoutRequest.getForm().getPayments().getCardDefinition());
		String secureToken = CheckoutAppModule.getDVaultApiService().tokenizeCard(flightDefinition.getTokenizationKey(), cardData);
		
		// build checkout request to send
		KeeperCheckoutRequest secureKeeperCheckoutRequest = new KeeperCheckoutRequest();
		secureKeeperCheckoutRequest.setForm(flightDefinition);
		secureKeeperCheckoutRequest.setRiskAnalysisSessionIds(riskAnalysisIds);
				
		// The card on the second request is swapped for the token before it is sent.
		replaceCardOnSecureCheckoutRequest(secureKeeperCheckoutRequest, secureToken);
		
		// Complete checkout request
		completeOrResumeCheckout(secureKeeperCheckoutRequest);
	}

	private void completeOrResumeCheckout(KeeperCheckoutRequest keeperCheckoutRequest) {
		String checkoutId = null;
		// The response from an earlier run provides the checkout id to resume.
		if (response != null) {
			checkoutId = response.getId();
		}
		// Resuming needs both an earlier checkout id and a NEW_CREDIT_CARD or FIX_CREDIT_CARD
		// status. Otherwise a new checkout is completed; note its arguments pass the inbound
		// choice before the outbound one.
		if (checkoutId != null && (FlightBookingStatus.NEW_CREDIT_CARD.equals(this.bookingStatus) || FlightBookingStatus.FIX_CREDIT_CARD.equals(bookingStatus))) {
			response = FlightsAppModule.get().getMobileFlightsApiService().bookFlight(checkoutId, keeperCheckoutRequest);
		} else {
			response = FlightsAppModule.get().getMobileFlightsApiService().completeCheckout(itineraryId, inboundChoice, outboundChoice, keeperCheckoutRequest);
		}

		// Generate error analytics
		if (!response.isFinalized()) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
		}
	}

	/**
	 * Builds a fresh card holding only the bank (when present), the token field with its value set
	 * to the secure token, the holder name and the type. No other card field reaches the sent
	 * request. The casts require the form's card fields to be the writable keeper metadata types.
	 */
	private void replaceCardOnSecureCheckoutRequest(KeeperCheckoutRequest secureKeeperCheckoutRequest, String secureToken) {
		//Replace card data with secure token
		KeeperCardMetadata finalTokenizedCard = new KeeperCardMetadata();
		AbstractCardDefinitionMetadata card = secureKeeperCheckoutRequest.getForm().getPayments().getCardDefinition();
		if (card.getBank() != null) {
			finalTokenizedCard.setBank((KeeperWritableTextFieldMetadata)card.getBank());
		}
		finalTokenizedCard.setToken((KeeperWritableTextFieldMetadata)card.getToken());
		finalTokenizedCard.getToken().setValue(secureToken);
		finalTokenizedCard.setCardHolderName((KeeperWritableTextFieldMetadata)card.getCardHolderName());
		finalTokenizedCard.setType((KeeperWritableDiscreteMetadata)card.getType());

		secureKeeperCheckoutRequest.getForm().getPayments().getCreditCard().setCard(finalTokenizedCard);
	}

	public void setData(FlightInputDefinitionMetadata data) {
		this.flightDefinition = data;
	}

	public KeeperCheckoutResponse getResponse() {
		return response;
	}

	public void setCuponBeneficiaryIdType(FlightFormDefinition.CuponBeneficiaryIdType cuponBeneficiaryIdType) {
		this.cuponBeneficiaryIdType = cuponBeneficiaryIdType;
	}

	public void setBookingStatus(FlightBookingStatus bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public void setGenerateVolarisId(boolean generateVolarisId) {
		this.generateVolarisId = generateVolarisId;
	}
	
	@Override
	protected AppModule getAppModule() {
		return FlightsAppModule.get();
	}
}
