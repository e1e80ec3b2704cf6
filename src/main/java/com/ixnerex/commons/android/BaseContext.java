/*
 * Picks, for a given production server, the matching server of the environment the app is set to.
 * It uses the DefaultApplicationContext, either this object itself or the running application's.
 */
package com.ixnerex.commons.android;

import com.jdroid.java.http.Server;

/**
 * Base of the application and module contexts: resolves the server each api uses.
 */
public abstract class BaseContext {

	/**
	 * Returns the server of the environment the application runs against. In production, or when the
	 * server type has no server for that environment, the given default (production) server is used.
	 * For example, with the environment "MOCKEY_LOCAL" an enum server that declares MOCKEY_LOCAL is
	 * replaced by that constant.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Server> T getServer(T defaultServer) {
		// A module context asks the application's context, so all contexts share one environment
		// setting.
		DefaultApplicationContext applicationContext = this instanceof DefaultApplicationContext ? (DefaultApplicationContext)this
				: AbstractApplication.get().getAppContext();
		if (defaultServer == null || applicationContext.isProductionEnvironment()) {
			return defaultServer;
		}
		String serverName = applicationContext.getServerName();
		// The default is kept when it already is the environment's server, without asking for
		// another instance.
		if (serverName.equals(defaultServer.getName())) {
			return defaultServer;
		}
		try {
			return (T)defaultServer.instance(serverName);
		} catch (IllegalArgumentException e) {
			// This kind of server has no server for the environment (for example only PROD and BETA)
			return defaultServer;
		}
	}
}
