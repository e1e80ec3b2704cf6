/*
 * Describes an identity document with a discrete type field and a text number field. From its
 * incoming validations it keeps only the cross-conditional validation that ties the number to the
 * type, and it exposes that as the number-by-type cross validation. Jackson reads each validation
 * element as KeeperValidation.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.ixnerex.flights.domain.keeper.Validation.CrossConditionalValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class KeeperDocumentMetadata extends AbstractDocumentDefinitionMetadata {

	private static final String NUMBER_VALIDATED_FIELD = "number";
	private static final String TYPE_CONDITIONAL_FIELD = "type";

	/**
	 * Stays null when no matching validation arrives, so getNumberByTypeCrossValidation can return
	 * null.
	 */
	private ICrossValidation crossConditionalValidation;

	private KeeperWritableTextFieldMetadata number;

	private KeeperWritableDiscreteMetadata type;

	@Override
	public IDiscreteFieldMetadata getType() {
		return type;
	}

	@Override
	public ITextFieldMetadata getNumber() {
		return number;
	}

	@Override
	public ICrossValidation getNumberByTypeCrossValidation() {
		return crossConditionalValidation;
	}

	public void setType(KeeperWritableDiscreteMetadata discreteField) {
		this.type = discreteField;
	}

	public void setNumber(KeeperWritableTextFieldMetadata textField) {
		this.number = textField;
	}

	@JsonDeserialize(contentAs = KeeperValidation.class)
	public void setValidations(List<AbstractValidation> validations) {
		for (AbstractValidation aValidation : validations) {
			if ((aValidation instanceof CrossConditionalValidation) && ((CrossConditionalValidation) aValidation).equal(KeeperDocumentMetadata.TYPE_CONDITIONAL_FIELD, KeeperDocumentMetadata.NUMBER_VALIDATED_FIELD)) {
				this.crossConditionalValidation = (CrossConditionalValidation) aValidation;
			}
		}
	}
}
