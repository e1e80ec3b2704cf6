/*
 * Layout kinds that each BannerLocation constant assigns to its screen.
 */
package com.ixnerex.promotions.domain;

public enum BannerType {

	CLASSIC, HOME_BELOW_PRODUCTS, THANKS, GENERAL_HOME;
}
