/*
 * Checks the format of strings and answers with a boolean only, never throwing: null, blank or
 * unparsable input gives false.
 */
package com.ixnerex.commons.utils;

import java.util.regex.Pattern;

/**
 * Format checks of user input.
 */
public class ValidationUtils {

	public static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * @return whether the whole text matches the pattern; false for null.
	 */
	public static boolean match(String text, Pattern pattern) {
		return text != null && pattern.matcher(text).matches();
	}

	public static boolean isValidEmail(String email) {
		return match(email != null ? email.trim() : null, EMAIL_PATTERN);
	}

	/**
	 * @return whether the text is a decimal number, e.g. "12", "12.5" or "-0.5".
	 */
	public static boolean isValidDouble(String text) {
		if (StringUtils.isBlank(text)) {
			return false;
		}
		try {
			// Double.valueOf also accepts forms such as "1e3", "12d" and "NaN", and it ignores
			// surrounding spaces after the trim.
			Double value = Double.valueOf(text.trim());
			// "NaN" and "Infinity" parse without an exception, so they are refused here; only
			// finite values pass.
			return !value.isNaN() && !value.isInfinite();
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
