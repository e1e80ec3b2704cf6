/*
 * Loads a package checkout. innerExecute asks the subclass's startCheckout to start it, using the
 * stored product id and session id, then caches the payment options, included products, price and
 * card validations from the response. Most getters read either that cached state or the response
 * directly, so they throw NullPointerException until innerExecute has run. productId must be set
 * before execution, and packageSearch must be set before getStoredTravellers is called.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PaymentPrice;
import com.ixnerex.packages.domain.booking.PackagesInputDefinitionMetadata;
import com.ixnerex.packages.domain.booking.PackagesStartCheckoutResponse;

import java.util.List;

public abstract class BasePackagesBookingLoaderUseCase extends AbstractBookingLoaderUseCase {

	private static final long serialVersionUID = 8378353886942636459L;

	private PackagesStartCheckoutResponse startCheckoutItem;
	private String productId;
	private PackageSearch2 packageSearch;
	private List<NormalizedPaymentOption> onePaymentNormalizedPaymentOptions;
	private List<NormalizedPaymentOption> twoPaymentsPrimaryNormalizedPaymentOptions;
	private List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentsOptions;
	private PaymentPrice paymentPrice;

	private List<String> primaryPaymentIncludedProducts;
	private List<String> secondaryPaymentIncludedProduct;
	private List<TokenizationKey> tokenizationKeys;

	/**
	 * startCheckout must run first, because every later step reads startCheckoutItem.
	 */
	protected void innerExecute() {
		startCheckoutItem = startCheckout(productId, getThreatMetrixSessionId());
		loadCardTeasInfo();
		onePaymentNormalizedPaymentOptions = startCheckoutItem.buildOnePaymentNormalizedPaymentOptions();
		twoPaymentsPrimaryNormalizedPaymentOptions = startCheckoutItem.buildRwoPaymentsPrimaryNormalizedPaymentOptions();
		twoPaymentsSecondaryNormalizedPaymentsOptions = startCheckoutItem.buildTwoPaymentsSecondaryNormalizedPaymentsOptions();
		// Either payment group may be missing from the response; the matching included-products
		// list then keeps its previous value, which is null on a first run.
		if (startCheckoutItem.getPrimaryPayments() != null) {
			primaryPaymentIncludedProducts = startCheckoutItem.getPrimaryPayments().getIncludedProducts();
		}
		if (startCheckoutItem.getSecondaryPayments() != null) {
			secondaryPaymentIncludedProduct = startCheckoutItem.getSecondaryPayments().getIncludedProducts();
		}
		paymentPrice = startCheckoutItem.getPrice();
		List<ICreditCardValidation> creditCardMetadata = startCheckoutItem.getCardsValidations();
		setCreditCards(creditCardMetadata);
		sanitize(startCheckoutItem.getInputDefinition());
	}

	/**
	 * Performs the remote start-checkout call for the given id. The result must be non-null,
	 * because innerExecute dereferences it straight away.
	 */
	protected abstract PackagesStartCheckoutResponse startCheckout(String productId, String threatMetrixSessionId);

	protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
		return startCheckoutItem.getAllPaymentWithInterest();
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCheckoutId() {
		return startCheckoutItem.getId();

	}

	public String getProductId() {
		return productId;
	}

	/**
	 * Index 0 of the response's tokenization keys is the primary key and index 1 the secondary.
	 * Each call refreshes the cached list from the response.
	 */
	public TokenizationKey getPrimaryTokenizationKey() {
		tokenizationKeys = startCheckoutItem.getTokenizationKeys();
		return tokenizationKeys != null ? tokenizationKeys.get(0) : null;
	}

	public TokenizationKey getSecondaryTokenizationKey() {
		tokenizationKeys = startCheckoutItem.getTokenizationKeys();
		// Returns null only when the list is null; a list with a single key makes this get(1)
		// throw.
		return tokenizationKeys != null ? tokenizationKeys.get(1) : null;
	}

	public PackagesInputDefinitionMetadata getInputDefinition() {
		return startCheckoutItem.getInputDefinition();
	}

	public void setPackagesSearch(PackageSearch2 packageSearch) {
		this.packageSearch = packageSearch;
	}

	public List<NormalizedPaymentOption> getOnePaymentNormalizedPaymentOptions() {
		return onePaymentNormalizedPaymentOptions;
	}

	public List<NormalizedPaymentOption> getTwoPaymentsPrimaryNormalizedPaymentOptions() {
		return twoPaymentsPrimaryNormalizedPaymentOptions;
	}

	public List<NormalizedPaymentOption> getTwoPaymentsSecondaryNormalizedPaymentsOptions() {
		return twoPaymentsSecondaryNormalizedPaymentsOptions;
	}

	public PaymentPrice getPaymentPrice() {
		return paymentPrice;
	}

	/**
	 * Reads the currency from the price cached during innerExecute, so it needs a completed
	 * execution.
	 */
	public CurrencyInfo getCheckoutCurrencyInfo() {
		return paymentPrice.getCurrency();
	}

	public List<String> getPrimaryPaymentIncludedProducts() {
		return primaryPaymentIncludedProducts;
	}

	public List<String> getSecondaryPaymentIncludedProduct() {
		return secondaryPaymentIncludedProduct;
	}

	/**
	 * State loading is turned on only when the checkout response reports states.
	 */
	@Override
	protected boolean isLoadStatesEnabled() {
		return startCheckoutItem.hasStates();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.PACKAGE;
	}

	@Override
	protected Boolean existsDiscountBookingField() {
		return false;
	}

	@Override
	public List<? extends ITraveller> getStoredTravellers() {
		// Non-domestic searches apply the additional traveller filters
		boolean useAdditionalFilters = !packageSearch.isDomestic(getCurrentConfiguration());
		// The domestic check uses the current configuration, so the same search can filter
		// differently under another configuration.
		return filterForeignTravellers(super.getStoredTravellers(), useAdditionalFilters);
	}

	@Override
	protected List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		return startCheckoutItem.getInputDefinition().getPassengers();
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return startCheckoutItem.getInputDefinition().getPaymentDefinition();
	}

	public String getTermsAndConditionsUrl() {
		return startCheckoutItem.getTermsAndConditionsUrl();
	}

	public String getRemittanceMessage() {
		// Reads the price again from the live response rather than from the cached paymentPrice;
		// both come from the same response.
		return startCheckoutItem.getPrice().getRemittanceMessage();
	}

	public boolean isSignInRequired() {
		return startCheckoutItem.isSignInRequired();
	}
}
