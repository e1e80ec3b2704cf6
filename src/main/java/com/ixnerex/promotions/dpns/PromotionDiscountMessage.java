/*
 * Promotion message bound to the promotion_discount key, with all behaviour inherited from
 * AbstractPromotionMessage.
 */
package com.ixnerex.promotions.dpns;

public class PromotionDiscountMessage extends AbstractPromotionMessage {

	public static final String PROMOTION_DISCOUNT_MESSAGE_KEY = "promotion_discount";

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.core.dpns.CoreGcmMessage#getMessageKey()
	 */
	@Override
	public String getMessageKey() {
		return PROMOTION_DISCOUNT_MESSAGE_KEY;
	}

}
