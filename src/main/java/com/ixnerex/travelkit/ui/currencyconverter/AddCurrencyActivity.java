/*
 * Hosts AddCurrencyFragment and starts it for a result from a calling fragment, passing along the
 * configuration and the currencies offered for selection.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;

import java.io.Serializable;
import java.util.List;

public class AddCurrencyActivity extends DespegarFragmentContainerActivity {

	public static void start(Fragment fragment, int requestCode, CurrentConfiguration currentConfiguration,
			List<Currency> currencies) {
		Intent intent = new Intent(fragment.getActivity(), AddCurrencyActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The cast requires a Serializable List implementation such as ArrayList; any other list
		// fails here with a ClassCastException.
		intent.putExtra(AddCurrencyFragment.CURRENCIES_EXTRA, (Serializable) currencies);
		// Started through the fragment, so the result comes back to that fragment's
		// onActivityResult with this request code.
		fragment.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return AddCurrencyFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
}
