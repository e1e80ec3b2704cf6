/*
 * Loads the states of a country through a use case that the owning fragment runs, and reports each
 * result to a listener on the UI thread. One of the onCreate overloads must run before onResume,
 * onPause or getOnAddressCountryChangedListener, because it creates the use case and both
 * listeners. The country-change listener starts a load when none is running. Otherwise it stores
 * the change in the pending fields, and both finish paths replay it after reporting the previous
 * result. If a load by NAME fails, the listener gets null states instead of the base failure
 * handling.
 */
package com.ixnerex.checkout.v1.ui;

import android.support.annotation.Nullable;

import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.usecase.BookingStateLoaderUseCase;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

public class BookingStateLoaderHelper {
	
	private StateLoaderListener stateLoaderListener;
	private BookingStateLoaderUseCase stateLoaderUseCase;
	/**
	 * Passed to onResumeUseCase. It stays MANUAL unless the two-argument onCreate has preset a
	 * country, which switches it to ONCE.
	 */
	private FragmentHelper.UseCaseTrigger useCaseTrigger = FragmentHelper.UseCaseTrigger.MANUAL;
	private AbstractFragment fragment;
	private OnStatesFinishedLoadingListener onStatesFinishedLoadingListener;
	private BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener;
	/**
	 * Together with the two fields below, this holds the latest country change that arrived during
	 * a running load. A newer change overwrites an older one, and the flag is cleared when the
	 * change is replayed.
	 */
	private boolean hasPendingCountryChange;
	private String pendingCountryId;
	private StateReturnType pendingStateReturnType;
	
	public BookingStateLoaderHelper(AbstractFragment fragment, OnStatesFinishedLoadingListener onStatesFinishedLoadingListener){
		this.fragment = fragment;
		this.onStatesFinishedLoadingListener = onStatesFinishedLoadingListener;
	}

	public void onCreate() {
		this.stateLoaderListener = new StateLoaderListener();
		this.stateLoaderUseCase = new BookingStateLoaderUseCase();
		this.onAddressCountryChangedListener = new BookingAddressView.OnAddressCountryChangedListener() {
			@Override
			public void onAddressCountryChanged(String countryId, StateReturnType stateReturnType) {
				// A country change that arrives while a load is running is kept and loaded once the
				// running load finishes.
				if (!stateLoaderUseCase.isInProgress()) {
					stateLoaderUseCase.setSelectedCountryCode(countryId);
					stateLoaderUseCase.setStateReturnType(stateReturnType);
					fragment.executeUseCase(stateLoaderUseCase);
				} else {
					hasPendingCountryChange = true;
					pendingCountryId = countryId;
					pendingStateReturnType = stateReturnType;
				}
			}
		};
	 }

	/**
	 * Presets the country and return type before the first resume, and marks the trigger ONCE so
	 * onResume hands a ready use case to the fragment.
	 */
	public void onCreate(String selectedCountryCode, StateReturnType stateReturnType) {
		onCreate();
		this.stateLoaderUseCase.setSelectedCountryCode(selectedCountryCode);
		this.stateLoaderUseCase.setStateReturnType(stateReturnType);
		useCaseTrigger = FragmentHelper.UseCaseTrigger.ONCE;
	 }

	/**
	 * The use case and listener are null until onCreate has run, so this and onPause must come
	 * after it.
	 */
	public void onResume() {
		this.fragment.onResumeUseCase(this.stateLoaderUseCase, this.stateLoaderListener, useCaseTrigger);
	}

	public void onPause() {
		this.fragment.onPauseUseCase(this.stateLoaderUseCase, this.stateLoaderListener);
	}

	public BookingAddressView.OnAddressCountryChangedListener getOnAddressCountryChangedListener() {
		return this.onAddressCountryChangedListener;
	}

	/**
	 * Replays at most one stored change per finished load. It is called only inside the finish
	 * callbacks' UI-thread runnables, after the listener has seen the previous result.
	 */
	private void executePendingCountryChange() {
		if (hasPendingCountryChange) {
			hasPendingCountryChange = false;
			stateLoaderUseCase.setSelectedCountryCode(pendingCountryId);
			stateLoaderUseCase.setStateReturnType(pendingStateReturnType);
			fragment.executeUseCase(stateLoaderUseCase);
		}
	}
	
	private class StateLoaderListener extends AndroidUseCaseListener {

		@Override
		protected ActivityIf getActivityIf() {
			return (ActivityIf) fragment.getActivity();
		}

		/**
		 * A failed NAME load is reported like a completion with null states, and the loading
		 * indicator is dismissed. Other return types use the base failure handling. In both
		 * branches any pending change is still replayed.
		 */
		@Override
		public void onFinishFailedUseCase(AbstractException result) {
			if(StateReturnType.NAME.equals(BookingStateLoaderHelper.this.stateLoaderUseCase.getStateReturnType())){
				BookingStateLoaderHelper.this.fragment.executeOnUIThread(new Runnable() {
					
					@Override
	        	    public void run() {
						BookingStateLoaderHelper.this.onStatesFinishedLoadingListener.onStatesFinishedLoading(null, BookingStateLoaderHelper.this.stateLoaderUseCase.getSelectedCountryCode());
						BookingStateLoaderHelper.this.fragment.dismissLoading();
						executePendingCountryChange();
					}
				});
			} else {
				super.onFinishFailedUseCase(result);
				BookingStateLoaderHelper.this.fragment.executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						executePendingCountryChange();
					}
				});
			}
		}

		@Override
		public void onFinishUseCase() {
			BookingStateLoaderHelper.this.fragment.executeOnUIThread(new Runnable() {
				
				@Override
        	    public void run() {
					BookingStateLoaderHelper.this.onStatesFinishedLoadingListener.onStatesFinishedLoading(BookingStateLoaderHelper.this.stateLoaderUseCase.getStates(), BookingStateLoaderHelper.this.stateLoaderUseCase.getSelectedCountryCode());
					BookingStateLoaderHelper.this.fragment.dismissLoading();
					executePendingCountryChange();
				}
			});
		}
	}
	
	/**
	 * states is null when a load by NAME failed.
	 */
	public interface OnStatesFinishedLoadingListener {
		void onStatesFinishedLoading(@Nullable List<State> states, String countryCode);
	}
}
