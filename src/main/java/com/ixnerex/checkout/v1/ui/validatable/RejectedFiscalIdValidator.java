/*
 * Rejects a fiscal id that was marked as rejected earlier for the document type now selected in
 * the spinner. rejectCurrentFiscalId files the edit text's current value under the selected
 * option's description. Later validate calls look the checked string up in that type's list. While
 * the spinner has no selection, nothing is recorded and nothing is rejected.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RejectedFiscalIdValidator extends AbstractValidator<String> {

	/**
	 * Keyed by option description, so the same id can be rejected under one document type and
	 * accepted under another.
	 */
	private Map<String, List<String>> rejectedFiscalIdsMap = new HashMap<>();
	
	private ValidatableSpinner<AbstractOption> fiscalDocType;
	private ValidatableEditText fiscalId;
	
	public RejectedFiscalIdValidator(ValidatableSpinner<AbstractOption> fiscalDocType, ValidatableEditText fiscalId) {
		this.fiscalDocType = fiscalDocType;
		this.fiscalId = fiscalId;
	}

	@Override
	public List<IValidationErrorCode> validate(String object) {
		if (this.fiscalDocType.getValidableObject() != null) {
			String fiscalDocType = this.fiscalDocType.getValidableObject().getDescription();
			List<String> rejectedFiscalIdList = rejectedFiscalIdsMap.get(fiscalDocType); 
			if (rejectedFiscalIdList != null && rejectedFiscalIdList.contains(object)) {
				return Lists.newArrayList(ValidationErrorCode.INVALID_FIELD);
			}
		}
		// A passing value gets null here rather than an empty list.
		return null;
	}
	
	public void rejectCurrentFiscalId() {
		if (this.fiscalDocType.getValidableObject() != null) {
			String fiscalDocType = this.fiscalDocType.getValidableObject().getDescription();
			if (!rejectedFiscalIdsMap.containsKey(fiscalDocType)) {
				rejectedFiscalIdsMap.put(fiscalDocType, Lists.<String>newArrayList());
			}
			// The list for a type is created on first use, and the same id can be added to it more
			// than once.
			rejectedFiscalIdsMap.get(fiscalDocType).add(fiscalId.getValidableObject());
		}
	}
}
