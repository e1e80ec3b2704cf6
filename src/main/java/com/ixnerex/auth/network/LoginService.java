/*
 * Declares the Retrofit HTTP API that LoginConnector builds and calls, where each method yields an
 * unexecuted Call. Every path starts with the OS version, app version and auth version segments,
 * so for SDK 33 a sessions request goes to 33, then the app version, then the auth version, then
 * sessions, under the base URL. Every method also carries company_id, login_company_id, domain and
 * channel as query parameters. Retrofit leaves out any @Query or @Header argument that is null,
 * and @Body objects are written as JSON by the Jackson converter set in LoginConnector.
 */
package com.ixnerex.auth.network;

import com.ixnerex.auth.model.LogoutRequest;
import com.ixnerex.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.auth.network.requests.LoginRequest;
import com.ixnerex.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.auth.network.requests.RegisterRequest;
import com.ixnerex.auth.network.response.JWTResponse;
import com.ixnerex.auth.network.response.LoginResponse;
import com.ixnerex.auth.network.response.SessionsResponse;
import com.ixnerex.auth.network.response.TokenRefreshResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LoginService {

    /**
     * GET with no body; the session token goes in the X-Session-Token header, and the device and
     * user ids go in the query.
     */
    @GET("{os_version}/{app_version}/{auth_version}/sessions")
    Call<SessionsResponse> getSessions(
            @Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Query("device_id") String deviceId,
            @Query("user_id") String userId,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel,
            @Header("X-Session-Token") String sessionToken);

    @POST("{os_version}/{app_version}/{auth_version}/logout?close_session=true&is_user_action=true")
    Call<Void> closeSession(
            @Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Header("X-Session-Token") String sessionToken,
            @Body LogoutRequest logoutRequest,
            @Query("caller") String caller,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel);

    /**
     * Same logout path without the fixed flags; is_user_action comes from the argument and
     * disappears from the URL when it is null.
     */
    @POST("{os_version}/{app_version}/{auth_version}/logout")
    Call<Void> logout(
            @Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Header("X-Session-Token") String sessionToken,
            @Body LogoutRequest logoutRequest,
            @Query("is_user_action") Boolean isUserAction,
            @Query("caller") String caller,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel);

    /**
     * smartlock is taken as a String, and LoginConnector passes either "true" or null, so the
     * parameter is either true or absent; the LoginRequest goes as a JSON body.
     */
    @POST("{os_version}/{app_version}/{auth_version}/login")
    Call<LoginResponse> login(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Query("smartlock") String smartLock,
            @Body LoginRequest loginRequest,
            @Query("caller") String caller,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel);

    /**
     * Shares the login path and body type with login; in the request only the action query
     * parameter differs from login's smartlock, and the reply is mapped to TokenRefreshResponse.
     */
    @POST("{os_version}/{app_version}/{auth_version}/login")
    Call<TokenRefreshResponse> refreshToken(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Query("action") String action,
            @Body LoginRequest loginRequest,
            @Query("caller") String caller,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel);

    @POST("{os_version}/{app_version}/{auth_version}/magic-link/{token}")
    Call<LoginResponse> loginWithMagicLink(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Path("token") String token,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel,
            @Query("caller") String caller);

    /**
     * Returns the raw ResponseBody, which the caller must close once it has been read; the same
     * holds for recoverAccount, changePassword, register and createMagicLink.
     */
    @POST("{os_version}/{app_version}/{auth_version}/user/recover-password")
    Call<ResponseBody> recoverPassword(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel,
            @Body RecoverPasswordRequest recoverPasswordRequest,
            @Query("caller") String caller);

    /**
     * Same path and body as changePassword, but without a session token header.
     */
    @POST("{os_version}/{app_version}/{auth_version}/user/password")
    Call<ResponseBody> recoverAccount(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel,
            @Body ChangePasswordRequest changePasswordRequest,
            @Query("caller") String caller);

    /**
     * Adds the X-Session-Token header to the user/password request; a null token leaves the header
     * out, making the request identical to recoverAccount.
     */
    @POST("{os_version}/{app_version}/{auth_version}/user/password")
    Call<ResponseBody> changePassword(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel,
            @Body ChangePasswordRequest changePasswordRequest,
            @Header("X-Session-Token") String sessionToken,
            @Query("caller") String caller);

    /**
     * Sends the confirmation token as a path segment, like the magic-link login, and maps the
     * reply to LoginResponse.
     */
    @POST("{os_version}/{app_version}/{auth_version}/user/confirm/{token}")
    Call<LoginResponse> confirmAccount(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Path("token") String token,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel,
            @Query("caller") String caller);

    /**
     * Posts the RegisterRequest as a JSON body to the bare user path.
     */
    @POST("{os_version}/{app_version}/{auth_version}/user")
    Call<ResponseBody> register(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Body RegisterRequest registerRequest,
            @Query("caller") String caller,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel);

    /**
     * Same magic-link path as the token login, but it is a GET with the email in the query string
     * instead of a token segment.
     */
    @GET("{os_version}/{app_version}/{auth_version}/magic-link")
    Call<ResponseBody> createMagicLink(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Query("email") String email,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel,
            @Query("caller") String caller);

    /**
     * Takes no caller parameter, like getSessions and unlike the other methods here; the session
     * token is sent in a header.
     */
    @GET("{os_version}/{app_version}/{auth_version}/trivia/jwt")
    Call<JWTResponse> generateJWT(@Path("os_version") int osVersion,
            @Path("app_version") String appVersion,
            @Path("auth_version") String authVersion,
            @Query("company_id") String company,
            @Query("login_company_id") String loginCompany,
            @Query("domain") String loginDomain,
            @Query("channel") String channel,
            @Header("X-Session-Token") String sessionToken);
}
