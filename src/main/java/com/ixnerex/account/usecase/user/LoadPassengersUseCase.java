/*
 * Copies the current user's travellers from the user manager into storedTravellers without any API
 * call; getStoredTravellers returns null until an execution has run.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

import java.util.List;

/**
 * Loads the travellers of the current user
 */
public class LoadPassengersUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = 9161356266422204063L;

	private List<Traveller> storedTravellers;

	@Override
	protected void doExecuteSafe() {

		IAccountUser currentUser = AccountDespegarUserManager.get().getCurrentUser();
		this.storedTravellers = currentUser.getTravellers();
	}

	public List<Traveller> getStoredTravellers() {
		return this.storedTravellers;
	}
}
