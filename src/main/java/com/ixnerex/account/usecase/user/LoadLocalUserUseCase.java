/*
 * Reads the current user from the user manager, with no API call, and exposes it through getUser;
 * LoadProfileInformationUseCase extends it.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class LoadLocalUserUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -1065681875619013180L;
	
	private IAccountUser user;
	
	@Override
	protected void doExecute() {
		user = AccountDespegarUserManager.get().getCurrentUser();
	}
	
	public IAccountUser getUser() {
		return this.user;
	}
}
