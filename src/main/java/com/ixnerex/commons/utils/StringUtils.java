/*
 * Collects string helpers: emptiness checks, comparisons, capitalizing, truncating and masking,
 * wrapping, joining and splitting, bulleted lists and ${key} templates. The methods build on each
 * other; e.g. the blank-skipping joins filter the values and then call join, and
 * buildTextWithTitleAndDescription uses formatBulletedList.
 */
package com.ixnerex.commons.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * String helpers. Every method accepts null where a string is expected.
 */
public class StringUtils {

	public static final String EMPTY = "";
	public static final String COMMA = ",";
	public static final String SPACE = " ";

	private static final String BULLET = "\u2022 ";
	private static final String LINE_BREAK = "\n";
	private static final String TOKEN_SEPARATOR = ",";
	private static final String PLACEHOLDER_PREFIX = "${";
	private static final String PLACEHOLDER_SUFFIX = "}";

	/**
	 * @return whether the text is null or has no characters.
	 */
	public static boolean isEmpty(String text) {
		// "" counts as empty but "  " does not; isBlank also covers white space.
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	/**
	 * @return whether the text is null, empty or only white space.
	 */
	public static boolean isBlank(String text) {
		// trim removes only characters up to U+0020, so a text made of non-breaking spaces is not
		// blank.
		return text == null || text.trim().length() == 0;
	}

	public static boolean isNotBlank(String text) {
		return !isBlank(text);
	}

	/**
	 * @return the text, or the default when the text is null.
	 */
	public static String defaultString(String text, String defaultText) {
		return text != null ? text : defaultText;
	}

	/**
	 * @return whether both are null or both hold the same characters.
	 */
	public static boolean equal(String text1, String text2) {
		return text1 == null ? text2 == null : text1.equals(text2);
	}

	/**
	 * @return whether both are null or both are equal ignoring case.
	 */
	public static boolean equalsIgnoreCase(String text1, String text2) {
		return text1 == null ? text2 == null : text1.equalsIgnoreCase(text2);
	}

	/**
	 * @return whether any of the values equals the text ignoring case.
	 */
	public static boolean containsIgnoreCase(String text, Collection<String> values) {
		if (values != null) {
			for (String each : values) {
				// A null text matches a null element of the collection.
				if (equalsIgnoreCase(text, each)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return whether the text is made of digits only (at least one).
	 */
	public static boolean isNumeric(String text) {
		if (isEmpty(text)) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			// isDigit accepts digits of any script, not only 0-9, and a sign such as in "-5" makes
			// the text not numeric.
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Upper cases the first character, e.g. "enero 2015" gives "Enero 2015".
	 */
	public static String capitalize(String text) {
		if (isEmpty(text)) {
			return text;
		}
		// Only the first character changes, e.g. "eNERO" gives "ENERO".
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * Upper cases the first character of each word, words being separated by white space.
	 */
	public static String capitalizeWords(String text) {
		return capitalizeWords(text, null);
	}

	/**
	 * Upper cases the first character of each word, words being separated by the given characters
	 * (white space when null), e.g. "perez, juan" with ' ' and ',' gives "Perez, Juan".
	 */
	public static String capitalizeWords(String text, char[] delimiters) {
		if (isEmpty(text)) {
			return text;
		}
		StringBuilder builder = new StringBuilder(text.length());
		// Starts true so that the first character is upper cased even without a delimiter before
		// it.
		boolean capitalizeNext = true;
		for (int i = 0; i < text.length(); i++) {
			char each = text.charAt(i);
			if (isDelimiter(each, delimiters)) {
				capitalizeNext = true;
				// Delimiters are kept, and a run of them just leaves the flag set.
				builder.append(each);
			} else if (capitalizeNext) {
				// Title case rather than upper case, so e.g. 'ǆ' becomes 'ǅ', not 'Ǆ'.
				builder.append(Character.toTitleCase(each));
				capitalizeNext = false;
			} else {
				builder.append(each);
			}
		}
		return builder.toString();
	}

	private static boolean isDelimiter(char character, char[] delimiters) {
		if (delimiters == null) {
			// Null delimiters mean any white space, tabs and line breaks included.
			return Character.isWhitespace(character);
		}
		for (char each : delimiters) {
			if (each == character) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the text up to its first comma, trimmed, e.g. "Buenos Aires, Argentina" gives "Buenos
	 *         Aires"; the whole text when it has no comma.
	 */
	public static String getFirstToken(String text) {
		if (text == null) {
			return null;
		}
		int index = text.indexOf(TOKEN_SEPARATOR);
		// Without a comma the text comes back untrimmed, e.g. " Lima " stays " Lima ".
		return index >= 0 ? text.substring(0, index).trim() : text;
	}

	/**
	 * @return the first characters of the text, at most maxLength.
	 */
	public static String truncate(String text, int maxLength) {
		// E.g. ("abcdef", 3) gives "abc"; a negative maxLength makes substring throw.
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, maxLength);
	}

	/**
	 * Replaces the first count characters with the mask, e.g. ("4111111111111111", "X", 12) gives
	 * "XXXXXXXXXXXX1111".
	 */
	public static String maskFirstCharacters(String text, String mask, int count) {
		if (text == null) {
			return null;
		}
		// Clamps count to 0..length, so a negative count masks nothing and a count above the
		// length masks everything.
		int masked = Math.max(0, Math.min(count, text.length()));
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < masked; i++) {
			// The mask is repeated once per character, so a mask of several characters makes the
			// result longer than the text.
			builder.append(mask);
		}
		builder.append(text.substring(masked));
		return builder.toString();
	}

	/**
	 * Breaks a text longer than maxLineLength in two lines, at the space nearest to its middle. A
	 * shorter text, or one without spaces, is returned as is.
	 */
	public static String wordWrapToTwoLines(String text, int maxLineLength) {
		if (text == null || text.length() <= maxLineLength) {
			return text;
		}
		// E.g. "Buenos Aires Argentina" (22 characters) with a maximum of 15: the middle is 11,
		// the nearest spaces are at 6 and 12, and 12 is nearer, giving "Buenos Aires\nArgentina".
		int middle = text.length() / 2;
		int before = text.lastIndexOf(' ', middle);
		int after = text.indexOf(' ', middle);
		int breakIndex;
		if (before < 0) {
			breakIndex = after;
		} else if (after < 0) {
			breakIndex = before;
		} else {
			// Ties go to the earlier space.
			breakIndex = (middle - before) <= (after - middle) ? before : after;
		}
		if (breakIndex < 0) {
			return text;
		}
		// The space at breakIndex is replaced by the line break; either line may still exceed
		// maxLineLength.
		return text.substring(0, breakIndex) + LINE_BREAK + text.substring(breakIndex + 1);
	}

	/**
	 * Joins the values with a comma.
	 */
	public static String join(Collection<?> values) {
		return join(values, COMMA);
	}

	/**
	 * Joins the values with the separator; null values are written as "null".
	 */
	public static String join(Collection<?> values, String separator) {
		// A null collection gives null, but an empty one gives "".
		if (values == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (Object each : values) {
			if (!first) {
				builder.append(separator);
			}
			builder.append(each);
			first = false;
		}
		return builder.toString();
	}

	/**
	 * Joins the values that are not blank with the separator.
	 */
	public static String joinIgnoreBlanks(Collection<?> values, String separator) {
		if (values == null) {
			return null;
		}
		List<String> notBlanks = new ArrayList<String>();
		for (Object each : values) {
			// Values are compared by their toString, so one whose text is only white space, such
			// as " ", is dropped.
			if (each != null && isNotBlank(each.toString())) {
				notBlanks.add(each.toString());
			}
		}
		return join(notBlanks, separator);
	}

	/**
	 * Joins the values that are not blank with the separator, e.g. (" ", "Juan", null, "Perez")
	 * gives "Juan Perez".
	 */
	public static String joinIgnoreBlanks(String separator, String... values) {
		// A null array gives null, as joinIgnoreBlanks does for a null collection.
		return joinIgnoreBlanks(values != null ? Arrays.asList(values) : null, separator);
	}

	/**
	 * Splits the text at each separator (a literal text, not a pattern). An empty text gives an
	 * empty list.
	 */
	public static Collection<String> splitToCollection(String text, String separator) {
		List<String> values = new ArrayList<String>();
		if (isEmpty(text)) {
			return values;
		}
		int start = 0;
		// indexOf takes the separator literally, so "." or "|" need no escaping, unlike
		// String.split.
		int index = text.indexOf(separator, start);
		while (index >= 0) {
			values.add(text.substring(start, index));
			start = index + separator.length();
			index = text.indexOf(separator, start);
		}
		// The text after the last separator is always added, so "a,b," gives "a", "b" and "".
		values.add(text.substring(start));
		return values;
	}

	/**
	 * One line for each item, each starting with a bullet.
	 */
	public static String formatBulletedList(List<String> items) {
		StringBuilder builder = new StringBuilder();
		if (items != null) {
			for (String each : items) {
				// Line breaks go only between items, none after the last; a null item is written
				// as "null".
				if (builder.length() > 0) {
					builder.append(LINE_BREAK);
				}
				builder.append(BULLET).append(each);
			}
		}
		return builder.toString();
	}

	/**
	 * The title in its own line followed by the descriptions as a bulleted list.
	 */
	public static String buildTextWithTitleAndDescription(String title, List<String> descriptions) {
		StringBuilder builder = new StringBuilder();
		// A blank title is left out, so the list then starts without a leading line break.
		if (isNotBlank(title)) {
			builder.append(title);
		}
		String list = formatBulletedList(descriptions);
		if (list.length() > 0) {
			if (builder.length() > 0) {
				builder.append(LINE_BREAK);
			}
			builder.append(list);
		}
		return builder.toString();
	}

	/**
	 * Replaces each placeholder "${key}" of the template with the key's value.
	 */
	public static String replaceValues(String template, Map<String, String> values) {
		if (template == null || values == null) {
			return template;
		}
		String result = template;
		for (Map.Entry<String, String> each : values.entrySet()) {
			// Entries apply one after another to the result so far, so a value that contains
			// "${other}" may be replaced by a later entry. A null value becomes "", and
			// placeholders with no entry stay as they are.
			result = result.replace(PLACEHOLDER_PREFIX + each.getKey() + PLACEHOLDER_SUFFIX, defaultString(each.getValue(), EMPTY));
		}
		return result;
	}
}
