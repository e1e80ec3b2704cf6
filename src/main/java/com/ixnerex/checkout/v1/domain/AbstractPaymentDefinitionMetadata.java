/*
 * Metadata for the payment section: optional card, invoice and billing address definitions, with
 * checks that look one level into the card definition. hasState prefers the invoice definition
 * when one exists and falls back to the billing address only when it does not.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public abstract class AbstractPaymentDefinitionMetadata implements Serializable{

	private static final long serialVersionUID = -1144544701663855196L;

	public abstract AbstractCardDefinitionMetadata getCardDefinition();
	
	public boolean hasInvoiceDefinition() {
		return getInvoiceDefinition() != null;
	}

	public abstract AbstractInvoiceDefinitionMetadata getInvoiceDefinition();
	
	public boolean hasCardDefinition() {
		return  getCardDefinition() != null;
	}
	
	public abstract AbstractBillingAddressDefinitionMetadata getBillingAddressDefinition();
	
	public boolean hasBillingAddressDefinition() {
		return getBillingAddressDefinition() != null;
	}

	/**
	 * When an invoice definition exists its answer is final even if false, so a state on the
	 * billing address is then ignored. Without one, state counts when given as text or through the
	 * Oid field.
	 */
	public boolean hasState() {
		boolean hasState = false;
		AbstractInvoiceDefinitionMetadata invoiceDefinition = getInvoiceDefinition();
		if (invoiceDefinition != null) {
			hasState = invoiceDefinition.hasState();
		} else {
			AbstractBillingAddressDefinitionMetadata billingAddressDefinition = getBillingAddressDefinition();
			hasState = billingAddressDefinition != null && (billingAddressDefinition.hasState() || billingAddressDefinition.hasStateOid());
		}
		return hasState;
	}

    /**
     * Both checks short-circuit, so getCardDefinition is dereferenced only when it is non-null.
     */
    public boolean hasOwnerDocumentDefiniton() {
        return hasCardDefinition() && getCardDefinition().hasDocumentOwnerDefinition();
    }

	public boolean hasOwnerGender() {
    	return hasCardDefinition() && getCardDefinition().hasOwnerGender();
    }

}
