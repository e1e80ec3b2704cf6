/*
 * Hosts CurrencyConverterFragment and keeps the configuration from its launch intent. When the
 * fragment asks to add a currency, it opens AddCurrencyActivity on the fragment's behalf, passing
 * the configuration on.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;

import java.util.List;

public class CurrencyConverterActivity extends DespegarFragmentContainerActivity implements
		CurrencyConverterFragment.OnAddCurrencyItemListener {

	/**
	 * Read in onCreate and needed only to forward it to AddCurrencyActivity.
	 */
	private CurrentConfiguration currentConfiguration;

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, CurrencyConverterActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the same key that start writes.
		currentConfiguration = getExtra("currentConfiguration");
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CurrencyConverterFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns null, not an empty list.
		return null;
	}

	/**
	 * The currencies go on to AddCurrencyActivity.start, which casts them to Serializable.
	 */
	@Override
	public void onAddCurrencyItem(List<Currency> currencies) {
		// Started from the hosted fragment with its request code, so the result goes to that
		// fragment's onActivityResult.
		AddCurrencyActivity.start(getFragment(), CurrencyConverterFragment.ADD_CURRENCY_REQUEST_CODE, currentConfiguration,
				currencies);
	}
}
