/*
 * Checks and refreshes the stored access token of a Facebook login, acting only when the current
 * user's credentials are of Facebook type. It first asks the connector to verify the token. If the
 * token is expired, or the connector returns a blank new token, it clears the credentials and
 * raises tokenExpired. Otherwise, a token that differs from the stored one is saved into the
 * credentials and the user is persisted. The connector must be supplied through
 * setFacebookConnector before running, because it is dereferenced whenever Facebook credentials
 * are present.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.exception.CommonErrorCode;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.facebook.FacebookException;
import com.jdroid.java.exception.ErrorCodeException;

public class VerifyAndRefreshFacebookTokenUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 2856570364672705826L;

	private FacebookConnector facebookConnector;
	
	/**
	 * True after a run only when this use case cleared the credentials, and false again at the
	 * start of every run.
	 */
	private boolean tokenExpired;
	
	@Override
	protected void doExecute() {
		tokenExpired = false;
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		User user = userManager.getUpdatableCurrentUser();
		LoginCredentials loginCredentials = user.getLoginCredentials();
		if (loginCredentials != null && AccountType.FACEBOOK == loginCredentials.getAccountType()) {
			// Si el access token ya expiro
			boolean isTokenExpired = verifyTokenExpired();
			if (isTokenExpired) {
				logoutUser();
			} else {
				// Obtenemos un nuevo token para verificar si lo tenemos que actualizar
				String newToken = facebookConnector.getAccessToken();
				if (StringUtils.isBlank(newToken)) {
					logoutUser();
				} else {
					String currentAccessToken = loginCredentials.getAccessToken();
					// The new token is non-blank here and is the receiver, so a null stored token
					// counts as different and gets replaced.
					if (!newToken.equals(currentAccessToken)) {
						loginCredentials.setAccessToken(newToken);
						user.setLoginCredentials(loginCredentials);
						userManager.updateUser(user);
					}
				}
			}
		}
	}
	
	/**
	 * Reports expiry when the connector throws an ErrorCodeException carrying the Facebook session
	 * expired code, or throws any FacebookException. Any other ErrorCodeException propagates and
	 * fails the use case without clearing credentials.
	 */
	private boolean verifyTokenExpired() {
		boolean expired = false;
		try {
			facebookConnector.verifyToken();
		} catch (ErrorCodeException e) {
			if (DefaultExceptionHandler.matchAnyErrorCode(e, CommonErrorCode.FACEBOOK_SESSION_EXPIRED_ERROR)) {
				expired = true;
			} else {
				throw e;
			}
		} catch (FacebookException e) {
			expired = true;
		}
		return expired;
	}

	/**
	 * Shared by both failure paths, so that isTokenExpired reflects every case in which the
	 * credentials were removed.
	 */
	private void logoutUser() {
		tokenExpired = true;
		AccountDespegarUserManager.get().cleanLoginCredentials();
	}

	public boolean isTokenExpired() {
		return tokenExpired;
	}

	public void setFacebookConnector(FacebookConnector facebookConnector) {
		this.facebookConnector = facebookConnector;
	}

}
