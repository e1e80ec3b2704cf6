/*
 * Finishes a Google Plus sign-in by getting an OAuth token for the account, logging in to the
 * account API with it, and storing the resulting user as current. onConnectToGooglePlus calls
 * sendGoogleLogin, and after a runtime failure it retries once with a fresh token. It then loads
 * or creates the local user, attaches new credentials and a resized picture, saves and syncs the
 * user, and records the login. Token failures become ConnectionException or UnexpectedException.
 */
package com.ixnerex.account.usecase.authentication;

import android.app.Activity;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.core.CoreAndroidApplication;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.plus.model.people.Person;
import com.google.plus.usecase.GooglePlusAuthenticationUseCase;
import com.jdroid.java.exception.ConnectionException;
import com.jdroid.java.exception.UnexpectedException;

import java.io.IOException;

public class DespegarGooglePlusAuthenticationUseCase extends GooglePlusAuthenticationUseCase {
	
	/**
	 * Query marker for the Google image size. It is stripped from the picture URL and added again
	 * with the app's avatar size.
	 */
	private static final String GOOGLE_IMAGE_SIZE_PARAMETER = "?sz=";
	private static final long serialVersionUID = -8642142754589573486L;
	
	@Override
	protected void onConnectToGooglePlus(String accountName, Activity activity, Person googleUser) {
		
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		
		try {
			// Requests a token for the plus-login and user-info scopes for the given account. This
			// can throw IOException or GoogleAuthException, which are handled at the end.
			String token = GoogleAuthUtil.getToken(CoreAndroidApplication.get(), accountName, "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");
			
			LoginResponse loginResponse;
			try{
				loginResponse = AccountAppModule.get().getAccountMobileApiService().sendGoogleLogin(googleUser.getId(), token);
			} catch (RuntimeException e) {
				// Retry once with a fresh token
				GoogleAuthUtil.invalidateToken(CoreAndroidApplication.get(), token);
				// Any runtime failure of the first call is treated as a stale token: that token is
				// invalidated and a new one is requested. If the second call also fails, its
				// exception propagates.
				token = GoogleAuthUtil.getToken(CoreAndroidApplication.get(), accountName, "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");
				loginResponse = AccountAppModule.get().getAccountMobileApiService().sendGoogleLogin(googleUser.getId(), token);
			}
			
			User user= userManager.getUpdatableUser(loginResponse.getId());
			if (user == null) {
				// A new user is created with the resized picture. The picture is set again below,
				// so existing users get it too.
				user = userManager.createUser(loginResponse.getId(), getResizedPictureUrl(googleUser.getImage()));
			}
			LoginCredentials loginCredentials = new LoginCredentials();
			// The credentials hold the Google user id rather than the id from loginResponse, and
			// they keep the token, which may have been refreshed.
			loginCredentials.setId(googleUser.getId());
			loginCredentials.setUsername(accountName);
			loginCredentials.setAccessToken(token);
			loginCredentials.setAccountType(AccountType.GOOGLE_PLUS);
			loginCredentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
			loginCredentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());
			user.setLoginCredentials(loginCredentials);
			user.setPictureUrl(getResizedPictureUrl(googleUser.getImage()));
			
			// The user is saved as current before the sync call and the analytics event that
			// follow.
			userManager.saveCurrentUser(user);
			userManager.syncCurrentUser(true);

			AccountAppModule.get().getAnalyticsSender().trackLogin(AccountType.GOOGLE_PLUS, user.getId());
			
        } catch (IOException e) {
        	throw new ConnectionException(e);
        } catch (UserRecoverableAuthException recoverableException) {
        	throw new UnexpectedException(recoverableException);
        } catch (GoogleAuthException authEx) {
			throw new UnexpectedException(authEx);
		}
	}
	
    
    /**
     * Removes any existing size marker, then appends one with the accProfileAvatar dimension in
     * pixels, truncated to an int. For example, ".../photo.jpg?sz=50" with a 96-pixel dimension
     * becomes ".../photo.jpg?sz=96".
     */
    private String getResizedPictureUrl(final Person.Image image) {
    	String imageUrl = image.getUrl();
    	imageUrl = removeSizeParameterIfNecessary(imageUrl);
    	int imageSize = (int)CoreAndroidApplication.get().getResources().getDimension(R.dimen.accProfileAvatar);
        return imageUrl + GOOGLE_IMAGE_SIZE_PARAMETER + imageSize;
    }
    
    /**
     * Removes the size parameter of the image url if exists.
     * @param imageUrl the image url.
     * @return the image url without size parameter.
     */
    private String removeSizeParameterIfNecessary(final String imageUrl) {
    	int sizeParameterIndex = imageUrl.indexOf(GOOGLE_IMAGE_SIZE_PARAMETER);
    	// Only a marker found after position 0 is cut, and everything from the marker onward is
    	// dropped, including any later query parameters.
    	return (sizeParameterIndex > 0) ? imageUrl.substring(0, sizeParameterIndex) : imageUrl;
    }
}
