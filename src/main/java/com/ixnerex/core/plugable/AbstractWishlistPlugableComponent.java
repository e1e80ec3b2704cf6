/*
 * Product-bound component with no feature name, so a manager keys it by product alone. Subclasses
 * build, on the UI thread, the intent that opens a wishlist item's detail.
 */
package com.ixnerex.core.plugable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public abstract class AbstractWishlistPlugableComponent extends PlugableComponent {

	protected AbstractWishlistPlugableComponent(ProductType productType) {
		super(productType, null);
	}

	@UiThread
	public abstract Intent getWishlistItemDetailIntent(Context context, CurrentConfiguration currentConfiguration, Bundle startupData);
}
