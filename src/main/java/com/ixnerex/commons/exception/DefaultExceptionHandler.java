/*
 * Routes the app's errors to logs, crash trackers and the screen. Uncaught exceptions arrive in
 * uncaughtException, which may pass an AbstractException on to handleThrowable. handleThrowable
 * wraps any throwable into an AbstractException, logs it through logHandledException and then
 * resolves a title and description for ErrorDialogFragment. The previous uncaught handler is
 * chained only if setDefaultExceptionHandler was called first. The only state kept across app
 * loads is the exceptionOnLastAppLoad preference.
 */
package com.ixnerex.commons.exception;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.analytics.AnalyticsSender;
import com.ixnerex.commons.analytics.AnalyticsTracker;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.ConnectionException;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.List;

/**
 * Exception handler of the application. Handled exceptions are logged to the crash trackers with
 * tags (priority, class, error code) and, through handleThrowable, shown to the user in an error
 * dialog. Uncaught exceptions that the application does not handle are tracked as fatal, remembered
 * for the next load, and passed on to the previous (platform) handler.
 */
public class DefaultExceptionHandler implements ExceptionHandler {

	private static final Logger LOGGER = LoggerUtils.getLogger(DefaultExceptionHandler.class);

	/**
	 * Preference key written by uncaughtException and read by didExceptionHappenOnLastAppLoad;
	 * nothing in this class sets it back to false.
	 */
	private static final String EXCEPTION_ON_LAST_APP_LOAD = "exceptionOnLastAppLoad";

	/**
	 * The handler installed before this one. It stays null until setDefaultExceptionHandler is
	 * called; while it is null, uncaughtException stops after tracking and chains nothing.
	 */
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	@Override
	public void setDefaultExceptionHandler(Thread.UncaughtExceptionHandler defaultExceptionHandler) {
		this.defaultExceptionHandler = defaultExceptionHandler;
	}

	public Thread.UncaughtExceptionHandler getDefaultExceptionHandler() {
		return defaultExceptionHandler;
	}

	// ***************************************************************************************
	// Uncaught exceptions
	// ***************************************************************************************

	/**
	 * An AbstractException that reaches the handler from a background thread is an error of the app's
	 * own flow: it is handled (logged and shown). Anything else, and anything from the main thread
	 * (whose loop has ended), ends the application, unless doUncaughtException handles it.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			// The override gets the first say; returning true ends here with nothing logged, saved
			// or chained.
			if (doUncaughtException(thread, throwable)) {
				return;
			}
			// The thread is compared by identity with the main looper's thread. A background
			// AbstractException is only shown, and it skips the preference, the fatal tracking and
			// the chained handler.
			if (throwable instanceof AbstractException && thread != Looper.getMainLooper().getThread()) {
				handleThrowable(throwable);
				return;
			}
		} catch (Throwable e) {
			// A failure while handling falls through to the fatal path below, so the original
			// throwable is still recorded and chained.
			LOGGER.error("Error while handling an uncaught exception", e);
		}
		LOGGER.error("Uncaught exception", throwable);
		// Saved before tracking and chaining, because the chained handler may end the process.
		SharedPreferencesUtils.savePreference(EXCEPTION_ON_LAST_APP_LOAD, true);
		AnalyticsSender<? extends AnalyticsTracker> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		if (analyticsSender != null) {
			// Fatal tracking always uses critical priority, whatever the throwable's own level.
			analyticsSender.trackFatalException(throwable, getThrowableTags(throwable, AbstractException.CRITICAL_PRIORITY));
		}
		if (defaultExceptionHandler != null) {
			defaultExceptionHandler.uncaughtException(thread, throwable);
		}
	}

	/**
	 * Lets the application handle an uncaught exception itself.
	 *
	 * @return true when it was handled and the application goes on.
	 */
	public Boolean doUncaughtException(Thread thread, Throwable throwable) {
		// Handles nothing by default; subclasses return true to keep the app running for
		// throwables they recognise.
		return false;
	}

	/**
	 * @return whether the previous load of the application ended with an uncaught exception.
	 */
	public Boolean didExceptionHappenOnLastAppLoad() {
		// False when the preference was never written.
		return SharedPreferencesUtils.loadPreferenceAsBoolean(EXCEPTION_ON_LAST_APP_LOAD, false);
	}

