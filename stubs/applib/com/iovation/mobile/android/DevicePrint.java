// Stand-in for iovation's DevicePrint (fraud, not served): gives a device print that collects nothing, the same random value for the whole run.
package com.iovation.mobile.android;

import android.content.Context;

import java.util.UUID;

public class DevicePrint {

	private static final String DEVICE_PRINT = UUID.randomUUID().toString();

	public static String ioBegin(Context context) {
		// iovation's ioBegin returns a blackbox built from data it gathers on the device.
		return DEVICE_PRINT;
	}
}
