/*
 * Use case listener that only acts on failure: exceptions the user manager does not classify as
 * authorization errors are logged as handled through the application's exception handler. The
 * start, update and finish callbacks do nothing.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.listener.SerializableDefaultUseCaseListener;
import com.jdroid.java.exception.AbstractException;

public class LoadAndSyncUserUseCaseListener implements SerializableDefaultUseCaseListener {

	private static final long serialVersionUID = 3235207004826514493L;

	@Override
	public void onStartUseCase() {

	}

	@Override
	public void onUpdateUseCase() {

	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {

		// Authorization errors are not logged
		if (!AccountDespegarUserManager.get().isAnyAuthorizationError(abstractException)) {
			// The exception is only logged; this listener neither rethrows it nor shows it.
			AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
		}
	}

	@Override
	public void onFinishUseCase() {

	}

}
