/*
 * Starts a car checkout for one search item and serves the server's checkout data to the booking
 * flow. innerExecute sends the item id and the inherited ThreatMetrix session id to
 * startCarCheckout and keeps the response. It then loads card information and passes the input
 * definition to the inherited sanitize. Every accessor except getCarSearch reads that stored
 * response, so they can only be used after execution. The car search is only held for callers.
 */
package com.ixnerex.cars.usecase.booking;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarInputDefinitionMetaData;
import com.ixnerex.cars.domain.booking.CarStartCheckoutData;
import com.ixnerex.cars.domain.booking.CarStartCheckoutResponse;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CarBookingLoaderUseCase extends AbstractBookingLoaderUseCase {

	private static final long serialVersionUID = 3353261628096621585L;

	private CarSearch carSearch;
	private String itemId;
	private CarStartCheckoutResponse carStartCheckoutResponse;

	@Override
	protected void innerExecute() {
		CarStartCheckoutData checkoutData = new CarStartCheckoutData();
		// itemId must be set through setItemId before execution.
		checkoutData.setSearchItemId(itemId);
		checkoutData.setThreatMetrixSessionId(getThreatMetrixSessionId());

		carStartCheckoutResponse = CarAppModule.getMobileCarsApiService().startCarCheckout(checkoutData);
		// Runs after the response is stored, and before sanitize.
		loadCardTeasInfo();

		CarInputDefinitionMetaData inputDefinition = carStartCheckoutResponse.getInputDefinition();
		sanitize(inputDefinition);
	}

	@Override
	protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
		return carStartCheckoutResponse.getAllPaymentWithInterest();
	}

	@Override
	protected boolean isLoadStatesEnabled() {
		// States are loaded only when the input definition reports a state field.
		return carStartCheckoutResponse.getInputDefinition().hasState();
	}

	public CarInputDefinitionMetaData getCarInputDefinitionMetadata() {
		return carStartCheckoutResponse.getInputDefinition();
	}

	public CarSearch getCarSearch() {
		return carSearch;
	}

	public void setCarSearch(CarSearch carSearch) {
		this.carSearch = carSearch;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public List<CarOffice> getOffices() {
		return carStartCheckoutResponse.getCarOffices();
	}

	public String getCheckoutId() {
		return carStartCheckoutResponse.getId();
	}

	public TokenizationKey getTokenizationKey() {
		return carStartCheckoutResponse.getTokenizationKey();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.CAR;
	}

	@Override
	protected Boolean existsDiscountBookingField() {
		// A discount field exists exactly when the response has a voucher definition.
		return carStartCheckoutResponse.hasVoucherDefinition();
	}

	@Override
	public List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		// The single car driver definition is wrapped in a one-element list to fit the
		// multi-passenger contract.
		return Lists.newArrayList(carStartCheckoutResponse.getCardriverDefinition());
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return carStartCheckoutResponse.getInputDefinition().getPaymentDefinition();
	}

	public ICurrency getDefaultCurrency() {
		return carStartCheckoutResponse.getDefaultCurrency();
	}

	public CarAgePolicy getAgePolicy() {
		return carStartCheckoutResponse.getAgePolicy();
	}

	public String getTermsAndConditionsUrl() {
		return carStartCheckoutResponse.getTermsAndConditionsUrl();
	}

	@Override
	public List<ICreditCardValidation> getCreditCards() {
		// Cards are returned in their V1 format for the checkout v1 validation types.
		return carStartCheckoutResponse.getCreditCardsV1Format();
	}

	public Boolean shouldRequestLoginToBuy() {
		// A null sign-in flag counts as false, since only Boolean.TRUE matches.
		return Boolean.TRUE.equals(carStartCheckoutResponse.getSignInRequired());
	}
}
