/*
 * Callback pair for a load of the current user and all currencies: onLoadStart is meant to signal
 * the start and onLoadFinish delivers both results.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.core.domain.currency.Currency;

import java.util.List;

public interface CreatePriceAlertLoadUserAndCurrenciesListener {
	
	public void onLoadStart();
	
	public void onLoadFinish(IUser currentUser, List<Currency> allCurrencies);
	
}
