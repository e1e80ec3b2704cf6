/*
 * Static entry point for the login web API. Each public method logs a breadcrumb naming its
 * caller, then asks the shared Retrofit proxy built from LoginService for a Call that has not been
 * run yet. It fills the path with the device SDK level, the app version and AUTH_VERSION, and the
 * company, login company, domain and channel query values read from the current environment. init
 * or changeEndpoint must run first, because every request method dereferences the static instance.
 * createService wires Retrofit to an OkHttp client whose first interceptor adds per-request
 * headers plus the site and language query values, and whose second interceptor fails requests
 * while the device is offline.
 */
package com.ixnerex.whitelabel.auth.network;

import android.content.Context;
import android.os.Build;

import ar.com.ixnerex.account.enigma.Sec;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.config.Environment;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.model.LogoutRequest;
import com.ixnerex.whitelabel.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.whitelabel.auth.network.requests.RegisterRequest;
import com.ixnerex.whitelabel.auth.network.response.JWTResponse;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.network.response.SessionsResponse;
import com.ixnerex.whitelabel.auth.network.response.TokenRefreshResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class LoginConnector {

    /**
     * Default base URL used by the constructor; changeEndpoint can swap it, and every relative
     * route in LoginService resolves beneath it.
     */
    private static final String ENDPOINT = "https://mobile.travel.example/login-wapi/android/";

    /**
     * Sent as the authVersion path segment of every route, between the app version and the route
     * name.
     */
    private static final String AUTH_VERSION = "2.24.0";

    /**
     * The header names below are added by the first interceptor in createClient; X-Device carries
     * the value returned by Sec.access.
     */
    private static final String ENIGMA_HEADER_KEY = "X-Device";
    private static final String UPA_ID_HEADER_KEY = "X-UpaId";
    private static final String CLIENT_INFO_HEADER_KEY = "X-ClientInfo";
    private static final String UOW_HEADER_KEY = "X-Uow";

    private static final String UUID_HEADER = "X-UUID";
    private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    private static final String CONTENT_TYPE_HEADER_VALUE = "application/json";
    public static final String USER_AGENT_HEADER_KEY = "User-Agent";
    private static final String ACCEPT_HEADER_KEY = "Accept";
    private static final String ACCEPT_HEADER_VALUE = "application/json";
    /**
     * Passed as the action query value by refreshToken, which posts to the same login path as
     * login.
     */
    private static final String ACTION_REFRESH = "refresh";
    private static final String CONNECTION_HEADER_KEY = "Connection";
    private static final String CLOSE_HEADER_VALUE = "close";
    /**
     * Query names appended to every request URL by the interceptor, after the route's own query
     * values.
     */
    private static final String QUERY_SITE = "site";
    private static final String QUERY_LANGUAGE = "language";

    /**
     * Single shared instance behind all static methods; it stays null until init or changeEndpoint
     * runs, and any request method called before that fails when it dereferences it.
     */
    private static LoginConnector INSTANCE;

    /**
     * Retrofit proxy for LoginService, replaced by every createService call; a Call already
     * returned keeps the client of the proxy that created it.
     */
    private LoginService service;

    /**
     * Builds the proxy against the default ENDPOINT with the given retry setting.
     */
    private LoginConnector(Context context,
                           Boolean retryOnConnectionFailure) {
        createService(context,
                      ENDPOINT,
                      retryOnConnectionFailure);
    }

    /**
     * Only the first call builds the instance; later calls are ignored, even with a different
     * retry flag, so use changeEndpoint to rebuild the client.
     */
    public static void init(Context context,
                            Boolean retryOnConnectionFailure) {
        if (INSTANCE == null) {
            INSTANCE = new LoginConnector(context,
                                          retryOnConnectionFailure);
        }
    }

    /**
     * When no instance exists, init first builds one against ENDPOINT, and then the service is
     * rebuilt against the given endpoint, so the given endpoint always ends up in use. Retrofit
     * rejects a base URL that does not end with a slash.
     */
    public static void changeEndpoint(Context context,
                                      String endpoint,
                                      Boolean retryOnConnectionFailure) {
        if (INSTANCE == null) {
            init(context,
                 retryOnConnectionFailure);
        }

        INSTANCE.createService(context,
                               endpoint,
                               retryOnConnectionFailure);
    }

    /**
     * Like every request method here, this only logs and builds the Call; the caller must execute
     * or enqueue it. Environment values are read at call time, and caller is only logged, not
     * sent. Device and user ids go as query values and the token goes in the session header.
     */
    public static Call<SessionsResponse> getSessions(String deviceId,
                                                     String userId,
                                                     String authToken,
                                                     String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing get sessions request to login-wapi",
                                               new Object[0]);

        // On API level 30 the relative path becomes 30/<app version>/2.24.0/sessions under the
        // current base URL.
        return INSTANCE.service.getSessions(Build.VERSION.SDK_INT,
                                            getEnvironment().getAppVersion(),
                                            AUTH_VERSION,
                                            deviceId,
                                            userId,
                                            getEnvironment().getCompanyId(),
                                            getEnvironment().getLoginCompanyId(),
                                            getEnvironment().getDomain(),
                                            getEnvironment().getChannel(),
                                            authToken);
    }

    /**
     * Posts to the logout path, whose annotation fixes close_session=true and is_user_action=true,
     * so unlike logout it takes no user-action flag.
     */
    public static Call<Void> closeSession(String authToken,
                                          LogoutRequest request,
                                          String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing close user session request to login-wapi. Caller is %s",
                                               new Object[]{caller});

        return INSTANCE.service.closeSession(Build.VERSION.SDK_INT,
                                             getEnvironment().getAppVersion(),
                                             AUTH_VERSION,
                                             authToken,
                                             request,
                                             caller,
                                             getEnvironment().getCompanyId(),
                                             getEnvironment().getLoginCompanyId(),
                                             getEnvironment().getDomain(),
                                             getEnvironment().getChannel());
    }

    /**
     * isUserAction becomes the is_user_action query value; Retrofit omits a null Boolean from the
     * URL.
     */
    public static Call<Void> logout(String authToken,
                                    LogoutRequest request,
                                    Boolean isUserAction,
                                    String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing logout request to login-wapi. Caller is %s, and isUserAction value is %s",
                                               new Object[]{caller, isUserAction});

        return INSTANCE.service.logout(Build.VERSION.SDK_INT,
                                       getEnvironment().getAppVersion(),
                                       AUTH_VERSION,
                                       authToken,
                                       request,
                                       isUserAction,
                                       caller,
                                       getEnvironment().getCompanyId(),
                                       getEnvironment().getLoginCompanyId(),
                                       getEnvironment().getDomain(),
                                       getEnvironment().getChannel());
    }

    /**
     * The smartlock query value is "true" only when isSmartLock is Boolean.TRUE; for FALSE or null
     * the argument is null and Retrofit leaves the parameter out.
     */
    public static Call<LoginResponse> login(LoginRequest request,
                                            Boolean isSmartLock,
                                            String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing login request to login-wapi. Caller is %s, isSmartLock value is %s",
                                               new Object[]{caller, isSmartLock});

        // Besides the shared environment values, the request carries the credentials in the JSON
        // body and the caller as a query value.
        return INSTANCE.service.login(Build.VERSION.SDK_INT,
                                      getEnvironment().getAppVersion(),
                                      AUTH_VERSION,
                                      Boolean.TRUE.equals(isSmartLock) ? isSmartLock.toString() : null,
                                      request,
                                      caller,
                                      getEnvironment().getCompanyId(),
                                      getEnvironment().getLoginCompanyId(),
                                      getEnvironment().getDomain(),
                                      getEnvironment().getChannel());
    }

    /**
     * Uses the same login path and LoginRequest body as login, distinguished by action=refresh and
     * read as a TokenRefreshResponse.
     */
    public static Call<TokenRefreshResponse> refreshToken(LoginRequest request,
                                                          String caller) {

        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing refresh tokens request to login-wapi. Caller is %s",
                                               new Object[]{caller});

        return INSTANCE.service.refreshToken(Build.VERSION.SDK_INT,
                                             getEnvironment().getAppVersion(),
                                             AUTH_VERSION,
                                             ACTION_REFRESH,
                                             request,
                                             caller,
                                             getEnvironment().getCompanyId(),
                                             getEnvironment().getLoginCompanyId(),
                                             getEnvironment().getDomain(),
                                             getEnvironment().getChannel());
    }

    /**
     * The magic link token becomes a path segment, URL-encoded by Retrofit; no session header is
     * sent.
     */
    public static Call<LoginResponse> loginWithMagicLink(String magicLinkToken,
                                                         String caller) {

        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing login with magic link request to login-wapi.",
                                               new Object[0]);

        return INSTANCE.service.loginWithMagicLink(Build.VERSION.SDK_INT,
                                                   getEnvironment().getAppVersion(),
                                                   AUTH_VERSION,
                                                   magicLinkToken,
                                                   getEnvironment().getCompanyId(),
                                                   getEnvironment().getLoginCompanyId(),
                                                   getEnvironment().getDomain(),
                                                   getEnvironment().getChannel(),
                                                   caller);
    }

    /**
     * Sends the recovery request body without a session token, since the user is not signed in.
     */
    public static Call<ResponseBody> recoverPassword(RecoverPasswordRequest request,
                                                     String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing recover password request to login-wapi.",
                                               new Object[0]);

        return INSTANCE.service.recoverPassword(Build.VERSION.SDK_INT,
                                                getEnvironment().getAppVersion(),
                                                AUTH_VERSION,
                                                getEnvironment().getCompanyId(),
                                                getEnvironment().getLoginCompanyId(),
                                                getEnvironment().getDomain(),
                                                getEnvironment().getChannel(),
                                                request,
                                                caller);
    }

    /**
     * Shares the user/password path with changePassword; this variant sends no session header,
     * which is the only difference in the request it builds.
     */
    public static Call<ResponseBody> recoverAccount(ChangePasswordRequest request,
                                                    String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing recover account request to login-wapi.",
                                               new Object[0]);

        return INSTANCE.service.recoverAccount(Build.VERSION.SDK_INT,
                                               getEnvironment().getAppVersion(),
                                               AUTH_VERSION,
                                               getEnvironment().getCompanyId(),
                                               getEnvironment().getLoginCompanyId(),
                                               getEnvironment().getDomain(),
                                               getEnvironment().getChannel(),
                                               request,
                                               caller);
    }

    /**
     * Same route as recoverAccount, with the session token added in the X-Session-Token header.
     */
    public static Call<ResponseBody> changePassword(ChangePasswordRequest request,
                                                    String authToken,
                                                    String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing change password request to login-wapi.",
                                               new Object[0]);

        return INSTANCE.service.changePassword(Build.VERSION.SDK_INT,
                                               getEnvironment().getAppVersion(),
                                               AUTH_VERSION,
                                               getEnvironment().getCompanyId(),
                                               getEnvironment().getLoginCompanyId(),
                                               getEnvironment().getDomain(),
                                               getEnvironment().getChannel(),
                                               request,
                                               authToken,
                                               caller);
    }

    /**
     * The confirmation token goes in the path, and the response is read as a LoginResponse.
     */
    public static Call<LoginResponse> confirmAccount(String token,
                                                     String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing confirm account request to login-wapi.",
                                               new Object[0]);

        return INSTANCE.service.confirmAccount(Build.VERSION.SDK_INT,
                                               getEnvironment().getAppVersion(),
                                               AUTH_VERSION,
                                               token,
                                               getEnvironment().getCompanyId(),
                                               getEnvironment().getLoginCompanyId(),
                                               getEnvironment().getDomain(),
                                               getEnvironment().getChannel(),
                                               caller);
    }

    /**
     * Posts the registration body to the user path; the raw response body is returned unparsed.
     */
    public static Call<ResponseBody> register(RegisterRequest request,
                                              String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing register request to login-wapi.",
                                               new Object[0]);

        return INSTANCE.service.register(Build.VERSION.SDK_INT,
                                         getEnvironment().getAppVersion(),
                                         AUTH_VERSION,
                                         request,
                                         caller,
                                         getEnvironment().getCompanyId(),
                                         getEnvironment().getLoginCompanyId(),
                                         getEnvironment().getDomain(),
                                         getEnvironment().getChannel());
    }

    /**
     * A GET request, so the email travels as a URL query value rather than in a body.
     */
    public static Call<ResponseBody> createMagicLink(String email,
                                                     String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                                               caller,
                                               "Executing create magic link request to login-wapi.",
                                               new Object[0]);

        return INSTANCE.service.createMagicLink(Build.VERSION.SDK_INT,
                                                getEnvironment().getAppVersion(),
                                                AUTH_VERSION,
                                                email,
                                                getEnvironment().getCompanyId(),
                                                getEnvironment().getLoginCompanyId(),
                                                getEnvironment().getDomain(),
                                                getEnvironment().getChannel(),
                                                caller);
    }

    /**
     * Sends only the session header and the shared environment values; the caller argument is used
     * for the breadcrumb alone.
     */
    public static Call<JWTResponse> generateJWT(String authToken,
                                                     String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE,
                caller,
                "Executing generateJWT request to login-wapi.",
                new Object[0]);

        return INSTANCE.service.generateJWT(Build.VERSION.SDK_INT,
                getEnvironment().getAppVersion(),
                AUTH_VERSION,
                getEnvironment().getCompanyId(),
                getEnvironment().getLoginCompanyId(),
                getEnvironment().getDomain(),
                getEnvironment().getChannel(),
                authToken);
    }

    /**
     * Each call builds a fresh OkHttp client and Retrofit instance, so changeEndpoint also picks
     * up a new retry flag. Response bodies are converted with the mapper from ObjectMapperFactory.
     */
    private void createService(Context context,
                               String endpoint,
                               Boolean retryOnConnectionFailure) {
        Retrofit.Builder restAdapterBuilder = new Retrofit.Builder();
        restAdapterBuilder.baseUrl(endpoint);
        restAdapterBuilder.addConverterFactory(JacksonConverterFactory.create(ObjectMapperFactory.get()));
        restAdapterBuilder.client(createClient(context, retryOnConnectionFailure));
        Retrofit restAdapter = restAdapterBuilder.build();

        service = restAdapter.create(LoginService.class);
    }

    /**
     * The client runs two application interceptors in order, first the header and URL decorator
     * and then the connectivity check, with a 60-second connect timeout.
     */
    private OkHttpClient createClient(final Context context,
                                      Boolean retryOnConnectionFailure) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The route's request as Retrofit built it, before any header or query value is
                // added here.
                Request request = chain.request();

                Request.Builder requestBuilder = request.newBuilder();
                // A new random UUID is added to each request; if that fails, the failure is only
                // logged and the request goes ahead without it.
                try {
                    requestBuilder.addHeader(UUID_HEADER,
                                             UUID.randomUUID().toString());
                } catch (Exception e) {
                    NewRelicNotifier.get().trackBreadcrumb(this,
                                                           "Couldn't create or add uuid header for some reason. Exception message was: "
                                                                   + e.getMessage());
                }

                // extra headers configured in the environment
                for (Map.Entry<String, String> extraHeader : getEnvironment().getExtraHeaders().entrySet()) {
                    // Environment extra headers come before the fixed ones; addHeader appends
                    // rather than replaces, so a repeated name is sent twice.
                    requestBuilder.addHeader(extraHeader.getKey(),
                                             extraHeader.getValue());
                }

                // Each request asks the server to close the connection after the response and
                // declares JSON for both body and reply, even on GET routes.
                requestBuilder.addHeader(CONNECTION_HEADER_KEY,
                                         CLOSE_HEADER_VALUE);
                requestBuilder.addHeader(CONTENT_TYPE_HEADER_KEY,
                                         CONTENT_TYPE_HEADER_VALUE);
                requestBuilder.addHeader(ACCEPT_HEADER_KEY,
                                         ACCEPT_HEADER_VALUE);
                // The same UPA id is passed to Sec.access below.
                requestBuilder.addHeader(UPA_ID_HEADER_KEY,
                                         getEnvironment().getUpaId());

                // Client info, unit-of-work and user agent headers are optional and are added only
                // when the environment returns a non-null value.
                String clientInfo = getEnvironment().getClientInfo();
                if (clientInfo != null) {
                    requestBuilder.addHeader(CLIENT_INFO_HEADER_KEY,
                                             clientInfo);
                }

                String uow = getEnvironment().getUow();
                if (uow != null) {
                    requestBuilder.addHeader(UOW_HEADER_KEY,
                                             uow);
                }

                String userAgent = getEnvironment().getUserAgent();
                if (userAgent != null) {
                    requestBuilder.addHeader(USER_AGENT_HEADER_KEY,
                                             userAgent);
                }

                // Sec.access receives the context, the UPA id and the encoded path of the route as
                // built by Retrofit, before the site and language values are added below.
                requestBuilder.addHeader(ENIGMA_HEADER_KEY,
                                         Sec.access(context,
                                                    getEnvironment().getUpaId(),
                                                    request.url().encodedPath()));

                // site and language come after the route's own query values, for example
                // ...?caller=x&company_id=...&site=...&language=....
                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                urlBuilder.addQueryParameter(QUERY_SITE,
                                             getEnvironment().getSite());
                urlBuilder.addQueryParameter(QUERY_LANGUAGE,
                                             getEnvironment().getLanguage());
                requestBuilder.url(urlBuilder.build());

                // The request is built through the monitoring agent's OkHttp wrapper instead of
                // calling build() directly.
                request = OkHttp3Instrumentation.build(requestBuilder);

                // Passes the decorated request on to NetworkInterceptor, which may stop it before
                // it is sent.
                return chain.proceed(request);
            }
        });

        // Because this interceptor runs second, the headers and the Sec.access value are computed
        // even when the device turns out to be offline.
        builder.addInterceptor(new NetworkInterceptor(context));
        builder.connectTimeout(60,
                               TimeUnit.SECONDS);
        // Controls whether OkHttp silently retries after a connection-level failure.
        builder.retryOnConnectionFailure(retryOnConnectionFailure);
        return builder.build();
    }

    /**
     * Looked up on every use, so a change to the app configuration applies to the next request
     * without rebuilding the client.
     */
    private static Environment getEnvironment() {
        return AuthApi.get().getAppConfig().getEnvironment();
    }

    /**
     * Fails a request fast with NoNetworkException when ConnectionManager reports no connection,
     * before it reaches the network.
     */
    private class NetworkInterceptor implements Interceptor {

        private Context applicationContext;

        public NetworkInterceptor(Context context) {
            // Keeps the application context rather than the one passed in, so the long-lived
            // client does not hold a reference to an Activity or Service.
            this.applicationContext = context.getApplicationContext();
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The check is skipped if no application context is available; a connection that is
            // still being set up passes it.
            if (applicationContext != null && !ConnectionManager.isOnline(applicationContext)) {
                throw new NoNetworkException();
            }
            Request request = chain.request();
            return chain.proceed(request);
        }
    }
}
