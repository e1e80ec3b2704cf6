/*
 * Supplies a trivia JWT for the current user session, reusing a cached token when allowed and
 * otherwise fetching a new one. The package-level generateTriviaJWT reads the retry flag from
 * AuthRemoteConfig and enters the private overload, which checks the session and then either
 * answers from the static jwtSession or calls resolveJwtRequest. That request runs synchronously
 * on the calling thread. On a 401 with retry enabled, it runs a silent login and repeats the whole
 * flow once with retry turned off.
 */
package com.ixnerex.whitelabel.auth.common;

import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.JwtSession;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.response.JWTResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

class TriviaManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("TriviaManager");
    /**
     * Static cache of the last JWT, tagged with the user id it was issued for; a successful
     * request replaces it, and a null user session clears it.
     */
    private static JwtSession jwtSession;
    private static TriviaManager INSTANCE;

    private TriviaManager() {}

    public static TriviaManager get() {
        if (INSTANCE == null) {
            INSTANCE = new TriviaManager();
        }

        return INSTANCE;
    }

    private AuthRemoteConfig getAuthConfig() {
        return AfterSaleAuthApi.get().getAuthRemoteConfig();
    }

    private boolean triviaTokenLifeIsEnabled() {
        // With no remote config both flags default to true, so tokens are reused and one retry is
        // allowed.
        return getAuthConfig() != null ? getAuthConfig().enableTriviaTokenLife : true;
    }

    private boolean triviaTokenRetryIsEnabled() {
        return getAuthConfig() != null ? getAuthConfig().enableTriviaTokenRetry : true;
    }

    private void generateTriviaJWT(BasicAuthCallback<String> callback, String origen, boolean retryIsEnabled) {
        UserSession userSession = UserSessionApi.get().getUserSession();

        if (!validateUserSession(callback, origen, userSession)) {
            return;
        }

        // The cached token is used only when reuse is enabled and validateJwtSession accepts it
        // for this user; otherwise a network request is made.
        if (triviaTokenLifeIsEnabled() && validateJwtSession(userSession, jwtSession)) {
            callback.onSuccess(jwtSession.getJwt());
        } else {
            resolveJwtRequest(origen, retryIsEnabled, userSession, callback);
        }
    }

    void generateTriviaJWT(String origen, BasicAuthCallback<String> callback) {
        TriviaManager.get().generateTriviaJWT(callback, origen, triviaTokenRetryIsEnabled());
    }

    private void resolveJwtRequest(String origin, boolean retry, UserSession userSession, BasicAuthCallback<String> callback) {

        NewRelicNotifier.get().trackBreadcrumb(this, origin, String.format("start GenerateJWT request"));

        Call<JWTResponse> jwtResonse = LoginConnector.generateJWT(userSession.accessToken, origin);

        try {
            // Retrofit's execute blocks until the response arrives, so this path must not run on
            // Android's main thread.
            Response<JWTResponse> response = jwtResonse.execute();
            if (response.isSuccessful()) {
                JWTResponse jwtBody = response.body();
                // Caches the new token with the current user's id so a later call can reuse it.
                jwtSession = new JwtSession(jwtBody, userSession.user.id);
                callback.onSuccess(jwtBody.getJwt());
            } else if (retry) {
                if (response.code() == 401) {
                    LOGGER.warn("Unauthorized token when generate JWT. it starts running silentLogin");
                    // The repeat passes false, so a second 401 lands in the final else branch
                    // instead of looping.
                    if (AfterSaleAuthApi.get().silentLogin(origin) != null) {
                        generateTriviaJWT(callback, origin, false);
                    } else {
                        LOGGER.error("SilentLogin failed");
                        callback.onFailure(new LoginException("SilentLogin failed"));
                    }
                } else {
                    LOGGER.error("Generate JWT request failed. The status code was " + response.code());
                    NewRelicNotifier.get().trackBreadcrumb(this, origin, String.format("Generate JWT request failed. The response code was %s", response.code()));
                    callback.onFailure(new LoginException(String.format("Generate JWT request failed. The response was %s", response)));
                }
            } else {
                LOGGER.error("Retry Generate JWT request failed again." + "The status code was " + response.code());
                NewRelicNotifier.get().trackBreadcrumb(this, origin, String.format("Retry Generate JWT request failed. The response code was %s", response.code()));
                callback.onFailure(new LoginException(String.format("Retry Generate JWT request failed. The response was %s", response)));
            }
        } catch (Exception e) {
            // Exceptions from the request, from parsing or from the callback go straight to
            // onFailure and skip the retry path.
            LOGGER.error("An error has occurred", e);
            NewRelicNotifier.get().trackBreadcrumb(this, origin, "Something went wrong performing generate JWT. Exception message was %s.", e.getMessage());
            callback.onFailure(e);
        }
    }

    /**
     * Returns false when both user ids are known and differ, or when the token is missing or
     * expired; for example, a token cached for one user and a session for another user gives
     * false.
     */
    private boolean validateJwtSession(UserSession userSession, JwtSession jwtSession) {
        if(jwtSession != null
                && jwtSession.getUserId() != null
                && userSession.user != null
                && userSession.user.id != null
                && !userSession.user.id.equals(jwtSession.getUserId())) {

            jwtSession = null;
        }

        return jwtSession != null && !jwtSession.tokenIsExpired();
    }

    private boolean validateUserSession(BasicAuthCallback<String> callback, String origin, UserSession userSession) {

        // A null session fails at once and drops the cached token, because the token can no longer
        // be matched to a user.
        if (userSession == null) {
            NewRelicNotifier.get().trackBreadcrumb(this, origin, "when get triviaJWT UserSession is null, so it will return LoginException");
            callback.onFailure(new LoginException("The userSession is null"));
            jwtSession = null;
            return false;
        }

        return true;
    }
}
