/*
 * Entry point for the cars module. Static helpers look up the instance registered under the module
 * name and report whether it is available, and a concrete subclass implements opening the car list
 * screen.
 */
package com.ixnerex.cars;

import android.content.Context;

import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

public abstract class CarsApi extends ModuleApi {

	public static CarsApi get() {
		// The cast assumes the module registered under this name is a CarsApi.
		return (CarsApi) ModuleApi.get(BuildConfig.MODULE_NAME);
	}

	public static Boolean isAvailable() {
		return ModuleApi.isAvailable(BuildConfig.MODULE_NAME);
	}

	public abstract void startCarListActivity(Context context, CurrentConfiguration currentConfiguration, String pickUpLocation, Date pickUpDate, Date dropOffDate);
}
