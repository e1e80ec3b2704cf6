/*
 * Enum of cache definitions for the jdroid Cache interface, with one constant, CONFIGURATION, that
 * has priority 1, no size limits and no default content. getCaches copies every constant into a
 * new list, so a new constant is picked up there without further changes.
 */
package com.ixnerex.core.cache;

import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.cache.Cache;

import java.util.List;
import java.util.Map;

public enum CoreCache implements Cache {

	/**
	 * The null minimum and maximum sizes are returned unchanged by the getters.
	 */
	CONFIGURATION("configuration", 1, null, null);
	
	private String name;
	private Integer priority;
	private Float minimumSize;
	private Float maximumSize;

	private CoreCache(String name, Integer priority, Float minimumSize, Float maximumSize) {
		this.name = name;
		this.priority = priority;
		this.minimumSize = minimumSize;
		this.maximumSize = maximumSize;
	}

	@Override
	public Integer getPriority() {
		return priority;
	}

	@Override
	public Float getMinimumSize() {
		return minimumSize;
	}

	@Override
	public Float getMaximumSize() {
		return maximumSize;
	}

	@Override
	public Map<String, String> getDefaultContent() {
		return null;
	}

	@Override
	public String getName() {
		return name;
	}
	
	public static List<Cache> getCaches() {
		List<Cache> caches = Lists.newArrayList();

		for (Cache cache : CoreCache.values()) {
			caches.add(cache);
		}

		return caches;
	}
}
