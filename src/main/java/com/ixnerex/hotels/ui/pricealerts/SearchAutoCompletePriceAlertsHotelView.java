/*
 * Hotel search autocomplete field whose suggestions come from PriceAlertsAutocompleteUseCase, set
 * when the parent asks for its product type.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.ui.SearchAutoCompleteHotelView;
import com.ixnerex.shopping.usecase.pricealerts.PriceAlertsAutocompleteUseCase;

public class SearchAutoCompletePriceAlertsHotelView extends SearchAutoCompleteHotelView {

	public SearchAutoCompletePriceAlertsHotelView(Context context) {
		super(context);
	}
	
	public SearchAutoCompletePriceAlertsHotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initProductType() {
		// Pairs the HOTEL product type with a new price alerts autocomplete use case.
		setProductType(ProductType.HOTEL, new PriceAlertsAutocompleteUseCase());
	}
}
