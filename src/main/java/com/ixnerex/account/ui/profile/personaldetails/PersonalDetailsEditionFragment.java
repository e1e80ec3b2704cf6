/*
 * Traveller edit form that saves the user's profile with a StoreUserProfileUseCase. newInstance
 * puts the same keys into the fragment arguments that PersonalDetailsEditionActivity.start() puts
 * into the intent. Apply validates the form, copies the view into the use case and executes it. A
 * listener built in onCreate passes use-case events to the host activity, which must implement
 * both OnUserEditedListener and ActivityIf. On success the stored traveller replaces the current
 * one and the host is notified. On failure, loading stops. A profile banner is registered only
 * outside 10-inch landscape.
 */
package com.ixnerex.account.ui.profile.personaldetails;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.ui.profile.AbstractTravellerEditionFragment;
import com.ixnerex.account.usecase.user.StoreUserProfileUseCase;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.promotions.PromotionsApi;
import com.jdroid.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetailsEditionFragment extends AbstractTravellerEditionFragment {
	
	private StoreUserProfileUseCase storeUserProfileUseCase;
	private AndroidUseCaseListener storeUserProfileUseCaseListener;
	
	public static PersonalDetailsEditionFragment newInstance(CurrentConfiguration currentConfiguration, Traveller me, List<Country> countries, List<DocumentType> documentTypes) {
		Bundle args = new Bundle();
		args.putSerializable("currentConfiguration", currentConfiguration);
		args.putSerializable("TRAVELLER_EXTRA", me);
		// Copied into an ArrayList so it is Serializable. A null countries list throws here.
		args.putSerializable("COUNTRIES_EXTRA", new ArrayList<Country>(countries));
		if (documentTypes != null) {
			args.putSerializable("DOCUMENT_TYPES_EXTRA", new ArrayList<DocumentType>(documentTypes));
		}
		PersonalDetailsEditionFragment fragment = new PersonalDetailsEditionFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeUserProfileUseCase = new StoreUserProfileUseCase();
		// Attached to the use case in onResume and detached in onPause, so events arrive only
		// while resumed.
		storeUserProfileUseCaseListener = new AndroidUseCaseListener() {
			
			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) PersonalDetailsEditionFragment.this.getActivity();
			}
			
			@Override
			public void onStartUseCase() {
				((OnUserEditedListener) PersonalDetailsEditionFragment.this.getActivity()).onStartEditUser();
			}
			
			@Override
			public void onFinishUseCase() {
				// Updates the form state and host on the UI thread.
				PersonalDetailsEditionFragment.this.executeOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						// The traveller field is replaced with the stored result before the host
						// is told, which then finishes the activity.
						traveller = storeUserProfileUseCase.getTravellerStored();
						((OnUserEditedListener) PersonalDetailsEditionFragment.this.getActivity()).onUserEditedFinished();
					}
				});
			}
			
			@Override
			public void onFinishFailedUseCase(AbstractException abstractException) {
				// Stops the spinner that onStartEditUser started, then the default failure
				// handling runs.
				PersonalDetailsEditionFragment.this.stopLoading();
				super.onFinishFailedUseCase(abstractException);
			}
			
			@Override
			public Boolean goBackOnError(AbstractException abstractException) {
				// Returns false for every error, so the form stays open for another attempt.
				return false;
			}
		};
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.apply) {
			// The in-progress check comes first and short-circuits. While a save runs, taps on
			// apply do nothing, not even validation.
			if (!storeUserProfileUseCase.isInProgress() && validate()) {
				storeUserProfileUseCase.setTravellerToStore(getTravellerFromView());
				executeUseCase(storeUserProfileUseCase);
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(storeUserProfileUseCase, storeUserProfileUseCaseListener);
		// Registration and unregistration use the same screen check, so they stay paired.
		if (!ScreenUtils.is10InchesLand()) {
			PromotionsApi.get().getPromotionsManager().registerForProfileBanner(this, R.id.bannerContainer);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(storeUserProfileUseCase, storeUserProfileUseCaseListener);
		if (!ScreenUtils.is10InchesLand()) {
			PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
		}
	}
	
	/**
	 * Called by the host in onStartEditUser. The UI-thread variants allow calls from any thread.
	 */
	public void startLoading() {
		loadingContainer.startLoadingOnUIThread(this);
	}
	
	public void stopLoading() {
		loadingContainer.stopLoadingOnUIThread(this);
	}
	
	/**
	 * The host activity must implement this; both casts in the listener assume it.
	 */
	public interface OnUserEditedListener {
	
		public void onStartEditUser();
		
		public void onUserEditedFinished();
	}
	
}
