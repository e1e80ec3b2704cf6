/*
 * Marks traveller rows whose documents are equal and reports one error code if any pair matches.
 * The list argument is not read; travellers come from the row views given at construction.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellerRowView;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Sets;

import java.util.List;
import java.util.Set;

public class IdenticalDocumentValidator extends AbstractValidator<List<? extends ITraveller>> {
	
	private List<AbstractBookingTravellerRowView> documentViews;
	
	public IdenticalDocumentValidator(List<AbstractBookingTravellerRowView> documentViews) {
		this.documentViews = documentViews;
	}

	@Override
	public List<IValidationErrorCode> validate(List<? extends ITraveller> object) {
		Set<IValidationErrorCode> validationErrorCodes = Sets.newLinkedHashSet();
		
		// All rows are reset first so marks from an earlier run don't stay on rows that no longer
		// clash.
		for (AbstractBookingTravellerRowView passengerRowViewToClean : documentViews) {
			passengerRowViewToClean.showAsValid();
		}
		
		for (AbstractBookingTravellerRowView passengerRowView : this.documentViews) {
			ITraveller traveller1 = passengerRowView.getValidableObject();
			if (traveller1 != null && traveller1.getDocument() != null) {
				for (AbstractBookingTravellerRowView passengerRowViewForValidate : this.documentViews) {
					// Each pair is compared twice, once from each side; rows without a traveller
					// or a document are skipped.
					if (!passengerRowView.equals(passengerRowViewForValidate)) {
						ITraveller traveller2 = passengerRowViewForValidate.getValidableObject();
						if (traveller2 != null && traveller2.getDocument() != null) {
							if (traveller1.getDocument().equals(traveller2.getDocument())) {
								// The set keeps one code however many pairs clash; with none, an
								// empty list rather than null is returned.
								validationErrorCodes.add(ValidationErrorCode.INVALID_REPEAT_DOCUMENT_NUMBER);
								passengerRowView.showAsInvalid();
								passengerRowViewForValidate.showAsInvalid();
							}
						}
					}
				}
			}
		}

		return Lists.newArrayList(validationErrorCodes);
	}

}
