/*
 * Extends the base car price with taxes, difference against base, charges, retention, inclusions
 * and an optional converted price. It overrides the charges and base accessors so that they read
 * and write this class's own fields. Every converted value comes from the conversion object. When
 * no conversion is set, the converted amounts are 0 and the currency is null.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.checkout.v1.domain.TaxInfo;
import com.ixnerex.core.domain.currency.ICurrency;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CarPriceInfo extends CarBasePriceInfo implements Serializable {
    
    private static final long serialVersionUID = 2688487280875352453L;
    
    @JsonProperty("further_taxes")
    private List<TaxInfo> furtherTaxes;

    /**
     * Kept as a long like the other amounts; this class neither computes nor checks it.
     */
    @JsonProperty("difference_against_base")
    private long differenceAgainstBase;

    private long charges;
    private long retention;
    private long base;
    @JsonProperty("inclusions")
    private List<CarAdditional> carAdditionals;
    private CarBasePriceInfo conversion;

    public List<TaxInfo> getFurtherTaxes() {
        return furtherTaxes;
    }

    public void setFurtherTaxes(List<TaxInfo> furtherTaxes) {
        this.furtherTaxes = furtherTaxes;
    }

    /**
     * Because of this override, any code calling getCharges on this instance, including
     * CarBasePriceInfo code, reads this class's charges field.
     */
    @Override
    public long getCharges() {
        return charges;
    }
    
    @Override
    public void setCharges(long charges) {
        this.charges = charges;
    }

    public long getRetention() {
        return retention;
    }

    public void setRetention(long retention) {
        this.retention = retention;
    }

    /**
     * Strictly positive, so zero and negative charges both count as none; hasRetentions uses the
     * same rule for retention.
     */
    public boolean hasCharges(){
        return this.charges > 0;
    }

    public boolean hasRetentions(){
        return this.retention > 0;
    }

    @Override
    public void setBase(long base) {
        this.base = base;
    }

    @Override
    public long getBase() {
        return base;
    }

    public long getDifferenceAgainstBase() {
        return differenceAgainstBase;
    }

    public void setDifferenceAgainstBase(long differenceAgainstBase) {
        this.differenceAgainstBase = differenceAgainstBase;
    }

    public List<CarAdditional> getCarAdditionals() {
        return carAdditionals;
    }
    public void setCarAdditionals(List<CarAdditional> carAdditionals) {
        this.carAdditionals = carAdditionals;
    }

    public void setConversion(CarBasePriceInfo conversionInfo) {
       this.conversion = conversionInfo;
    }

    /**
     * A 0 here can mean either that there is no conversion or that the converted total is 0. Check
     * shouldConvertBookingPrice to tell the two apart.
     */
    public long getConvertedTotal(){
        return conversion != null ? conversion.getTotal() : 0;
    }
    
    public long getConvertedDaily(){
        return conversion != null ? conversion.getDaily() : 0;
    }
    
    public long getConvertedBase(){
        return conversion != null ? conversion.getBase() : 0;
    }

    public long getConvertedCharges(){
        return conversion != null ? conversion.getCharges() : 0;
    }

    public ICurrency getConversionCurrency() {
        return conversion != null ? conversion.getCurrency() : null;
    }
    
    
    /**
     * True exactly when setConversion was given a non-null value; it is the only signal that the
     * converted getters return real figures.
     */
    public boolean shouldConvertBookingPrice() {
        return conversion != null;
    }
    
}
