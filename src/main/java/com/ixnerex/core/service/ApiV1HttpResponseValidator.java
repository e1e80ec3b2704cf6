/*
 * Singleton validator for API v1 responses: successful responses pass without action, while any
 * failure resets the app status refresh timer and throws an error code exception.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.jdroid.java.exception.ErrorCodeException;
import com.jdroid.java.exception.HttpResponseException;
import com.jdroid.java.http.HttpResponseWrapper;

public class ApiV1HttpResponseValidator extends AbstractHttpResponseValidator {

	private final static ApiV1HttpResponseValidator INSTANCE = new ApiV1HttpResponseValidator();
	
	private ApiV1HttpResponseValidator() {}
	
	public static ApiV1HttpResponseValidator get() {
		return INSTANCE;
	}
	
	@Override
	protected void validateResponse(HttpResponseWrapper httpResponseWrapper) {
		String errorMessage = httpResponseWrapper.logStatusCode();
		if (!httpResponseWrapper.isSuccess()) {
			// Sets lastUpdateTime to 0, so the next verifyRemoteConfiguration treats the remote
			// configuration as due for refresh.
			AppStatusService.onServerError();
			
			String responseBody = logContent(httpResponseWrapper);
			
			ErrorCodeException errorCodeException;
			// A body mentioning a missing city id maps to CITY_NOT_FOUND; any other failure,
			// including an empty body, throws HttpResponseException with the logged status
			// message.
			if (StringUtils.isNotBlank(responseBody) && responseBody.contains("There is no city with the id")) {
				errorCodeException = CoreAndroidErrorCode.CITY_NOT_FOUND.newErrorCodeException();
			} else {
				errorCodeException = new HttpResponseException(errorMessage);
			}
			throw errorCodeException;
		}
	}
}
