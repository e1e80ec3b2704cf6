/*
 * Registers facades on the app module given at construction, stamping each with the registrant
 * module's name first so the stored facade and the add log already carry it.
 */
package com.ixnerex.core;

import android.support.annotation.NonNull;

import com.jdroid.android.application.AppModule;

/**
 * A {@link ModuleApi} that registers {@link ApiModuleFacade}s on its app module.
 */
public abstract class ExtendedModuleApi<T extends ApiModuleFacade> extends ModuleApi {

	private ExtendedAppModule<T> appModule;
	
	public ExtendedModuleApi(@NonNull ExtendedAppModule<T> appModule) {
		this.appModule = appModule;
	}

	protected void addApiModuleFacade(AppModule registrantAppModule, T apiModuleFacade) {
		apiModuleFacade.setModuleName(registrantAppModule.getName());
		this.appModule.addApiModuleFacade(apiModuleFacade);
	}

}
