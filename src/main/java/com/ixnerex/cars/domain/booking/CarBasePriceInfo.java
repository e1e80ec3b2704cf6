package com.ixnerex.cars.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;

import java.io.Serializable;

/**
 * Price breakdown for a car booking in one currency; total, daily, base and charges are whole
 * amounts, while rate is a fractional factor kept as a float.
 */
public class CarBasePriceInfo implements Serializable {

    private static final long serialVersionUID = -7310500003428582941L;

    /**
     * Only stored and returned here; nothing in this class applies it to the amounts.
     */
    private float rate;

    private CurrencyInfo currency;

    /**
     * Nothing here checks that total equals base plus charges; callers set each amount on its own.
     */
    private long total;

    private long daily;

    private long base;

    private long charges;

    /**
     * @return the rate
     */
    public float getRate() {
        return rate;
    }

    /**
     * @param rate
     *            the rate to set
     */
    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * @return the currency
     */
    public CurrencyInfo getCurrency() {
        return currency;
    }

    /**
     * @param currency
     *            the currency to set
     */
    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    /**
     * @return the total
     */
    public long getTotal() {
        return total;
    }

    /**
     * @param total
     *            the total to set
     */
    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * @return the daily
     */
    public long getDaily() {
        return daily;
    }

    /**
     * @param daily
     *            the daily to set
     */
    public void setDaily(long daily) {
        this.daily = daily;
    }

    /**
     * @return the base
     */
    public long getBase() {
        return base;
    }

    /**
     * @param base
     *            the base to set
     */
    public void setBase(long base) {
        this.base = base;
    }

    /**
     * @return the charges
     */
    public long getCharges() {
        return charges;
    }

    /**
     * @param charges
     *            the charges to set
     */
    public void setCharges(long charges) {
        this.charges = charges;
    }
}
