/*
 * Holds the metadata for a card's own fields: bank, holder name, expiration, number, security
 * code, token and type, plus a raw list of validations. Jackson fills it through the setters, and
 * the holder name and security code are read from snake_case keys. It answers the abstract
 * card-definition getters from these fields and returns null for owner document, owner gender and
 * card code. KeeperCreditCardMetadata wraps an instance, delegates many of its own getters to it,
 * and builds per-card rules from its validation list.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.domain.IDateFieldWritableMetadata;
import com.ixnerex.flights.domain.IDiscreteFieldWritableMetadata;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KeeperCardMetadata extends AbstractCardDefinitionMetadata {

	private KeeperWritableTextFieldMetadata bank;

	@JsonProperty("card_holder_name")
	private KeeperWritableTextFieldMetadata cardHolderName;

	private KeeperWritableDateFieldMetadata expiration;

	private KeeperWritableTextFieldMetadata number;

	@JsonProperty("security_code")
	private KeeperWritableTextFieldMetadata securityCode;

	private KeeperWritableTextFieldMetadata token;

	private KeeperWritableDiscreteMetadata type;

	/**
	 * Mixed validation list as read from JSON; KeeperCreditCardMetadata.getCreditCardValidations
	 * walks it and uses only the CrossConditionalValidation entries, so other kinds here have no
	 * effect on the built card rules.
	 */
	private List<KeeperValidation> validations;

	public List<KeeperValidation> getValidations() {
		return validations;
	}

	public void setValidations(List<KeeperValidation> validations) {
		this.validations = validations;
	}

	@Override
	public KeeperWritableTextFieldMetadata getNumber() {
		return number;
	}

	public void setNumber(KeeperWritableTextFieldMetadata number) {
		this.number = number;
	}

	@Override
	public KeeperWritableTextFieldMetadata getBank() {
		return bank;
	}

	/**
	 * Returns the same object as getCardHolderName; it is ignored by Jackson so the holder name is
	 * written once, under card_holder_name.
	 */
	@JsonIgnore
	@Override
	public ITextFieldWritableMetadata getOwnerName() {
		return cardHolderName;
	}

	/**
	 * Owner document, owner gender and card code are not part of this metadata and always come
	 * back null; callers must handle null, and the wrapping credit card metadata answers these
	 * from its own fields instead.
	 */
	@Override
	public AbstractDocumentDefinitionMetadata getOwnerDocumentDefinition() {
		return null;
	}

	@Override
	public IDiscreteFieldWritableMetadata getOwnerGender() {
		return null;
	}

	@Override
	public ITextFieldMetadata getCardCode() {
		return null;
	}

	@Override
	public ITextFieldWritableMetadata getToken() {
		return token;
	}

	public void setToken(KeeperWritableTextFieldMetadata token) {
		this.token = token;
	}

	public void setBank(KeeperWritableTextFieldMetadata bank) {
		this.bank = bank;
	}

	@Override
	public KeeperWritableTextFieldMetadata getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(KeeperWritableTextFieldMetadata securityCode) {
		this.securityCode = securityCode;
	}

	@Override
	public KeeperWritableTextFieldMetadata getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(KeeperWritableTextFieldMetadata cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setExpiration(KeeperWritableDateFieldMetadata expiration) {
		this.expiration = expiration;
	}

	@Override
	public KeeperWritableDiscreteMetadata getType() {
		return type;
	}

	public void setType(KeeperWritableDiscreteMetadata type) {
		this.type = type;
	}

	/**
	 * The setter above takes the concrete keeper date type while this getter exposes only the
	 * writable date interface.
	 */
	@Override
	public IDateFieldWritableMetadata getExpiration() {
		return expiration;
	}

}
