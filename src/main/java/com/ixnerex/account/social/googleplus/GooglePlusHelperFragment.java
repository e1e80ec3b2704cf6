/*
 * Runs Google sign-in and sign-out for whichever fragment is currently its target, outside that
 * fragment's own lifecycle. Subclasses supply the authentication and logout use cases. onCreate
 * builds them and their listeners once, and the resume and pause hooks hand each pair to the base
 * class. Every outcome reaches the target through getGooglePlusListener on the UI thread. Sign-in
 * runs from signIn to the activity's result and then to onActivityResult, which fills in the
 * authentication use case before running it.
 */
package com.ixnerex.account.social.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.plus.model.people.Person;
import com.google.plus.GooglePlusListener;
import com.google.plus.usecase.GooglePlusAuthenticationUseCase;
import com.jdroid.java.exception.AbstractException;

/**
 * Headless fragment that signs the user in and out with Google and tells its target fragment, a
 * {@link GooglePlusListener}, how it went. One helper lives in each activity, under a fixed tag.
 * <p>
 * The sign-in screen is started from the activity with the request code {@link #SIGN_IN_REQUEST_CODE};
 * the activity hands its result over to its fragment, which passes it on to
 * {@link #onActivityResult(int, int, Intent)}. The signed-in account is then logged in to the app by
 * the authentication use case, and only after that the target hears of the sign-in.
 */
public abstract class GooglePlusHelperFragment extends AbstractFragment {

	public static final int SIGN_IN_REQUEST_CODE = 1001;

	private static final String TAG = GooglePlusHelperFragment.class.getSimpleName();

	private GooglePlusAuthenticationUseCase authenticationUseCase;
	private AndroidUseCaseListener authenticationListener;
	private DefaultAbstractUseCase logoutUseCase;
	private AndroidUseCaseListener logoutListener;

	/**
	 * Adds the helper to the activity, or, when it already has one, points that one at the new
	 * target.
	 */
	public static void add(FragmentActivity fragmentActivity, Class<? extends GooglePlusHelperFragment> googlePlusHelperFragmentClass,
			Bundle arguments, Fragment targetFragment) {
		GooglePlusHelperFragment googlePlusHelperFragment = get(fragmentActivity);
		if (googlePlusHelperFragment == null) {
			googlePlusHelperFragment = (GooglePlusHelperFragment)Fragment.instantiate(fragmentActivity, googlePlusHelperFragmentClass.getName(),
					arguments);
			// Request code 0 is never read here; the target is used only to reach the listener and
			// goBackOnError.
			googlePlusHelperFragment.setTargetFragment(targetFragment, 0);
			// commit() runs later, so a get() made right after add may still return null until the
			// transaction executes.
			fragmentActivity.getSupportFragmentManager().beginTransaction().add(googlePlusHelperFragment, TAG).commit();
		} else {
			googlePlusHelperFragment.setTargetFragment(targetFragment, 0);
		}
	}

