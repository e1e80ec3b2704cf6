/*
 * Read-only view of a cross-selling search that implementations fill in: the stay dates, the
 * destination city, the traveller counts with the minors' ages, and whether an airport is at or
 * near the destination.
 */
package com.ixnerex.core.domain.crossselling;

import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.domain.flight.Airport;

import java.util.Date;
import java.util.List;

public interface ICrossSellingContext {

    Date getCheckin();

    Date getCheckout();

    ICity getDestinationCity();

    /**
     * Edades de los menores
     */
    List<Integer> getMinorAges();

    /** Cantidad de adultos */
    Integer getAdultCount();

    Integer getTravellersCount();
    
    Boolean hasDestinationAirport();
    
    Airport getNearAirport();
    
}
