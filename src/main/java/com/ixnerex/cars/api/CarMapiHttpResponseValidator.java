/*
 * Shared, eagerly built response validator for the cars mobile API; its private constructor hands
 * every CarErrorCode value to the inherited validation logic, and callers reach it only through
 * get().
 */
package com.ixnerex.cars.api;

import com.ixnerex.cars.exception.CarErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.jdroid.java.collections.Lists;

public class CarMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final CarMapiHttpResponseValidator INSTANCE = new CarMapiHttpResponseValidator();

	public static CarMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private CarMapiHttpResponseValidator() {
		super(Lists.newArrayList(CarErrorCode.values()));
	}
}
