/*
 * Headless loader that fetches the user's price alerts and currencies through an authenticated
 * wrapper around `GetPriceAlertsUseCase`. It forwards start, failure and finish events to a
 * `DefaultUseCaseListener`, which must be set before the use case runs. Results are read back
 * through accessors that return null when no use case exists.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.usecase.pricealerts.GetPriceAlertsUseCase;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

public class PriceAlertLoaderFragment extends UseCaseFragment<AbstractWrapperUseCase<GetPriceAlertsUseCase>> {

	private DefaultUseCaseListener priceAlertLoaderListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After a restore, a load that was in progress is marked as not invoked, so the fragment
		// treats it as not yet started rather than as still running.
		if (savedInstanceState != null && getUseCase().isInProgress()) {
			getUseCase().markAsNotInvoked();
		}
	}

	/**
	 * No class is given here; the instance comes from `createUseCase`, which needs the
	 * configuration extra.
	 */
	@Override
	protected Class<AbstractWrapperUseCase<GetPriceAlertsUseCase>> getUseCaseClass() {
		return null;
	}

	@Override
	protected AbstractWrapperUseCase<GetPriceAlertsUseCase> createUseCase() {
		CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		return AccountApi.get().createSafeAuthenticatedUseCase(new GetPriceAlertsUseCase(currentConfiguration));
	}

	/**
	 * The always trigger lets the load run whenever the fragment resumes, not just on an explicit
	 * `reloadPriceAlerts`.
	 */
	@Override
	protected FragmentHelper.UseCaseTrigger getUseCaseTrigger() {
		return FragmentHelper.UseCaseTrigger.ALWAYS;
	}

	@Override
	public void onStartUseCase() {
		priceAlertLoaderListener.onStartUseCase();
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		super.onFinishFailedUseCase(abstractException);
		priceAlertLoaderListener.onFinishFailedUseCase(abstractException);
	}

	/**
	 * The finish callback is posted to the UI thread because the listener updates views.
	 */
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				priceAlertLoaderListener.onFinishUseCase();
			}
		});
	}

	public void setPriceAlertLoaderListener(DefaultUseCaseListener priceAlertLoaderListener) {
		this.priceAlertLoaderListener = priceAlertLoaderListener;
	}

	/**
	 * Filtering is done by the inner use case over its loaded alerts.
	 */
	public List<PriceAlert> filterPriceAlerts(List<ProductType> productTypes) {
		return (getUseCase() != null) ? getUseCase().unwrapUseCase().filterPriceAlerts(productTypes) : null;
	}

	public List<PriceAlert> getAlerts() {
		return (getUseCase() != null) ? getUseCase().unwrapUseCase().getAlerts() : null;
	}

	public List<ICurrency> getCurrencies() {
		return (getUseCase() != null) ? getUseCase().unwrapUseCase().getCurrencies() : null;
	}

	public void reloadPriceAlerts() {
		executeUseCase(getUseCase());
	}
}
