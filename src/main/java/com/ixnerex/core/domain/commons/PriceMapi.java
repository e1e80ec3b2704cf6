/*
 * Price of a product, read from JSON through snake_case keys, with a best price, an optional base
 * price, a discount and a currency. The has* checks decide what can be shown; ordering and
 * comparison use the best price alone, with null read as 0.
 */
package com.ixnerex.core.domain.commons;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PriceMapi implements Serializable, Comparable<PriceMapi> {

    private static final long serialVersionUID = 3170379335859094456L;

    private Integer best;
    private Integer base;
    @JsonProperty("price_per_day")
    private Integer pricePerDay;
    @JsonProperty("discount_percentage")
    private int discountPercentage;
    @JsonProperty("promo_type")
    private PromoType promoType;
    /**
     * Nested currency data; its getMask falls back to the code when no mask is given.
     */
    private CurrencyInfo currency;
    @JsonProperty("final_price")
    private boolean finalPrice;
    @JsonProperty("commercial_policy_description")
    private String commercialPolicyDescription;
    /**
     * Bound to the "unit_of_price" JSON key.
     */
    @JsonProperty("unit_of_price")
    private String unintOfPrice;
    /**
     * No setter exists; Jackson fills it through the annotated field.
     */
    @JsonProperty("child")
    private Integer child;

    /**
     * Null base reads as 0 here, but hasBase reads the raw field.
     */
    public Integer getBase() {
        return base != null ? base : 0;
    }

    public void setBase(Integer base) {
        this.base = base;
    }

    /**
     * Null best reads as 0 here; getDifference uses the raw field and unboxes it.
     */
    public Integer getBest() {
        return best != null ? best : 0;
    }

    public void setBest(Integer best) {
        this.best = best;
    }

    public Integer getPricePerDay() {
        return pricePerDay;
    }

    public void setPricePerDay(Integer pricePerDay) {
        this.pricePerDay = pricePerDay;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(int discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public CurrencyInfo getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    public String getCommercialPolicyDescription() {
        return commercialPolicyDescription;
    }

    public void setCommercialPolicyDescription(String commercialPolicyDescription) {
        this.commercialPolicyDescription = commercialPolicyDescription;
    }

    public boolean hasCommercialPolicyDescription() {
        return StringUtils.isNotEmpty(commercialPolicyDescription);
    }

    public String getUnintOfPrice() {
        return unintOfPrice;
    }

    public void setUnintOfPrice(String unintOfPrice) {
        this.unintOfPrice = unintOfPrice;
    }

    /**
     * The price for a child, where the product prices adults (best) and children apart.
     */
    public Integer getChild() {
        return child;
    }

    /**
     * Any positive percentage counts; zero or below means no discount.
     */
    public boolean hasDiscount() {
        return this.discountPercentage > 0;
    }

    /**
     * Example: base 120, best 100, discount 10 give true; with discount 0, or with base 100, the
     * result is false.
     */
    public boolean hasBase() {
        // A base is shown only when positive, above the best price and a discount exists; a
        // null best reads as 0.
        return (this.base != null) && (this.base > 0) && (this.base > getBest()) && hasDiscount();
    }

    /**
     * True only for a positive value; null and zero both mean no per-day price.
     */
    public boolean hasPricePerDay() {
        return (this.pricePerDay != null) && (this.pricePerDay > 0);
    }
    
    public boolean hasBest() {
        return (this.best != null) && (this.best> 0);
    }

    public boolean isFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(boolean finalPrice) {
        this.finalPrice = finalPrice;
    }

    /**
     * The three comparison helpers look only at best, with null taken as 0, so currency and base
     * are ignored.
     */
    public boolean isLowerThan(PriceMapi priceToCompare) {
        return (this.compareTo(priceToCompare) < 0);
    }

    public boolean isHigherThan(PriceMapi priceToCompare) {
        return (this.compareTo(priceToCompare) > 0);
    }

    public boolean isSamePrice(PriceMapi priceToCompare) {
        return (this.compareTo(priceToCompare) == 0);
    }

    /**
     * Subtracts raw best values: 150 minus 100 gives 50. A null best on either side throws a
     * NullPointerException when unboxed.
     */
    public int getDifference(PriceMapi anotherPrice) {
        return this.best - anotherPrice.best;
    }


    public PromoType getPromoType() {
        return promoType;
    }

    /**
     * Takes the text name from JSON. Null keeps the current value; an unknown name sets the field
     * to null through PromoType.findByName.
     */
    public void setPromoType(String promoType) {
        if (promoType != null) {
            this.promoType = PromoType.findByName(promoType);
        }
    }

    /**
     * Requires both a MOBILE promo and a positive discount percentage.
     */
    public boolean hasMobileDiscount() {
        return PromoType.MOBILE.equals(promoType) && hasDiscount();
    }

    /**
     * Orders by best price ascending; a null best sorts as 0, level with an explicit 0.
     */
    @Override
    public int compareTo(PriceMapi another) {
        return getBest().compareTo(another.getBest());
    }

    @Override
    public String toString() {
        return "HotelPrice [base=" + base + ", best=" + best + ", discountPercentage=" + discountPercentage + ", currency=" + currency + "]";
    }
}
