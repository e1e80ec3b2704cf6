/*
 * Static checks that sort fiscal status, person type and document type strings into groups by
 * matching them against fixed constants.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;

public class InvoiceDefinitionUtil {

	private static final String FINAL_CONSUMER = "FINAL_CONSUMER";
	private static final String FINAL = "FINAL";
	private static final String CONSUMIDOR_FINAL = "CONSUMIDOR_FINAL";

	private static final String IVA_INSCRIPTO = "IVA_INSCRIPTO";
	private static final String REGISTERED = "REGISTERED";

	public static final String PERSONA_FISICA = "PERSONA_FISICA";
	public static final String NATURAL_PERSON = "NATURAL_PERSON";
	private static final String PERSON = "PERSON";

	/**
	 * The constant's name and its value differ: the accepted value is JURIDICAL_PERSON.
	 */
	public static final String JURIDIC_PERSON = "JURIDICAL_PERSON";
	
	private static final String PASSPORT_DOCUMENT_TYPE = "Pasaporte";
	private static final String CPF_DOCUMENT_TYPE = "CPF";
	private static final String CNPJ_DOCUMENT_TYPE = "CNPJ";

	/**
	 * Exact, case-sensitive match against three accepted spellings. Null gives false because the
	 * constants are the receivers of equals.
	 */
	public static boolean isFinalConsumerArgentina(String string) {
		return FINAL_CONSUMER.equals(string) || FINAL.equals(string) || CONSUMIDOR_FINAL.equals(string);
	}

	public static boolean isEnrolledResponsibleArgentina(String string) {
		return REGISTERED.equals(string) || IVA_INSCRIPTO.equals(string);
	}

	/**
	 * Accepts three spellings, but isNaturalPersonSelected accepts only NATURAL_PERSON, so PERSON
	 * passes this check and fails that one.
	 */
	public static boolean isPearsonBrasil(String string) {
		return PERSON.equals(string) || NATURAL_PERSON.equals(string) || PERSONA_FISICA.equals(string);
	}

	public static boolean isNaturalPersonSelected(String string) {
		return NATURAL_PERSON.equals(string);
	}

	public static boolean isJuridicalPersonSelected(String string) {
		return JURIDIC_PERSON.equals(string);
	}

	/**
	 * Case-insensitive through StringUtils.equalsIgnoreCase, unlike the status and person checks
	 * above, so "cpf" also matches.
	 */
	public static boolean isCPFDocumentTypeBrasil(String string) {
		return StringUtils.equalsIgnoreCase(CPF_DOCUMENT_TYPE, string);
	}

	public static boolean isCNPJDocumentTypeBrasil(String string) {
		return StringUtils.equalsIgnoreCase(CNPJ_DOCUMENT_TYPE, string);
	}

	public static boolean isPassportDocumentType(String string) {
		return StringUtils.equalsIgnoreCase(PASSPORT_DOCUMENT_TYPE, string);
	}
}
