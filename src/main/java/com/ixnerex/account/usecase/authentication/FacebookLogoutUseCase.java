/*
 * Facebook use case whose logout step also empties the reservations HTTP cache, under the same
 * class lock as DespegarLogoutUseCase. Callers still switch loginMode off to log out.
 */
package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.domain.reservations.fulldetail.AbstractFullDetailReservation;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.core.CoreAndroidApplication;

public class FacebookLogoutUseCase extends FacebookLoginUseCase {
	
	private static final long serialVersionUID = 3020653889744124928L;
	
	@Override
	protected void afterFacebookLogout() {
		synchronized (AbstractFullDetailReservation.class) {
			CoreAndroidApplication.get().cleanHttpCache(DespegarCache.RESERVATIONS);
		}
	}
}
