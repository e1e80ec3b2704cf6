/*
 * Registers a finished checkout with the core mobile API, tagged with the current UPA tracker id,
 * the checkout id and the product type; its enabled flag is fixed to true.
 */
package com.ixnerex.android.dpns;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.dpns.DpnsHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.dpns.DpnsBooking;

public class AppDpnsHelper implements DpnsHelper {

	@Override
	public void registerBooking(String checkoutId, ProductType productType) {
		DpnsBooking booking = new DpnsBooking(UpaContext.get().getUpaTrackerId(), checkoutId, productType);
		CoreAndroidApplication.getCoreMobileApiService().registerBooking(booking);
	}
	
	@Override
	public Boolean isEnabled() {
		return true;
	}
}
