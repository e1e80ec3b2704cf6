/*
 * Starts a flight checkout for a chosen availability and itinerary choices. It caches the booking
 * form, price, payment options and related settings for the checkout flow. Callers set the
 * availability, search base, inbound and outbound choices and selected flight index before
 * execution. innerExecute makes one startFlightCheckout call and copies parts of its response into
 * fields. Most overridden hooks of AbstractBookingLoaderUseCase read those fields, so they need
 * innerExecute to have run first. getStoredTravellers also needs the search base, to decide
 * whether stored travellers get extra filtering.
 */
package com.ixnerex.flights.usecase.booking;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.booking.KeeperRiskAnalysisProvider;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.domain.booking.StartFlightCheckoutResponse;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCreditCardMetadata;

import java.util.List;

public class FlightBookingLoaderUseCase extends AbstractBookingLoaderUseCase {

	private static final long serialVersionUID = 1760594616024819709L;

	private BaseFlightAvailability flightAvailabilityBase;
	private FlightSearchBase flightSearchBase;
	private StartFlightCheckoutResponse startFlightCheckoutResponse;

	/**
	 * These three choices are passed unchanged to startFlightCheckout, so an unset one is sent as
	 * null.
	 */
	private Integer outboundChoice;
	private Integer inboundChoice;
	private Integer flightSelectedIndex;

	private PriceInfo priceInfo;
	private FlightInputDefinitionMetadata inputDefinition;
	private List<NormalizedPaymentOption> normalizedPaymentOptions;
	private City firstDestinationCity;
	/**
	 * duplicatedReservation, generateVolarisId and signInRequired are false until execution copies
	 * them from the response and form.
	 */
	private boolean duplicatedReservation;
	private String commercialPolicyDescription;
	private LocationRequirement locationRequirement;
	private boolean generateVolarisId = false;
	private String termsAndConditionsUrl;
	private List<KeeperRiskAnalysisProvider> riskAnalysisProviders;
	private TokenizationKey tokenizationKey;
	private boolean signInRequired = false;

	/**
	 * Returns true only when the checkout response carried a non-null terms URL. Before execution
	 * this is false.
	 */
	public Boolean hasTermsAndConditionsUrl() {
		return termsAndConditionsUrl != null;
	}

	public String getTermsAndConditionsUrl() {
		return termsAndConditionsUrl;
	}

	@Override
	protected void innerExecute() {
		// The arguments are the availability id, then the inbound choice, then the outbound
		// choice, then the selected flight index. Note that inbound comes before outbound.
		startFlightCheckoutResponse = FlightsAppModule
				.getMobileFlightsApiService()
				.startFlightCheckout(
						flightAvailabilityBase.getId(), inboundChoice,
						outboundChoice, flightSelectedIndex);

		loadCardTeasInfo();

		// inputDefinition and priceInfo must be assigned first, because the following lines read
		// both.
		inputDefinition = startFlightCheckoutResponse.getForm();
		priceInfo = startFlightCheckoutResponse.getPrice();
		duplicatedReservation = inputDefinition.isDuplicatedReservation();
		// Overwrites the price's passenger counts with those derived from the form. For example, a
		// form with two adult and one infant definitions gives counts of 2, 0 and 1.
		updatePassengerQuantities(priceInfo,
				inputDefinition.getPassengerDefinitions());
		normalizedPaymentOptions = startFlightCheckoutResponse.getPayments()
				.buildNormalizedPaymentOptions();
		firstDestinationCity = flightSearchBase.getFirstDestinationCity();
		commercialPolicyDescription = startFlightCheckoutResponse
				.getCommercialPolicyDescription();
		locationRequirement = startFlightCheckoutResponse
				.getLocationRequirement();
		generateVolarisId = inputDefinition.isGenerateVolarisSessionId();
		firstDestinationCity = flightSearchBase.getFirstDestinationCity();
		termsAndConditionsUrl = startFlightCheckoutResponse
				.getTermsAndConditionsUrl();
		riskAnalysisProviders = startFlightCheckoutResponse
				.getRiskAnalysisProviders();
		tokenizationKey = startFlightCheckoutResponse.getTokenizationKey();
		signInRequired = startFlightCheckoutResponse.isSignInRequired();

		// The card definition is cast to KeeperCreditCardMetadata. Any other type throws
		// ClassCastException, and execution ends before sanitize runs.
		KeeperCreditCardMetadata creditCardMetadata = (KeeperCreditCardMetadata) inputDefinition
				.getPaymentDefinition().getCardDefinition();
		setCreditCards(creditCardMetadata.getCreditCardValidations());

		// Runs last, after every field above has been read from the input definition.
		sanitize(inputDefinition);
	}

