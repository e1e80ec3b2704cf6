package com.ixnerex.core;

/**
 * Each module project can provide its own ApiModuleFacade.
 * 
 */
public abstract class ApiModuleFacade {
	
	private String moduleName;
	
	/**
	 * Set by ExtendedModuleApi when the facade is registered, to the name of the registering
	 * module.
	 */
	final void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	public final String getModuleName() {
		return this.moduleName;
	}
	
}
