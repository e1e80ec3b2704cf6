/*
 * Lists the modes of transport a package leg can use.
 */
package com.ixnerex.packages.domain;

public enum LegTransportationType {
    AIR,
    TRANSFER,
    TRANSFER_BETWEEN_CITIES,
    UNDEFINED;

    /**
     * Matches the code against constant names case-insensitively. Unlike the other lookups here,
     * it returns null rather than UNDEFINED for an unknown or null code.
     */
    public static LegTransportationType findByCode(String legTransportationType) {
        LegTransportationType matchedLegTransportationType = null;
        for (LegTransportationType legType : LegTransportationType.values()) {
            if (legType.name().equalsIgnoreCase(legTransportationType)) {
                matchedLegTransportationType = legType;
                break;
            }
        }
        return matchedLegTransportationType;
    }
}
