/*
 * Maps DocumentType objects to rows of the documentTypes table and back; AccountDataBaseFiller
 * fills this table through replaceAll. The checkout type is saved as an enum name and rebuilt with
 * CheckoutDocumentType.valueOf when read.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.account.domain.user.CheckoutDocumentType;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class DocumentTypeRepository extends SQLiteRepository<DocumentType> {

	/**
	 * Package-visible table name, shared with other classes in this package.
	 */
	final static String DOCUMENT_TYPES = "documentTypes";
	
	public DocumentTypeRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}
	
	@Override
	protected String getTableName() {
		return DOCUMENT_TYPES;
	}

	@Override
	protected Column[] getColumns() {
		return DocumentTypeColumns.values();
	}

	@Override
	protected DocumentType createObjectFromCursor(Cursor cursor) {
		DocumentType item = new DocumentType();
		
		item.setId((String) DocumentTypeColumns.ID.readValue(cursor));
		item.setCode((String) DocumentTypeColumns.CODE.readValue(cursor));
		item.setCountryCode((String) DocumentTypeColumns.COUNTRY_CODE.readValue(cursor));
		item.setType((String) DocumentTypeColumns.TYPE.readValue(cursor));
		item.setDescription((String) DocumentTypeColumns.DESCRIPTION.readValue(cursor));
		// valueOf needs an exact constant name: a stored "X" gives the constant X, an unknown name
		// throws IllegalArgumentException and null throws NullPointerException.
		item.setCheckoutTypeObject(CheckoutDocumentType.valueOf((String) DocumentTypeColumns.CHECKOUT_TYPE.readValue(cursor)));

		return item;
	}

	@Override
	protected ContentValues createContentValuesFromObject(DocumentType item) {
		ContentValues values = new ContentValues();
		
		DocumentTypeColumns.ID.addValue(values, item.getId());
		DocumentTypeColumns.CODE.addValue(values, item.getCode());
		DocumentTypeColumns.COUNTRY_CODE.addValue(values, item.getCountryCode());
		DocumentTypeColumns.TYPE.addValue(values, item.getType());
		DocumentTypeColumns.DESCRIPTION.addValue(values, item.getDescription());
		// getCheckoutType must be non-null here, and its name() is the string valueOf reads back
		// above.
		DocumentTypeColumns.CHECKOUT_TYPE.addValue(values, item.getCheckoutType().name());
		
		return values;
	}

}
