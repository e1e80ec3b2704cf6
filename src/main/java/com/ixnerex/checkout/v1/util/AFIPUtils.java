/*
 * Builds and checks eleven-digit identifiers made of a two-digit prefix, an eight-digit document
 * number and a check digit. The check digit is a weighted sum of the first ten digits, using
 * multTable, taken modulo 11. calculateCuitOrCuil picks the prefix from the gender, computes the
 * digit and formats the result through createCuitOrCuil. validateCuitOrCuil strips dashes, splits
 * the string with getDigits and getVDigit, and compares against calculateVDigit.
 */
package com.ixnerex.checkout.v1.util;

import com.ixnerex.account.api.domain.user.IGender;

public class AFIPUtils {

	/**
	 * One weight per position of the first ten digits; both the calculation and the validation
	 * paths read it.
	 */
	private static final int[] multTable = { 5, 4, 3, 2, 7, 6, 5, 4, 3, 2 };

	public static String calculateCuitOrCuil(String documentNumber, IGender genderType, boolean showValidationSeparator) {
		String duplet = null;
		if (documentNumber != null && genderType != null) {
			// Accepts only one to eight ASCII digits; a null document or gender skips everything
			// and returns null.
			if (!documentNumber.matches("^[0-9]{1,8}$")) {
				return null;
			}
			String prefix = genderType.isMale() ? "20" : "27";

			// Left-pads to eight digits, e.g. "1234567" becomes "01234567".
			String normalizedDocumentNumber = String.format("%08d", Integer.parseInt(documentNumber));
			String cuitChain = prefix + normalizedDocumentNumber;

			int calculation = 0;
			int i = 0;
			for (char digit : cuitChain.toCharArray()) {
				// the char has to be converted to String to then parseInteger...
				int chainDigit = Integer.valueOf(String.valueOf(digit));
				calculation += chainDigit * multTable[i++];
			}
			// Example: "20" + "01234567" gives 10+0+0+2+14+18+20+20+18+14 = 116; 116 % 11 = 6, so
			// the digit is 11 - 6 = 5, giving "20012345675".
			int mod = calculation % 11;
			String verificationDigit;
			if (mod == 0) {
				verificationDigit = "0";
			} else if (mod == 1) {
				// A remainder of 1 replaces the prefix with "23" and uses a fixed digit per
				// gender, without recomputing the sum for the new prefix.
				prefix = "23";
				verificationDigit = genderType.isMale() ? "9" : "4";
			} else {
				verificationDigit = String.valueOf(11 - mod);
			}

			duplet = createCuitOrCuil(prefix, normalizedDocumentNumber, verificationDigit, showValidationSeparator);
		}
		return duplet;
	}

	public static String createCuitOrCuil(String prefix, String documentNumber, String verificationDigit,
	        boolean showValidationSeparator) {
		if (showValidationSeparator) {
			return new StringBuilder(prefix).append("-").append(documentNumber).append("-").append(verificationDigit).toString();
		} else {
			return new StringBuilder(prefix).append(documentNumber).append(verificationDigit).toString();
		}
	}

	public static boolean validateCuitOrCuil(String cuitOrCuilString) {
		// Expects a non-null string holding exactly eleven digits once dashes are removed. Shorter
		// input throws from substring, and non-digits throw NumberFormatException.
		cuitOrCuilString = cuitOrCuilString.replaceAll("-", "");
		int[] cuitOrCuil = getDigits(cuitOrCuilString);
		int vDigit = getVDigit(cuitOrCuilString);
		int calculatedVDigit = calculateVDigit(cuitOrCuil);
		return vDigit == calculatedVDigit;
	}

	public static int getVDigit(String cuit) {
		// Parses everything from index 10 to the end, so any trailing characters are included in
		// the number.
		String vDigitString = cuit.substring(10);
		return Integer.parseInt(vDigitString);
	}

	public static int[] getDigits(String cuit) {
		int[] digit = new int[10];
		for (int i = 0; i < 10; i++) {
			String digitString = cuit.substring(i, i + 1);
			digit[i] = Integer.parseInt(digitString);
		}
		return digit;
	}

	private static int calculateVDigit(int[] digit) {
		int mod = 0;
		for (int i = 0; i < 10; i++) {
			mod = mod + (digit[i] * (multTable[i]));
		}
		mod = mod % 11;
		// Maps a remainder of 0 to 0 and 1 to 9, otherwise 11 - remainder.
		mod = mod == 0 ? 0 : mod == 1 ? 9 : 11 - mod;
		return mod;
	}
}
