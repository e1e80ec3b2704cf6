/*
 * Looks up localized strings through the application singleton, and the error title and
 * description resources behind an ErrorCode. It returns null when the code or its resource id is
 * null.
 */
package com.ixnerex.commons.android.utils;

import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.java.exception.ErrorCode;

public final class LocalizationUtils {

	public static String getString(int resId, Object... formatArgs) {
		// With no arguments, the plain lookup is used, so the string is returned without any
		// format substitution.
		if (formatArgs == null || formatArgs.length == 0) {
			return AbstractApplication.get().getString(resId);
		}
		return AbstractApplication.get().getString(resId, formatArgs);
	}

	public static String getTitle(ErrorCode errorCode) {
		// Without format arguments, this overload is chosen over the varargs one.
		return errorCode != null && errorCode.getTitleResId() != null ? getString(errorCode.getTitleResId()) : null;
	}

	public static String getTitle(ErrorCode errorCode, Object... formatArgs) {
		return errorCode != null && errorCode.getTitleResId() != null ? getString(errorCode.getTitleResId(), formatArgs) : null;
	}

	public static String getDescription(ErrorCode errorCode) {
		return errorCode != null && errorCode.getDescriptionResId() != null ? getString(errorCode.getDescriptionResId()) : null;
	}

	public static String getDescription(ErrorCode errorCode, Object... formatArgs) {
		return errorCode != null && errorCode.getDescriptionResId() != null ? getString(errorCode.getDescriptionResId(), formatArgs) : null;
	}
}
