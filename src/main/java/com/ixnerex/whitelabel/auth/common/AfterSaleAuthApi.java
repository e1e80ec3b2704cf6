/*
 * Implements the library's auth facade as a process-wide singleton that must be set up with init
 * before get() will return it. init parses the remote auth config JSON, falling back to a default,
 * then wires tracking, the connector, preferences and login contexts, and loads the stored
 * session. The session getters (logged-in state, token, cookies, user, level, creation date) each
 * read the current session from UserSessionApi on every call instead of caching it. Login,
 * magic-link, confirmation, change-password and sessions flows launch activities, and most of them
 * park the caller's callback in CallbackManager under a tag first. silentLogin refreshes tokens
 * synchronously unless the token is still fresh, and logout signs out of Facebook or Google by
 * account type before clearing the stored session.
 */
package com.ixnerex.whitelabel.auth.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.api.BasicUserSessionApi;
import com.ixnerex.whitelabel.auth.api.LoginTokenChangeListener;
import com.ixnerex.whitelabel.auth.api.config.AppConfig;
import com.ixnerex.whitelabel.auth.api.config.WLLoginContextsManager;
import com.ixnerex.whitelabel.auth.exception.ConfirmAccountException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.exception.NotInitializedException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.model.LoginWLModel;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.network.response.TokenRefreshResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.TrackingActivityLifecycleCallbacks;
import com.ixnerex.whitelabel.auth.ui.changepassword.ChangePasswordFlowActivity;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeFacebookManager;
import com.ixnerex.whitelabel.auth.ui.onetap.GoogleOneTapLoginManager;
import com.ixnerex.whitelabel.auth.ui.sessions.SessionsActivity;
import com.ixnerex.whitelabel.auth.util.DateUtils;
import com.ixnerex.whitelabel.auth.util.ExecutorUtils;
import com.ixnerex.whitelabel.auth.util.PrefUtils;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class manages after sale auth tokens.
 */
public class AfterSaleAuthApi extends AuthApi {

	/**
	 * Host app configuration kept from init and handed out by getAppConfig; the brand name used in
	 * the expired magic-link toast is read from it through AuthApi.get().
	 */
	private final AppConfig appConfig;

	private static final Logger LOGGER = LoggerFactory.getLogger("AfterSaleAuthApi");

	/**
	 * Both cookies carry the same value, the current access token, under two different names.
	 */
	private static final String COOKIE_NAME_DSS = "dss";
	private static final String COOKIE_NAME_DSS2 = "dss2";

	/**
	 * Key under which confirmAccount stores its callback in CallbackManager before saving the
	 * session and opening the finish screen.
	 */
	public static final String CONFIRM_TAG = "Confirm";
	/**
	 * Key under which loginWithMagicLink stores its callback in CallbackManager once the token
	 * exchange succeeds.
	 */
	public static final String MAGIC_LINK_TAG = "MagicLink";

	/**
	 * 24 × 60 × 60 = 86400 seconds, the fixed access-token age below which silentLogin skips the
	 * refresh when enableAccessTokenLife is on.
	 */
	private static final long A_DAY_IN_SEC = 86400;

	/**
	 * Assigned only inside init, and at most once because init returns early when it is already
	 * set; nothing here clears it.
	 */
	private static AfterSaleAuthApi INSTANCE;
	private final AuthRemoteConfig authRemoteConfig;
	/**
	 * Wall-clock milliseconds of the last successful refresh in this process, starting at 0 and
	 * not persisted, so before any refresh the ttl check measures elapsed time from the epoch.
	 */
	private Long lastRefreshToken = 0L;
	/**
	 * Keeps the Google manager referenced while a Google logout is in flight; its logout callbacks
	 * set it back to null when the logout finishes or fails.
	 */
	private AfterSaleAuthApiGoogleManager afterSaleAuthApiGoogleManager;

	/**
	 * Created anew by the synchronous logout for Google accounts so it can run the one-tap
	 * sign-out.
	 */
	private GoogleOneTapLoginManager googleOneTapLoginManager;

