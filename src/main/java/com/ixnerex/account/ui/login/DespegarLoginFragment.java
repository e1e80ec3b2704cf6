/*
 * Runs an email-and-password login screen: it validates both fields, passes them to a login use
 * case and reports the resulting user to an optional LoginListener. On resume it first runs a
 * check for a user who is already logged in. That check runs until it finishes once, and the flag
 * that records this is kept across state restoration. The login use case reports to its own
 * listener, while the fragment itself listens to the check. Both use cases are attached in
 * onResume and detached in onPause. Google sign-in activity results are passed on to
 * GooglePlusHelperFragment.
 */
package com.ixnerex.account.ui.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.ui.validatable.AccountMessageValidatorResolver;
import com.ixnerex.account.ui.validatable.EmailValidator;
import com.ixnerex.account.ui.validatable.ValidatableEditTextRedError;
import com.ixnerex.account.ui.validatable.ValidatableEditTextWithToggleMaskRedError;
import com.ixnerex.account.usecase.authentication.DespegarLoginUseCase;
import com.ixnerex.account.usecase.authentication.VerifyUserLogedUseCase;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.exception.AbstractException;

import java.util.Set;

public class DespegarLoginFragment extends AccountAbstractFormFragment {

	private ValidatableEditTextRedError emailView;
	private ValidatableEditTextWithToggleMaskRedError passwordView;
	private DespegarLoginUseCase loginDespegarUseCase;
	private VerifyUserLogedUseCase verifyUserLogedUseCase;
	private AndroidUseCaseListener loginDespegarListener;
	private LoadingLayout loadingContainer;
	private static final String SHOULD_VERIFY_USER_LOGGED = "shouldVerifyUserLogged";
	/**
	 * True until the logged-in check has finished once; saved under SHOULD_VERIFY_USER_LOGGED so a
	 * recreated fragment does not run the check again.
	 */
	private Boolean shouldVerifyUserLogged = true;
	private LoginListener loginListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, with its use cases and listener, when the activity is recreated.
		setRetainInstance(true);
		// Reads the value that newInstance stored under the same key.
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");

