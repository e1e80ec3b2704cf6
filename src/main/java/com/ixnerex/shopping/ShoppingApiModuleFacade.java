/*
 * Declares the base for facades that other modules register with ShoppingApi.
 * createPlugableCrossSelling returns null unless a subclass overrides it.
 */
package com.ixnerex.shopping;

import com.ixnerex.core.ApiModuleFacade;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

public abstract class ShoppingApiModuleFacade extends ApiModuleFacade {

	public AbstractCrossSellingPlugableComponent createPlugableCrossSelling() {
		return null;
	}
}
