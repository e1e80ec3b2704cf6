/*
 * Handles both Facebook login and logout, chosen by loginMode, which defaults to true. In login
 * mode it reads the Facebook user and token from the FacebookConnector, logs in to the account
 * API, and loads or creates the local user with a Graph avatar URL. It then attaches credentials,
 * saves and syncs the user, calls afterFacebookLogin and records the login. In logout mode it
 * clears the credentials, calls afterFacebookLogout and records the logout. A login run needs
 * setFacebookConnector to have been called first.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.facebook.model.GraphUser;

public class FacebookLoginUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -930286553990249227L;

    private FacebookConnector facebookConnector;
    private Boolean loginMode = true;
    
    @Override
    protected void doExecute() {
    	AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
    	// loginMode is a Boolean and must not be null, because it is unboxed here.
    	if (loginMode) {
            GraphUser fbUser = facebookConnector.executeMeRequest();
            String accessToken = facebookConnector.getAccessToken();
            // If the email key is absent, get returns null and the username stays null.
            String email = (String)fbUser.asMap().get("email");
            
    		LoginResponse loginResponse = AccountAppModule.get().getAccountMobileApiService().sendFacebookLogin(fbUser.getId(), accessToken);
    		User user = userManager.getUpdatableUser(loginResponse.getId());
    		if (user == null) {
    			user = userManager.createUser(loginResponse.getId(), getPictureUrl(fbUser.getId()));
    		}
    		LoginCredentials loginCredentials = new LoginCredentials();
    		// The credentials keep the Facebook id, while the local user is keyed on the id from
    		// the API.
    		loginCredentials.setId(fbUser.getId());
    		loginCredentials.setUsername(email);
    		loginCredentials.setAccessToken(accessToken);
    		loginCredentials.setAccountType(AccountType.FACEBOOK);
    		loginCredentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
    		loginCredentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());
    		user.setLoginCredentials(loginCredentials);
    		
    		userManager.saveCurrentUser(user);
    		userManager.syncCurrentUser(true);
    		
    		// This hook runs after the save and sync and before analytics. It is empty here and is
    		// meant to be overridden.
    		afterFacebookLogin();
    		
    		AccountAppModule.get().getAnalyticsSender().trackLogin(AccountType.FACEBOOK, user.getId());
    	}else {
    		
    		AccountDespegarUserManager.get().cleanLoginCredentials();
    		
    		afterFacebookLogout();
    		
    		// The current user is read after the credentials are cleared.
    		AccountAppModule.get().getAnalyticsSender().trackLogout(AccountType.FACEBOOK, userManager.getCurrentUser().getId());
    	}
    }

    private String getPictureUrl(String userId) {

    	int size = (int)CoreAndroidApplication.get().getResources().getDimension(R.dimen.accProfileAvatar);
		// For example, user 123 with a 96-pixel avatar dimension gets a Graph picture URL with
		// width=96 and height=96.
		return "https://graph.facebook.com/" + userId + "/picture?width=" + size + "&height=" + size;
	}

	protected void afterFacebookLogin() {}

    protected void afterFacebookLogout() {}

    public void setFacebookConnector(FacebookConnector facebookConnector) {
		this.facebookConnector = facebookConnector;
	}
    
    public void setLoginMode(Boolean loginMode) {
		this.loginMode = loginMode;
	}
    
    public Boolean isLoginMode() {
		return loginMode;
	}
}
