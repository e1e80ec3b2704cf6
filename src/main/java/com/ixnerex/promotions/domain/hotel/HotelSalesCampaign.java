/*
 * Campaign type whose product is a HotelSalesItem, giving the hotel row a typed getProduct().
 */
package com.ixnerex.promotions.domain.hotel;

import com.ixnerex.promotions.domain.LandingSalesCampaign;

public class HotelSalesCampaign extends LandingSalesCampaign<HotelSalesItem> {

}
