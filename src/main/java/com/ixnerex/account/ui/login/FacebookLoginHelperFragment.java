/*
 * Passes the end of a Facebook login or logout use case to whatever should react, chosen by the
 * exact class of the hosting activity. The reservation list activity is called directly, and other
 * hosts get their target fragment through AbstractFragmentActivity.getFragment. Hosts that are not
 * listed get no callback.
 */
package com.ixnerex.account.ui.login;

import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.account.ui.profile.ProfileHomeFragment;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.account.ui.reservations.list.ReservationListFragment;
import com.ixnerex.account.usecase.authentication.FacebookLogoutUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;

public class FacebookLoginHelperFragment extends FacebookHelperFragment<FacebookLogoutUseCase>{
	
	@Override
	protected FacebookLogoutUseCase createFacebookLoginUseCase() {
		return new FacebookLogoutUseCase();
	}
	
	@Override
	protected void onFacebookLoginUseCaseFinished() {
		// Class equality, not instanceof, is used here, so a subclass of any listed activity
		// matches no branch.
		if(getActivity().getClass().equals(ReservationListActivity.class)){
			((ReservationListActivity)getActivity()).onFacebookLoginUseCaseFinished();
        } else if(getActivity().getClass().equals(LoginActivity.class)){
            getMyDespegarLoginFragment().onFacebookLoginCompleted();
        } else if (getActivity().getClass().equals(ProfileHomeActivity.class)){
			getMyDespegarProfileDetailsFragment().onFacebookLoginUseCaseFinished();
        }
	}
	
	@Override
	protected void onFacebookLogoutUseCaseFinished() {
		if(getActivity().getClass().equals(ReservationListActivity.class)){
			getMyDespegarReservationsFragment().onFacebookLogoutUseCaseFinished();
        }  else if (getActivity().getClass().equals(ProfileHomeActivity.class)){
			getMyDespegarProfileDetailsFragment().onFacebookLogoutUseCaseFinished();
        } else if (getActivity().getClass().equals(LogoutActivity.class)){
            getLogoutFragment().onFacebookLogoutUseCaseFinished();
        }
	}

	private LogoutFragment getLogoutFragment() {
		// Casts the host to AbstractFragmentActivity and the found fragment to LogoutFragment; a
		// null result passes the cast and is returned as null.
		return (LogoutFragment)((AbstractFragmentActivity)getActivity()).getFragment(LogoutFragment.class);
	}

	private ReservationListFragment getMyDespegarReservationsFragment() {
		return (ReservationListFragment)((AbstractFragmentActivity)getActivity()).getFragment(ReservationListFragment.class);
	}
	
	private LoginFragment getMyDespegarLoginFragment() {
		return (LoginFragment) ((AbstractFragmentActivity)getActivity()).getFragment(LoginFragment.class);
	}
	
	private ProfileHomeFragment getMyDespegarProfileDetailsFragment() {
		return (ProfileHomeFragment)((AbstractFragmentActivity)getActivity()).getFragment(ProfileHomeFragment.class);
	}
	
     @Override
     public void onSessionClosedLoginFailed() {
         // Unlike the finish callbacks, this one checks for a missing LoginFragment; if none is
         // present, the failure is ignored.
         if (getMyDespegarLoginFragment() != null) {
             getMyDespegarLoginFragment().onSessionClosedLoginFailed();
         }
     }

}
