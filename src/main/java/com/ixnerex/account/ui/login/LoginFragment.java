/*
 * Login form that first checks, on resume, whether a user is already logged in, and reports that
 * user to its LoginListener. Its buttons start Facebook or Google Plus sign-in, registration, or
 * the login-button callback. A successful social sign-in runs LoginMigrationUseCase, whose
 * separate listener reports the migrated user. The shouldVerifyUserLogged flag ensures the check
 * runs until it first finishes and not again. Both use cases are attached to their listeners on
 * resume and detached on pause.
 */
package com.ixnerex.account.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.usecase.authentication.VerifyUserLogedUseCase;
import com.ixnerex.account.usecase.migration.LoginMigrationUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.google.android.gms.plus.model.people.Person;
import com.google.plus.GooglePlusListener;
import com.jdroid.java.exception.AbstractException;

public class LoginFragment extends AccountAbstractFormFragment implements GooglePlusListener {

	private static final String SHOULD_VERIFY_USER_LOGGED = "shouldVerifyUserLogged";
    private LoadingLayout loadingContainer;
    private LoginListener loginListener;
    /**
     * True until the verify use case first finishes; kept in saved state and in the retained
     * instance so a rotation does not repeat the check.
     */
    private Boolean shouldVerifyUserLogged = true;
    private VerifyUserLogedUseCase verifyUserLogedUseCase;
    private LoginMigrationUseCase loginMigrationUseCase;
    /**
     * Listener of the migration use case only; this fragment itself listens to the verify use
     * case.
     */
    private AndroidUseCaseListener migrationListener;
    /**
     * Null when the extra is absent, 0 when started through the startForResult overload without a
     * title.
     */
    private Integer titleResourceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the use cases and flag across rotation, which is why the
        // host must set the login listener again.
        setRetainInstance(true);

        this.currentConfiguration = (CurrentConfiguration) this.getArgument("currentConfiguration");
        this.titleResourceId = (Integer) this.getExtra(LoginActivity.TITLE_RESOURCE_ID);
        this.verifyUserLogedUseCase = new VerifyUserLogedUseCase();
        this.loginMigrationUseCase = new LoginMigrationUseCase();

