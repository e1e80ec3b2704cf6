/*
 * Holds one shared validator whose error codes are every FlightsErrorCode value followed by the
 * debug error codes from FlightsDebugContext, handed to the base class at construction.
 */
package com.ixnerex.flights.api;

import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.flights.api.exception.FlightsErrorCode;
import com.ixnerex.flights.debug.FlightsDebugContext;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ErrorCode;

import java.util.List;

public class FlightsMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {
	
	private static final FlightsMapiHttpResponseValidator INSTANCE = new FlightsMapiHttpResponseValidator();
	
	public static FlightsMapiHttpResponseValidator get() {
		return INSTANCE;
	}
	
	private FlightsMapiHttpResponseValidator() {
		super(buildErrorCodes());
	}
	
	/**
	 * This method is static because it runs inside the super(...) call, before the instance
	 * exists.
	 */
	private static List<ErrorCode> buildErrorCodes() {
		List<ErrorCode> errorCodes = Lists.newArrayList();
		errorCodes.addAll(Lists.newArrayList(FlightsErrorCode.values()));
		errorCodes.addAll(FlightsDebugContext.getDebugErrorCodes());
		return errorCodes;
	}
}
