/*
 * Static helpers that read facts through AbstractApplication.get(), so the application must exist
 * before they are called. They cover the app package and manifest versions, Build fields of the
 * device, a per-installation id kept in shared preferences, the active network, and the SIM and
 * network operator. They also offer keyboard and scroll helpers for views. Missing services or
 * values give null rather than throwing; the exception is a missing own package.
 */
package com.ixnerex.commons.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.StringUtils;

import java.util.UUID;

/**
 * Facts about the app, the device and its connection, plus small view helpers.
 */
public class AndroidUtils {

	/**
	 * Key of the shared preference that holds the id made by getDeviceUUID.
	 */
	private static final String DEVICE_UUID_PREFERENCE = "deviceUUID";
	/**
	 * Number of leading digits of the operator string that form the country code; the digits after
	 * them are the network code.
	 */
	private static final int MCC_LENGTH = 3;

	// ***************************************************************************************
	// Application
	// ***************************************************************************************

	public static String getApplicationId() {
		return AbstractApplication.get().getPackageName();
	}

	private static PackageInfo getPackageInfo() {
		try {
			Context context = AbstractApplication.get();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is looked up, so the checked exception is turned into an
			// unchecked state error and callers need not handle it.
			throw new IllegalStateException("Package info not found", e);
		}
	}

	/**
	 * The versionCode of the app's manifest.
	 */
	public static Integer getVersionCode() {
		return getPackageInfo().versionCode;
	}

	/**
	 * The versionName of the app's manifest.
	 */
	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	// ***************************************************************************************
	// Device
	// ***************************************************************************************

	public static Integer getApiLevel() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The Android release, e.g. "9".
	 */
	public static String getPlatformVersion() {
		return Build.VERSION.RELEASE;
	}

	public static boolean isPreKitkat() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Manufacturer and model, e.g. "samsung SM-G930F"; only the model when it already names the
	 * manufacturer.
	 */
	public static String getDeviceName() {
		String manufacturer = getDeviceManufacturer();
		String model = getDeviceModel();
		// The comparison ignores case. With manufacturer "maker" and model "MAKER X1" the result
		// is just the model; with model "X1" it is "maker X1". If either value is null, the
		// concatenation contains "null".
		if (model != null && manufacturer != null && model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
			return model;
		}
		return manufacturer + " " + model;
	}

	/**
	 * The screen size class of the device: "small", "normal", "large" or "xlarge".
	 */
	public static String getDeviceType() {
		// Masking keeps only the size bits of screenLayout; the undefined size falls to the
		// default and reads as "normal".
		int screenLayout = AbstractApplication.get().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenLayout) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return "small";
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return "large";
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return "xlarge";
			default:
				return "normal";
		}
	}

	/**
	 * An id of this installation on this device, created the first time it is asked for.
	 */
	public static synchronized String getDeviceUUID() {
		// The method is synchronized, so two concurrent first calls cannot each generate and save
		// a different id.
		String deviceUUID = SharedPreferencesUtils.loadPreference(DEVICE_UUID_PREFERENCE);
		if (deviceUUID == null) {
			deviceUUID = UUID.randomUUID().toString();
			SharedPreferencesUtils.savePreference(DEVICE_UUID_PREFERENCE, deviceUUID);
		}
		return deviceUUID;
	}

	// ***************************************************************************************
	// Network
	// ***************************************************************************************

	/**
	 * The type of the active connection, e.g. "WIFI" or "MOBILE"; null when there is none.
	 */
	public static String getNetworkTypeName() {
		ConnectivityManager connectivityManager = (ConnectivityManager)AbstractApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
		return networkInfo != null ? networkInfo.getTypeName() : null;
	}

	private static TelephonyManager getTelephonyManager() {
		return (TelephonyManager)AbstractApplication.get().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The name of the SIM's operator; null without SIM.
	 */
	public static String getSimOperatorName() {
		TelephonyManager telephonyManager = getTelephonyManager();
		String name = telephonyManager != null ? telephonyManager.getSimOperatorName() : null;
		// A blank name becomes null, just like a missing telephony service.
		return StringUtils.isBlank(name) ? null : name;
	}

	/**
	 * The mobile country code of the network operator; null when unknown.
	 */
	public static Integer getMCC() {
		String networkOperator = getNetworkOperator();
		// For the operator "310260" the MCC is 310 and the MNC 260; for "23415" the MNC is 15.
		return networkOperator != null ? Integer.valueOf(networkOperator.substring(0, MCC_LENGTH)) : null;
	}

	/**
	 * The mobile network code of the network operator; null when unknown.
	 */
	public static Integer getMNC() {
		String networkOperator = getNetworkOperator();
		return networkOperator != null ? Integer.valueOf(networkOperator.substring(MCC_LENGTH)) : null;
	}

	private static String getNetworkOperator() {
		TelephonyManager telephonyManager = getTelephonyManager();
		String networkOperator = telephonyManager != null ? telephonyManager.getNetworkOperator() : null;
		// Strings of three characters or fewer, or those failing StringUtils.isNumeric, give null.
		// This keeps substring and Integer.valueOf in getMCC and getMNC away from short or
		// non-numeric values.
		return networkOperator != null && networkOperator.length() > MCC_LENGTH && StringUtils.isNumeric(networkOperator) ? networkOperator : null;
	}

	// ***************************************************************************************
	// Views
	// ***************************************************************************************

	/**
	 * Hides the soft keyboard shown for the view's window.
	 */
	public static void hideSoftInput(View view) {
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				// Only the view's window token is used, so any view attached to that window works.
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Scrolls the view to its end once it has been laid out.
	 */
	public static void scrollToBottom(final ScrollView scrollView) {
		if (scrollView != null) {
			// Posting runs the scroll after pending layout passes, so content that was just added
			// is counted in the scroll range.
			scrollView.post(new Runnable() {

				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_DOWN);
				}
			});
		}
	}
}
