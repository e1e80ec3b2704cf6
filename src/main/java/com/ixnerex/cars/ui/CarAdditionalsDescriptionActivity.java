package com.ixnerex.cars.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

/**
 * Full-screen host for the additionals description list, used where a dialog is not shown.
 */
public class CarAdditionalsDescriptionActivity extends DespegarFragmentContainerActivity {

	/**
	 * Start this activity using the Context and additionals received.
	 * 
	 * @param context, Context used to create the Intent.
	 * @param currentConfiguration the CurrentConfiguration. 
	 * @param carAdditionals the additionals whose descriptions are shown.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, List<CarAdditional> carAdditionals) {
		Intent intent = new Intent(context, CarAdditionalsDescriptionActivity.class);
		// The list is passed under the same key the fragment reads, so both show paths share one
		// argument.
		intent.putExtra("currentConfiguration", currentConfiguration);
		// The cast requires the given list implementation to be Serializable or putExtra fails.
		intent.putExtra(CarAdditionalsDescriptionFragment.ADDITIONALS_EXTRA, (Serializable) carAdditionals);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CarAdditionalsDescriptionFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// No related products are offered on this screen.
		return null;
	}

}
