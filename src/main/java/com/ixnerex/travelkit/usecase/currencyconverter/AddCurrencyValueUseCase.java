/*
 * Adds a currency value to the stored set, unless one with the same id is already stored, and
 * gives it the next display order.
 */
package com.ixnerex.travelkit.usecase.currencyconverter;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;

import java.util.List;

public class AddCurrencyValueUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 5916022709466514010L;
	
	private CurrencyValue currencyValue;
	private List<Currency> currencies;
	
	@Override
	protected void doExecute() {
		// Locks on the same class object as the other currency-value use cases, so counting,
		// checking and adding cannot interleave with a load or a remove.
		synchronized (CurrencyValue.class) {
			Repository<CurrencyValue> currencyValueRepository = CoreAndroidApplication.get().getRepositoryInstance(CurrencyValue.class);
			CurrencyValue currencyValueInCache = currencyValueRepository.get(this.currencyValue.getId());
			if (currencyValueInCache == null) {
				// Order is one past the stored count; with three values stored, the new one gets
				// order 4.
				long order = (long)currencyValueRepository.getAll().size() + 1;
				this.currencyValue.setOrder(order);
				// Swaps in the matching instance from the loaded currency list by id, so the
				// stored value points at that full object; with no match, the value keeps the
				// currency it came with. The currencies must be set before execution.
				for (Currency currency : currencies) {
					if (currency.getId().equals(this.currencyValue.getCurrency().getId())) {
						this.currencyValue.setCurrency(currency);
						break;
					}
				}
				currencyValueRepository.add(this.currencyValue);
			} else {
				// Clearing the field makes getCurrencyValue return null, which tells the caller
				// nothing was added.
				this.currencyValue = null;
			}
		}
	}
	
	public void setCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValue = currencyValue;
	}
	
	public CurrencyValue getCurrencyValue() {
		return this.currencyValue;
	}
	
	public void setCurrencies(List<Currency> currencies) {
		this.currencies = currencies;
	}
}
