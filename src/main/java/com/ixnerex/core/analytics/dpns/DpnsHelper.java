/*
 * Contract for reporting a booking by its confirmation code and product type; isEnabled tells
 * whether the integration is active.
 */
package com.ixnerex.core.analytics.dpns;

import com.ixnerex.core.domain.ProductType;

public interface DpnsHelper {

	public void registerBooking(String confirmatioCode, ProductType productType);

	public Boolean isEnabled();
	
	
}
