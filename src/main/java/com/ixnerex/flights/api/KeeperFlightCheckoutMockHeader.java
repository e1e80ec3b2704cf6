/*
 * Declares the checkout mock header that may be forwarded with checkout requests, together with
 * the list of values offered for it.
 */
package com.ixnerex.flights.api;

import com.jdroid.java.collections.Lists;

import java.util.List;

public enum KeeperFlightCheckoutMockHeader implements CheckoutMockHeader {
	
	MOCK_CHAS("XDESP-FLIGHTS_KEEPER-MOCK-CHAS", Lists.newArrayList("OK", "TICKETED", "BILLING_ADDRESS_QUESTIONS", "QUESTIONS", "NEW_CREDIT_CARD", "FIX_CREDIT_CARD", "BOOKING_ERROR", "UNCOLLECTABLE"));
	
	private String header;
	private List<String> values;
    
	private KeeperFlightCheckoutMockHeader(String header, List<String> values) {
		this.header = header;
		this.values = values;
	}
	
	/**
	 * Scans linearly, comparing the header string rather than the enum name, and returns null when
	 * no constant matches, including for a null argument.
	 */
	public static KeeperFlightCheckoutMockHeader findByName(String headerName) {
		KeeperFlightCheckoutMockHeader foundHeader = null;
		for (KeeperFlightCheckoutMockHeader h: values()) {
			if (h.header.equals(headerName)) {
				foundHeader = h;
				break;
			}
		}
		return foundHeader;
	}
	
	@Override
	public String getHeader() {
		return header;
	}

	@Override
	public List<String> getValues() {
		return values;
	}

}
