/*
 * Runs a wizard that collects a special request and submits it through AddSpecialRequestUseCase.
 * startSpecialRequestActivityForResult packs the transaction, configuration, options and
 * passengers into the intent. onCreate makes sure the fragment holding the use case exists, then
 * hands the wizard a bundle with the transaction, options and passengers. The steps are an option
 * list and a subtype list, plus a passenger list unless there is exactly one passenger. On finish,
 * identifiers from the transaction are copied into the use case and it is executed through the
 * fragment; finishActivityWithResult returns RESULT_OK with a refresh flag.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse;
import com.ixnerex.account.usecase.reservations.specialrequests.AddSpecialRequestUseCase;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.commons.android.wizard.WizardStep;
import com.ixnerex.core.commons.android.activity.DespegarActivityIf;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialRequestWizardActivity extends WizardActivity implements DespegarActivityIf {

	/**
	 * Intent and bundle keys shared by the starter, createBundle and getWizardSteps; "transaction"
	 * and "currentConfiguration" are used as literal keys instead.
	 */
	public static final String SPECIAL_REQUESTS_OPTIONS_EXTRA = "specialRequestsOptions";
	public static final String PASSENGERS_EXTRA = "passengersExtra";

	private ArrayList<WizardStep> wizardSteps;
	private AddSpecialRequestUseCaseFragment addSpecialRequestFragment;

	public static void startSpecialRequestActivityForResult( Fragment fragment, Transaction transaction, CurrentConfiguration currentConfiguration,
					List<ISpecialRequest> specialRequestOptions, List<ISpecialRequestPassenger> passengers ) {

		Intent intent = new Intent( fragment.getActivity(), SpecialRequestWizardActivity.class );
		intent.putExtra( "transaction", transaction );
		intent.putExtra( "currentConfiguration", currentConfiguration );
		// These casts need the given lists to be Serializable implementations, or a
		// ClassCastException is thrown here.
		intent.putExtra( SPECIAL_REQUESTS_OPTIONS_EXTRA, (Serializable) specialRequestOptions );
		intent.putExtra( PASSENGERS_EXTRA, (Serializable) passengers );
		// The result is delivered to the passed fragment under the SPECIAL_REQUESTS_LIST request
		// code.
		fragment.startActivityForResult( intent, SpecialRequestListFragment.SPECIAL_REQUESTS_LIST );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Loaded before the wizard so that step fragments, such as the traveller list, can reach
		// the use case through getUseCase.
		addSpecialRequestFragment = loadUseCaseFragment();

		Bundle fragmensBundle = createBundle();
		loadWizard( fragmensBundle );

	}

	private AddSpecialRequestUseCaseFragment loadUseCaseFragment() {
		// An already attached fragment is reused rather than replaced, so its use case is kept.
		AddSpecialRequestUseCaseFragment fragment = (AddSpecialRequestUseCaseFragment) getFragment( AddSpecialRequestUseCaseFragment.class );
		if ( fragment == null ) {
			fragment = new AddSpecialRequestUseCaseFragment();
			addFragment( fragment, 0, false );
		}
		return fragment;
	}

	public AddSpecialRequestUseCase getUseCase() {
		// Looks the fragment up again and refreshes the field on every call; if none is attached,
		// the next line throws NullPointerException.
		addSpecialRequestFragment = (AddSpecialRequestUseCaseFragment) getFragment( AddSpecialRequestUseCaseFragment.class );
		return addSpecialRequestFragment.getUseCase();
	}

	@Override
	public List<? extends WizardStep> getWizardSteps() {
		// Built once and cached, so later changes to the passengers extra do not change the step
		// count.
		if ( wizardSteps == null ) {
			wizardSteps = new ArrayList<WizardStep>();
			
			// paso 1 
			WizardStep step1 = new WizardStep() {
				@Override
				public Fragment createFragment( Bundle bundle ) {
					SpecialRequestOptionListFragment selectableWizardStep = new SpecialRequestOptionListFragment();
					// Only this step gets the bundle; steps 2 and 3 are created without arguments.
					selectableWizardStep.setArguments( bundle );
					return selectableWizardStep;
				}
			};

			// paso 2 
			WizardStep step2 = new WizardStep() {
				@Override
				public Fragment createFragment( Bundle bundle ) {
					return new SpecialRequestSubtypeListFragment();
				}
			};
			
			wizardSteps.add( step1 );
			wizardSteps.add( step2 );
			
			List<SpecialRequestOptionsResponse.SpecialRequestPassenger> passengers = (List<SpecialRequestOptionsResponse.SpecialRequestPassenger>) getExtra( PASSENGERS_EXTRA );
			
			// With one passenger the list step is skipped, giving two steps; with zero or several
			// there are three. The passengers extra must not be null.
			if(passengers.size() != 1){ //paso 3
				WizardStep step3 = new WizardStep() {

					@Override
					public Fragment createFragment( Bundle bundle ) {
						return new SpecialRequestTravellerListFragment();
					}
				};
				
				wizardSteps.add( step3 );
			}
			
		}
		return wizardSteps;
	}

	private Bundle createBundle() {
		Bundle bundle = new Bundle();
		Serializable transaction = (Serializable) getExtra( "transaction" );
		bundle.putSerializable( "transaction", transaction );
		Serializable specialRequestOptions = (Serializable) getExtra( SPECIAL_REQUESTS_OPTIONS_EXTRA );
		bundle.putSerializable( SPECIAL_REQUESTS_OPTIONS_EXTRA, specialRequestOptions );
		List<SpecialRequestOptionsResponse.SpecialRequestPassenger> passengers = (List<SpecialRequestOptionsResponse.SpecialRequestPassenger>) getExtra( PASSENGERS_EXTRA );
		bundle.putSerializable( PASSENGERS_EXTRA, (Serializable) passengers );
		return bundle;
	}

	@Override
	protected int getLeftStringResId() {
		return R.string.goBack;
	}

	@Override
	protected int getRightStringResId() {
		return R.string.goNext;
	}

	@Override
	protected int getStartStringResId() {
		return R.string.goNext;
	}

	@Override
	protected int getFinishStringResId() {
		return R.string.send;
	}

	@Override
	protected void onfinishWizard() {
		// The transaction is read from the launching intent rather than from the bundle and must
		// be a Transaction.
		Transaction transaction = (Transaction) getIntent().getExtras().getSerializable( "transaction" );
		getUseCase().setTransactionId( transaction.getTransactionCode() );
		getUseCase().setProductId( transaction.getProductId() );
		getUseCase().setProductType( transaction.getProductType() );
		// Uses the field that the getUseCase calls above have just refreshed.
		addSpecialRequestFragment.executeUseCase();
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

	@Override
	public boolean areAllRelatedProductTypesRequired() {
		return false;
	}

	@Override
	public boolean isInterruptibleForMaintenance() {
		return true;
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		return true;
	}

	@Override
	public boolean isEligibleForOnAppStartUpdate() {
		return false;
	}

	public void finishActivityWithResult() {
        Intent returnIntent = new Intent();
        // The boolean extra under "refreshSpecialRequestsList" reaches the launching fragment
        // together with RESULT_OK.
        returnIntent.putExtra( "refreshSpecialRequestsList", true );
        setResult( Activity.RESULT_OK, returnIntent );
        finish();
    }

}
