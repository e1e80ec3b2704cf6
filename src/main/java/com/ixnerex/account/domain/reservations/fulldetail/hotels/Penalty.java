/*
 * Carries a penalty's monetary figures (penalty charge, charge, full and returned reservation
 * amounts) with their currency, a status and a hash string. All of it is plain state set and read
 * through accessors. The only conversion is the status, which arrives as a string and is mapped
 * onto PenaltyStatus.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.ixnerex.core.domain.commons.CurrencyInfo;

import java.io.Serializable;

public class Penalty implements Serializable {

    private static final long serialVersionUID = 8685884609556562051L;
    private CurrencyInfo currency;
    private Double penaltyCharge;
    private Double charge;
    private Double fullReservation;
    private Double returnedReservation;

    /**
     * Stored as the enum, but the setter takes a string, so this field is null whenever the
     * incoming name is unrecognized.
     */
    private PenaltyStatus penaltyType;
    private String hash;

    public Double getCharge() {
        return charge;
    }

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public Double getFullReservation() {
        return fullReservation;
    }

    public String getHash() {
        return hash;
    }

    public Double getPenaltyCharge() {
        return penaltyCharge;
    }

    public PenaltyStatus getPenaltyType() {
        return penaltyType;
    }

    public Double getReturnedReservation() {
        return returnedReservation;
    }

    public void setCharge(Double charge) {
        this.charge = charge;
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    public void setFullReservation(Double fullReservation) {
        this.fullReservation = fullReservation;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setPenaltyCharge(Double penaltyCharge) {
        this.penaltyCharge = penaltyCharge;
    }

    /**
     * Case-insensitive lookup; "partial" gives PARTIAL, and null or unknown text gives null.
     */
    public void setPenaltyType(String penaltyType) {
        this.penaltyType = PenaltyStatus.findByName(penaltyType);
    }

    public void setReturnedReservation(Double returnedReservation) {
        this.returnedReservation = returnedReservation;
    }

    public enum PenaltyStatus {
        CHARGE, NONE, PARTIAL;
        /**
         * Linear scan over the three constants; returns the first case-insensitive name match or
         * null.
         */
        public static PenaltyStatus findByName(String name) {
            PenaltyStatus result = null;
            for (PenaltyStatus each : values()) {
                if (each.name().equalsIgnoreCase(name)) {
                    result = each;
                    break;
                }
            }
            return result;
        }
    }
}
