/*
 * Root metadata for the booking form: it exposes optional payment, contact, invoice and voucher
 * definitions and derives presence checks by walking down through them, treating a null at any
 * level as absent. sanitize then patches the email fields of the contact and invoice definitions
 * so each carries a regex validation built from ValidationUtils.EMAIL_PATTERN. Subclasses supply
 * the definitions, and sanitize changes the field metadata objects they return.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class AbstractBookingInputDefinitionMetadata implements Serializable {

    /**
     * Error code that marks a validation as the email check; sanitizeEmailValidation matches on it
     * to overwrite that validation's regex.
     */
    private static final String INVALID_EMAIL = "INVALID_EMAIL";
    private static final long serialVersionUID = -1955476626096740579L;

    public abstract AbstractPaymentDefinitionMetadata getPaymentDefinition();

    public boolean hasPaymentDefinition() {
        return getPaymentDefinition() != null;
    }

    public abstract AbstractContactDefinitionMetadata getContactDefinition();

    public boolean hasContactDefinition() {
        return getContactDefinition() != null;
    }

    public abstract AbstractInvoiceDefinitionMetadata getInvoiceDefinition();

    public boolean hasInvoiceDefinition() {
        return getInvoiceDefinition() != null;
    }

    /**
     * An empty voucher list counts the same as a null one.
     */
    public boolean hasVoucherDefinition() {
        List<ITextFieldMetadata> voucherDefinitions = getVoucherDefinitions();
        return voucherDefinitions != null && !voucherDefinitions.isEmpty();
    }

    public abstract List<ITextFieldMetadata> getVoucherDefinitions();

    public boolean hasCreditCard() {
        AbstractPaymentDefinitionMetadata paymentDefinitionMetadata = getPaymentDefinition();
        // All three must be present: a payment definition, a card definition inside it and a card
        // number field; a card with no number field gives false.
        return paymentDefinitionMetadata != null && paymentDefinitionMetadata.hasCardDefinition() && paymentDefinitionMetadata.getCardDefinition().hasNumber();
    }

    public boolean hasCardDefinition() {
        return hasPaymentDefinition() ? getPaymentDefinition().hasCardDefinition() : false;
    }

    public boolean hasCreditCardSecurityCode() {
        return hasCardDefinition() ? getPaymentDefinition().getCardDefinition().hasSecurityCode() : false;
    }

    public boolean hasBillingAddressDefinition() {
        return hasPaymentDefinition() ? getPaymentDefinition().hasBillingAddressDefinition() : false;
    }

    public boolean hasState() {
        // True if either the payment or the invoice definition reports a state; && binds tighter
        // than ||, so each side is guarded by its own presence check.
        return hasPaymentDefinition() && getPaymentDefinition().hasState() || hasInvoiceDefinition() && getInvoiceDefinition().hasState();
    }

    /**
     * The contact email is handled first, then the invoice email; each step skips a missing
     * definition or a missing email field.
     */
    public void sanitize(String countryCode, ProductType productType) {
        sanitizeContactEmailValidations();
        sanitizeEmailValidations(getInvoiceDefinition());
    }

    protected void sanitizeContactEmailValidations() {

        AbstractContactDefinitionMetadata contactDefinitionMetadata = getContactDefinition();
        if (contactDefinitionMetadata != null) {
            sanitizeEmailValidation(contactDefinitionMetadata.getEmail());
        }
    }

    protected void sanitizeEmailValidations(AbstractInvoiceDefinitionMetadata invoiceDefinition) {
        if (invoiceDefinition != null) {
            sanitizeEmailValidation(invoiceDefinition.getEmail());
        }
    }

    /**
     * With no regex validations, a single INVALID_EMAIL validation using the email pattern is
     * installed. Otherwise only existing validations whose error code is INVALID_EMAIL get their
     * regex replaced, so a field whose validations include no INVALID_EMAIL entry gets no email
     * regex.
     */
    protected void sanitizeEmailValidation(ITextFieldMetadata emailTextFieldMetadata) {
        if (emailTextFieldMetadata != null) {
            List<AbstractValidation> fieldValidations = emailTextFieldMetadata.getRegexValidations();
            if (fieldValidations == null || fieldValidations.isEmpty()) {
                AbstractValidation customEmailValidation = BookingFieldMetadata.createValidation(INVALID_EMAIL, ValidationUtils.EMAIL_PATTERN.pattern());
                // Collections.singletonList is immutable, so code that later tries to add to this
                // field's validation list throws UnsupportedOperationException.
                emailTextFieldMetadata.setRegexValidations(Collections.singletonList(customEmailValidation));
            } else {
                for (AbstractValidation fieldValidation : fieldValidations) {
                    if (fieldValidation.getErrorCode().equals(INVALID_EMAIL)) {
                        fieldValidation.setRegex(ValidationUtils.EMAIL_PATTERN.pattern());
                    }
                }
            }
        }
    }
}
