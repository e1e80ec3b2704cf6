/*
 * Parses hex colour strings, with or without a leading '#', into ARGB ints. It returns null for
 * blank, wrongly sized or unparsable input. The last two cases can optionally log a warning.
 */
package com.ixnerex.core.util;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;

public class ColorUtils {

	public static Integer parseColor(String colorStr) {
		return parseColor(colorStr, true);
	}

	public static Integer parseColor(String colorStr, boolean logWarningExceptionEnabled) {
		Integer color = null;

		if (!StringUtils.isBlank(colorStr)) {

			String colorDigits;

			if (colorStr.charAt(0) == '#') {
				colorDigits = colorStr.substring(1);

			} else {
				colorDigits = colorStr;
			}

			int digitsCount = colorDigits.length();

			// Short forms double each digit: "F0A" becomes "FF00AA", and a four-digit form becomes
			// eight digits with alpha first.
			if (digitsCount == 3 || digitsCount == 4) {

				StringBuilder sb = new StringBuilder();

				for (int i = 0; i < digitsCount; i++) {
					char digit = colorDigits.charAt(i);
					sb.append(digit).append(digit);
				}
				colorDigits = sb.toString();
				digitsCount = colorDigits.length();
			}

			if (digitsCount == 6 || digitsCount == 8) {

				try {
					// Parsing into a long keeps eight-digit values above 7FFFFFFF from
					// overflowing. The int cast then keeps the low 32 bits as the ARGB value.
					long parsedColor = Long.parseLong(colorDigits, 16);

					if (digitsCount == 6) {
						// Six digits carry no alpha, so full alpha is ORed into the top byte.
						parsedColor |= 0xFF000000;
					}

					color = (int) parsedColor;

				} catch (Exception e) {
					if (logWarningExceptionEnabled) {
						CoreAndroidApplication.get().getExceptionHandler().logWarningException("Exception parsing color: " + colorStr, e);
					}
				}

			} else {
				if (logWarningExceptionEnabled) {
					CoreAndroidApplication.get().getExceptionHandler().logWarningException("Unknown color: " + colorStr);
				}
			}

		}
		return color;
	}
}
