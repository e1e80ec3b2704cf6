/*
 * Base fragment for one reservation's detail screen, shared by the product-specific subclasses.
 * onCreate reads the configuration, product type and transaction id from the arguments and hands
 * them to the use case the subclass creates. The fragment is retained across configuration
 * changes, and the use case runs once on resume through a refresh connector. When the use case
 * finishes, the connector calls updateView and stops the loading layout on the UI thread, then
 * invalidates the menu so menu visibility reflects the loaded reservation. The hosting activity
 * must implement ReservationDetailListener, which handles refresh clicks and errors.
 */
package com.ixnerex.account.ui.reservations.detail.flights;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.commons.skype.SkypeCall;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.LastUpdateView;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.UnexpectedException;

public abstract class AbstractReservationDetailsFragment extends AbstractFragment {
	
	/**
	 * These keys are shared with ReservationDetailActivity, which stores the values under the same
	 * names as intent extras.
	 */
	public final static String RESERVATION_TRANSACTION_ID = "reservationTransactionId";
	public final static String PRODUCT_TYPE_EXTRA = "productTypeExtra";
	
	protected AbstractReservationDetailUseCase reservationDetailUseCase;
	protected CurrentConfiguration currentConfiguration;
	
	private LastUpdateView lastUpdateDateView;
	private LoadingLayout container;
	private TextView reservationStateTextView;
	private RefreshActionConnector refreshActionConnector;
	private String transactionId;
	private String skypeCountryContact;
	private ReservationDetailListener reservationDetailListener;
	private ProductType productType;

	/**
	 * Returns the fragment layout.
	 */
	protected abstract int getLayoutResId();

	protected abstract AbstractReservationDetailUseCase createReservationDetailUseCase();

	/**
	 * Runs only on the UI thread, after the use case finishes. Nothing is shown unless the
	 * reservation has a timeline with a state. Making reservationStateTextView visible is what
	 * isContentLoaded later detects.
	 */
	protected void updateView() {
		IReservation useCaseReservation = reservationDetailUseCase.getReservation();
		if (useCaseReservation.getTransactionTimeline() != null && useCaseReservation.getTransactionTimeline().getState() != null) {

			reservationStateTextView = (TextView) findView(R.id.reservationState);
			reservationStateTextView.setText(reservationDetailUseCase.getReservation().getTransactionTimeline()
					.getReservationDescription(useCaseReservation.getProductType()));
			reservationStateTextView.setBackgroundResource(reservationDetailUseCase.getReservation()
					.getTransactionTimeline().getBackgroundResId());
			reservationStateTextView.setVisibility(View.VISIBLE);
			lastUpdateDateView.updateDate(useCaseReservation.getTransactionTimeline().getLastUpdateDate());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the use case and its loaded reservation across rotation, so
		// it is not refetched.
		setRetainInstance(true);
		// Order matters: the parameters must be read before the use case is configured with them.
		// currentConfiguration must be present for the Skype lookup below.
		pickUpParameters();
		configureUseCase();
		configureRefreshButton();
		this.skypeCountryContact = currentConfiguration.getContact().getSkype();
	}

	private void pickUpParameters() {
		// Literal key, matching the extra name that ReservationDetailActivity.getStartIntent uses.
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		productType = (ProductType) getArgument(PRODUCT_TYPE_EXTRA);
		transactionId = (String) getArgument(RESERVATION_TRANSACTION_ID);
	}

	private void configureUseCase() {
		reservationDetailUseCase = createReservationDetailUseCase();
		reservationDetailUseCase.setCurrentConfiguration(currentConfiguration);
		reservationDetailUseCase.setTransactionId(transactionId);
		reservationDetailUseCase.setProductType(productType);
	}

	/**
	 * The connector bridges use case callbacks back to this fragment and routes the refresh
	 * button's click to the listener.
	 */
	private void configureRefreshButton() {
		refreshActionConnector = new RefreshActionConnector() {

			@Override
			public void onStartUseCase() {
// Intentional empty body
			}

			@Override
			public Boolean goBackOnError(AbstractException abstractException) {
				// The listener decides whether the screen is closed on error.
				// ReservationDetailActivity always returns true.
				return reservationDetailListener.shouldGoBackOnReservationDetailError();
			}

			@Override
			public void onFinishFailedUseCase(AbstractException abstractException) {
				// View updates are posted to the UI thread, because the callback may arrive on
				// another thread.
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						container.stopLoading();
						reservationDetailListener.onReservationDetailError();
					}
				});
				super.onFinishFailedUseCase(abstractException);
			}
			
