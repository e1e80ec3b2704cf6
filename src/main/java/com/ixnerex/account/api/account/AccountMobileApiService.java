/*
 * Wraps the mobile social account endpoints: login through three providers, registration, password
 * recovery, fetching the user profile, editing phones, emails, passengers and personal info, and
 * listing reservations. Authenticated calls go through executeSafe, which asks sendAutologin for a
 * fresh level-two session token when the stored expiration time has passed or the server answers
 * with an authorization error, then runs the request again. Autologin reads the login credentials
 * of the current user from AccountDespegarUserManager and writes the new tokens back through it.
 * Responses are converted to local keys: phone types go from social keys to local keys, and
 * traveller nationality OIDs become local country ids with a resolved document type. Outgoing
 * travellers get the reverse country conversion.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.PhoneType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.account.service.params.AddAssociatedEmailParams;
import com.ixnerex.account.service.params.ChangePasswordParms;
import com.ixnerex.account.service.params.DespegarLoginParams;
import com.ixnerex.account.service.params.DespegarRegisterParams;
import com.ixnerex.account.service.params.FacebookLoginParams;
import com.ixnerex.account.service.params.GoogleLoginParams;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.account.service.response.ShortDetailReservationListResponse;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.repository.sqlite.CountryColumns;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.jdroid.java.exception.ErrorCodeException;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;
import com.jdroid.java.http.parser.Parser;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Builds requests with the newPostService, newGetService, newDeleteService and newCachedGetService
 * helpers inherited from DespegarAndroidApiService; path segments are joined in the order they are
 * passed.
 */
public class AccountMobileApiService extends DespegarAndroidApiService {

	private static final String DESPEGAR = "despegar";
	private static final String FACEBOOK = "facebook";
	private static final String RESERVATIONS = "reservations";
	private static final String PROFILE = "profile";
	private static final String PASSWORD = "password";
	private static final String EMAILS = "emails";
	private static final String PHONES = "phones";
	private static final String GOOGLE = "google";
	private static final String USERS = "users";
	private static final String NETWORKS = "networks";
	private static final String MAPI_SOCIAL = "mapi-social";
	private static final String LOGIN = "login";
	private static final String REGISTER = "register";
	private static final String RECOVER = "recover";
	private static final String CONFIRM = "confirm";
	private static final String PERSONAL_INFO = "personalInfo";
	private static final String PASSENGERS = "passengers";
	private static final String CHANGE = "change";

	/**
	 * Token level requested in every login body; the level-two token it yields is what goes into
	 * the session header.
	 */
	private static final String TOKEN_LVL_TWO = "TOKEN_LVL_TWO";
	/**
	 * Header that carries the level-two session token on every authenticated request.
	 */
	private static final String X_SESSION_TOKEN = "X-SESSION-TOKEN";

