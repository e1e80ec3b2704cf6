/*
 * Wraps Android SharedPreferences behind static helpers bound to the application context. Saves
 * and removals open a fresh editor on each call. Loads without a default return null for an absent
 * key. Typed loads check contains first, so the stored type's own fallback (false or 0) is never
 * returned for a missing key. Named files are reached only through getSharedPreferences(name) and
 * getEditor(name); hasPreference and every save and load here use the default file.
 */
package com.ixnerex.commons.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Reads and writes the application's preferences: the default shared preferences, or a named file
 * where a name is given. savePreference writes before returning; savePreferenceAsync writes in the
 * background.
 */
public class SharedPreferencesUtils {

	public static SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(AbstractApplication.get());
	}

	public static SharedPreferences getSharedPreferences(String name) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return AbstractApplication.get().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}

	public static SharedPreferences.Editor getEditor(String name) {
		return getSharedPreferences(name).edit();
	}

	public static boolean hasPreference(String key) {
		// Only the default file is checked, never a named one.
		return getSharedPreferences().contains(key);
	}

	// ***************************************************************************************
	// Saving
	// ***************************************************************************************

	public static void savePreference(String key, String value) {
		// commit writes to disk before returning, so the calling thread waits for the write; its
		// success flag is not used here.
		getEditor().putString(key, value).commit();
	}

	public static void savePreference(String key, Boolean value) {
		// The boxed value is unboxed, so a null Boolean throws NullPointerException; the same
		// holds for the Integer, Long and Float overloads.
		getEditor().putBoolean(key, value).commit();
	}

	public static void savePreference(String key, Integer value) {
		getEditor().putInt(key, value).commit();
	}

	public static void savePreference(String key, Long value) {
		getEditor().putLong(key, value).commit();
	}

	public static void savePreference(String key, Float value) {
		getEditor().putFloat(key, value).commit();
	}

	public static void savePreferenceAsync(String key, String value) {
		// apply updates memory at once and writes to disk later, so a load that follows already
		// sees the value.
		getEditor().putString(key, value).apply();
	}

	public static void savePreferenceAsync(String key, Boolean value) {
		getEditor().putBoolean(key, value).apply();
	}

	public static void removePreferences(String... keys) {
		// One editor for all keys, so they are removed in a single commit; absent keys are
		// ignored, and an empty list commits no change.
		SharedPreferences.Editor editor = getEditor();
		for (String each : keys) {
			editor.remove(each);
		}
		editor.commit();
	}

	// ***************************************************************************************
	// Loading
	// ***************************************************************************************

	/**
	 * @return the string saved under the key, or null.
	 */
	public static String loadPreference(String key) {
		// The cast picks the String overload; a bare null would be ambiguous between the String
		// and Boolean overloads.
		return loadPreference(key, (String)null);
	}

	public static String loadPreference(String key, String defaultValue) {
		return getSharedPreferences().getString(key, defaultValue);
	}

	public static Boolean loadPreference(String key, Boolean defaultValue) {
		return loadPreferenceAsBoolean(key, defaultValue);
	}

	/**
	 * @return the boolean saved under the key, or null.
	 */
	public static Boolean loadPreferenceAsBoolean(String key) {
		// contains guards the read, so the false passed to getBoolean is never returned for a
		// missing key; a key that holds another type makes getBoolean throw ClassCastException.
		return hasPreference(key) ? getSharedPreferences().getBoolean(key, false) : null;
	}

	public static Boolean loadPreferenceAsBoolean(String key, Boolean defaultValue) {
		return hasPreference(key) ? Boolean.valueOf(getSharedPreferences().getBoolean(key, false)) : defaultValue;
	}

	/**
	 * @return the integer saved under the key, or null.
	 */
	public static Integer loadPreferenceAsInteger(String key) {
		// The null resolves to the Integer overload, the only two-argument match.
		return loadPreferenceAsInteger(key, null);
	}

	public static Integer loadPreferenceAsInteger(String key, Integer defaultValue) {
		// Example: an absent key with default 7 returns 7; a key saved as 3 returns 3 whatever the
		// default.
		return hasPreference(key) ? Integer.valueOf(getSharedPreferences().getInt(key, 0)) : defaultValue;
	}

	/**
	 * @return the long saved under the key, or null.
	 */
	public static Long loadPreferenceAsLong(String key) {
		return loadPreferenceAsLong(key, null);
	}

	public static Long loadPreferenceAsLong(String key, Long defaultValue) {
		// The same pattern as the integer load, using getLong.
		return hasPreference(key) ? Long.valueOf(getSharedPreferences().getLong(key, 0L)) : defaultValue;
	}
}
