/*
 * Defines the account module's public entry points. These are the user manager, the profile
 * intent, the navigation header, authenticated HTTP wrapping, use case factories and login helper
 * fragments. The static accessors look the module up in the ModuleApi registry under the name
 * "account".
 */
package com.ixnerex.account.api;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.account.api.usecase.IStoreCreditCardUseCase;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.http.HttpService;

public abstract class AccountApi extends ModuleApi {
	
	/**
	 * Casts whatever ModuleApi.get returns for "account" to AccountApi; an entry of another type
	 * throws ClassCastException here.
	 */
	public static AccountApi get() {
		return (AccountApi) ModuleApi.get("account");
	}
    
    public static Boolean isAvailable() {
        return ModuleApi.isAvailable("account");
    }
    
	public abstract DespegarUserManager getDespegarUserManager();
	
	public abstract Intent getProfileHomeActivityIntent(Context context, CurrentConfiguration currentConfiguration);
	
	public abstract boolean isAccountModule(String appModuleName);
	
	public abstract HttpService createAuthenticatedMapiHttpService(HttpService httpService);
	
	public abstract View inflateHeaderView(Context context, NavigationView navigationView);

	/**
	 * The returned use case must be both a DefaultAbstractUseCase and an IStoreCreditCardUseCase.
	 */
	public abstract <T extends DefaultAbstractUseCase & IStoreCreditCardUseCase> T createStoreCreditCardUseCase();

	public abstract <T extends AbstractUseCase> AbstractWrapperUseCase<T> createSafeAuthenticatedUseCase(T useCase);
	
	public abstract void addFacebookHelper(AbstractFragmentActivity activity, Fragment callerFragment, CurrentConfiguration currentConfiguration);

	public abstract void addGoogleHelper(AbstractFragmentActivity activity, Fragment callerFragment, CurrentConfiguration currentConfiguration);

	@Deprecated
	public abstract void loadAndSyncUser();
}
