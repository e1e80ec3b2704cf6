/*
 * Clears stored user account data at version V3_2_1. Its statements delete every row from the
 * user-related tables, and its upgrade override then removes the matching login and profile keys
 * from shared preferences, so neither the database nor those preferences keep the previous account
 * data.
 */
package com.ixnerex.repository.sqlite.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190030201 extends SQLiteUpgradeStep {

	/**
	 * Child tables come first and users last, so no emails, phones, travellers, creditCards or
	 * loginCredentials row is left pointing at a users row that is already gone.
	 */
	private static final String[] STATEMENTS = 
		{
			"DELETE FROM emails",
			"DELETE FROM travellers",
			"DELETE FROM phones",
			"DELETE FROM creditCards",
			"DELETE FROM loginCredentials",
			"DELETE FROM users"
		};	
	
	
	private static final String PREFS_USER_NAME = "facebook.userName";
	private static final String PREFS_USER_EMAIL = "facebook.userEmail";
	private static final String PREFS_USER_SOCIAL_ID = "despegar.userSocialId";
	private static final String PREFS_USER_PICTURE_URL = "social.userPictureUrl";
	private static final String PREFS_FACEBOOK_ACCESS_TOKEN = "facebook.AccessToken";
	private static final String PREFS_FACEBOOK_USER_ID = "facebook.userId";
	private static final String PREFS_GOOGLE_ACCESS_TOKEN = "google.AccessToken";
	private static final String PREFS_GOOGLE_USER_ID = "google.userId";
	private static final String PREFS_CURRENT_USER_ID = "login.currentUserId";
	private static final String PREFS_LAST_REFRESH = "login.dataTTL";	

	
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	
	@Override
	public Integer getVersion() {
		return AppVersions.V3_2_1;
	}

	
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The base upgrade runs first, so the preference keys are removed only if it returns
		// without throwing.
		super.upgrade(db, oldVersion, newVersion);
		
		SharedPreferencesUtils.removePreferences(PREFS_USER_NAME, PREFS_USER_EMAIL, PREFS_USER_SOCIAL_ID, PREFS_USER_PICTURE_URL, PREFS_FACEBOOK_ACCESS_TOKEN,
												 PREFS_FACEBOOK_USER_ID, PREFS_GOOGLE_ACCESS_TOKEN, PREFS_GOOGLE_USER_ID, PREFS_CURRENT_USER_ID, PREFS_LAST_REFRESH);		
	}


}
