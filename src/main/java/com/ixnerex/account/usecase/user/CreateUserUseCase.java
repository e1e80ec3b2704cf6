/*
 * Both setters must be called before execution, since doExecute sends the fields as they stand.
 * The signup event is tracked only after the register call returns without throwing, so a failed
 * registration records nothing.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Registers a new password account with the given email and password. The account is confirmed
 * from the email the server sends, so no user is logged in here.
 */
public class CreateUserUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 5296106430371866085L;

	private String email;
	private String password;

	@Override
	protected void doExecute() {
		AccountAppModule.get().getAccountMobileApiService().registerDespegarUser(email, password);
		AccountAppModule.get().getAnalyticsSender().trackSignup();
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
