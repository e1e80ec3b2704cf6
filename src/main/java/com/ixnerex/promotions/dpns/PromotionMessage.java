/*
 * Promotion message bound to the promotion key, with all behaviour inherited from
 * AbstractPromotionMessage.
 */
package com.ixnerex.promotions.dpns;

public class PromotionMessage extends AbstractPromotionMessage {

	public static final String PROMOTION_MESSAGE_KEY = "promotion";

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.core.dpns.CoreGcmMessage#getMessageKey()
	 */
	@Override
	public String getMessageKey() {
		return PROMOTION_MESSAGE_KEY;
	}

}