	/**
	 * Only the first call has an effect; later calls are ignored even if they pass a different
	 * config. NewRelicNotifier.init runs first because both the catch block and the constructor
	 * use NewRelicNotifier.get().
	 */
	public static void init(Application application, AppConfig appConfig) {
		if (INSTANCE == null) {
			NewRelicNotifier.init(appConfig.getBreadcrumbTracker());
			// The default is created before parsing so that a null or malformed JSON string still
			// leaves a usable config; the failure is only recorded as a breadcrumb.
			AuthRemoteConfig authRemoteConfig = AuthRemoteConfig.createDefaultConfig();
			try {
				authRemoteConfig = ObjectMapperFactory.get().readValue(appConfig.getConfigJson(), AuthRemoteConfig.class);
			} catch (Exception e) {
				NewRelicNotifier.get().trackBreadcrumb(LOGGER, "Can't read json auth config from remote config US_AND_ATH_CONFIG. Exception message: " + e.getMessage());
			}
			INSTANCE = new AfterSaleAuthApi(application, appConfig, authRemoteConfig, appConfig.getLoginConfig(), appConfig.getLoyaltyActiveCountries());
		}
	}

	/**
	 * Throws NotInitializedException on any call made before init; use isInitialized to check
	 * first.
	 */
	public static AfterSaleAuthApi get() {
		if (INSTANCE == null) {
			throw new NotInitializedException("You must init AfterSaleAuthApi before");
		}
		return INSTANCE;
	}

	public static boolean isInitialized() {
		return INSTANCE != null;
	}

	/**
	 * Runs once from init. PrefUtils is initialised before the stored session is retrieved to
	 * memory, and the login config and loyalty countries are pushed into WLLoginContextsManager so
	 * later flows can read them.
	 */
	private AfterSaleAuthApi(Application application, AppConfig appConfig, AuthRemoteConfig authRemoteConfig, LoginWLModel loginConfig, List<String> loyaltyActiveCountries) {
		this.appConfig = appConfig;
		application.registerActivityLifecycleCallbacks(new TrackingActivityLifecycleCallbacks());
		// The notifier already exists at this point because init created it; the remote config
		// only switches it on or off.
		NewRelicNotifier.get().setEnabled(authRemoteConfig.enableNewRelic);
		LoginHomeFacebookManager.init();
		// Whether network calls are retried is taken from the remote config at this moment, so
		// later config changes need a new process.
		LoginConnector.init(application, authRemoteConfig.enableRetries);
		PrefUtils.get().init(application);
		UserSessionApi.get().retrieveToMemory();
		WLLoginContextsManager.INSTANCE.setLoginWLConfig(loginConfig);
		WLLoginContextsManager.INSTANCE.setLoyaltyActiveCountries(loyaltyActiveCountries);
		this.authRemoteConfig = authRemoteConfig;
	}

	// Public Methods.
	@Override
	public AppConfig getAppConfig() {
		return appConfig;
	}

	/**
	 * Package-private so other classes of this package can read the parsed remote flags.
	 */
	AuthRemoteConfig getAuthRemoteConfig() {
		return authRemoteConfig;
	}

	@Override
	public BasicUserSessionApi getUserSessionApi() {
		return UserSessionApi.get();
	}

	/**
	 * Logged in means only that a session object exists; a session whose user or token is null or
	 * stale still counts.
	 */
	@Override
	public Boolean isUserLoggedIn() {
		return UserSessionApi.get().getUserSession() != null;
	}

	@Override
	public String getAccessToken() {
		UserSession userSession = UserSessionApi.get().getUserSession();
		return userSession != null ? userSession.accessToken : null;
	}

