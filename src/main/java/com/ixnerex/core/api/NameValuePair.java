package com.ixnerex.core.api;

/**
 * A name and value pair, added to a request as a query parameter.
 */
public interface NameValuePair {
	
	/**
	 * @return The name of the pair.
	 */
	public String getName();
	
	/**
	 * @return The value of the pair.
	 */
	public String getValue();
}
