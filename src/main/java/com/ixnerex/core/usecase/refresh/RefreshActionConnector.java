/*
 * Swaps a menu's refresh item for a progress view while work runs, and drives that state from use
 * case callbacks. onCreateOptionsMenu finds the item, makes a tap call startLoading and then
 * onClick, and applies whatever loading flag is already set. startLoading and stopLoading set the
 * flag and redraw the item. The use case callbacks reach the item only through the fragment's
 * executeOnUIThread, because Android views must be changed on the UI thread. A failed use case
 * first stops loading. It then marks the exception as not going back unless goBackOnError returns
 * true, and hands it to the application's exception handler.
 */
package com.ixnerex.core.usecase.refresh;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.exception.AbstractException;

/**
 * Joins the refresh action of a menu (the item refreshActionItem) to a use case: a tap on the action
 * runs onClick, and the action shows a progress indicator in its place while the use case runs.
 * Failures are shown as the fragment shows them, going back only when goBackOnError says so.
 */
public abstract class RefreshActionConnector implements DefaultUseCaseListener {

	/**
	 * Null until onCreateOptionsMenu runs, and also when the menu has no refresh item;
	 * updateRefreshMenuItem then does nothing.
	 */
	private MenuItem refreshMenuItem;
	/**
	 * Kept apart from the item, so a menu created after loading began still shows the progress
	 * view.
	 */
	private boolean loading = false;

	protected abstract FragmentIf getFragmentIf();

	/**
	 * Runs the refresh, when the user taps the refresh action.
	 */
	public abstract void onClick();

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		refreshMenuItem = menu.findItem(R.id.refreshActionItem);
		if (refreshMenuItem != null) {
			refreshMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Progress shows at once on tap. If onClick starts a use case, onStartUseCase
					// sets the same flag again, which changes nothing.
					startLoading();
					onClick();
					return true;
				}
			});
			updateRefreshMenuItem();
		}
	}

	public void startLoading() {
		loading = true;
		updateRefreshMenuItem();
	}

	public void stopLoading() {
		loading = false;
		updateRefreshMenuItem();
	}

	public void startLoadingOnUIThread() {
		getFragmentIf().executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				startLoading();
			}
		});
	}

	public void stopLoadingOnUIThread() {
		getFragmentIf().executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				stopLoading();
			}
		});
	}

	private void updateRefreshMenuItem() {
		if (refreshMenuItem != null) {
			if (loading) {
				refreshMenuItem.setActionView(R.layout.refresh_action_progress);
			} else {
				refreshMenuItem.setActionView(null);
			}
		}
	}

	@Override
	public void onStartUseCase() {
		startLoadingOnUIThread();
	}

	@Override
	public void onUpdateUseCase() {
		// Nothing by default
	}

	@Override
	public void onFinishUseCase() {
		stopLoadingOnUIThread();
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		stopLoadingOnUIThread();
		// Boolean.TRUE.equals treats a null answer like false, so a null answer also marks the
		// exception.
		if (!Boolean.TRUE.equals(goBackOnError(abstractException))) {
			DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
		}
		AbstractApplication.get().getExceptionHandler().handleThrowable(abstractException);
	}

	public Boolean goBackOnError(AbstractException abstractException) {
		return getFragmentIf().goBackOnError(abstractException);
	}
}
