/*
 * Base screen that lists a user's price alerts in a recycler view and lets the user add, open and
 * remove them. The owner supplies alerts and currencies through setters and then calls
 * `updateView`. The adapter is built only once alerts are set; until then a loading indicator is
 * shown. Subclasses provide the item view type and the create and update screens. Removal goes
 * long-click, confirmation dialog, authenticated remove use case, then notifying
 * `PriceAlertsGridFragmentListener` on success.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.usecase.pricealerts.RemovePriceAlertUseCase;
import com.google.android.gms.plus.model.people.Person;
import com.google.plus.GooglePlusListener;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Lists;

import java.util.List;

/**
 * Implements the sign-in helper callbacks, the remove-dialog callbacks and the item click
 * callbacks so that this fragment can be passed directly as the listener for each of them.
 */
public abstract class BasePriceAlertsGridFragment extends AbstractRecyclerFragment implements GooglePlusListener, RemovePriceAlertDialog.RemovePriceAlertDialogListener, AbstractPriceAlertItemRecyclerViewType.PriceAlertItemRecyclerViewTypeListener {

	private CurrentConfiguration currentConfiguration;
	private AbstractWrapperUseCase<RemovePriceAlertUseCase> removePriceAlertUseCase;
	private List<PriceAlert> alerts;
	private List<ICurrency> currencies;
	private PriceAlertsGridFragmentListener priceAlertsGridFragmentListener;
	/**
	 * Number of grid columns used only on 10-inch landscape screens; other screens use a
	 * single-column list.
	 */
	private static final int PRICE_ALERT_COLUMN_SIZE = 3;

	/**
	 * Lets the owning screen react to a removed or updated alert, for example by reloading the
	 * list.
	 */
	public interface PriceAlertsGridFragmentListener {

		public void onRemovePriceAlert();

		public void onUpdatePriceAlert();
	}

	@Override
	public Integer getBaseFragmentLayout() {
		return R.layout.shp_base_fragment;
	}

	@Override
	public boolean shouldUseAppBarActivity() {
		return true;
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.shp_price_alert_grid_content_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the configuration passed under the "currentConfiguration" key. It is handed to the
		// account helpers here and exposed to subclasses through `getCurrentConfiguration`.
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		removePriceAlertUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new RemovePriceAlertUseCase());
		// The host activity is cast to `AbstractFragmentActivity`, so this fragment can only live
		// in such an activity; any other host throws `ClassCastException`.
		AccountApi.get().addFacebookHelper((AbstractFragmentActivity) getActivity(), this, currentConfiguration);
		AccountApi.get().addGoogleHelper((AbstractFragmentActivity) getActivity(), this, currentConfiguration);
	}

	/**
	 * Called when the remove use case finishes; listeners are notified only if it succeeded, so a
	 * failed removal leaves the list untouched.
	 */
	@Override
	public void onFinishUseCase() {

		if (removePriceAlertUseCase.isFinishSuccessful()) {
			notifyOnRemovePriceAlert();
		}
	}

	public void updateView() {

		initAdapter();
	}

	/**
	 * Does nothing while alerts are null, because `onViewCreated` may run before the owner has
	 * delivered data. A later `setAlerts` followed by `updateView` builds the adapter and hides
	 * the loading indicator.
	 */
	private void initAdapter() {
		if (alerts != null) {
			RecyclerViewType recyclerViewType = createPriceAlertRecyclerViewType(currencies);
			List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList(recyclerViewType);
			setAdapter(new RecyclerViewAdapter(recyclerViewTypes, alerts));
			dismissLoading();
		}
	}
	
	protected abstract RecyclerViewType createPriceAlertRecyclerViewType(List<ICurrency> currencies);

	@Override
	public void onResume() {
		super.onResume();

		// The remove use case is registered with a manual trigger; in this class it is started
		// only from `onRemovePriceAlertItemAcceptClick`.
		onResumeUseCase(removePriceAlertUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
		// Alerts not yet delivered: loading stays visible until `initAdapter` runs with data.
		if (alerts == null) {
			showLoading();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		onPauseUseCase(removePriceAlertUseCase, this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FloatingActionButton addPriceAlertButton = (FloatingActionButton) findView(R.id.addButton);
		addPriceAlertButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startCreatePriceAlertActivity();
			}
		});

		initAdapter();
	}

	/**
	 * A 3-column grid on 10-inch landscape screens, otherwise a vertical list.
	 */
	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {

		return (ScreenUtils.is10InchesLand()) ? new GridLayoutManager(getActivity(), PRICE_ALERT_COLUMN_SIZE) : new LinearLayoutManager(getActivity());
	}

	@Override
	public void onClickPriceAlertItem(PriceAlert priceAlert) {
		startUpdatePriceAlertActivity(priceAlert);
	}

	/**
	 * A long press asks for confirmation before anything is removed; the answer comes back through
	 * the two dialog callbacks below.
	 */
	@Override
	public void onLongClickPriceAlertItem(PriceAlert priceAlert) {
		RemovePriceAlertDialog.show(this, priceAlert);
	}

	@Override
	public void onRemovePriceAlertItemAcceptClick(PriceAlert priceAlert) {
		removePriceAlertUseCase.unwrapUseCase().setPriceAlert(priceAlert);
		executeUseCase(removePriceAlertUseCase);
	}

	@Override
	public void onRemovePriceAlertItemCancel() {
	}

	@Override
	protected View createEmptyView() {

		return inflate(R.layout.shp_empty_price_alert_grid_view);
	}

	protected CurrentConfiguration getCurrentConfiguration() {

		return currentConfiguration;
	}

	protected abstract void startCreatePriceAlertActivity();

	protected abstract void startUpdatePriceAlertActivity(PriceAlert priceAlert);

	/**
	 * The sign-in callbacks have no effect on this screen.
	 */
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

	/**
	 * Stores the list only; call `updateView` afterwards to rebuild the adapter.
	 */
	public void setAlerts(List<PriceAlert> alerts) {
		this.alerts = alerts;
	}

	public void setCurrencies(List<ICurrency> currencies) {
		this.currencies = currencies;
	}

	public void setPriceAlertsGridFragmentListener(PriceAlertsGridFragmentListener priceAlertsGridFragmentListener) {
		this.priceAlertsGridFragmentListener = priceAlertsGridFragmentListener;
	}

	protected void notifyOnRemovePriceAlert() {

		if (priceAlertsGridFragmentListener != null) {
			priceAlertsGridFragmentListener.onRemovePriceAlert();
		}

	}

	/**
	 * Offered to subclasses; nothing in this class calls it.
	 */
	protected void notifyOnUpdatePriceAlert() {

		if (priceAlertsGridFragmentListener != null) {
			priceAlertsGridFragmentListener.onUpdatePriceAlert();
		}

	}
	
	/**
	 * Shows the loading indicator while the owner reloads alerts; a following `setAlerts` and
	 * `updateView` hides it again.
	 */
	public void waitPriceAlertsLoaded() {
		showLoading();
	}

}
