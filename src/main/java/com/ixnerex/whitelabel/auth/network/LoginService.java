/*
 * Declares the login web API as a Retrofit interface; LoginConnector builds the proxy against its
 * base URL and fills in the arguments. Every route starts with three path segments, the numeric OS
 * version, the app version and the auth version, resolved relative to that base URL. Each route
 * also sends company, login company, domain and channel as query values. Session-bound calls pass
 * the token in the X-Session-Token header. Several routes share a path and are told apart only by
 * query values, headers or the type the response is read as.
 */
package com.ixnerex.whitelabel.auth.network;

import com.ixnerex.whitelabel.auth.model.LogoutRequest;
import com.ixnerex.whitelabel.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.whitelabel.auth.network.requests.RegisterRequest;
import com.ixnerex.whitelabel.auth.network.response.JWTResponse;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.network.response.SessionsResponse;
import com.ixnerex.whitelabel.auth.network.response.TokenRefreshResponse;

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
     * Lists sessions for the given device and user; Retrofit omits any null query value and drops
     * the session header when the token is null.
     */
    @GET("{osVersion}/{appVersion}/{authVersion}/sessions")
    Call<SessionsResponse> getSessions(@Path("osVersion") int osVersion,
                                       @Path("appVersion") String appVersion,
                                       @Path("authVersion") String authVersion,
                                       @Query("device_id") String deviceId,
                                       @Query("user_id") String userId,
                                       @Query("company_id") String companyId,
                                       @Query("login_company_id") String loginCompanyId,
                                       @Query("domain") String domain,
                                       @Query("channel") String channel,
                                       @Header("X-Session-Token") String authToken);

    /**
     * The fixed query string in the annotation comes first and Retrofit appends the others after
     * it, as in .../logout?close_session=true&is_user_action=true&caller=x&company_id=...
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/logout?close_session=true&is_user_action=true")
    Call<Void> closeSession(@Path("osVersion") int osVersion,
                            @Path("appVersion") String appVersion,
                            @Path("authVersion") String authVersion,
                            @Header("X-Session-Token") String authToken,
                            @Body LogoutRequest request,
                            @Query("caller") String caller,
                            @Query("company_id") String companyId,
                            @Query("login_company_id") String loginCompanyId,
                            @Query("domain") String domain,
                            @Query("channel") String channel);

    /**
     * Same path as closeSession, but without the fixed query values; is_user_action is sent only
     * when the flag is non-null.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/logout")
    Call<Void> logout(@Path("osVersion") int osVersion,
                      @Path("appVersion") String appVersion,
                      @Path("authVersion") String authVersion,
                      @Header("X-Session-Token") String authToken,
                      @Body LogoutRequest request,
                      @Query("is_user_action") Boolean isUserAction,
                      @Query("caller") String caller,
                      @Query("company_id") String companyId,
                      @Query("login_company_id") String loginCompanyId,
                      @Query("domain") String domain,
                      @Query("channel") String channel);

    /**
     * A null smartLock leaves the smartlock parameter out; Retrofit rejects a null body, so the
     * request must be non-null.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/login")
    Call<LoginResponse> login(@Path("osVersion") int osVersion,
                              @Path("appVersion") String appVersion,
                              @Path("authVersion") String authVersion,
                              @Query("smartlock") String smartLock,
                              @Body LoginRequest request,
                              @Query("caller") String caller,
                              @Query("company_id") String companyId,
                              @Query("login_company_id") String loginCompanyId,
                              @Query("domain") String domain,
                              @Query("channel") String channel);

    /**
     * Same route and body type as login; action=refresh marks the call, and the reply is read as
     * TokenRefreshResponse.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/login")
    Call<TokenRefreshResponse> refreshToken(@Path("osVersion") int osVersion,
                                            @Path("appVersion") String appVersion,
                                            @Path("authVersion") String authVersion,
                                            @Query("action") String action,
                                            @Body LoginRequest request,
                                            @Query("caller") String caller,
                                            @Query("company_id") String companyId,
                                            @Query("login_company_id") String loginCompanyId,
                                            @Query("domain") String domain,
                                            @Query("channel") String channel);

    /**
     * Retrofit fills the token into the path segment URL-encoded and rejects a null token.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/magic-link/{token}")
    Call<LoginResponse> loginWithMagicLink(@Path("osVersion") int osVersion,
                                           @Path("appVersion") String appVersion,
                                           @Path("authVersion") String authVersion,
                                           @Path("token") String magicLinkToken,
                                           @Query("company_id") String companyId,
                                           @Query("login_company_id") String loginCompanyId,
                                           @Query("domain") String domain,
                                           @Query("channel") String channel,
                                           @Query("caller") String caller);

    /**
     * Unauthenticated call: there is no session header, and the body carries the recovery data.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/user/recover-password")
    Call<ResponseBody> recoverPassword(@Path("osVersion") int osVersion,
                                       @Path("appVersion") String appVersion,
                                       @Path("authVersion") String authVersion,
                                       @Query("company_id") String companyId,
                                       @Query("login_company_id") String loginCompanyId,
                                       @Query("domain") String domain,
                                       @Query("channel") String channel,
                                       @Body RecoverPasswordRequest request,
                                       @Query("caller") String caller);

    /**
     * Shares user/password with changePassword; this version has no session header.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/user/password")
    Call<ResponseBody> recoverAccount(@Path("osVersion") int osVersion,
                                      @Path("appVersion") String appVersion,
                                      @Path("authVersion") String authVersion,
                                      @Query("company_id") String companyId,
                                      @Query("login_company_id") String loginCompanyId,
                                      @Query("domain") String domain,
                                      @Query("channel") String channel,
                                      @Body ChangePasswordRequest request,
                                      @Query("caller") String caller);

    /**
     * Same route as recoverAccount, plus the X-Session-Token header for a signed-in user.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/user/password")
    Call<ResponseBody> changePassword(@Path("osVersion") int osVersion,
                                      @Path("appVersion") String appVersion,
                                      @Path("authVersion") String authVersion,
                                      @Query("company_id") String companyId,
                                      @Query("login_company_id") String loginCompanyId,
                                      @Query("domain") String domain,
                                      @Query("channel") String channel,
                                      @Body ChangePasswordRequest request,
                                      @Header("X-Session-Token") String authToken,
                                      @Query("caller") String caller);

    /**
     * The confirmation token is a path segment, and a successful reply is read as a LoginResponse.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/user/confirm/{token}")
    Call<LoginResponse> confirmAccount(@Path("osVersion") int osVersion,
                                       @Path("appVersion") String appVersion,
                                       @Path("authVersion") String authVersion,
                                       @Path("token") String token,
                                       @Query("company_id") String companyId,
                                       @Query("login_company_id") String loginCompanyId,
                                       @Query("domain") String domain,
                                       @Query("channel") String channel,
                                       @Query("caller") String caller);

    /**
     * Registration posts to the bare user path, with the request as the JSON body.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/user")
    Call<ResponseBody> register(@Path("osVersion") int osVersion,
                                @Path("appVersion") String appVersion,
                                @Path("authVersion") String authVersion,
                                @Body RegisterRequest request,
                                @Query("caller") String caller,
                                @Query("company_id") String companyId,
                                @Query("login_company_id") String loginCompanyId,
                                @Query("domain") String domain,
                                @Query("channel") String channel);

    /**
     * A GET request, so the email is sent in the URL query rather than in a body.
     */
    @GET("{osVersion}/{appVersion}/{authVersion}/magic-link")
    Call<ResponseBody> createMagicLink(@Path("osVersion") int osVersion,
                                       @Path("appVersion") String appVersion,
                                       @Path("authVersion") String authVersion,
                                       @Query("email") String email,
                                       @Query("company_id") String companyId,
                                       @Query("login_company_id") String loginCompanyId,
                                       @Query("domain") String domain,
                                       @Query("channel") String channel,
                                       @Query("caller") String caller);

    /**
     * Takes no caller query value; the session token is the only per-user input.
     */
    @GET("{osVersion}/{appVersion}/{authVersion}/trivia/jwt")
    Call<JWTResponse> generateJWT(@Path("osVersion") int osVersion,
                                  @Path("appVersion") String appVersion,
                                  @Path("authVersion") String authVersion,
                                  @Query("company_id") String companyId,
                                  @Query("login_company_id") String loginCompanyId,
                                  @Query("domain") String domain,
                                  @Query("channel") String channel,
                                  @Header("X-Session-Token") String authToken);

}
