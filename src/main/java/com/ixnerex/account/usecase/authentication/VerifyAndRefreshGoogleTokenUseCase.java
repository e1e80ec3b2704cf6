/*
 * Refreshes the access token of a Google+ login, acting only when the current user's credentials
 * are of Google Plus type. It requests a token from GoogleAuthUtil for the stored username with
 * the plus.login and userinfo scopes and saves it when it differs from the stored token. Any
 * exception clears the credentials and sets tokenExpired.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.google.android.gms.auth.GoogleAuthUtil;

public class VerifyAndRefreshGoogleTokenUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 4233031575226167927L;

	private boolean tokenExpired;
	
	@Override
	protected void doExecute() {
		tokenExpired = false;
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		User user = userManager.getUpdatableCurrentUser();
		LoginCredentials loginCredentials = user.getLoginCredentials();
		if (loginCredentials != null && AccountType.GOOGLE_PLUS == loginCredentials.getAccountType()) {
			try {
				String currentAccessToken = loginCredentials.getAccessToken();
				String newToken = GoogleAuthUtil.getToken(CoreAndroidApplication.get(), loginCredentials.getUsername(),
						"oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");
				// A null stored token makes this comparison throw, and the catch below then
				// handles it the same way as a failed token request.
				if (!currentAccessToken.equals(newToken)) {
					loginCredentials.setAccessToken(newToken);
					user.setLoginCredentials(loginCredentials);
					userManager.updateUser(user);
				}
			} catch (Exception e) {
				logoutUser();
			}
		}
	}

	private void logoutUser() {
		tokenExpired = true;
		AccountDespegarUserManager.get().cleanLoginCredentials();
	}

	public boolean isTokenExpired() {
		return tokenExpired;
	}
}
