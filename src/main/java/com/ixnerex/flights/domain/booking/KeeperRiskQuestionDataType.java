/*
 * Maps the data type strings used in risk questions to constants; findByName matches that string,
 * not the constant name, case-sensitively, and returns null when nothing matches.
 */
package com.ixnerex.flights.domain.booking;

public enum KeeperRiskQuestionDataType {

	FREE_TEXT("text"),

	SINGLE_CHOICE("single_choice"),

	MULTIPLE_CHOICE("multiple_choice");

	private String dataType;

	KeeperRiskQuestionDataType(String type) {
		this.dataType = type;
	}

	public static KeeperRiskQuestionDataType findByName(String name) {
		for (KeeperRiskQuestionDataType each : KeeperRiskQuestionDataType.values()) {
			if (each.dataType.equals(name)) {
				return each;
			}
		}
		return null;
	}
}
