/*
 * Runs another use case only for a logged-in user and throws an authorization error code exception
 * for anyone else. If the inner use case fails, the wrapper rethrows its exception. When that
 * failure is an authorization error, it first logs the user out with the logout use case that
 * matches their network.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.jdroid.java.exception.AbstractException;

public class SafeAuthenticatedWrapperUseCase<T extends AbstractUseCase> extends AbstractWrapperUseCase {

	private static final long serialVersionUID = 6548780032983925114L;

	private T innerUseCase;

	public SafeAuthenticatedWrapperUseCase(T wrappableUseCase) {
		this.innerUseCase = wrappableUseCase;
	}

	@Override
	protected final void doExecute() {
		
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		IAccountUser currentUser = userManager.getCurrentUser();
		
		if (!userManager.isUserLogged(currentUser)) {
			throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
		} else {
			// The inner use case runs synchronously here, so its failure state can be checked
			// right after it returns.
			innerUseCase.run();
			
			if (innerUseCase.isFinishFailed()) {
				AbstractException abstractException = innerUseCase.getAbstractException();
				// The logout happens before the rethrow, so callers that catch the exception
				// already see the credentials cleared.
				if (userManager.isAnyAuthorizationError(abstractException)) {
					doLogout(currentUser);
				}
				throw abstractException;
			}
		}
	}

	/**
	 * Picks the logout by network name, and any network other than Google Plus or Facebook falls
	 * through to DespegarLogoutUseCase. Each logout's doExecute is called directly, not through
	 * run(), so it executes inline within this use case.
	 */
	private void doLogout(IAccountUser user) {
		if (user.getNetwork().getName().equals(AccountType.GOOGLE_PLUS)) {
			GooglePlusLogoutUseCase useCase = new GooglePlusLogoutUseCase();
			useCase.doExecute();
		} else if (user.getNetwork().getName().equals(AccountType.FACEBOOK)) {
			FacebookLogoutUseCase useCase = new FacebookLogoutUseCase();
			useCase.doExecute();
		} else {
			DespegarLogoutUseCase useCase = new DespegarLogoutUseCase();
			useCase.doExecute();
		}
	}

	@Override
	public T unwrapUseCase() {
		return innerUseCase;
	}
}