	/**
	 * Reads the stored response, so it only works after innerExecute has assigned it.
	 */
	@Override
	protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
		return startFlightCheckoutResponse.getAllPaymentWithInterest();
	}

	/**
	 * This hook and the ones below that use inputDefinition or priceInfo throw
	 * NullPointerException if called before execution, since both fields start as null.
	 */
	@Override
	protected boolean isLoadStatesEnabled() {
		return inputDefinition.hasState();
	}

	public void setFlightAvailability(
			BaseFlightAvailability flightAvailabilityBase) {
		this.flightAvailabilityBase = flightAvailabilityBase;
	}

	public City getFirstDestinationCity() {
		return firstDestinationCity;
	}

	public void setFlightSearchBase(FlightSearchBase flightSearchBase) {
		this.flightSearchBase = flightSearchBase;
	}

	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	/**
	 * This and getValidDiscountCurrency both use the price's currency, so discounts are checked
	 * against the checkout currency.
	 */
	public ICurrency getCheckoutCurrency() {
		return priceInfo.getCurrency();
	}

	public FlightInputDefinitionMetadata getInputDefinition() {
		return inputDefinition;
	}

	public List<NormalizedPaymentOption> getNormalizedPaymentOptions() {
		return normalizedPaymentOptions;
	}

	public boolean isDuplicatedReservation() {
		return duplicatedReservation;
	}

	/**
	 * @param outboundChoice
	 *            the outboundChoice to set
	 */
	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	/**
	 * @param inboundChoice
	 *            the inboundChoice to set
	 */
	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}


	@Override
	protected ProductType getProductType() {
		return ProductType.FLIGHT;
	}

	@Override
	protected Boolean existsDiscountBookingField() {
		return inputDefinition.hasVoucherDefinition();
	}

	@Override
	protected ICurrency getValidDiscountCurrency() {
		return priceInfo.getCurrency();
	}

	/**
	 * Changes the PriceInfo passed in. During execution that is the same object held in the
	 * priceInfo field, so getPriceInfo shows the updated counts.
	 */
	private void updatePassengerQuantities(PriceInfo priceInfo, List<AbstractPassengerDefinitionMetadata> passengerDefinitions) {
		priceInfo.setAdultCount(AbstractPassengerDefinitionMetadata.getAdultCount(passengerDefinitions));
		priceInfo.setChildrenCount(AbstractPassengerDefinitionMetadata.getChildrenCount(passengerDefinitions));
		priceInfo.setInfantCount(AbstractPassengerDefinitionMetadata.getInfantCount(passengerDefinitions));
	}

	/**
	 * Uses the logged user's id when the user manager reports a logged user and that user is
	 * non-null. In every other case, including a logged state with a null user, it falls back to
	 * the tracker id from UpaContext.
	 */
	private String getCustomerIdentifier() {
		String customerIdentifier = null;
		DespegarUserManager userManager = AccountApi.get()
				.getDespegarUserManager();
		IUser currentUser = userManager.getCurrentUser();
		if (userManager.isUserLogged(currentUser)) {
			if (currentUser != null) {
				customerIdentifier = currentUser.getId();
			} else {
				customerIdentifier = null;
			}
		}
		if (customerIdentifier == null) {
			customerIdentifier = UpaContext.get().getUpaTrackerId();
		}
		return customerIdentifier;
	}

	public String getCommercialPolicyDescription() {
		return commercialPolicyDescription;
	}

	public LocationRequirement getLocationRequirement() {
		return locationRequirement;
	}

	/**
	 * Additional filters are applied only when the search is not domestic for the current
	 * configuration. A domestic search passes false, and an international one passes true.
	 */
	@Override
	public List<? extends ITraveller> getStoredTravellers() {
		boolean useAdditionalFilters = false;
		if (!flightSearchBase.isDomestic(getCurrentConfiguration())) {
			useAdditionalFilters = true;
		}
		return filterForeignTravellers(super.getStoredTravellers(),
				useAdditionalFilters);
	}

	@Override
	protected List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		return inputDefinition.getPassengerDefinitions();
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return inputDefinition.getPaymentDefinition();
	}

	/**
	 * Sent as the last argument of startFlightCheckout.
	 */
	public void setSelectedFlightIndex(Integer flightSelectedIndex) {
		this.flightSelectedIndex = flightSelectedIndex;
	}

	@Override
	public String getThreatMetrixSessionId() {
		return super.getThreatMetrixSessionId();
	}

	public List<KeeperRiskAnalysisProvider> getRiskAnalysisProviders() {
		return riskAnalysisProviders;
	}

	public TokenizationKey getTokenizationKey() {
		return tokenizationKey;
	}

	/**
	 * Replaces the key taken from the response. A later execution overwrites it again.
	 */
	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}

	public boolean isSignInRequired() {
		return signInRequired;
	}

}
