/*
 * Pairs each risk analysis provider with a lowercase description; findByDescription matches that
 * string exactly, e.g. "volaris" gives VOLARIS, and returns null when nothing matches.
 */
package com.ixnerex.flights.domain.booking;

public enum KeeperRiskAnalysisProvider {

	THREAT_METRIX("threat_metrix"),

	VOLARIS("volaris");

	private String description;

	private KeeperRiskAnalysisProvider(String description) {
		this.description = description;
	}

	public static KeeperRiskAnalysisProvider findByDescription(String description) {
		for (KeeperRiskAnalysisProvider provider : values()) {
			if (provider.description.equals(description)) {
				return provider;
			}
		}
		return null;
	}

	public String getDescription() {
		return description;
	}

}
