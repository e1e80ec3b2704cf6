/*
 * Singleton that supplies the text alias sent to the server for each discount product type;
 * fillMap fills the alias table the base mapper reads.
 */
package com.ixnerex.promotions.service;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class DiscountProductTypeMapper extends ProductTypeMapper {

	private static final DiscountProductTypeMapper INSTANCE = new DiscountProductTypeMapper();

	private DiscountProductTypeMapper() {
		super();
	}

	public static DiscountProductTypeMapper getInstance() {
		return INSTANCE;
	}

	/**
	 * Six product types get an alias here, for example HOTEL becomes "hotel"; the coupon
	 * validation request joins these aliases into its products parameter.
	 */
	@Override
	public void fillMap(Map<ProductType, String> aliasMap) {
		aliasMap.put(ProductType.HOTEL, "hotel");
		aliasMap.put(ProductType.FLIGHT, "flight");
		aliasMap.put(ProductType.CAR, "car");
		aliasMap.put(ProductType.PACKAGE, "package");
		aliasMap.put(ProductType.MY_DESPEGAR, "myDespegar");
		aliasMap.put(ProductType.DESTINATION_SERVICE, "destination-service");
	}

}
