/*
 * Checks whether a saved traveller already satisfies a passenger form's metadata. A field is
 * checked only when the metadata defines it, using the generic field check. Last name, document
 * and nationality also go through a dedicated validator. The traveller passes only if every
 * defined field passes.
 */
package com.ixnerex.checkout.v1.ui;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.ui.validatable.DocumentStringValidator;
import com.ixnerex.checkout.v1.ui.validatable.FullNameStringPassengerValidator;
import com.ixnerex.checkout.v1.ui.validatable.InternationalFlightsNationalityStringValidator;

public class BookingTravellerValidationUtils {

	/**
	 * The && chain stops at the first failing field. The first name is passed along with the last
	 * name so that the combined length can be checked against maxFullNameLenght.
	 */
	public static boolean isValidForCheckout(ITraveller iTraveller, AbstractPassengerDefinitionMetadata metadata, int maxFullNameLenght, String countryCode, boolean isInternationalFlight) {

		return (!metadata.hasFirstName() || BookingFieldValidationUtils.isValidField(iTraveller.getFirstName(), metadata.getFirstName())) && (!metadata.hasLastName() || isValidLastName(iTraveller.getFirstName(), iTraveller.getLastName(), metadata.getLastName(), maxFullNameLenght))
			&& (!metadata.hasDocumentDefinition() || isValidDocumentField(iTraveller.getDocument(), metadata.getDocumentDefinition(), countryCode))
			&& (!metadata.hasNationality() || isValidNationalityField(iTraveller.getNationality(), metadata.getNationality(), isInternationalFlight, countryCode)) && (!metadata.hasGender() || BookingFieldValidationUtils.isValidField(iTraveller.getGender(), metadata.getGender()))
			&& (!metadata.hasBirthday() || BookingFieldValidationUtils.isValidField(iTraveller.getBirthDate(), metadata.getBirthday()));
	}

	/**
	 * The country-specific nationality rule applies only to international flights; otherwise only
	 * the generic field check counts.
	 */
	private static boolean isValidNationalityField(String nationality, ITextFieldMetadata metadata, boolean isInternationalFlight, String countryCode) {
		return BookingFieldValidationUtils.isValidField(nationality, metadata) && (!isInternationalFlight || new InternationalFlightsNationalityStringValidator(countryCode).validate(nationality) == null);
	}

	/**
	 * A null document fails even when the definition requires nothing. A required type must exist
	 * and have a checkout type that passes the type metadata, otherwise the check returns early.
	 * The number then passes if it is undefined. If it is defined, it must pass the field check
	 * and, when a checkout type is known, also the country's document validator, since && binds
	 * tighter than ||.
	 */
	private static boolean isValidDocumentField(IDocument document, AbstractDocumentDefinitionMetadata documentDefinition, String countryCode) {
		boolean isValid = false;
		if (document != null) {
			if (documentDefinition.hasType() && documentDefinition.getType().isRequired()) {
				IDocumentType documentType = document.getDocumentType();
				if (documentType == null || documentType.getCheckoutType() == null || !BookingFieldValidationUtils.isValidField(documentType.getCheckoutType().getValue(), documentDefinition.getType())) {
					return isValid;
				}
			}
			
			if (!documentDefinition.hasNumber() || BookingFieldValidationUtils.isValidField(document.getNumber(), documentDefinition.getNumber()) && (!documentDefinition.hasType() || document.getDocumentType() == null || document.getDocumentType().getCheckoutType() == null || new DocumentStringValidator(countryCode, document.getDocumentType().getCheckoutType().getValue()).validate(document.getNumber()) == null)) {
				isValid = true;
			}

		}
		return isValid;
	}

	/**
	 * The combined-length check is skipped when the last name is null or the limit is 0 or less.
	 * For example, maxFullNameLenght 0 disables it.
	 */
	private static boolean isValidLastName(String firstName, String lastName, ITextFieldMetadata metadata, int maxFullNameLenght) {
		return BookingFieldValidationUtils.isValidField(lastName, metadata) && (lastName == null || maxFullNameLenght <= 0 || new FullNameStringPassengerValidator(maxFullNameLenght, firstName).validate(lastName) == null);
	}
	

}
