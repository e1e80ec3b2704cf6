/*
 * Maps CreditCard objects to rows of the creditCards table and back. Reading gathers each column
 * into a local variable, builds the card through its constructor, then sets the id and parent id,
 * which the constructor does not take. Writing puts every field, including id and parent id, into
 * ContentValues, and a null gender becomes null.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class CreditCardRepository extends SQLiteRepository<CreditCard> {

	/**
	 * Package-visible table name, shared with other classes in this package.
	 */
	final static String CREDIT_CARDS = "creditCards";

	public CreditCardRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}
	
	@Override
	protected String getTableName() {
		return CREDIT_CARDS;
	}

	@Override
	protected Column[] getColumns() {
		return CreditCardColumns.values();
	}

	@Override
	protected CreditCard createObjectFromCursor(Cursor cursor) {
		// Every value is read before construction because the CreditCard constructor takes all
		// card and owner fields at once.
		String id = (String) CreditCardColumns.ID.readValue(cursor);
		String cardNumber = (String) CreditCardColumns.CARD_NUMBER.readValue(cursor);
		String cardCode = (String) CreditCardColumns.CARD_CODE.readValue(cursor);
		String cardDescription = (String) CreditCardColumns.CARD_DESCRIPTION.readValue(cursor);
		String expireDate = (String) CreditCardColumns.EXPIRE_DATE.readValue(cursor);
		String bank = (String) CreditCardColumns.BANK.readValue(cursor);
		String ownerName = (String) CreditCardColumns.OWNER_NAME.readValue(cursor);
		String ownerIdNumber = (String) CreditCardColumns.OWNER_ID_NUMBER.readValue(cursor);
		String ownerIdType = (String) CreditCardColumns.OWNER_ID_TYPE.readValue(cursor);
		// The stored gender string goes through Gender.findByInitial before being passed to the
		// constructor.
		Gender ownerGender = Gender.findByInitial((String) CreditCardColumns.OWNER_GENDER.readValue(cursor));

		// Argument order must match the constructor: number, code, description, expiry, bank,
		// owner name, owner id number, owner id type, gender.
		CreditCard creditCard = new CreditCard(cardNumber, cardCode, cardDescription, expireDate, bank, ownerName, ownerIdNumber, ownerIdType, ownerGender);
		creditCard.setId(id);
		// Parent id is set after construction; its column is read here rather than with the
		// others.
		creditCard.setParentId((String) CreditCardColumns.PARENT_ID.readValue(cursor));

		return creditCard;
	}

	@Override
	protected ContentValues createContentValuesFromObject(CreditCard item) {
		ContentValues values = new ContentValues();

		CreditCardColumns.ID.addValue(values, item.getId());
		CreditCardColumns.PARENT_ID.addValue(values, item.getParentId());
		CreditCardColumns.CARD_NUMBER.addValue(values, item.getCardNumber());
		CreditCardColumns.CARD_CODE.addValue(values, item.getCardCode());
		CreditCardColumns.CARD_DESCRIPTION.addValue(values, item.getCardDescription());
		CreditCardColumns.EXPIRE_DATE.addValue(values, item.getExpireDate());
		CreditCardColumns.BANK.addValue(values, item.getBank());
		CreditCardColumns.OWNER_NAME.addValue(values, item.getOwnerName());
		CreditCardColumns.OWNER_ID_NUMBER.addValue(values, item.getOwnerIdNumber());
		CreditCardColumns.OWNER_ID_TYPE.addValue(values, item.getOwnerIdType());
		// A null gender is written as a null column value instead of calling name() on it.
		CreditCardColumns.OWNER_GENDER.addValue(values, item.getOwnerGender() != null ? item.getOwnerGender().name() : null);

		return values;
	}

}
