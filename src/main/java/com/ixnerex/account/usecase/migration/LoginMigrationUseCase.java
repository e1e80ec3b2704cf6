/*
 * Captures the user manager's current user when executed and exposes it through getUser, which
 * returns null before the first run.
 */
package com.ixnerex.account.usecase.migration;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class LoginMigrationUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -739891770578207262L;

	private IAccountUser user;

	@Override
	protected void doExecute() {
		user = AccountDespegarUserManager.get().getCurrentUser();
	}

	public IAccountUser getUser() {
		return user;
	}

}
