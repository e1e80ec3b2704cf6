/*
 * Supplies one shared response validator, built with four account error codes: invalid access
 * token, Facebook access error, Google access error and alert authorization error.
 * AuthenticatedMapiHttpServiceWrapper registers this instance on every service it wraps.
 */
package com.ixnerex.account.api.service;

import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ErrorCode;

public class AuthenticatedMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final AuthenticatedMapiHttpResponseValidator INSTANCE = new AuthenticatedMapiHttpResponseValidator();

	public static AuthenticatedMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private AuthenticatedMapiHttpResponseValidator() {
		super(Lists.<ErrorCode> newArrayList(AccountErrorCode.ACCESS_TOKEN_INVALID, AccountErrorCode.FACEBOOK_ACCESS_ERROR, AccountErrorCode.GOOGLE_ACCESS_ERROR,
			AccountErrorCode.ALERT_AUTHORIZATION_ERROR));
	}
}
