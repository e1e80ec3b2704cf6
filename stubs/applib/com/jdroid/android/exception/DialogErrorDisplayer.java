// Stand-in for jdroid-android's DialogErrorDisplayer (library not served): marks an exception with how its error dialog behaves; the application's exception handler reads the marks back when it shows the dialog.
package com.jdroid.android.exception;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.ConnectionException;

public class DialogErrorDisplayer {

	private static final String ERROR_DIALOG_STRATEGY_PARAMETER = "errorDialogStrategy";
	private static final String GO_BACK_ON_ERROR_PARAMETER = "goBackOnError";

	/**
	 * The strategy runs when the user accepts the exception's error dialog.
	 */
	public static void setErrorDialogStrategy(AbstractException abstractException, ErrorDialogStrategy errorDialogStrategy) {
		abstractException.addParameter(ERROR_DIALOG_STRATEGY_PARAMETER, errorDialogStrategy);
	}

	/**
	 * Null when no strategy was set.
	 */
	public static ErrorDialogStrategy getErrorDialogStrategy(AbstractException abstractException) {
		return abstractException.getParameter(ERROR_DIALOG_STRATEGY_PARAMETER);
	}

	/**
	 * Accepting the exception's error dialog leaves the user on the current screen.
	 */
	public static void markAsNotGoBackOnError(AbstractException abstractException) {
		abstractException.addParameter(GO_BACK_ON_ERROR_PARAMETER, Boolean.FALSE);
	}

	/**
	 * True, the default, when accepting the exception's error dialog should leave the current screen.
	 */
	public static Boolean goBackOnError(AbstractException abstractException) {
		Boolean goBackOnError = abstractException.getParameter(GO_BACK_ON_ERROR_PARAMETER);
		return goBackOnError != null ? goBackOnError : Boolean.TRUE;
	}

	/**
	 * When the exception is a read timeout, its dialog shows the given message as description.
	 */
	public static void setMessageOnConnectionTimeout(AbstractException abstractException, int messageResId) {
		if (abstractException instanceof ConnectionException && ((ConnectionException)abstractException).isReadTimeout()) {
			abstractException.setDescription(LocalizationUtils.getString(messageResId));
		}
	}
}
