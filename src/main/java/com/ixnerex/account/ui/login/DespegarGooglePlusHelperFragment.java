/*
 * Adapts the Google+ helper fragment with this app's authentication and logout use cases, plus an
 * optional token check. The static add methods put verifyTokenExpiration and the configuration
 * into the arguments and then delegate to GooglePlusHelperFragment.add; the shorter overload
 * always turns the check on. When the check is on, onCreate builds
 * VerifyAndRefreshGoogleTokenUseCase and a listener that opens LoginActivity if the token proves
 * expired. onResume and onPause register and release that pair.
 */
package com.ixnerex.account.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.usecase.authentication.DespegarGooglePlusAuthenticationUseCase;
import com.ixnerex.account.usecase.authentication.GooglePlusLogoutUseCase;
import com.ixnerex.account.usecase.authentication.VerifyAndRefreshGoogleTokenUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.google.plus.usecase.GooglePlusAuthenticationUseCase;

public class DespegarGooglePlusHelperFragment extends GooglePlusHelperFragment {
	
	private VerifyAndRefreshGoogleTokenUseCase verifyTokenExpirationUseCase;
	private DefaultUseCaseListener verifyTokenExpirationListener;
	/**
	 * Read from the arguments as a boxed Boolean. The add methods always store a value for it.
	 */
	private Boolean verifyTokenExpiration;
	private CurrentConfiguration currentConfiguration;
	
	public static void add(FragmentActivity fragmentActivity, Class<? extends GooglePlusHelperFragment> googlePlusHelperFragmentClass, Fragment targetFragment, CurrentConfiguration currentConfiguration) {
		add(fragmentActivity, googlePlusHelperFragmentClass, targetFragment, true, currentConfiguration);
	}
	public static void add(FragmentActivity fragmentActivity, Class<? extends GooglePlusHelperFragment> googlePlusHelperFragmentClass, Fragment targetFragment, boolean verifyTokenExpiration, CurrentConfiguration currentConfiguration) {
		Bundle arguments = new Bundle();
		// The primitive boolean is autoboxed, so it can be stored with putSerializable and cast
		// back to Boolean in onCreate.
		arguments.putSerializable("verifyTokenExpiration", verifyTokenExpiration);
		arguments.putSerializable("currentConfiguration", currentConfiguration);
		GooglePlusHelperFragment.add(fragmentActivity, googlePlusHelperFragmentClass, arguments, targetFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		verifyTokenExpiration = (Boolean)getArgument("verifyTokenExpiration");
		// When the check is off, the use case and the listener stay null.
		if (verifyTokenExpiration){
			verifyTokenExpirationUseCase = new VerifyAndRefreshGoogleTokenUseCase();
			verifyTokenExpirationListener = new EmptyDefaultUseCaseListener() {
				
				@Override
				public void onFinishUseCase() {
					// The listener reads the use case's answer only after it finishes. Only an
					// expired token sends the user to LoginActivity, with the configuration from
					// the arguments.
					boolean tokenExpired = verifyTokenExpirationUseCase.isTokenExpired();
					if (tokenExpired){
						LoginActivity.start(getActivity(), currentConfiguration, null, true);
					}
				}
			};
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Uses the ALWAYS trigger, whereas the create-user form uses MANUAL.
		onResumeUseCase(verifyTokenExpirationUseCase, verifyTokenExpirationListener, FragmentHelper.UseCaseTrigger.ALWAYS);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(verifyTokenExpirationUseCase, verifyTokenExpirationListener);
	}
	
	@Override
	protected GooglePlusAuthenticationUseCase createGooglePlusAuthenticationUseCase() {
		return new DespegarGooglePlusAuthenticationUseCase();
	}

	@Override
	protected DefaultAbstractUseCase createGooglePlusLogoutUseCase() {
		return new GooglePlusLogoutUseCase();
	}
	
}
