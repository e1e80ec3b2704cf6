/*
 * Keeps three user sessions in memory (current, last and old last) and stores each one as JSON in
 * preferences under its own key. retrieveToMemory replaces all three in-memory copies with what is
 * stored. Each save method sets the in-memory field first and then serializes and writes, so a
 * failed write still leaves the new value in memory. cleanUserSession clears the current session
 * in memory and removes it from storage. Changes to the current session go through setUserSession,
 * which calls the registered listener when the access token changes.
 */
package com.ixnerex.whitelabel.auth.common;

import android.content.Context;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.BasicUserSessionApi;
import com.ixnerex.whitelabel.auth.api.LoginTokenChangeListener;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.util.PrefUtils;

import java.io.IOException;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles user session operations.
 */

public class UserSessionApi implements BasicUserSessionApi {


    /**
     * Preference keys, one per session slot; the save methods and retrieveToMemory must use the
     * same key for the same slot.
     */
    private static final String LAST_USER_SESSION = "com.ixnerex.auth.api.AuthApi.LAST_USER_SESSION";
    private static final String OLD_LAST_USER_SESSION = "com.ixnerex.auth.api.AuthApi.OLD_LAST_USER_SESSION";
    private static final String USER_SESSION = "com.ixnerex.auth.api.AuthApi.USER_SESSION";
    private static final Logger LOGGER = LoggerFactory.getLogger("UserSessionApi");
    /**
     * Created on the first call to get(); the constructor is private, so get() is the only way to
     * obtain an instance.
     */
    private static UserSessionApi INSTANCE;
    /**
     * Only one listener is kept; while it is null, token changes are not reported to anyone.
     */
    private LoginTokenChangeListener loginTokenChangeListener;

    /**
     * The current session; isLoggedIn() treats null as logged out.
     */
    private UserSession userSession;
    private UserSession lastUserSession;
    private UserSession oldLastUserSession;

    public static UserSessionApi get() {
        if (INSTANCE == null) {
            INSTANCE = new UserSessionApi();
        }
        return INSTANCE;
    }

    private UserSessionApi() {

    }

    @Override
    public UserSession getUserSession() {
        return userSession;
    }

    /**
     * Reports a change only when both the old and the new session are non-null and their access
     * tokens differ. For example, null to a session (login) reports nothing, token "a" to token
     * "b" reports once, and a session to null (clean) reports nothing. Objects.equals lets null
     * tokens be compared without an exception.
     */
    private void setUserSession(UserSession userSession) {
        UserSession oldUserSession = this.userSession;
        this.userSession = userSession;

        if (oldUserSession != null && userSession != null) {
            // We have to notify when token changed.
            boolean tokenChanged = !Objects.equals(oldUserSession.accessToken, userSession.accessToken);
            if (tokenChanged) {
                notifyLoginTokenChanged();
            }
        }
    }

    private void notifyLoginTokenChanged() {
        if (loginTokenChangeListener != null) {
            loginTokenChangeListener.onLoginTokenChanged();
        }
    }

    /**
     * This method returns the <em>lastUserSession</em>.
     *
     * @return The user session for accessToken actual
     */
    public UserSession getLastUserSession() {
        return lastUserSession;
    }

    /**
     * This method returns the <em>oldLastUserSession</em>.
     *
     * @return The user session for accessToken actual
     */
    public UserSession getOldLastUserSession() {
        return oldLastUserSession;
    }

    /**
     * Tells you if an user is logged in.
     *
     * @return True if the user is logged in or false if not
     */
    @Override
    public Boolean isLoggedIn() {
        return userSession != null;
    }

    /**
     * Ignores the context and returns the in-memory current session.
     */
    @Override
    public UserSession getUserSession(Context context) {
        return getUserSession();
    }

    /**
     * Unlike the no-argument isLoggedIn(), this asks AuthApi rather than checking userSession
     * here.
     */
    @Override
    public Boolean isLoggedIn(Context context) {
        return AuthApi.get().isUserLoggedIn();
    }

    /**
     * A missing or unreadable key yields null, and that null overwrites whatever was already in
     * memory for that slot. Loading does not go through setUserSession, so it never notifies the
     * token listener.
     */
    public void retrieveToMemory() {
        userSession = retrieveUserSession(USER_SESSION);
        lastUserSession = retrieveUserSession(LAST_USER_SESSION);
        oldLastUserSession = retrieveUserSession(OLD_LAST_USER_SESSION);

    }

