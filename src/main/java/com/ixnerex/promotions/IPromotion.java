/*
 * Exposes a promotion's id, its discount with a hasDiscount test, and whether it applies to a
 * given filter context.
 */
package com.ixnerex.promotions;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.IFilterContext;

public interface IPromotion {

    public IDiscount getDiscount();

    public String getId();

    public boolean hasDiscount();

    boolean contextApplies(IFilterContext iFilterContext);

}
