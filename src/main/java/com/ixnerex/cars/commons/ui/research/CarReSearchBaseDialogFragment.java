/*
 * Gives the car re-search dialogs their shared setup on top of the generic re-search dialog. A
 * static show helper passes the cars title string through to the generic show, and getAppModule
 * returns the car app module. The subclasses here supply only their content view and analytics
 * search type.
 */
package com.ixnerex.cars.commons.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.jdroid.android.application.AppModule;

/**
 * Base of the dialogs that change one part of a car search from the results screen.
 */
public abstract class CarReSearchBaseDialogFragment extends ReSearchBaseDialogFragment<CarSearch> {

	/**
	 * The caller must be both a Fragment and the listener for the changed search. The title is
	 * read from the cars string resource through that fragment, so the fragment has to be attached
	 * when this is called.
	 */
	public static <T extends Fragment & ReSearchListener<CarSearch>> void show(T fragment, CarSearch search, CurrentConfiguration currentConfiguration,
			ReSearchBaseDialogFragment<?> reSearchDialogFragment) {
		show(fragment, search, currentConfiguration, reSearchDialogFragment, fragment.getString(R.string.cars));
	}

	@Override
	protected AppModule getAppModule() {
		return CarAppModule.get();
	}
}
