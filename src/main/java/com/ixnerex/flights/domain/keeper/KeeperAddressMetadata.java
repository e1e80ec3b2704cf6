/*
 * Describes the fields of an address form, each as writable field metadata parsed by Jackson.
 * Country and state are lists of choices here, so the plain-text getters required by
 * AbstractBillingAddressDefinitionMetadata return null. The discrete getters carry the values
 * instead, serialized as country_code and state. getStateOid adapts the discrete state into a text
 * field for callers that expect one.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.flights.domain.IDiscreteFieldWritableMetadata;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class KeeperAddressMetadata extends AbstractBillingAddressDefinitionMetadata {

    private KeeperWritableTextFieldMetadata number;
    private KeeperWritableTextFieldMetadata city;
    private KeeperWritableTextFieldMetadata neighbourhood;
    private KeeperWritableTextFieldMetadata street;
    @JsonProperty("state")
    private KeeperWritableDiscreteMetadata state;
    /**
     * The country choice list, read from country_code and exposed both by getCountryCode and
     * through getCountryDiscrete.
     */
    @JsonProperty("country_code")
    private KeeperWritableDiscreteMetadata countryCode;
    @JsonProperty("city_id")
    private KeeperWritableTextFieldMetadata cityId;
    @JsonProperty("postal_code")
    private KeeperWritableTextFieldMetadata postalCode;
    @JsonProperty("city_code")
    private KeeperWritableTextFieldMetadata cityCode;
    private KeeperWritableTextFieldMetadata floor;
    private KeeperWritableTextFieldMetadata department;

    public void setNumber(KeeperWritableTextFieldMetadata number) {
        this.number = number;
    }

    public KeeperWritableDiscreteMetadata getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(KeeperWritableDiscreteMetadata countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public KeeperWritableTextFieldMetadata getNumber() {
        return number;
    }

    /**
     * Always null and hidden from JSON; callers must read the country through getCountryDiscrete.
     */
    @Override
    @JsonIgnore
    public KeeperWritableTextFieldMetadata getCountry() {
        return null;
    }

    /**
     * Marked as the JSON getter for country_code, so the country field is written under that name
     * even though the return type is the generic IDiscreteFieldMetadata.
     */
    @Override
    @JsonGetter("country_code")
    public IDiscreteFieldMetadata getCountryDiscrete() {
        return this.countryCode;
    }

    /**
     * Always null and hidden from JSON; the state is available through getStateDiscrete and, as
     * text, through getStateOid.
     */
    @Override
    @JsonIgnore
    public ITextFieldWritableMetadata getState() {
        return null;
    }

    public void setState(KeeperWritableDiscreteMetadata state) {
        this.state = state;
    }

    @Override
    public KeeperWritableTextFieldMetadata getCity() {
        return city;
    }

    public void setCity(KeeperWritableTextFieldMetadata city) {
        this.city = city;
    }

    @Override
    @JsonGetter("state")
    public IDiscreteFieldWritableMetadata getStateDiscrete() {
        return state;
    }

    @Override
    public KeeperWritableTextFieldMetadata getNeighbourhood() {
        return neighbourhood;
    }

    public void setNeighbourhood(KeeperWritableTextFieldMetadata neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    @Override
    public KeeperWritableTextFieldMetadata getStreet() {
        return street;
    }

    public void setStreet(KeeperWritableTextFieldMetadata street) {
        this.street = street;
    }

    @Override
    public KeeperWritableTextFieldMetadata getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(KeeperWritableTextFieldMetadata postalCode) {
        this.postalCode = postalCode;
    }

    @Override
    public KeeperWritableTextFieldMetadata getFloor() {
        return floor;
    }

    public void setFloor(KeeperWritableTextFieldMetadata floor) {
        this.floor = floor;
    }

    @Override
    public KeeperWritableTextFieldMetadata getDepartment() {
        return department;
    }

    /**
     * Returns the same object as getCityId, but this getter is excluded from JSON.
     */
    @Override
    @JsonIgnore
    public ITextFieldWritableMetadata getCityOid() {
        return cityId;
    }

    /**
     * Builds a new KeeperWritableTextFieldMetadata on each call from the state's value and
     * required flag, or returns null when no state is set. Because the result is a fresh object,
     * setting its required flag leaves state unchanged.
     */
    @Override
    @JsonIgnore
    public ITextFieldWritableMetadata getStateOid() {
        ITextFieldWritableMetadata metadata;
        if (state != null) {
            metadata = new KeeperWritableTextFieldMetadata(state.getValue());
            metadata.setRequired(state.isRequired());
        } else {
            metadata = null;
        }
        return metadata;
    }

    public void setDepartment(KeeperWritableTextFieldMetadata department) {
        this.department = department;
    }

    public KeeperWritableTextFieldMetadata getCityId() {
        return cityId;
    }

    public void setCityId(KeeperWritableTextFieldMetadata cityId) {
        this.cityId = cityId;
    }

}
