/*
 * Maps use case callbacks onto a screen. Start shows the loading indicator, finish hides it, and a
 * failure hides it and passes the exception to the application's exception handler. Subclasses
 * override getFragmentIf or getActivityIf. When both give null, the loading calls are skipped, but
 * failures still reach the handler.
 */
package com.ixnerex.commons.android.usecase;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.exception.AbstractException;

/**
 * Use case listener of a screen (given by getActivityIf or getFragmentIf): it shows the screen's
 * loading dialog while the use case runs, hides it when it finishes, and on a failure shows the error
 * dialog (the activity is closed after it unless goBackOnError says otherwise).
 */
public abstract class AndroidUseCaseListener implements DefaultUseCaseListener {

	/**
	 * @return the activity of the screen; by default the one of getFragmentIf().
	 */
	protected ActivityIf getActivityIf() {
		FragmentIf fragmentIf = getFragmentIf();
		return fragmentIf != null ? fragmentIf.getActivityIf() : null;
	}

	/**
	 * @return the fragment of the screen, or null when the listener works with the activity only.
	 */
	protected FragmentIf getFragmentIf() {
		return null;
	}

	@Override
	public void onStartUseCase() {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.showLoadingOnUIThread();
		}
	}

	@Override
	public void onUpdateUseCase() {
		// Nothing by default
	}

	@Override
	public void onFinishUseCase() {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.dismissLoadingOnUIThread();
		}
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.dismissLoadingOnUIThread();
		}
		// A null from goBackOnError counts as false, so the exception is marked not to close the
		// activity; only an explicit TRUE leaves it unmarked.
		if (!Boolean.TRUE.equals(goBackOnError(abstractException))) {
			DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
		}
		AbstractApplication.get().getExceptionHandler().handleThrowable(abstractException);
	}

	/**
	 * @return whether the activity is closed after the error dialog of the failure is accepted.
	 */
	public Boolean goBackOnError(AbstractException abstractException) {
		FragmentIf fragmentIf = getFragmentIf();
		// A fragment decides for itself; without one, DialogErrorDisplayer decides from the
		// exception.
		return fragmentIf != null ? fragmentIf.goBackOnError(abstractException) : DialogErrorDisplayer.goBackOnError(abstractException);
	}
}
