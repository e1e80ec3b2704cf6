package com.ixnerex.commons.repository;

/**
 * Identifiable object. The id is the object identifier.
 */
public interface Identifiable {
	
	/**
	 * Field name used when looking objects up by their identifier.
	 */
	public static final String ID_FIELD = "id";
	
	String getId();
}
