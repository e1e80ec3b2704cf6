/*
 * Singleton validator that passes every CoreAndroidErrorCode constant, in declaration order, to
 * its superclass; the mobile server enums place it second in their processor chains.
 */
package com.ixnerex.core.api;

import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.jdroid.java.collections.Lists;

class CoreMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final CoreMapiHttpResponseValidator INSTANCE = new CoreMapiHttpResponseValidator();

	public static CoreMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private CoreMapiHttpResponseValidator() {
		super(Lists.newArrayList(CoreAndroidErrorCode.values()));
	}

}
