/*
 * Logs the user out by clearing the stored login credentials, emptying the reservations HTTP cache
 * and sending a logout event for the current user.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.reservations.fulldetail.AbstractFullDetailReservation;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;

public class DespegarLogoutUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2738723882052342451L;

	@Override
	protected void doExecute() {
		AccountDespegarUserManager.get().cleanLoginCredentials();

		// Locks on AbstractFullDetailReservation.class, the same monitor FacebookLogoutUseCase
		// uses, so the two cache clears cannot overlap.
		synchronized (AbstractFullDetailReservation.class) {
			CoreAndroidApplication.get().cleanHttpCache(DespegarCache.RESERVATIONS);
		}
		// getCurrentUser is called after the credentials are cleared and must not return null
		// here.
		AccountAppModule.get().getAnalyticsSender().trackLogout(AccountType.INTERNAL, AccountDespegarUserManager.get().getCurrentUser().getId());
	}

}
