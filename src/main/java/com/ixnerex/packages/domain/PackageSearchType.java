/*
 * Lists the two ways a package search can start; each pairs an analytics event name with a
 * navigation type. PackageSearch2 uses NORMAL_SEARCH unless another type is passed.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.analytics.NavigationType;

public enum PackageSearchType {

	NORMAL_SEARCH("searchPackages", NavigationType.NORMAL),
	NORMAL_SEARCH_FROM_URL("searchPackagesFromUrl", NavigationType.OPEN_FROM_URL);

	private String event;
	private NavigationType navigationType;

	private PackageSearchType(String event, NavigationType navigationType) {
		this.event = event;
		this.navigationType = navigationType;
	}

	public String getEventName() {
		return event;
	}

	public NavigationType getNavigationType() {
		return navigationType;
	}
}
