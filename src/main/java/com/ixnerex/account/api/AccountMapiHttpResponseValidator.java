/*
 * Holds one eagerly created validator for account Mapi responses, configured with the full list of
 * AccountErrorCode values; the private constructor leaves get() as the only way to obtain it.
 */
package com.ixnerex.account.api;

import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.jdroid.java.collections.Lists;

public class AccountMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

	private static final AccountMapiHttpResponseValidator INSTANCE = new AccountMapiHttpResponseValidator();

	private AccountMapiHttpResponseValidator() {
		super(Lists.newArrayList(AccountErrorCode.values()));
	}

	public static AccountMapiHttpResponseValidator get() {
		return INSTANCE;
	}
}
