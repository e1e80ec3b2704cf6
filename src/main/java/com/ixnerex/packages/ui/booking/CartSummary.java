/*
 * Holds the summary of a package booking in the cart as read-only values: the constructor stores
 * every field once, and the overridden PackageSummary getters return them unchanged. There are no
 * setters, so an instance never changes after it is created.
 */
package com.ixnerex.packages.ui.booking;

import com.ixnerex.packages.domain.PackageSummary;

import java.util.Date;

public class CartSummary implements PackageSummary {

    /**
     * Fixed serialization id, so a stored instance can be read back as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 8942958634390846854L;

    private Integer passengers;

    private Integer nights;

    private Date arrivalDate;

    private Date departureDate;

    private String cityName;

    private String commercialPolicyDescription;

    private String provider;

    /**
     * Takes departureDate before arrivalDate, which is not the order the fields are assigned, so
     * callers must pass them in this order. Null arguments are stored as given and come back from
     * the getters as null.
     */
    public CartSummary(Integer passengers, Integer nights, Date departureDate, Date arrivalDate, String cityName,
            String commercialPolicyDescription, String provider) {
        this.passengers = passengers;
        this.nights = nights;
        this.arrivalDate = arrivalDate;
        this.departureDate = departureDate;
        this.cityName = cityName;
        this.commercialPolicyDescription = commercialPolicyDescription;
        this.provider = provider;
    }

    /**
     * @return the nights
     */
    @Override
    public Integer getNights() {
        return nights;
    }

    /**
     * @return the arrivalDate
     */
    @Override
    public Date getArrivalDate() {
        return arrivalDate;
    }

    /**
     * @return the departureDate
     */
    @Override
    public Date getDepartureDate() {
        return departureDate;
    }

    /**
     * @return the cityName
     */
    @Override
    public String getCityName() {
        return cityName;
    }

    /**
     * @return the passengers
     */
    @Override
    public Integer getPassengers() {
        return passengers;
    }

    /**
     * @return the commercialPolicyDescription
     */
    @Override
    public String getCommercialPolicyDescription() {
        return commercialPolicyDescription;
    }

    @Override
    public String getProvider() {
        return provider;
    }

}
