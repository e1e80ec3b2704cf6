/*
 * Wraps a JSONObject, either a new empty one or the one given. put turns the checked JSONException
 * into an IllegalArgumentException and returns the wrapper, so writes can be chained.
 */
package com.ixnerex.commons.parser.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JSONObject} whose writes throw no checked exception.
 */
public class JsonObjectWrapper {

	private JSONObject jsonObject;

	public JsonObjectWrapper() {
		this(new JSONObject());
	}

	public JsonObjectWrapper(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/**
	 * Sets the value of the key; a null value removes the key.
	 */
	public JsonObjectWrapper put(String key, Object value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			// JSONObject.put rejects, for example, a null key or a NaN or infinite number; the
			// message includes the key and the value.
			throw new IllegalArgumentException("Invalid JSON value for " + key + ": " + value, e);
		}
		return this;
	}

	public JSONObject getJsonObject() {
		// The same object, not a copy, so later puts on the wrapper show through it.
		return jsonObject;
	}

	@Override
	public String toString() {
		return jsonObject.toString();
	}
}
