/*
 * Base class for cross-selling components that a product type plugs into the shopping screens.
 * Subclasses draw their own view into a given container, and callers use isCrossSellingEnabled to
 * decide whether to show it.
 */
package com.ixnerex.shopping.api.plugable;

import android.content.Context;
import android.view.ViewGroup;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.crossselling.ICrossSellingContext;
import com.ixnerex.core.plugable.PlugableComponent;
import com.jdroid.android.application.AppModule;

public abstract class AbstractCrossSellingPlugableComponent extends PlugableComponent {

	public AbstractCrossSellingPlugableComponent(ProductType productType) {
		// Cross-selling components pass null as the second superclass argument; only the product
		// type is supplied.
		super(productType, null);
	}

	public abstract void addCrossSellingView(Context context, ViewGroup viewGroup, int widthForCityImage, CurrentConfiguration currentConfiguration, ICrossSellingContext clickContext, AppModule appModule);

	public boolean isCrossSellingEnabled(CurrentConfiguration currentConfiguration) {
		// Both checks must pass: the component is enabled for the current configuration, and its
		// product is not in the core application's list of products under maintenance.
		return isEnabled(currentConfiguration) && !isUnderMaintenance(CoreAndroidApplication.get().getAppContext().getUnderMaintenanceProducts());
	}
}
