/*
 * Starts a destination-service checkout on the server from the chosen service and the search
 * selections, then keeps the response's input definition, price, payment options and card
 * validations for the checkout screens. setDestinationService and setDestinationServiceSearch must
 * be called before execution, because innerExecute reads both. Most getters read fields that
 * innerExecute fills, or the stored response itself. Until it has run, those fields are null and
 * the getters throw NullPointerException.
 */
package com.ixnerex.ticketstours.usecase.booking;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.CancellationPolicy;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinitionMetadata;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceInputDefinitionMetadata;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;
import com.ixnerex.ticketstours.domain.booking.StartDestinationServiceCheckoutData;
import com.ixnerex.ticketstours.domain.booking.StartDestinationServicesCheckoutResponse;

import java.util.List;

public class DestinationServiceBookingLoaderUseCase extends AbstractBookingLoaderUseCase {

	private static final long serialVersionUID = 5862245743137641990L;

	/**
	 * Inputs supplied by the caller before execution; innerExecute dereferences both without null
	 * checks.
	 */
	private DestinationService destinationService;
	private DestinationServiceSearch destinationServiceSearch;
	/**
	 * Everything from here down is filled by innerExecute from the checkout response.
	 */
	private DestinationServiceInputDefinitionMetadata inputDefinition;
	private List<NormalizedPaymentOption> normalizedPaymentOptions;
	private PriceInfo priceInfo;
	private StartDestinationServicesCheckoutResponse startDestinationServicesCheckoutResponse;

	@Override
	public List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		return this.inputDefinition.getPassengers();
	}

	@Override
	protected void innerExecute() {
		// The request combines the service's id and type name with what the user picked in the
		// search: modality, additional, passenger distribution, date and schedule time.
		StartDestinationServiceCheckoutData checkoutData = new StartDestinationServiceCheckoutData();
		checkoutData.setItemId(this.destinationService.getId());
		checkoutData.setType(this.destinationService.getTypeName());
		checkoutData.setModalityId(this.destinationServiceSearch.getSelectedModalityId());
		checkoutData.setAdditionalId(this.destinationServiceSearch.getSelectedAdditionalId());
		checkoutData.setDistribution(this.destinationServiceSearch.getDistribution());
		checkoutData.setDate(this.destinationServiceSearch.getSelectedDate());
		checkoutData.setSchedule(this.destinationServiceSearch.getScheduleTime());

		// The selected modality id is used twice: once inside the request, and once to look up the
		// modality object on the service that is passed alongside it.
		this.startDestinationServicesCheckoutResponse = TicketsToursAppModule.get().getMobileDestinationServiceApiService().startDestinationServiceCheckout(checkoutData, this.destinationService.getModality(this.destinationServiceSearch.getSelectedModalityId()));

		loadCardTeasInfo();

		// sanitize gets the same input definition object that is stored in inputDefinition on the
		// next line, so the passenger, payment, hotel and state getters all read that object.
		sanitize(this.startDestinationServicesCheckoutResponse.getInputDefinition());

		this.inputDefinition = this.startDestinationServicesCheckoutResponse.getInputDefinition();
		this.priceInfo = this.startDestinationServicesCheckoutResponse.getPrice();
		// The age ranges are not taken from the response. They are copied from the locally held
		// service onto the returned price, so priceInfo holds both.
		this.priceInfo.setChildrenAgeRange(this.destinationService.getChildAgeRange());
		this.priceInfo.setInfantsAgeRange(this.destinationService.getInfantAgeRange());

		// The payment options are normalized once here, and getNormalizedPaymentOptions returns
		// this same list on every call.
		this.normalizedPaymentOptions = this.startDestinationServicesCheckoutResponse.getPayments().buildNormalizedPaymentOptions();

		List<ICreditCardValidation> creditCardMetadata = this.startDestinationServicesCheckoutResponse.getCardsValidations();
		// The card validation rules from the response go to the inherited setCreditCards.
		setCreditCards(creditCardMetadata);
	}

	@Override
	protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
		// Reads from the stored response, so it only works after innerExecute has set it.
		return this.startDestinationServicesCheckoutResponse.getAllPaymentWithInterest();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.DESTINATION_SERVICE;
	}

	@Override
	protected Boolean existsDiscountBookingField() {
		// This product never offers a discount field in the booking form.
		return false;
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return this.inputDefinition.getPaymentDefinition();
	}

	public DestinationServiceInputDefinitionMetadata getInputDefinition() {
		return this.inputDefinition;
	}

	public List<NormalizedPaymentOption> getNormalizedPaymentOptions() {
		return this.normalizedPaymentOptions;
	}

	public void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
		this.destinationServiceSearch = destinationServiceSearch;
	}

	public void setDestinationService(DestinationService destinationService) {
		this.destinationService = destinationService;
	}

	public PriceInfo getPriceInfo() {
		return this.priceInfo;
	}

	public ICurrency getCheckoutCurrency() {
		// The checkout currency is the one carried by the server price, not one taken from the
		// search.
		return this.priceInfo.getCurrency();
	}

	/**
	 * The ticket is the id of the checkout response.
	 */
	public String getTicket() {
		return this.startDestinationServicesCheckoutResponse.getId();
	}

	public String getTermsAndConditionsUrl() {
		return this.startDestinationServicesCheckoutResponse.getTermsAndConditionsUrl();
	}

	public boolean hasHotelAddressDefinition() {
		return this.inputDefinition.hasHotelAddressDefinition();
	}

	public DestinationServiceHotelDefinitionMetadata getHotelDefinition() {
		return this.inputDefinition.getHotel();
	}

	@Override
	protected boolean isLoadStatesEnabled() {
		// State loading is turned on only when the returned input definition declares a state
		// field.
		return this.inputDefinition.hasState();
	}

	public CancellationPolicy getCancellationPolicies() {
		return this.startDestinationServicesCheckoutResponse.getCancellationPolicy();
	}

	public TokenizationKey getTokenizationKey() {
		return this.startDestinationServicesCheckoutResponse.getTokenizationKey();
	}

	public Boolean isSignInRequired() {
		return this.startDestinationServicesCheckoutResponse.isSignInRequired();
	}
}
