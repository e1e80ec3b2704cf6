/*
 * Adds headers for the mobile beta API. After the parent's headers, it sends X-Version-Override
 * with the account app context's value, skipping the header when that value is null.
 */
package com.ixnerex.account.api;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.jdroid.java.http.HttpService;

public class AccountMobileBetaApiHeadersAppender extends MobileBetaApiHeadersAppender {

	private static final String X_VERSION_OVERRIDE = "X-Version-Override";
	private static final AccountMobileBetaApiHeadersAppender INSTANCE = new AccountMobileBetaApiHeadersAppender();
	
	public static AccountMobileBetaApiHeadersAppender get() {
		return INSTANCE;
	}
	@Override
	public void beforeExecute(HttpService httpService) {
		super.beforeExecute(httpService);
		
		// The value is read on each request, so a changed override applies to the next call.
		String xSessionOverrideValue = AccountAppModule.get().getAccountAppContext().getXVersionOverrideValue();
		if (xSessionOverrideValue != null) {
			httpService.addHeader(X_VERSION_OVERRIDE, xSessionOverrideValue);
		}
	}
}
