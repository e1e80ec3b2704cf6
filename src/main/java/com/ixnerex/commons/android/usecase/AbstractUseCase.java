/*
 * run() marks the use case in progress, tells listeners it started, times doExecute, and then
 * records either success or a failure wrapped as an AbstractException before telling listeners the
 * outcome. Listeners are added and removed under the object's lock and are always iterated over a
 * copy, so a listener may detach during a callback. The status and notified fields are volatile,
 * so other threads can read the outcome of a run.
 */
package com.ixnerex.commons.android.usecase;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A unit of work of the app, run (synchronously, usually on a background thread) with run(). It keeps
 * its status and its failure, and tells its listeners when it starts and finishes. Its result is
 * "notified" once a listener received it; markAsNotNotified lets it be delivered again.
 */
public abstract class AbstractUseCase implements Runnable, Serializable {

	private static final long serialVersionUID = 7466458622386624593L;

	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractUseCase.class);

	private enum UseCaseStatus {
		NOT_INVOKED,
		IN_PROGRESS,
		FINISHED_SUCCESSFUL,
		FINISHED_FAILED
	}

	/**
	 * Transient, so a deserialized use case starts with no listeners; addListener creates the list
	 * when it is first needed.
	 */
	private transient List<DefaultUseCaseListener> listeners;
	private volatile UseCaseStatus useCaseStatus = UseCaseStatus.NOT_INVOKED;
	private AbstractException abstractException;
	/**
	 * Left false after a run that had no listeners, which marks that outcome as not yet delivered.
	 */
	private volatile boolean notified = false;
	private long executionTime = 0;
	private Integer exceptionPriorityLevel;

	/**
	 * The work of the use case. A RuntimeException thrown here makes the use case fail.
	 */
	protected abstract void doExecute();

	@Override
	public final void run() {
		LOGGER.debug("Executing " + getClass().getSimpleName());
		markAsInProgress();
		// Start callbacks run on the calling thread before doExecute, after the status is already
		// IN_PROGRESS.
		for (DefaultUseCaseListener each : getListenersCopy()) {
			each.onStartUseCase();
		}
		long startTime = System.currentTimeMillis();
		try {
			doExecute();
			// The time covers only doExecute, not the listener callbacks.
			executionTime = System.currentTimeMillis() - startTime;
			markAsSuccessful();
			LOGGER.debug("Finished " + getClass().getSimpleName() + " in " + executionTime + " ms");
			List<DefaultUseCaseListener> listenersCopy = getListenersCopy();
			// Listeners are copied again because they may have changed while doExecute ran.
			notified = !listenersCopy.isEmpty();
			for (DefaultUseCaseListener each : listenersCopy) {
				each.onFinishUseCase();
			}
		} catch (RuntimeException e) {
			executionTime = System.currentTimeMillis() - startTime;
			// Other RuntimeExceptions are wrapped, so listeners always receive an
			// AbstractException.
			AbstractException exception = e instanceof AbstractException ? (AbstractException)e : new UnexpectedException(e);
			// A level set through setExceptionPriorityLevel overrides the exception's own.
			if (exceptionPriorityLevel != null) {
				exception.setPriorityLevel(exceptionPriorityLevel);
			}
			markAsFailed(exception);
			LOGGER.warn("Failed " + getClass().getSimpleName() + ": " + e.getMessage());
			List<DefaultUseCaseListener> listenersCopy = getListenersCopy();
			if (listenersCopy.isEmpty()) {
				// Nobody shows it now: it is logged, and delivered when a listener comes back
				AbstractApplication.get().getExceptionHandler().logHandledException(exception);
			}
			notified = !listenersCopy.isEmpty();
			for (DefaultUseCaseListener each : listenersCopy) {
				each.onFinishFailedUseCase(exception);
			}
		}
	}

	/**
	 * Sets the priority level given to the exception of a failure of this use case.
	 */
	protected void setExceptionPriorityLevel(int exceptionPriorityLevel) {
		this.exceptionPriorityLevel = exceptionPriorityLevel;
	}

	// ***************************************************************************************
	// Listeners
	// ***************************************************************************************

	public synchronized void addListener(DefaultUseCaseListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		// Null and already-present listeners are ignored, so re-adding the same listener never
		// makes it get called twice.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(DefaultUseCaseListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	private synchronized List<DefaultUseCaseListener> getListenersCopy() {
		return listeners != null ? new ArrayList<>(listeners) : new ArrayList<DefaultUseCaseListener>();
	}

	// ***************************************************************************************
	// Status
	// ***************************************************************************************

	public void markAsNotInvoked() {
		// Resets only the status; the previous exception and the notified flag stay until the next
		// run.
		useCaseStatus = UseCaseStatus.NOT_INVOKED;
	}

	private void markAsInProgress() {
		// Clearing the previous failure and the notified flag lets the same instance run again.
		notified = false;
		abstractException = null;
		useCaseStatus = UseCaseStatus.IN_PROGRESS;
	}

	private void markAsSuccessful() {
		useCaseStatus = UseCaseStatus.FINISHED_SUCCESSFUL;
	}

	private void markAsFailed(AbstractException abstractException) {
		this.abstractException = abstractException;
		useCaseStatus = UseCaseStatus.FINISHED_FAILED;
	}

	public Boolean isNotInvoked() {
		return UseCaseStatus.NOT_INVOKED.equals(useCaseStatus);
	}

	public Boolean isInProgress() {
		return UseCaseStatus.IN_PROGRESS.equals(useCaseStatus);
	}

	public Boolean isFinishSuccessful() {
		return UseCaseStatus.FINISHED_SUCCESSFUL.equals(useCaseStatus);
	}

	public Boolean isFinishFailed() {
		return UseCaseStatus.FINISHED_FAILED.equals(useCaseStatus);
	}

	public Boolean isFinish() {
		return isFinishSuccessful() || isFinishFailed();
	}

	public AbstractException getAbstractException() {
		return abstractException;
	}

	public boolean isNotified() {
		return notified;
	}

	public void markAsNotified() {
		notified = true;
	}

	public void markAsNotNotified() {
		notified = false;
	}

	/**
	 * @return the milliseconds the last run took.
	 */
	public long getExecutionTime() {
		return executionTime;
	}
}