	// ***************************************************************************************
	// Handled exceptions
	// ***************************************************************************************

	/**
	 * Logs the throwable (when trackable) and shows its error dialog on the activity on screen.
	 */
	public void handleThrowable(Throwable throwable) {
		AbstractException abstractException = wrapException(throwable);
		// A null isTrackable counts as not trackable, which gets only a warning line and no
		// tracker call.
		if (Boolean.TRUE.equals(abstractException.isTrackable())) {
			logHandledException(abstractException);
		} else {
			LOGGER.warn("Error: " + abstractException.getMessage());
		}
		// The dialog is shown whether or not the exception was tracked.
		displayError(abstractException);
	}

	public void logHandledException(Throwable throwable) {
		logHandledException(null, throwable);
	}

	public void logHandledException(String errorMessage) {
		logHandledException(new UnexpectedException(errorMessage));
	}

	public void logHandledException(String errorMessage, Throwable throwable) {
		// An AbstractException is logged as its getThrowableToLog with its own priority. Any other
		// throwable is logged as it is, at normal priority.
		Throwable throwableToLog = throwable;
		int priorityLevel = AbstractException.NORMAL_PRIORITY;
		if (throwable instanceof AbstractException) {
			AbstractException abstractException = (AbstractException)throwable;
			throwableToLog = abstractException.getThrowableToLog();
			priorityLevel = abstractException.getPriorityLevel();
		}
		if (errorMessage != null) {
			// The message is attached by wrapping, and the cause chain keeps the original so the
			// root-cause tag in getThrowableTags still names it.
			throwableToLog = new UnexpectedException(errorMessage, throwableToLog);
		}
		LOGGER.error(errorMessage != null ? errorMessage : "Handled exception", throwableToLog);
		AnalyticsSender<? extends AnalyticsTracker> analyticsSender = AbstractApplication.get().getAnalyticsSender();
		if (analyticsSender != null) {
			analyticsSender.trackHandledException(throwableToLog, getThrowableTags(throwableToLog, priorityLevel));
		}
	}

	public void logWarningException(String errorMessage) {
		logHandledException(new WarningException(errorMessage));
	}

	public void logWarningException(String errorMessage, Throwable throwable) {
		logHandledException(new WarningException(errorMessage, throwable));
	}

	/**
	 * @return the tags sent with a tracked throwable: its priority, its class and its error code.
	 */
	protected List<String> getThrowableTags(Throwable throwable, Integer priorityLevel) {
		// Example: getThrowableTags(new RuntimeException(new IOException()), 3) gives
		// ["priority_3", "exception_IOException"]; a null priority adds no priority tag.
		List<String> tags = Lists.newArrayList();
		if (priorityLevel != null) {
			tags.add("priority_" + priorityLevel);
		}
		Throwable cause = throwable;
		// Stops at the innermost cause. The self-reference check ends the walk on a throwable that
		// returns itself as its cause.
		while (cause.getCause() != null && cause.getCause() != cause) {
			cause = cause.getCause();
		}
		tags.add("exception_" + cause.getClass().getSimpleName());
		if (throwable instanceof ErrorCodeException) {
			ErrorCode errorCode = ((ErrorCodeException)throwable).getErrorCode();
			// Enum error codes are tagged by constant name, other codes by status code. Only the
			// outer throwable is checked for an error code, not its causes.
			tags.add("errorCode_" + (errorCode instanceof Enum ? ((Enum<?>)errorCode).name() : errorCode.getStatusCode()));
		}
		return tags;
	}

	/**
	 * Attaches the tags to the throwable (as a suppressed throwable whose message lists them), so
	 * trackers that only take the throwable report them.
	 */
	public static void addTags(Throwable throwable, List<String> tags) {
		// With a null throwable, or a null or empty list, nothing is added.
		if (throwable != null && tags != null && !tags.isEmpty()) {
			StringBuilder builder = new StringBuilder("Tags:");
			for (String each : tags) {
				builder.append(" ").append(each);
			}
			// The message is "Tags:" followed by a space before each tag, for example "Tags:
			// priority_3 exception_IOException". Each call adds one more suppressed throwable, so
			// the same tags added twice are reported twice.
			throwable.addSuppressed(new Throwable(builder.toString()));
		}
	}

