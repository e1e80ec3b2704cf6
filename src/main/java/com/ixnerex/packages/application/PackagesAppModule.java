/*
 * Singleton app module for packages. It creates its PackagesAppContext in the private constructor,
 * but creates the analytics sender only when initTrackerSender runs, combining Google Analytics,
 * UPA, Adjust and DPNS trackers built from helpers on the core application. The API services are
 * created fresh on each request rather than cached.
 */
package com.ixnerex.packages.application;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.packages.analytics.PackagesAnalyticsSender;
import com.ixnerex.packages.analytics.adjust.PackagesAdjustTracker;
import com.ixnerex.packages.analytics.dpns.PackagesDpnsTracker;
import com.ixnerex.packages.analytics.google.PackagesGoogleAnalyticsTracker;
import com.ixnerex.packages.analytics.upa.PackagesUpaTracker;
import com.ixnerex.packages.api.PackagesApiService;
import com.ixnerex.packages.api.PackagesMobileApiService;
import com.jdroid.android.application.AbstractAppModule;

public class PackagesAppModule extends AbstractAppModule {

	/**
	 * Created when the class is loaded, which also builds the context and reads the BuildConfig
	 * server settings.
	 */
	private static final PackagesAppModule INSTANCE = new PackagesAppModule();

	private PackagesAppContext packagesAppContext;
	private PackagesAnalyticsSender packagesAnalyticsSender;
	
	private PackagesAppModule() {
		packagesAppContext = new PackagesAppContext();
	}

	@Override
	public void initTrackerSender() {
		packagesAnalyticsSender = new PackagesAnalyticsSender(
				new PackagesGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
				new PackagesUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
				new PackagesAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()),
				new PackagesDpnsTracker(CoreAndroidApplication.get().getDpnsHelper()));
		
	}
	
	public static PackagesAppModule get() {
		return INSTANCE;
	}

	@Override
	public String getName() {
		return "packages";
	}

	public PackagesAppContext getPackagesAppContext() {
		return packagesAppContext;
	}

	/**
	 * Returns a new instance on each call; this module holds no reference to it.
	 */
	public static PackagesApiService getPackagesApiService() {
		return new PackagesApiService();
	}
	
	public static PackagesMobileApiService getPackagesMobileApiService() {
		return new PackagesMobileApiService();
	}
	
	@Override
	public PackagesAnalyticsSender getAnalyticsSender() {
		return packagesAnalyticsSender;
	}
}
