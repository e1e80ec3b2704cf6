/*
 * Billing address form metadata in which each address part is a text field metadata object.
 * Setters take the concrete DefaultBookingTextFieldMetaData, and getters expose it through the
 * metadata interfaces. The discrete country and state variants and the neighbourhood always return
 * null, so those parts are offered only as text, or not at all.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DefaultAddressMetaData extends AbstractBillingAddressDefinitionMetadata {

	private static final long serialVersionUID = -6643789458090423137L;
	private DefaultBookingTextFieldMetaData street;
	private DefaultBookingTextFieldMetaData number;
	@JsonProperty("postal_code")
	private DefaultBookingTextFieldMetaData postalCode;
	private DefaultBookingTextFieldMetaData city;
	@JsonProperty("city_id")
	private DefaultBookingTextFieldMetaData cityId;
	private DefaultBookingTextFieldMetaData state;
	/**
	 * The JSON key "state_id" fills stateOid, which getStateOid returns.
	 */
	@JsonProperty("state_id")
	private DefaultBookingTextFieldMetaData stateOid;
	private DefaultBookingTextFieldMetaData country;
	private DefaultBookingTextFieldMetaData floor;
	private DefaultBookingTextFieldMetaData department;

	public void setCountry(DefaultBookingTextFieldMetaData country) {
		this.country = country;
	}

	public void setState(DefaultBookingTextFieldMetaData state) {
		this.state = state;
	}

	public void setStateOid(DefaultBookingTextFieldMetaData stateOid) {
		this.stateOid = stateOid;
	}

	public void setCity(DefaultBookingTextFieldMetaData city) {
		this.city = city;
	}
	
	public void setCityId(DefaultBookingTextFieldMetaData cityId) {
		this.cityId = cityId;
	}	

	public void setPostalCode(DefaultBookingTextFieldMetaData postalCode) {
		this.postalCode = postalCode;
	}

	public void setStreet(DefaultBookingTextFieldMetaData street) {
		this.street = street;
	}

	public void setNumber(DefaultBookingTextFieldMetaData number) {
		this.number = number;
	}

	public void setFloor(DefaultBookingTextFieldMetaData floor) {
		this.floor = floor;
	}

	public void setDepartment(DefaultBookingTextFieldMetaData department) {
		this.department = department;
	}
	
    @Override
    public ITextFieldMetadata getCountry() {
    	return country;
    }
	
    /**
     * Country exists here only as a text field, so no discrete version is offered.
     */
    @Override
    public IDiscreteFieldMetadata getCountryDiscrete() {
    	return null;
    }

	@Override
    public ITextFieldMetadata getState() {
    	return state;
    }
    
    /**
     * As with country, state is only available as text through getState and getStateOid.
     */
    @Override
    public IDiscreteFieldMetadata getStateDiscrete() {
    	return null;
    }
	
    @Override
	public ITextFieldMetadata getStateOid() {
		return stateOid;
	}

	@Override
	public ITextFieldMetadata getCity() {
		return city;
	}
	
	@Override
	public ITextFieldMetadata getPostalCode() {
		return postalCode;
	}

	/**
	 * Uses a covariant return type that exposes the concrete class instead of the interface the
	 * other getters use.
	 */
	@Override
	public DefaultBookingTextFieldMetaData getStreet() {
		return street;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}

	@Override
	public ITextFieldMetadata getFloor() {
		return floor;
	}

	@Override
	public ITextFieldMetadata getDepartment() {
		return department;
	}

	/**
	 * No neighbourhood field exists in this type.
	 */
	@Override
	public ITextFieldMetadata getNeighbourhood() {
		return null;
	}

	/**
	 * The city oid is backed by cityId, which is filled from the "city_id" key.
	 */
	@Override
	public ITextFieldMetadata getCityOid() {
		return cityId;
	}
	

}
