package com.ixnerex.core.domain;

import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.java.collections.Maps;

import java.util.Map;

/**
 * This class transforms product aliases to the internal {@link ProductType} and vice versa.
 *
 */
public abstract class ProductTypeMapper {

	/**
	 * Linked map keeps the insertion order of fillMap, so alias lookups scan entries in that
	 * order.
	 */
	private Map<ProductType, String> aliasMap = Maps.newLinkedHashMap();

	public ProductTypeMapper() {
		// Calls the abstract fillMap from the constructor, so subclass fields are not yet
		// initialised when it runs.
		fillMap(aliasMap);
	}

	/**
	 * Gets the alias for the given {@link ProductType}
	 * 
	 * @param productType the {@link ProductType} of interest.
	 * @return the alias for the existing {@link ProductType}.
	 */
	public String getProductAlias(ProductType productType) {
		String alias = aliasMap.get(productType);
		if (alias == null) {
			// A missing alias is logged as a warning and null is returned rather than an exception
			// thrown.
			AbstractApplication.get().getExceptionHandler().logWarningException("Product alias not found for productType [" + productType + "] on " + this.getClass().getSimpleName());
		}
		return alias;
	}
	
	public ProductType getProductType(String alias) {
		return getProductType(alias, true);
	}
	
	/**
	 * Gets the {@link ProductType} for the given String alias. The alias must exist. If not, the null will be returned.
	 * 
	 * @param alias the String containing the alias of interest.
	 * @param logWarningExceptionIfNotMatch whether to log a warning when no {@link ProductType} matches the alias.
	 * @return the alias for the existing {@link ProductType}. If the productType does not exist, the null will be return.
	 */
	public ProductType getProductType(String alias, boolean logWarningExceptionIfNotMatch) {
		// Linear scan with a case-insensitive match; the first entry in insertion order wins when
		// aliases repeat ignoring case.
		for (Map.Entry<ProductType, String> entry : aliasMap.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(alias)) {
				return entry.getKey();
			}
		}
		// Callers that expect unknown aliases pass false to keep the log quiet; null is returned
		// either way.
		if(logWarningExceptionIfNotMatch){
			AbstractApplication.get().getExceptionHandler().logWarningException("The productType [" + alias + "] searched by alias is unknown on " + this.getClass().getSimpleName());
		}
		return null;
	}

	/**
	 * This method must fill the internal alias map, {@link #aliasMap}. It receives the map so the implementation
	 * does not need to make a {@link Map#putAll(java.util.Map)} call.
	 * 
	 * @param aliasMap the map to be filled.
	 */
	protected abstract void fillMap(Map<ProductType, String> aliasMap);

}
