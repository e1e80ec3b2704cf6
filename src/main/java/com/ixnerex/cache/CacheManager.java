/*
 * Refreshes the application's cache preloaders in two passes over the same list. The first pass
 * cleans each preloader's HTTP cache, and the second asks each preloader to repopulate its cache.
 */
package com.ixnerex.cache;

import android.support.annotation.WorkerThread;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.cache.AbstractCachePreloader;

import java.util.List;

public class CacheManager {

	/**
	 * Annotated for a worker thread because the method runs every preloader synchronously.
	 */
	@WorkerThread
	public static void populateCache() {

		// First, remove the old caches and then save the new ones
		List<AbstractCachePreloader> cachePreloaders = AppLibApplication.get().getCachePreloaders();
		for (AbstractCachePreloader abstractCachePreloader : cachePreloaders) {
			AbstractApplication.get().cleanHttpCache(abstractCachePreloader.getCache());
		}
		for (AbstractCachePreloader cachePreloader : cachePreloaders) {
			try {
				cachePreloader.populateCache();
			} catch (Exception e) {
				// A failing preloader is logged as a warning and the loop moves on, so later
				// preloaders still get to populate.
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Exception populating cache", e);
			}
		}
	}
}
