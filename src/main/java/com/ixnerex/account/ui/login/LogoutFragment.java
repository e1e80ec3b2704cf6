/*
 * Logs the user out without input: once resumed, it loads the locally stored user, then signs out
 * by that user's network. Google Plus signs out through its helper, Facebook starts its logout
 * process, and INTERNAL runs the logout use case. Each path ends in onLogoutFinished, through
 * onGooglePlusSignOut, onFacebookLogoutUseCaseFinished or onFinishUseCase; with no user, or any
 * other network, it ends immediately. onLogoutFinished opens home and finishes the host.
 */
package com.ixnerex.account.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.usecase.authentication.DespegarLogoutUseCase;
import com.ixnerex.account.usecase.user.LoadLocalUserUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.google.android.gms.plus.model.people.Person;
import com.google.plus.GooglePlusListener;

/**
 * Fragment that logs out the current user when the activity is created.
 * 
 */
public class LogoutFragment extends AbstractFragment implements GooglePlusListener {

    private CurrentConfiguration currentConfiguration;
    /**
     * Set when the local-user load finishes; null when nobody was logged in.
     */
    private IAccountUser user;
    private LoadLocalUserUseCase loadLocalUserUseCase;
    private DespegarLogoutUseCase despegarLogoutUseCase;
    /**
     * Listener for the local-user load only; this fragment itself listens to the logout use case.
     */
    private DefaultUseCaseListener loadUserUseCaseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the use cases and the loaded user across rotation.
        setRetainInstance(true);

        this.currentConfiguration = (CurrentConfiguration) this.getArgument("currentConfiguration");

        // Both helpers are added here so doLogout can find them with get(activity).
        FacebookHelperFragment.add((AbstractFragmentActivity) this.getActivity(), FacebookLoginHelperFragment.class, this, false, this.currentConfiguration);
        
        DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this, false, this.currentConfiguration);
        
        this.loadLocalUserUseCase = new LoadLocalUserUseCase();
        this.loadUserUseCaseListener = new EmptyDefaultUseCaseListener() {
            
            @Override
            public void onFinishUseCase() {
                // doLogout runs on the UI thread because it starts helper flows and may finish the
                // activity.
                LogoutFragment.this.executeOnUIThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        user = LogoutFragment.this.loadLocalUserUseCase.getUser();
                        doLogout();
                    }
                });
            }
        };
        this.despegarLogoutUseCase = new DespegarLogoutUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acc_logout_fragment, container, false);
    }

    private void doLogout() {
        // For example, a FACEBOOK user starts the Facebook logout and returns, and home opens
        // later in onFacebookLogoutUseCaseFinished. An unlisted network breaks out of the switch
        // and finishes now.
        if (this.user != null) {
            switch (this.user.getNetwork()) {
                case GOOGLE_PLUS:
                    GooglePlusHelperFragment.get(getActivity()).signOut();
                    return;
                case FACEBOOK:
                    FacebookHelperFragment.get(getActivity()).startLogoutProcess();
                    return;
                case INTERNAL:
                    // Runs the Despegar logout; its callback, onFinishUseCase, ends the logout.
                    executeUseCase(this.despegarLogoutUseCase);
                    return;
                default:
                    break;
            }
            onLogoutFinished();
        } else { // no user was logged in
            onLogoutFinished();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeUseCase(this.despegarLogoutUseCase, this);
        // Registered with the ONCE trigger; nothing else in this fragment executes the local-user
        // load.
        onResumeUseCase(this.loadLocalUserUseCase, this.loadUserUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Detaches both listeners, mirroring onResume.
        onPauseUseCase(this.despegarLogoutUseCase, this);
        onPauseUseCase(this.loadLocalUserUseCase, this.loadUserUseCaseListener);
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                onLogoutFinished();
            }
        });
    }

    @Override
    public void onGooglePlusSignInCanceled() {
    }
    
    @Override
    public void onGooglePlusConnectionFailed() {
    }

    @Override
    public void onGooglePlusSignIn(Person currentPerson) {
    }

    @Override
    public void onGooglePlusSignOut() {
        // End of the Google Plus branch of doLogout.
        onLogoutFinished();
    }

    @Override
    public void onGooglePlusDisconnected() {
    }

    @Override
    public void onGooglePlusAccessRevoked() {
    }
    
    /**
     * Not part of GooglePlusListener; it ends the Facebook branch of doLogout.
     */
    public void onFacebookLogoutUseCaseFinished() {
        onLogoutFinished();
    }

    /**
     * Opens the home activity and finishes the current activity.
     */
    private void onLogoutFinished() {
        CoreAndroidApplication.get().startHomeActivity(getActivity(), this.currentConfiguration);
        getActivity().finish();
    }
    
}