	/**
	 * The helper of the activity, or null when it has none.
	 */
	public static GooglePlusHelperFragment get(FragmentActivity fragmentActivity) {
		return (GooglePlusHelperFragment)fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG);
	}

	protected abstract GooglePlusAuthenticationUseCase createGooglePlusAuthenticationUseCase();

	protected abstract DefaultAbstractUseCase createGooglePlusLogoutUseCase();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so the use cases and listeners built below
		// outlive an activity recreation while a sign-in runs.
		setRetainInstance(true);
		authenticationUseCase = createGooglePlusAuthenticationUseCase();
		authenticationListener = new HelperUseCaseListener() {

			@Override
			public void onFinishUseCase() {
				super.onFinishUseCase();
				// The target is told on the UI thread, and only after super has handled the
				// finish.
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						GooglePlusListener listener = getGooglePlusListener();
						// A null listener means the target is gone or isn't a GooglePlusListener,
						// and the sign-in is then reported to no one.
						if (listener != null) {
							listener.onGooglePlusSignIn(authenticationUseCase.getGoogleUser());
						}
					}
				});
			}
		};
		logoutUseCase = createGooglePlusLogoutUseCase();
		logoutListener = new HelperUseCaseListener() {

			@Override
			public void onFinishUseCase() {
				super.onFinishUseCase();
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						GooglePlusListener listener = getGooglePlusListener();
						if (listener != null) {
							listener.onGooglePlusSignOut();
						}
					}
				});
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// These calls need onCreate to have built both use cases and both listeners; the same
		// pairs are handed to onPauseUseCase in onPause.
		onResumeUseCase(authenticationUseCase, authenticationListener);
		onResumeUseCase(logoutUseCase, logoutListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(authenticationUseCase, authenticationListener);
		onPauseUseCase(logoutUseCase, logoutListener);
	}

	/**
	 * Starts the Google sign-in. Returns false, after telling the target that the connection failed,
	 * when Google Play services are not available to sign in with.
	 */
	public boolean signIn() {
		Activity activity = getActivity();
		// Any result but SUCCESS, such as missing or outdated services, ends the attempt here
		// without starting the sign-in screen.
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
			GooglePlusListener listener = getGooglePlusListener();
			if (listener != null) {
				listener.onGooglePlusConnectionFailed();
			}
			return false;
		}
		// Started from the activity rather than the fragment, so the request code arrives
		// unchanged at the activity's onActivityResult.
		activity.startActivityForResult(GoogleSignIn.getClient(activity, createSignInOptions()).getSignInIntent(), SIGN_IN_REQUEST_CODE);
		return true;
	}

	/**
	 * Signs the Google account out and then logs the user out of the app.
	 */
	public void signOut() {
		// The Task that signOut returns is not awaited; the logout use case starts at once,
		// whatever Google's result.
		GoogleSignIn.getClient(getActivity(), createSignInOptions()).signOut();
		executeUseCase(logoutUseCase);
	}

	/**
	 * The result of the sign-in screen: a signed-in account is logged in to the app; a cancelled
	 * sign-in and a failed one are told to the target.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request code pass through untouched.
		if (requestCode == SIGN_IN_REQUEST_CODE) {
			GooglePlusListener listener = getGooglePlusListener();
			try {
				// getResult throws the ApiException carried by a failed sign-in, which moves
				// control to the catch.
				GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
				// The account name, activity and user are set before executeUseCase so that the
				// run sees this account; the email is present because the sign-in options request
				// it.
				authenticationUseCase.setAccountName(account.getEmail());
				authenticationUseCase.setActivity(getActivity());
				authenticationUseCase.setGoogleUser(new SignedInPerson(account));
				executeUseCase(authenticationUseCase);
			} catch (ApiException e) {
				if (listener != null) {
					// Only SIGN_IN_CANCELLED counts as a cancel; every other status code, a
					// network error for example, is reported as a connection failure.
					if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
						listener.onGooglePlusSignInCanceled();
					} else {
						listener.onGooglePlusConnectionFailed();
					}
				}
			}
		}
	}

	/**
	 * The target decides whether an error closes its screen.
	 */
	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		Fragment target = getTargetFragment();
		// Targets that aren't a FragmentIf fall back to the base behaviour.
		return target instanceof FragmentIf ? ((FragmentIf)target).goBackOnError(abstractException) : super.goBackOnError(abstractException);
	}

	private GooglePlusListener getGooglePlusListener() {
		Fragment target = getTargetFragment();
		return target instanceof GooglePlusListener ? (GooglePlusListener)target : null;
	}

	private GoogleSignInOptions createSignInOptions() {
		// Built anew on each call with the same settings, so signIn and signOut get clients
		// configured alike.
		return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
	}

	/**
	 * Shows the loading while a use case runs and the error when it fails; a failed sign-in is also
	 * told to the target.
	 */
	private class HelperUseCaseListener extends AndroidUseCaseListener {

		@Override
		protected FragmentIf getFragmentIf() {
			// The base listener's loading and error handling go through the helper, whose
			// goBackOnError defers to the target.
			return GooglePlusHelperFragment.this;
		}

		@Override
		public void onFinishFailedUseCase(AbstractException abstractException) {
			// Both listeners share this class, so a failed logout is also reported to the target
			// as onGooglePlusConnectionFailed.
			super.onFinishFailedUseCase(abstractException);
			executeOnUIThread(new Runnable() {

				@Override
				public void run() {
					GooglePlusListener listener = getGooglePlusListener();
					if (listener != null) {
						listener.onGooglePlusConnectionFailed();
					}
				}
			});
		}
	}

	/**
	 * The signed-in Google account as the Google+ user the app works with: its id and picture.
	 */
	private static class SignedInPerson implements Person {

		private final String id;
		private final String imageUrl;

		SignedInPerson(GoogleSignInAccount account) {
			id = account.getId();
			// A missing photo leaves imageUrl null.
			imageUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public Image getImage() {
			// A new Image is returned on every call and is never null, though its URL may be.
			return new Image() {

				@Override
				public String getUrl() {
					return imageUrl;
				}
			};
		}
	}
}
