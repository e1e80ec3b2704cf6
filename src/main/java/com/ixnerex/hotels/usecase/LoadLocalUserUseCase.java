/*
 * When executed, fetches the current user from the account API's user manager and keeps it for
 * getCurrentUser, which returns null before execution.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class LoadLocalUserUseCase extends DefaultAbstractUseCase {
	
	private IUser currentUser;
	
	/**
	 * @see com.ixnerex.commons.android.usecase.DefaultAbstractUseCase#doExecute()
	 */
	@Override
	protected void doExecute() {
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		currentUser = userManager.getCurrentUser();
	}
	
	public IUser getCurrentUser() {
		return currentUser;
	}
}