	/**
	 * Returns null, not an empty list, when there is no session; otherwise a new two-element list
	 * built on every call.
	 */
	@Override
	public List<AccessCookie> getAuthenticationCookies() {
		UserSession userSession = UserSessionApi.get().getUserSession();
		if (userSession == null) {
			return null;
		} else {
			List<AccessCookie> cookieList = new ArrayList<>();
			cookieList.add(new AccessCookie(COOKIE_NAME_DSS, userSession.accessToken));
			cookieList.add(new AccessCookie(COOKIE_NAME_DSS2, userSession.accessToken));
			return cookieList;
		}
	}

	@Override
	public User getUserLogged() {
		UserSession userSession = UserSessionApi.get().getUserSession();
		if (userSession == null) {
			return null;
		} else {
			return userSession.user;
		}
	}

	/**
	 * Only two levels are ever returned: LEVEL2 whenever a session exists and LEVEL0 otherwise.
	 */
	@Override
	public LoggedLevel getUserLoggedLevel() {
		if (isUserLoggedIn()) {
			return LoggedLevel.LEVEL2;
		} else {
			return LoggedLevel.LEVEL0;
		}
	}

	@Override
	public Date getAccessTokenCreationDate() {
		UserSession userSession = UserSessionApi.get().getUserSession();
		return userSession != null ? userSession.accessTokenCreationDate : null;
	}

	/**
	 * Replaces any callback already stored under LoginHomeActivity.TAG. A user who is already
	 * logged in still gets the login screen; the breadcrumb only records it.
	 * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context such as the Application to start it.
	 */
	@Override
	public void startLoginActivity(Context context, BasicAuthCallback<UserSession> callback, String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Starting LoginActivity with flow %s from referrer %s", referrer);
		CallbackManager.get().setCallback(LoginHomeActivity.TAG, callback);
		if (isUserLoggedIn()) {
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "User is already logged in. Showing startLoginActivity");
		}
		Intent intent = new Intent(context, LoginHomeActivity.class);
		intent.putExtra("LoginHomeActivity.REFERRER", referrer);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Stores the callback under the same tag startLoginActivity uses, then delegates to the
	 * two-argument overload.
	 */
	@Override
	@Deprecated
	public void startLoginActivityForResult(Activity activity, BasicAuthCallback<UserSession> callback, String referrer) {
		CallbackManager.get().setCallback(LoginHomeActivity.TAG, callback);
		startLoginActivityForResult(activity, referrer);
	}

