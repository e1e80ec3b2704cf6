/*
 * Fragment whose load use case, from getLoadUseCase, can report to a FragmentLoadListener, set
 * explicitly or taken from the host activity on attach. With a listener present, the listener
 * passed for the load use case on resume is swapped for one reused wrapper. The wrapper forwards
 * every callback and then tells the FragmentLoadListener, on the UI thread, that loading completed
 * or failed, and pause hands the same wrapper back. The FragmentLoadListener can switch off the
 * fragment's default loading dialog. It can also switch off default error handling, so an
 * exception thrown by the wrapped failure callback is logged instead of rethrown. onDetach drops
 * the listener.
 */
package com.ixnerex.core.plugable;

import android.app.Activity;
import android.support.annotation.UiThread;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.loading.LoadingDialogBuilder;
import com.jdroid.java.exception.AbstractException;

public abstract class SimplePlugableFragment extends AbstractFragment {

	private SimplePlugableFragment.UseCaseListenerWrapper loadUseCaseListenerWrapper;
	private SimplePlugableFragment.FragmentLoadListener fragmentLoadListener;

	/**
	 * @see com.ixnerex.commons.android.fragment.AbstractFragment#onResumeUseCase(com.ixnerex.commons.android.usecase.AbstractUseCase,
	 *      com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener)
	 */
	@Override
	public void onResumeUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener) {
		// Both resume overloads route the listener through the wrapper step, so only the load use
		// case is affected.
		super.onResumeUseCase(useCase, wrapUseCaseListenerIfRequired(useCase, listener));
	}

	/**
	 * 
	 * @see com.ixnerex.commons.android.fragment.AbstractFragment#onResumeUseCase(com.ixnerex.commons.android.usecase.AbstractUseCase,
	 *      com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener,
	 *      com.ixnerex.commons.android.fragment.FragmentHelper.UseCaseTrigger)
	 */
	@Override
	public void onResumeUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener, FragmentHelper.UseCaseTrigger useCaseTrigger) {
		super.onResumeUseCase(useCase, wrapUseCaseListenerIfRequired(useCase, listener), useCaseTrigger);
	}

	/**
	 * @see com.ixnerex.commons.android.fragment.AbstractFragment#onPauseUseCase(com.ixnerex.commons.android.usecase.AbstractUseCase,
	 *      com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener)
	 */
	@Override
	public void onPauseUseCase(AbstractUseCase useCase, DefaultUseCaseListener listener) {
		// For the load use case the wrapper, not the caller's listener, was handed to super on
		// resume, so the wrapper is what is handed back here.
		if ((loadUseCaseListenerWrapper != null) && (useCase == getLoadUseCase())) {
			super.onPauseUseCase(useCase, loadUseCaseListenerWrapper);
		} else {
			super.onPauseUseCase(useCase, listener);
		}
	}

	/**
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is used only when no listener was set explicitly through
		// setFragmentLoadListener.
		if ((fragmentLoadListener == null) && (activity instanceof SimplePlugableFragment.FragmentLoadListener)) {
			fragmentLoadListener = (SimplePlugableFragment.FragmentLoadListener)activity;
		}
	}

	/**
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Only when a listener was present is the load use case marked as not notified. The
		// listener is then cleared, so later wrapper callbacks skip their load notifications.
		if (fragmentLoadListener != null) {
			AbstractUseCase loadUseCase = getLoadUseCase();
			if (loadUseCase != null) {
				loadUseCase.markAsNotNotified();
			}
			fragmentLoadListener = null;
		}
	}

	/**
	 * onDetach clears this, so an explicit listener lasts only until the fragment detaches.
	 */
	public void setFragmentLoadListener(SimplePlugableFragment.FragmentLoadListener fragmentLoadListener) {
		this.fragmentLoadListener = fragmentLoadListener;
	}

	/* Loading management methods */

	/**
	 * @see com.ixnerex.commons.android.fragment.AbstractFragment#showLoading()
	 */
	@Override
	public void showLoading() {
		// Each show and dismiss override is a no-op when the listener disables the default dialog,
		// leaving it to show its own loading state.
		if (isDefaultLoadingDialodEnabled()) {
			super.showLoading();
		}
	}

	/**
	 * @see com.ixnerex.commons.android.fragment.AbstractFragment#showLoading(com.ixnerex.commons.loading.LoadingDialogBuilder)
	 */
	@Override
	public void showLoading(LoadingDialogBuilder loadingDialogBuilder) {
		if (isDefaultLoadingDialodEnabled()) {
			super.showLoading(loadingDialogBuilder);
		}
	}

	/**
	 * @see com.ixnerex.commons.android.fragment.AbstractFragment#showLoadingOnUIThread()
	 */
	@Override
	public void showLoadingOnUIThread() {
		if (isDefaultLoadingDialodEnabled()) {
			super.showLoadingOnUIThread();
		}
	}

	/**
	 * @see com.ixnerex.commons.android.fragment.AbstractFragment#showLoadingOnUIThread(com.ixnerex.commons.loading.LoadingDialogBuilder)
	 */
	@Override
	public void showLoadingOnUIThread(LoadingDialogBuilder loadingDialogBuilder) {
		if (isDefaultLoadingDialodEnabled()) {
			super.showLoadingOnUIThread(loadingDialogBuilder);
		}
	}

	/**
	 * @see com.ixnerex.commons.android.fragment.AbstractFragment#dismissLoading()
	 */
	@Override
	public void dismissLoading() {
		if (isDefaultLoadingDialodEnabled()) {
			super.dismissLoading();
		}
	}

	/**
	 * @see com.ixnerex.commons.android.fragment.AbstractFragment#dismissLoadingOnUIThread()
	 */
	@Override
	public void dismissLoadingOnUIThread() {
		if (isDefaultLoadingDialodEnabled()) {
			super.dismissLoadingOnUIThread();
		}
	}

	private boolean isDefaultLoadingDialodEnabled() {
		// With no listener the default dialog stays on.
		return (fragmentLoadListener == null) || fragmentLoadListener.isFragmentDefaultLoadingDialodEnabled();
	}

	/* Inner classes */

	protected class UseCaseListenerWrapper implements DefaultUseCaseListener {

		/**
		 * Replaced on every wrap and must be set before any callback; the wrapper is a non-static
		 * inner class, so it reads the fragment's current fragmentLoadListener at callback time.
		 */
		private DefaultUseCaseListener useCaseListener;

		public void setUseCaseListener(DefaultUseCaseListener useCaseListener) {
			this.useCaseListener = useCaseListener;
		}

		/**
		 * @see com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener#onStartUseCase()
		 */
		@Override
		public void onStartUseCase() {
			this.useCaseListener.onStartUseCase();
		}

		/**
		 * @see com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener#onUpdateUseCase()
		 */
		@Override
		public void onUpdateUseCase() {
			this.useCaseListener.onUpdateUseCase();
		}

		/**
		 * @see com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener#onFinishFailedUseCase(com.jdroid.java.exception.AbstractException)
		 */
		@Override
		public void onFinishFailedUseCase(final AbstractException abstractException) {
			// The wrapped listener runs first. A RuntimeException from it is rethrown when there
			// is no listener or default error handling is on, and is otherwise logged and
			// swallowed. In every case the finally block posts onFragmentLoadFailed when a
			// listener exists.
			try {
				this.useCaseListener.onFinishFailedUseCase(abstractException);
			} catch (RuntimeException exception) {
				if ((fragmentLoadListener == null) || fragmentLoadListener.isFragmentDefaulErrorHandlingEnabled()) {
					throw exception;
				}
				AbstractApplication.get().getExceptionHandler().logHandledException(exception);
			} finally {
				if (fragmentLoadListener != null) {
					// Posted to the UI thread because the FragmentLoadListener methods are marked
					// UiThread.
					executeOnUIThread(new Runnable() {

						@Override
						public void run() {
							// Checked again because onDetach may clear the listener between
							// posting and running.
							if (fragmentLoadListener != null) {
								fragmentLoadListener.onFragmentLoadFailed(SimplePlugableFragment.this,
									abstractException);
							}
						}
					});
				}
			}
		}

		/**
		 * @see com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener#onFinishUseCase()
		 */
		@Override
		public void onFinishUseCase() {
			// The wrapped listener finishes before the load listener is told of completion, again
			// on the UI thread with the same recheck.
			this.useCaseListener.onFinishUseCase();
			if (fragmentLoadListener != null) {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						if (fragmentLoadListener != null) {
							fragmentLoadListener.onFragmentLoadComplete(SimplePlugableFragment.this);
						}
					}
				});
			}
		}
	}

	/* Abstract/Interface methods */

	public abstract AbstractUseCase getLoadUseCase();

	public abstract boolean isEmpty();

	/* Private utility methods */

	private DefaultUseCaseListener wrapUseCaseListenerIfRequired(AbstractUseCase useCase, DefaultUseCaseListener listener) {
		// Only the load use case is wrapped, and only with a listener present; otherwise the
		// caller's listener is returned unchanged. The single wrapper is reused and its delegate
		// replaced, so the latest listener passed wins.
		if ((fragmentLoadListener != null) && (useCase == getLoadUseCase())) {
			if (loadUseCaseListenerWrapper == null) {
				loadUseCaseListenerWrapper = new SimplePlugableFragment.UseCaseListenerWrapper();
			}
			loadUseCaseListenerWrapper.setUseCaseListener(listener);
			listener = loadUseCaseListenerWrapper;
		}
		return listener;
	}

	/* Public types */

	public interface FragmentLoadListener {

		@UiThread
		void onFragmentLoadComplete(SimplePlugableFragment fragment);

		@UiThread
		void onFragmentLoadFailed(SimplePlugableFragment fragment, AbstractException exception);

		/**
		 * False suppresses every show and dismiss call of the fragment's default loading dialog.
		 */
		boolean isFragmentDefaultLoadingDialodEnabled();

		/**
		 * False makes the wrapper log, rather than rethrow, runtime exceptions from the wrapped
		 * failure callback.
		 */
		boolean isFragmentDefaulErrorHandlingEnabled();
	}

	/**
	 * Defaults keep the fragment's own loading dialog and error handling and ignore failures, so
	 * subclasses need only implement onFragmentLoadComplete.
	 */
	public static abstract class DefaultFragmentLoadListener implements FragmentLoadListener {

		/**
		 * @see com.ixnerex.core.plugable.SimplePlugableFragment.FragmentLoadListener#isFragmentDefaultLoadingDialodEnabled()
		 */
		@Override
		public boolean isFragmentDefaultLoadingDialodEnabled() {
			return true;
		}

		/**
		 * @see com.ixnerex.core.plugable.SimplePlugableFragment.FragmentLoadListener#isFragmentDefaulErrorHandlingEnabled()
		 */
		@Override
		public boolean isFragmentDefaulErrorHandlingEnabled() {
			return true;
		}

		/**
		 * @see com.ixnerex.core.plugable.SimplePlugableFragment.FragmentLoadListener#onFragmentLoadFailed(com.ixnerex.core.plugable.SimplePlugableFragment,
		 *      com.jdroid.java.exception.AbstractException)
		 */
		@Override
		public void onFragmentLoadFailed(SimplePlugableFragment fragment, AbstractException exception) {}
	}
}
