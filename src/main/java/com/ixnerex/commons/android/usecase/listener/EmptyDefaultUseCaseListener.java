/*
 * Does nothing on start, update and finish, and on failure sends the exception to the
 * application's exception handler to be logged. A subclass can override only the callbacks it
 * cares about and keep the failure logging.
 */
package com.ixnerex.commons.android.usecase.listener;

import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.java.exception.AbstractException;

public class EmptyDefaultUseCaseListener implements DefaultUseCaseListener {

	/*
	 * (non-Javadoc)
	 * @see com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener#onStartUseCase()
	 */
	@Override
	public void onStartUseCase() {
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener#onUpdateUseCase()
	 */
	@Override
	public void onUpdateUseCase() {
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener#onFinishUseCase()
	 */
	@Override
	public void onFinishUseCase() {
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener#onFinishFailedUseCase(com.jdroid.java.exception.AbstractException)
	 */
	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {

		// This is the same logging UseCaseService does when no listener is given, so using this
		// listener still gets failures reported.
		AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
	}
}
