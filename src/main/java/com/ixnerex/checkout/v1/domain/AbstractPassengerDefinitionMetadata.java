/*
 * Metadata for one passenger's form fields, plus static helpers that count passengers by type.
 * Subclasses supply the field metadata and a type string. isAdult, isChild, isInfant and the
 * counters compare that string case-insensitively with the three type constants, so "adult" and
 * "ADULT" match alike. Presence checks are null tests on the getters, except
 * hasDocumentDefinition, which also needs a number field.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractPassengerDefinitionMetadata implements Serializable{

	/**
	 * A type other than these three makes all three is* checks false and is counted by none of the
	 * helpers.
	 */
	public static final String ADULT_TYPE = "ADULT";
	public static final String CHILD_TYPE = "CHILD";
	public static final String INFANT_TYPE = "INFANT";

	
	private static final long serialVersionUID = -5977923236059690681L;
	
	public abstract ITextFieldMetadata getFirstName();
	
	public boolean hasFirstName() {
		return getFirstName() != null;
	}
	
	public abstract ITextFieldMetadata getMiddleName();
	
	public boolean hasMiddleName() {
		return getMiddleName() != null;
	}
	public abstract ITextFieldMetadata getLastName();
	
	public boolean hasLastName() {
		return getLastName() != null;
	}
	
	public abstract IDateFieldMetadata getBirthday();
	
	public boolean hasBirthday() {
		return getBirthday() != null;
	}
	
	public abstract ITextFieldMetadata getNationality();

	public boolean hasNationality() {
		return getNationality() != null;
	}

	public abstract IDiscreteFieldMetadata getNationalityDiscrete();

	public boolean hasNationalityDiscrete() {
		return getNationalityDiscrete() != null;
	}

	public abstract AbstractDocumentDefinitionMetadata getDocumentDefinition();

	/**
	 * A document definition that has only a type field and no number field counts as absent.
	 */
	public boolean hasDocumentDefinition() {
		AbstractDocumentDefinitionMetadata documentDefinitionMetadata = getDocumentDefinition();
		return documentDefinitionMetadata != null && documentDefinitionMetadata.getNumber() != null;
	}
	
	public abstract IDiscreteFieldMetadata getGender();

	public boolean hasGender() {
		return getGender() != null;
	}

	public boolean isAdult() {
		// The constant is the receiver of equalsIgnoreCase, so a null type gives false instead of
		// throwing.
		return ADULT_TYPE.equalsIgnoreCase(getType());
	}

	public boolean isChild() {
		return CHILD_TYPE.equalsIgnoreCase(getType());
	}

	public boolean isInfant() {
		return INFANT_TYPE.equalsIgnoreCase(getType());
	}
	
	public abstract String getType();

	/**
	 * Linear scan; a null list gives 0 and null types never match. For types [ADULT, child, adult,
	 * INFANT] and ADULT_TYPE the result is 2.
	 */
	private static int countPassengersByType(List<? extends AbstractPassengerDefinitionMetadata> passengerDefinitions, String passengerType) {
		int acum = 0;
		if (passengerDefinitions != null) {
			for (AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : passengerDefinitions) {
				if (passengerType.equalsIgnoreCase(passengerDefinitionMetadata.getType())) {
					acum++;
				}
			}
		}
		return acum;
	}

	public static int getAdultCount(List<? extends AbstractPassengerDefinitionMetadata> passengerDefinitions) {
		return countPassengersByType(passengerDefinitions, ADULT_TYPE);
	}

	public static int getChildrenCount(List<? extends AbstractPassengerDefinitionMetadata> passengerDefinitions) {
		return countPassengersByType(passengerDefinitions, CHILD_TYPE);
	}

	public static int getInfantCount(List<? extends AbstractPassengerDefinitionMetadata> passengerDefinitions) {
		return countPassengersByType(passengerDefinitions, INFANT_TYPE);
	}
}
