/*
 * Creates a new price alert or modifies an existing one through the shopping mobile API, then
 * reports the action to analytics. The request must be set with setPriceAlert before execution.
 * Whether the alert has an id decides between add and modify, and isUpdate reports which path ran.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.shopping.api.ShoppingMobileApiService;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.Client;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

public class AddOrUpdatePriceAlertUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -2579831614412017686L;
	private PriceAlert priceAlertRequest;
	private boolean update;
	
	public void setPriceAlert(PriceAlert priceAlertRequest) {
		this.priceAlertRequest = priceAlertRequest;
	}
	
	@Override
	protected void doExecute() {
		DespegarUserManager useManager = AccountApi.get().getDespegarUserManager();
		IUser currentUser = useManager.getCurrentUser();
		
		// With no request set, execution does nothing and update keeps its previous value.
		if (this.priceAlertRequest != null) {
			ShoppingMobileApiService mapiService = ShoppingAppModule.get().getShoppingMobileApiService();
			// An alert with no client is assigned to the current user by id before it is sent.
			if (this.priceAlertRequest.getClient() == null) {
				this.priceAlertRequest.setClient(new Client(currentUser.getId()));
			}
			// A null id means the alert does not exist yet, so it is added; otherwise it is
			// modified using its id as a string.
			if (this.priceAlertRequest.getId() == null) {
				update = false;
				mapiService.addAlert(this.priceAlertRequest);
				ShoppingAppModule.get().getAnalyticsSender().trackAddAlert(this.priceAlertRequest.getType());
			} else {
				update = true;
				mapiService.modifyAlert(this.priceAlertRequest, this.priceAlertRequest.getId().toString());
				ShoppingAppModule.get().getAnalyticsSender().trackEditAlert(this.priceAlertRequest.getType());
			}
		}
	}
	
	public boolean isUpdate() {
		return update;
	}
	
}
