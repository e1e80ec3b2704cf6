/*
 * Campaign type whose product is a CarSalesItem, giving the car row a typed getProduct().
 */
package com.ixnerex.promotions.domain.car;

import com.ixnerex.promotions.domain.LandingSalesCampaign;

public class CarSalesCampaign extends LandingSalesCampaign<CarSalesItem> {

}
