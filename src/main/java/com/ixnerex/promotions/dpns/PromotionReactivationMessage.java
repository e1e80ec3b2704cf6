/*
 * Promotion message bound to the reactivation key, relying on AbstractPromotionMessage for
 * command, icon, type and click handling.
 */
package com.ixnerex.promotions.dpns;

public class PromotionReactivationMessage extends AbstractPromotionMessage {

	public static final String PROMOTION_REACTIVATION_MESSAGE_KEY = "reactivation";

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixnerex.core.dpns.CoreGcmMessage#getMessageKey()
	 */
	@Override
	public String getMessageKey() {
		return PROMOTION_REACTIVATION_MESSAGE_KEY;
	}

}
