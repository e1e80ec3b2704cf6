/*
 * Singleton response validator for promotion API calls; its constructor passes buildErrorCodes'
 * list to the shared module validator.
 */
package com.ixnerex.promotions.service;

import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.jdroid.java.exception.ErrorCode;

import java.util.List;

public class PromotionsMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {
	
	private static final PromotionsMapiHttpResponseValidator INSTANCE = new PromotionsMapiHttpResponseValidator();
	
	public static PromotionsMapiHttpResponseValidator get() {
		return INSTANCE;
	}
	
	private PromotionsMapiHttpResponseValidator() {
		super(buildErrorCodes());
	}
	
	/**
	 * Returns null, so the parent receives no list of module-specific error codes.
	 */
	private static List<ErrorCode> buildErrorCodes() {
		return null;
	}
}
