/*
 * Wraps the Facebook SDK for one fragment. A factory fills in a connector, and every public call
 * first makes sure the SDK is set up. login registers a callback that ends in the listener, and
 * the fragment's activity results must be fed to onActivityResult for that callback to fire. Token
 * checks read the SDK's current access token, and the me request turns the Graph answer into a
 * GraphUser backed by its JSON.
 */
package com.ixnerex.account.social.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.exception.CommonErrorCode;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's link to Facebook for one fragment: it logs the user in and out of Facebook, tells
 * whether the Facebook session still holds and asks Facebook who the user is. The Facebook SDK is
 * initialised with the app's Facebook id the first time it is needed.
 */
public class FacebookConnector implements Serializable {

	private static final long serialVersionUID = -5710271395493232811L;

	private static final String FIELDS = "fields";
	/**
	 * Asks the Graph API for just these three fields of the user.
	 */
	private static final String ME_FIELDS = "id,name,email";

	/**
	 * Told how a login started with {@link #login()} ended.
	 */
	public interface FacebookLoginListener {

		public void onFacebookLoginSucceeded();

		public void onFacebookLoginFailed();
	}

	/**
	 * These fields come back null after deserialization; only the app id and the permissions
	 * survive, and only instance() sets the rest.
	 */
	private transient Fragment fragment;
	private transient Context context;
	private transient FacebookLoginListener listener;
	private transient CallbackManager callbackManager;
	private String facebookAppId;
	private Collection<String> readPermissions;

	/**
	 * The listener and the permissions are needed only to log in.
	 */
	public static FacebookConnector instance(Fragment fragment, String facebookAppId, FacebookLoginListener listener,
			Collection<String> readPermissions) {
		FacebookConnector facebookConnector = new FacebookConnector();
		facebookConnector.fragment = fragment;
		// The fragment must be attached, since getActivity() is dereferenced; the application
		// context is kept rather than the activity itself.
		facebookConnector.context = fragment.getActivity().getApplicationContext();
		facebookConnector.facebookAppId = facebookAppId;
		facebookConnector.listener = listener;
		facebookConnector.readPermissions = readPermissions;
		return facebookConnector;
	}

	private void initializeSdk() {
		if (!FacebookSdk.isInitialized()) {
			// The app id is set before sdkInitialize so the SDK starts with it; the isInitialized
			// guard makes every later call do nothing.
			FacebookSdk.setApplicationId(facebookAppId);
			FacebookSdk.sdkInitialize(context);
		}
	}

	/**
	 * Logs the user in to Facebook asking for the read permissions; the listener hears how it ended.
	 */
	public void login() {
		initializeSdk();
		// A new CallbackManager on each login replaces any earlier one, so only results forwarded
		// after this call reach the new callback.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				listener.onFacebookLoginSucceeded();
			}

			@Override
			public void onCancel() {
				// A cancelled login is reported the same way as an error, so the listener can't
				// tell the two apart.
				listener.onFacebookLoginFailed();
			}

			@Override
			public void onError(FacebookException error) {
				listener.onFacebookLoginFailed();
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions);
	}

	public void logout() {
		initializeSdk();
		LoginManager.getInstance().logOut();
	}

	/**
	 * Hands the result of the Facebook login screen over to the SDK.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before the first login there is no CallbackManager, and the result is dropped.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The access token of the Facebook session, or null when there is none.
	 */
	public String getAccessToken() {
		initializeSdk();
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// Only the presence of a token is checked here, not its expiry; verifyToken checks expiry.
		return accessToken != null ? accessToken.getToken() : null;
	}

	/**
	 * Throws FACEBOOK_SESSION_EXPIRED_ERROR when there is no Facebook session or it has expired.
	 */
	public void verifyToken() {
		initializeSdk();
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null || accessToken.isExpired()) {
			throw CommonErrorCode.FACEBOOK_SESSION_EXPIRED_ERROR.newErrorCodeException();
		}
	}

	/**
	 * Asks Facebook for the logged user (id, name and email); it blocks until Facebook answers and
	 * throws the FacebookException of a failed request.
	 */
	public GraphUser executeMeRequest() {
		initializeSdk();
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), null);
		Bundle parameters = new Bundle();
		parameters.putString(FIELDS, ME_FIELDS);
		request.setParameters(parameters);
		// executeAndWait blocks on the network, so this must run off the UI thread.
		GraphResponse response = request.executeAndWait();
		if (response.getError() != null) {
			// FacebookException is unchecked, so callers receive it without a throws clause.
			throw response.getError().getException();
		}
		return new JsonGraphUser(response.getJSONObject());
	}

	/**
	 * The user as Facebook sent it.
	 */
	private static class JsonGraphUser implements GraphUser {

		private final JSONObject user;

		JsonGraphUser(JSONObject user) {
			this.user = user;
		}

		@Override
		public String getId() {
			// Returns null, not an empty string, when the answer has no id.
			return user.optString("id", null);
		}

		@Override
		public Map<String, Object> asMap() {
			Map<String, Object> map = new HashMap<String, Object>();
			// Copies only the top-level keys; nested objects stay as the JSONObject or JSONArray
			// values that opt returns.
			Iterator<String> keys = user.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, user.opt(key));
			}
			return map;
		}
	}
}
