package com.ixnerex.account.domain;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.ProductTypeMapper;

import java.util.Map;

/**
 * Maps each ProductType to the alias used by the account module.
 * 
 */
public class AccountProductTypeMapper extends ProductTypeMapper {

	/**
	 * Created eagerly when the class loads, and shared by all callers of getInstance.
	 */
	private static final AccountProductTypeMapper INSTANCE = new AccountProductTypeMapper();

	/**
	 * Gets the single instance of AccountProductTypeMapper.
	 * 
	 * @return single instance of AccountProductTypeMapper
	 */
	public static AccountProductTypeMapper getInstance() {
		return INSTANCE;
	}

	@Override
	protected void fillMap(Map<ProductType, String> aliasMap) {
		// Each alias equals the enum constant's name. Product types not added here get no alias
		// from this mapper.
		aliasMap.put(ProductType.HOTEL, "HOTEL");
		aliasMap.put(ProductType.FLIGHT, "FLIGHT");
		aliasMap.put(ProductType.CAR, "CAR");
		aliasMap.put(ProductType.PACKAGE, "PACKAGE");
		aliasMap.put(ProductType.MY_DESPEGAR, "MY_DESPEGAR");
		aliasMap.put(ProductType.DESTINATION_SERVICE, "DESTINATION_SERVICE");
	}


}