        // The helper fragments are registered here so the buttons and onActivityResult can later
        // find them through get(activity).
        DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this, false, this.currentConfiguration);
		FacebookHelperFragment.add((AbstractFragmentActivity) this.getActivity(), FacebookLoginHelperFragment.class, this, false, this.currentConfiguration);
		
		// Built once and reused by the matching resume and pause registrations.
		this.migrationListener = this.createMigrationListener();
		if (savedInstanceState != null) { // restore state, e.g. when screen is rotated
		    this.shouldVerifyUserLogged = savedInstanceState.getBoolean(SHOULD_VERIFY_USER_LOGGED);
		}
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOULD_VERIFY_USER_LOGGED, this.shouldVerifyUserLogged);
    }

    private AndroidUseCaseListener createMigrationListener() {
        // On migration end, reports the migrated user, then stops both loading indicators.
        return new AndroidUseCaseListener() {
            
            @Override
            protected ActivityIf getActivityIf() {
                // Requires the host activity to implement ActivityIf.
                return (ActivityIf) LoginFragment.this.getActivity();
            }
            
            @Override
            public void onFinishUseCase() {
                LoginFragment.this.notifyLoginCompletedIfNeeded(LoginFragment.this.loginMigrationUseCase.getUser());
                LoginFragment.this.loadingContainer.stopLoading();
                LoginFragment.this.dismissLoadingOnUIThread();
            }
        };
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_login_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
        this.loadingContainer = findView(R.id.loadingContainer);
        
        // Null and 0 both keep the layout's title; any other id replaces it.
        if (this.titleResourceId != null && this.titleResourceId != 0) {
            TextView title = findView(R.id.title);
            title.setText(getString(this.titleResourceId));
        }
		
		configureFacebookButton();
		
		initGooglePlusView();
        
		// The host is cast to CreateUserListener and given this fragment, so a single-pane
		// registration result returns here.
		findView(R.id.registrationButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CreateUserFragment.CreateUserListener)getActivity()).onRegistrationButtonPressed(LoginFragment.this, LoginFragment.this.currentConfiguration);
			}
		});
        
        findView(R.id.loginButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener can be null until the host calls setLoginListener.
                if (LoginFragment.this.loginListener != null) {
                    LoginFragment.this.loginListener.onDespegarLoginButtonPressed(LoginFragment.this.currentConfiguration);
                }
            }
        });
	}

	/**
	 * Initialize Google Plus view.
	 */
	private void initGooglePlusView() {
		View loginButton = findView(R.id.authButtonGoogle);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Loading is shown only when signIn() returns true; the outcome then arrives
			    // through the GooglePlusListener callbacks, which migrate or dismiss it.
			    if (GooglePlusHelperFragment.get(LoginFragment.this.getActivity()).signIn()) {
	                LoginFragment.this.showLoadingOnUIThread();
			    }
			}
		});
	}

	private void configureFacebookButton() {
		View loginButton = findView(R.id.authButtonFacebook);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FacebookHelperFragment.get(getActivity()).startLoginProcess();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		// Only the Google Plus sign-in code is handled; the loading indicator covers the helper's
		// processing of the result.
		if (googlePlusHelperFragment != null && isReturningFromGoogleHelper(requestCode)) {
		    this.showLoadingOnUIThread();
			googlePlusHelperFragment.onActivityResult(requestCode, resultCode, data);
		}

	}

	private boolean isReturningFromGoogleHelper(int requestCode) {
		return requestCode == GooglePlusHelperFragment.SIGN_IN_REQUEST_CODE;
	}

	@Override
	public Boolean goBackOnError(AbstractException exception) {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On the first resume the check is registered and run; once it has finished, later resumes
		// only clear the loading state.
		if (this.shouldVerifyUserLogged) {
	        onResumeUseCase(this.verifyUserLogedUseCase, this);
	        executeUseCase(this.verifyUserLogedUseCase);
		} else {
		    this.loadingContainer.stopLoading();
		}
        // Registered on every resume, whatever the flag says.
        onResumeUseCase(this.loginMigrationUseCase, this.migrationListener);
	}

    @Override
    public void onPause() {
        super.onPause();
        // Detaches both listeners, mirroring onResume.
        onPauseUseCase(this.verifyUserLogedUseCase, this);
        onPauseUseCase(this.loginMigrationUseCase, this.migrationListener);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		if (googlePlusHelperFragment != null) {
			// Drops the helper's link to this fragment once it is destroyed.
			googlePlusHelperFragment.setTargetFragment(null, 0);
		}
	}

	@Override
	public void onGooglePlusSignOut() {
	}

	@Override
	public void onGooglePlusConnectionFailed() {
	}

	@Override
	public void onGooglePlusSignIn(Person currentPerson) {
		// A null person means no sign-in, so only the loading indicator is removed.
		if (currentPerson != null) {
		    this.migrateToLoggedUser();
		} else {
		    this.dismissLoadingOnUIThread();
		}
	}
	
	@Override
	public void onGooglePlusSignInCanceled() {
	    this.dismissLoadingOnUIThread();
	}

	@Override
	public void onGooglePlusDisconnected() {
	    this.dismissLoadingOnUIThread();
	}

	@Override
	public void onGooglePlusAccessRevoked() {
	}

	/**
	 * Not part of GooglePlusListener; it removes the loading shown for a social login that failed.
	 */
	public void onSessionClosedLoginFailed() {
	    this.dismissLoadingOnUIThread();
	}
	
    @Override
    public void onFinishUseCase() {
        // Runs on the UI thread because it touches views and may finish the host through the
        // listener.
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                // Cleared before branching, so whether or not a user is found the check is not
                // repeated.
                LoginFragment.this.shouldVerifyUserLogged = false;
                LoginFragment.this.loadingContainer.stopLoading();
                if (LoginFragment.this.verifyUserLogedUseCase.isUserLogged()) {
                    LoginFragment.this.notifyLoginCompletedIfNeeded(LoginFragment.this.verifyUserLogedUseCase.getUser());
                } else {
                    LoginFragment.this.dismissLoading();
                }
            }
        });
    }

    /**
     * Called when the Facebook login completes.
     */
    public void onFacebookLoginCompleted() {
        // Facebook and Google Plus sign-ins both continue through the same migration.
        this.migrateToLoggedUser();
    }

    /**
     * Migrate current logged social user to Account User.
     */
    public void migrateToLoggedUser() {
        // Its completion is handled by migrationListener, not by onFinishUseCase.
        this.executeUseCase(this.loginMigrationUseCase);
    }

    @Override
    public void onStartUseCase() {
        // Called for the verify use case, whose listener is this fragment.
        this.loadingContainer.setLoading(true);
    }

    /**
     * Set login listener. 
     * 
     * @param loginListener
     */
    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }
    
    private void notifyLoginCompletedIfNeeded(IUser user) {
    	// Skipped when no listener has been set.
    	if(this.loginListener != null) {
    		this.loginListener.onLoginCompleted(user);
        }
    }
}
