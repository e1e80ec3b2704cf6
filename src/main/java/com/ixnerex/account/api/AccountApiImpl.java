/*
 * Implements AccountApi by delegating to the account module's own classes.
 * AccountDespegarUserManager supplies the user, ProfileHomeActivity the profile intent, wrapper
 * classes the authenticated HTTP and use cases, and helper fragments the Facebook and Google
 * login. Its only logic of its own builds the navigation drawer header from the cached current
 * user.
 */
package com.ixnerex.account.api;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.api.service.AuthenticatedMapiHttpServiceWrapper;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.ui.login.DespegarGooglePlusHelperFragment;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.account.ui.login.FacebookLoginHelperFragment;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.account.usecase.authentication.SafeAuthenticatedWrapperUseCase;
import com.ixnerex.account.usecase.user.LoadAndSyncUserUseCase;
import com.ixnerex.account.usecase.user.LoadAndSyncUserUseCaseListener;
import com.ixnerex.account.usecase.user.StoreCreditCardUseCase;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.http.HttpService;

public class AccountApiImpl extends AccountApi {

	@Override
	public DespegarUserManager getDespegarUserManager() {
		return AccountDespegarUserManager.get();
	}

	@Override
	public Intent getProfileHomeActivityIntent(Context context, CurrentConfiguration currentConfiguration) {
		return ProfileHomeActivity.getIntent(context, currentConfiguration);
	}
	
	@Override
	public boolean isAccountModule(String appModuleName) {
		// Compares with String.equals on this module's name, so a null argument yields false and
		// matching is case sensitive.
		return AccountAppModule.get().getName().equals(appModuleName);
	}
	
	@Override
	public HttpService createAuthenticatedMapiHttpService(HttpService httpService) {
		return new AuthenticatedMapiHttpServiceWrapper(httpService);
	}
	
	/**
	 * Picks one of three layouts from the cached user without loading it. No cached user gives the
	 * loading header, and a logged user gives the login header filled with name, email and avatar.
	 * Any other cached user gives the logout header. isUserLogged is called before the null check,
	 * so it has to accept a null user.
	 */
	@Override
	public View inflateHeaderView(Context context, NavigationView navigationView) {
		View navHeaderView;
		AccountDespegarUserManager despegarUserManager = AccountDespegarUserManager.get();
		IAccountUser accountUser = despegarUserManager.getCachedCurrentUser();
	
		boolean isUserLogged = despegarUserManager.isUserLogged(accountUser);
		if (accountUser==null){
			navHeaderView = navigationView.inflateHeaderView(R.layout.acc_nav_drawer_loading_header);	
		} else if(isUserLogged) {
			navHeaderView = navigationView.inflateHeaderView(R.layout.acc_nav_drawer_login_header);
			
			TextView username = (TextView) navHeaderView.findViewById(R.id.username);
			// A full name that StringUtils.isEmpty rejects is shown as "".
			String userNameText = StringUtils.isEmpty(accountUser.getFullName()) ? "" : accountUser.getFullName();
			username.setText(userNameText);
			
			TextView email = (TextView) navHeaderView.findViewById(R.id.email);
			email.setText(getDrawerEmail(accountUser));
			
			ImageView avatarImage = (ImageView) navHeaderView.findViewById(R.id.avatarImage);
			// Loads the picture URL as a circular image into the avatar view, passing the
			// acc_user_default_avatar drawable along.
			ImageLoaderUtils.displayCircularImage(accountUser.getPictureUrl(), avatarImage, R.drawable.acc_user_default_avatar, true, true, AbstractApplication.get().getResources());
		} else {
			navHeaderView = navigationView.inflateHeaderView(R.layout.acc_nav_drawer_logout_header);
		}
		return navHeaderView;
	}
	
	@Override
	public <T extends AbstractUseCase> AbstractWrapperUseCase<T> createSafeAuthenticatedUseCase(T wrappableUseCase) {
		// Wraps the given use case so callers get an AbstractWrapperUseCase with the same type
		// parameter.
		return new SafeAuthenticatedWrapperUseCase<T>(wrappableUseCase);
	}
	
	/**
	 * Obtain the email for the Drawer, falling back to the login username when there is no primary email.
	 */
	private String getDrawerEmail(IAccountUser accountUser) {
		String email;
		// Example: with no primary email and credentials whose username is u, a warning is logged
		// and u is shown; with neither, the drawer shows "".
		if (accountUser.getPrimaryEmail() != null) {
			email = accountUser.getPrimaryEmail().getEmail();
		} else {
			// User always must have a primary email
			// this is only a correction, but we need know why it happened
			AbstractApplication.get().getExceptionHandler().logWarningException("Error trying to show Drawer: User must have a primary email. " + this);
			// Login credentials may be absent as well, hence the second null check.
			LoginCredentials loginCredentials = accountUser.getLoginCredentials();
			if (loginCredentials != null) {
				email = loginCredentials.getUsername();
			} else {
				email = "";
			}
		}
		return email;
	}
	
	@Override
	public StoreCreditCardUseCase createStoreCreditCardUseCase() {
		// A new use case is built on every call; nothing is cached.
		return new StoreCreditCardUseCase();
	}

	@Override
	public void addFacebookHelper(AbstractFragmentActivity activity, Fragment callerFragment, CurrentConfiguration currentConfiguration) {
		// The Facebook helper is added with FacebookLoginHelperFragment as the fragment class,
		// while the Google helper passes its own class; both receive the caller fragment and
		// configuration.
		FacebookHelperFragment.add(activity, FacebookLoginHelperFragment.class, callerFragment, currentConfiguration);
	}

	@Override
	public void addGoogleHelper(AbstractFragmentActivity activity, Fragment callerFragment, CurrentConfiguration currentConfiguration) {
		DespegarGooglePlusHelperFragment.add(activity, DespegarGooglePlusHelperFragment.class, callerFragment, currentConfiguration);
	}

	@Override
	public void loadAndSyncUser() {
		// Runs LoadAndSyncUserUseCase through UseCaseService with a new
		// LoadAndSyncUserUseCaseListener; this method returns no result of its own.
		UseCaseService.execute(new LoadAndSyncUserUseCase(), new LoadAndSyncUserUseCaseListener());
	}
}
