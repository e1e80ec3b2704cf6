/*
 * Serializable holder for the one product alias that PromotionsUriHandler reads from the pt query
 * parameter and passes on to the sales campaign list intent.
 */
package com.ixnerex.promotions.uri;

import java.io.Serializable;

public class PromotionsParameters implements Serializable{
	
	public PromotionsParameters() {
	
	}
	
	/**
	 * The productCode argument is stored unchanged as the product alias.
	 */
	public PromotionsParameters(String productCode) {
		super();
		this.productAlias = productCode;
	}

	private String productAlias;

	/**
	 * @return the productCode
	 */
	public String getProductAlias() {
		return productAlias;
	}

	/**
	 * @param productCode the productCode to set
	 */
	public void setProductAlias(String productCode) {
		this.productAlias = productCode;
	}

}
