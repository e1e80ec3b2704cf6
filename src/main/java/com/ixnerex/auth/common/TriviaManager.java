/*
 * Produces a trivia JWT for the logged-in user and hands it to a BasicAuthCallback. The public
 * entry reads the retry flag from the remote config, then the private overload checks for a
 * UserSession, reuses the cached JwtSession when token life is enabled and it is still valid for
 * that user, and otherwise calls LoginConnector synchronously. On a 401 with retry enabled it runs
 * a silent login and repeats once with retry off. The static jwtSession is the cache shared across
 * calls and is cleared when no session exists.
 */
package com.ixnerex.auth.common;

import com.ixnerex.auth.api.BasicAuthCallback;
import com.ixnerex.auth.exception.LoginException;
import com.ixnerex.auth.model.JwtSession;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.network.LoginConnector;
import com.ixnerex.auth.network.response.JWTResponse;
import com.ixnerex.auth.tracking.NewRelicNotifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

class TriviaManager {

    private static TriviaManager INSTANCE;

    private static final Logger LOGGER = LoggerFactory.getLogger(TriviaManager.class.getSimpleName());

    /**
     * Static cache of the last issued JWT together with the user id it was issued for.
     */
    private static JwtSession jwtSession;

    public static TriviaManager get() {
        if (INSTANCE == null) {
            INSTANCE = new TriviaManager();
        } return INSTANCE;
    }

    private TriviaManager(){ }

    private AuthRemoteConfig getAuthConfig() {
        return AfterSaleAuthApi.get().getAuthRemoteConfig();
    }

    /**
     * Falls back to true when no remote config is present, whereas AuthRemoteConfig's own default
     * for this flag is false.
     */
    private boolean triviaTokenLifeIsEnabled() {
        if (getAuthConfig() != null) {
            return getAuthConfig().enableTriviaTokenLife;
        } else {
            return true;
        }
    }

    private boolean triviaTokenRetryIsEnabled() {
        if (getAuthConfig() != null) {
            return getAuthConfig().enableTriviaTokenRetry;
        } else {
            return true;
        }
    }

    /**
     * The retry flag is read once here; the inner recursion always passes false, so at most one
     * retry happens per request.
     */
    void generateTriviaJWT(String origin, BasicAuthCallback<String> basicCallback) {
        get().generateTriviaJWT(basicCallback, origin, triviaTokenRetryIsEnabled());
    }

    private void generateTriviaJWT(BasicAuthCallback<String> basicCallback, String origin, boolean enableRetry) {
        UserSession userSession = UserSessionApi.get().getUserSession();

        if (!validateUserSession(basicCallback, origin, userSession)) {
            return;
        }

        // With token life disabled the cache is ignored and a new JWT is requested every time,
        // though successful requests still overwrite the cache.
        if (!triviaTokenLifeIsEnabled() || !validateJwtSession(userSession, jwtSession)) {
            resolveJwtRequest(origin, enableRetry, userSession, basicCallback);

        }  else {
            basicCallback.onSuccess(jwtSession.getJwt());
        }
    }


    private void resolveJwtRequest(String origin, boolean enableRetry, UserSession userSession, BasicAuthCallback<String> basicCallback) {
        NewRelicNotifier.get().trackBreadcrumb(TriviaManager.this, origin, String.format("start GenerateJWT request"));


        // execute() runs the request on the calling thread, so callers must not invoke this on the
        // main thread.
        final Call<JWTResponse> generateJWT = LoginConnector.generateJWT(userSession.accessToken, origin);

        try {
            Response<JWTResponse> jwtResponse = generateJWT.execute();
            if (jwtResponse.isSuccessful()) {
                JWTResponse jwt = jwtResponse.body();
                // The cache is keyed by the user id, so validateJwtSession can reject it after a
                // different user logs in.
                jwtSession = new JwtSession(jwt, userSession.user.id);
                basicCallback.onSuccess(jwt.getJwt());
            } else if (enableRetry) {
                // Only a 401 triggers silent login; other errors are logged and reported through
                // onFailure.
                if (jwtResponse.code() == 401) { // invalid or expired token
                    LOGGER.warn("Unauthorized token when generate JWT. it starts running silentLogin");
                    UserSession newUserSession = AfterSaleAuthApi.get().silentLogin(origin);
                    if (newUserSession != null) {
                        // Example: first call with retry true gets a 401, silent login returns a
                        // session, and this call repeats with retry false; a second failure then
                        // lands in the final else branch.
                        generateTriviaJWT(basicCallback, origin, false);
                    } else {
                        LOGGER.error("SilentLogin failed");
                        basicCallback.onFailure(new LoginException("SilentLogin failed"));
                    }
                } else {
                    LOGGER.error("Generate JWT request failed. The status code was " + jwtResponse.code());
                    NewRelicNotifier.get().trackBreadcrumb(TriviaManager.this, origin, String.format("Generate JWT request failed. The response code was %s", jwtResponse.code()));
                    basicCallback.onFailure(new LoginException(String.format(
                            "Generate JWT request failed. The response was %s", jwtResponse)));
                }

            } else {
                // Reached only when retry is off, either because the config disabled it or because
                // this is the single repeat after a silent login.
                LOGGER.error("Retry Generate JWT request failed again." +
                        "The status code was " + jwtResponse.code());
                NewRelicNotifier.get().trackBreadcrumb(TriviaManager.this, origin, String.format("Retry Generate JWT request failed. The response code was %s", jwtResponse.code()));
                basicCallback.onFailure(new LoginException(String.format(
                                                                         "Retry Generate JWT request failed. The response was %s", jwtResponse)));
            }
        } catch (Exception exception) {
            LOGGER.error("An error has occurred", exception);
            NewRelicNotifier.get().trackBreadcrumb(TriviaManager.this, origin, "Something went wrong performing generate JWT. Exception message was %s.", exception.getMessage());
            basicCallback.onFailure(exception);
        }
    }

    private boolean validateJwtSession(UserSession userSession, JwtSession jwtSession) {
        // A user id mismatch between the cached JWT and the current session makes the cache count
        // as absent.
        if (jwtSession != null && jwtSession.getUserId() != null && userSession.user != null &&
                userSession.user.id != null && !userSession.user.id.equals(jwtSession.getUserId())){
            // This assignment changes the parameter, which shadows the static field, so the static
            // cache itself keeps its value until a successful request replaces it.
            jwtSession = null;
            }
        // A cached JWT is reusable only when present and not expired by its own tokenIsExpired
        // check.
        return jwtSession != null && !jwtSession.tokenIsExpired();
    }

    private boolean validateUserSession(BasicAuthCallback<String> basicCallback, String origin, UserSession userSession) {
        if (userSession == null) {
            NewRelicNotifier.get().trackBreadcrumb(TriviaManager.this, origin, "when get triviaJWT " +
                    "UserSession is null, so it will return LoginException");
            basicCallback.onFailure(new LoginException("The userSession is null"));
            // With no session, the cached JWT is discarded so a later user cannot receive it.
            jwtSession = null;
            return false;
        }  else {
            return true;
        }
    }

}