		if (savedInstanceState != null) {
			// Bundle.getBoolean yields false when the key is absent.
			shouldVerifyUserLogged = savedInstanceState.getBoolean(SHOULD_VERIFY_USER_LOGGED);
		}
		// Runs again even after newInstance has called it, so onCreate always works with newly
		// built use cases and listener.
		init();
	}
	
	private void init() {
		loginDespegarUseCase = new DespegarLoginUseCase();
		verifyUserLogedUseCase = new VerifyUserLogedUseCase();
		loginDespegarListener = createLoginDespegarListener();
	}

	public static DespegarLoginFragment newInstance(CurrentConfiguration currentConfiguration) {
		DespegarLoginFragment despegarLoginFragment = new DespegarLoginFragment();
		Bundle args = new Bundle();
		args.putSerializable("currentConfiguration", currentConfiguration);
		despegarLoginFragment.setArguments(args);
		// Builds the use cases at once, so they exist before the framework calls onCreate.
		despegarLoginFragment.init();
		return despegarLoginFragment;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SHOULD_VERIFY_USER_LOGGED, shouldVerifyUserLogged);
	}
	
	/**
	 * Separate from the fragment's own callbacks, which serve the logged-in check; each use case's
	 * finish reaches its own handler.
	 */
	private AndroidUseCaseListener createLoginDespegarListener() {
		return new AndroidUseCaseListener() {

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf)getActivity();
			}

			@Override
			public void onFinishUseCase() {
				// Sends the user held by the login use case; nothing is sent if no LoginListener
				// is set.
				notifyLoginCompletedIfNeeded(loginDespegarUseCase.getUser());
				loadingContainer.stopLoading();
				dismissLoadingOnUIThread();
			}

			@Override
			public Boolean goBackOnError(AbstractException abstractException) {
				// Answers false for every error, like the fragment's own goBackOnError.
				return false;
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_despegar_login_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		emailView = (ValidatableEditTextRedError) findView(R.id.email);
		passwordView = (ValidatableEditTextWithToggleMaskRedError) findView(R.id.passwordEditText);
		loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
		
		passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView passwordView, int actionId, KeyEvent event) {
				// The keyboard's Done action starts the same login as the login button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doDespegarLogin();
				}
				// Returns true for every action id, so all editor actions are reported as handled,
				// not only Done.
				return true;
			}
		});
		
		initValidatables();

		findView(R.id.createUserTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host activity must implement CreateUserListener, or this cast throws
				// ClassCastException.
				CreateUserFragment.CreateUserListener createUserListener = (CreateUserFragment.CreateUserListener)getActivity();
				createUserListener.onRegistrationButtonPressed(DespegarLoginFragment.this, currentConfiguration);
			}
		});

		findView(R.id.forgotPassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host activity must implement RecoverPasswordListener for the same reason.
				RecoverPasswordFragment.RecoverPasswordListener recoverListener = (RecoverPasswordFragment.RecoverPasswordListener)getActivity();
				recoverListener.onRecoverPasswordButtonPress(DespegarLoginFragment.this, currentConfiguration);
			}
		});

		findView(R.id.authButtonDespegar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDespegarLogin();
			}
		});
		
		passwordView.setTypeface(Typeface.DEFAULT);
	}

	private void doDespegarLogin() {
		// Credentials are sent only when both fields pass; otherwise validate() has already shown
		// the message.
		if (validate()) {
			loginDespegarUseCase.setEmail(emailView.getText().toString());
			loginDespegarUseCase.setPassword(passwordView.getText().toString());
			executeUseCase(loginDespegarUseCase);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		// Only results carrying the Google sign-in request code are passed on, and only while that
		// helper fragment exists; all other results are ignored.
		if (googlePlusHelperFragment != null && isReturningFromGoogleHelper(requestCode)) {
			showLoadingOnUIThread();
			googlePlusHelperFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Verifica que el request code esta relacionado con el helper de googlePlus y no con otro helper
	 */
	private boolean isReturningFromGoogleHelper(int requestCode) {
		return requestCode == GooglePlusHelperFragment.SIGN_IN_REQUEST_CODE;
	}

	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// After the first completed check, later resumes only hide the loading overlay.
		if(shouldVerifyUserLogged) {
			onResumeUseCase(verifyUserLogedUseCase, this);
			executeUseCase(verifyUserLogedUseCase);
		} else {
			loadingContainer.stopLoading();
		}
		// Attached on every resume; onPause detaches both use cases together.
		onResumeUseCase(loginDespegarUseCase, loginDespegarListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(verifyUserLogedUseCase, this);
		onPauseUseCase(loginDespegarUseCase, loginDespegarListener);
	}
	
	@Override
	public void onFinishUseCase() {
		// Views are touched only on the UI thread, whichever thread reports the finish.
		executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				// Cleared even when no user is found, so the check runs at most once.
				shouldVerifyUserLogged = false;
				loadingContainer.stopLoading();
				// A logged-in user goes straight to the listener; otherwise the loading state is
				// dismissed and the form stays.
				if(verifyUserLogedUseCase.isUserLogged()){
					notifyLoginCompletedIfNeeded(verifyUserLogedUseCase.getUser());
				} else {
					dismissLoading();
				}
			}
		});
	}
	
	private void initValidatables() {
		emailView.addValidator(new EmailValidator());
		emailView.setRequired(true);
		emailView.setFieldName("email");
		emailView.setMessageValidatorResolver(AccountMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext()));
		passwordView.setRequired(true);
	}

	@Override
	public void onStartUseCase() {
		loadingContainer.setLoading(true);
	}

	private boolean validate() {
		Set<IValidationErrorCode> errors = emailView.validate();
		// Both fields are validated before the result is judged. For example, an empty email and
		// an empty password put errors from both into one set, yet only one message is shown.
		errors.addAll(passwordView.validate());
		if (!errors.isEmpty()) {
			super.showValidationMessage();
		}
		return errors.isEmpty();
	}
	
	/**
	 * Sets the login listener.
	 * 
	 * @param listener
	 */
	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}
	
	private void notifyLoginCompletedIfNeeded(IUser user) {
		// Without a listener, completed logins from either use case are dropped.
		if (loginListener != null) {
			loginListener.onLoginCompleted(user);
		}
	}

}
