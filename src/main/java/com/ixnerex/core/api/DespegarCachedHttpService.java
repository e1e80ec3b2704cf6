/*
 * Cached HTTP service whose cache file name comes from the request URL, through the inherited
 * generateCacheFileName(String). Subclasses such as the one in DespegarAndroidApiService supply
 * the cache directory.
 */
package com.ixnerex.core.api;

import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.cache.Cache;
import com.jdroid.java.http.cache.CachedHttpService;
import com.jdroid.java.http.cache.CachingStrategy;

public abstract class DespegarCachedHttpService extends CachedHttpService {

	public DespegarCachedHttpService(HttpService delegate, Cache cache, CachingStrategy strategy, Long remainingLifeTime) {
		super(delegate, cache, strategy, remainingLifeTime);
	}
	
	@Override
	protected String generateCacheFileName() {
		return generateCacheFileName(getUrl());
	}

}
