/*
 * Fetches autocomplete suggestions for price alerts by calling the same API method as its parent
 * with an extra "alerts" argument. Search text and product type come from the parent use case.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.usecase.autocomplete.AutocompleteUseCase;

import java.util.List;

public class PriceAlertsAutocompleteUseCase extends AutocompleteUseCase {
	
	private static final long serialVersionUID = -7644310883881697262L;
	
	@Override
	public List<AutocompleteItem> getAutcompleteItems() {
		return ShoppingAppModule.get().getShoppingMobileApiService()
				.getAutocomplete(this.getSearch(), this.getProductType(), "alerts");
	}
	
}
