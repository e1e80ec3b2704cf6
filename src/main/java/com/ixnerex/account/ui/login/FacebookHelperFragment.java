/*
 * Bridges the Facebook connector to the app's account use cases inside a retained fragment that
 * has no view. add creates the helper once per activity, and later calls only retarget it.
 * onCreate builds the connector, the login use case with its listener, and optionally the token
 * check. startLoginProcess hands control to the connector, whose success callback runs the use
 * case in login mode, while startLogoutProcess runs it at once in logout mode. The shared
 * loginMode flag is what the finish listener reads to pick the subclass callback, so it must be
 * set before each execution.
 */
package com.ixnerex.account.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.account.usecase.authentication.FacebookLoginUseCase;
import com.ixnerex.account.usecase.authentication.VerifyAndRefreshFacebookTokenUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.exception.AbstractException;

import java.util.Arrays;
import java.util.List;

/**
 * Headless fragment that logs the user in and out with Facebook for the screen it is added to. One
 * helper lives in each activity, under a fixed tag. A Facebook login is followed by the login to the
 * app, a Facebook logout by the logout from the app, both with the use case the subclass creates;
 * the subclass is told when each one finished. By default it also checks the stored Facebook token
 * on every resume and sends the user to LoginActivity when it has expired.
 */
public abstract class FacebookHelperFragment<T extends FacebookLoginUseCase> extends AbstractFragment implements
		FacebookConnector.FacebookLoginListener {

	/**
	 * Tag under which add and get find the single helper of an activity.
	 */
	private static final String TAG = FacebookHelperFragment.class.getSimpleName();
	private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email");

	private FacebookConnector facebookConnector;
	private T facebookLoginUseCase;
	private DefaultUseCaseListener facebookLoginListener;
	private VerifyAndRefreshFacebookTokenUseCase verifyTokenExpirationUseCase;
	private DefaultUseCaseListener verifyTokenExpirationListener;
	private CurrentConfiguration currentConfiguration;

	/**
	 * Same as the overload below with verifyTokenExpiration set to true.
	 */
	public static void add(AbstractFragmentActivity activity, Class<? extends FacebookHelperFragment> facebookHelperFragmentClass,
			Fragment targetFragment, CurrentConfiguration currentConfiguration) {
		add(activity, facebookHelperFragmentClass, targetFragment, true, currentConfiguration);
	}

	/**
	 * Adds the helper to the activity, or, when it already has one, points that one at the new
	 * target.
	 */
	public static void add(AbstractFragmentActivity activity, Class<? extends FacebookHelperFragment> facebookHelperFragmentClass,
			Fragment targetFragment, boolean verifyTokenExpiration, CurrentConfiguration currentConfiguration) {
		FacebookHelperFragment facebookHelperFragment = get(activity);
		// Only the first call creates the fragment. Its options go into the arguments so that a
		// recreated fragment reads the same values in onCreate. A later call ignores
		// verifyTokenExpiration and currentConfiguration and only swaps the target.
		if (facebookHelperFragment == null) {
			Bundle arguments = new Bundle();
			arguments.putSerializable("verifyTokenExpiration", verifyTokenExpiration);
			arguments.putSerializable("currentConfiguration", currentConfiguration);
			// Fragment.instantiate goes through the public no-argument constructor of the given
			// class, so every subclass needs one.
			facebookHelperFragment = (FacebookHelperFragment)Fragment.instantiate(activity, facebookHelperFragmentClass.getName(), arguments);
			facebookHelperFragment.setTargetFragment(targetFragment, 0);
			// commit only schedules the transaction, so the helper's onCreate runs later and not
			// inside add.
			activity.getSupportFragmentManager().beginTransaction().add(facebookHelperFragment, TAG).commit();
		} else {
			facebookHelperFragment.setTargetFragment(targetFragment, 0);
		}
	}

	/**
	 * The helper of the activity, or null when it has none.
	 */
	public static FacebookHelperFragment get(FragmentActivity activity) {
		return (FacebookHelperFragment)activity.getSupportFragmentManager().findFragmentByTag(TAG);
	}

	protected abstract T createFacebookLoginUseCase();

	protected abstract void onFacebookLoginUseCaseFinished();

	protected abstract void onFacebookLogoutUseCaseFinished();

	/**
	 * The Facebook login was cancelled or failed; nothing by default.
	 */
	public void onSessionClosedLoginFailed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the connector, the use cases and their listeners across
		// configuration changes instead of building them again.
		setRetainInstance(true);
		currentConfiguration = getArgument("currentConfiguration");
		// The fragment is passed both as host and as FacebookLoginListener, so the connector's
		// results arrive in onFacebookLoginSucceeded and onFacebookLoginFailed.
		facebookConnector = FacebookConnector.instance(this, CoreAndroidApplication.get().getAppContext().getFacebookAppId(), this,
				READ_PERMISSIONS);

		facebookLoginUseCase = createFacebookLoginUseCase();
		// The use case shares the connector created just above.
		facebookLoginUseCase.setFacebookConnector(facebookConnector);
		facebookLoginListener = new AndroidUseCaseListener() {

			@Override
			protected FragmentIf getFragmentIf() {
				return FacebookHelperFragment.this;
			}

			@Override
			public void onFinishUseCase() {
				super.onFinishUseCase();
				// The subclass callbacks run through executeOnUIThread. The loginMode set before
				// execution tells a login run from a logout run.
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						if (facebookLoginUseCase.isLoginMode()) {
							onFacebookLoginUseCaseFinished();
						} else {
							onFacebookLogoutUseCaseFinished();
						}
					}
				});
			}
		};

		// The check is built only when the argument is exactly Boolean.TRUE; otherwise both token
		// fields stay null.
		if (Boolean.TRUE.equals(getArgument("verifyTokenExpiration"))) {
			verifyTokenExpirationUseCase = new VerifyAndRefreshFacebookTokenUseCase();
			verifyTokenExpirationUseCase.setFacebookConnector(facebookConnector);
			verifyTokenExpirationListener = new EmptyDefaultUseCaseListener() {

				@Override
				public void onFinishUseCase() {
					// Reads the result of the token check that just finished; when the token has
					// not expired, nothing happens.
					if (verifyTokenExpirationUseCase.isTokenExpired()) {
						LoginActivity.start(getActivity(), currentConfiguration, null, true);
					}
				}
			};
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login use case is attached with the default trigger, while the token check is
		// attached with ALWAYS.
		onResumeUseCase(facebookLoginUseCase, facebookLoginListener);
		// A token that expired while the app was in the background is caught when the user returns.
		onResumeUseCase(verifyTokenExpirationUseCase, verifyTokenExpirationListener, FragmentHelper.UseCaseTrigger.ALWAYS);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirror of onResume: each use case is detached with the same listener it was attached
		// with.
		onPauseUseCase(facebookLoginUseCase, facebookLoginListener);
		onPauseUseCase(verifyTokenExpirationUseCase, verifyTokenExpirationListener);
	}

	public void startLoginProcess() {
		// Only opens the Facebook login; the app login starts from onFacebookLoginSucceeded.
		facebookConnector.login();
	}

	public void startLogoutProcess() {
		// Unlike login, logout does not wait for a connector callback: the Facebook session is
		// closed and the app logout runs right away.
		facebookConnector.logout();
		// Must be set before execution, because the finish listener reads it to call
		// onFacebookLogoutUseCaseFinished.
		facebookLoginUseCase.setLoginMode(false);
		executeUseCase(facebookLoginUseCase);
	}

	@Override
	public void onFacebookLoginSucceeded() {
		// Set to true so that the finish listener calls onFacebookLoginUseCaseFinished.
		facebookLoginUseCase.setLoginMode(true);
		executeUseCase(facebookLoginUseCase);
	}

	@Override
	public void onFacebookLoginFailed() {
		// Delegates to the overridable hook, which does nothing unless a subclass overrides it.
		onSessionClosedLoginFailed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the connector without checking the request code.
		facebookConnector.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The target decides whether an error closes its screen.
	 */
	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		// A target that is null or is not a FragmentIf falls back to the default of
		// AbstractFragment.
		Fragment target = getTargetFragment();
		return target instanceof FragmentIf ? ((FragmentIf)target).goBackOnError(abstractException) : super.goBackOnError(abstractException);
	}
}
