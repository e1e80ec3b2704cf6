/*
 * Use case that records through PromotionsContainerManager that the disclaimer for one discount
 * has been shown. setDiscountId has to be called before execution, because doExecute passes the
 * stored id on as it is.
 */
package com.ixnerex.promotions.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.promotions.PromotionsContainerManager;

public class DisclaimerShownUseCase extends DefaultAbstractUseCase{
	
	private static final long serialVersionUID = 5685343106860025905L;
	private String discountId;
	
	@Override
	protected void doExecute() {
		PromotionsContainerManager.get().markPromotionDisclaimerAsShownInRepository(discountId);			
	}
	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}
	
	

}
