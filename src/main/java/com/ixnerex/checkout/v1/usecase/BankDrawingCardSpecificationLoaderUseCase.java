/*
 * Fetches the bank drawing card specifications from the checkout API service when executed and
 * keeps them for the getter. The getter returns null until doExecute has run.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.List;

public class BankDrawingCardSpecificationLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -309968761541621509L;

	private List<BankDrawingCardSpecification> bankDrawingCardSpecifications;

	@Override
	protected void doExecute() {
		// Replaces any list kept from an earlier run.
		bankDrawingCardSpecifications = CheckoutAppModule.getCheckoutCrosssApiService().getBankDrawingCardSpecifications();
	}

	public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {
		return bankDrawingCardSpecifications;
	}
}
