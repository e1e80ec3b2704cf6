/*
 * Searchable list of the currencies handed in under CURRENCIES_EXTRA. Picking one wraps it in a
 * CurrencyValue and runs AddCurrencyValueUseCase. When that finishes, the activity closes with
 * RESULT_OK and the value, if any, under ADD_NEW_CURRENCY. The use case runs only while the
 * fragment is resumed, between onResumeUseCase and onPauseUseCase.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractLocalSearchFragment;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.travelkit.usecase.currencyconverter.AddCurrencyValueUseCase;
import com.jdroid.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.List;

public class AddCurrencyFragment extends AbstractLocalSearchFragment<Currency> {

	/**
	 * AddCurrencyActivity.start puts the currency list under this key.
	 */
	public static final String CURRENCIES_EXTRA = "currenciesExtra";
	/**
	 * Result extra holding the chosen CurrencyValue for the calling fragment.
	 */
	public static final String ADD_NEW_CURRENCY = "addNewCurrency";

	private AddCurrencyValueUseCase addCurrencyValueUseCase;
	private List<Currency> currencies;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// The list must be present: a null value fails later in onViewCreated when it is copied
		// into a new ArrayList.
		this.currencies = getArgument(CURRENCIES_EXTRA);
		addCurrencyValueUseCase = new AddCurrencyValueUseCase();
		this.addCurrencyValueUseCase.setCurrencies(this.currencies);
	}

	@Override
	protected int getSearchTextResId() {
		return R.id.searchText;
	}

	@Override
	protected int getNoResultsResId() {
		return R.string.kitNoAutocompleteCurrencies;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kit_add_currency_fragment, null);
	}

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);
		// The adapter gets its own copy, separate from the list held by the use case.
		setListAdapter(new AddCurrencyAdapter(getActivity(), new ArrayList<Currency>(this.currencies)));
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(addCurrencyValueUseCase, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(addCurrencyValueUseCase, this);
	}

	@Override
	public void onItemSelected(Currency currency) {
		addCurrencyValueUseCase.setCurrencyValue(new CurrencyValue(currency));
		executeUseCase(addCurrencyValueUseCase);
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				dismissLoading();
				Intent returnIntent = new Intent();
				// A null value still finishes with RESULT_OK but without the extra, so the
				// receiver must check that ADD_NEW_CURRENCY is present.
				if (addCurrencyValueUseCase.getCurrencyValue() != null) {
					returnIntent.putExtra(AddCurrencyFragment.ADD_NEW_CURRENCY, addCurrencyValueUseCase.getCurrencyValue());
				}
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();
			}
		});
	}

	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		return false;
	}
}
