/*
 * Shows the signed-in user's reservations in a list and keeps that list in step with a tab layout
 * that picks which product types to show. onCreate attaches the Facebook and Google Plus helper
 * fragments and creates the reservations use case. onResume runs the use case and onPause pauses
 * it. While the use case runs, onStartUseCase shows the loading state; when it ends,
 * onFinishUseCase rebuilds the adapter, shows or hides the tabs and hands the reservations to the
 * host's listener. Selecting a row, unselecting it and selecting a tab are also reported to that
 * listener, and a social sign-out sends the user to the home screen.
 */
package com.ixnerex.account.ui.reservations.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.ui.commons.AccountTabLayout;
import com.ixnerex.account.ui.login.DespegarGooglePlusHelperFragment;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.account.ui.login.FacebookLoginHelperFragment;
import com.ixnerex.account.usecase.reservations.shortdetail.ShortDetailReservationsUseCase;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.google.android.gms.plus.model.people.Person;
import com.google.plus.GooglePlusListener;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

public class ReservationListFragment extends AbstractListFragment<AbstractShortDetailReservation> implements GooglePlusListener, AccountTabLayout.MyAccountTabSelectedListener {

	private CurrentConfiguration currentConfiguration;
	private ShortDetailReservationsUseCase shortDetailReservationsUseCase;
	private LoadingLayout container;
	private AccountTabLayout accountTabLayout;
	private FilterReservationMergeAdapter filterReservationMergeAdapter;
	private ReservationListFragmentListener reservationListFragmentListener;
	
