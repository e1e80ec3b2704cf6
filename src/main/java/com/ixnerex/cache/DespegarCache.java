/*
 * Enumerates three named HTTP caches, each with a priority and optional minimum and maximum sizes,
 * and exposes them as a plain list of Cache.
 */
package com.ixnerex.cache;

import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.cache.Cache;

import java.util.List;
import java.util.Map;

public enum DespegarCache implements Cache {

	DEFAULT("default", 2, 2f, 5f),
	AUTOCOMPLETE("autocomplete", 3, 2f, 5f),
	/**
	 * RESERVATIONS leaves both size limits null, unlike the other two, which share 2 and 5.
	 */
	RESERVATIONS("reservations", 1, null, null);

	private String name;
	private Integer priority;
	private Float minimumSize;
	private Float maximumSize;

	private DespegarCache(String name, Integer priority, Float minimumSize, Float maximumSize) {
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
	public String getName() {
		return name;
	}

	@Override
	public Map<String, String> getDefaultContent() {
		// Null for every constant, so no cache is given default content.
		return null;
	}

	/**
	 * Copies values() into a new mutable list typed as Cache, in declaration order: DEFAULT,
	 * AUTOCOMPLETE, RESERVATIONS.
	 */
	public static List<Cache> getCaches() {
		List<Cache> caches = Lists.newArrayList();
		for (Cache cache : DespegarCache.values()) {
			caches.add(cache);
		}
		return caches;
	}
}