	@Override
	protected Server getServer() {
		// Resolved on each call from the account app context, so the endpoint follows whatever
		// that context currently returns.
		return AccountAppModule.get().getAccountAppContext().getAccountMobileApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

	/**
	 * Overload for requests whose body is not parsed; the result is whatever execute returns with
	 * a null parser.
	 */
	private <T> T executeSafe(HttpService httpService) {
		return (T)executeSafe(httpService, null);
	}

	@SuppressWarnings("unchecked")
	private <T> T executeSafe(HttpService httpService, Parser parser) {

		T result;
		try {

			// A value of 0 means no known expiry, so the early check is skipped and only a server
			// authorization error can trigger autologin. Example: expiry 1000 and now 1500 resets
			// the value to 0 and logs in before the first attempt.
			long tokenExpirationTime = SharedPreferencesUtils.loadPreferenceAsLong("login.tokenExpirationTime", 0L);
			long now = Calendar.getInstance().getTimeInMillis();
			if (tokenExpirationTime > 0 && now > tokenExpirationTime) {

				// The stored token has expired: reset the expiration time and log in again
				SharedPreferencesUtils.savePreference("login.tokenExpirationTime", 0L);
				// Resetting to 0 first means later calls skip this check until a positive expiry
				// is stored again; this class never stores one.
				String newToken = sendAutologin();
				httpService.addHeader(X_SESSION_TOKEN, newToken);
			}
			result = (T)httpService.execute(parser);

		} catch (ErrorCodeException e) {

			// Only authorization errors lead to one re-login and a second attempt; an error on
			// that second attempt propagates to the caller. An authorization error thrown by the
			// autologin above also lands here, so sendAutologin runs again.
			if (!AccountDespegarUserManager.get().isAnyAuthorizationError(e)) {
				throw e;
			}

			String newToken = sendAutologin();
			httpService.addHeader(X_SESSION_TOKEN, newToken);
			result = (T)httpService.execute(parser);
		}

		return result;
	}

	/**
	 * Requires a logged-in user, otherwise it throws AUTHORIZATION_ERROR without calling the
	 * server. Picks the login call from the stored account type; any type other than FACEBOOK or
	 * GOOGLE_PLUS uses username and password. Both tokens are stored on the credentials and saved
	 * with updateUser before the level-two token is returned. Authorization errors keep their
	 * original form; every other failure is wrapped as AUTHORIZATION_ERROR, so executeSafe callers
	 * see a single kind of error.
	 */
	private String sendAutologin() {

		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		if (!userManager.isUserLogged()) {
			throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
		}

		try {
			User user = userManager.getUpdatableCurrentUser();
			LoginCredentials loginCredentials = user.getLoginCredentials();
			LoginResponse response;
			if (loginCredentials.getAccountType() == AccountType.FACEBOOK) {
				response = sendFacebookLogin(loginCredentials.getId(), loginCredentials.getAccessToken());
			} else if (loginCredentials.getAccountType() == AccountType.GOOGLE_PLUS) {
				response = sendGoogleLogin(loginCredentials.getId(), loginCredentials.getAccessToken());
			} else {
				response = sendDespegarLogin(loginCredentials.getUsername(), loginCredentials.getPassword());
			}
			loginCredentials.setTokenLevelOne(response.getSession().getLevel1Token());
			loginCredentials.setTokenLevelTwo(response.getSession().getLevel2Token());

			userManager.updateUser(user);

			return loginCredentials.getTokenLevelTwo();

		} catch (Exception e) {
			if (userManager.isAnyAuthorizationError(e)) {
				throw e;
			} else {
				throw AccountErrorCode.AUTHORIZATION_ERROR.newErrorCodeException(e);
			}
		}
	}

	/**
	 * Login calls execute directly instead of through executeSafe, because sendAutologin calls
	 * them and a failed login would otherwise start another autologin.
	 */
	public LoginResponse sendDespegarLogin(String username, String password) {

		BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, NETWORKS, DESPEGAR, LOGIN);
		httpService.setBody(JsonMarshaller.marshall(new DespegarLoginParams(username, password, TOKEN_LVL_TWO)));
		return httpService.execute(new JsonObjectMapperParser(LoginResponse.class));
	}