	// METHODS FOR CREATION ================================================================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the use case and its loaded reservations across
		// configuration changes, so a rotation does not discard them.
		this.setRetainInstance(true);
		// The configuration comes from the fragment arguments and is needed later by the helper
		// fragments, the tab layout and the home-screen navigation.
		currentConfiguration = getArgument("currentConfiguration");
		FacebookHelperFragment.add((AbstractFragmentActivity)getActivity(), FacebookLoginHelperFragment.class, this, currentConfiguration);
		DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this, currentConfiguration);
		shortDetailReservationsUseCase = new ShortDetailReservationsUseCase();
	}

	@Override
	public void onStartUseCase() {
		// The container is assigned in onViewCreated, so the use case has to start after the view
		// exists or this line fails.
		container.startLoadingOnUIThread(this);
	}

	@Override
	public void onFinishUseCase() {

		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// The adapter is rebuilt before the tabs are shown, so the list already matches
				// the selected product types when it becomes visible.
				createView();
				List<AbstractShortDetailReservation> reservations = shortDetailReservationsUseCase.getAllReservations();
				// This visibility overrides the VISIBLE that createView may set; for example, an
				// empty reservation list hides the tabs.
				int visibility = reservations.isEmpty() ? View.GONE : View.VISIBLE;
				accountTabLayout.setVisibility(visibility);
				container.stopLoading();
				// The listener is optional and stays null until the host calls
				// setReservationListFragmentListener, so every callback is guarded.
				if(reservationListFragmentListener != null){
					reservationListFragmentListener.onReservationsLoaded(reservations);
				}
			}
		});

		super.onFinishUseCase();
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		// The failure is logged and the loading state is cleared before the base class handles the
		// error.
		AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
		container.stopLoadingOnUIThread(this);
		super.onFinishFailedUseCase(abstractException);
	}
	
	@Override
	public Integer getBaseFragmentLayout() {
		return R.layout.acc_tab_layout_base_fragment;
	}

    /**
     *{@inheritDoc}
     */
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.acc_reservation_list_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// On 10-inch landscape screens the list uses single choice, which lets checkSelectedItem
		// keep the chosen row highlighted.
		if (ScreenUtils.is10InchesLand()) {
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		
		container = findView(R.id.container);
		accountTabLayout = findView(R.id.slidingTabs);
		accountTabLayout.initializeTabs(getActivity(), currentConfiguration);
		// The tabs stay hidden until onFinishUseCase finds reservations.
		accountTabLayout.setVisibility(View.GONE);
		accountTabLayout.setMyAccountTabSelectedListener(this);
		
		// The shadow view is shown only on 10-inch landscape screens.
		if (!ScreenUtils.is10InchesLand()) {
			findView(R.id.shadow).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The ONCE trigger is paired with onPauseUseCase in onPause, so the use case is attached
		// and detached along with the fragment's resume and pause.
		onResumeUseCase(shortDetailReservationsUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(shortDetailReservationsUseCase, this);
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
		shortDetailReservationsUseCase.markAsNotNotified();
	}

	public void checkSelectedItem(AbstractShortDetailReservation selectedItem) {
		// The position comes from the merge adapter, so createView must have built the adapter
		// before this is called.
		int selectedItemPosition = getPositionInAdapter(selectedItem);
		// NO_ITEM_FOUND means the reservation is not in the filtered list, for example when its
		// product type is not shown on the current tab. In that case no row is checked.
		if (selectedItemPosition != FilterReservationMergeAdapter.NO_ITEM_FOUND) {
			getListView().setItemChecked(selectedItemPosition, true);
		}
	}


	@Override
	public void onItemSelected(AbstractShortDetailReservation item) {
		if(reservationListFragmentListener != null){
			reservationListFragmentListener.onReservationSelected(item);
		}
	}
	
	public boolean checkSelectedProductType(AbstractShortDetailReservation currentSelection){
		// Returns true only when the reservation's product type is one of the product types shown
		// by the current tab.
		return accountTabLayout.getProductTypesToShow().contains(currentSelection.getProductType());
	}

	public void onFacebookLogoutUseCaseFinished() {
		// A Facebook logout leaves the account area: the home activity is started and the host
		// activity is finished.
		CoreAndroidApplication.get().startHomeActivity(getActivity(), currentConfiguration);
		getActivity().finish();
	}

	protected void onFacebookLoginUseCaseFinished() {
		// A finished Facebook login reloads the reservations through the same use case.
		executeUseCase(shortDetailReservationsUseCase);
	}
	
	public void unCheckSelectedItem() {

		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Whatever row is currently checked is unchecked on the UI thread, and only then
				// is the listener told.
				getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
				if(reservationListFragmentListener != null){
					reservationListFragmentListener.onReservationUnselected();
				}
			}
		});
	}

	public boolean hasReservations() {
		return shortDetailReservationsUseCase.hasReservations();
	}

	private void createView() {
		// The adapter is built only when the use case has finished with reservations. Otherwise
		// the previous adapter, if any, stays in place.
		if (shortDetailReservationsUseCase.isFinish() && shortDetailReservationsUseCase.hasReservations()) {
			filterReservationMergeAdapter = new FilterReservationMergeAdapter();
			// Current and past reservations are merged into one adapter and filtered by the tab
			// layout's product types.
			filterReservationMergeAdapter.init(getActivity(), shortDetailReservationsUseCase.getCurrentReservations(), shortDetailReservationsUseCase.getPastReservations(), getProductTypesToShow());
			setListAdapter(filterReservationMergeAdapter);
			accountTabLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// METHODS FOR GOOGLE PLUS =============================================================================

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing the target fragment stops the Google Plus helper from holding a reference to
		// this destroyed fragment.
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		if (googlePlusHelperFragment != null) {
			googlePlusHelperFragment.setTargetFragment(null, 0);
		}
	}

	@Override
	public void onGooglePlusSignInCanceled() {
	}

	@Override
	public void onGooglePlusConnectionFailed() {
	}

	@Override
	public void onGooglePlusSignIn(Person me) {
	}

	@Override
	public void onGooglePlusSignOut() {
		CoreAndroidApplication.get().startHomeActivity(getActivity(), currentConfiguration);
		getActivity().finish();
	}

	@Override
	public void onGooglePlusAccessRevoked() {
		CoreAndroidApplication.get().startHomeActivity(getActivity(), currentConfiguration);
		getActivity().finish();
	}

	@Override
	public void onGooglePlusDisconnected() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are forwarded to the Google Plus helper when it is attached. Otherwise
		// they are ignored.
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		if (googlePlusHelperFragment != null) {
			googlePlusHelperFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	private int getPositionInAdapter(AbstractShortDetailReservation reservation) {
		return filterReservationMergeAdapter.getPosition(reservation);
	}

	public void forceRefreshReservationList(){
		// Re-running the use case goes through onStartUseCase and onFinishUseCase again, which
		// rebuilds the list.
		executeUseCase(shortDetailReservationsUseCase);
	}

	@Override
	public void onMyAccountTabSelected() {
		
		// The adapter is rebuilt so that the list shows the product types of the newly selected
		// tab.
		createView();
		if(reservationListFragmentListener != null){
			reservationListFragmentListener.onTabSelected();	
		}
	}

	public List<ProductType> getProductTypesToShow(){
		return accountTabLayout.getProductTypesToShow();
	}
	
	public void setReservationListFragmentListener(ReservationListFragmentListener listener) {
		reservationListFragmentListener = listener;
	}
	
	/**
	 * Callbacks through which the host follows loading, row selection and tab changes in this
	 * list.
	 */
	public interface ReservationListFragmentListener{
		void onReservationUnselected();
		void onReservationSelected(AbstractShortDetailReservation reservation);
		void onReservationsLoaded(List<AbstractShortDetailReservation> reservations);
		void onTabSelected();
	}
}
