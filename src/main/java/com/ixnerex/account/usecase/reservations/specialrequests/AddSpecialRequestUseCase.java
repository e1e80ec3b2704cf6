/*
 * Adds a flight special request for chosen passengers of a transaction. The UI or JSON fills the
 * chosen type, subtype and selected passengers through setters, and isValid checks them. doExecute
 * checks the transaction id, builds a definition whose reason is the type's code and whose
 * entities are the selected passengers' ids, and posts it to the flights aftersale API. The
 * Jackson annotations name the concrete passenger class to build for interface-typed lists.
 */
package com.ixnerex.account.usecase.reservations.specialrequests;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.specialrequests.flights.AddSpecialRequestDefinition;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class AddSpecialRequestUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2992269331775306006L;

	private String transactionId;
	private String productId;
	private ProductType productType;
	private ISpecialRequest typeSelected;
	private ISpecialRequest subTypeSelected;
	/**
	 * Null before execution, false if execution stopped before the post finished, and true after a
	 * successful post.
	 */
	private Boolean success;
	private List<ISpecialRequestPassenger> passengers;
	/**
	 * Starts empty, so isValid stays false until passengers are selected.
	 */
	private List<ISpecialRequestPassenger> passengersSelected = Lists.newArrayList();

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public ProductType getProductType() {
		return productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	public ISpecialRequest getTypeSelected() {
		return typeSelected;
	}

	public void setTypeSelected(ISpecialRequest typeSelected) {
		this.typeSelected = typeSelected;
	}

	public ISpecialRequest getSubTypeSelected() {
		return subTypeSelected;
	}

	public void setSubTypeSelected(ISpecialRequest subTypeSelected) {
		this.subTypeSelected = subTypeSelected;
	}

	public List<ISpecialRequestPassenger> getPassengers() {
		return passengers;
	}

	/**
	 * contentAs lets Jackson build list elements for the ISpecialRequestPassenger interface, which
	 * it cannot instantiate directly.
	 */
	@JsonDeserialize(contentAs = SpecialRequestOptionsResponse.SpecialRequestPassenger.class)
	public void setPassangers(List<ISpecialRequestPassenger> passangers) {
		this.passengers = passangers;
	}

	public List<ISpecialRequestPassenger> getPassengersSelected() {
		return passengersSelected;
	}

	@JsonDeserialize(contentAs = SpecialRequestOptionsResponse.SpecialRequestPassenger.class)
	public void setPassengersSelected(List<ISpecialRequestPassenger> passengersSelected) {
		this.passengersSelected = passengersSelected;
	}

	public Boolean isSuccess() {
		return success;
	}
	
	/**
	 * Needs a type, a subtype and at least one selected passenger; with both types chosen and one
	 * passenger selected it returns true. doExecute does not call this, so callers check it before
	 * executing.
	 */
	public boolean isValid() {
		return typeSelected != null && subTypeSelected != null && passengersSelected != null && !passengersSelected.isEmpty(); 
	}
	
	@Override
	protected void doExecute() {
		// Reset first, so a validation or service exception leaves the flag false instead of a
		// value from an earlier run.
		success = false;
		// The transaction id is checked against the EMPTY_TRANSACTION_ID error code before any
		// request is built.
		AccountErrorCode.EMPTY_TRANSACTION_ID.validateRequired(transactionId);
		AddSpecialRequestDefinition data = new AddSpecialRequestDefinition();
		data.setReason(typeSelected.getCode());
		data.setEntities(getEntitiesList());
		AccountAppModule.get().getFlightsAftersaleApiService().addSpecialRequest(transactionId, productId, data);
		success = true;
	}

	/**
	 * Turns each selected passenger's id into a string, in selection order; ids 7 and 12 give "7"
	 * and "12".
	 */
	private List<String> getEntitiesList() {
		List<String> entities = new ArrayList<String>();
		for (ISpecialRequestPassenger passenger : passengersSelected) {
			entities.add(String.valueOf(passenger.getId()));
		}
		return entities;
	}
}
