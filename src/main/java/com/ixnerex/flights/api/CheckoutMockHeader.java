/*
 * Pairs a header name with the list of values it carries.
 */
package com.ixnerex.flights.api;

import java.util.List;

public interface CheckoutMockHeader {
	
	public String getHeader();
	
	public List<String> getValues();
}
