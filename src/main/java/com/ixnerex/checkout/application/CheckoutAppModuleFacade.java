/*
 * Describes the checkout module to the core app. It supplies fixed prefix, package and version
 * strings, a new CheckoutApiImpl on each createModuleApi call, the shared CheckoutAppModule
 * instance and the debug launch hook.
 */
package com.ixnerex.checkout.application;

import com.ixnerex.checkout.api.CheckoutApiImpl;
import com.ixnerex.checkout.debug.CheckoutDebugContext;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.jdroid.android.application.AppModule;

public class CheckoutAppModuleFacade extends AppModuleFacade {
	
	@Override
	public String getPrefix() {
		return "chk";
	}
	
	@Override
	public String getPackageName() {
		return "com.ixnerex.checkout";
	}
	
	@Override
	public String getModuleVersion() {
		return "1.0.1";
	}
	
	@Override
	public ModuleApi createModuleApi() {
		return new CheckoutApiImpl();
	}
	
	@Override
	public AppModule getAppModule() {
		return CheckoutAppModule.get();
	}
	
	@Override
	public void startDebugActivity() {
		CheckoutDebugContext.launchActivityDebugSettingsActivity();
	}
}
