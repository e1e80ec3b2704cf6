/*
 * Builds one shared Retrofit LoginService and exposes static methods that each log a New Relic
 * breadcrumb and then return an unexecuted Call. Each Call is filled with the platform SDK level,
 * the app version, the fixed auth version "2.23.0" and the company, login company, domain and
 * channel values. init or changeEndpoint must run before any request method, since all of them
 * dereference INSTANCE. Every request first passes through an interceptor that adds a per-request
 * UUID, environment headers, the X-Device value and the site and language query parameters. It
 * then passes through NetworkInterceptor, which stops it when the device is offline. Environment
 * values are read again on each use rather than cached.
 */
package com.ixnerex.auth.network;

import android.content.Context;
import android.os.Build;

import ar.com.ixnerex.account.enigma.Sec;

import com.ixnerex.auth.api.AuthApi;
import com.ixnerex.auth.api.config.Environment;
import com.ixnerex.auth.exception.NoNetworkException;
import com.ixnerex.auth.model.LogoutRequest;
import com.ixnerex.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.auth.network.requests.LoginRequest;
import com.ixnerex.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.auth.network.requests.RegisterRequest;
import com.ixnerex.auth.network.response.JWTResponse;
import com.ixnerex.auth.network.response.LoginResponse;
import com.ixnerex.auth.network.response.SessionsResponse;
import com.ixnerex.auth.network.response.TokenRefreshResponse;
import com.ixnerex.auth.tracking.NewRelicNotifier;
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
     * Base URL used by init; it ends in a slash, which Retrofit requires before it will resolve
     * the relative paths declared in LoginService.
     */
    private static final String ENDPOINT = "https://mobile.auth-gateway.example/login-wapi/android/";

    private static final String ACCEPT_HEADER_KEY = "Accept";
    private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    private static final String CONNECTION_HEADER_KEY = "Connection";
    private static final String CLOSE_HEADER_VALUE = "close";
    private static final String UPA_ID_HEADER_KEY = "X-UpaId";
    private static final String UOW_HEADER_KEY = "X-Uow";
    private static final String ENIGMA_HEADER_KEY = "X-Device";
    private static final String CLIENT_INFO_HEADER_KEY = "X-ClientInfo";
    public static final String USER_AGENT_HEADER_KEY = "User-Agent";

    private static final String ACCEPT_HEADER_VALUE = "application/json";
    private static final String CONTENT_TYPE_HEADER_VALUE = "application/json";

    private static final String QUERY_LANGUAGE = "language";
    private static final String QUERY_SITE = "site";

    /**
     * Single shared instance; it stays null until init or changeEndpoint runs, and any request
     * method called before that fails when it dereferences it.
     */
    private static LoginConnector INSTANCE;
    /**
     * Replaced on every createService call, so Calls created afterwards use the new endpoint while
     * Calls created earlier keep the old client.
     */
    private LoginService service;

    private static final String UUID_HEADER = "X-UUID";
    private static final String ACTION_REFRESH = "refresh";

    /**
     * Throws NoNetworkException before chain.proceed when the device reports no connected or
     * connecting network, so the request never reaches the network layer.
     */
    private class NetworkInterceptor implements Interceptor {

        private Context applicationContext;

        public NetworkInterceptor(Context context) {
            // Keeps only the application context, so the interceptor, which lives as long as the
            // client, holds no reference to the context passed in.
            applicationContext = context.getApplicationContext();
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // When getApplicationContext returned null, the connectivity check is skipped and the
            // request proceeds unchecked.
            if ((applicationContext != null) && (!ConnectionManager.isOnline(applicationContext))) {
                throw new NoNetworkException();
            }
            return chain.proceed(chain.request());
        }
    }

    private LoginConnector(Context context, Boolean isRetryOnConnectionFailure){
        createService(context, ENDPOINT, isRetryOnConnectionFailure);
    }

    /**
     * Creates the instance only on the first call; later calls are ignored, even with a different
     * retry flag, and changeEndpoint is the way to rebuild the client. The flag must be non-null
     * because createClient unboxes it.
     */
    public static void init(Context context, Boolean isRetryOnConnectionFailure) {
        if(INSTANCE == null)
        INSTANCE = new LoginConnector(context, isRetryOnConnectionFailure);
    }

    /**
     * Rebuilds the service against endpoint, which must end in a slash for Retrofit to accept it.
     * With no instance yet, init first builds one against ENDPOINT, which is then replaced
     * straight away.
     */
    public static void changeEndpoint(Context context, String endpoint, Boolean isRetryOnConnectionFailure){
        if(INSTANCE == null){
            init(context, isRetryOnConnectionFailure);
        }
        INSTANCE.createService(context, endpoint, isRetryOnConnectionFailure);
    }

    public static Call<SessionsResponse> getSessions(String userId, String deviceId, String sessionToken, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing get sessions request to login-wapi", new Object[0]);
        // SDK_INT and the environment values are read here, when the Call is created, while the
        // interceptor's headers and query values are read later, when the Call executes; for SDK
        // level 33 the path is 33, the app version, 2.23.0 and sessions joined by slashes.
        return INSTANCE.service.getSessions(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", deviceId, userId,
            getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), sessionToken);
    }

    /**
     * Takes no isUserAction flag, unlike logout, because the service path fixes close_session=true
     * and is_user_action=true in the URL.
     */
    public static Call<Void> closeSession(String sessionToken, LogoutRequest logoutRequest, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing close user session request to login-wapi. Caller is %s", caller);
        return INSTANCE.service.closeSession(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", sessionToken, logoutRequest, caller,
            getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel());
    }

    /**
     * A null isUserAction is left out of the query by Retrofit, so the server then receives no
     * is_user_action parameter at all.
     */
    public static Call<Void> logout(String sessionToken, LogoutRequest logoutRequest,  Boolean isUserAction, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing logout request to login-wapi. Caller is %s, and isUserAction value is %s", caller, isUserAction);
        return INSTANCE.service.logout(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", sessionToken, logoutRequest,
            isUserAction, caller, getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel());
    }

    public static Call<LoginResponse> login(LoginRequest loginRequest, Boolean smartLock, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing login request to login-wapi. Caller is %s, isSmartLock value is %s", caller, smartLock);
        // Only a true value is sent; false becomes null, which Retrofit omits, so the server sees
        // either smartlock=true or no parameter; a null smartLock is omitted too.
        String smartLockValue = Boolean.TRUE.equals(smartLock) ? smartLock.toString() : null;
        return INSTANCE.service.login(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", smartLockValue, loginRequest, caller, getEnvironment().getCompanyId(),
            getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel());
    }

    /**
     * Posts to the same login path as login, but adds action=refresh and reads the reply as a
     * TokenRefreshResponse rather than a LoginResponse.
     */
    public static Call<TokenRefreshResponse> refreshToken(LoginRequest loginRequest, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing refresh tokens request to login-wapi. Caller is %s", caller);
        return INSTANCE.service.refreshToken(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", ACTION_REFRESH, loginRequest, caller,
            getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel());
    }

    /**
     * The token travels as a URL path segment, which Retrofit percent-encodes before sending.
     */
    public static Call<LoginResponse> loginWithMagicLink(String magicLinkToken, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing login with magic link request to login-wapi.");
        return INSTANCE.service.loginWithMagicLink(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", magicLinkToken,
            getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), caller);
    }

    public static Call<ResponseBody> recoverPassword(RecoverPasswordRequest request, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing recover password request to login-wapi.");
        return INSTANCE.service.recoverPassword(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", getEnvironment().getCompanyId(),
            getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), request, caller);
    }

    /**
     * Shares the user/password path with changePassword but sends no X-Session-Token header, as
     * the service's recoverAccount declares none.
     */
    public static Call<ResponseBody> recoverAccount(ChangePasswordRequest request, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing recover account request to login-wapi.");
        return INSTANCE.service.recoverAccount(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", getEnvironment().getCompanyId(),
            getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), request, caller);
    }

    public static Call<ResponseBody> changePassword(ChangePasswordRequest request, String sessionToken, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing change password request to login-wapi.");
        return INSTANCE.service.changePassword(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", getEnvironment().getCompanyId(),
            getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), request, sessionToken, caller);
    }

    public static Call<LoginResponse> confirmAccount(String confirmAccountToken, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing confirm account request to login-wapi.");
        return INSTANCE.service.confirmAccount(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", confirmAccountToken,
            getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), caller);
    }

    public static Call<ResponseBody> register(RegisterRequest registerRequest, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing register request to login-wapi.");
        return INSTANCE.service.register(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", registerRequest, caller,
            getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel());
    }

    /**
     * The email goes into the query string of a GET, not into a request body.
     */
    public static Call<ResponseBody> createMagicLink(String email, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing create magic link request to login-wapi.");
        return INSTANCE.service.createMagicLink(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", email,
            getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), caller);
    }

    /**
     * caller reaches only the breadcrumb here, because the generateJWT service method takes no
     * caller query parameter.
     */
    public static Call<JWTResponse> generateJWT(String sessionToken, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing generateJWT request to login-wapi.");
        return INSTANCE.service.generateJWT(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "2.23.0", getEnvironment().getCompanyId(),
            getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), sessionToken);
    }

    /**
     * Assembles the base URL, a Jackson converter on the ObjectMapperFactory mapper and the
     * intercepted client, then swaps in the new service.
     */
    private void createService(final Context context, String endpoint, Boolean isRetryOnConnectionFailure) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(endpoint);
        retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(ObjectMapperFactory.get()));
        retrofitBuilder.client(createClient(context, isRetryOnConnectionFailure));

        Retrofit retrofit = retrofitBuilder.build();
        service = retrofit.create(LoginService.class);
    }

    /**
     * Application interceptors run in the order they were added, so headers and query parameters
     * are attached before NetworkInterceptor checks connectivity, and an offline request still
     * reaches Sec.access. The connect timeout is 60 seconds, while the read and write timeouts
     * keep OkHttp's defaults.
     */
    private OkHttpClient createClient(final Context context, Boolean isRetryOnConnectionFailure) {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();

                try {
                    // A fresh random UUID is made for each request; if that fails, only a
                    // breadcrumb is logged and the request goes on without X-UUID.
                    requestBuilder.addHeader(UUID_HEADER, UUID.randomUUID().toString());
                } catch (Exception e) {
                    NewRelicNotifier.get().trackBreadcrumb(this, "Couldn't create or add uuid header for some reason. Exception message was: " + e.getMessage());
                }

                // Extra headers go first; addHeader appends rather than replaces, so a name shared
                // with a header added below ends up with both values.
                for (Map.Entry<String, String> entry : getEnvironment().getExtraHeaders().entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }

                // Headers
                requestBuilder.addHeader(CONNECTION_HEADER_KEY, CLOSE_HEADER_VALUE);
                // Connection: close makes OkHttp drop the connection after the response instead of
                // pooling it for the next request.
                requestBuilder.addHeader(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE_HEADER_VALUE);
                requestBuilder.addHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER_VALUE);
                requestBuilder.addHeader(UPA_ID_HEADER_KEY, getEnvironment().getUpaId());
                String clientInfo = getEnvironment().getClientInfo();
                // clientInfo, uow and userAgent are added only when non-null, since OkHttp rejects
                // a null header value; a missing one simply leaves its header out.
                if (clientInfo != null) {
                    requestBuilder.addHeader(CLIENT_INFO_HEADER_KEY, clientInfo);
                }
                String uow = getEnvironment().getUow();
                if (uow != null) {
                    requestBuilder.addHeader(UOW_HEADER_KEY, uow);
                }
                String userAgent = getEnvironment().getUserAgent();
                if(userAgent != null){
                    requestBuilder.addHeader(USER_AGENT_HEADER_KEY, userAgent);
                }
                // The X-Device value comes from Sec.access, given the context, the UPA id and the
                // request's encoded path, so it is computed anew for each request and differs with
                // the endpoint path.
                requestBuilder.addHeader(ENIGMA_HEADER_KEY, Sec.access(
                    context,
                    getEnvironment().getUpaId(),
                    request.url().encodedPath()));

                // Query parameters
                HttpUrl.Builder newUrlBuilder = request.url().newBuilder();
                // Appended after the query parameters Retrofit already built, so each URL ends
                // with site and then language; the method, body and headers added above are kept.
                newUrlBuilder.addQueryParameter(QUERY_SITE, getEnvironment().getSite());
                newUrlBuilder.addQueryParameter(QUERY_LANGUAGE, getEnvironment().getLanguage());
                requestBuilder.url(newUrlBuilder.build());

                // The request is built through New Relic's OkHttp3Instrumentation instead of
                // requestBuilder.build(), and then handed on to NetworkInterceptor.
                return chain.proceed(OkHttp3Instrumentation.build(requestBuilder));
            }
        }).addInterceptor(new NetworkInterceptor(context)).connectTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(isRetryOnConnectionFailure).build();
    }

    /**
     * Looked up through AuthApi on every use, so environment changes reach later requests without
     * rebuilding the client; AuthApi must already hold an app config.
     */
    private static Environment getEnvironment() {
        return AuthApi.get().getAppConfig().getEnvironment();
    }

}
