/*
 * Checks whether a user is logged in and, if so, loads the updatable current user. When the
 * manager reports a login but has no stored user, the login is marked as false, the credentials
 * are cleared and an UnexpectedException is thrown.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.jdroid.java.exception.UnexpectedException;

public class VerifyUserLogedUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -7140035257636759477L;

	private User user;
	/**
	 * Boxed, so it stays null until the first run.
	 */
	private Boolean userLogged;
	
	@Override
	protected void doExecute() {
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		userLogged = userManager.isUserLogged();
		// Reset on every run, so a user from an earlier run is never returned after a logout.
		user = null;
		if (userLogged) {
			user = userManager.getUpdatableCurrentUser();
			if (user == null) {
				userLogged = Boolean.FALSE;
				// No se puede loguear, seteo los creds en null para salir de este error.
				userManager.cleanLoginCredentials();
				throw new UnexpectedException("There is not user stored for current social id.");
			}
		}
	}
	
	public Boolean isUserLogged() {
		return userLogged;
	}
	
	public IAccountUser getUser() {
		return user;
	}
}
