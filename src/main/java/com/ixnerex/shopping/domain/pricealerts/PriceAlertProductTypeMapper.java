/*
 * Singleton supplying the text aliases for product types in price-alert JSON, which
 * PriceAlertDetail converts both ways through getProductAlias and getProductType.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class PriceAlertProductTypeMapper extends ProductTypeMapper {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final PriceAlertProductTypeMapper INSTANCE = new PriceAlertProductTypeMapper();

	private PriceAlertProductTypeMapper() {
		super();
	}

	@Override
	public void fillMap(Map<ProductType, String> aliasMap) {
		aliasMap.put(ProductType.HOTEL, "hotel");
		aliasMap.put(ProductType.FLIGHT, "flight");
		aliasMap.put(ProductType.CAR, "car");
		aliasMap.put(ProductType.PACKAGE, "package");
		aliasMap.put(ProductType.MY_DESPEGAR, "myDespegar");
		aliasMap.put(ProductType.DESTINATION_SERVICE,"destination-service");
	}

	public static PriceAlertProductTypeMapper getInstance() {
		return INSTANCE;
	}

}
