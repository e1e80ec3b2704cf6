/*
 * Base for the metadata that describes which billing address fields a form offers. Subclasses
 * supply each field through the abstract getters and return null for fields the form lacks. Each
 * has* method is a null check on the matching getter, so callers can test for a field without
 * using it. State and city also have Oid variants, and state and country also have discrete
 * variants, each with its own check.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public abstract class AbstractBillingAddressDefinitionMetadata implements Serializable{
	private static final long serialVersionUID = -3651275214317070033L;

	public boolean hasCityOid() {
		return getCityOid() != null;
	}
	
	public boolean hasCity() {
		return getCity() != null;
	}
	
	public boolean hasState() {
		return getState() != null;
	}
	
	public boolean hasStateOid() {
		return getStateOid() != null;
	}
	
	public boolean   hasCountry() {
		return getCountry() != null;
	}
	
	public boolean hasPostalCode() {
		return getPostalCode() != null;
	}
	
	public boolean hasStreet() {
		return getStreet() != null;
	}
	
	public boolean hasNumber() {
		return getNumber() != null;
	}
	
	public boolean hasFloor() {
		return getFloor() != null;
	}
	
	public boolean hasDepartment() {
		return getDepartment() != null;
	}

	public boolean hasNeighbourhood() {
		return getNeighbourhood() != null;
	}

	/**
	 * Discrete variants return IDiscreteFieldMetadata instead of text metadata; hasState looks
	 * only at getState, so a state offered only this way makes hasState false.
	 */
	public boolean hasStateDiscrete() {
		return getStateDiscrete() != null;
	}

	public boolean hasCountryDiscrete() {
		return getCountryDiscrete() != null;
	}
	
	public abstract ITextFieldMetadata getStreet();
	
	public abstract ITextFieldMetadata getNumber();
	
	public abstract ITextFieldMetadata getFloor();
	
	public abstract ITextFieldMetadata getDepartment();
	
	public abstract ITextFieldMetadata getNeighbourhood();
	
	public abstract ITextFieldMetadata getCity();
	
	public abstract ITextFieldMetadata getCityOid();
	
	public abstract ITextFieldMetadata getState();
	
	public abstract IDiscreteFieldMetadata getStateDiscrete();
	
	public abstract ITextFieldMetadata getStateOid();
	
	public abstract ITextFieldMetadata getCountry();
	
	public abstract IDiscreteFieldMetadata getCountryDiscrete();
	
	public abstract ITextFieldMetadata getPostalCode();
}
