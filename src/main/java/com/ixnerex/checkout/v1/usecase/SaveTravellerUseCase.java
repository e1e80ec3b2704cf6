/*
 * Adds or updates a traveller through the account user manager. The field is then replaced with
 * the traveller that call returns, so after execution getTraveller gives the saved result rather
 * than the object passed to setTraveller.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class SaveTravellerUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -7120861305132728777L;
	
	private ITraveller traveller;
	
	@Override
	protected void doExecute() {
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		traveller = userManager.addOrUpdateTraveller(traveller);
	}
	
	public void setTraveller(ITraveller traveller) {
		this.traveller = traveller;
	}
	
	public ITraveller getTraveller() {
		return traveller;
	}

}
