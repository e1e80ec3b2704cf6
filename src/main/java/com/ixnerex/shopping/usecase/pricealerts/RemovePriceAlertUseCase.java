/*
 * Deletes a price alert through the shopping mobile API by its id and reports the removal to
 * analytics with the alert's type. setPriceAlert must be called before execution.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

public class RemovePriceAlertUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -4022060405156473420L;
	private PriceAlert priceAlert;
	
	public PriceAlert getPriceAlert() {
		return priceAlert;
	}
	
	public void setPriceAlert(PriceAlert priceAlert) {
		this.priceAlert = priceAlert;
	}
	
	@Override
	protected void doExecute() {
		// The alert must have been set; its id and type are read directly.
		ShoppingAppModule.get().getShoppingMobileApiService().removeAlert(priceAlert.getId());
		ShoppingAppModule.get().getAnalyticsSender().trackRemoveAlert(priceAlert.getType());
	}
	
}