    /**
     * Returns null when the key is absent or when the JSON fails to parse; the parse error is
     * logged, not thrown.
     */
    private UserSession retrieveUserSession(String key) {
        PrefUtils prefUtils = PrefUtils.get();

        UserSession currentUserSession = null;
        String currentUserSessionJson = prefUtils.retrieve(key, null);

        if (currentUserSessionJson != null) {
            try {
                currentUserSession = ObjectMapperFactory.get().readValue(currentUserSessionJson, UserSession.class);
            } catch (IOException e) {
                LOGGER.error("An error has occurred when trying to deserialize UserSession. Exception was: {}", e);
            }
        }
        return currentUserSession;
    }

    /**
     * The listener may fire before anything is written, because setUserSession runs first.
     * Serialization or save errors are logged and recorded as breadcrumbs, not rethrown.
     */
    public void saveUserSessionSync(UserSession userSession, final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving user session in shared preferences");
        setUserSession(userSession);
        try {
            String userSessionJson = ObjectMapperFactory.get().writeValueAsString(userSession);
            PrefUtils.get().save(USER_SESSION, userSessionJson);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "UserSession saved success!");
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", userSession);
            NewRelicNotifier.get().trackBreadcrumb(this, caller,
                    "Error occurred trying to save user session in pref. Exception message was: %s", e.getMessage());
        }
    }


    /**
     * Sets the field directly, so replacing the last session never triggers a token-change
     * notification.
     */
    public void saveLastUserSessionSync(UserSession userSession, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving last user session in shared preferences");
        this.lastUserSession = userSession;
        try {
            String userSessionJson = ObjectMapperFactory.get().writeValueAsString(userSession);
            PrefUtils.get().save(LAST_USER_SESSION, userSessionJson);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "LastUserSession saved success!");
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", userSession);
            NewRelicNotifier.get().trackBreadcrumb(this, caller,
                    "Error occurred trying to save last user session in pref. Exception message was: %s", e.getMessage());
        }
    }

    /**
     * Same flow as saveLastUserSessionSync, writing to the old-last slot instead.
     */
    public void saveOldLastUserSessionSync(UserSession userSession, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving old last user session in shared preferences");
        this.oldLastUserSession = userSession;
        try {
            String userSessionJson = ObjectMapperFactory.get().writeValueAsString(userSession);
            PrefUtils.get().save(OLD_LAST_USER_SESSION, userSessionJson);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "OldLastUserSession saved success!");
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", userSession);
            NewRelicNotifier.get().trackBreadcrumb(this, caller,
                    "Error occurred trying to save old last user session in pref. Exception message was: %s", e.getMessage());
        }
    }

    /**
     * Same order as the sync save. Success is recorded only once the preference write calls back.
     * Errors raised while serializing or starting the write are caught here.
     */
    public void saveUserSessionAsync(UserSession userSession, final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving user session ASYNC in shared preferences");
        setUserSession(userSession);
        try {
            String userSessionJson = ObjectMapperFactory.get().writeValueAsString(userSession);
            PrefUtils.get().save(USER_SESSION, userSessionJson, new PrefUtils.OnSaveListener() {
                @Override
                public void onSaveFinished() {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Save user session in sharedpref ASYNC success");
                }
            });
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", userSession);
            NewRelicNotifier.get().trackBreadcrumb(this, caller,
                    "Error occurred trying to save old last user session in pref. Exception message was: %s", e.getMessage());
        }
    }

    /**
     * The caller's listener goes straight to the preference write, so this class records no
     * success breadcrumb of its own.
     */
    public void saveUserSessionAsync(UserSession userSession, PrefUtils.OnSaveListener listener, final String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving user session ASYNC in shared preferences");
        setUserSession(userSession);
        try {
            String userSessionJson = ObjectMapperFactory.get().writeValueAsString(userSession);
            PrefUtils.get().save(USER_SESSION, userSessionJson, listener);
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", userSession);
            NewRelicNotifier.get().trackBreadcrumb(this, caller,
                    "Error occurred trying to save user session in pref. Exception message was: %s", e.getMessage());
        }
    }

    /**
     * The reason serves both as the breadcrumb caller and as the message argument. Clearing never
     * notifies the listener, because setUserSession reports only between two non-null sessions.
     * Removing the key makes the next retrieveToMemory load null.
     */
    public void cleanUserSession(String reason) {
        NewRelicNotifier.get().trackBreadcrumb(this, reason, "Cleaning user session requested by %s", reason);
        setUserSession(null);
        PrefUtils.get().remove(USER_SESSION);
    }


    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setLoginTokenChangeListener(LoginTokenChangeListener loginTokenChangeListener) {
        this.loginTokenChangeListener = loginTokenChangeListener;
    }

}
