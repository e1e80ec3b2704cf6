/*
 * Describes a credit card payment: it wraps a KeeperCardMetadata and adds billing address, card
 * code, holder document, installments and owner gender. Card-level getters and the bank and token
 * setters forward to the wrapped card, and the forwarding getters are hidden from JSON so those
 * values are written only inside "card". The card must be set before any forwarding call,
 * otherwise they throw NullPointerException; with Jackson this means the "card" key has to be read
 * before "bank" or "token". getCreditCardValidations turns the card's cross-conditional
 * validations into one CreditCardValidation per card/bank key, seeded with the card number's
 * default rule.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;
import com.ixnerex.flights.domain.keeper.Validation.CrossConditionalValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperRegexValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;
import com.jdroid.java.utils.LoggerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class KeeperCreditCardMetadata extends AbstractCardDefinitionMetadata {

	private static final long serialVersionUID = -4685926383790052090L;

	private static final Logger LOGGER = LoggerUtils.getLogger(KeeperCreditCardMetadata.class);

	@JsonProperty("billing_address")
	private KeeperAddressMetadata billingAddress;

	private KeeperCardMetadata card;

	@JsonProperty("card_code")
	private KeeperTextFieldMetadata cardCode;

	@JsonProperty("card_holder_document")
	private KeeperDocumentMetadata cardHolderDocument;

	private KeeperTextFieldMetadata installments;

	@JsonProperty("owner_gender")
	private KeeperDiscreteMetadata ownerGender;

	@Override
	public KeeperTextFieldMetadata getCardCode() {
		return cardCode;
	}

	/**
	 * Hidden from JSON; the token lives on the wrapped card.
	 */
	@JsonIgnore
	@Override
	public ITextFieldWritableMetadata getToken() {
		return card.getToken();
	}

	public void setCardCode(KeeperTextFieldMetadata cardCode) {
		this.cardCode = cardCode;
	}

	public KeeperTextFieldMetadata getInstallments() {
		return installments;
	}

	public void setInstallments(KeeperTextFieldMetadata installments) {
		this.installments = installments;
	}

	public void setCardHolderDocument(KeeperDocumentMetadata cardHolderDocument) {
		this.cardHolderDocument = cardHolderDocument;
	}

	public KeeperDocumentMetadata getCardHolderDocument() {
		return cardHolderDocument;
	}

	public KeeperCardMetadata getCard() {
		return card;
	}

	public void setCard(KeeperCardMetadata card) {
		this.card = card;
	}

	public void setBillingAddress(KeeperAddressMetadata billingAddress) {
		this.billingAddress = billingAddress;
	}

	/**
	 * Writes into the wrapped card, so card must already be set; the bank value is then visible
	 * through getBank.
	 */
	public void setBank(KeeperWritableTextFieldMetadata bank) {
		card.setBank(bank);
	}

	public KeeperAddressMetadata getBillingAddress() {
		return billingAddress;
	}

	public void setToken(KeeperWritableTextFieldMetadata token) {
		card.setToken(token);
	}

	@JsonIgnore
	@Override
	public ITextFieldMetadata getNumber() {
		return this.card.getNumber();
	}

	@JsonIgnore
	@Override
	public IDateFieldMetadata getExpiration() {
		return this.card.getExpiration();
	}

	@JsonIgnore
	@Override
	public ITextFieldMetadata getSecurityCode() {
		return this.card.getSecurityCode();
	}

	@JsonIgnore
	@Override
	public ITextFieldMetadata getBank() {
		return this.card.getBank();
	}

	@JsonIgnore
	@Override
	public ITextFieldMetadata getOwnerName() {
		return this.getCard().getOwnerName();
	}

	/**
	 * Hidden from JSON so the document is written only once, under card_holder_document.
	 */
	@JsonIgnore
	@Override
	public AbstractDocumentDefinitionMetadata getOwnerDocumentDefinition() {
		return cardHolderDocument;
	}

	@Override
	public IDiscreteFieldMetadata getOwnerGender() {
		return ownerGender;
	}

	@JsonIgnore
	@Override
	public IDiscreteFieldMetadata getType() {
		return this.getCard().getType();
	}

	@JsonIgnore
	@Override
	public ITextFieldMetadata getCardHolderName() {
		return this.getCard().getCardHolderName();
	}

	/**
	 * Builds one CreditCardValidation per distinct map key across all CrossConditionalValidation
	 * entries of the card; entries sharing a key merge into the same object. Returns an empty list
	 * when the card has no validation list. The result comes from HashMap values, so its order is
	 * not defined.
	 */
	@JsonIgnore
	public List<ICreditCardValidation> getCreditCardValidations() {
		ArrayList<ICreditCardValidation> creditCardValidations = Lists.newArrayList();
		if (getCard().getValidations() != null) {
			Map<String, CreditCardValidation> validatedCards = Maps.newHashMap();
			for (KeeperValidation validation : getCard().getValidations()) {
				if (validation instanceof CrossConditionalValidation) {
					CrossConditionalValidation conditionalValidation = (CrossConditionalValidation) validation;
					Map<String, List<AbstractValidation>> validations = conditionalValidation.getValidations();
					for (String validationCardCode : validations.keySet()) {
						String cardCode;
						// The key is split on underscores: the first part is the card code and the
						// second the bank code. For example "VI_123" gives card "VI" and bank
						// "123", "VI" gives bank "*", and "_" splits to an empty array, giving
						// card "*" and bank "*".
						String[] cardCodeSplit = validationCardCode.split("_");
						if (cardCodeSplit.length > 0) {
							cardCode = cardCodeSplit[0];
						} else {
							cardCode = "*";
						}

						String bankCode;
						if (cardCodeSplit.length > 1) {
							bankCode = cardCodeSplit[1];
						} else {
							bankCode = "*";
						}

						CreditCardValidation creditCardValidation;
						// Merging is by the raw key, so "VI" and "VI_*" become two separate
						// entries even though both end with bank "*".
						if (validatedCards.containsKey(validationCardCode)) {
							creditCardValidation = validatedCards.get(validationCardCode);
						} else {
							creditCardValidation = new CreditCardValidation();

							// Setting default credit card number validations
							List<AbstractValidation> numberValidations = getNumber().getRegexValidations();
							if (!numberValidations.isEmpty()) {
								// Only the first validation
								AbstractValidation numberValidation = numberValidations.get(0);
								String regex = numberValidation.getRegex();
								ErrorCodeType errorCodeType = ErrorCodeType.findByName(numberValidation.getErrorCode());
								switch (errorCodeType) {
									case INVALID_LENGTH:
										creditCardValidation.setLengthRegex(regex);
										break;
									case INVALID_NUMBER:
										creditCardValidation.setNumberRegex(regex);
										break;
									default:
										LOGGER.warn("ErrorCode " + numberValidation.getErrorCode() + " is UNKOWN");
										break;
								}
							}
							validatedCards.put(validationCardCode, creditCardValidation);
						}
						// Set on every visit; the value never changes for a key because the same
						// key always splits the same way.
						creditCardValidation.setCardCode(cardCode);

						List<AbstractValidation> creditCardValidationsRegex = validations.get(validationCardCode);
						for (AbstractValidation abstractValidation : creditCardValidationsRegex) {
							if (abstractValidation instanceof KeeperRegexValidation) {
								KeeperRegexValidation regexValidation = (KeeperRegexValidation) abstractValidation;
								String regex = regexValidation.getRegex();

								// For rules on the "number" field, card-specific regexes are
								// appended to what is already stored, joined with "/|". A seeded
								// default "A" plus a card rule "B" become "A/|B". Only the
								// INVALID_CARD_* codes are accepted here, unlike the INVALID_*
								// codes of the default rule.
								if (conditionalValidation.getValidatedField().equals("number")) {
									ErrorCodeType errorCodeType = ErrorCodeType.findByName(abstractValidation.getErrorCode());
									switch (errorCodeType) {
										case INVALID_CARD_LENGTH:
											creditCardValidation.setLengthRegex(StringUtils.isNotEmpty(creditCardValidation.getLengthRegex()) ? creditCardValidation.getLengthRegex() + "/|" + regex : regex);
											break;
										case INVALID_CARD_NUMBER:
											creditCardValidation.setNumberRegex(StringUtils.isNotEmpty(creditCardValidation.getNumberRegex()) ? creditCardValidation.getNumberRegex() + "/|" + regex : regex);
											break;
										default:
											LOGGER.warn("ErrorCode " + abstractValidation.getErrorCode() + " is UNKOWN");
											break;
									}
								}
								// Security code rules replace rather than append, so the last one
								// seen for a key wins.
								if (conditionalValidation.getValidatedField().equals("security_code")) {
									creditCardValidation.setCodeRegex(regex);
								}
							}
						}

						if (bankCode == null && getBank() != null && StringUtils.isNotEmpty(getBank().getValue())) {
							bankCode = getBank().getValue();
						}
						// An empty bank part, such as the one from "VI__X", is stored as the
						// wildcard "*".
						if (StringUtils.isNotEmpty(bankCode)) {
							creditCardValidation.setBankCode(bankCode);
						} else {
							creditCardValidation.setBankCode("*");
						}

						// Defaulting as CREDIT card
						creditCardValidation.setCardType("CREDIT");
					}
				}
			}
			creditCardValidations = new ArrayList<ICreditCardValidation>(validatedCards.values());
		}
		return creditCardValidations;
	}

	/**
	 * Error codes recognised when sorting regexes into length and number rules; findByName
	 * compares case-sensitively with the constant names, and a null or unmatched name yields
	 * UNKOWN, which the switches log and skip.
	 */
	private enum ErrorCodeType {
		INVALID_LENGTH,
		INVALID_CARD_LENGTH,
		INVALID_NUMBER,
		INVALID_CARD_NUMBER,
		UNKOWN;

		public static ErrorCodeType findByName(String name) {
			for (ErrorCodeType errorCode : values()) {
				if (errorCode.name().equals(name)) {
					return errorCode;
				}
			}

			return UNKOWN;
		}
	}

	/**
	 * Plain holder for one card/bank rule set. Lengths are carried as a regex, so getNumberLenghts
	 * always returns null. equals and hashCode cover all six string fields, with two nulls counted
	 * as equal.
	 */
	public static class CreditCardValidation implements Serializable, ICreditCardValidation {

		private String bankCode;
		private String cardCode;
		private String cardType;
		private String codeRegex;
		private String lengthRegex;
		private String numberRegex;

		@Override
		public List<Integer> getNumberLenghts() {
			return null;
		}

		@Override
		public String getCardCode() {
			return cardCode;
		}

		public void setCardCode(String cardCode) {
			this.cardCode = cardCode;
		}

		@Override
		public String getBankCode() {
			return bankCode;
		}

		public void setBankCode(String bankCode) {
			this.bankCode = bankCode;
		}

		@Override
		public String getCardType() {
			return cardType;
		}

		public void setCardType(String cardType) {
			this.cardType = cardType;
		}

		@Override
		public String getNumberRegex() {
			return numberRegex;
		}

		public void setNumberRegex(String numberRegex) {
			this.numberRegex = numberRegex;
		}

		@Override
		public String getLengthRegex() {
			return lengthRegex;
		}

		public void setLengthRegex(String lengthRegex) {
			this.lengthRegex = lengthRegex;
		}

		@Override
		public String getCodeRegex() {
			return codeRegex;
		}

		public void setCodeRegex(String codeRegex) {
			this.codeRegex = codeRegex;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			CreditCardValidation that = (CreditCardValidation) o;

			if (cardCode != null ? !cardCode.equals(that.cardCode) : that.cardCode != null) return false;
			if (bankCode != null ? !bankCode.equals(that.bankCode) : that.bankCode != null) return false;
			if (cardType != null ? !cardType.equals(that.cardType) : that.cardType != null) return false;
			if (numberRegex != null ? !numberRegex.equals(that.numberRegex) : that.numberRegex != null) return false;
			if (lengthRegex != null ? !lengthRegex.equals(that.lengthRegex) : that.lengthRegex != null) return false;
			return !(codeRegex != null ? !codeRegex.equals(that.codeRegex) : that.codeRegex != null);

		}

		@Override
		public int hashCode() {
			int result = cardCode != null ? cardCode.hashCode() : 0;
			result = 31 * result + (bankCode != null ? bankCode.hashCode() : 0);
			result = 31 * result + (cardType != null ? cardType.hashCode() : 0);
			result = 31 * result + (numberRegex != null ? numberRegex.hashCode() : 0);
			result = 31 * result + (lengthRegex != null ? lengthRegex.hashCode() : 0);
			result = 31 * result + (codeRegex != null ? codeRegex.hashCode() : 0);
			return result;
		}
	}
}
