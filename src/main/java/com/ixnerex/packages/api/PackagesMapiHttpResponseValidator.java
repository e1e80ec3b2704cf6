package com.ixnerex.packages.api;

import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.packages.exception.PackagesErrorCode;
import com.jdroid.java.collections.Lists;

/**
 * Validates packages API responses against the full set of PackagesErrorCode values. It is shared
 * as one instance, built once through the private constructor and returned by get().
 */
public class PackagesMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final PackagesMapiHttpResponseValidator INSTANCE = new PackagesMapiHttpResponseValidator();

	public static PackagesMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private PackagesMapiHttpResponseValidator() {
		// Passes every PackagesErrorCode constant, so a newly added code is picked up without
		// changing this class.
		super(Lists.newArrayList(PackagesErrorCode.values()));
	}
}
