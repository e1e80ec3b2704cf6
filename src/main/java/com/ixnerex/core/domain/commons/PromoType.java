/*
 * Promotion kind of a price, matched from its exact, case-sensitive name.
 */
package com.ixnerex.core.domain.commons;

public enum PromoType {

    STANDARD,
    MOBILE;

    /**
     * Returns null for null or unknown names.
     */
    public static PromoType findByName(String promoType) {
        for (PromoType iParam : values()) {
            if (iParam.name().equals(promoType)) {
                return iParam;
            }
        }
        return null;
    }
}
