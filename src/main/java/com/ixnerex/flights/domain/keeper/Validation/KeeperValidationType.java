package com.ixnerex.flights.domain.keeper.Validation;

/**
 * REGEX is a JSON subtype name but has no constant here, so find("REGEX") yields null.
 */
public enum KeeperValidationType {

    SUM_FIELDS, DATE_RANGE, CONDITIONAL;

    /**
     * Finds the {@link KeeperValidationType} for a given name. This is case insensitive
     *
     * @param name
     *            The name
     * @return The {@link KeeperValidationType}
     */
    public static KeeperValidationType find(String name) {
        // Stays null for null or unknown names; equalsIgnoreCase returns false for null.
        KeeperValidationType result = null;
        for (KeeperValidationType each : values()) {
            if (each.name().equalsIgnoreCase(name)) {
                result = each;
                break;
            }
        }
        return result;
    }
}
