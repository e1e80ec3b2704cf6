// Stand-in for jdroid-android's SharedPreferencesHelper (library not served): typed access to one named SharedPreferences file of the application.
package com.jdroid.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnerex.commons.android.AbstractApplication;

public class SharedPreferencesHelper {

	private final String name;

	private SharedPreferencesHelper(String name) {
		this.name = name;
	}

	public static SharedPreferencesHelper get(String name) {
		return new SharedPreferencesHelper(name);
	}

	private SharedPreferences getSharedPreferences() {
		return AbstractApplication.get().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * A null value removes the key.
	 */
	public void savePreference(String key, Boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		if (value != null) {
			editor.putBoolean(key, value);
		} else {
			editor.remove(key);
		}
		editor.apply();
	}

	/**
	 * A null value removes the key.
	 */
	public void savePreference(String key, Long value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		if (value != null) {
			editor.putLong(key, value);
		} else {
			editor.remove(key);
		}
		editor.apply();
	}

	public Boolean loadPreferenceAsBoolean(String key, Boolean defaultValue) {
		SharedPreferences sharedPreferences = getSharedPreferences();
		return sharedPreferences.contains(key) ? Boolean.valueOf(sharedPreferences.getBoolean(key, false)) : defaultValue;
	}

	public Long loadPreferenceAsLong(String key, Long defaultValue) {
		SharedPreferences sharedPreferences = getSharedPreferences();
		return sharedPreferences.contains(key) ? Long.valueOf(sharedPreferences.getLong(key, 0L)) : defaultValue;
	}
}
