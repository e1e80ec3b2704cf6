/*
 * Supplies the aliases that ProductTypeMapper uses to link product types to the upper-case plural
 * strings in site configuration JSON. ProductConfiguration.setProductType resolves the JSON type
 * names through the single shared instance. The private constructor keeps getInstance the only way
 * in.
 */
package com.ixnerex.core.domain.configuration;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

public class SiteConfigurationProductTypeMapper extends ProductTypeMapper {

	private static final SiteConfigurationProductTypeMapper INSTANCE = new SiteConfigurationProductTypeMapper();

	private SiteConfigurationProductTypeMapper() {
	}

	public static SiteConfigurationProductTypeMapper getInstance() {
		return INSTANCE;
	}

	@Override
	public void fillMap(Map<ProductType, String> aliasMap) {
		aliasMap.put(ProductType.HOTEL, "HOTELS");
		aliasMap.put(ProductType.FLIGHT, "FLIGHTS");
		aliasMap.put(ProductType.CAR, "CARS");
		aliasMap.put(ProductType.PACKAGE, "PACKAGES");
		aliasMap.put(ProductType.MY_DESPEGAR, "MY_DESPEGAR");
		aliasMap.put(ProductType.DESTINATION_SERVICE, "DESTINATION_SERVICES");
	}
}
