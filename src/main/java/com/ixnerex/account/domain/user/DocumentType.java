package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DocumentType extends Entity implements IDocumentType {

	private static final long serialVersionUID = 756259362663926858L;

	/**
	 * hasPassportCode compares the document code against this value exactly.
	 */
	public static final String PASSPORT_CODE = "PAS";

	private String code;
	@JsonProperty("country")
	private String countryCode;
	private String type;
	private String description;
	@JsonProperty("chas_doc")
	private CheckoutDocumentType checkoutType;

	public DocumentType() {
	}

	public DocumentType(IDocumentType iDocumentType) {
		this.code = iDocumentType.getCode();
		this.countryCode = iDocumentType.getCountryCode();
		this.type = iDocumentType.getType();
		this.description = iDocumentType.getDescription();
		this.checkoutType = CheckoutDocumentType.findByValue(iDocumentType.getCheckoutType());
	}

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * A null code gives false, because the constant is the receiver of equals.
	 */
	@Override
	public Boolean hasPassportCode() {
		return PASSPORT_CODE.equals(this.getCode());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public CheckoutDocumentType getCheckoutType() {
		return checkoutType;
	}

	/**
	 * JsonIgnore keeps Jackson from using this setter, so JSON fills checkoutType through the
	 * annotated field instead.
	 */
	@JsonIgnore
	public void setCheckoutTypeObject(CheckoutDocumentType checkoutType) {
		this.checkoutType = checkoutType;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Returns the same instance when it is already a DocumentType, a converted copy for other
	 * implementations, and null for null.
	 */
	public static DocumentType toDocumentType(IDocumentType documentType) {
		return documentType instanceof DocumentType ? (DocumentType)documentType : documentType != null ? new DocumentType(documentType) : null;
	}

}
