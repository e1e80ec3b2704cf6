/*
 * Decorates an HttpService so that requests carry the current user's level-two session token and
 * recover from expired or rejected sessions by logging in again. Configuration and URL calls are
 * forwarded unchanged to the wrapped service, while both execute methods go through executeSafe.
 * executeSafe re-logs in first if the stored expiration time has passed, runs the request, and on
 * an authorization error logs in once more and retries a single time. sendAutoLogin picks
 * Facebook, Google or username/password login from the stored credentials.
 */
package com.ixnerex.account.api.service;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.jdroid.java.exception.ErrorCodeException;
import com.jdroid.java.http.HttpResponseWrapper;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.parser.Parser;

import java.util.Calendar;
import java.util.Collection;

public class AuthenticatedMapiHttpServiceWrapper implements HttpService {

	/**
	 * This is the header name for the session token, which executeSafe sets before each request
	 * and again after every re-login.
	 */
	public static final String X_SESSION_TOKEN = "X-SESSION-TOKEN";
	
	private HttpService httpService;

	public AuthenticatedMapiHttpServiceWrapper(HttpService httpService) {
		this.httpService = httpService;
		this.httpService.addHttpServiceProcessor(AuthenticatedMapiHttpResponseValidator.get());
	}

	@Override
	public <T extends Object> T execute(Parser parser) {
		return executeSafe(httpService, parser);
	}

	@Override
	public void execute() {
		executeSafe(httpService);
	}

	@Override
	public void addHeader(String name, String value) {
		httpService.addHeader(name, value);
	}

	@Override
	public String getHeaderValue(String key) {
		return httpService.getHeaderValue(key);
	}

	@Override
	public void addQueryParameter(String name, Object value) {
		httpService.addQueryParameter(name, value);
		
	}

	@Override
	public void addQueryParameter(String name, Collection<?> value) {
		httpService.addQueryParameter(name, value);
		
	}

	@Override
	public void addUrlSegment(Object value) {
		httpService.addUrlSegment(value);
	}

	@Override
	public void addHttpServiceProcessor(HttpServiceProcessor httpServiceProcessor) {
		httpService.addHttpServiceProcessor(httpServiceProcessor);
	}

	@Override
	public void setConnectionTimeout(Integer connectionTimeout) {
		httpService.setConnectionTimeout(connectionTimeout);
		
	}

	@Override
	public void setReadTimeout(Integer readTimeout) {
		httpService.setReadTimeout(readTimeout);
		
	}

	@Override
	public void setUserAgent(String userAgent) {
		httpService.setUserAgent(userAgent);
		
	}

	@Override
	public void setSsl(Boolean ssl) {
		httpService.setSsl(ssl);
	}

	@Override
	public String getUrl() {
		return httpService.getUrl();
	}
	
	@Override
	public String getUrlSuffix() {
		return httpService.getUrlSuffix();
	}
	
	@Override
	public HttpResponseWrapper getHttpResponseWrapper() {
		return httpService.getHttpResponseWrapper();
	}
	
	private <T> T executeSafe(HttpService service) {
		return executeSafe(service, null);
	}

	@SuppressWarnings("unchecked")
	private <T> T executeSafe(HttpService service, Parser parser) {

		// The header is set before the expiry check, so a request whose token has not expired
		// already carries it. getCurrentUser must return a user here.
		service.addHeader(X_SESSION_TOKEN, AccountDespegarUserManager.get().getCurrentUser().getTokenLevelTwo());
		T result;

		try {
			
			// Log in again before the request when the stored token expiration time has passed
			long loginTokenExpirationMilis = SharedPreferencesUtils.loadPreferenceAsLong("login.tokenExpirationTime", Long.valueOf(0));
			long nowMilis = Calendar.getInstance().getTimeInMillis();
			

			// A stored expiration of 0 disables this check. For example, an expiration of 1000
			// with now at 1500 triggers a re-login, while an expiration of 2000 with now at 1500
			// does not.
			if(loginTokenExpirationMilis > 0 && nowMilis > loginTokenExpirationMilis){
				// The expiration is reset to 0 before logging in, so if sendAutoLogin throws,
				// later calls skip this branch and rely on the authorization-error retry.
				SharedPreferencesUtils.savePreference("login.tokenExpirationTime", Long.valueOf(0));
				String token = sendAutoLogin();
				service.addHeader(X_SESSION_TOKEN, token);
			}
			result = (T) service.execute(parser);
		
		} catch (ErrorCodeException e) {
			// Only authorization errors trigger a re-login and one retry; if the retried call
			// fails, its exception propagates without another attempt. Any other error code is
			// rethrown unchanged.
			if ((AccountDespegarUserManager.get().isAnyAuthorizationError(e))) {
				String token = sendAutoLogin();
				service.addHeader(X_SESSION_TOKEN, token);
				result = (T) service.execute(parser);
			} else {
				throw e;
			}
		}

		return result;
	}

	/**
	 * Logs in again with the stored credentials and returns the new level-two token. It throws
	 * AUTHORIZATION_ERROR when no user is logged in.
	 */
	private String sendAutoLogin() {
		
		AccountDespegarUserManager accountDespegarUserManager = AccountDespegarUserManager.get();

		if (accountDespegarUserManager.isUserLogged()) {

			try {
				
				User user = accountDespegarUserManager.getUpdatableCurrentUser();
				LoginCredentials loginCredentials = user.getLoginCredentials();
				
				AccountMobileApiService accountMobileApiService = new AccountMobileApiService();
				
				LoginResponse loginResponse;
				
				// Facebook and Google Plus accounts log in with the stored id and access token,
				// and every other account type uses its username and password.
				if(loginCredentials.getAccountType() == AccountType.FACEBOOK){
					
					loginResponse = accountMobileApiService.sendFacebookLogin(loginCredentials.getId(), loginCredentials.getAccessToken());
					
				} else if(loginCredentials.getAccountType() == AccountType.GOOGLE_PLUS){
					
					loginResponse = accountMobileApiService.sendGoogleLogin(loginCredentials.getId(), loginCredentials.getAccessToken());
					
				} else {
					
					loginResponse = accountMobileApiService.sendDespegarLogin(loginCredentials.getUsername(), loginCredentials.getPassword());
				}
				
				loginCredentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
				loginCredentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());
				
				// Both token levels are written into the credentials, and the user is persisted
				// before the level-two token is returned.
				accountDespegarUserManager.updateUser(user);
				
				return loginResponse.getSession().getLevel2Token();

			} catch (Exception e) {

				// Authorization errors from the login call pass through as they are, and any other
				// failure is wrapped in an AUTHORIZATION_ERROR exception built from the original.
				if(accountDespegarUserManager.isAnyAuthorizationError(e)){
					throw e;
				} else {
					throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException(e);
				}
			} 
		}
		throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
	}
}
