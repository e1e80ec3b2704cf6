/*
 * Fills in a digits-only length regex for each credit card validation whose own regex is blank,
 * editing the given entries in place. For each blank entry it tries these sources in order and
 * keeps the first non-blank result: the entry's own largest number length, then the entry with the
 * same card code under the generic bank code "*", then the entry whose bank and card codes are
 * both "*". If none of them yields a regex, null is stored. Regexes are written back during the
 * loop, so a fallback entry that was filled earlier is read with its new value.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.commons.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public class CreditCardLengthRegexSanitizer {

	/**
	 * Wildcard matched against bank codes, and also against card codes when looking for the
	 * catch-all entry.
	 */
	public static final String GENERIC_CARD_IDENTIFIER = "*";
	/**
	 * Template filled with one length; 16 gives ^[0-9]{16}$, which accepts exactly sixteen digits.
	 */
	private static final String DEFAULT_LENGTH_REGEX = "^[0-9]{%d}$";

	public static void sanitizeLengthRegexForCreditCards(List<CreditCardValidation> creditCardValidations) {
		for (CreditCardValidation creditCardValidation : creditCardValidations) {
			if (StringUtils.isBlank(creditCardValidation.getLengthRegex())) {
				String lengthRegex = findSuitableLengthRegexForCard(creditCardValidation, creditCardValidations);
				creditCardValidation.setLengthRegex(lengthRegex);
			}
		}
	}

	private static String findSuitableLengthRegexForCard(CreditCardValidation creditCardValidationToSanitize,
			List<CreditCardValidation> creditCardValidations) {
		String lengthRegex = getOrBuildLengthRegexFromCard(creditCardValidationToSanitize);
		//Tries to get the regex by card-code with generic bank
		if (StringUtils.isBlank(lengthRegex)) {
			CreditCardValidation creditCardWithGenericBank = findCreditCardWithGenericBank(creditCardValidationToSanitize.getCardCode(), creditCardValidations);
			lengthRegex = getOrBuildLengthRegexFromCard(creditCardWithGenericBank);
		}
		//Tries to get the regex of the generic card and return it
		if (StringUtils.isBlank(lengthRegex)) {
			CreditCardValidation genericCreditCard = findGenericCreditCard(creditCardValidations);
			lengthRegex = getOrBuildLengthRegexFromCard(genericCreditCard);
		}
		return lengthRegex;
	}

	private static String getOrBuildLengthRegexFromCard(CreditCardValidation creditCardValidation) {
		if (creditCardValidation == null) {
			return null;
		}
		String defaultLengthRegex = creditCardValidation.getLengthRegex();
		if (!StringUtils.isNotBlank(defaultLengthRegex)) {
			defaultLengthRegex = buildLengthRegexFromNumberLength(creditCardValidation.getNumberLenghts());
		}
		return defaultLengthRegex;
	}

	private static String buildLengthRegexFromNumberLength(List<Integer> numberLenghts) {
		int lengthForRegex = getLengthForRegex(numberLenghts);
		String defaultLengthRegex = null;
		// A null or empty length list gives 0, so no regex is built and null is returned.
		if (lengthForRegex > 0) {
			defaultLengthRegex = String.format(DEFAULT_LENGTH_REGEX, lengthForRegex);
		}
		return defaultLengthRegex;
	}

	private static int getLengthForRegex(List<Integer> regexNumberLengths) {
		int length = 0;
		if (regexNumberLengths != null && !regexNumberLengths.isEmpty()) {
			// Sorts the caller's list in place, largest first, so element 0 is the maximum; [13,
			// 16] becomes [16, 13] and 16 is used, and the card keeps the reordered list
			// afterwards.
			Collections.sort(regexNumberLengths, Collections.reverseOrder());
			length = regexNumberLengths.get(0);
		}
		return length;
	}
	
	private static CreditCardValidation findCreditCardWithGenericBank(String cardCode, List<CreditCardValidation> creditCardValidations) {
		for (CreditCardValidation creditCardValidation : creditCardValidations) {
			if(GENERIC_CARD_IDENTIFIER.equals(creditCardValidation.getBankCode()) && creditCardValidation.getCardCode().equals(cardCode)) {
				return creditCardValidation;
			}
		}
		return null;
	}
	
	private static CreditCardValidation findGenericCreditCard(List<CreditCardValidation> creditCardValidations) {
		return findCreditCardWithGenericBank(GENERIC_CARD_IDENTIFIER, creditCardValidations);
	}
	
}
