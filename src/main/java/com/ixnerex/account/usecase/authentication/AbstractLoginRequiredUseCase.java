/*
 * Base for use cases that need a logged-in user, whose work goes in doExecuteSafe. When that
 * throws an ErrorCodeException that the user manager judges an authorization error, a logout runs
 * first. The exception is then rethrown.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.jdroid.java.exception.ErrorCodeException;

public abstract class AbstractLoginRequiredUseCase extends DefaultAbstractUseCase {
    
    private static final long serialVersionUID = -1154994459224106871L;
    
    @Override
    protected final void doExecute() {
        try {
			doExecuteSafe();
		} catch (ErrorCodeException e) {
			if (AccountDespegarUserManager.get().isAnyAuthorizationError(e)) {
				DespegarLogoutUseCase useCase = new DespegarLogoutUseCase();
				useCase.doExecute();
			}
			// The exception is rethrown in every case, so callers still see the failure.
			throw e;
		}
    }
    
    protected abstract void doExecuteSafe();
}
