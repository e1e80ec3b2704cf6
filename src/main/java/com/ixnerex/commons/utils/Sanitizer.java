/*
 * Normalizes free text for comparison. Accents are removed by decomposing to NFD and dropping the
 * combining marks. The other methods build on that and also collapse white space or strip digits.
 * Each method returns null for null.
 */
package com.ixnerex.commons.utils;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Cleans user and server texts before comparing or sending them.
 */
public class Sanitizer {

	private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
	private static final Pattern EXTRA_SPACES = Pattern.compile("\\s+");
	private static final Pattern NUMBERS = Pattern.compile("[0-9]");

	/**
	 * The text without accents and other diacritics, e.g. "São Paulo" gives "Sao Paulo"; null for null (a field left
	 * empty).
	 */
	public static String plainString(String text) {
		// NFD splits "ã" into "a" plus a combining tilde, which the pattern then deletes; letters
		// with no decomposition stay as they are.
		return text != null ? DIACRITICS.matcher(Normalizer.normalize(text, Normalizer.Form.NFD)).replaceAll("") : null;
	}

	/**
	 * The plain text, trimmed, with each run of white space turned into a single space; null for null.
	 */
	public static String plainStringWithoutExtraSpaces(String text) {
		return text != null ? EXTRA_SPACES.matcher(plainString(text)).replaceAll(" ").trim() : null;
	}

	/**
	 * The plain text without digits, trimmed, with each run of white space turned into a single
	 * space; null for null.
	 */
	public static String plainStringWithoutNumbers(String text) {
		// Digits go before spaces are collapsed, so "Av 9 de Julio" becomes "Av de Julio" with
		// single spaces.
		return text != null ? plainStringWithoutExtraSpaces(NUMBERS.matcher(text).replaceAll("")) : null;
	}

	/**
	 * The text without dashes, e.g. "20-12345678-9" gives "20123456789".
	 */
	public static String removeDashes(String text) {
		return text != null ? text.replace("-", "") : null;
	}
}
