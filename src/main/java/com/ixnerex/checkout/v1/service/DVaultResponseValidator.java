/*
 * Turns unsuccessful DVault responses into exceptions after logging their status and body. The
 * error body is parsed as JSON into a code and a message. An invalid tokenization key becomes a
 * checkout error code, and every other failure becomes an HttpResponseException whose text joins
 * the status message, the code and the message.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.api.DVaultErrorResponse;
import com.ixnerex.commons.api.AbstractHttpResponseValidator;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.service.AppStatusService;
import com.jdroid.java.exception.HttpResponseException;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpServiceProcessor;

public class DVaultResponseValidator extends AbstractHttpResponseValidator {

	private static final String INVALID_TOKENIZATION_KEY = "Invalid tokenize key";
	private static final String MISSING_HEADER = "Missing Headers";
	private static final DVaultResponseValidator INSTANCE = new DVaultResponseValidator();

	public static HttpServiceProcessor get() {
		return INSTANCE;
	}

	@Override
	protected void validateResponse(HttpResponseWrapper httpResponse) {
		// The status is logged before the success check, so successful responses are logged too;
		// the returned text starts the error message.
		String message = httpResponse.logStatusCode();
		if (!httpResponse.isSuccess()) {
			AppStatusService.onServerError();
			String content = logContent(httpResponse);

			DVaultErrorResponse errorResponse = (DVaultErrorResponse)new JsonObjectMapperParser(DVaultErrorResponse.class).parse(content);

			StringBuilder builder = new StringBuilder();
			builder.append(message);
			if (errorResponse.getCode() != null) {
				builder.append(". Error code: ");
				builder.append(errorResponse.getCode());
			}

			if (errorResponse.getMessage() != null) {
				// This check runs before the message is appended, so this case throws the checkout
				// error and never reaches the generic exception.
				if (errorResponse.getMessage().contains(INVALID_TOKENIZATION_KEY)) {
					throw CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION.newErrorCodeException();
				}

				builder.append(". Error message: ");
				builder.append(errorResponse.getMessage());
			}

			throw new HttpResponseException(builder.toString());

		}
		
	}
}
