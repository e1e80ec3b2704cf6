/*
 * Entry point through which other modules reach checkout features. get looks up the instance
 * registered under the module name and casts it to this type, and isAvailable asks whether such an
 * instance is registered. Subclasses supply the filter factory, the bank card drawing
 * specifications and a card bitmap manager built from those specifications.
 */
package com.ixnerex.checkout;

import android.content.Context;

import com.ixnerex.checkout.domain.filter.IFilterFactory;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;
import com.ixnerex.core.ModuleApi;

import java.util.List;

public abstract class CheckoutModuleApi extends ModuleApi {
	
	public static CheckoutModuleApi get() {
		return (CheckoutModuleApi) ModuleApi.get(BuildConfig.MODULE_NAME);
	}
	
	public static Boolean isAvailable() {
		return isAvailable(BuildConfig.MODULE_NAME);
	}

	public abstract IFilterFactory getFilterFactory();
	
	public abstract List<BankDrawingCardSpecification> getBankDrawingCardSpecifications();
    
    public abstract ICreditCardBitMapManager getCardBitMapManager(Context context, List<BankDrawingCardSpecification> cardSpecifications);
    
}
