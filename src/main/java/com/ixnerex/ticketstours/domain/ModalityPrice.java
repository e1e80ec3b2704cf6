package com.ixnerex.ticketstours.domain;

import com.ixnerex.core.domain.commons.PriceMapi;

/**
 * Price of a modality or additional: the best (adult) price of PriceMapi plus the child price.
 */
public class ModalityPrice extends PriceMapi {

	private static final long serialVersionUID = -1856404137393457320L;

	private Integer child;

	/**
	 * Null child price reads as 0, like the best price.
	 */
	public Integer getChild() {
		return child != null ? child : 0;
	}

	public void setChild(Integer child) {
		this.child = child;
	}
}
