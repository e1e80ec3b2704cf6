/*
 * Loads the full detail of one reservation and, when possible, its display currency. Callers set
 * the transaction id, the product type and optionally a CurrentConfiguration before executing.
 * doExecute first takes the social id from the current user, then asks the subclass's
 * getReservation(CachingStrategy) for the reservation, and finally resolves the currency. Results
 * are read afterwards through getReservation() and getCurrency().
 */
package com.ixnerex.account.usecase.reservations.fulldetail;

import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.currency.ICurrency;
import com.jdroid.java.http.cache.CachingStrategy;

/**
 * Retrieves a reservation detail
 */
public abstract class AbstractReservationDetailUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 5483362970614717307L;

	private String transactionId;
	private ProductType productType;
	private String socialId;

	private IReservation reservation;
	private CurrentConfiguration currentConfiguration;
	private ICurrency currency;

	@Override
	protected void doExecute() {
		DespegarUserManager userManager = AccountDespegarUserManager.get();
		IUser user = userManager.getCurrentUser();
		// The social id is overwritten only for a logged-in user whose id is not anonymous;
		// otherwise it keeps any value given to setSocialId, which may be null.
		if (user != null && user.getId() != null && !AccountDespegarUserManager.get().isAnonymousUser(user.getId())) {
			socialId = user.getId();
		}
		// Subclasses receive CACHE_FIRST and may read the transaction id, social id and product
		// type set above.
		reservation = getReservation(CachingStrategy.CACHE_FIRST);
		fillReservationCurrencyCode(reservation);
	}

	private void fillReservationCurrencyCode(IReservation reservation) {
		// Without a configuration, the currency is never resolved and getCurrency keeps its
		// previous value, null on first use.
		if (currentConfiguration != null) {
			Repository<Currency> currencyRepository = CoreAndroidApplication.get().getRepositoryInstance(Currency.class);
			// The reservation's currency code is looked up in the shared Currency repository, and
			// the result is wrapped with the configuration's localized mask.
			this.currency = currentConfiguration.getCurrencyWithLocalizedMask(currencyRepository.get(reservation.getCurrencyCode()));
		}
	}

	/**
	 * Retrieve the reservation detail
	 * 
	 * @return the reservation detail
	 */
	public abstract IReservation getReservation(CachingStrategy strategy);

	/**
	 * Returns the result of the last execution, or null before any run.
	 */
	public IReservation getReservation() {
		return reservation;
	}

	public ICurrency getCurrency() {
		return currency;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	public ProductType getProductType() {
		return productType;
	}

	public String getSocialId() {
		return socialId;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

}
