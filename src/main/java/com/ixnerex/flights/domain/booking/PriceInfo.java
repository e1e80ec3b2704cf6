/*
 * Holds the price breakdown of a flight booking, read from and written to JSON through Jackson and
 * also Java-serializable. Each value is a plain field behind a getter and setter, with no
 * arithmetic between them. Whatever fills in total, the per-passenger-type subtotals, charges and
 * taxes therefore decides whether they agree. The passenger counts live only in memory: they are
 * excluded from JSON and must be set by the code that builds the object.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PriceInfo implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -7467824487906276253L;

    @JsonProperty("currency")
    private CurrencyInfo currency;

    /**
     * Has no JSON annotation, so Jackson maps it under its field name, total; the same holds for
     * charges and taxes.
     */
    private double total;

    @JsonProperty("adult_base")
    private double adultBase;

    @JsonProperty("adults_subtotal")
    private double adultsSubtotal;

    /**
     * Ignored by Jackson, so it stays 0 after parsing unless its setter is called; childrenCount
     * and infantCount behave the same way.
     */
    @JsonIgnore
    private int adultCount;

    @JsonProperty("children_subtotal")
    private double childrenSubtotal;

    @JsonIgnore
    private int childrenCount;

    @JsonProperty("infants_subtotal")
    private double infantsSubtotal;

    @JsonIgnore
    private int infantCount;

    private double charges;

    private double taxes;

    /**
     * Boxed Boolean, so it stays null when the JSON has no final_price value.
     */
    @JsonProperty("final_price")
    private Boolean finalPrice;

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getAdultBase() {
        return adultBase;
    }

    public void setAdultBase(double adultBase) {
        this.adultBase = adultBase;
    }

    public double getAdultsSubtotal() {
        return adultsSubtotal;
    }

    public void setAdultsSubtotal(double adultsSubtotal) {
        this.adultsSubtotal = adultsSubtotal;
    }

    public double getChildrenSubtotal() {
        return childrenSubtotal;
    }

    public void setChildrenSubtotal(double childrenSubtotal) {
        this.childrenSubtotal = childrenSubtotal;
    }

    public double getInfantsSubtotal() {
        return infantsSubtotal;
    }

    public void setInfantsSubtotal(double infantsSubtotal) {
        this.infantsSubtotal = infantsSubtotal;
    }

    public double getCharges() {
        return charges;
    }

    public void setCharges(double charges) {
        this.charges = charges;
    }

    public double getTaxes() {
        return taxes;
    }

    public void setTaxes(double taxes) {
        this.taxes = taxes;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }

    public int getInfantCount() {
        return infantCount;
    }

    public void setInfantCount(int infantCount) {
        this.infantCount = infantCount;
    }

    /**
     * Reads the id from currency with no null check, so calling it before a currency is set throws
     * NullPointerException.
     */
    public String getCurrencyId() {
        return currency.getId();
    }

    /**
     * Returns the boxed value as is; assigning a null result to a primitive boolean throws
     * NullPointerException on unboxing.
     */
    public Boolean isFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(Boolean finalPrice) {
        this.finalPrice = finalPrice;
    }

    @Override
    public String toString() {
        return "PriceInfo [currency=" + currency + ", total=" + total + ", adultBase=" + adultBase + ", adultsSubtotal=" + adultsSubtotal + ", adultCount=" + adultCount +
               ", childrenSubtotal=" + childrenSubtotal + ", childrenCount=" + childrenCount + ", infantsSubtotal=" + infantsSubtotal + ", infantCount=" + infantCount +
               ", charges=" + charges + ", taxes=" + taxes + ", finalPrice=" + finalPrice + "]";
    }
}