	/**
	 * @return whether the throwable is an ErrorCodeException of any of the error codes.
	 */
	public static Boolean matchAnyErrorCode(Throwable throwable, ErrorCode... errorCodes) {
		// Throwables that are not ErrorCodeException never match, and with no codes given the
		// result is false.
		if (throwable instanceof ErrorCodeException) {
			ErrorCode errorCode = ((ErrorCodeException)throwable).getErrorCode();
			for (ErrorCode each : errorCodes) {
				if (each.equals(errorCode)) {
					return true;
				}
			}
		}
		return false;
	}

	public static Boolean matchAnyErrorCode(Throwable throwable, List<? extends ErrorCode> errorCodes) {
		// Reuses the varargs check on an array copy; an empty list gives false.
		return matchAnyErrorCode(throwable, errorCodes.toArray(new ErrorCode[errorCodes.size()]));
	}

	private AbstractException wrapException(Throwable throwable) {
		if (throwable instanceof AbstractException) {
			return (AbstractException)throwable;
		}
		// Only the direct cause is looked at. An AbstractException deeper in the chain is not
		// found, and the outer throwable is wrapped as an UnexpectedException.
		if (throwable.getCause() instanceof AbstractException) {
			return (AbstractException)throwable.getCause();
		}
		return new UnexpectedException(throwable);
	}

	// ***************************************************************************************
	// Error dialog
	// ***************************************************************************************

	/**
	 * Shows the error dialog of the exception on the activity on screen, if any.
	 */
	private void displayError(final AbstractException abstractException) {
		Activity activity = AbstractApplication.get().getCurrentActivity();
		// The dialog is attached to this activity, so it must be a FragmentActivity that is not
		// finishing; otherwise the error is only logged at debug level.
		if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
			LOGGER.debug("No activity to show the error " + abstractException.getMessage());
			return;
		}
		final FragmentActivity fragmentActivity = (FragmentActivity)activity;
		// Title and description are resolved on the calling thread, before any switch to the UI
		// thread, and the runnable captures them.
		final String title = getErrorTitle(fragmentActivity, abstractException);
		final String description = getErrorDescription(fragmentActivity, abstractException);
		Runnable showDialog = new Runnable() {

			@Override
			public void run() {
				ErrorDialogFragment.show(fragmentActivity, title, description, DialogErrorDisplayer.goBackOnError(abstractException),
						DialogErrorDisplayer.getErrorDialogStrategy(abstractException));
			}
		};
		// On the main looper the dialog is shown at once. From any other thread, such as the
		// background path of uncaughtException, it is handed to runOnUiThread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showDialog.run();
		} else {
			fragmentActivity.runOnUiThread(showDialog);
		}
	}

	/**
	 * Resolution order: the exception's own title, then its error code's title resource, then the
	 * default string.
	 */
	private String getErrorTitle(Activity activity, AbstractException abstractException) {
		if (abstractException.getTitle() != null) {
			return abstractException.getTitle();
		}
		if (abstractException instanceof ErrorCodeException) {
			Integer titleResId = ((ErrorCodeException)abstractException).getErrorCode().getTitleResId();
			if (titleResId != null) {
				return activity.getString(titleResId);
			}
		}
		return activity.getString(R.string.defaultErrorTitle);
	}

	/**
	 * Same order as the title, with the connection message checked before the error code. A
	 * ConnectionException without its own description therefore always shows the connection text.
	 */
	private String getErrorDescription(Activity activity, AbstractException abstractException) {
		if (abstractException.getDescription() != null) {
			return abstractException.getDescription();
		}
		if (abstractException instanceof ConnectionException) {
			return activity.getString(R.string.connectionErrorDescription);
		}
		if (abstractException instanceof ErrorCodeException) {
			ErrorCodeException errorCodeException = (ErrorCodeException)abstractException;
			Integer descriptionResId = errorCodeException.getErrorCode().getDescriptionResId();
			if (descriptionResId != null) {
				Object[] args = errorCodeException.getErrorCodeDescriptionArgs();
				// Format arguments are passed only when there are some; null or empty args use the
				// plain string.
				return args != null && args.length > 0 ? activity.getString(descriptionResId, args) : activity.getString(descriptionResId);
			}
		}
		return activity.getString(R.string.defaultErrorDescription);
	}
}
