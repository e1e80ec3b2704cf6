// Stand-in for Facebook SDK 3.x's GraphUser (sign-in; only the 4.x SDK is served): the user returned by a "me" Graph request.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {

	public String getId();

	/**
	 * The user's fields by name, e.g. "email".
	 */
	public Map<String, Object> asMap();
}