	@Override
	public void startLoginActivityForResult(Activity activity, String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Starting LoginActivity FOR RESULT with flow %s from referrer %s", referrer);
		if (isUserLoggedIn()) {
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "User is already logged in. Showing startLoginActivity");
		}
		Intent intent = new Intent(activity, LoginHomeActivity.class);
		intent.putExtra("LoginHomeActivity.REFERRER", referrer);
		// The result comes back to the activity under LOGIN_REQUEST_CODE. No new-task flag is set,
		// because a result cannot be delivered across tasks.
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	/**
	 * Chooses between two paths. With enableSilentLoginOnValidateMagicLink on and a session
	 * present, the token is ignored and a silent refresh runs on an executor thread because
	 * silentLogin blocks on the network; the callback is then called on that thread. Otherwise the
	 * token is exchanged through an asynchronous Retrofit call.
	 */
	@Override
	public void loginWithMagicLink(final Activity activity, final String token, final BasicAuthCallback<UserSession> magicLinkCallback, final String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Starting login with magic link");
		if (authRemoteConfig.enableSilentLoginOnValidateMagicLink && isUserLoggedIn()) {
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "There is a logged in user. Performing silent login");
			ExecutorUtils.execute(new Runnable() {
				@Override
				public void run() {
					// With force false this may return the current session without any network
					// call if the token is still fresh.
					UserSession userSession = AuthApi.get().silentLogin(referrer);
					if (userSession == null) {
						NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Can't perform silent login when validate magic link. ");
						magicLinkCallback.onFailure(new LoginException("An error occurred with magic link (silent login)"));
					} else {
						magicLinkCallback.onSuccess(userSession);
					}
				}
			});
		} else {
			LoginConnector.loginWithMagicLink(token, referrer).enqueue(new Callback<LoginResponse>() {
				@Override
				public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
					// A 2xx reply that lacks an access token or a user is handled like an expired
					// link.
					if (response.isSuccessful() && response.body().accessToken != null && response.body().user != null) {
						NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with magic link was success!");
						// On success the callback is only stored here, not invoked.
						CallbackManager.get().setCallback(MAGIC_LINK_TAG, magicLinkCallback);
						final UserSession userSession = new UserSession(response.body().accessToken, response.body().refreshToken, response.body().deviceId, response.body().user, response.body().redirectUrl, response.body().accessTokenCreationDate);
						// Forcing DESPEGAR makes a later logout take the plain clear-session
						// branch instead of a Facebook or Google sign-out.
						userSession.user.setAccountType(AccountType.DESPEGAR);
						userSession.caller = "magic-link";
						// The finish screen is started only once the save listener fires, so the
						// session has been saved before it opens.
						UserSessionApi.get().saveUserSessionAsync(userSession, new PrefUtils.OnSaveListener() {
							@Override
							public void onSaveFinished() {
								Intent intent = new Intent(activity, FinishFlowActivity.class);
								intent.putExtra("FinishFlowActivity.USER", userSession.user.name);
								intent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.MAGIC_LINK);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("FinishFlowActivity.REFERRER", referrer);
								activity.startActivity(intent);
							}
						}, referrer);
					} else {
						NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with magic link was not success :(. Maybe token is expired");
						// Any non-success reply, or a missing token or user, shows a toast naming
						// the brand before the callback fails.
						String brandName = AuthApi.get().getAppConfig().getBrandConfig().getBrandName();
						Toast.makeText(activity, activity.getResources().getString(R.string.ath_toast_expired_magic_link, brandName), Toast.LENGTH_LONG).show();
						magicLinkCallback.onFailure(new LoginException("An error occurred with magic link"));
					}
				}

				@Override
				public void onFailure(Call<LoginResponse> call, Throwable e) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Login with magic link request was failure. Exception message is %s", e.getMessage());
					// In both branches the callback receives a new LoginException; the original
					// throwable is only logged or tracked, never passed on.
					if (e instanceof NoNetworkException) {
						Toast.makeText(activity,
								activity.getResources().getString(R.string.ath_alert_no_connection_title) + " " + activity.getResources().getString(R.string.ath_alert_no_connection_message),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(activity, activity.getResources().getString(R.string.ath_alert_default_error_message), Toast.LENGTH_LONG).show();
						LOGGER.error("An error occurred whe login with magic link, message: " + e.getMessage());
					}
					magicLinkCallback.onFailure(new LoginException("An error occurred with magic link"));
				}
			});
		}
	}

	/**
	 * All work runs on an executor, so the callback is called from that background thread or from
	 * the Facebook or Google manager callbacks. The local session is cleared only after the
	 * provider sign-out reports completion.
	 */
	@Override
	public void logout(final Context context, final BasicAuthCallback<Void> logoutCallback, final Boolean isUserAction, final String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Calling async logout from %s. Value isUserAction=%s", referrer, isUserAction);
		ExecutorUtils.execute(new Runnable() {
			@Override
			public void run() {
				final UserSession userSession = UserSessionApi.get().getUserSession();
				if (userSession == null) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "User already is logged out.");
					logoutCallback.onSuccess(null);
					return;
				}
				// A session without a user cannot be sent through the account-type switch, so it
				// is cleared directly and reported as success.
				if (userSession.user == null) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "User has session but no 'user' property, so, we will clean it'");
					UserSessionApi.get().cleanUserSession(referrer);
					logoutCallback.onSuccess(null);
					return;
				}
				try {
					// If getAccountType returns null, switching on it throws NullPointerException,
					// which the catch below turns into a plain local logout.
					switch (userSession.user.getAccountType()) {
						case FACEBOOK:
							// For Facebook the local session is cleared only after the Facebook
							// logout listener fires.
							LoginHomeFacebookManager.get().logout(new LoginHomeFacebookManager.LogoutListener() {
								@Override
								public void onLogoutCompleted() {
									doLogout(logoutCallback, isUserAction, referrer);
								}
							}, referrer);
							break;
						case GOOGLE:
							// On Google success the session is cleared and the field nulled; on
							// failure the callback gets a LoginException and the local session is
							// left in place.
							afterSaleAuthApiGoogleManager = new AfterSaleAuthApiGoogleManager(context);
							afterSaleAuthApiGoogleManager.logout(new AfterSaleAuthApiGoogleManager.LogoutCallback() {
								@Override
								public void onLogoutSuccess() {
									doLogout(logoutCallback, isUserAction, referrer);
									onFinish();
								}

								@Override
								public void onLogoutFailure() {
									logoutCallback.onFailure(new LoginException("An error occurred when making logout in google"));
									onFinish();
								}

								private void onFinish() {
									afterSaleAuthApiGoogleManager = null;

								}
							});
							break;
						case DESPEGAR:
							doLogout(logoutCallback, isUserAction, referrer);
							break;
					}
				} catch (Exception e) {
					// Any exception from a provider logout falls back to clearing the local
					// session so the caller still gets a result.
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Error occurred trying to perform logout by account type. Lets try again (last change). Exception was " + e.getMessage());
					doLogout(logoutCallback, isUserAction, referrer);
				}
			}
		});
	}

	/**
	 * Provider sign-outs here are started with empty or field-clearing listeners and not awaited;
	 * the local session is cleared right after, and every path returns true.
	 */
	@Override
	public Boolean logout(Context context, Boolean isUserAction, String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Calling sync logout from %s. Value isUserAction=%s", referrer, isUserAction);
		UserSession userSession = UserSessionApi.get().getUserSession();
		if (userSession == null) {
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "User already is logged out.");
			return true;
		}
		if (userSession.user == null) {
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "User has session but no 'user' property, so, we will clean it'");
			UserSessionApi.get().cleanUserSession(referrer);
			return true;
		}
		try {
			switch (userSession.user.getAccountType()) {
				case FACEBOOK:
					LoginHomeFacebookManager.get().logout(new LoginHomeFacebookManager.LogoutListener() {
						@Override
						public void onLogoutCompleted() {
						}
					}, referrer);
					break;
				case GOOGLE:
					afterSaleAuthApiGoogleManager = new AfterSaleAuthApiGoogleManager(context);
					// Google accounts are also signed out of one-tap, alongside the regular Google
					// logout.
					googleOneTapLoginManager = new GoogleOneTapLoginManager();
					afterSaleAuthApiGoogleManager.logout(new AfterSaleAuthApiGoogleManager.LogoutCallback() {
						@Override
						public void onLogoutSuccess() {
							afterSaleAuthApiGoogleManager = null;
						}

						@Override
						public void onLogoutFailure() {
							afterSaleAuthApiGoogleManager = null;
						}

					});
					googleOneTapLoginManager.oneTapSignOut();
					break;
				// DESPEGAR and any other account type need no provider sign-out before the session
				// is cleared.
				default:
					break;
			}
		} catch (Exception e) {
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Error occurred trying to perform logout by account type. Lets try again (last change). Exception was " + e.getMessage());
		}
		return doLogout(isUserAction, referrer);
	}

	/**
	 * If disableConfirmAccountLoggedIn is on and a session exists, it fails at once with
	 * ConfirmAccountException and makes no request.
	 */
	@Override
	public void confirmAccount(final Context context, String token, final BasicAuthCallback<UserSession> callback, final String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Calling confirm account.");
		if (authRemoteConfig.disableConfirmAccountLoggedIn && isUserLoggedIn()) {
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "There is a logged in user, so we can't confirm a new account.");
			callback.onFailure(new ConfirmAccountException());
		} else {
			LoginConnector.confirmAccount(token, referrer).enqueue(new Callback<LoginResponse>() {
				@Override
				public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
					if (response.isSuccessful()) {
						NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Account confirmation was success!");
						UserSession userSession = new UserSession(response.body().accessToken, response.body().refreshToken, response.body().deviceId, response.body().user, response.body().redirectUrl, response.body().accessTokenCreationDate);
						userSession.caller = "confirm-account";
						// Example: a 2xx reply with a user but a null access token calls onSuccess
						// right away with that partial session; nothing is saved and no finish
						// screen opens.
						if (userSession.accessToken == null || userSession.user == null) {
							callback.onSuccess(userSession);
						} else {
							// With a full session the callback is only stored under CONFIRM_TAG;
							// the session is saved as DESPEGAR and FinishFlowActivity opens with
							// CONFIRM_AND_LOGIN after the save.
							CallbackManager.get().setCallback(CONFIRM_TAG, callback);
							userSession.user.setAccountType(AccountType.DESPEGAR);
							UserSessionApi.get().saveUserSessionAsync(userSession, new PrefUtils.OnSaveListener() {
								@Override
								public void onSaveFinished() {
									Intent intent = new Intent(context, FinishFlowActivity.class);
									intent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.CONFIRM_AND_LOGIN);
									intent.putExtra("FinishFlowActivity.USER", userSession.user.name);
									intent.putExtra("FinishFlowActivity.REFERRER", referrer);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							}, referrer);
						}
					} else {
						LOGGER.error("An error has occurred when trying to confirm account");
						NewRelicNotifier.get().trackBreadcrumb(this, referrer, "error occurred trying to confirm account.");

						callback.onFailure(new ConfirmAccountException());
					}
				}

				@Override
				public void onFailure(Call<LoginResponse> call, Throwable throwable) {
					LOGGER.error("An error has occurred when trying to confirm account. Exception was {}", throwable);
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Confirm account failure! exception message is %s", throwable.getMessage());
					// Unlike the magic-link flow, a transport failure passes the original
					// throwable to the caller.
					callback.onFailure(throwable);
				}
			});
		}
	}

	/**
	 * A null callback deletes any callback left under ChangePasswordFlowActivity.TAG, so an
	 * earlier caller is not notified about this flow. The token extra is added only when a token
	 * is given.
	 */
	@Override
	public void startChangePasswordWithToken(final Context context, final String token, final BasicAuthCallback<Void> callback, final String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Calling start change password with token.");

		if (callback != null) {
			CallbackManager.get().setCallback(ChangePasswordFlowActivity.TAG, callback);
		} else {
			CallbackManager.get().deleteCallback(ChangePasswordFlowActivity.TAG);
		}

		Intent intent = new Intent(context, ChangePasswordFlowActivity.class);
		intent.putExtra("ChangePasswordFlowActivity.REFERRER", referrer);
		if (token != null) {
			intent.putExtra("ChangePasswordFlowActivity.TOKEN", token);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the same screen with no token and no callback, which also clears any stored
	 * change-password callback.
	 */
	@Override
	public void startChangePasswordActivity(Context context, String referrer) {
		startChangePasswordWithToken(context, null, null, referrer);
	}

	@Override
	public void startSessionsActivity(Context context, String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Starting session activity");
		Intent intent = new Intent(context, SessionsActivity.class);
		intent.putExtra("SessionsActivity.REFERRER", referrer);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Both overloads are synchronized on this instance, so concurrent refreshes run one after
	 * another and a later caller sees the updated lastRefreshToken and session.
	 */
	@Override
	public synchronized UserSession silentLogin(String referrer) {
		return silentLogin(referrer, false, null);
	}

	@Override
	public synchronized UserSession silentLogin(final String referrer, boolean force, BasicAuthCallback<UserSession> callback) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Calling silentLogin. Caller is %s, force=%b ", referrer, force);
		final UserSession userSession = UserSessionApi.get().getUserSession();
		if (userSession == null) {
			if (callback != null) {
				callback.onFailure(null);
			}
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "User session is null, so we can't perform silent login. returning null!");
			return null;
		}
		// force skips both freshness checks and always attempts the refresh.
		if (!force) {
			if (authRemoteConfig.enableAccessTokenLife) {
				if (userSession.accessTokenCreationDate != null) {
					Date now = Calendar.getInstance().getTime();
					// Example: token created at 10:00 and now 09:00 the next day gives 82800 ≤
					// 86400, so the current session is returned; at 10:00:01 it is 86401 and the
					// code falls through. A session with no creation date skips this check.
					long difference = (now.getTime() - userSession.accessTokenCreationDate.getTime()) / 1000;
					if (difference <= A_DAY_IN_SEC) {
						NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Avoid perform silent login because elapsed time is lower than access token life. Returning current userSession");
						if (callback != null) {
							callback.onSuccess(null);
						}
						return userSession;
					} else {
						NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Access token expired. Creation date is " + userSession.accessTokenCreationDate + " and now is " + now);
					}
				}
			}
			if (authRemoteConfig.enableRefreshTtl) {
				// Example: ttl 300 and the last refresh 120 s ago gives 120 < 300, so the current
				// session is returned. Integer division truncates, so 299.9 s counts as 299.
				Long timePassedFromLastRefresh = System.currentTimeMillis() - lastRefreshToken;
				if ((timePassedFromLastRefresh / 1000) < userSession.getTtl()) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Avoid perform silent login because elapsed time is lower than ttl. Returning current userSession");
					if (callback != null) {
						callback.onSuccess(null);
					}
					return userSession;
				} else {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Ttl is expired because time expired.");
				}
			}
		}
		// The request carries the current tokens, and the user id only when the session has a
		// user.
		LoginRequest refreshRequest = new LoginRequest();
		refreshRequest.setAccessToken(userSession.accessToken);
		refreshRequest.setRefreshToken(userSession.refreshToken);
		if (userSession.user != null) {
			refreshRequest.setUserId(userSession.user.id);
		}
		if (userSession.accessTokenCreationDate != null) {
			try {
				// If the date cannot be formatted, the request goes out with a null creation date.
				refreshRequest.setAccessTokenCreationDate(DateUtils.offsetDateTimeFormat(userSession.accessTokenCreationDate));
			} catch (Exception e) {
				if (callback != null) {
					callback.onFailure(null);
				}
				refreshRequest.setAccessTokenCreationDate(null);
			}
		}
		try {
			// The previous and older session snapshots are serialized into the request;
			// requireNonNull turns a missing snapshot into an exception that is swallowed, leaving
			// that field unset.
			refreshRequest.setLastTokenRefreshInfo(Objects.requireNonNull(UserSessionApi.get().getLastUserSession()).serialize());
		} catch (Exception ignored) {
		}
		try {
			refreshRequest.setOldLastTokenRefreshInfo(Objects.requireNonNull(UserSessionApi.get().getOldLastUserSession()).serialize());
		} catch (Exception ignored) {
		}
		try {
			NewRelicNotifier.get().trackBreadcrumb("SilentLogin", refreshRequest.getRequestInformationForBreadcrumbs(referrer));
			Response<TokenRefreshResponse> refreshResponse = LoginConnector.refreshToken(refreshRequest, referrer).execute();
			if (refreshResponse.isSuccessful()) {
				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Silent login success!.");
				// Snapshots shift on success: the existing last session becomes the old-last one,
				// then the pre-refresh session becomes the last one. Both saves run synchronously
				// before the fields below are overwritten.
				UserSession oldLastUserSession = UserSessionApi.get().getLastUserSession();
				if (oldLastUserSession != null) {
					UserSessionApi.get().saveOldLastUserSessionSync(oldLastUserSession, referrer);
				}
				UserSessionApi.get().saveLastUserSessionSync(userSession, referrer);
				// Records the refresh time used by the ttl check in later calls.
				lastRefreshToken = System.currentTimeMillis();
				userSession.accessToken = refreshResponse.body().accessToken;
				userSession.refreshToken = refreshResponse.body().refreshToken;
				userSession.date = new Date();
				userSession.caller = refreshResponse.body().caller;
				userSession.setTtl(refreshResponse.body().ttl);
				userSession.accessTokenCreationDate = refreshResponse.body().accessTokenCreationDate;
				// The account type is carried over from the stored user onto the user from the
				// response. If the old user is null, the user stays null. If the response has no
				// user, the user becomes null and the exception is only logged.
				try {
					AccountType accountType = userSession.user.getAccountType();
					userSession.user = refreshResponse.body().user;
					userSession.user.setAccountType(accountType);
				} catch (Exception e) {
					LOGGER.warn("Can't map user data.");
				}
				UserSessionApi.get().saveUserSessionSync(userSession, referrer);
				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Returning refreshed user session");
				if (callback != null) {
					callback.onSuccess(null);
				}
				return userSession;
			} else {
				// For a non-2xx reply the status, error body, referrer and user id go to a
				// breadcrumb. Only a 400 with enableSilentLoginBadRequestLogout clears the
				// session, and that skips the provider sign-out. Other codes keep the user logged
				// in, and null is returned in either case.
				Map<String, Object> errorInformation = new HashMap<>();
				errorInformation.put("InfoType", "Response");
				errorInformation.put("StatusCode", Integer.toString(refreshResponse.code()));
				errorInformation.put("ErrorBody", refreshResponse.errorBody().string());
				errorInformation.put("Referrer", referrer);
				errorInformation.put("UserId", userSession.user != null ? userSession.user.id : null);
				NewRelicNotifier.get().trackBreadcrumb("SilentLogin", errorInformation);
				if (refreshResponse.code() == ServiceUtils.HTTP_STATUS_BAD_REQUEST && authRemoteConfig.enableSilentLoginBadRequestLogout) {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Silent login response code was 400. We will perform a logout! :(");
					doLogout(false, referrer);
				}
			}
		} catch (Exception e) {
			// Network or parsing exceptions keep the session as it is and fall through to the null
			// return.
			LOGGER.error("An error has occurred", e);
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong performing silent login. Exception message was %s. We will keep the user logged in!", e.getMessage());
		}
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "We will return user session null value");
		if (callback != null) {
			callback.onFailure(null);
		}
		return null;
	}

	// Private methods
	private void doLogout(BasicAuthCallback<Void> callback, Boolean isUserAction, String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Performing async private logout with isUserAction value %s and referrer is %s", isUserAction, referrer);
		if (UserSessionApi.get().getUserSession() == null) {
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "But userSession is null, so we will return success in callback");
			if (callback != null) {
				callback.onSuccess(null);
			}
			return;
		}
		UserSessionApi.get().cleanUserSession(referrer);
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Logout request was success!");
		if (callback != null) {
			callback.onSuccess(null);
		}
	}

	/**
	 * Clears the session when one exists and always returns true.
	 */
	private Boolean doLogout(Boolean isUserAction, String referrer) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Performing sync private logout with isUserAction value %s and referrer is %s", isUserAction, referrer);
		if (UserSessionApi.get().getUserSession() != null) {
			UserSessionApi.get().cleanUserSession(referrer);
			NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Sync App Logout was success!");
		}
		return true;
	}

	@Override
	public void generateTriviaJWT(String origin, BasicAuthCallback<String> basicAuthCallback) {
		// Delegates entirely to TriviaManager; this class adds no session checks.
		TriviaManager.get().generateTriviaJWT(origin, basicAuthCallback);
	}

	@Override
	public void setLoginTokenChangeListener(LoginTokenChangeListener listener) {
		// The listener is held by UserSessionApi, not by this class.
		UserSessionApi.get().setLoginTokenChangeListener(listener);
	}
}
