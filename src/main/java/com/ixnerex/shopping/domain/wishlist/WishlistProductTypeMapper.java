/*
 * Singleton that supplies ProductTypeMapper with the alias each product type uses in wishlist
 * data.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class WishlistProductTypeMapper extends ProductTypeMapper {

	private static final WishlistProductTypeMapper INSTANCE = new WishlistProductTypeMapper();

	/**
	 * Private, so INSTANCE, returned by getInstance, is the only object.
	 */
	private WishlistProductTypeMapper() {}

	public static WishlistProductTypeMapper getInstance() {
		return INSTANCE;
	}

	@Override
	public void fillMap(Map<ProductType, String> aliasMap) {

		// Each put pairs one ProductType with its alias, for example HOTEL with "hotel".
		aliasMap.put(ProductType.HOTEL, "hotel");
		aliasMap.put(ProductType.FLIGHT, "flight");
		aliasMap.put(ProductType.CAR, "car");
		aliasMap.put(ProductType.PACKAGE, "package");
		aliasMap.put(ProductType.MY_DESPEGAR, "myDespegar");
		aliasMap.put(ProductType.DESTINATION_SERVICE, "destination-service");

	}
}
