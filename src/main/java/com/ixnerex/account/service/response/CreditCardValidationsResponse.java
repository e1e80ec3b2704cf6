/*
 * Response body that carries the credit card validation list under the JSON key "data", alongside
 * whatever BaseResponse contributes; the setter stores the given list reference as-is.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.core.service.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CreditCardValidationsResponse extends BaseResponse {

	@JsonProperty("data")
	private List<CreditCardValidation> creditCardValidations;
	
	public List<CreditCardValidation> getCreditCardValidations() {
		return creditCardValidations;
	}

	public void setCreditCardValidations(List<CreditCardValidation> creditCardValidations) {
		this.creditCardValidations = creditCardValidations;
	}
}
