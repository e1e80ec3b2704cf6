/*
 * Marks one discount as used through the promotions manager. Set the discount first; otherwise the
 * field's initial null is what gets passed.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.promotions.PromotionsApi;

public class MarkDiscountAsUsedUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 8662356546375335447L;
	
	private IDiscount discount = null;

	@Override
	protected final void doExecute() {
		PromotionsApi.get().getPromotionsManager().markDiscountAsUsed(discount);
	}

	public void setDiscount(IDiscount discount) {
		this.discount = discount;
	}

}
