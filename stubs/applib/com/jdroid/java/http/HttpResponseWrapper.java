// Stand-in for jdroid-java 0.12.0's HttpResponseWrapper (served; this copy shadows it): the response of an http service, with logStatusCode public, as the code's response validators call it.
package com.jdroid.java.http;

import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.io.InputStream;

public abstract class HttpResponseWrapper {

	private static final Logger LOGGER = LoggerUtils.getLogger(HttpResponseWrapper.class);

	public abstract int getStatusCode();

	public abstract String getStatusReason();

	public abstract String getHeader(String name);

	public abstract InputStream getInputStream();

	/**
	 * Logs the status of the response (as info when it succeeded, as a warning when not) and returns the logged text.
	 */
	public String logStatusCode() {
		String message = "HTTP Status code: " + getStatusCode() + " Reason: " + getStatusReason();
		if (isSuccess()) {
			LOGGER.info(message);
		} else {
			LOGGER.warn(message);
		}
		return message;
	}

	public Boolean isSuccess() {
		return getStatusCode() >= 200 && getStatusCode() < 300;
	}

	public Boolean isClientError() {
		return getStatusCode() >= 400 && getStatusCode() < 500;
	}

	public Boolean isServerError() {
		return getStatusCode() >= 500 && getStatusCode() < 600;
	}
}
