/*
 * Validates mobile API responses for the hotels module by giving the parent validator a list of
 * the hotel error codes followed by the debug error codes. The list is built once, when the shared
 * instance behind get() is created.
 */
package com.ixnerex.hotels.service;

import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.hotels.debug.HotelsDebugContext;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ErrorCode;

import java.util.List;

public class HotelsMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final HotelsMapiHttpResponseValidator INSTANCE = new HotelsMapiHttpResponseValidator();

	public static HotelsMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private HotelsMapiHttpResponseValidator() {
		super(buildErrorCodes());
	}

	/**
	 * Static because it runs as the argument of super(...), before the instance exists; the two
	 * sources are appended in order with no duplicate check.
	 */
	private static List<ErrorCode> buildErrorCodes() {
		List<ErrorCode> errorCodes = Lists.newArrayList();
		errorCodes.addAll(Lists.newArrayList(HotelsErrorCode.values()));
		errorCodes.addAll(HotelsDebugContext.getDebugErrorCodes());
		return errorCodes;
	}
}
