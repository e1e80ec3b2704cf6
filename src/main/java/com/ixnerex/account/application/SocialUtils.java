/*
 * Keeps the current user's id and last sync time in shared preferences and resolves the current
 * user from them, falling back to the anonymous user. It also tells anonymous users from logged-in
 * ones by comparing ids with UserUtils.ANONYMOUS_SOCIAL_ID, and checks whether an error matches
 * any of five account authorization error codes.
 */
package com.ixnerex.account.application;

import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.jdroid.java.exception.UnexpectedException;

class SocialUtils {

	static final String PREFS_LAST_REFRESH = "login.dataTTL";
	static final String PREFS_CURRENT_USER_ID = "login.currentUserId";

	static final int DATA_TTL = 30 * 1000; // 30 seg
	public static final String INVALID_TOKEN = "";

	public static boolean isUserLogged(IUser user) {
		// A null user counts as not logged in; any id other than the anonymous one counts as
		// logged in.
		return (user == null) ? false : !SocialUtils.isAnonymousUser(user.getId());

	}

	public static boolean isAnonymousUser(String userId) {
		return UserUtils.ANONYMOUS_SOCIAL_ID.equals(userId);
	}

	@WorkerThread
	public static User getCurrentUser() {

		User localUser = null;
		String userId = SharedPreferencesUtils.loadPreference(PREFS_CURRENT_USER_ID);
		if (userId != null) {
			// A stored id with no matching user clears both preferences before throwing, so the
			// next call returns the anonymous user.
			localUser = UserUtils.getUser(userId);
			if (localUser == null) {
				// Limpio los datos
				cleanLoginCredentials();
				throw new UnexpectedException("Error getting current user from social data.");
			}
		}

		// Reached when no id is stored.
		if (localUser == null) {
			localUser = UserUtils.getAnonymousUser();
		}

		return localUser;
	}

	public static void saveCurrentUser(User user) {
		// The user is written before its id is recorded, so the preference is set only after the
		// user is saved. commit writes synchronously.
		UserUtils.updateUser(user);
		SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor();
		editor.putString(PREFS_CURRENT_USER_ID, user.getId());
		editor.commit();
	}

	public static void cleanLoginCredentials() {
		// Removing the refresh time too makes the first sync after the next login run at once.
		SharedPreferencesUtils.removePreferences(PREFS_CURRENT_USER_ID, PREFS_LAST_REFRESH);
	}

	public static Boolean isAnyAuthorizationError(Throwable e) {
		return DefaultExceptionHandler.matchAnyErrorCode(e, 
				AccountErrorCode.AUTHORIZATION_ERROR, 
				AccountErrorCode.ACCESS_TOKEN_INVALID, 
				AccountErrorCode.FACEBOOK_ACCESS_ERROR, 
				AccountErrorCode.GOOGLE_ACCESS_ERROR, 
				AccountErrorCode.ALERT_AUTHORIZATION_ERROR);
	}

}
