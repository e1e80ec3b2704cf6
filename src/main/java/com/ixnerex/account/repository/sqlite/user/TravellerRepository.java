/*
 * Maps traveller rows to Traveller objects and back. After loading, it resolves the traveller's
 * identity document against the DocumentType repository obtained from the application. A document
 * is built from its type and number columns only when both are present, and the same rule decides
 * whether those columns are written. Gender and sync status go through enum lookups on read and
 * enum names on write.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.account.domain.user.Document;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.ArrayList;
import java.util.List;

public class TravellerRepository extends SQLiteRepository<Traveller> {

	static final String TRAVELLERS = "travellers";

	public TravellerRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	protected String getTableName() {
		return TRAVELLERS;
	}

	@Override
	protected Column[] getColumns() {
		return TravellerColumns.values();
	}

	@Override
	protected Traveller createObjectFromCursor(Cursor cursor) {
		Traveller traveller = new Traveller();
		traveller.setId(TravellerColumns.ID.readValue(cursor));
		traveller.setParentId(TravellerColumns.PARENT_ID.readValue(cursor));
		traveller.setFirstName(TravellerColumns.FIRST_NAME.readValue(cursor));
		traveller.setLastName(TravellerColumns.LAST_NAME.readValue(cursor));
		traveller.setNationality(TravellerColumns.NATIONALITY.readValue(cursor));
		traveller.setBirthDate(TravellerColumns.BIRTH.readValue(cursor));
		// Gender is read back through findByInitial, while createContentValuesFromObject writes
		// Gender.name().
		String gender = TravellerColumns.GENDER.readValue(cursor);
		traveller.setGender(Gender.findByInitial(gender));
		traveller.setSyncStatus(SyncStatus.valueOf((TravellerColumns.SYNC_STATUS.<String>readValue(cursor))));
		
		String docType = TravellerColumns.DOCUMENT_TYPE.readValue(cursor);
		String docNumber = TravellerColumns.DOCUMENT_NUMBER.readValue(cursor);
		// Both values are needed; if either column is null, the traveller is loaded with no
		// document at all.
		if (docType != null && docNumber != null ){
			Document document = new Document(docType, docNumber);
			traveller.setDocument(document);
		}
		
		return traveller;
	}
	
	@Override
	protected void onLoaded(Traveller item) {
		if (item.getDocument() != null){
			CoreAndroidApplication app = CoreAndroidApplication.get();
			Repository<DocumentType> documentTypeRepository = app.getRepositoryInstance(DocumentType.class);
			List<DocumentType> typeQueryResult;
			
			// Passports are looked up per site. All document types whose country code equals
			// app.getSite() are fetched and kept only if their code is PAS, so a PAS document gets
			// the current site's passport type rather than any PAS row.
			if ("PAS".equals(item.getDocument().getType())) {
				List<DocumentType> result = documentTypeRepository.findByField(
						DocumentTypeColumns.COUNTRY_CODE.getColumnName(), app.getSite());
				typeQueryResult = new ArrayList<DocumentType>();
				for (DocumentType type : result) {
					if ("PAS".equals(type.getCode())){
						typeQueryResult.add(type);
					}
				}
			} else {
				typeQueryResult = documentTypeRepository.findByField(
						DocumentTypeColumns.CODE.getColumnName(), item.getDocument()
								.getType());
			}
			
			// Only the first matching type is used, and with no match the document is dropped. For
			// example, a stored type with no DocumentType row of that code leaves getDocument()
			// null on the loaded traveller.
			if (!typeQueryResult.isEmpty()) {
				item.getDocument().setDocumentType(typeQueryResult.get(0));
			} else {
				item.setDocument(null);
			}
		}
	}

	@Override
	protected ContentValues createContentValuesFromObject(Traveller item) {
		ContentValues values = new ContentValues();
		TravellerColumns.ID.addValue(values, item.getId());
		TravellerColumns.PARENT_ID.addValue(values, item.getParentId());
		TravellerColumns.FIRST_NAME.addValue(values, item.getFirstName());
		TravellerColumns.LAST_NAME.addValue(values, item.getLastName());
		// Document columns are put only when the document, its type and its number are all
		// non-null, matching the check used when reading.
		if (item.getDocument() != null && item.getDocument().getType() != null && item.getDocument().getNumber() != null){
			TravellerColumns.DOCUMENT_TYPE.addValue(values, item.getDocument().getType());
			TravellerColumns.DOCUMENT_NUMBER.addValue(values, item.getDocument().getNumber());
		}
		TravellerColumns.NATIONALITY.addValue(values, item.getNationality());
		TravellerColumns.BIRTH.addValue(values, item.getBirthDate());
		// A null gender leaves the GENDER key out of the values rather than writing null.
		if (item.getGender() != null) {
			TravellerColumns.GENDER.addValue(values, item.getGender().name());
		}
		TravellerColumns.SYNC_STATUS.addValue(values, item.getSyncStatus().name());
		return values;
	}

}
