/*
 * Lists the traveller records, lets the user open one for editing, add a new one, or remove one
 * from a long-press menu. The list first comes from the fragment arguments, or from saved state
 * when recreated. After that it is replaced by the results of two use cases: deletion, which
 * reports to this fragment, and reload, which reports to loadPassengersListener. Each result is
 * kept in the travellers field, pushed into the adapter, and saved in onSaveInstanceState.
 * Selections and deletion progress are forwarded to the hosting activity, which must implement
 * TravellerListListener; the activity calls back into refreshList and the loading methods.
 */
package com.ixnerex.account.ui.profile.travellers;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.ui.login.DespegarGooglePlusHelperFragment;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.account.ui.login.FacebookLoginHelperFragment;
import com.ixnerex.account.usecase.user.DeletePassengersUseCase;
import com.ixnerex.account.usecase.user.LoadPassengersUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.google.android.gms.plus.model.people.Person;
import com.google.plus.GooglePlusListener;
import com.jdroid.java.exception.AbstractException;

import java.io.Serializable;
import java.util.List;

public class TravellerListFragment extends AbstractListFragment<Traveller> implements GooglePlusListener {

	/**
	 * Bundle key for the current list, written in onSaveInstanceState and read in onCreate.
	 */
	private static final String TRAVELLERS_BUNDLE = "travellersBundle";

	/**
	 * The hosting activity must implement this interface, since getActivity() is cast to it;
	 * TravellerListActivity does.
	 */
	public interface TravellerListListener {

		public void onStartDeleteTraveller();

		public void onTravellerDeleted();

		public void onTravellerSelected(Traveller traveller, List<Country> countries, List<DocumentType> documentTypes);
	}

	private FloatingActionButton addButton;
	/**
	 * The fragment itself already listens to the delete use case, so reload results go to this
	 * separate listener.
	 */
	private AndroidUseCaseListener loadPassengersListener;
	private ListView passengerList;
	/**
	 * Holds the latest list, whether from the arguments, saved state, a reload or a deletion, so
	 * it survives a state save.
	 */
	private List<Traveller> travellers;
	private DeletePassengersUseCase deletePassengersUseCase;
	private LoadPassengersUseCase loadPassengersUseCase;
	private LoadingLayout loadingContainer;
	private CurrentConfiguration currentConfiguration;
	private TravellerListAdapter adapter;
	private List<Country> countries;
	private List<DocumentType> documentTypes;

	public static TravellerListFragment newInstance(CurrentConfiguration currentConfiguration, List<Traveller> travellers, List<Country> countries,
			List<DocumentType> documentTypes) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentConfiguration", currentConfiguration);
		bundle.putSerializable("TRAVELLERS_EXTRA", (Serializable)travellers);
		bundle.putSerializable("COUNTRIES_EXTRA", (Serializable)countries);
		bundle.putSerializable("DOCUMENT_TYPES_EXTRA", (Serializable)documentTypes);
		TravellerListFragment travellerListFragment = new TravellerListFragment();
		travellerListFragment.setArguments(bundle);
		return travellerListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment keeps its fields across configuration changes and does not run
		// onCreate again for them, so the savedInstanceState branch below covers recreation after
		// the instance itself is gone.
		setRetainInstance(true);
		currentConfiguration = getArgument("currentConfiguration");
		DespegarGooglePlusHelperFragment.add(this.getActivity(), DespegarGooglePlusHelperFragment.class, this, currentConfiguration);
		FacebookHelperFragment.add((AbstractFragmentActivity) getActivity(), FacebookLoginHelperFragment.class, this, currentConfiguration);

		countries = getArgument("COUNTRIES_EXTRA");
		documentTypes = getArgument("DOCUMENT_TYPES_EXTRA");

		// A fresh start takes the list from the arguments; a restore takes the saved list, which
		// may differ after deletions or reloads.
		if (savedInstanceState == null) {
			travellers = getArgument("TRAVELLERS_EXTRA");
		} else {
			travellers = (List<Traveller>) savedInstanceState.get(TRAVELLERS_BUNDLE);
		}

		deletePassengersUseCase = new DeletePassengersUseCase();
		loadPassengersUseCase = new LoadPassengersUseCase();
		loadPassengersListener = new AndroidUseCaseListener() {

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}

