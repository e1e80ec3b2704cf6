/*
 * Holds one shared instance of the module response validator, which the mobile API servers add to
 * their request processing.
 */
package com.ixnerex;

import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;

class CoreMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final CoreMapiHttpResponseValidator INSTANCE = new CoreMapiHttpResponseValidator();
	
	public static CoreMapiHttpResponseValidator get() {
		return INSTANCE;
	}
	
	private CoreMapiHttpResponseValidator() {
		// Passes null to the base constructor. What that argument controls is decided by the base
		// class.
		super(null);
	}
	
}
