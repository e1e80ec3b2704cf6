/*
 * Holds the price breakdown of a booking as read from JSON. It has a description per age group for
 * adults, children and infants, the currency, whole-number amounts for taxes, charges, retention
 * and total, and an optional cancellation description. The age group getters delegate to the
 * matching AgeRangeBreakdown, and DestinationServiceBookingPriceCalculator reads these values to
 * build its totals.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.ticketstours.domain.AgeRange;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PriceInfo implements Serializable{
    
    private static final long serialVersionUID = -3470918559564844879L;


    @JsonProperty("adult_description")
    private AgeRangeBreakdown adultDescription;

    @JsonProperty("child_description")
    private AgeRangeBreakdown childDescription;

    @JsonProperty("infant_description")
    private AgeRangeBreakdown infantDescription;

    private CurrencyInfo currency;

    /**
     * Amounts are whole numbers. The calculator adds the financial cost to total and rounds up, so
     * total is the base it starts from.
     */
    private long taxes;
    private long charges;
    private long retention;
    private long total;

    @JsonProperty("cancellation_description")
    private String cancellationDescription;

    public CurrencyInfo getCurrency() {
        return this.currency;
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    public long getTaxes() {
        return this.taxes;
    }

    public void setTaxes(long taxes) {
        this.taxes = taxes;
    }

    public long getCharges() {
        return this.charges;
    }

    public void setCharges(long charges) {
        this.charges = charges;
    }

    public long getTotal() {
        return this.total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getRetention() {
        return this.retention;
    }

    public void setRetention(long retention) {
        this.retention = retention;
    }

    /**
     * Each age group accessor dereferences its description, so the matching adult_description,
     * child_description or infant_description must be set, even when that group has no members.
     */
    public double getAdultsSubtotal() {
        return this.adultDescription.getSubtotal();
    }

    public int getAdultCount() {
        return this.adultDescription.getQuantity();
    }

    public boolean hasAdults() {
        return this.adultDescription.hasMembers();
    }

    public double getChildrenSubtotal() {
        return this.childDescription.getSubtotal();
    }

    public int getChildrenCount() {
        return this.childDescription.getQuantity();
    }

    public boolean hasChildren() {
        return this.childDescription.hasMembers();
    }

    public double getInfantSubtotal() {
        return this.infantDescription.getSubtotal();
    }

    public int getInfantCount() {
        return this.infantDescription.getQuantity();
    }

    public boolean hasInfants() {
        return this.infantDescription.hasMembers();
    }

    /**
     * Only strictly positive amounts count, so a taxes value of zero or below reports no taxes.
     * hasCharges and hasRetention follow the same rule.
     */
    public boolean hasTaxes() {
        return this.taxes > 0;
    }

    public boolean hasCharges() {
        return this.charges > 0;
    }

    public boolean hasRetention() {
        return this.retention > 0;
    }

    public AgeRange getChildrenAgeRange() {
        return this.childDescription.getAgeRange();
    }

    /**
     * Updates the range on the existing child description rather than creating one, so that
     * description must already be present.
     */
    public void setChildrenAgeRange(AgeRange ageRange) {
        this.childDescription.setAgeRange(ageRange);
    }
    
    public AgeRange getInfantsAgeRange() {
        return this.infantDescription.getAgeRange();
    }

    public void setInfantsAgeRange(AgeRange ageRange) {
        this.infantDescription.setAgeRange(ageRange);
    }

    public String getCancellationDescription() {
    	return this.cancellationDescription;
    }
    
    public void setCancellationDescription(String cancelationDescription) {
    	this.cancellationDescription = cancelationDescription;
    }
    
    /**
     * Checks only for null, so any non-null string counts as a description.
     */
    public boolean hasCancellationPolicyDescription() {
    	return this.cancellationDescription != null;
    }
}
