/*
 * City model filled from JSON, where Jackson maps snake_case keys onto the fields, or copied from
 * any ICity. It serves as an ICity by answering getCountryId from countryCode and getInternalId
 * from the inherited entity id. A nested country object, when present, fills both countryCode and
 * countryName. Image addresses are built from a media host and the id rather than stored.
 */
package com.ixnerex.core.domain.commons;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.domain.places.AdministrativeDivision;
import com.ixnerex.core.domain.places.Country;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CityMapi extends Entity implements ICity{

    private static final long serialVersionUID = -4215874507719316508L;
    private String code;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("country_name")
    private String countryName;
    private int distance;
    @JsonProperty("full_name")
    private String fullName;
    private String name;
    @JsonProperty("administrative_division")
    private AdministrativeDivision administrativeDivision;
    private String picture;    
    @JsonProperty("picture_url")
    private String pictureUrl;
    @JsonProperty("state_name")
    private String stateName;
    
    /**
     * Empty constructor used when the object is built by deserialization.
     */
    public CityMapi() {
    }

    /**
     * Copies only name, country id, code and internal id; countryName, fullName, picture and the
     * other fields stay unset.
     */
    public CityMapi(ICity city) {
        this.setName(city.getName());
        this.setCountryCode(city.getCountryId());
        this.setCode(city.getCode());
        this.setId(city.getInternalId());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixnerex.core.domain.configuration.ICity#getCode()
     */
    @Override
    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getDistance() {
        return distance;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Builds the picture address from the given media host and this city's id, with the size
     * written width first: height 100 and width 200 give size=200x100. A null id is written into
     * the text as "null".
     */
    public String getImageUrl(String mediaContent, int height, int width) {
        String destinationSegmentName = "destinationoid";
        return "http://" + mediaContent + "/media/pictures/?tags=" + destinationSegmentName + ":" + this.id + "~main&size=" + width + "x" + height;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixnerex.core.domain.configuration.ICity#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
    
    public void setDistance(int distance) {
        this.distance = distance;
    }


    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    
    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Bound to the "country" JSON key, so a nested country object sets both country fields at
     * once; a null country leaves the current values untouched.
     */
    @JsonProperty("country")
    public void setCountry(Country country) {
        if (country != null) {
            this.countryCode = country.getId();
            this.countryName = country.getName();
        }
        
    }

    public AdministrativeDivision getAdministrativeDivision() {
        return administrativeDivision;
    }

    public void setAdministrativeDivision(AdministrativeDivision administrativeDivision) {
        this.administrativeDivision = administrativeDivision;
    }

    /**
     * Same value as getId, so a CityMapi copied from another ICity keeps that city's internal id.
     */
    public String getInternalId() {
        return this.getId();
    }

    @Override
    public String getCountryId() {
        return this.getCountryCode();
    }

    /**
     * Always null: no coordinates are held by this class.
     */
    @Override
    public GeoLocation getGeoLocation() {
        // TODO CITY map latitude and longitude
        return null;
    }
    
    @Override
    public String toString() {
        return "CityMapi [id=" + id + ", code=" + code + ", name=" + name + ", countryName=" + countryName + ", distance=" + distance + ", fullName=" + fullName + "]";
    }
}
