/*
 * Base for the metadata of a payment card form. Subclasses return each field's metadata, or null
 * when the form lacks it, and the has* methods are null checks on those getters. Type, token and
 * card holder name have no matching check. The owner's document is a nested
 * AbstractDocumentDefinitionMetadata.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public abstract class AbstractCardDefinitionMetadata implements Serializable {

    private static final long serialVersionUID = 6050047224823568168L;

    public abstract ITextFieldMetadata getOwnerName();

    public boolean hasOwnerName() {
        return getOwnerName() != null;
    }

    public abstract IDiscreteFieldMetadata getOwnerGender();

    public boolean hasOwnerGender() {
        return getOwnerGender() != null;
    }

    public abstract IDiscreteFieldMetadata getType();

    public abstract ITextFieldMetadata getNumber();

    /**
     * AbstractBookingInputDefinitionMetadata.hasCreditCard depends on this check, so a card
     * definition without a number field is not treated as a credit card there.
     */
    public boolean hasNumber() {
        return getNumber() != null;
    }

    public abstract ITextFieldMetadata getToken();

    public abstract ITextFieldMetadata getSecurityCode();

    public boolean hasSecurityCode() {
        return getSecurityCode() != null;
    }

    public abstract IDateFieldMetadata getExpiration();

    public boolean hasExpiration() {
        return getExpiration() != null;
    }

    public abstract ITextFieldMetadata getCardHolderName();

    public abstract ITextFieldMetadata getCardCode();

    public boolean hasCardCode() {
        return getCardCode() != null;
    }

    public abstract ITextFieldMetadata getBank();

    public boolean hasBank() {
        return getBank() != null;
    }

    public abstract AbstractDocumentDefinitionMetadata getOwnerDocumentDefinition();

    public boolean hasDocumentOwnerDefinition() {
        return getOwnerDocumentDefinition() != null;
    }

}
