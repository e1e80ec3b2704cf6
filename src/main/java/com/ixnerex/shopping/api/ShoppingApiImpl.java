/*
 * Shopping API implementation that gives other modules two things: the cross-selling component
 * that the shopping module's manager holds for a product type, and a star rating view showing a
 * given number of stars.
 */
package com.ixnerex.shopping.api;

import android.content.Context;
import android.view.View;

import com.ixnerex.core.ExtendedAppModule;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.ShoppingApi;
import com.ixnerex.shopping.ShoppingApiModuleFacade;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.ui.StarRatingView;

public class ShoppingApiImpl extends ShoppingApi {

	public ShoppingApiImpl(ExtendedAppModule<ShoppingApiModuleFacade> appModule) {
		super(appModule);
	}

	@Override
	public AbstractCrossSellingPlugableComponent getCrossSellingPlugableComponent(ProductType productType) {
		return ShoppingAppModule.get().getCrossSellingPlugableManager().get(
			productType);
	}

	@Override
	public View getStarRatingView(Context context, int stars) {
		// Every call builds a new StarRatingView on the given context, so callers never share an
		// instance.
		StarRatingView starRatingView = new StarRatingView(context);
		starRatingView.setStars(stars);
		return starRatingView;
	}
}