			@Override
			public void onStartUseCase() {
				loadingContainer.startLoadingOnUIThread(getActivityIf());
			}

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						// The reloaded list replaces the field first, so a later state save keeps
						// it, and then it replaces the adapter content.
						travellers = loadPassengersUseCase.getStoredTravellers();
						updateView(travellers);
						loadingContainer.stopLoadingOnUIThread(getActivityIf());
					}
				});
			}

			@Override
			public void onFinishFailedUseCase(AbstractException exception) {
				// Here the base class handles the error before loading stops, the reverse of the
				// order in this fragment's own failure handler.
				super.onFinishFailedUseCase(exception);
				loadingContainer.stopLoadingOnUIThread(getActivityIf());
			}

		};

		// The adapter is created before the view exists; onViewCreated fills it from the
		// travellers field.
		adapter = new TravellerListAdapter(getActivity(), R.layout.acc_traveller_item, currentConfiguration);
		setListAdapter(adapter);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.acc_travellers_list_fragment;
	}

	@Override
	public Boolean isSecondaryFragment() {
		return ScreenUtils.is10InchesLand();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.passengerList = (ListView) findView(android.R.id.list);
		this.addButton = (FloatingActionButton) findView(R.id.addButton);
		loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);

		if (ScreenUtils.is10InchesLand()) {
			// Single choice mode keeps one row checked, so on the 10-inch landscape layout the
			// chosen traveller stays marked.
			passengerList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		}

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAddButton();
			}
		});

		// The view may be rebuilt while the fragment is retained, so it is refilled from the
		// stored list and the loading state is cleared.
		updateView(travellers);
		loadingContainer.stopLoading();
	}

	private void onClickAddButton() {
		((TravellerListListener) this.getActivity()).onTravellerSelected(null, countries, documentTypes);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each use case gets its own listener: deletion reports to this fragment and reload to
		// loadPassengersListener.
		onResumeUseCase(deletePassengersUseCase, this);
		onResumeUseCase(loadPassengersUseCase, loadPassengersListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(deletePassengersUseCase, this);
		onPauseUseCase(loadPassengersUseCase, loadPassengersListener);
	}

	@Override
	public void onStartUseCase() {
		((TravellerListListener) getActivity()).onStartDeleteTraveller();
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// The delete use case supplies the list after removal, and it replaces the local
				// copy.
				travellers = deletePassengersUseCase.getTravellers();
				updateView(travellers);
				((TravellerListListener) getActivity()).onTravellerDeleted();
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		// Loading is stopped before the base class handles the error, so the list is visible
		// again.
		loadingContainer.stopLoadingOnUIThread(this);
		super.onFinishFailedUseCase(exception);
	}

	private void updateView(List<Traveller> storedTravellers) {
		adapter.replaceAll(storedTravellers);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		// The remove menu opens on a long press on any row, since onActivityCreated registers the
		// list view for context menus.
		inflater.inflate(R.menu.remove_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.removeItem) {
			// The traveller for the pressed row goes to the delete use case; any other item
			// returns false so other handlers may take it.
			Traveller traveller = getMenuItem(item);
			this.deletePassengersUseCase.setTravellerToDelete(traveller);
			executeUseCase(this.deletePassengersUseCase);
			result = true;
		}

		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration waits until here because the list view exists only after the view is
		// created.
		registerForContextMenu(getListView());
	}

	@Override
	public void onItemSelected(Traveller traveller) {
		((TravellerListListener) getActivity()).onTravellerSelected(traveller, countries, documentTypes);
	}

	public void refreshList() {
		// Called by TravellerListActivity after a successful edit; the result arrives through
		// loadPassengersListener.
		executeUseCase(loadPassengersUseCase);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.deletePassengersUseCase.markAsNotNotified();
	}

	public int getCount() {
		// Gives 0 when the adapter does not exist yet.
		return adapter != null ? adapter.getCount() : 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the helper's target so it no longer points at this destroyed fragment.
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(this.getActivity());
		if (googlePlusHelperFragment != null) {
			googlePlusHelperFragment.setTargetFragment(null, 0);
		}
	}

	/* Google Plus */
	@Override
	public void onGooglePlusSignInCanceled() {
	}

	@Override
	public void onGooglePlusConnectionFailed() {
	}

	@Override
	public void onGooglePlusSignIn(Person person) {
	}

	@Override
	public void onGooglePlusSignOut() {
	}

	@Override
	public void onGooglePlusDisconnected() {
	}

	@Override
	public void onGooglePlusAccessRevoked() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The current list, not the original argument, is saved, so deletions and reloads survive
		// recreation.
		outState.putSerializable(TRAVELLERS_BUNDLE, (Serializable) travellers);
		super.onSaveInstanceState(outState);
	}

	public void startLoading() {
		// Called by TravellerListActivity when a deletion starts; stopLoading is its counterpart
		// when the deletion ends.
		loadingContainer.startLoadingOnUIThread(this);
	}

	public void stopLoading() {
		loadingContainer.stopLoadingOnUIThread(this);
	}

}
