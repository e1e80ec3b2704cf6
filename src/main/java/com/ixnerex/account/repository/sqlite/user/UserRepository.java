/*
 * Stores users in the users table and assembles the full user graph around each row. A row holds
 * only the id, the migration flag, the picture URL and the id of the user's own traveller. After
 * loading, that traveller, the child travellers, emails, phones, credit cards and login
 * credentials are fetched by parent id from their repositories. After storing, the own traveller
 * is saved and each child list is replaced under the user id. Removing deletes only the own
 * traveller.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.ArrayList;
import java.util.List;

public class UserRepository extends SQLiteRepository<User> {

	static final String USERS = "users";

	/**
	 * Built here from the same helper rather than taken from the application registry, and used
	 * both to load and to replace the user's single login credentials.
	 */
	private LoginCredentialsRepository loginCredentialsRepository;
	
	public UserRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
		this.loginCredentialsRepository = new LoginCredentialsRepository(dbHelper);
	}

	@Override
	protected String getTableName() {
		return USERS;
	}

	@Override
	protected Column[] getColumns() {
		return UserColumns.values();
	}

	@Override
	protected User createObjectFromCursor(Cursor cursor) {
		String id = (String) UserColumns.ID.readValue(cursor);
		User retVal = new User(id);
		retVal.setProfileMigrated((Boolean) UserColumns.PROFILE_MIGRATED.readValue(cursor));
		retVal.setPictureUrl((String) UserColumns.PICTURE_URL.readValue(cursor));
		// This row has only the id of the user's own traveller, so a stub Traveller holding just
		// that id is set here and swapped for the stored traveller in onLoaded.
		String meId = (String) UserColumns.TRAVELLER_ID.readValue(cursor);
		if (meId != null) {
			Traveller me = new Traveller();
			me.setId(meId);
			retVal.setMe(me);
		}
		return retVal;
	}
	
	@Override
	protected void onLoaded(User item) {
		Repository<Traveller> travellerRepository = CoreAndroidApplication.get().getRepositoryInstance(Traveller.class);
		if (item.getMe() != null) {
			Traveller me = travellerRepository.get(item.getMe().getId());
			item.setMe(me);
		}
		// Results are appended to the lists already on the user instead of replacing them.
		List<Traveller> travellers = travellerRepository.findByField(TravellerColumns.PARENT_ID.getColumnName(), item.getId());
		item.getTravellers().addAll(travellers);
		
		Repository<Email> emailRepository = CoreAndroidApplication.get().getRepositoryInstance(Email.class);
		List<Email> emails = emailRepository.findByField(EmailColumns.PARENT_ID.getColumnName(), item.getId());
		item.getEmails().addAll(emails);
		
		Repository<Phone> phoneRepository = CoreAndroidApplication.get().getRepositoryInstance(Phone.class);
		List<Phone> phones = phoneRepository.findByField(PhoneColumns.PARENT_ID.getColumnName(), item.getId());
		item.getPhones().addAll(phones);
		
		Repository<CreditCard> creditCardRepository = CoreAndroidApplication.get().getRepositoryInstance(CreditCard.class);
		List<CreditCard> creditCards = creditCardRepository.findByField(CreditCardColumns.PARENT_ID.getColumnName(), item.getId());
		item.getCreditCards().addAll(creditCards);
		

		List<LoginCredentials> loginCredentials = loginCredentialsRepository.findByField(LoginCredentialsColumns.PARENT_ID.getColumnName(), item.getId());
		// Only the first credentials row for the user is kept; with none, the login credentials
		// stay unset.
		if (!loginCredentials.isEmpty()) {
			item.setLoginCredentials(loginCredentials.get(0));
		}
	}

	@Override
	protected ContentValues createContentValuesFromObject(User item) {
		ContentValues values = new ContentValues();
		UserColumns.ID.addValue(values, item.getId());
		if (item.getMe() != null) {
			UserColumns.TRAVELLER_ID.addValue(values, item.getMe().getId());
		}
		UserColumns.PROFILE_MIGRATED.addValue(values, item.isProfileMigrated());
		UserColumns.PICTURE_URL.addValue(values, item.getPictureUrl());
		// NEW_USER is always written as false and is not read back in createObjectFromCursor.
		UserColumns.NEW_USER.addValue(values, false);
		return values;
	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected void onStored(User item) {
		Repository<Traveller> travellerRepository = CoreAndroidApplication.get().getRepositoryInstance(Traveller.class);
		
		// The own traveller is saved with a null parent id, which keeps it apart from the
		// travellers stored under this user's id below.
		if(item.getMe() != null){
			item.getMe().setParentId(null);
			travellerRepository.add(item.getMe());
		}
		//Store children
		this.replaceChildren(item.getTravellers(), item.getId(), Traveller.class);
		this.replaceChildren(item.getEmails(), item.getId(), Email.class);
		this.replaceChildren(item.getPhones(), item.getId(), Phone.class);
		this.replaceChildren(item.getCreditCards(), item.getId(), CreditCard.class);
		// The single credentials object is wrapped in a one-element list so that replaceChildren
		// can be used; when it is null, nothing is stored for it.
		if (item.getLoginCredentials() != null) {
			ArrayList<LoginCredentials> arrayList = new ArrayList<LoginCredentials>();
			arrayList.add(item.getLoginCredentials());
			this.loginCredentialsRepository.replaceChildren(arrayList, item.getId());
		}
	}

	@Override
	protected void onRemoved(User item) {
		// Only the own traveller is removed here; this hook leaves the child travellers, emails,
		// phones, cards and credentials untouched.
		if(item.getMe() != null){
			Repository<Traveller> travellerRepository = CoreAndroidApplication.get().getRepositoryInstance(Traveller.class);
			travellerRepository.remove(item.getMe());
		}
	}

}
