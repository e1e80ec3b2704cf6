/*
 * Connects the jdroid api service base to the running application. The mock switch, the mock wait
 * and the cache directories are all read through AbstractApplication.get() each time they are
 * asked for, so this service keeps no state of its own. Cached services built here send their
 * directory lookup back through getHttpCacheDirectory, so a subclass that overrides that one
 * method also moves where the cached services store their responses.
 */
package com.ixnerex.commons.api;

import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.api.AbstractApiService;
import com.jdroid.java.http.cache.Cache;
import com.jdroid.java.http.cache.CachedHttpService;
import com.jdroid.java.http.cache.CachingStrategy;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;

import java.io.File;

/**
 * Base of the app's api services. Requests go to the service's server (getServer) through the
 * http services of jdroid; with the app's http mock setting on, they are answered from the JSON
 * mock files instead, after the configured mock wait. Cached requests keep their responses in the
 * application's http cache directories.
 */
public abstract class AndroidApiService extends AbstractApiService {

	@Override
	protected Boolean isHttpMockEnabled() {
		// Read from the app context on every call; nothing is kept in this service.
		return AbstractApplication.get().getAppContext().isHttpMockEnabled();
	}

	/**
	 * A JSON mock answering the request with the given url segments.
	 */
	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		return new JsonMockHttpService(urlSegments) {

			@Override
			protected Integer getHttpMockSleepDuration(Object... urlSegments) {
				// The wait comes from the app context and not from the url segments, so every
				// mocked request waits the same configured time.
				return AbstractApplication.get().getAppContext().getHttpMockSleepDuration();
			}
		};
	}

	@Override
	protected File getHttpCacheDirectory(Cache cache) {
		return AbstractApplication.get().getHttpCacheDirectory(cache);
	}

	@Override
	protected final CachedHttpService newCachedhttpService(HttpService httpService, Cache cache, CachingStrategy cachingStrategy,
			Long timeToLive) {
		// Final bridge that forwards to newCachedHttpService. Subclasses customise that method
		// instead, and whatever it builds still reaches this service's cache directory.
		return newCachedHttpService(httpService, cache, cachingStrategy, timeToLive);
	}

	/**
	 * The service that answers the request from the cache or from the server, as the caching
	 * strategy says, keeping responses in {@link #getHttpCacheDirectory(Cache)}.
	 */
	protected CachedHttpService newCachedHttpService(HttpService httpService, Cache cache, CachingStrategy cachingStrategy, Long timeToLive) {
		return new CachedHttpService(httpService, cache, cachingStrategy, timeToLive) {

			@Override
			protected File getHttpCacheDirectory(Cache cache) {
				// The qualified this reaches the outer service's method, so a subclass override of
				// getHttpCacheDirectory also governs this cached service. An unqualified call
				// would resolve to this anonymous class's own method and recurse.
				return AndroidApiService.this.getHttpCacheDirectory(cache);
			}
		};
	}
}
