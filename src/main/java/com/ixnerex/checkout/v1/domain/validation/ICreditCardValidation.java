/*
 * Serializable read-only contract exposing card-related string codes, regex patterns and a list of
 * accepted number lengths.
 */
package com.ixnerex.checkout.v1.domain.validation;

import java.io.Serializable;
import java.util.List;

public interface ICreditCardValidation extends Serializable {

	public String getCardType();

	public String getCardCode();

	public String getBankCode();

	public String getLengthRegex();

	public List<Integer> getNumberLenghts();

	public String getNumberRegex();

	public String getCodeRegex();

}
