/*
 * Eagerly created singleton that fills a caller's map with the path alias for six product types,
 * such as HOTEL to "hotels"; put overwrites any alias already in the map for those types.
 */
package com.ixnerex.core;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class MobileCrossProductTypeMapper extends ProductTypeMapper {

	private static final MobileCrossProductTypeMapper INSTANCE = new MobileCrossProductTypeMapper();
	
	private MobileCrossProductTypeMapper() {
		
	}
	
	public static MobileCrossProductTypeMapper getInstance() {
		return INSTANCE;
	}
	
	@Override
    public void fillMap(Map<ProductType, String> aliasMap) {
		aliasMap.put(ProductType.HOTEL, "hotels");
		aliasMap.put(ProductType.FLIGHT, "flights");
		aliasMap.put(ProductType.CAR, "cars");
		aliasMap.put(ProductType.PACKAGE, "packages");
		aliasMap.put(ProductType.MY_DESPEGAR, "myDespegar");
		aliasMap.put(ProductType.DESTINATION_SERVICE, "destination-services");
	}

}
