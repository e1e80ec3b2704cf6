/*
 * Singleton that turns the product type alias strings used in promotion filters into ProductType
 * values. It supplies its own alias table through fillMap to the inherited ProductTypeMapper
 * lookup.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;
import com.jdroid.java.collections.Lists;

import java.util.List;
import java.util.Map;

public class PromotionsProductTypeMapper extends ProductTypeMapper {

	private static final PromotionsProductTypeMapper INSTANCE = new PromotionsProductTypeMapper();

	private PromotionsProductTypeMapper() {
		//Constructor privado para evitar instanciar la clase
	}
	
	public static PromotionsProductTypeMapper getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Returns a new list in input order and skips aliases that getProductType cannot resolve; null
	 * or empty input gives an empty list.
	 */
	public List<ProductType> findByAliases(List<String> names){
		List<ProductType> productTypes = Lists.newArrayList();
		if (names != null && !names.isEmpty()) {
			for (String each : names) {
				ProductType productType = getProductType(each);
				if (productType != null){
					productTypes.add(productType);
				}
			}
		}
		return productTypes;
	}
	
	@Override
	public void fillMap(Map<ProductType, String> aliasMap) {
		aliasMap.put(ProductType.HOTEL, "hotels");
		aliasMap.put(ProductType.FLIGHT, "flights");
		aliasMap.put(ProductType.CAR, "cars");
		aliasMap.put(ProductType.PACKAGE, "packages");
		aliasMap.put(ProductType.MY_DESPEGAR, "my_despegar");
		aliasMap.put(ProductType.DESTINATION_SERVICE, "destination_services");
	}
}