			@Override
			public void onFinishUseCase() {
				super.onFinishUseCase();
				// Invalidating the options menu makes onPrepareAppBarOptionsMenu run again, now
				// that the reservation and content state are set.
				executeOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						updateView();
						container.stopLoading();
						
						getActivity().supportInvalidateOptionsMenu();
					}
				});
			}

			@Override
			protected FragmentIf getFragmentIf() {
				return AbstractReservationDetailsFragment.this;
			}

			@Override
			public void onClick() {
				reservationDetailListener.onRefreshReservationDetail();
			}
		};
	}

	@Override
	public void onCreateAppBarOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateAppBarOptionsMenu(menu, inflater);
		if (refreshActionConnector != null) {
			refreshActionConnector.onCreateOptionsMenu(menu, inflater);
		}

		MenuItem skypeItem = menu.findItem(R.id.skypeCallIcon);
		// The Skype item appears only when the configuration has a Skype contact.
		skypeItem.setVisible(skypeCountryContact != null);
	}

	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		super.onPrepareAppBarOptionsMenu(menu);
		MenuItem menuItem = menu.findItem(R.id.refreshActionItem);
		if (!ScreenUtils.is10InchesLand()) {
			menuItem.setVisible(isContentLoaded());
		}
		menuItem.setVisible(isRefreshableReservation());
	}

	/**
	 * False before the use case has produced a reservation.
	 */
	private boolean isRefreshableReservation() {
		return reservationDetailUseCase.getReservation() != null && reservationDetailUseCase.getReservation().isRefreshable();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return getLayoutResId();
	}

	@Override
	public Boolean isSecondaryFragment() {
		return ScreenUtils.is10InchesLand();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lastUpdateDateView = (LastUpdateView) findView(R.id.lastUpdateLayout);
		container = (LoadingLayout) view.findViewById(R.id.container);
	}

	@Override
	public void onResume() {
		super.onResume();
		// ONCE means the use case runs on the first resume. Since the instance is retained, later
		// resumes reuse its result.
		onResumeUseCase(reservationDetailUseCase, refreshActionConnector, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(reservationDetailUseCase, refreshActionConnector);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The listener belongs to the detached activity. onAttach sets the new one when the
		// fragment is attached again.
		reservationDetailUseCase.markAsNotNotified();
		reservationDetailListener = null;
	}

	/**
	 * Bypasses the ONCE trigger and runs the use case again. ReservationDetailActivity reaches
	 * this through onRefreshReservationDetail.
	 */
	public void forceRefreshReservationDetail() {
		executeUseCase(reservationDetailUseCase);
	}

	/**
	 * Content counts as loaded once updateView has made the state view visible. It stays false if
	 * the reservation had no timeline state.
	 */
	protected boolean isContentLoaded() {
		return reservationStateTextView != null && reservationStateTextView.getVisibility() == View.VISIBLE;
	}

	protected void makeSkypeCallFromActionBar() {
		SkypeCall.call(getActivity(), skypeCountryContact);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast with UnexpectedException if the host activity does not implement the
			// listener.
			reservationDetailListener = (ReservationDetailListener) activity;
		} catch (ClassCastException e) {
			throw new UnexpectedException(activity.toString() + " must implement ReservationDetailListener");
		}
	}

	public String getTransactionId() {
		return transactionId;
	}
	
	public interface ReservationDetailListener {

		void onRefreshReservationDetail();

		boolean shouldGoBackOnReservationDetailError();

		void onReservationDetailError();
	}
}
