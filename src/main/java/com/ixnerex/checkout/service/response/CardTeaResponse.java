/*
 * Holds the rate-description reply's outer keys mapped to inner key-value maps, keeping the passed
 * map reference as is.
 */
package com.ixnerex.checkout.service.response;

import java.util.Map;

public class CardTeaResponse {
	
	private Map<String, Map<String, String>> cardTeas;

	public CardTeaResponse(Map<String, Map<String, String>> cardTeas) {
		this.cardTeas = cardTeas;
	}

	public Map<String, Map<String, String>> getCardTeas() {
		return cardTeas;
	}

	public void setCardTeas(Map<String, Map<String, String>> cardTeas) {
		this.cardTeas = cardTeas;
	}
	
}
