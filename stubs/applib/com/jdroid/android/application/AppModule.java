// Stand-in for jdroid-android's AppModule (library not served): one feature module of the application, which the application creates and then drives through these calls.
package com.jdroid.android.application;

public interface AppModule {

	/**
	 * The module's name; it also names the module's preferences and its analytics.
	 */
	public String getName();

	/**
	 * Called once the application's analytics are ready, so the module can build its own sender.
	 */
	public void initTrackerSender();

	/**
	 * Called after every module of the application has been created.
	 */
	public void onAppModulesCreated();
}
