package com.ixnerex.service;

import com.ixnerex.core.service.AbstractApiHeadersAppender;

/**
 * If we wish to add some extra header to all the API requests, we need to add here an implementation of HeaderAppender
 */
public class ApiHeadersAppender extends AbstractApiHeadersAppender {

	/**
	 * Single shared instance. The constructor is protected, so callers use get() and subclasses
	 * can still extend the class.
	 */
	private static final ApiHeadersAppender INSTANCE = new ApiHeadersAppender();

	protected ApiHeadersAppender() {
	}

	public static ApiHeadersAppender get() {
		return INSTANCE;
	}
}
