/*
 * Builds the JSON invoice payload from an InvoiceDefinition. The card holder name becomes
 * fiscal_name, and fiscal status, document type, fiscal id and town registration are copied as
 * they are. An address is built only when the source has an address definition, and null fields
 * are left out of the output.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultInvoiceDefinition {
	
	@JsonProperty("fiscal_name")
	private String fiscalName;
	
	@JsonProperty("fiscal_status")
	private String fiscalStatus;
	
	@JsonProperty("fiscal_id")
	private String fiscalId;
		
	@JsonProperty("fiscal_document_type")
	private String fiscalDocumentType;
	
	@JsonProperty("town_registration")
	private String townRegistration;
	
	private DefaultAddressDefinition address;

	public String getFiscalName() {
		return fiscalName;
	}

	/**
	 * The parameter name differs from the field, but the value is stored as the fiscal name;
	 * buildInvoice passes the card holder name here.
	 */
	public void setFiscalName(String cardHolder) {
		this.fiscalName = cardHolder;
	}

	public String getFiscalStatus() {
		return fiscalStatus;
	}

	public void setFiscalStatus(String fiscalStatus) {
		this.fiscalStatus = fiscalStatus;
	}

	public String getFiscalId() {
		return fiscalId;
	}

	public void setFiscalId(String fiscalId) {
		this.fiscalId = fiscalId;
	}

	public DefaultAddressDefinition getAddress() {
		return address;
	}

	public void setAddress(DefaultAddressDefinition address) {
		this.address = address;
	}

	public String getFiscalDocumentType() {
		return fiscalDocumentType;
	}

	public void setFiscalDocumentType(String fiscalDocumentType) {
		this.fiscalDocumentType = fiscalDocumentType;
	}

	public String getTownRegistration() {
		return townRegistration;
	}

	public void setTownRegistration(String townRegistration) {
		this.townRegistration = townRegistration;
	}

	public static DefaultInvoiceDefinition buildInvoice(InvoiceDefinition invoiceDefinition) {
		DefaultInvoiceDefinition defaultInvoiceDefinition = new DefaultInvoiceDefinition();
		defaultInvoiceDefinition.setFiscalName(invoiceDefinition.getCardHolderName());
		defaultInvoiceDefinition.setFiscalStatus(invoiceDefinition.getFiscalStatus());
		defaultInvoiceDefinition.setFiscalDocumentType(invoiceDefinition.getFiscalDocumentType());
		// This runs on the source before getFiscalId is read, so whatever change it applies shows
		// in the copied id. It alters the caller's object, which keeps the change afterwards.
		invoiceDefinition.removeDashesFromFiscalId();
		defaultInvoiceDefinition.setFiscalId(invoiceDefinition.getFiscalId());
		// Without an address definition the payload has no address at all, and a free-text address
		// on the source is ignored even if it is set.
		if (invoiceDefinition.getAddressDefinition() != null) {
			defaultInvoiceDefinition.setAddress(DefaultAddressDefinition.buildAddress(invoiceDefinition.getAddressDefinition()));
			// A non-blank free-text address replaces the street that buildAddress produced; a
			// blank or null one keeps the built street.
			if (StringUtils.isNotBlank(invoiceDefinition.getAddress())) {
				defaultInvoiceDefinition.getAddress().setStreet(invoiceDefinition.getAddress());
			}
		}
		defaultInvoiceDefinition.setTownRegistration(invoiceDefinition.getTownRegistration());
		
		return defaultInvoiceDefinition;
	}

}
