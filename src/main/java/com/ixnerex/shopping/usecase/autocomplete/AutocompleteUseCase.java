/*
 * Fetches autocomplete suggestions for the current search text and a product type from the
 * shopping mobile API and stores them as the use case's items. Subclasses can change the source by
 * overriding getAutcompleteItems.
 */
package com.ixnerex.shopping.usecase.autocomplete;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import java.util.List;

public class AutocompleteUseCase extends AbstractAutoCompleteUseCase<AutocompleteItem> {
	
	private static final long serialVersionUID = -6231545643153331607L;
	private ProductType productType;
	
	@Override
	protected void doExecute() {
		// The fetched list becomes the result exposed by the parent autocomplete use case.
		setItems(getAutcompleteItems());
	}
	
	public ProductType getProductType() {
		return productType;
	}
	
	public void setProductType(ProductType productType) {
		this.productType = productType;
	}
	
	protected List<AutocompleteItem> getAutcompleteItems() {
		// The product type may be null if setProductType was never called; it is passed through as
		// is.
		return ShoppingAppModule.get().getShoppingMobileApiService().getAutocomplete(getSearch(), getProductType());
	}
	
}
