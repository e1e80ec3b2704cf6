/*
 * Concrete checkout module API. It returns the shared FilterFactory, fetches the bank card drawing
 * specifications through the cross API service held by CheckoutAppModule, and builds card bitmap
 * managers from a context and a specification list.
 */
package com.ixnerex.checkout.api;

import android.content.Context;

import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.filter.FilterFactory;
import com.ixnerex.checkout.domain.filter.IFilterFactory;
import com.ixnerex.checkout.util.DynamicCardBitmapManager;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;

import java.util.List;

public class CheckoutApiImpl extends CheckoutModuleApi {

	@Override
	public IFilterFactory getFilterFactory() {
		return FilterFactory.get();
	}

	@Override
	public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {
		return CheckoutAppModule.getCheckoutCrosssApiService().getBankDrawingCardSpecifications();
	}

	@Override
	public ICreditCardBitMapManager getCardBitMapManager(Context context, List<BankDrawingCardSpecification> cardSpecifications) {
		return new DynamicCardBitmapManager(context, cardSpecifications);
	}

}
