/*
 * Static registry of module apis by name; registering a name again replaces the earlier api, get
 * returns null for an unregistered name, and isAvailable tests the name only.
 */
package com.ixnerex.core;

import com.jdroid.java.collections.Maps;

import java.util.Map;

/**
 * Registry of the module apis, keyed by module name.
 * 
 */
public abstract class ModuleApi {
	
	private static Map<String, ModuleApi> MODULES_APIS = Maps.newHashMap();
	
	public static void setModuleApi(String moduleName, ModuleApi moduleApi) {
		MODULES_APIS.put(moduleName, moduleApi);
	}

	protected static ModuleApi get(String moduleName) {
		return MODULES_APIS.get(moduleName);
	}
	
	protected static Boolean isAvailable(String moduleName) {
		return MODULES_APIS.containsKey(moduleName);
	}

}
