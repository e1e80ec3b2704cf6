/*
 * Checks each HTTP response for the account APIs through a single shared instance. It logs the
 * status and, on failure, parses the JSON error body. An unknown transaction id becomes an account
 * error code. Any other failure is reported to AppStatusService and raised as an
 * HttpResponseException.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.api.ErrorResponse;
import com.ixnerex.core.service.AppStatusService;
import com.jdroid.java.exception.HttpResponseException;
import com.jdroid.java.http.HttpResponseWrapper;

public class AccountHttpResponseValidator extends AbstractHttpResponseValidator {

	/**
	 * Created eagerly, and the private constructor keeps this the only instance.
	 */
	private static final AccountHttpResponseValidator INSTANCE = new AccountHttpResponseValidator();
	
	private AccountHttpResponseValidator() {}
	
	public static AccountHttpResponseValidator get() {
		return INSTANCE;
	}

	@Override
	protected void validateResponse(HttpResponseWrapper httpResponseWrapper) {
		// Called before the success check, so every response's status is logged; the returned text
		// becomes the exception message.
		String message = httpResponseWrapper.logStatusCode();
		if (!httpResponseWrapper.isSuccess()) {
			// The error body is parsed only on failure; it may be empty or lack a
			// message.
			ErrorResponse error = new JsonObjectMapperParser<ErrorResponse>(ErrorResponse.class)
					.parse(logContent(httpResponseWrapper));

			// The null checks let a body with no parsable error or no message fall through to the
			// generic failure; for example, the message "Transaction with id 42 not found" matches
			// here.
			if (error != null && error.getMessage() != null && error.getMessage().contains("Transaction with id")) {
				throw AccountErrorCode.INVALID_TRANSACTION_ID.newErrorCodeException();
			}

			// Reached only when no transaction-id match threw above, so that case is not reported
			// as a server error.
			AppStatusService.onServerError();
			throw new HttpResponseException(message);
		}
	}

}
