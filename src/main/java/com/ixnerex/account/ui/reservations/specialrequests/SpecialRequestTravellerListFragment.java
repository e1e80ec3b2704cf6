/*
 * Shows a checkable list of the use case's passengers and keeps the use case's selected-passenger
 * list equal to the checked rows. onResume, and setUserVisibleHint once a view exists, both call
 * onStepSelected, which loads the passengers and builds the adapter and row listener once per
 * view. Every change, whether from a row click or the "all passengers" toggle, clears and refills
 * the use case's selected list from the adapter. It then re-checks use-case validity to enable or
 * disable the wizard's right button.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse;
import com.ixnerex.account.usecase.reservations.specialrequests.AddSpecialRequestUseCase;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.List;

public class SpecialRequestTravellerListFragment extends AbstractListFragment<SpecialRequestOptionsResponse.SpecialRequestPassenger> {

	private CheckedTextView selectAllPassengers;
	private List<ISpecialRequestPassenger> passengers;
	private ListView listView;
	/**
	 * Guards createPassengersList so the adapter and click listener are built only once per view,
	 * even though onResume and setUserVisibleHint both trigger onStepSelected.
	 */
	private boolean passengersCreated = false;

	/**
	 * Set by onCreateView, so a visibility hint that arrives before any view exists does not reach
	 * createPassengersList while listView is still null.
	 */
	private boolean contentAlreadyCreated = false;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// The instance is retained; the adapter is rebuilt for each new view from the use case's
		// selection.
		setRetainInstance( true );
	}

	@Override
	public void onResume() {
		super.onResume();
		onStepSelected();
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (contentAlreadyCreated) {
            	onStepSelected();
            }
        }
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentAlreadyCreated = true;
		return inflater.inflate(R.layout.acc_special_request_passengers, container, false);
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );
		updateView();
		
		listView = getListView();
		// Reset so the new ListView gets its own adapter and item listener, because with a
		// retained instance the flag may still be true from the previous view.
		passengersCreated = false;

		View footerView = inflate( R.layout.underline_grey11 );
		// Added before createPassengersList calls setListAdapter, so the ListView wraps the
		// adapter in the HeaderViewListAdapter that getAdapter unwraps.
		listView.addFooterView( footerView, null, false );
		
		selectAllPassengers = (CheckedTextView) findView( R.id.selectAllPassangers );
		selectAllPassengers.setText( getString(R.string.accAllPassengers) );
		

		selectAllPassengers.setClickable( true );
		selectAllPassengers.setFocusable( true );
		selectAllPassengers.setChecked( selectAllPassengersShouldBeSelected() );
		selectAllPassengers.setTextColor( getResources().getColor( R.color.lightBlue ) );

		selectAllPassengers.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				// The toggle only ever becomes checked here, and tapping it again just reselects
				// everyone; it is unchecked only by a row click.
				selectAllPassengers.setChecked( true );
				ListView listView = getListView();
				getAdapter( listView ).selectAll();
				updatePassengersSelected( listView );
				updateView();
			}
		} );
	}

	private boolean selectAllPassengersShouldBeSelected() {
		AddSpecialRequestUseCase useCase = getUseCase();
		List<ISpecialRequestPassenger> allPassengers = useCase.getPassengers();
		List<ISpecialRequestPassenger> selectedPassengers = useCase.getPassengersSelected();
		// An empty or null selection counts as all. For example, with 3 passengers, 0 or 3
		// selected gives true and 2 selected gives false. Needs getPassengers to be non-null when
		// a selection exists.
		return selectedPassengers == null || selectedPassengers.isEmpty() || selectedPassengers.size() == allPassengers.size();
	}

	private AddSpecialRequestUseCase getUseCase() {
		// The host must be SpecialRequestWizardActivity, or this cast throws ClassCastException.
		SpecialRequestWizardActivity activity = (SpecialRequestWizardActivity) getActivity();
		AddSpecialRequestUseCase useCase = activity.getUseCase();
		return useCase;
	}

	private void createPassengersList() {
		if(!passengersCreated){
			boolean selectAllPassengersShouldBeSelected = selectAllPassengersShouldBeSelected();
			setListAdapter( new SpecialRequestTravellerListAdapter( getActivity(), R.layout.acc_multiple_selection_item, passengers,
							selectAllPassengersShouldBeSelected ) );

			listView.setItemsCanFocus( false );
			listView.setChoiceMode( ListView.CHOICE_MODE_NONE );

			// When everyone counts as selected, the adapter's constructor flag handles it.
			// Otherwise each stored passenger is matched by indexOf (equals), and any not found in
			// the current list is skipped.
			if ( !selectAllPassengersShouldBeSelected ) {
				AddSpecialRequestUseCase useCase = getUseCase();
				List<ISpecialRequestPassenger> passengersSelected = useCase.getPassengersSelected();
				for ( ISpecialRequestPassenger selectedPassenger : passengersSelected ) {
					int position = passengers.indexOf( selectedPassenger );
					if ( position != -1 ) {
						getAdapter( listView ).setItemSelected( position, true, null );
					}
				}
			}
			// Writes the adapter's selection back, so stored passengers that matched no row are
			// dropped from the use case.
			updatePassengersSelected( listView );

			listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
					selectAllPassengers.setChecked( false );
					// The row's state is read before toggling, so the adapter is given the
					// inverse.
					boolean selected = ( (CheckedTextView) view ).isChecked();

					getAdapter( listView ).setItemSelected( position, !selected, view );
					updatePassengersSelected( listView );
					updateView();
				}
			} );
			
			passengersCreated = true;
		}
	}
	
	public void onStepSelected() {
		createPassengers();
		updateView();
	}
	
	private void updateView() {
		if (!getUseCase().isValid()) {
            ((WizardActivity) getActivity()).disableRight();
        } else {
            ((WizardActivity) getActivity()).enableRight();
        }
	}
	
	private void createPassengers() {
		AddSpecialRequestUseCase useCase = getUseCase();
		passengers = useCase.getPassengers();
		if (passengers != null){
			createPassengersList();
		}
	}

	private void updatePassengersSelected( ListView listView ) {
		List<ISpecialRequestPassenger> passengersSelected = getUseCase().getPassengersSelected();
		// Mutates in place the list that the use case returns, so that list must be non-null and
		// modifiable.
		passengersSelected.clear();
		passengersSelected.addAll( getAdapter( listView ).getSelectedItems() );

	}

	private SpecialRequestTravellerListAdapter getAdapter(ListView listView) {
		return (SpecialRequestTravellerListAdapter) ( (HeaderViewListAdapter) listView.getAdapter() ).getWrappedAdapter();
	}

}
