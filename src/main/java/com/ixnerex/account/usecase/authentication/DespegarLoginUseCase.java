/*
 * Logs in with email and password against the account API and stores the result as the current
 * user. Callers set the email and password before execution and read getUser afterwards. doExecute
 * loads or creates the local user for the returned id, attaches credentials holding both session
 * tokens, saves and syncs the user, then records the login.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class DespegarLoginUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -3710686917741176156L;

	private String email;
	private String password;
	/**
	 * Holds the current user read back after the save. It stays null until a successful run unless
	 * setUser assigns it.
	 */
	private IAccountUser user;

	@Override
	protected void doExecute() {
		LoginResponse loginResponse = AccountAppModule.get().getAccountMobileApiService().sendDespegarLogin(email, password);
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		User user = userManager.getUpdatableUser(loginResponse.getId());
		if (user == null) {
			user = userManager.createUser(loginResponse.getId(), loginResponse.getPictureUrl());
		}
		LoginCredentials loginCredentials = new LoginCredentials();
		loginCredentials.setId(loginResponse.getId());
		loginCredentials.setUsername(email);
		loginCredentials.setPassword(password);
		// A password login has no third-party access token, so the token is set to null.
		loginCredentials.setAccessToken(null);
		loginCredentials.setAccountType(AccountType.INTERNAL);
		loginCredentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
		loginCredentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());
		user.setLoginCredentials(loginCredentials);

		userManager.saveCurrentUser(user);
		userManager.syncCurrentUser(true);

		this.user = userManager.getCurrentUser();

		// Here user refers to the local User variable, which shadows the field.
		AccountAppModule.get().getAnalyticsSender().trackLogin(AccountType.INTERNAL, user.getId());

	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public IAccountUser getUser() {
		return this.user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
