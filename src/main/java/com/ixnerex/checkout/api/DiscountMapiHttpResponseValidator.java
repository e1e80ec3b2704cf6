/*
 * Single shared validator for discount API responses. The private constructor passes every
 * DiscountsErrorCode value to the base validator, and get returns the one instance created when
 * the class loads.
 */
package com.ixnerex.checkout.api;

import com.ixnerex.checkout.exception.DiscountsErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.jdroid.java.collections.Lists;

class DiscountMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final DiscountMapiHttpResponseValidator INSTANCE = new DiscountMapiHttpResponseValidator();

	public static DiscountMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private DiscountMapiHttpResponseValidator() {
		super(Lists.newArrayList(DiscountsErrorCode.values()));
	}
}
