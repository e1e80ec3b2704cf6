/*
 * Single shared response validator, reached through get() because the constructor is private, that
 * hands its superclass a list of every ShoppingErrorCode value.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.shopping.exception.ShoppingErrorCode;
import com.jdroid.java.collections.Lists;

public class ShoppingMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final ShoppingMapiHttpResponseValidator INSTANCE = new ShoppingMapiHttpResponseValidator();

	public static ShoppingMapiHttpResponseValidator get() {
		return INSTANCE;
	}

	private ShoppingMapiHttpResponseValidator() {
		super(Lists.newArrayList(ShoppingErrorCode.values()));
	}
}
