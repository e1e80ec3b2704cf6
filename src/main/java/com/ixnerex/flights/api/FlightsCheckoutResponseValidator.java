/*
 * Validates checkout responses through a single shared instance. Error bodies are parsed from JSON
 * into FlightsErrorResponse. getErrorCode turns a "400" response whose validation causes carry at
 * least one message into a FlightsCheckoutResponseValidationException, with those messages as its
 * description. Every other error maps to a null code, and the validator supplies no error codes of
 * its own.
 */
package com.ixnerex.flights.api;

import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.api.AbstractMapiHttpResponseValidator;
import com.ixnerex.core.api.ErrorResponse;
import com.ixnerex.flights.api.exception.FlightsCheckoutResponseValidationException;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ErrorCode;

import java.util.List;

public class FlightsCheckoutResponseValidator extends AbstractMapiHttpResponseValidator {
	
	private static final String INVALID_CHECKOUT_FORMAT = "400";
	
	private static final FlightsCheckoutResponseValidator INSTANCE = new FlightsCheckoutResponseValidator();
	
	private FlightsCheckoutResponseValidator() {}
	
	public static FlightsCheckoutResponseValidator get() {
		return INSTANCE;
	}
	
	@Override
	protected ErrorResponse parseErrorResponse(String responseContent) {
		// Parsing into FlightsErrorResponse keeps the validation causes that getErrorCode reads
		// later.
		return (FlightsErrorResponse)new JsonObjectMapperParser(FlightsErrorResponse.class).parse(responseContent);
	}
	
	@Override
	protected ErrorCode getErrorCode(ErrorResponse errorResponse) {
		
		if (errorResponse instanceof FlightsErrorResponse) {
			FlightsErrorResponse flightsErrorResponse = (FlightsErrorResponse)errorResponse;
			
			// Check if the error code is 400 and at least it contains validation causes
			if (INVALID_CHECKOUT_FORMAT.equals(errorResponse.getCode()) && flightsErrorResponse.hasValidationCauses()) {
				FlightsCheckoutResponseValidationException responseValidationException = new FlightsCheckoutResponseValidationException(errorResponse.getMessage(), flightsErrorResponse.getValidationCauses());
				// Messages are joined one per line; null means no cause had a message.
				String userMessage = flightsErrorResponse.getMarshallValidationCauses();
				
				// Throw only if at least one validation cause has an error message
				if (StringUtils.isNotEmpty(userMessage)) {
					responseValidationException.setDescription(userMessage);
					throw responseValidationException;
				}
			}
		}
		
		// Reached for responses that are not FlightsErrorResponse, for other codes, when there are
		// no causes, or when no cause has a message.
		return null;
	}
	
	@Override
	protected List<? extends ErrorCode> getModuleErrorCode() {
		return null;
	}
	
	@Override
	protected List<? extends ErrorCode> getErrorCodes() {
		return Lists.newArrayList();
	}
	
}
