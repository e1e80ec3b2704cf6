/*
 * Holds invoice form metadata that Jackson binds from JSON, and serves it through the
 * AbstractInvoiceDefinitionMetadata accessors the checkout layer reads. Several inherited
 * accessors read these fields: card holder name returns the fiscal name, the address definition
 * returns the address, and email and fiscal document type return null. setIdentification derives a
 * cross-validation from the document and pushes its regex validations into the document's number
 * field. getFiscalIdByFiscalDocumentTypeCrossValidation later serves that derived
 * cross-validation. cloneAddressStreetToStreet copies the address street into the final-consumer
 * address, so it only has an effect once the address is set.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class KeeperInvoiceMetadata extends AbstractInvoiceDefinitionMetadata {

	@JsonProperty("business_name")
	private KeeperWritableTextFieldMetadata businessName;
	@JsonProperty("fiscal_id")
	private KeeperWritableTextFieldMetadata fiscalId;
	@JsonProperty("fiscal_name")
	private KeeperWritableTextFieldMetadata fiscalName;
	@JsonProperty("town_registration")
	private ITextFieldWritableMetadata townRegistration;
	@JsonProperty("fiscal_status")
	private KeeperWritableDiscreteMetadata fiscalStatus;

	private KeeperWritableTextFieldMetadata addressForFinalConsumer;
	private KeeperAddressMetadata address;
	private KeeperDocumentMetadata identification;

	@JsonIgnore
	private ICrossValidation identificationCrossValidation;

	/**
	 * @see com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata#getAddressForFinalConsumer()
	 */
	@Override
	@JsonIgnore
	public KeeperTextFieldMetadata getAddressForFinalConsumer() {
		return addressForFinalConsumer;
	}

	public KeeperTextFieldMetadata getFiscalName() {
		return fiscalName;
	}

	public void setFiscalName(KeeperWritableTextFieldMetadata fiscalName) {
		this.fiscalName = fiscalName;
	}

	public KeeperAddressMetadata getAddress() {
		return address;
	}

	public void setAddress(KeeperAddressMetadata address) {
		this.address = address;
	}

	@JsonIgnore
	@Override
	public ITextFieldWritableMetadata getCardHolderName() {
		// Returns the same object as getFiscalName, so a value written through the card holder
		// view also lands in the fiscal name.
		return fiscalName;
	}

	@Override
	public ITextFieldWritableMetadata getEmail() {
		// Callers of the abstract definition must handle a null email, because this metadata has
		// no email field.
		return null;
	}

	@Override
	public KeeperWritableTextFieldMetadata getFiscalId() {
		return fiscalId;
	}

	public void setFiscalId(KeeperWritableTextFieldMetadata fiscalId) {
		this.fiscalId = fiscalId;
	}

	@Override
	@JsonIgnore
	public AbstractBillingAddressDefinitionMetadata getAddressDefinition() {
		return address;
	}

	@Override
	public KeeperDiscreteMetadata getFiscalStatus() {
		return fiscalStatus;
	}

	public void setFiscalStatus(KeeperWritableDiscreteMetadata fiscalStatus) {
		this.fiscalStatus = fiscalStatus;
	}

	public KeeperWritableTextFieldMetadata getBusinessName() {
		return businessName;
	}

	public void setBusinessName(KeeperWritableTextFieldMetadata businessName) {
		this.businessName = businessName;
	}

	/**
	 * Copies the street of the address definition into the final consumer address field.
	 */
	public void cloneAddressStreetToStreet() {
		// If there is no address or it has no street, the final-consumer address stays unchanged.
		// The street must be a KeeperWritableTextFieldMetadata, or the cast throws
		// ClassCastException.
		if (hasAddressDefinition() && getAddressDefinition().getStreet() != null) {
			this.addressForFinalConsumer = (KeeperWritableTextFieldMetadata) getAddressDefinition().getStreet();
		}
	}

	/**
	 * @see com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata#getFiscalDocumentType()
	 */
	@Override
	public IDiscreteFieldMetadata getFiscalDocumentType() {
		// Always null here; callers must handle a missing fiscal document type.
		return null;
	}

	public void setTownRegistration(KeeperWritableTextFieldMetadata townRegistration) {
		this.townRegistration = townRegistration;
	}

	@Override
	public ITextFieldMetadata getTownRegistration() {
		return townRegistration;
	}

	@Override
	public ICrossValidation getFiscalIdByFiscalDocumentTypeCrossValidation() {
		return identificationCrossValidation;
	}

	public void setIdentification(KeeperDocumentMetadata identification) {
		this.identification = identification;
		if (this.identification != null) {
			// Jackson binding the "identification" property runs through this setter, so the
			// cross-validation is derived during deserialization.
			identificationCrossValidation = this.identification.getNumberByTypeCrossValidation();
			if (identificationCrossValidation != null) {
				// The regex list is picked by the local document value from the account user
				// manager. The document's number field must be non-null at this point.
				DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
				this.identification.getNumber().setRegexValidations(
						identificationCrossValidation.getValidations(userManager.createLocalDocument().getValue()));
			}
		}
	}

	@Override
	@JsonGetter("identification")
	public AbstractDocumentDefinitionMetadata getIdentificationDefinition() {
		return identification;
	}

}
