/*
 * Base API service with two helpers. One copies name/value pairs into a request's query
 * parameters. The other builds cached services as DespegarCachedHttpService instances, whose cache
 * directory is taken from this service's getHttpCacheDirectory.
 */
package com.ixnerex.core.api;

import com.ixnerex.commons.api.AndroidApiService;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.cache.Cache;
import com.jdroid.java.http.cache.CachedHttpService;
import com.jdroid.java.http.cache.CachingStrategy;

import java.io.File;
import java.util.List;

public abstract class DespegarAndroidApiService extends AndroidApiService {
	
	protected void addQueryParameters(HttpService httpService, List<NameValuePair> queryParamList) {
		// A null list adds nothing; pairs are added in list order, and duplicate names are each
		// passed on.
		if (queryParamList != null) {
			for (NameValuePair queryParam : queryParamList) {
				httpService.addQueryParameter(queryParam.getName(), queryParam.getValue());
			}
		}
	}
	
	@Override
	protected CachedHttpService newCachedHttpService(HttpService httpService, Cache cache, CachingStrategy strategy, Long remainingLifeTime) {
		return new DespegarCachedHttpService(httpService, cache, strategy, remainingLifeTime) {
			
			@Override
			protected File getHttpCacheDirectory(Cache cache) {
				// The qualified this reaches the enclosing service, so each cached request shares
				// that service's directory choice.
				return DespegarAndroidApiService.this.getHttpCacheDirectory(cache);
			}
		};
	}
	
}
