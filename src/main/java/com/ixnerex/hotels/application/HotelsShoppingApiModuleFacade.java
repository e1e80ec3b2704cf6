/*
 * Supplies the shopping module with a hotels cross-selling component for the HOTEL product;
 * HotelsAppModule registers this facade once all app modules are created.
 */
package com.ixnerex.hotels.application;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.crossselling.HotelCrossSellingPlugableComponent;
import com.ixnerex.shopping.ShoppingApiModuleFacade;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

public class HotelsShoppingApiModuleFacade extends ShoppingApiModuleFacade {

    @Override
    public AbstractCrossSellingPlugableComponent createPlugableCrossSelling() {
        return new HotelCrossSellingPlugableComponent(ProductType.HOTEL);
    }

}
