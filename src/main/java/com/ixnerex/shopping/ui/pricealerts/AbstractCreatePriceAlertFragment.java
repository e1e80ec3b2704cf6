/*
 * Base for screens that create or edit a price alert. It creates a ShoppingSearchLoaderUseCase in
 * onCreate, attaches it on resume and detaches it on pause, using the listener each subclass
 * supplies. It also carries the latest searched cities through saved state under a fixed key.
 * Subclasses set priceAlert and currencies and then call validatePriceAlert. That call shows a
 * message dialog when the alert's currency is not among the currencies or when the alert has
 * expired. Filling views, saving and updating dates, nights and months are left to the abstract
 * hooks.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractCreatePriceAlertFragment extends AbstractFragment implements OnSelectDateListener {

	protected static final String PRICE_ALERT = "priceAlert";

	private static final String PRICE_ALERT_CURRENCY_NOT_FOUND_DIALOG = "priceAlertCurrencyNotFoundDialog";
	private static final String PRICE_ALERT_EXPIRED_DIALOG = "priceAlertExpiredDialog";

	public static final String PRICE_ALERT_EXTRA = "priceAlertExtra";

	protected PriceAlert priceAlert;
	protected ArrayList<AutocompleteItem> latestSearchedCities;
	protected CurrentConfiguration currentConfiguration;
	protected List<Currency> currencies;
	protected ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();

		if (savedInstanceState != null) {
			// Restored only when state was saved; on first creation the list stays null until a
			// subclass sets it. The key must match the one written in onSaveInstanceState.
			latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// getShoppingSearchLoaderListener is called here and again in onPause, so it should return
		// the same listener both times for the pause call to match this one.
		onResumeUseCase(shoppingSearchLoaderUseCase, getShoppingSearchLoaderListener(), FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(shoppingSearchLoaderUseCase, getShoppingSearchLoaderListener());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
	}

	protected abstract boolean isPriceAlertValid();

	@NonNull
	protected abstract AndroidUseCaseListener getShoppingSearchLoaderListener();

	protected abstract void fillPriceAlertFromView();

	protected abstract void addPriceAlert();

	protected abstract void updateNightsAndMonths(PriceAlertNights newNights, List<String> newMonths);

	protected abstract void updateDates(Date fromSelected, Date toSelected);

	private void validatePriceAlertExpirationDate() {
		// Checking for a dialog with this tag keeps repeated validation from stacking a second
		// expired notice.
		if (this.priceAlert.isExpired() && getActivity().getSupportFragmentManager().findFragmentByTag(PRICE_ALERT_EXPIRED_DIALOG) == null) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(LocalizationUtils.getString(R.string.shpAlertExpired));
			newFragment.show(getActivity().getSupportFragmentManager(), PRICE_ALERT_EXPIRED_DIALOG);
		}
	}

	private void validatePriceAlertCurrentCurrency() {

		// Validation is skipped until the first option has a price and the currency list is
		// loaded.
		if (this.priceAlert.getFirstOption().getPrice() == null || this.currencies == null) {
			return;
		}

		String selectedCurrencyCode = this.priceAlert.getFirstOption().getPrice().getCurrency();
		Currency currentCurrency = null;
		// Case-sensitive linear match on the currency id; the first match ends the search.
		// Example: with currencies USD and EUR, an alert priced in "ARS" finds none and the dialog
		// is shown.
		for (Currency currency : this.currencies) {
			if (currency.getId().equals(selectedCurrencyCode)) {
				currentCurrency = currency;
				break;
			}
		}

		if (currentCurrency == null && getActivity().getSupportFragmentManager().findFragmentByTag(PRICE_ALERT_CURRENCY_NOT_FOUND_DIALOG) == null) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(LocalizationUtils.getString(R.string.shpAlertCurrencyChange));
			newFragment.show(getActivity().getSupportFragmentManager(), PRICE_ALERT_CURRENCY_NOT_FOUND_DIALOG);
		}
	}

	/**
	 * Nothing is checked while priceAlert is null. Both checks can fire, and the currency dialog
	 * is shown before the expiry one.
	 */
	protected final void validatePriceAlert() {
		if (this.priceAlert != null) {
			validatePriceAlertCurrentCurrency();
			validatePriceAlertExpirationDate();
		}
	}
}
