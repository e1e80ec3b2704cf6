/*
 * Maps LoginCredentials to rows of the loginCredentials table and back. Username, password, access
 * token and both token levels are copied as strings in both directions. The account type is stored
 * by enum name and rebuilt with AccountType.findByName.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

public class LoginCredentialsRepository extends SQLiteRepository<LoginCredentials> {

	/**
	 * Package-visible table name, shared with other classes in this package.
	 */
	final static String LOGIN_CREDENTIALS = "loginCredentials";
	
	public LoginCredentialsRepository(SQLiteHelper dbHelper) {
		super(dbHelper);
	}

	@Override
    protected String getTableName() {
        return LOGIN_CREDENTIALS;
    }
    
    @Override
	protected Column[] getColumns() {
		return LoginCredentialsColumns.values();
	}

	@Override
	protected LoginCredentials createObjectFromCursor(Cursor cursor) {
		LoginCredentials loginCredentials = new LoginCredentials();
		
		loginCredentials.setId((String) LoginCredentialsColumns.ID.readValue(cursor));
		loginCredentials.setParentId((String) LoginCredentialsColumns.PARENT_ID.readValue(cursor));
		loginCredentials.setUsername((String) LoginCredentialsColumns.USERNAME.readValue(cursor));
		loginCredentials.setPassword((String) LoginCredentialsColumns.PASSWORD.readValue(cursor));
		loginCredentials.setAccessToken((String) LoginCredentialsColumns.ACCESS_TOKEN.readValue(cursor));
		// findByName turns the stored name back into an AccountType, reversing the name() written
		// below.
		loginCredentials.setAccountType(AccountType.findByName((String) LoginCredentialsColumns.ACCOUNT_TYPE.readValue(cursor)));
		loginCredentials.setTokenLevelOne((String) LoginCredentialsColumns.TOKEN_LEVEL_ONE.readValue(cursor));
		loginCredentials.setTokenLevelTwo((String) LoginCredentialsColumns.TOKEN_LEVEL_TWO.readValue(cursor));

		return loginCredentials;
	}

	@Override
	protected ContentValues createContentValuesFromObject(LoginCredentials item) {
		ContentValues values = new ContentValues();
		
		LoginCredentialsColumns.ID.addValue(values, item.getId());
		LoginCredentialsColumns.PARENT_ID.addValue(values, item.getParentId());
		LoginCredentialsColumns.USERNAME.addValue(values, item.getUsername());
		LoginCredentialsColumns.PASSWORD.addValue(values, item.getPassword());
		LoginCredentialsColumns.ACCESS_TOKEN.addValue(values, item.getAccessToken());
		// getAccountType must be non-null when saving, since name() is called on it with no check.
		LoginCredentialsColumns.ACCOUNT_TYPE.addValue(values, item.getAccountType().name());
		// Both token levels are stored in their own columns next to the access token and read back
		// with the same setters.
		LoginCredentialsColumns.TOKEN_LEVEL_ONE.addValue(values, item.getTokenLevelOne());
		LoginCredentialsColumns.TOKEN_LEVEL_TWO.addValue(values, item.getTokenLevelTwo());

		return values;
	}

}
