/*
 * City entity behind ICity, where the inherited id acts as the city code and a separate internal
 * id identifies the city on the media server. The airport flag picks the tag prefix in image URLs,
 * and a null flag counts as not an airport. getCityFromCityMapi copies the code, internal id,
 * country and name from a CityMapi, leaving the geolocation and airport flag unset.
 */
package com.ixnerex.core.domain.places;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.ICity;

public class City extends Entity implements ICity {

    private static final long serialVersionUID = -4405436459561670787L;

    private String countryId;
    private String name;
    private Boolean isAirport;
    private String internalId;
    private GeoLocation geoLocation;

    @Override
    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares ids ignoring case, so "bue" and "BUE" are equal.
        return id.equalsIgnoreCase(((City) obj).getId());
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    @Override
    public String getCode() {
        return id;
    }

    @Override
    public String getInternalId() {
        return internalId;
    }

    public boolean isAirport() {
        return isAirport != null && isAirport;
    }

    public void setAirport(Boolean isAirport) {
        this.isAirport = isAirport;
    }

    /**
     * Obtiene la url de la imagen de la ciudad segun sea un aeropuerto o destino
     * 
     * @param mediaServer
     * @param height
     * @param width
     */
    public String getImageUrl(String mediaServer, int height, int width) {
        // The size is written width first: height 100 and width 200 give "200x100".
        return getImageUrl(mediaServer, width + "x" + height);
    }

    /**
     * Obtiene la url de la imagen de la ciudad segun sea un aeropuerto o destino
     *
     * @param mediaServer
     * @param size
     */
    public String getImageUrl(String mediaServer, String size) {
        // For a non-airport city with internal id 123 and size "200x100", the URL ends in
        // "tags=destinationoid:123~main&size=200x100".
        return "http://" + mediaServer + "/media/pictures/?tags=" + (isAirport() ? "geopointoid" : "destinationoid")
                + ":" + internalId + "~main&size=" + size;
    }

    @Override
    public GeoLocation getGeoLocation() {
        return this.geoLocation;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public static City getCityFromCityMapi(CityMapi city) {
        City result = new City();
        result.setCountryId(city.getCountryCode());
        // The CityMapi code becomes the entity id, which getCode returns. The CityMapi id becomes
        // the internal id used in image URLs.
        result.setId(city.getCode());
        result.setInternalId(city.getId());
        result.setName(city.getName());
        return result;
    }
}
