/*
 * Document entry made of an optional document type spinner and a document number field, producing
 * an IDocument through AccountApi. updateView must run before getValidableObject or fillData. It
 * finds the spinner only when the metadata has a type, keeps just the document types that match
 * the spinner's options, and attaches validators to the number field. Those validators receive the
 * spinner, which is null when there is no type. getValidableObject maps the selected spinner key
 * back to one of the kept document types and pairs it with the cleaned number.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.validatable.DocumentStringValidator;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class BookingDocumentView extends BaseBookingView<IDocument> {
	
	private ValidatableEditText documentNumberEditText;
	/**
	 * The types left by sanitizeDocumentTypes; set only when the metadata has a type.
	 */
	private List<IDocumentType> documentTypes;
	/**
	 * Stays null when the metadata has no type, and getValidableObject then yields a null document
	 * type.
	 */
	private ValidatableSpinner<AbstractOption> documentTypeSpinner;

	public BookingDocumentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookingDocumentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingDocumentView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Turns on this view's error display, placed in errorsDocumentContainer by
	 * getErrorContainerResId; updateView turns off the number field's own error display.
	 */
	private void init() {
		setShowErrorsEnabled(true);
	}

	@Override
	public IDocument getValidableObject() {
		// Example: spinner key K, with types [A (checkout K, blank id), B (checkout K, id set)],
		// selects B, because A is skipped for its blank id. With no matching type the document
		// type stays null.
		IDocumentType selectedDocumentType = null;
		if (documentTypeSpinner != null) {
			for (IDocumentType documentType : documentTypes) {
				if (documentType.getCheckoutType() != null && documentType.getCheckoutType().getValue().equals(documentTypeSpinner.getValidableObject().getKey())) {
					// Take the first matching document type that has an id
					if (StringUtils.isNotBlank(documentType.getId())) {
						selectedDocumentType = documentType;
						break;
					}
				}
			}
		}
		// The number goes through Sanitizer.plainStringWithoutExtraSpaces before the document is
		// created.
		String documentNumber = Sanitizer.plainStringWithoutExtraSpaces(documentNumberEditText.getValidableObject());
		return AccountApi.get().getDespegarUserManager().createTravellerDocument(selectedDocumentType, documentNumber);
	}
	
	@Override
	protected int getErrorContainerResId() {
		return R.id.errorsDocumentContainer;
	}

	@SuppressWarnings("unchecked")
	public void updateView(AbstractDocumentDefinitionMetadata documentDefinitionMetadata, List<IDocumentType> documentsTypes, String countryCode) {
		if (documentDefinitionMetadata.hasType()) {
			this.documentTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.document_type);
			// Filtered before the spinner is set up, so getValidableObject searches only types the
			// spinner can offer.
			this.documentTypes = sanitizeDocumentTypes(documentDefinitionMetadata, documentsTypes);
			initSpinnerWithFirstOption(this.documentTypeSpinner, documentDefinitionMetadata.getType());
		} else {
			setViewVisibility(R.id.document_type_row, false);
		}
		this.documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);
		documentNumberEditText.setShowErrorsEnabled(false);
		initEditText(this.documentNumberEditText, documentDefinitionMetadata.getNumber());
		// Both validators get the spinner so the number is checked against the selected type. The
		// number field is registered as a dependent of the spinner when there is one.
		documentNumberEditText.addValidator(new DocumentStringValidator(countryCode, documentTypeSpinner));
		documentNumberEditText.addValidator(new StringBySpinnerValueCrossValidator(documentDefinitionMetadata.getNumberByTypeCrossValidation(), documentTypeSpinner));
		if (documentTypeSpinner != null) {
			documentTypeSpinner.addValidationDependent(documentNumberEditText);
		}
	}

	/**
	 * Keeps the types whose checkout value equals an option key, grouped in option order. Types
	 * matching no option are dropped, and several types matching one key are all kept. Options [X,
	 * Y] with types [y1 (Y), x1 (X), z1 (Z)] give [x1, y1].
	 */
	private List<IDocumentType> sanitizeDocumentTypes(AbstractDocumentDefinitionMetadata documentDefinitionMetadata, List<IDocumentType> documentsTypes) {
		List<IDocumentType> sanitinizeDocumentTypes = Lists.newArrayList();
		for(AbstractOption option: documentDefinitionMetadata.getType().getOptions()){
			for (IDocumentType documentType: documentsTypes) {
				if(documentType.getCheckoutType() != null && option.getKey().equals(documentType.getCheckoutType().getValue())){
					sanitinizeDocumentTypes.add(documentType);
				}
			}
		}
		return sanitinizeDocumentTypes;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_document_view;
	}
	
	@Override
	public void fillData(IDocument documentDefinition) {
		// A null document leaves both fields untouched; the number is filled even when no type
		// option can be selected.
		if(documentDefinition != null){
			if (documentDefinition.getDocumentType() != null && documentDefinition.getDocumentType().getCheckoutType() != null) {
				// Only a document whose type has a checkout type selects a spinner option.
				fillOptionSpinner(documentTypeSpinner, documentDefinition.getDocumentType().getCheckoutType().getValue());
			}
			fillView(documentNumberEditText, documentDefinition.getNumber());
		}
	}

}
