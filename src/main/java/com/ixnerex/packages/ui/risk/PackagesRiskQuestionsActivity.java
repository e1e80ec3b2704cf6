/*
 * Opens the package risk-questions screen for a result and supplies the package-specific fragment
 * and product types to the shared risk-questions activity base. The extras written by start use
 * the fragment's own key constants, so the sender and the reader use the same keys.
 */
package com.ixnerex.packages.ui.risk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.List;

public class PackagesRiskQuestionsActivity extends AbstractRiskQuestionsActivity {
	
	public static void start(String loaderId, String tripId, PackageSearch2 search, CurrentConfiguration currentConfiguration, Fragment fragment, String suffix) {
		Intent intent = new Intent(fragment.getActivity(), PackagesRiskQuestionsActivity.class);
		intent.putExtra(PackagesRiskQuestionsFragment.ID_EXTRA, loaderId);
		intent.putExtra(PackagesRiskQuestionsFragment.TRIP_ID_EXTRA, tripId);
		intent.putExtra(PackagesRiskQuestionsFragment.SUFFIX, suffix);
		intent.putExtra(PackagesRiskQuestionsFragment.SEARCH_EXTRA, search);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The launch goes through the fragment rather than its activity, so the result for request
		// code 3 is delivered to that fragment's onActivityResult.
		fragment.startActivityForResult(intent, PackagesRiskQuestionsFragment.PACKAGES_RISK_QUESTION_REQUEST_CODE);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackagesRiskQuestionsFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}

}
