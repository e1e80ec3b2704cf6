/*
 * Adapts the shared re-search dialog base to hotel searches. The static show helper forwards to
 * the base show and adds the localized hotels title. getAppModule supplies the hotels application
 * module to the base class.
 */
package com.ixnerex.hotels.commons.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.jdroid.android.application.AppModule;

public abstract class ReSearchHotelBaseDialogFragment extends ReSearchBaseDialogFragment<HotelSearch> {
	
	public static <T extends Fragment & ReSearchListener<HotelSearch>> void show(T fragment, HotelSearch search, CurrentConfiguration currentConfiguration,
			ReSearchBaseDialogFragment<?> reSearchDialogFragment) {
		// The title is read through the calling fragment, so that fragment must be attached to an
		// activity when show is called.
		show(fragment, search, currentConfiguration, reSearchDialogFragment, fragment.getString(R.string.htlHotels));
	}
	
	@Override
	protected AppModule getAppModule() {
		return HotelsAppModule.get();
	}
	
}
