/*
 * Metadata for the invoice section, with optional fiscal, email, card holder, address and
 * registration fields supplied by subclasses. Each has* method is a null check on its getter,
 * except hasState, which looks inside the address definition. getIdentificationDefinition returns
 * null here, so hasIdentification is false unless a subclass overrides it.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;

import java.io.Serializable;

public abstract class AbstractInvoiceDefinitionMetadata implements Serializable {
	private static final long serialVersionUID = -1126022536266674376L;

	public boolean hasFiscalStatus() {
		return getFiscalStatus() != null;
	}

	public boolean hasCardHolderName() {
		return getCardHolderName() != null;
	}

	public boolean hasEmail() {
		return getEmail() != null;
	}

	public boolean hasFiscalId() {
		return getFiscalId() != null;
	}

	public boolean hasAddressDefinition() {
		return getAddressDefinition() != null;
	}

	public boolean hasAddressForFinalConsumer() {
		return getAddressForFinalConsumer() != null;
	}

	/**
	 * True when the billing address offers state either as text or through the Oid field. The
	 * discrete state variant is not counted, and a missing address gives false.
	 */
	public boolean hasState() {
		boolean hasState = false;
		AbstractBillingAddressDefinitionMetadata addressDefinition = getAddressDefinition();
		if (addressDefinition != null) {
			hasState = addressDefinition.hasState() || addressDefinition.hasStateOid();
		}
		return hasState;
	}

	public boolean hasFiscalDocumentType() {
		return getFiscalDocumentType() != null;
	}

	public boolean hasTownRegistration() {
		return getTownRegistration() != null;
	}

    public boolean hasFiscalIdByFiscalDocumentTypeCrossValidation() {
        return getFiscalIdByFiscalDocumentTypeCrossValidation() != null;
    }

	public boolean hasIdentification() {
		return getIdentificationDefinition() != null;
	}

	public abstract ITextFieldMetadata getFiscalId();

    /**
     * hasFiscalIdByFiscalDocumentTypeCrossValidation reads a null from this getter as no such
     * validation.
     */
    public abstract ICrossValidation getFiscalIdByFiscalDocumentTypeCrossValidation();

    public abstract ITextFieldMetadata getCardHolderName();

	public abstract AbstractBillingAddressDefinitionMetadata getAddressDefinition();

	public abstract IDiscreteFieldMetadata getFiscalStatus();

	public abstract ITextFieldMetadata getEmail();

	public abstract IDiscreteFieldMetadata getFiscalDocumentType();

	public AbstractDocumentDefinitionMetadata getIdentificationDefinition(){
		return null;
	}
	
	public abstract ITextFieldMetadata getTownRegistration();
	public abstract ITextFieldMetadata getAddressForFinalConsumer();

}
