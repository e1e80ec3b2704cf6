/*
 * Logs out a Google+ session by clearing the stored login credentials and emptying the
 * reservations HTTP cache, then reports the logout to analytics. The user id sent to analytics is
 * read after the credentials are cleared, so it is whichever user the manager returns at that
 * point.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.reservations.fulldetail.AbstractFullDetailReservation;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;

public class GooglePlusLogoutUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 912643219459401011L;

	@Override
	protected void doExecute() {

		AccountDespegarUserManager.get().cleanLoginCredentials();
		// Holds the AbstractFullDetailReservation class monitor, so the cache is not cleared while
		// other code synchronized on that class is running.
		synchronized (AbstractFullDetailReservation.class) {
			CoreAndroidApplication.get().cleanHttpCache(DespegarCache.RESERVATIONS);
		}
		AccountAppModule.get().getAnalyticsSender().trackLogout(AccountType.GOOGLE_PLUS, AccountDespegarUserManager.get().getCurrentUser().getId());
	}
}
