/*
 * Campaign type whose product is a FlightSalesItem, giving the flight row a typed getProduct().
 */
package com.ixnerex.promotions.domain.flight;

import com.ixnerex.promotions.domain.LandingSalesCampaign;

public class FlightSalesCampaign extends LandingSalesCampaign<FlightSalesItem> {

}
