/*
 * Keeps one shared instance and, when fillMap is called, fills the given map with a fixed string
 * code for each of six product types, extending ProductTypeMapper.
 */
package com.ixnerex.checkout.usecase.discount;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class DiscountProductTypeMapper extends ProductTypeMapper {

	private static final DiscountProductTypeMapper INSTANCE = new DiscountProductTypeMapper();
	
	public static DiscountProductTypeMapper getInstance() {
		return INSTANCE;
	}
	
	private DiscountProductTypeMapper() {
		super();
	}
	
	/**
	 * Only these six types get an entry, so any other ProductType has no code in the filled map;
	 * MY_DESPEGAR and DESTINATION_SERVICE use different spellings from the rest.
	 */
	@Override
	public void fillMap(Map<ProductType, String> map) {
		map.put(ProductType.HOTEL, "hotel");
		map.put(ProductType.FLIGHT, "flight");
		map.put(ProductType.CAR, "car");
		map.put(ProductType.PACKAGE, "package");
		map.put(ProductType.MY_DESPEGAR, "myDespegar");
		map.put(ProductType.DESTINATION_SERVICE, "destination-service");
	}
}
