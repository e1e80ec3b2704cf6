/*
 * Resolves a list of currency codes into currency objects, reading USD from the local currency
 * repository and every other code from the shopping mobile API. The result keeps the order of the
 * given codes, with one entry per code.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class GetUpdatedCurrenciesUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 1208048080349028478L;
	private List<String> currencyCodes;
	private List<Currency> currencies;
	
	public GetUpdatedCurrenciesUseCase(List<String> currencyCodes) {
		this.currencyCodes = currencyCodes;
		this.currencies = Lists.newArrayList();
	}
	
	@Override
	protected void doExecute() {
		// A new list on each run, so repeated executions do not accumulate entries.
		currencies = Lists.newArrayList();
		for (String currencyCode : currencyCodes) {
			Currency currency;
			if ("USD".equals(currencyCode)) {
				currency = CoreAndroidApplication.get().getRepositoryInstance(Currency.class).get("USD");
			} else {
				currency = ShoppingAppModule.get().getShoppingMobileApiService().getCurrency(currencyCode);
			}
			// The looked-up currency is added as returned, one entry per code in the given order.
			currencies.add(currency);
		}
	}
	
	public List<Currency> getCurrencies() {
		return currencies;
	}
	
}
