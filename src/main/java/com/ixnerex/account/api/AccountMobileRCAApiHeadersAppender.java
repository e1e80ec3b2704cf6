/*
 * Works like the beta appender but builds on MobileRCApiHeadersAppender. The parent's headers are
 * added first, then X-Version-Override when the account app context holds a non-null value.
 */
package com.ixnerex.account.api;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.jdroid.java.http.HttpService;

public class AccountMobileRCAApiHeadersAppender extends MobileRCApiHeadersAppender {

	private static AccountMobileRCAApiHeadersAppender INSTANCE = new AccountMobileRCAApiHeadersAppender();
	
	public static AccountMobileRCAApiHeadersAppender get() {
		return INSTANCE;
	}
	private static final String X_VERSION_OVERRIDE = "X-Version-Override";
	@Override
	public void beforeExecute(HttpService httpService) {
		super.beforeExecute(httpService);
		
		// Only null suppresses the header; an empty string is still sent.
		String xSessionOverrideValue = AccountAppModule.get().getAccountAppContext().getXVersionOverrideValue();
		if (xSessionOverrideValue != null) {
			httpService.addHeader(X_VERSION_OVERRIDE, xSessionOverrideValue);
		}
	}
}
