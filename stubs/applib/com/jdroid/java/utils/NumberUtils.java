// Stand-in for jdroid-java 0.12.0's NumberUtils (served, but without getIntegers and getLongs; this copy shadows it): text-to-number helpers plus the two list conversions.
package com.jdroid.java.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NumberUtils {

	/**
	 * Null for an empty or null text.
	 */
	public static Float getFloat(String value) {
		return getFloat(value, null);
	}

	public static Float getFloat(String value, Float defaultValue) {
		return StringUtils.isNotEmpty(value) ? Float.valueOf(value) : defaultValue;
	}

	public static Integer getInteger(String value) {
		return getInteger(value, null);
	}

	public static Integer getInteger(String value, Integer defaultValue) {
		return StringUtils.isNotEmpty(value) ? Integer.valueOf(value) : defaultValue;
	}

	public static Long getLong(String value) {
		return getLong(value, null);
	}

	public static Long getLong(String value, Long defaultValue) {
		return StringUtils.isNotEmpty(value) ? Long.valueOf(value) : defaultValue;
	}

	public static Double getDouble(String value) {
		return StringUtils.isNotEmpty(value) ? Double.valueOf(value) : null;
	}

	public static Boolean getBoolean(String value) {
		return getBoolean(value, null);
	}

	/**
	 * "true" in any case is true, any other text false; an empty or null text gives the default.
	 */
	public static Boolean getBoolean(String value, Boolean defaultValue) {
		return StringUtils.isNotEmpty(value) ? Boolean.valueOf(Boolean.parseBoolean(value)) : defaultValue;
	}

	public static String getString(Integer value) {
		return value != null ? value.toString() : null;
	}

	/**
	 * The number with the default locale's grouping, e.g. "1234567" as "1,234,567"; "" for a blank
	 * text.
	 */
	public static String formatThousand(String value) {
		if (StringUtils.isBlank(value)) {
			return "";
		}
		return new DecimalFormat().format(Double.valueOf(value));
	}

	/**
	 * The English ordinal suffix of the number, e.g. "st" for 1 and 21, "th" for 11 to 13.
	 */
	public static String getOrdinalSuffix(int value) {
		if (value >= 11 && value <= 13) {
			return "th";
		}
		switch (value % 10) {
			case 1:
				return "st";
			case 2:
				return "nd";
			case 3:
				return "rd";
			default:
				return "th";
		}
	}

	/**
	 * Each text parsed as by getInteger.
	 */
	public static List<Integer> getIntegers(List<String> values) {
		List<Integer> integers = new ArrayList<>();
		for (String value : values) {
			integers.add(getInteger(value));
		}
		return integers;
	}

	/**
	 * Each text parsed as by getLong.
	 */
	public static List<Long> getLongs(List<String> values) {
		List<Long> longs = new ArrayList<>();
		for (String value : values) {
			longs.add(getLong(value));
		}
		return longs;
	}
}
