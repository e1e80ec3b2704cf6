/*
 * Asks the mobile API to start password recovery for the email set through setEmail, then tracks
 * the request; no current user is read.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Executes the RecoverPassword on the API
 * 
 */
public class RecoverPasswordUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 3607960714183527458L;
	private String email;

	@Override
	protected void doExecute() {
		AccountAppModule.get().getAccountMobileApiService().recoverPassword(this.email);
		// Tracking only happens if the API call returns without throwing.
		AccountAppModule.get().getAnalyticsSender().trackRecoverPassword();
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
