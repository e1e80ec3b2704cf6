/*
 * Keeps three UserSession slots in memory (current, last and old last) and mirrors each one into
 * preferences through PrefUtils as JSON, under its own key. retrieveToMemory loads all three slots
 * from preferences, so the getters return null until it runs or a save fills a slot. Each save
 * method sets the field first and then writes the JSON. cleanUserSession empties only the current
 * slot. Every save and clean leaves a NewRelic breadcrumb tagged with the caller string. One
 * isLoggedIn overload checks the in-memory session and the other asks AuthApi.
 */
package com.ixnerex.auth.common;

import android.content.Context;

import com.ixnerex.auth.api.AuthApi;
import com.ixnerex.auth.api.BasicUserSessionApi;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.network.ObjectMapperFactory;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.util.PrefUtils;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSessionApi implements BasicUserSessionApi {

    /**
     * Created on the first get() call and returned by every later call, so all callers share the
     * same three session fields.
     */
    private static UserSessionApi INSTANCE;

    /**
     * Each slot has its own key, so saving or removing one slot leaves the other two stored values
     * untouched.
     */
    private static final String USER_SESSION = "com.ixnerex.auth.api.AuthApi.USER_SESSION";
    private static final String LAST_USER_SESSION = "com.ixnerex.auth.api.AuthApi.LAST_USER_SESSION";
    private static final String OLD_LAST_USER_SESSION = "com.ixnerex.auth.api.AuthApi.OLD_LAST_USER_SESSION";

    private static final Logger LOGGER = LoggerFactory.getLogger(UserSessionApi.class.getSimpleName());

    public static UserSessionApi get() {
        if (INSTANCE == null) {
            INSTANCE = new UserSessionApi();
        }

        return INSTANCE;
    }

    /**
     * These stay null until retrieveToMemory or the matching save method assigns them.
     */
    private UserSession userSession;
    private UserSession lastUserSession;
    private UserSession oldLastUserSession;

    private UserSessionApi() {
        // private constructor
    }

    @Override
    public UserSession getUserSession() {
        return userSession;
    }

    public UserSession getLastUserSession() {
        return lastUserSession;
    }

    public UserSession getOldLastUserSession() {
        return oldLastUserSession;
    }

    @Override
    public Boolean isLoggedIn() {
        // This is true whenever a current session object is in memory; its tokens and dates are
        // not examined.
        return getUserSession() != null;
    }

    @Override
    public UserSession getUserSession(Context context) {
        // The context is ignored; this gives the same in-memory value as the no-argument overload.
        return getUserSession();
    }

    @Override
    public Boolean isLoggedIn(Context context) {
        // Unlike the no-argument overload, this does not read the userSession field; the answer
        // comes from AuthApi.
        return AuthApi.get().isUserLoggedIn();
    }

    public void retrieveToMemory() {
        // All three fields are overwritten. A key with nothing stored, or with JSON that fails to
        // parse, sets its field to null and discards whatever was in memory before.
        this.userSession = retrieveUserSession(USER_SESSION);
        this.lastUserSession = retrieveUserSession(LAST_USER_SESSION);
        this.oldLastUserSession = retrieveUserSession(OLD_LAST_USER_SESSION);
    }

    private UserSession retrieveUserSession(final String prefKey) {

        UserSession sessionRet = null;

        PrefUtils prefUtils = PrefUtils.get();
        // Null is passed as the default, so if the lookup gives null the parse is skipped and the
        // method returns null.
        String jsonValue = prefUtils.retrieve(prefKey, null);
        if (jsonValue != null) {
            try {
                sessionRet = ObjectMapperFactory.get().readValue(jsonValue, UserSession.class);
            } catch (IOException e) {
                // the stored value holds the session tokens, so it is kept out of the log
                LOGGER.error("An error has occurred when trying to deserialize UserSession. Exception was: {}", e);
            }
        }

        return sessionRet;
    }

    /**
     * The field is assigned before serializing. If serialization or the write throws, the
     * exception is caught and logged, so memory holds the new session while preferences keep the
     * previous JSON. The caller argument only labels the breadcrumbs.
     */
    public void saveUserSessionSync(UserSession session, String caller) {

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving user session in shared preferences");
        this.userSession = session;
        try {
            String json = ObjectMapperFactory.get().writeValueAsString(session);

            PrefUtils prefUtils = PrefUtils.get();
            prefUtils.save(USER_SESSION, json);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "UserSession saved success!");
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", session);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Error occurred trying to save user session in pref. Exception message was: %s", e.getMessage());
        }
    }

    /**
     * Same pattern as the current-session save, but with its own key. Nothing here moves sessions
     * between slots, so any rotation from current to last to old last is up to the caller.
     */
    public void saveLastUserSessionSync(UserSession lastUserSession, String caller) {

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving last user session in shared preferences");
        this.lastUserSession = lastUserSession;
        try {
            String json = ObjectMapperFactory.get().writeValueAsString(lastUserSession);

            PrefUtils prefUtils = PrefUtils.get();
            prefUtils.save(LAST_USER_SESSION, json);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "LastUserSession saved success!");
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", lastUserSession);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Error occurred trying to save last user session in pref. Exception message was: %s", e.getMessage());
        }

    }

    /**
     * Writes only the old-last slot, setting memory first and then preferences, with the same
     * catch-and-log handling on failure.
     */
    public void saveOldLastUserSessionSync(UserSession oldLastUserSession, String caller) {

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving old last user session in shared preferences");
        this.oldLastUserSession = oldLastUserSession;
        try {
            String json = ObjectMapperFactory.get().writeValueAsString(oldLastUserSession);

            PrefUtils prefUtils = PrefUtils.get();
            prefUtils.save(OLD_LAST_USER_SESSION, json);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "OldLastUserSession saved success!");
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", oldLastUserSession);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Error occurred trying to save old last user session in pref. Exception message was: %s", e.getMessage());
        }

    }

    /**
     * Memory is updated at once, but the preference write finishes later. The success breadcrumb
     * is sent from the listener when PrefUtils reports the save as finished.
     */
    public void saveUserSessionAsync(UserSession session, String caller) {

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving user session ASYNC in shared preferences");
        this.userSession = session;
        try {
            String json = ObjectMapperFactory.get().writeValueAsString(session);

            PrefUtils prefUtils = PrefUtils.get();
            prefUtils.save(USER_SESSION, json, new PrefUtils.OnSaveListener() {
                @Override
                public void onSaveFinished() {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "Save user session in sharedpref ASYNC success");
                }
            });
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", session);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Error occurred trying to save old last user session in pref. Exception message was: %s", e.getMessage());
        }
    }

    /**
     * The caller's listener is handed straight to PrefUtils and replaces the success breadcrumb
     * sent by the other async overload. If serialization throws, the listener is never passed on.
     */
    public void saveUserSessionAsync(UserSession session, PrefUtils.OnSaveListener onSaveListener, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Saving user session ASYNC in shared preferences");
        this.userSession = session;
        try {
            String json = ObjectMapperFactory.get().writeValueAsString(session);

            PrefUtils prefUtils = PrefUtils.get();
            prefUtils.save(USER_SESSION, json, onSaveListener);
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to serialize UserSession: {}", session);
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Error occurred trying to save user session in pref. Exception message was: %s", e.getMessage());
        }
    }

    public void cleanUserSession(String caller) {

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Cleaning user session requested by %s", caller);
        // Only the current slot is cleared. The last and old-last sessions stay in memory and in
        // preferences.
        this.userSession = null;
        PrefUtils prefUtils = PrefUtils.get();
        prefUtils.remove(USER_SESSION);
    }
}