	public LoginResponse sendFacebookLogin(String facebookId, String token) {

		BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, NETWORKS, FACEBOOK, LOGIN);
		httpService.setBody(JsonMarshaller.marshall(new FacebookLoginParams(facebookId, token, TOKEN_LVL_TWO)));
		return httpService.execute(new JsonObjectMapperParser(LoginResponse.class));
	}

	/**
	 * On an authorization error it fetches a new OAuth token for the current user's stored
	 * username, saves it on the credentials, and retries the login once with the googleId passed
	 * in. GoogleAuthUtil.getToken blocks, so this path must not run on the main thread. Any
	 * failure to get a token becomes GOOGLE_ACCESS_ERROR, and errors other than authorization
	 * errors propagate unchanged.
	 */
	public LoginResponse sendGoogleLogin(String googleId, String token) {

		LoginResponse response;
		try {

			response = unsafeSendGoogleLogin(googleId, token);

		} catch (ErrorCodeException e) {

			AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
			if (!userManager.isAnyAuthorizationError(e)) {
				throw e;
			}

			User user = userManager.getUpdatableCurrentUser();
			LoginCredentials loginCredentials = user.getLoginCredentials();
			try {
				String newToken = GoogleAuthUtil.getToken(CoreAndroidApplication.get(), loginCredentials.getUsername(),
						"oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");

				loginCredentials.setAccessToken(newToken);
				userManager.updateUser(user);
				response = unsafeSendGoogleLogin(googleId, newToken);
			} catch (UserRecoverableAuthException e1) {
				throw AccountErrorCode.GOOGLE_ACCESS_ERROR.newErrorCodeException(e1);
			} catch (IOException e1) {
				throw AccountErrorCode.GOOGLE_ACCESS_ERROR.newErrorCodeException(e1);
			} catch (GoogleAuthException e1) {
				throw AccountErrorCode.GOOGLE_ACCESS_ERROR.newErrorCodeException(e1);
			}
		}

		return response;
	}

	/**
	 * Plain Google login request with no token recovery; sendGoogleLogin wraps it.
	 */
	private LoginResponse unsafeSendGoogleLogin(String googleId, String token) {

		BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, NETWORKS, GOOGLE, LOGIN);
		httpService.setBody(JsonMarshaller.marshall(new GoogleLoginParams(googleId, token, TOKEN_LVL_TWO)));
		return httpService.execute(new JsonObjectMapperParser(LoginResponse.class));
	}

	/**
	 * Sends no session token and ignores the response body; failures come back as exceptions from
	 * execute.
	 */
	public void registerDespegarUser(String email, String password) {

		BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, NETWORKS, DESPEGAR, REGISTER);
		httpService.setBody(JsonMarshaller.marshall(new DespegarRegisterParams(email, password)));
		httpService.execute();
	}

	public void recoverPassword(String email) {

		// The email goes into the URL path rather than into a body.
		HttpService httpService = newGetService(MAPI_SOCIAL, USERS, PASSWORD, RECOVER, email);
		httpService.execute();
	}

	/**
	 * Asks the server to include phones, emails and passengers. A missing primary email only logs
	 * a warning, and the user is still returned. The traveller flagged as user info is moved out
	 * of the travellers list into me; if more than one is flagged, the last one wins. Every
	 * traveller, including me, is sanitized.
	 */
	public User getUser(String userId, String token) {

		HttpService httpService = newGetService(MAPI_SOCIAL, USERS, userId);
		httpService.addHeader(X_SESSION_TOKEN, token);
		httpService.addQueryParameter("userproperties", "phones,emails,passengers");
		User response = executeSafe(httpService, new JsonObjectMapperParser(User.class));
		if (response.getEmails() == null || response.getPrimaryEmail() == null) {
			AbstractApplication.get().getExceptionHandler()
					.logWarningException("Error getting user from Server. User must have a primary email. " + response);
		}

		Traveller me = null;
		List<Traveller> travellers = response.getTravellers();
		// The travellers list is iterated without a null check, so the response is expected to
		// include it, unlike phones, which are checked below.
		for (Traveller traveller : travellers) {
			if (traveller.getIsUserInfo()) {
				me = traveller;
			}
			sanitizeTraveller(traveller);
		}

		// Removal happens after the loop, because removing from the list while iterating over it
		// would throw ConcurrentModificationException.
		if (me != null) {
			response.getTravellers().remove(me);
			response.setMe(me);
		}

		if (response.getPhones() != null) {
			for (Phone phone : response.getPhones()) {
				sanitizePhones(phone);
			}
		}

		return response;
	}

	/**
	 * The server sends nationality as a country OID; it is replaced with the id of the first local
	 * country whose OID column matches, or set to null with a warning when none matches. For
	 * example, if the row with OID 7 has id "AR", nationality becomes "AR", and document types are
	 * then looked up with COUNTRY_CODE "AR".
	 */
	private void sanitizeTraveller(Traveller traveller) {
		if (traveller.getNationality() != null) {
			Repository<Country> countryRepository = CoreAndroidApplication.get().getRepositoryInstance(Country.class);
			List<Country> countries = countryRepository.findByField(CountryColumns.OID.name(), traveller.getNationality());

			if (countries.isEmpty()) {
				AbstractApplication.get().getExceptionHandler()
						.logWarningException("The traveller nationality OID code: " + traveller.getNationality() + " wasn't found in the Country Repository");
				traveller.setNationality(null);
			} else {
				traveller.setNationality(countries.get(0).getId());

				// Check the traveller's document type to define it if it's valid
				if (traveller.getNationality() != null && traveller.getDocument() != null && traveller.getDocument().getType() != null) {
					Repository<DocumentType> documentTypeRepository = CoreAndroidApplication.get().getRepositoryInstance(DocumentType.class);

					// Get the different document types for the traveller's nationality
					List<DocumentType> countryDocumentTypes = documentTypeRepository.findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(),
							traveller.getNationality());

					DocumentType travellerDocumentType = null;
					// Then check which one is equal to the traveller's document type
					for (DocumentType documentType : countryDocumentTypes) {
						// The first type whose code equals the traveller's document type wins;
						// codes are expected to be non-null because equals is called on them. With
						// no match, the document keeps no document type.
						if (documentType.getCode().equals(traveller.getDocument().getType())) {
							travellerDocumentType = documentType;
							break;
						}
					}

					// Set the document type if there's one
					if (travellerDocumentType != null) {
						traveller.getDocument().setDocumentType(travellerDocumentType);
					}
				}
			}
		}
	}

	/**
	 * Maps a server phone type to the local key; unknown types are left as received.
	 */
	private void sanitizePhones(Phone phone) {
		PhoneType phoneType = PhoneType.findBySocialKey(phone.getType());
		if (phoneType != null) {
			phone.setType(phoneType.getKey());
		}
	}

	/**
	 * Converts the local type to the server key on the caller's own Phone object before sending,
	 * so that object is changed. The returned phone is mapped back to local keys.
	 */
	public Phone addPhone(String userId, String token, Phone phone) {

		PhoneType phoneType = PhoneType.findByKey(phone.getType());
		if (phoneType != null) {
			phone.setType(phoneType.getSocialKey());
		}

		BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, USERS, userId, PHONES);
		httpService.addHeader(X_SESSION_TOKEN, token);
		httpService.setBody(JsonMarshaller.marshall(phone));
		Phone remotePhone = executeSafe(httpService, new JsonObjectMapperParser(Phone.class));
		sanitizePhones(remotePhone);
		return remotePhone;
	}

	public void removePhone(String userId, String token, Phone phone) {

		HttpService httpService = newDeleteService(MAPI_SOCIAL, USERS, userId, PHONES, phone.getId());
		httpService.addHeader(X_SESSION_TOKEN, token);
		executeSafe(httpService);
	}

	/**
	 * Returns the Email created by the server, parsed from the response.
	 */
	public Email addAssociatedEmail(String userId, String token, String emailToAssociate) {

		BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, USERS, userId, EMAILS);
		httpService.addHeader(X_SESSION_TOKEN, token);
		httpService.setBody(JsonMarshaller.marshall(new AddAssociatedEmailParams(emailToAssociate)));
		return executeSafe(httpService, new JsonObjectMapperParser(Email.class));
	}

	public void removeAssociatedEmail(String userId, String token, String emailId) {

		HttpService httpService = newDeleteService(MAPI_SOCIAL, USERS, userId, EMAILS, emailId);
		httpService.addHeader(X_SESSION_TOKEN, token);
		executeSafe(httpService);
	}

	/**
	 * A GET on the confirm path of an associated email makes the server send the confirmation
	 * again.
	 */
	public void resendConfirmationEmail(String userId, String token, String emailId) {

		HttpService httpService = newGetService(MAPI_SOCIAL, USERS, userId, EMAILS, emailId, CONFIRM);
		httpService.addHeader(X_SESSION_TOKEN, token);
		executeSafe(httpService);
	}

	public void changePassword(String userId, String token, String oldPassword, String newPassword) {

		BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, USERS, userId, PROFILE, DESPEGAR, PASSWORD, CHANGE);
		httpService.addHeader(X_SESSION_TOKEN, token);
		httpService.setBody(JsonMarshaller.marshall(new ChangePasswordParms(oldPassword, newPassword)));
		executeSafe(httpService);
	}

	/**
	 * Works on a copy so the caller's traveller keeps its local country id, and the id is set on
	 * the copy explicitly. The local id is turned back into the country OID; the repository must
	 * hold that country, because the result is used without a null check. A null id posts to the
	 * passengers collection to create, and a non-null id posts to that passenger's path.
	 */
	public Traveller addTraveller(String userId, String token, Traveller traveller) {

		Traveller travellerFixed = traveller.copy();
		travellerFixed.setId(traveller.getId());
		if (travellerFixed.getNationality() != null) {
			Repository<Country> countryRepository = CoreAndroidApplication.get().getRepositoryInstance(Country.class);
			Country country = countryRepository.get(traveller.getNationality());
			travellerFixed.setNationality(country.getOid());
		}

		BodyEnclosingHttpService httpService;
		if (traveller.getId() == null) {
			httpService = newPostService(MAPI_SOCIAL, USERS, userId, PASSENGERS);
		} else {
			httpService = newPostService(MAPI_SOCIAL, USERS, userId, PASSENGERS, traveller.getId());
		}
		httpService.addHeader(X_SESSION_TOKEN, token);
		httpService.setBody(JsonMarshaller.marshall(travellerFixed));
		// This call goes through executeSafe, so an expired token here triggers an autologin.
		Traveller remoteTraveller = executeSafe(httpService, new JsonObjectMapperParser(Traveller.class));
		sanitizeTraveller(remoteTraveller);
		return remoteTraveller;
	}

	/**
	 * Same nationality conversion as addTraveller, but always posts to the personalInfo path, with
	 * no id in the URL.
	 */
	public Traveller addPersonalInfo(String userId, String token, Traveller traveller) {

		Traveller travellerFixed = traveller.copy();
		travellerFixed.setId(traveller.getId());
		if (travellerFixed.getNationality() != null) {
			Repository<Country> countryRepository = CoreAndroidApplication.get().getRepositoryInstance(Country.class);
			Country country = countryRepository.get(traveller.getNationality());
			travellerFixed.setNationality(country.getOid());
		}

		BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, USERS, userId, PERSONAL_INFO);
		httpService.addHeader(X_SESSION_TOKEN, token);
		httpService.setBody(JsonMarshaller.marshall(travellerFixed));
		Traveller remoteTraveller = executeSafe(httpService, new JsonObjectMapperParser(Traveller.class));
		sanitizeTraveller(remoteTraveller);
		return remoteTraveller;
	}

	public void removeTraveller(String userId, String token, String travellerId) {

		HttpService httpService = newDeleteService(MAPI_SOCIAL, USERS, userId, PASSENGERS, travellerId);
		httpService.addHeader(X_SESSION_TOKEN, token);
		executeSafe(httpService);
	}

	/**
	 * Reads through the RESERVATIONS cache under the caller's caching strategy. It executes
	 * directly, so an expired token is not renewed by autologin here. The token comes straight
	 * from the user's stored credentials.
	 */
	public ShortDetailReservationListResponse getReservations(IAccountUser user, CachingStrategy cachingStrategy) {

		HttpService webservice = newCachedGetService(DespegarCache.RESERVATIONS, cachingStrategy, null, MAPI_SOCIAL, RESERVATIONS);
		webservice.addHeader(X_SESSION_TOKEN, user.getLoginCredentials().getTokenLevelTwo());
		webservice.addQueryParameter("users", user.getId());
		return webservice.execute(new JsonObjectMapperParser(ShortDetailReservationListResponse.class));
	}
}
