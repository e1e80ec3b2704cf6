/*
 * Deletes a stored currency value by its id, under the CurrencyValue class lock shared with the
 * add and load use cases; the value must be set before execution.
 */
package com.ixnerex.travelkit.usecase.currencyconverter;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;

public class RemoveCurrencyValueUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 1071737199782793626L;
	
	private CurrencyValue currencyValue;
	
	@Override
	protected void doExecute() {
		synchronized (CurrencyValue.class) {
			Repository<CurrencyValue> currencyValueRepository = CoreAndroidApplication.get().getRepositoryInstance(CurrencyValue.class);
			currencyValueRepository.remove(this.currencyValue.getId());
		}
	}
	
	public void setCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValue = currencyValue;
	}
	
	public CurrencyValue getCurrencyValue() {
		return this.currencyValue;
	}
}
