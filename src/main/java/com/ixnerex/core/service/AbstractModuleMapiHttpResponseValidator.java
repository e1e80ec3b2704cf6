/*
 * Validates mobile API responses: failed responses go to the parent validator, while a successful
 * one may carry an X-Time-To-Live header in seconds, which becomes an absolute expiry time in
 * milliseconds saved in shared preferences. Error codes come from two sources: the module codes
 * given at construction and the application-wide list.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.AbstractMapiHttpResponseValidator;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;

public abstract class AbstractModuleMapiHttpResponseValidator extends AbstractMapiHttpResponseValidator {

	/**
	 * The expiration time of the token returned from the server in millis.
	 */
	public static final String TOKEN_EXPIRATION_TIME_PREFERENCE = "login.tokenExpirationTime";
	
	private static final String X_TIME_TO_LIVE_HEADER = "X-Time-To-Live";
	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractModuleMapiHttpResponseValidator.class);

	/**
	 * Holds a copy of the constructor's list and stays empty when null is passed, so
	 * getModuleErrorCode never returns null.
	 */
	private List<ErrorCode> moduleErrorCodes = Lists.newArrayList();

	protected AbstractModuleMapiHttpResponseValidator(List<ErrorCode> moduleErrorCode) {
		if (moduleErrorCode != null) {
			this.moduleErrorCodes.addAll(moduleErrorCode);
		}
	}

	@Override
	protected void validateResponse(HttpResponseWrapper httpResponseWrapper) {
		if (!httpResponseWrapper.isSuccess()) {
			// Only failures are passed to the parent; successful responses are handled entirely
			// below.
			super.validateResponse(httpResponseWrapper);
		} else {

			String tokenTTL = httpResponseWrapper.getHeader(X_TIME_TO_LIVE_HEADER);
			if (tokenTTL != null) {
				LOGGER.debug("The response have a " + X_TIME_TO_LIVE_HEADER + " header: " + tokenTTL);

				try {
					long tokenExpirationTime = Long.parseLong(tokenTTL);
					// The saved value is now plus the TTL in milliseconds, e.g. a header of "3600"
					// read at time T stores T + 3,600,000.
					SharedPreferencesUtils.savePreference(TOKEN_EXPIRATION_TIME_PREFERENCE, Calendar.getInstance().getTimeInMillis()
							+ (tokenExpirationTime * 1000L));
				} catch (NumberFormatException e) {
					// An unparseable header is logged as a handled exception, the preference keeps
					// its old value and the response is still accepted.
					CoreAndroidApplication.get().getExceptionHandler().logHandledException(e);
				}
			} else {
				LOGGER.debug("The response doesn't have a " + X_TIME_TO_LIVE_HEADER + " header.");
			}
		}
	}

	@Override
	protected List<? extends ErrorCode> getModuleErrorCode() {
		return this.moduleErrorCodes;
	}

	@Override
	protected List<? extends ErrorCode> getErrorCodes() {
		return CoreAndroidApplication.get().getErrorCodes();
	}

}
