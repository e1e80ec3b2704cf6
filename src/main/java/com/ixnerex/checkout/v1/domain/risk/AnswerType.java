/*
 * Answer formats for free-text risk questions, with a lookup by constant name.
 */
package com.ixnerex.checkout.v1.domain.risk;

public enum AnswerType {

	STRING, DATE, LIST;
	
	public static AnswerType findByName(String name) {
		
		AnswerType result = null;
		for (AnswerType each : AnswerType.values()) {
			// The match ignores case; no match or a null name yields null.
			if (each.name().equalsIgnoreCase(name)) {
				result = each;
				break;
			}
		}
		return result;
	}
}
