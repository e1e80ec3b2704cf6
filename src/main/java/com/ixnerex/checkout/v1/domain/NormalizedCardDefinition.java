package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.domain.user.ICreditCard;

import java.io.Serializable;

public class NormalizedCardDefinition implements Serializable {

    private static final long serialVersionUID = 5358531884288112390L;

    private String description;
    private String ownerName;
    private String number;
    private String expiration;
    private DocumentDefinition ownerDocumentDefinition;
    private String securityCode;
    private String bank;

    private String ownerGender;
    private ICreditCard originalCreditCard;

    /**
     * La descripcion de la tarjeta. Ojo, no confundir con el ownerName (que es el nombre
     * del tarjetahabiente).
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** El código de seguridad de la tarjeta. */
    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /** El nombre (y apellido) del tarjetahabiente. */
    public String getOwnerName() {
        return ownerName;
    }

    /** El numero de la tarjeta. */
    public String getNumber() {
        return number;
    }

    /** La fecha de vencimiento de la tarjeta. */
    public String getExpiration() {
        return expiration;
    }

    /** El documento del tarjetahabiente. */
    public DocumentDefinition getOwnerDocumentDefinition() {
        return ownerDocumentDefinition;
    }

    /** El banco. */
    public String getBank() {
        return bank;
    }

    /** El Genero. */
    public String getOwnerGender() {
        return ownerGender;
    }

    /** La tarjeta original. */
    public void setOriginalCreditCard(final ICreditCard originalCreditCard) {
    	this.originalCreditCard = originalCreditCard;
    }

    /** La tarjeta original. */
    public ICreditCard getOriginalCreditCard() {
    	return originalCreditCard;
    }
   

    public String getOwnerGenderForCheckout(IDiscreteFieldMetadata fieldMetadata) {
        return DiscreteFieldMetadataUtil.getFirstOptionKeyFromInitial(ownerGender,fieldMetadata);
    }

    
    
    /** Hidrata esta definicion de tarjeta a partir de lo proporcionado por la API. */
    public void setData(final ICreditCard vCreditCard, final AbstractCardDefinitionMetadata metadata) {
        // When the card is present, metadata must not be null. Fields the metadata does not enable
        // keep whatever value they already had instead of being cleared.
        if (vCreditCard != null) {
        	// The description is copied regardless of the metadata flags.
        	this.description = vCreditCard.getCardDescription();
        	
        	if (metadata.hasOwnerName()) {
        		this.ownerName = vCreditCard.getOwnerName();
        	}
        	if (metadata.hasNumber()) {
        		this.number = vCreditCard.getCardNumber();
        	}
        	if (metadata.hasExpiration()) {
        		this.expiration = vCreditCard.getExpireDate();
        	}
        	if (metadata.hasDocumentOwnerDefinition()) {
        		// A fresh DocumentDefinition replaces any existing one, so earlier document data
        		// is not merged.
        		this.ownerDocumentDefinition = new DocumentDefinition();
        		this.ownerDocumentDefinition.setType(vCreditCard.getOwnerIdType());
        		this.ownerDocumentDefinition.setNumber(vCreditCard.getOwnerIdNumber());
        	}
        	if (metadata.hasBank()) {
        		this.bank = vCreditCard.getBank();
        	}
        	// A null gender from the card leaves the current ownerGender unchanged rather than
        	// clearing it.
        	if (metadata.hasOwnerGender() && vCreditCard.getOwnerGender() != null) {
        		this.ownerGender = vCreditCard.getOwnerGender().getValue();
        	}
        } else {
            // A null card clears every card field except securityCode and originalCreditCard,
            // which keep their values.
            this.description = null;
            this.ownerName = null;
            this.number = null;
            this.expiration = null;
            this.ownerDocumentDefinition = null;
            this.bank = null;
            this.ownerGender = null;
        }
    }

    public void setOwnerGender(final String ownerGender) {
        this.ownerGender = ownerGender;
    }

    public void setOwnerDocumentDefinition(final DocumentDefinition ownerDocumentDefinition) {
        this.ownerDocumentDefinition = ownerDocumentDefinition;
    }

    public void cleanSecurityCode() {
        this.securityCode = null;
    }

    public void cleanOwnerDocumentNumber() {
        if (this.ownerDocumentDefinition != null) {
            this.ownerDocumentDefinition.setNumber(null);
        }
    }

    /**
     * otherCard must not be null. When the document check is required, a null document on this
     * card always gives false. When the document passes or is not required, gender is compared
     * only if the gender check is necessary. Otherwise the result is true.
     */
    public boolean isSameOwnerAndGender(final NormalizedCardDefinition otherCard, final boolean isDocumentCheckNecessary,
            final boolean isGenderCheckNecessary) {
        boolean result = false;
        final String otherCardOwnerGender = otherCard.getOwnerGender();

        if (isDocumentCheckNecessary) {

            final DocumentDefinition paymentCardOwnerDocDef = otherCard.getOwnerDocumentDefinition();
            // Equality is decided by DocumentDefinition.equals.
            if (ownerDocumentDefinition != null && ownerDocumentDefinition.equals(paymentCardOwnerDocDef)) {
                if (isGenderCheckNecessary) {
                    result = compareGenders(otherCardOwnerGender);
                } else {
                    result = true;
                }
            }
        } else {
            if (isGenderCheckNecessary) {
                result = compareGenders(otherCardOwnerGender);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * This is a case-insensitive match, so "F" and "f" are equal. A null gender on this card never
     * matches, even when the other card's gender is also null.
     */
    private boolean compareGenders(final String otherCardOwnerGender) {
        return (ownerGender != null && ownerGender.equalsIgnoreCase(otherCardOwnerGender));

    }
}
